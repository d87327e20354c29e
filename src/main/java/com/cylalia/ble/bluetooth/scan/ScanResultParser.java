/*
 * Walks raw BLE advertisement bytes as a sequence of length-type-data structures to get the device
 * name or the manufacturer-specific payload, or to check whether a wanted service is advertised.
 * Each walker reads a length byte (which counts the type byte plus the data), then the type, then
 * skips length - 1 bytes; it stops at a zero length or at the end of the array. Service matching
 * reduces each advertised 16-, 32- or 128-bit UUID to its 16-bit short form and compares it,
 * ignoring case, with characters 4-8 of the expected UUID strings. Parse errors are logged and
 * give null or false.
 */
package com.cylalia.ble.bluetooth.scan;

import com.cylalia.ble.bluetooth.gatt.GattUuids;
import com.cylalia.ble.common.ByteUtils2;
import com.cylalia.ble.logs.LogTool;

import java.io.UnsupportedEncodingException;

/**
 * 蓝牙扫描结果的解析器, 专门用于处理蓝牙扫描结果中的广播和扫描广播
 */
public class ScanResultParser {
    private static final String TAG = "ScannerServiceParser";
    /**
     * AD type codes of the Bluetooth advertising format: flags, partial and complete 16-, 32- and
     * 128-bit service UUID lists, and the shortened and complete local name.
     */
    private static final int AD_TYPE_FLAGS = 1;
    private static final int AD_TYPE_UUID16_PARTIAL = 2;
    private static final int AD_TYPE_UUID16_COMPLETE = 3;
    private static final int AD_TYPE_UUID32_PARTIAL = 4;
    private static final int AD_TYPE_UUID32_COMPLETE = 5;
    private static final int AD_TYPE_UUID128_PARTIAL = 6;
    private static final int AD_TYPE_UUID128_COMPLETE = 7;
    private static final int AD_TYPE_SHORT_NAME = 8;
    private static final int AD_TYPE_COMPLETE_NAME = 9;
    private static final byte FLAG_LIMITED_DISCOVERABLE = 0x01;
    private static final byte FLAG_GENERAL_DISCOVERABLE = 0x02;

    /**
     * Little-endian read: bytes 0x34, 0x12 give 0x1234.
     */
    private static int readUint16LE(byte[] data, int position) {
        int firstValue = data[position] & 0xFF;
        int secondValue = data[position + 1] & 0xFF;
        int result = firstValue << 0;
        return result | secondValue << 8;
    }

    /**
     * 从广播数据中解析出设备名，必须是 完整or缩写的名字
     */
    public static String getLocalName(byte[] scanData) {
        try {
            // check the beginning of the advertisement
            int currentPos = 0;
            int advertisementLength = scanData.length;

            // check each field in the advertisement
            while (currentPos < advertisementLength) {
                int fieldLength = scanData[currentPos++];
                // reached the end of the advertisement?
                if (fieldLength == 0) {
                    break;
                }
                byte fieldType = scanData[currentPos++];

                // The first name field of either kind wins; its fieldLength - 1 bytes are decoded
                // as UTF-8, so the field 05 09 'A' 'B' 'C' 'D' returns "ABCD".
                if (fieldType == AD_TYPE_COMPLETE_NAME || fieldType == AD_TYPE_SHORT_NAME) {
                    String name = decodeUtf8(scanData, currentPos, fieldLength - 1);
                    return name;
                }
                currentPos += (fieldLength - 1);
            }
        } catch (Exception e) {
            LogTool.error(TAG, e.getMessage());
        }
        return null;
    }


    /**
     * Returns null instead of throwing when the range runs past the array, so a truncated name
     * field gives null.
     */
    public static String decodeUtf8(byte[] data, int start, int length) {
        try {
            String str = new String(data, start, length, "UTF-8");
            return str;
        } catch (UnsupportedEncodingException | IndexOutOfBoundsException e) {
            return null;
        }
    }

