/*
 * Static, stateless helpers for the A5 byte protocol: hex encoding and decoding, fixed-width
 * integer packing, CRC-32, frame splitting and UTF-8-aware truncation. The string and hex helpers
 * turn null input into null or empty results, while arrayReverse, concatBytes and decodeHex need
 * non-null arrays.
 */
package com.calrovia.plugin.ble.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.zip.CRC32;

/**
 * Byte, hex and string conversions of the A5 tracker protocol. Multi-byte values are big-endian
 * unless a method says otherwise.
 */
public class ByteUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static int toUnsignedInt(byte value) {
        // Masks off sign extension: byte 0xFF is -1 as a Java byte but gives 255.
        return value & 0xFF;
    }

    public static int toUnsignedInt(short value) {
        return value & 0xFFFF;
    }

    public static boolean isBitSet(int value, int bit) {
        // Bit 0 is the least significant; for example, value 5 (binary 101) has bits 0 and 2 set.
        return ((value >> bit) & 1) == 1;
    }

    public static byte[] str2Bytes(String value) {
        return value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] str2BytesWithEndChar(String value) {
        // Appends a zero-byte terminator; a null value encodes as that single zero byte.
        return str2Bytes((value == null ? "" : value) + '\0');
    }

    public static String bytes2UtfString(byte[] data) {
        if (data == null) {
            return null;
        }
        // Stops at the first zero byte, matching str2BytesWithEndChar; with no zero byte the whole
        // array is decoded.
        int end = 0;
        while (end < data.length && data[end] != 0) {
            end++;
        }
        return new String(data, 0, end, StandardCharsets.UTF_8);
    }

    public static String bytes2utf8String(byte[] data) {
        return bytes2UtfString(data);
    }

    public static String asciiCodeBytes2String(byte[] data) {
        // Zero bytes are kept here, unlike bytes2UtfString, and bytes above 0x7F decode as the
        // replacement character.
        return data == null ? null : new String(data, StandardCharsets.US_ASCII);
    }

    public static String byte2hexString(byte[] data) {
        if (data == null) {
            return null;
        }
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // High nibble first, masked after the shift so negative bytes don't sign-extend: byte
            // 0xAB (-85) gives 'A' then 'B'.
            out[i * 2] = HEX[(data[i] >> 4) & 0x0F];
            out[i * 2 + 1] = HEX[data[i] & 0x0F];
        }
        return new String(out);
    }

    public static String byte2hex(byte[] data) {
        return byte2hexString(data);
    }

    public static byte[] hexStringToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        // Spaces are removed first, so '0A 1B' and '0A1B' both give {0x0A, 0x1B}; any other
        // separator is rejected by decodeHex.
        return decodeHex(hex.replace(" ", "").toCharArray());
    }

    public static byte[] decodeHex(char[] hex) {
        // Throws on an odd length or on any non-hex character; upper- and lower-case digits are
        // both accepted.
        if (hex.length % 2 != 0) {
            throw new IllegalArgumentException("odd number of hex digits");
        }
        byte[] out = new byte[hex.length / 2];
        for (int i = 0; i < out.length; i++) {
            int high = Character.digit(hex[i * 2], 16);
            int low = Character.digit(hex[i * 2 + 1], 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("illegal hex digit at " + i * 2);
            }
            out[i] = (byte) ((high << 4) | low);
        }
        return out;
    }

    /** Two bytes for a short. */
    public static byte[] to4Bytes(short value) {
        // High byte first: 0x1234 gives {0x12, 0x34}.
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    /** Four bytes for an int. */
    public static byte[] to4Bytes(int value) {
        // ByteBuffer is big-endian by default, so 0x01020304 gives {1, 2, 3, 4}.
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    /** The low four bytes of a long. */
    public static byte[] to4Bytes(long value) {
        // The cast drops the high 32 bits, so 0x100000001 gives {0, 0, 0, 1}.
        return to4Bytes((int) value);
    }

    public static byte[] intToLittleEndianBytes(int value) {
        return intToLittleEndianBytes(value, 4);
    }

    public static byte[] intToLittleEndianBytes(int value, int length) {
        byte[] out = new byte[length];
        // Low byte first. Lengths above 4 leave the extra bytes zero, and lengths below 4 drop the
        // high bytes: 0x0102 with length 4 gives {2, 1, 0, 0}.
        for (int i = 0; i < length && i < 4; i++) {
            out[i] = (byte) (value >> (8 * i));
        }
        return out;
    }

    public static byte[] toUint16Bytes(short value, ByteOrder order) {
        return ByteBuffer.allocate(2).order(order).putShort(value).array();
    }

    public static short toUint16Value(byte[] value, ByteOrder order) {
        // Reads only the first two bytes, and fewer than two throws BufferUnderflowException. The
        // result is signed; pass it through toUnsignedInt(short) to get 0 to 65535.
        return ByteBuffer.wrap(value).order(order).getShort();
    }

    /** IEEE 754 bits of the float as eight hex digits. */
    public static String floatToHexString(float value) {
        // toHexString drops leading zeros and uses lower case, so 0.0f gives '0', which is padded
        // to '00000000'.
        return formatWithZero(Integer.toHexString(Float.floatToIntBits(value)), 8);
    }

    /** CRC-32 of the data, four bytes big-endian. */
    public static byte[] get_crc32(byte[] data) {
        CRC32 crc32 = new CRC32();
        crc32.update(data);
        // getValue holds an unsigned 32-bit value in a long; the int cast keeps exactly those
        // bits, which are then packed high byte first.
        return to4Bytes((int) crc32.getValue());
    }

    public static byte[] arrayReverse(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = data[data.length - 1 - i];
        }
        return out;
    }

    public static byte[] concatBytes(byte[] first, byte[] second) {
        byte[] out = new byte[first.length + second.length];
        System.arraycopy(first, 0, out, 0, first.length);
        System.arraycopy(second, 0, out, first.length, second.length);
        return out;
    }

    /** Splits the data into frames of at most frameLength bytes; no data gives no frames. */
    public static ArrayList<byte[]> formatResponseDataArrays(byte[] data, int frameLength) {
        // Unlike AncsProfile.toByteArrays, null gives an empty list. For example, 45 bytes with
        // frameLength 20 give frames of 20, 20 and 5 bytes. frameLength must be positive.
        ArrayList<byte[]> frames = new ArrayList<>();
        if (data == null) {
            return frames;
        }
        for (int from = 0; from < data.length; from += frameLength) {
            byte[] frame = new byte[Math.min(frameLength, data.length - from)];
            System.arraycopy(data, from, frame, 0, frame.length);
            frames.add(frame);
        }
        return frames;
    }

    /** Left-pads with zeros to the length. */
    public static String formatWithZero(String value, int length) {
        StringBuilder sb = new StringBuilder(value);
        // Inserts zeros at the front until the length is reached; a longer value comes back
        // unchanged.
        while (sb.length() < length) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    /** Left-pads with zeros, or keeps the last characters when longer. */
    public static String formatWithFixedLength(String value, int length) {
        String padded = formatWithZero(value, length);
        // Keeps the last length characters: '12345' with length 3 gives '345', and '7' gives
        // '007'.
        return padded.substring(padded.length() - length);
    }

    /** The longest prefix whose UTF-8 form fits in maxBytes, with no character cut. */
    public static String subString(String value, int maxBytes) {
        if (value == null) {
            return "";
        }
        int bytes = 0;
        int end = 0;
        while (end < value.length()) {
            // Walks by code point, so a surrogate pair counts as one character and is never split;
            // each character's UTF-8 size is measured on its own.
            int cp = value.codePointAt(end);
            int size = new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8).length;
            // Stops at the first character that would overflow. 'aé' with maxBytes 2 gives 'a',
            // because é needs two bytes.
            if (bytes + size > maxBytes) {
                break;
            }
            bytes += size;
            end += Character.charCount(cp);
        }
        return value.substring(0, end);
    }

    public static String subBytes(String value, int maxBytes) {
        return subString(value, maxBytes);
    }

    /** The decimal digits of a version string as one number: "V1.1.2" gives 112. */
    public static int getVersionNumber(String version) {
        if (version == null) {
            return 0;
        }
        // Every non-digit is dropped, so 'V1.10.2' gives 1102, the same as 'V11.0.2'. Too many
        // digits for an int make parseInt throw NumberFormatException.
        String digits = version.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
