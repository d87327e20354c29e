package com.lanmenix.iot.headset.tl.common.callback;

import com.lanmenix.iot.headset.tl.common.parcel.DeviceInfo;

/**
 * Unwrapped messages from a connected device: command-link messages and data-link data.
 */
public interface DeviceChangeCallback {

    void onMessageReceived(DeviceInfo deviceInfo, byte[] receiveData);

    void onDataReceived(DeviceInfo deviceInfo, byte[] receiveData);
}
