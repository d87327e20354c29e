package com.ralvalia.ble.connector.request.result;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Outcome of a characteristic write: the characteristic and the GATT status.
 */
public class WriteResult {
    public BluetoothGattCharacteristic characteristic;
    public int status;
}
