// Stand-in for the Tuya SDK (not served by any registry): a plain in-memory replacement that keeps what the app sets.
package com.tuya.sdk.blelib.utils;

public final class ByteUtils {
    private ByteUtils() {
    }

    /** Hex text to bytes, two digits a byte ("0a1F" gives {0x0a, 0x1f}); an odd last digit is dropped. */
    public static byte[] stringToBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
