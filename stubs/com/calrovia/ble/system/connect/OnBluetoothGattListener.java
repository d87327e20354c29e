package com.calrovia.ble.system.connect;

/**
 * Stand-in for the vendor BLE SDK's GATT link listener (package not in the tree). The system layer's interface
 * only passes it on; no member of it is called in the tree.
 */
public interface OnBluetoothGattListener {
}
