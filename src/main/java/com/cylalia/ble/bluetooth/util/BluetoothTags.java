package com.cylalia.ble.bluetooth.util;

/**
 * Log tag of the band SDK's Bluetooth layer.
 */
public class BluetoothTags {

    public static final String TAG = "IDO_BLUETOOTH";
}
