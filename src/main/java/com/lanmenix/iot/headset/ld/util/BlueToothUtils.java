package com.lanmenix.iot.headset.ld.util;

import android.bluetooth.BluetoothAdapter;

public class BlueToothUtils {

    /**
     * Reports whether the default adapter is currently switched on.
     */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if(bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            return true;
        } else {
            return false;
        }
    }
}
