package com.ralvalia.ble.connector.request.result;

import android.bluetooth.BluetoothGattDescriptor;

/**
 * Outcome of a descriptor write: the descriptor and the GATT status.
 */
public class DescriptorWriteResult {
    public BluetoothGattDescriptor descriptor;
    public int status;
}
