/*
 * Holds four independent values, each null until its setter runs. Nothing ties macAddress to
 * lsDevice, so a reader must not assume that both are set or that they agree.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.ProductUserInfoType;

/** What a centre's handler message carries: the device, its address and the payload. */
public class HandlerMessage {
    private String macAddress;
    /**
     * Untyped, so a reader must cast it back to the type the sender stored, or get a
     * ClassCastException.
     */
    private Object data;
    private LsDeviceInfo lsDevice;
    private ProductUserInfoType userInfoType;

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public LsDeviceInfo getLsDevice() {
        return lsDevice;
    }

    public void setLsDevice(LsDeviceInfo lsDevice) {
        this.lsDevice = lsDevice;
    }

    public ProductUserInfoType getUserInfoType() {
        return userInfoType;
    }

    public void setUserInfoType(ProductUserInfoType userInfoType) {
        this.userInfoType = userInfoType;
    }
}
