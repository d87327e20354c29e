/*
 * Plain mutable holder for a device's type, version and name. The numbers default to 0 and the
 * name to null until set, and the setters do no validation.
 */
package com.lanmenix.iot.headset.ld.bean;

public class LDDeviceInfo {
    private int deviceType;
    private int deviceVersion;
    private String deviceName;

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(int deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
