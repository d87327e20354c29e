package com.calrovia.plugin.ble.utils;

import android.bluetooth.BluetoothGatt;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Small shared helpers of the tracker SDK: map keys of device addresses, GATT object ids and
 * the phone's time-zone offset.
 */
public class CommonlyUtils {

    /** The address in upper case as a map key, or null for a null or empty address. */
    public static String formatMapKey(String mac) {
        if (mac == null || mac.trim().isEmpty()) {
            return null;
        }
        return mac.trim().toUpperCase(Locale.ENGLISH);
    }

    /** An id that tells GATT objects apart in the logs. */
    public static String getBluetoothGattObjectId(BluetoothGatt gatt) {
        return gatt == null ? "null" : Integer.toHexString(System.identityHashCode(gatt));
    }

    /** The current offset from UTC in milliseconds, daylight saving included. */
    public static int getCurrentTimezoneOffsetInMillis() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis());
    }

    /** The current offset as "GMT+08:00" or "GMT-05:30". */
    public static String getCurrentTimezoneOffset() {
        int minutes = getCurrentTimezoneOffsetInMillis() / 60000;
        char sign = minutes < 0 ? '-' : '+';
        minutes = Math.abs(minutes);
        return String.format(Locale.ENGLISH, "GMT%c%02d:%02d", sign, minutes / 60, minutes % 60);
    }
}
