package com.calrovia.component.devicemanager.application.interfaces.listener;

import com.calrovia.ble.bean.constant.DeviceConnectState;

/** Hears a scale's link state change, by MAC. */
public interface OnDeviceConnectStateListener {

    void onDeviceConnectStateChange(String mac, DeviceConnectState state);
}
