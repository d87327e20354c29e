/*
 * Captures the arguments of a GATT connection-state callback so that they can be replayed later
 * through the refresher's handleConnectionStateChange, with the same gatt, status and new state.
 * GattCallbackHandler posts one of these for each callback instead of handling the change inside
 * the callback.
 */
package com.cylalia.ble.dfu.gatt;

import android.bluetooth.BluetoothGatt;

class ConnectionStateChangeTask implements Runnable {
    final GattCacheRefresher.GattCallbackHandler callback;
    final BluetoothGatt gatt;
    final int status;
    final int newState;

    ConnectionStateChangeTask(GattCacheRefresher.GattCallbackHandler gattCallbackHandler, BluetoothGatt bluetoothGatt, int status, int newState) {
        this.callback = gattCallbackHandler;
        this.gatt = bluetoothGatt;
        this.status = status;
        this.newState = newState;
    }

    @Override
    public void run() {
        this.callback.refresher.handleConnectionStateChange(this.gatt, this.status, this.newState);
    }
}
