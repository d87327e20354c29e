// Stand-in for the Tuya health SDK (not served by any registry): called members only.
package com.tuya.smart.health.utils;

public final class HexUtils {
    private HexUtils() {
    }

    /** {0x0A, (byte) 0xFF} to "0AFF". */
    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }
}
