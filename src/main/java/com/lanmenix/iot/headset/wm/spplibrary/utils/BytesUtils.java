package com.lanmenix.iot.headset.wm.spplibrary.utils;

/**
 * Big-endian number and hex helpers for the SPP frames (most significant byte first, as the
 * frames are written).
 */
public final class BytesUtils {

    private BytesUtils() {
    }

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    public static int toUInt16(byte high, byte low) {
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }

    public static int toInt32(byte b1, byte b2, byte b3, byte b4) {
        return ((b1 & 0xFF) << 24) | ((b2 & 0xFF) << 16) | ((b3 & 0xFF) << 8) | (b4 & 0xFF);
    }

    public static int toUnsignedInt(byte value) {
        return value & 0xFF;
    }
}
