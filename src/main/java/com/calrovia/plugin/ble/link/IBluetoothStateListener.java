package com.calrovia.plugin.ble.link;

import android.bluetooth.BluetoothDevice;

import com.calrovia.plugin.ble.data.LSConnectState;

/**
 * Listener
 */
public interface IBluetoothStateListener {

    /**
     * on bluetooth state changed  set by BluetoothAdapter.STATE_ON，etc
     *
     * @param state   BluetoothAdapter.STATE_ON，BluetoothAdapter.STATE_TURNING_OFF，etc
     */
    void onBluetoothStateChanged(int state);

    /**
     * Callback of BluetoothGatt state，connect,disconnect，discover service，etc
     *
     * @param bluetoothDevice
     * @param connectState
     */
    void onConnectionStateChanged(BluetoothDevice bluetoothDevice, LSConnectState connectState);

}
