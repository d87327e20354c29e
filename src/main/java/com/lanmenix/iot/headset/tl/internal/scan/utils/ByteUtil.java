package com.lanmenix.iot.headset.tl.internal.scan.utils;

/**
 * Byte-array helpers for the link layer.
 */
public final class ByteUtil {

    private ByteUtil() {
    }

    /** Returns a followed by b; a null side counts as empty. */
    public static byte[] concat(byte[] a, byte[] b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    /** Upper-case hex, two digits a byte, no separator. */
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
}
