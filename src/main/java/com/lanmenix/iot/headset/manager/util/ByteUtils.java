/*
 * Builds an int from 1 to 4 bytes of a buffer, read either big-endian or little-endian.
 */
package com.lanmenix.iot.headset.manager.util;

public class ByteUtils {

    public static int bytesToInt(byte[] buff, int offset, int length, boolean isBigEndian) {
        if (length > 4 || length <= 0) {
            throw new IndexOutOfBoundsException("Length must be between 0 and 4");
        }
        int result = 0;
        // The shift starts at the top byte and drops by 8 each step. The big-endian loop starts at
        // offset and the little-endian loop at the last byte. For bytes 0x12 0x34 with length 2,
        // big-endian gives 0x1234 and little-endian gives 0x3412.
        int shift = (length - 1) * 8;
        if (!isBigEndian) {
            for (int i = (offset + length - 1); i >= offset; --i) {
                result = result | ((buff[i] & 0xFF) << shift);
                shift -= 8;
            }
        } else {
            for (int i = offset; i < (offset + length); ++i) {
                result = result | ((buff[i] & 0xFF) << shift);
                shift -= 8;
            }
        }
        return result;
    }
}
