package com.ralvalia.ble.connector.callback;

/**
 * Told when the phone's Bluetooth is switched on (true) or off (false).
 */
public interface OnBluetoothChangeListener {
    void onBluetoothChange(boolean state);
}
