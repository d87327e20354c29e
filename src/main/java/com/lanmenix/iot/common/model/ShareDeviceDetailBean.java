/*
 * Pairs a mobile number, a remark name and a name without the remark with a list of
 * DeviceShareInfo entries; it is a plain bean with no logic and, unlike its neighbours, is not
 * Serializable.
 */
package com.lanmenix.iot.common.model;

import java.util.List;

public class ShareDeviceDetailBean {
    private String mobile;
    private String remarkName;
    private String nameWithoutRemark;
    private List<DeviceShareInfo> devices;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public List<DeviceShareInfo> getDevices() {
        return devices;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later edits to that list show through
     * getDevices.
     */
    public void setDevices(List<DeviceShareInfo> devices) {
        this.devices = devices;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getNameWithoutRemark() {
        return nameWithoutRemark;
    }

    public void setNameWithoutRemark(String nameWithoutRemark) {
        this.nameWithoutRemark = nameWithoutRemark;
    }
}
