package com.ralvalia.ble.common.utils;

/**
 * MAC helpers of the handshake.
 */
public final class BleMacUtil {
    private BleMacUtil() {
    }

    /** The six bytes of "AA:BB:CC:DD:EE:FF" in reverse order (FF first). */
    public static byte[] reverseMac(String mac) {
        String[] parts = mac.split(":");
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            bytes[parts.length - 1 - i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return bytes;
    }
}
