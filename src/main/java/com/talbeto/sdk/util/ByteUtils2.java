package com.talbeto.sdk.util;

/**
 * Hex, integer and string helpers of the watch protocol. Multi-byte integers are little-endian,
 * as in the protocol's frames.
 */
public class ByteUtils2 {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String toHex(byte[] data) {
        if (data == null) {
            return "";
        }
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[i * 2] = HEX[(data[i] >> 4) & 0x0F];
            out[i * 2 + 1] = HEX[data[i] & 0x0F];
        }
        return new String(out);
    }

    /** Hex with a space between bytes, for block data shown to the user. */
    public static String formatBytes(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(HEX[(data[i] >> 4) & 0x0F]).append(HEX[data[i] & 0x0F]);
        }
        return sb.toString();
    }

    /** One byte per character: the character's hex digit value (0-15). */
    public static byte[] parse(String digits) {
        byte[] out = new byte[digits.length()];
        for (int i = 0; i < out.length; i++) {
            int value = Character.digit(digits.charAt(i), 16);
            if (value < 0) {
                throw new IllegalArgumentException("not a digit: " + digits.charAt(i));
            }
            out[i] = (byte) value;
        }
        return out;
    }

    public static byte[] subBytes(byte[] data, int from, int length) {
        byte[] out = new byte[length];
        System.arraycopy(data, from, out, 0, length);
        return out;
    }

    /** A signed little-endian integer of length bytes (at most 4). */
    public static int readInt(byte[] data, int offset, int length) {
        int value = readUnsigned(data, offset, length);
        int shift = 32 - 8 * length;
        return shift > 0 ? (value << shift) >> shift : value;
    }

    /** A four-byte little-endian integer. */
    public static int readInt(byte[] data, int offset) {
        return readInt(data, offset, 4);
    }

    /** An unsigned little-endian integer of length bytes (at most 4). */
    public static int readUnsigned(byte[] data, int offset, int length) {
        int value = 0;
        for (int i = length - 1; i >= 0; i--) {
            value = (value << 8) | (data[offset + i] & 0xFF);
        }
        return value;
    }

    /** The string cut to at most maxBytes of UTF-8, with no character split. */
    public static String truncate(String value, int maxBytes) {
        if (value == null) {
            return "";
        }
        int bytes = 0;
        int end = 0;
        while (end < value.length()) {
            int cp = value.codePointAt(end);
            int size = cp < 0x80 ? 1 : cp < 0x800 ? 2 : cp < 0x10000 ? 3 : 4;
            if (bytes + size > maxBytes) {
                break;
            }
            bytes += size;
            end += Character.charCount(cp);
        }
        return value.substring(0, end);
    }
}
