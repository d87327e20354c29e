package com.lanmenix.iot.common.callback;

import com.lanmenix.iot.common.devices.ConnectStatus;
import com.lanmenix.iot.common.devices.Device;

/** Connection status changes of a device that is being listened to. */
public interface IStatusCallback {
    void onStatusChanged(Device device, ConnectStatus status);
}
