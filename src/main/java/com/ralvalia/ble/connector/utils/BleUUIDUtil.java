package com.ralvalia.ble.connector.utils;

import java.util.UUID;

public final class BleUUIDUtil {
    private static final String BASE_SUFFIX = "-0000-1000-8000-00805f9b34fb";

    private BleUUIDUtil() {
    }

    /** A short form for log lines: the 16-bit value of a Bluetooth base UUID, else the full text. */
    public static String getValue(UUID uuid) {
        if (uuid == null) {
            return "null";
        }
        String text = uuid.toString();
        if (text.startsWith("0000") && text.endsWith(BASE_SUFFIX)) {
            return text.substring(4, 8);
        }
        return text;
    }
}
