package com.calrovia.ble.bean;

/** A value that a device reports or is sent, tied to the device by its broadcast id. */
public class BaseDeviceProperty {
    private String broadcastId;
    private String deviceId;

    public String getBroadcastId() {
        return broadcastId;
    }

    public void setBroadcastId(String broadcastId) {
        this.broadcastId = broadcastId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
