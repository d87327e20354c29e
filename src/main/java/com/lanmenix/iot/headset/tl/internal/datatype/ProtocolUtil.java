package com.lanmenix.iot.headset.tl.internal.datatype;

/**
 * 协议转换工具。
 */
public class ProtocolUtil {

    /**
     * Write a value to the buffer starting at the given offset.
     * 指定数量字段存入的字节数组。
     *
     * @param value  The value to write.                     写入的值，如00000001
     * @param buffer The buffer to write to.                 目标数组
     * @param offset The offset of the buffer to begin at.   从何处开始写
     * @param len    The number of bytes to write.           写入的字节数
     * @param isLittleEndian Whether to write in little-endian order.
     */
    public static void writeInt(int value, byte[] buffer, int offset, int len, boolean isLittleEndian) {
        // Only lengths 1 to 4 pass; 0 is rejected as well.
        if (len <= 0 || len > 4) {
            throw new IndexOutOfBoundsException("Length must be between 0 and 4");
        }
        // Checks only the upper bound; a negative offset is not caught here.
        if (buffer.length < offset + len) {
            throw new IndexOutOfBoundsException("The targeted location must be contained in the target array.");
        }
        if (isLittleEndian) {
            // 小端
            for (int i = 0, j = 0, k = len - 1; k >= 0; k--, i += Byte.SIZE, j++) {
                // Least significant byte first: 0x1234 with len 2 writes 0x34, 0x12. Bytes above
                // len are dropped.
                buffer[j + offset] = (byte) ((value & (0xFF << i)) >> i);
            }
        } else {
            // 大端
            for (int i = len - 1, j = 0; j < len; i--, j++) {
                // Most significant byte first: 0x1234 with len 2 writes 0x12, 0x34.
                buffer[j + offset] = (byte) ((value & (0xFF << (i * Byte.SIZE))) >> (i * Byte.SIZE));
            }
        }
    }

    /**
     * Read a value from the buffer starting at the given offset.
     *
     * @param buffer The buffer to read from.                 读取目标数组
     * @param offset The offset of the buffer to begin at.    从何处开始读
     * @param len    The number of bytes to read.             读取几个字节
     * @param isLittleEndian Whether to read in little-endian order.
     * @return {@code int}
     */
    public static int readInt(byte[] buffer, int offset, int len, boolean isLittleEndian) {
        if (len <= 0 || len > 4) {
            throw new IndexOutOfBoundsException("Length must be between 0 and 4");
        }
        // Each byte is masked with 0xFF, so lengths 1 to 3 are never negative. With len 4, a set
        // top bit yields a negative int.
        int ret = 0;
        int pos = (len - 1) * Byte.SIZE;
        if (isLittleEndian) {
            // 小端
            for (int i = len + offset - 1; i >= offset; i--) {
                // The last byte is the most significant: 0x34, 0x12 reads as 0x1234.
                ret |= ((int) buffer[i] & 0xFF) << pos;
                pos -= Byte.SIZE;
            }
        } else {
            // 大端
            for (int i = offset; i < offset + len; i++) {
                ret |= ((int) buffer[i] & 0xFF) << pos;
                pos -= Byte.SIZE;
            }
        }
        return ret;
    }
}
