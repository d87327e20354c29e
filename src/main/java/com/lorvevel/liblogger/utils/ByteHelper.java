/*
 * Converts a byte array to an uppercase hex string, two characters per byte with no separators,
 * and returns an empty string if the conversion throws.
 */
package com.lorvevel.liblogger.utils;

import android.util.Log;

public class ByteHelper {
    static final String TAG = "ByteHelper";
    private final static char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();

    public static String bytesToHex(byte[] bytes) {
        String logString = "";
        try {
            char[] hexChars = new char[bytes.length * 2];
            for (int j = 0; j < bytes.length; j++) {
                // Masking turns a negative byte such as -1 into 255, whose high and low nibbles
                // are both 15, giving "FF".
                int v = bytes[j] & 0xFF;
                hexChars[j * 2] = HEX_ARRAY[v >>> 4];
                hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
            }

            logString = new String(hexChars);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        return logString;
    }
}