    /**
     * Returns true only if a flags field has a discoverable bit and at least one advertised UUID
     * matches. UUID16 records a match for any of the three UUID sizes and stays true once set,
     * because each check ORs in its previous value.
     */
    private static boolean hasMatchingService(byte[] scanData, String[] expectedUUID) {
        if (scanData == null) {
            return false;
        }
        try {
            int currentPos = 0;
            int length_SK = scanData.length;
            boolean flags = false;
            boolean UUID16 = false;

            while (currentPos < length_SK) {
                int fieldLength = scanData[currentPos++];
                // reached the end of the advertisement?
                if (fieldLength == 0) {
                    break;
                }

                byte type = scanData[currentPos++];


                switch (type) {
                    case AD_TYPE_UUID16_PARTIAL:
                    case AD_TYPE_UUID16_COMPLETE: {
                        // Steps two bytes per UUID: for a field of length 5 (type plus two UUIDs),
                        // i takes currentPos and currentPos + 2.
                        for (int i = currentPos; i < currentPos + fieldLength - 2; i += 2) {
                            if (UUID16 || matchUuid16(expectedUUID, scanData, i, 2)) {
                                UUID16 = true;
                            } else {
                                UUID16 = false;
                            }
                        }
                    }
                    break;
                    case AD_TYPE_UUID32_PARTIAL:
                    case AD_TYPE_UUID32_COMPLETE: {
                        // A 32-bit field of length 5 checks one UUID at currentPos.
                        for (int i = currentPos; i < currentPos + fieldLength - 2; i += 4) {
                            if (UUID16 || matchUuid32(expectedUUID, scanData, i, 4)) {
                                UUID16 = true;
                            } else {
                                UUID16 = false;
                            }
                        }
                    }
                    break;
                    case AD_TYPE_UUID128_PARTIAL:
                    case AD_TYPE_UUID128_COMPLETE: {
                        // A 128-bit field of length 17 checks one UUID; bytes 12-13 of its
                        // little-endian form hold the 16-bit short value of a base-UUID service.
                        for (int i = currentPos; i < currentPos + fieldLength - 2; i += 16) {
                            if (UUID16 || matchUuid128Tail(expectedUUID, scanData, i, 16)) {
                                UUID16 = true;
                            } else {
                                UUID16 = false;
                            }
                        }
                    }
                    break;
                }


                // Each flags field overwrites the previous result, so the last one decides.
                if (type == AD_TYPE_FLAGS) {
                    int data = scanData[currentPos];
                    // Mask 0x03 keeps the limited (0x01) and general (0x02) discoverable bits.
                    int flag = data & 0x03;
                    if (flag > 0) {
                        flags = true;
                    } else {
                        flags = false;
                    }
                }
                currentPos += (fieldLength - 1);
            }

            return flags && UUID16;
        } catch (Exception e) {
            LogTool.error(TAG, e.getMessage());
            return false;
        }
    }

    /**
     * Characters 4-8 of a canonical string such as 0000abcd-... give abcd; an empty expected array
     * gives false.
     */
    private static boolean matchesShortUuid(String[] expectedUuids, String shortUuid) {
        for (String expected : expectedUuids) {
            final String expectedShortUuid = expected.substring(4, 8);
            if (shortUuid.equalsIgnoreCase(expectedShortUuid)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchUuid128Tail(String[] expectedUuids, byte[] scanData,
                                            int startIndex, int length) {
        // startIndex + 16 - 4 reads bytes 12-13; the value is formatted as four lowercase hex
        // digits, so 0xa5 becomes "00a5".
        final int uuidTail = readUint16LE(scanData, startIndex + length - 4);
        final String uuid = String.format("%04x", uuidTail);
        return matchesShortUuid(expectedUuids, uuid);
    }

    private static boolean matchUuid16(String[] expectedUuids, byte[] scanData, int startIndex, int length) {
        final int uuidTail = readUint16LE(scanData, startIndex);
        final String uuid = String.format("%04x", uuidTail);
        return matchesShortUuid(expectedUuids, uuid);
    }

    private static boolean matchUuid32(String[] expectedUuids, byte[] scanData, int startIndex, int length) {
        // With length 4 this reads at startIndex, the low half of a little-endian 32-bit UUID.
        final int uuidTail = readUint16LE(scanData, startIndex + length - 4);
        final String uuid = String.format("%04x", uuidTail);
        return matchesShortUuid(expectedUuids, uuid);
    }

    // 从广播中解析出，厂商特定数据（类型为 FF）
    public static byte[] getManufacturerData(byte[] scanData) {
        try {
            // check the beginning of the advertisement
            int currentPos = 0;
            int length_SK = scanData.length;
            byte[] buff = new byte[62];
            // check each field in the advertisement
            while (currentPos < length_SK) {
                int fieldLength = scanData[currentPos++];
                // reached the end of the advertisement?
                if (fieldLength == 0) {
                    break;
                }
                byte fieldType = scanData[currentPos++];
                // The type byte is signed, so 0xFF compares as -1.
                if (fieldType == -1) {//0xff 厂商特定数据的类型
                    ByteUtils2.copyBytes(scanData, buff, currentPos, fieldLength - 1);//直接从0xFF的下一位开始复制数据
                    // The result is sized to fieldLength - 1, the bytes after the type byte, with
                    // no company identifier removed.
                    byte[] ret_buff = new byte[fieldLength - 1];
                    ByteUtils2.copyBytes(buff, ret_buff, 0, fieldLength - 1);
                    return ret_buff;
                }

                currentPos += (fieldLength - 1);
            }
        } catch (Exception e) {
            LogTool.error(TAG, e.getMessage());
        }

        return null;
    }

    /**
     * 广播中是否包含指定的服务
     */
    public static boolean matchesServiceUuids(byte[] scanData) {
        // Either the primary or the secondary service UUID, together with a discoverable flag,
        // gives true.
        return hasMatchingService(
                scanData,
                new String[]{
                        GattUuids.SERVICE_UUID.toString(),
                        GattUuids.SECONDARY_SERVICE_UUID.toString(),
                }
        );
    }

    /**
     * 广播中是否包含健康服务
     */
    public static boolean matchesHealthService(byte[] scanData) {
        return hasMatchingService(
                scanData,
                new String[]{
                        GattUuids.HEALTH_SERVICE_UUID.toString(),
                });
    }

}
