package com.ralvalia.ble.common.stack;

import com.ralvalia.ble.connector.utils.ByteUtil;

/**
 * Byte helpers of the bind and login handshake; the same encoding as ByteUtil.
 */
public final class BleByteUtils {
    private BleByteUtils() {
    }

    public static byte[] fromInt(int value) {
        return ByteUtil.fromInt(value);
    }

    public static boolean byteEquals(byte[] first, byte[] second) {
        return ByteUtil.byteEquals(first, second);
    }
}
