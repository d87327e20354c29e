package com.ralvalia.watch.adapter.model.entity;

import java.util.List;

/**
 * Smart-home devices pushed to the watch at once.
 */
public class IotConfigs {
    private List<IotConfig.IotDevice> iotDevices;

    public List<IotConfig.IotDevice> getIotDevices() {
        return iotDevices;
    }

    public void setIotDevices(List<IotConfig.IotDevice> iotDevices) {
        this.iotDevices = iotDevices;
    }
}
