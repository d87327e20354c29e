package com.calrovia.component.devicemanager.infrastructure.bean;

import com.calrovia.component.devicemanager.infrastructure.entity.Device;

/** The server's answer to a bind: the bound device's record. */
public class BindRespondData {
    private Device device;

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }
}
