package com.lanmenix.iot.common.callback;

import com.lanmenix.iot.common.devices.Device;

/** Wi-Fi state of a Wi-Fi device, with the signal text the device reports. */
public interface IWifiStatusCallBack {

    void onWifiConnected(Device device, String signal);

    void onWifiDisconnected(Device device, String signal);
}
