/*
 * Pairs an untyped result object with the MAC string of the device it came from; both stay null
 * until set, and callers must cast getResult's value themselves.
 */
package com.lanmenix.iot.bracelet.contract.nfctransmit;

import com.lanmenix.iot.common.model.IData;

public class Result implements IData {
    private Object mResult;
    private String mDeviceMac;

    public Result() {
    }


    public Object getResult() {
        return mResult;
    }

    public void setResult(Object result) {
        this.mResult = result;
    }

    public String getmDeviceMac() {
        return mDeviceMac;
    }

    public void setmDeviceMac(String mDeviceMac) {
        this.mDeviceMac = mDeviceMac;
    }
}
