/*
 * Turns bytes into upper-case hex with two characters per byte, for example {0x0A, (byte) 0xFF}
 * gives "0AFF".
 */
package com.lanmenix.iot.bracelet.talbeto;

class ByteUtils {
    public static String toHexString(byte[] data) {
        return toHexString(data, 0, data.length);
    }

    public static String toHexString(byte[] data, int start, int length) {
        StringBuilder sb = new StringBuilder();

        // An end past the array is clamped, so an overlong length simply stops at the last byte.
        int end = start + length;
        if (end > data.length) {
            end = data.length;
        }

        for (int i = start; i < end; i++) {
            sb.append(String.format("%02X", data[i]));
        }

        return sb.toString();
    }
}
