package com.cylalia.ble.common;

import java.nio.charset.StandardCharsets;

/**
 * Byte and text conversions of the band protocol: JSON payloads travel as UTF-8.
 */
public class ByteUtils2 {

    public static byte[] encode(String text) {
        return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
    }

    public static String bytesToString(byte[] data) {
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    /** Upper-case hex, two digits a byte; empty for no data. */
    public static String bytesToHexString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        if (data != null) {
            for (byte b : data) {
                sb.append(String.format("%02X", b & 0xFF));
            }
        }
        return sb.toString();
    }

    /** Copies length bytes of src from srcPos into the start of dst. */
    public static void copyBytes(byte[] src, byte[] dst, int srcPos, int length) {
        System.arraycopy(src, srcPos, dst, 0, length);
    }
}
