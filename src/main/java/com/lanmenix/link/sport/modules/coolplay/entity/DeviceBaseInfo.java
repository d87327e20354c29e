/*
 * A Serializable bean whose six fields each have a plain getter and setter with no checks.
 * toString prints all six in declaration order, which makes it suitable for log lines.
 */
package com.lanmenix.link.sport.modules.coolplay.entity;

import java.io.Serializable;

/**
 * What the home card and the device screen show of the bound band: shown name, MAC, battery,
 * firmware version, device id and the last sync text.
 */
public class DeviceBaseInfo implements Serializable {
    private String deviceName;
    private String mac;
    /**
     * An int, so it reads 0 until it is set; a band whose battery was never read looks the same as
     * one reporting 0.
     */
    private int energe;
    private String firmwareVersion;
    private String deviceId;
    /**
     * Kept as finished text, so no formatting or time zone is applied to it here.
     */
    private String synTime;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getEnerge() {
        return energe;
    }

    public void setEnerge(int energe) {
        this.energe = energe;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSynTime() {
        return synTime;
    }

    public void setSynTime(String synTime) {
        this.synTime = synTime;
    }

    @Override
    public String toString() {
        // String concatenation prints a field that was never set as the word null, MAC included.
        return "DeviceBaseInfo{deviceName=" + deviceName + ", mac=" + mac + ", energe=" + energe
            + ", firmwareVersion=" + firmwareVersion + ", deviceId=" + deviceId + ", synTime=" + synTime + '}';
    }
}
