package com.lanmenix.iot.headset.tl.internal.connect.br;

import com.lanmenix.iot.headset.tl.internal.connect.Device;
import com.lanmenix.iot.headset.tl.internal.connect.ble.DeviceListener;

/**
 * Listener of a BR/EDR (RFCOMM) device. Messages come on the command link and data on the data
 * link; the generic device events are handed to the BR-named methods.
 */
public interface BRDeviceListener extends DeviceListener {

    void onReceiveMessage(Device device, byte[] value);

    void onReceiveData(Device device, byte[] value);

    void onConnected(Device device);

    void onConnecting(Device device);

    void onConnectionLost(Device device, int code);

    default void onCommandReceived(Device device, byte[] value) {
        onReceiveMessage(device, value);
    }

    default void onDataReceived(Device device, byte[] value) {
        onReceiveData(device, value);
    }

    @Override
    default void onDeviceConnected(Device device) {
        onConnected(device);
    }

    @Override
    default void onDeviceConnecting(Device device) {
        onConnecting(device);
    }

    @Override
    default void onDeviceDisconnected(Device device, int reason) {
        onConnectionLost(device, reason);
    }
}
