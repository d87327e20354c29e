/*
 * Records Bluetooth devices in the app's default SharedPreferences, keyed by device address with
 * the device name as the value. Access goes through a lazily created single instance, and
 * isDeviceSaved reads the same keys that saveDevice writes.
 */
package com.lanmenix.iot.headset.wm.common;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public final class DeviceSpCommon {
    private SharedPreferences preferences;
    private static DeviceSpCommon instance;

    private DeviceSpCommon(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
    /**
     * The context from the first call builds the instance, and later calls ignore their argument.
     */
    public static DeviceSpCommon getInstance(Context context) {
        if (null == instance) {
            instance = new DeviceSpCommon(context);
        }
         return instance;
    }

    public boolean isDeviceSaved(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        return preferences.contains(address);
    }
    public void saveDevice(BluetoothDevice device) {
        if (null == device) {
            return;
        }
        // An address that is already stored is left as it is, so the first name saved for a device
        // is kept.
        if (preferences.contains(device.getAddress())) {
            return;
        }
        preferences.edit().putString(device.getAddress(),device.getName()).apply();
    }
}
