package com.calrovia.ble.system.gatt;

import com.calrovia.ble.system.gatt.common.BluetoothGattMessage;

/** Results of the GATT request queue: a request was started (or failed to start), or timed out. */
public interface IBluetoothGattEventListener {
    void onBluetoothGattEventProcessResult(BluetoothGattMessage bluetoothGattMessage, boolean processResult);

    void onBluetoothGattEventProcessTimeout(BluetoothGattMessage bluetoothGattMessage);
}
