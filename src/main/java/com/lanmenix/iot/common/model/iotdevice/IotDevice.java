package com.lanmenix.iot.common.model.iotdevice;

import java.util.List;

/**
 * A device that controls others (e.g. a watch) and the MACs of the devices it controls, as the
 * server keeps them; deviceList is null when the server has no record yet.
 */
public class IotDevice {
    private String mac;
    private List<String> deviceList;

    public IotDevice() {
    }

    public IotDevice(String mac, List<String> deviceList) {
        this.mac = mac;
        this.deviceList = deviceList;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public List<String> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<String> deviceList) {
        this.deviceList = deviceList;
    }

    @Override
    public String toString() {
        return "IotDevice{" +
                "mac=" + mac +
                ", deviceList=" + deviceList +
                '}';
    }
}
