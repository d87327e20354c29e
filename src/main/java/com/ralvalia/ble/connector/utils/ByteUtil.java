package com.ralvalia.ble.connector.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Byte helpers of the transfer layer. Ranges are inclusive at both ends.
 */
public final class ByteUtil {
    public static final byte[] EMPTY_BYTES = new byte[0];

    private ByteUtil() {
    }

    public static boolean isEmpty(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    public static boolean byteEquals(byte[] first, byte[] second) {
        return Arrays.equals(first, second);
    }

    public static String byteToString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02X", b));
        }
        return builder.toString();
    }

    /** Bytes start..end of src, both included. */
    public static byte[] getBytes(byte[] src, int start, int end) {
        if (src == null || start < 0 || end < start || end >= src.length) {
            return EMPTY_BYTES;
        }
        return Arrays.copyOfRange(src, start, end + 1);
    }

    /** Copies src from srcPos to its end into dest at destPos. */
    public static void copy(byte[] dest, byte[] src, int destPos, int srcPos) {
        System.arraycopy(src, srcPos, dest, destPos, src.length - srcPos);
    }

    public static byte[] concat(byte[] first, byte[] second) {
        byte[] a = first == null ? EMPTY_BYTES : first;
        byte[] b = second == null ? EMPTY_BYTES : second;
        byte[] result = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    public static byte[] intToBytes(int value, ByteOrder order) {
        return ByteBuffer.allocate(4).order(order).putInt(value).array();
    }

    /** Reads up to four bytes as an unsigned value in the given order. */
    public static int bytesToInt(byte[] bytes, ByteOrder order) {
        byte[] padded = new byte[4];
        int length = Math.min(bytes.length, 4);
        if (order == ByteOrder.LITTLE_ENDIAN) {
            System.arraycopy(bytes, 0, padded, 0, length);
        } else {
            System.arraycopy(bytes, bytes.length - length, padded, 4 - length, length);
        }
        return ByteBuffer.wrap(padded).order(order).getInt();
    }

    /** The four bytes of value, little-endian. */
    public static byte[] fromInt(int value) {
        return intToBytes(value, ByteOrder.LITTLE_ENDIAN);
    }
}
