package com.lanmenix.iot.common.ble;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/** Reads the fields of a BLE advertisement (length, type, data structures) and device names. */
public final class BleScanDataParser {
    /** The service a device in DFU (firmware update) mode advertises. */
    public static final UUID DFU_UUID = UUID.fromString("00001530-1212-efde-1523-785feabcd123");

    private static final int TYPE_UUID16_INCOMPLETE = 0x02;
    private static final int TYPE_UUID16 = 0x03;
    private static final int TYPE_UUID128_INCOMPLETE = 0x06;
    private static final int TYPE_UUID128 = 0x07;
    private static final int TYPE_SHORT_NAME = 0x08;
    private static final int TYPE_COMPLETE_NAME = 0x09;
    private static final int TYPE_MANUFACTURER = 0xFF;

    private BleScanDataParser() {
    }

    /** The data of the first structure of the given type, or null. */
    private static byte[] findField(byte[] scanRecord, int type) {
        if (scanRecord == null) {
            return null;
        }
        int pos = 0;
        while (pos < scanRecord.length) {
            int length = scanRecord[pos++] & 0xFF;
            if (length == 0 || pos + length > scanRecord.length) {
                break;
            }
            if ((scanRecord[pos] & 0xFF) == type) {
                return extractBytes(scanRecord, pos + 1, length - 1);
            }
            pos += length;
        }
        return null;
    }

    /** The complete local name of the advertisement (the short name when that is all it has), or null. */
    public static String parseDeviceName(byte[] scanRecord) {
        byte[] name = findField(scanRecord, TYPE_COMPLETE_NAME);
        if (name == null) {
            name = findField(scanRecord, TYPE_SHORT_NAME);
        }
        return name == null ? null : new String(name).trim();
    }

    /**
     * The model name under which devices are known: an advertised name that ends with the last
     * four hex digits of the device's address (after a space, '_' or '-') loses that suffix.
     */
    public static String buildBluetoothName(String name, String mac) {
        if (name == null || mac == null) {
            return name;
        }
        String hex = mac.replace(":", "");
        if (hex.length() < 4) {
            return name;
        }
        String suffix = hex.substring(hex.length() - 4).toLowerCase(Locale.ROOT);
        String trimmed = name.trim();
        int cut = trimmed.length() - 5;
        if (cut > 0 && trimmed.toLowerCase(Locale.ROOT).endsWith(suffix) && " _-".indexOf(trimmed.charAt(cut)) >= 0) {
            return trimmed.substring(0, cut).trim();
        }
        return trimmed;
    }

    public static String parseDeviceName(String name, String mac) {
        return buildBluetoothName(name, mac);
    }

    public static String parseName(String name, String mac) {
        return buildBluetoothName(name, mac);
    }

    /** Manufacturer-specific data (type 0xFF): the company id's two bytes first, low byte first. */
    public static byte[] parseManufacturerData(byte[] scanRecord) {
        return findField(scanRecord, TYPE_MANUFACTURER);
    }

    public static boolean isDfuAdvertisement(byte[] scanRecord) {
        return containsUuid(scanRecord, DFU_UUID);
    }

    /** Whether a 16-bit or 128-bit service UUID list of the advertisement holds the given UUID. */
    public static boolean containsUuid(byte[] scanRecord, UUID uuid) {
        if (scanRecord == null || uuid == null) {
            return false;
        }
        String shortForm = String.format(Locale.ROOT, "%04x", (int) ((uuid.getMostSignificantBits() >>> 32) & 0xFFFF));
        List<String> uuids = new ArrayList<>();
        for (int type : new int[]{TYPE_UUID16_INCOMPLETE, TYPE_UUID16}) {
            byte[] data = findField(scanRecord, type);
            if (data != null) {
                parseServiceUuids(data, 0, data.length, uuids);
            }
        }
        if (uuids.contains(shortForm)) {
            return true;
        }
        for (int type : new int[]{TYPE_UUID128_INCOMPLETE, TYPE_UUID128}) {
            byte[] data = findField(scanRecord, type);
            for (int i = 0; data != null && i + 16 <= data.length; i += 16) {
                long lsb = 0;
                long msb = 0;
                for (int b = 7; b >= 0; b--) {
                    lsb = (lsb << 8) | (data[i + b] & 0xFF);
                    msb = (msb << 8) | (data[i + 8 + b] & 0xFF);
                }
                if (uuid.equals(new UUID(msb, lsb))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Adds each 16-bit UUID of the field (little-endian) as four hex digits, so 0A 18 gives "180a". */
    public static void parseServiceUuids(byte[] scanRecord, int pos, int dataLength, List<String> serviceUuids) {
        for (int i = pos; i + 1 < pos + dataLength && i + 1 < scanRecord.length; i += 2) {
            serviceUuids.add(String.format(Locale.ROOT, "%02x%02x", scanRecord[i + 1] & 0xFF, scanRecord[i] & 0xFF));
        }
    }

    public static byte[] extractBytes(byte[] scanRecord, int from, int length) {
        byte[] copy = new byte[length];
        System.arraycopy(scanRecord, from, copy, 0, length);
        return copy;
    }
}
