package com.lanmenix.iot.headset.tl.internal.scan.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;

/**
 * Local-adapter helpers for the RFCOMM server end.
 */
public final class BluetoothUtil {

    private BluetoothUtil() {
    }

    public static boolean isAdapterEnabled(BluetoothAdapter adapter) {
        return adapter != null && adapter.isEnabled();
    }

    /** The local adapter's MAC address, or null without an adapter. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDefaultMacAddress(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null ? null : adapter.getAddress();
    }
}
