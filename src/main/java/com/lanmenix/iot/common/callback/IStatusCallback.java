package com.lanmenix.iot.common.callback;

import com.lanmenix.iot.common.devices.ConnectStatus;
import com.lanmenix.iot.common.devices.Device;

/** Connection status changes of a device that is being listened to. */
public interface IStatusCallback {
    void onStatusChanged(Device device, ConnectStatus status);

    /**
     * Whether the callback stays registered after it has been told a status; the watch vendors
     * drop it after one notification when false (the same default as IConnectCallback).
     */
    default boolean isRetryEnabled() {
        return false;
    }
}
