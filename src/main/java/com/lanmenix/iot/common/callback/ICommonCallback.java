package com.lanmenix.iot.common.callback;

import com.lanmenix.iot.common.devices.Device;

/** Devices that a scan finds or loses. */
public interface ICommonCallback {

    void onDeviceFound(Device device);

    default void onDeviceLost(Device device) {
    }
}
