package com.calrovia.component.devicemanager.infrastructure.bean;

import com.calrovia.component.devicemanager.infrastructure.entity.Device;

import java.util.List;

/** The user's bound devices as the server lists them. */
public class SyncFromServerData {
    private List<Device> devices;

    public List<Device> getDevices() {
        return devices;
    }

    public void setDevices(List<Device> devices) {
        this.devices = devices;
    }
}
