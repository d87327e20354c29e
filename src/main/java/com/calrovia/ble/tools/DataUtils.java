package com.calrovia.ble.tools;

import com.calrovia.plugin.ble.utils.ByteUtils;

import java.util.zip.CRC32;

/**
 * Byte and hex helpers of the fat-scale protocol. Multi-byte values are big-endian and unsigned.
 */
public class DataUtils {

    public static byte[] hexStringToBytes(String hex) {
        return ByteUtils.hexStringToBytes(hex);
    }

    public static String byte2hex(byte[] data) {
        return ByteUtils.byte2hex(data);
    }

    public static String byte2hexString(byte[] data) {
        return ByteUtils.byte2hexString(data);
    }

    public static byte[] decodeHex(char[] hex) {
        return ByteUtils.decodeHex(hex);
    }

    public static String formatWithZero(String value, int length) {
        return ByteUtils.formatWithZero(value, length);
    }

    /** The bytes from start to end, end excluded. */
    public static byte[] subByte(byte[] data, int start, int end) {
        byte[] out = new byte[end - start];
        System.arraycopy(data, start, out, 0, out.length);
        return out;
    }

    public static int toInt(byte[] data) {
        int value = 0;
        for (byte b : data) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /** Unsigned value of at most two bytes. */
    public static int toShort(byte[] data) {
        return toInt(data) & 0xFFFF;
    }

    public static String getMacWithoutColon(String mac) {
        return mac == null ? null : mac.replace(":", "");
    }

    /** Each data byte XOR the key byte at the same index, the key repeating. */
    public static byte[] getBytesXorResult(byte[] data, byte[] key) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return out;
    }

    /** CRC-32 of the bytes that the hex string holds, as 8 upper-case hex characters. */
    public static String get_crc32_string(String hex) {
        CRC32 crc32 = new CRC32();
        crc32.update(hexStringToBytes(hex));
        return formatWithZero(Long.toHexString(crc32.getValue()).toUpperCase(), 8);
    }

    /** The low four bytes of the value, big-endian. */
    public static byte[] long2FourBytes(long value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }
}
