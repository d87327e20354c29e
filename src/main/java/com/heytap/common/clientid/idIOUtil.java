/*
 * Derives a client id from a random string and the device model. Unsafe characters are replaced,
 * the model plus the cleaned string is hashed to a 16-character short MD5, and the result reads
 * prefix, hash, comma, then a CRC16 of the hash bytes.
 */
package com.heytap.common.clientid;

import android.os.Build;
import android.text.TextUtils;

public class idIOUtil {
    private static String prefix = "G0";

    public static String generateClientId(String rand) {
        // A null or whitespace-only input is returned as it is instead of being turned into an id.
        if (isBlank(rand)) return rand;
        byte[] bytes = rand.getBytes();
        for (int i = 0; i < bytes.length; i++) {
            // Each byte outside ASCII letters and digits becomes '0', so "ab-1" turns into "ab01".
            if (!isSafeChar(bytes[i])) bytes[i] = '0';
        }
        String hardware = MD5.toShortMd5(Build.MODEL + new String(bytes));
        if (TextUtils.isEmpty(hardware)) hardware = "";
        return prefix + hardware + "," + CRC16.calculate(hardware.getBytes());
    }

    static boolean isBlank(String string) {
        if (string == null) return true;
        return "".equals(string.trim());
    }

    private static boolean isSafeChar(byte b) {
        return (b >= '0' && b <= '9') ||  // DIGIT
                (b >= 'a' && b <= 'z') ||  // alpha
                (b >= 'A' && b <= 'Z'); // alpha
    }
}
