/*
 * Receives broadcast-driven events: adapter state changes as an int, and connection state changes
 * for one device.
 */
package com.calrovia.ble.system.broadcast;

import android.bluetooth.BluetoothDevice;

import com.calrovia.ble.bean.constant.DeviceConnectState;

public interface BleBroadcastListener {

    void onBluetoothStateChange(int currnetState);

    void onDeviceConnectStateChange(BluetoothDevice device, DeviceConnectState connectState);
}
