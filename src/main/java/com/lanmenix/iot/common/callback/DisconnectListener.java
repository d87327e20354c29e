package com.lanmenix.iot.common.callback;

import com.lanmenix.iot.common.devices.Device;

/** Outcome of a disconnect call. */
public interface DisconnectListener {

    void onDisconnected(Device device);

    default void onDisconnectFailed(Device device) {
    }
}
