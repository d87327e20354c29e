/*
 * Checks a Bluetooth address string. It returns at once when the string is null or empty, and
 * otherwise tests its format with BluetoothAdapter.
 */
package com.lanmenix.iot.headset.wm.common;

import android.bluetooth.BluetoothAdapter;
import android.text.TextUtils;

public final class CommonUtil {
    public static void checkAddress(String address, String name, boolean saveHistory) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        if (BluetoothAdapter.checkBluetoothAddress(address)) {

        } else {

        }
    }
}
