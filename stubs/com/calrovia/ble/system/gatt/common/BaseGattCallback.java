package com.calrovia.ble.system.gatt.common;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

/**
 * Stand-in for the vendor BLE SDK's GATT callback base (package not in the tree): the framework callback plus
 * the connection client's own events.
 */
public abstract class BaseGattCallback extends BluetoothGattCallback {
    /** The client created the GATT object for the address. */
    public void onBluetoothGattConnection(BluetoothGatt bluetoothGatt, String macAddress) {
    }

    /** The client is about to connect to the address. */
    public void onConnectionRequest(String macAddress) {
    }

    /** The client asks the owner to reconnect. */
    public void onReconnectRequest(String macAddress) {
    }
}
