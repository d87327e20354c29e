/*
 * Reports whether the device's default Bluetooth adapter is on and asks it to turn on, answering
 * with one of the status codes declared below, or -1 if a NullPointerException is raised during
 * the adapter calls.
 */
package com.lanmenix.link.sport.odmframework.util;

import android.bluetooth.BluetoothAdapter;

public class BluetoothUtil {
    public static final int OPEN_BLE_SUCCESS = 0;
    public static final int PHONE_NO_BLE = 1001;
    public static final int PHONE_NO_OPEN_BLE_PREMISSION = 1002;
    public static boolean isOpenBluethooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Returns false both when the device has no adapter and when the adapter exists but is
        // switched off.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public static int openBluetooth() {
        try {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            // Check if phone has bluetooth
            if (mBluetoothAdapter == null) {
                return PHONE_NO_BLE;
            }

            // Check if bluetooth is enabled, enable it if needed
            if (!mBluetoothAdapter.isEnabled()) {
                // enable() only starts the switch-on and returns true once the request is
                // accepted, so success here does not mean the adapter is already on; a false
                // result is reported as the permission code.
                if (!mBluetoothAdapter.enable()) {
                    return PHONE_NO_OPEN_BLE_PREMISSION;
                }
            }
            return OPEN_BLE_SUCCESS;
        } catch (NullPointerException e) {
            e.printStackTrace();
            // Any NullPointerException from the adapter calls ends up here and is turned into -1
            // instead of propagating.
            return -1;
        }
    }

}
