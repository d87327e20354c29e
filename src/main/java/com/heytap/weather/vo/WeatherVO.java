package com.heytap.weather.vo;

/** A call's result: the data, a return code, and an exception from a background refresh. */
public class WeatherVO {

    private int sdkReturnCode;
    private Object object;
    private Exception exception;

    public int getSdkReturnCode() {
        return sdkReturnCode;
    }

    public void setSdkReturnCode(int sdkReturnCode) {
        this.sdkReturnCode = sdkReturnCode;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
