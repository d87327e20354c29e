/*
 * Pairs a device id with the function the watch acted on; the function's subclass, such as a
 * switch, carries the new value.
 */
package com.ralvalia.watch.adapter.model.entity;

/**
 * A control from the watch for one smart-home device.
 */
public class IotControl {
    private String deviceId;
    private IotFunction function;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public IotFunction getFunction() {
        return function;
    }

    public void setFunction(IotFunction function) {
        this.function = function;
    }
}
