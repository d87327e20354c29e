// Stand-in for the platform account SDK's result wrapper (sign-in service not rebuilt): a code, a message and a payload.
package com.heytap.msp.bean;

public class BizResponse<T> {
    private int code;
    private String message;
    private T response;

    public BizResponse() {
    }

    public BizResponse(int code, String message, T response) {
        this.code = code;
        this.message = message;
        this.response = response;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResponse() {
        return response;
    }
}
