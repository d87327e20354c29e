/*
 * Keeps one found device as the list shows it: its MAC address, name and signal strength beside
 * the LSEDeviceInfo it came from, all filled through setters with no checks.
 */
package com.calrovia.weidong.lzbinddivicelibs.common;

import com.calrovia.component.devicemanager.device.dto.device.LSEDeviceInfo;

/** A found scale as the bind page lists it: MAC, name, signal and the search result. */
public class LSEDeviceInfoApp {
    private String macAddress;
    private String deviceName;
    /**
     * A plain int that reads 0 until setRssi is called.
     */
    private int rssi;
    private LSEDeviceInfo lseDeviceInfo;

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

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public LSEDeviceInfo getLSEDeviceInfo() {
        return lseDeviceInfo;
    }

    public void setLSEDeviceInfo(LSEDeviceInfo lseDeviceInfo) {
        this.lseDeviceInfo = lseDeviceInfo;
    }
}
