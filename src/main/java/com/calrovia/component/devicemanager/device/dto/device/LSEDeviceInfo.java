package com.calrovia.component.devicemanager.device.dto.device;

import com.calrovia.ble.bean.LsDeviceInfo;

/** A scale found by a search: its MAC, advertised name and the BLE stack's device facts. */
public class LSEDeviceInfo {
    private String macAddress;
    private String deviceName;
    private LsDeviceInfo lsDeviceInfo;

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public LsDeviceInfo getLsDeviceInfo() {
        return lsDeviceInfo;
    }

    public void setLsDeviceInfo(LsDeviceInfo lsDeviceInfo) {
        this.lsDeviceInfo = lsDeviceInfo;
    }
}
