package com.lanmenix.iot.common.callback;

import com.lanmenix.iot.common.devices.DeviceInfo;

/** Device information read from a device. */
public interface IGetDeviceInfoCallback {
    void onDeviceInfoFetch(DeviceInfo deviceInfo);
}
