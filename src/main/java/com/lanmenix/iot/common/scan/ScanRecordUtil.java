package com.lanmenix.iot.common.scan;

import com.lanmenix.iot.common.log.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 扫描记录
 *
 */
public class ScanRecordUtil {
    /**
     * advertiseFlags and txPowerLevel are never parsed, so they always hold -1 and
     * Integer.MIN_VALUE.
     */
    private final int advertiseFlags;
    private final String localName;
    private final int txPowerLevel;
    private final byte[] scanRecord;
    private List<String> serviceUuids;

    public List<String> getServiceUuids() {
        return serviceUuids;
    }


    private ScanRecordUtil(List<String> serviceUuids, int advertiseFlags, int txPowerLevel,
                           String localName, byte[] scanRecord) {
        this.localName = localName;
        this.advertiseFlags = advertiseFlags;
        this.txPowerLevel = txPowerLevel;
        this.scanRecord = scanRecord;
        this.serviceUuids = serviceUuids;
    }

    /**
     * Parse scan record byte array to {@link ScanRecordUtil}.
     * <p>
     * Format defined in Bluetooth 4.1 specification, Volume 3, Part C, Section 8. <br>
     * All numerical multi-byte entities and values translate into Little Endian bit order.<br>
     */
    public static ScanRecordUtil parseScanRecord(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        int currentPos = 0;
        int advertiseFlag = -1;
        List<String> serviceUuids = new ArrayList<String>();
        String localName = null;
        int txPowerLevel = Integer.MIN_VALUE;

        try {
            // Each field is [length][type][data], and length counts the type byte. For example, 03
            // 03 0A 18 is type 0x03 with two data bytes, 0A 18.
            while (currentPos < scanRecord.length) {
                // length is unsigned int.
                int length = scanRecord[currentPos++] & 0xFF;
                // A zero length ends the significant part of the record. Any remaining bytes are
                // padding.
                if (length == 0) {
                    break;
                }
                // Note the length includes the length of the field type itself.
                int dataLength = length - 1;
                // fieldType is unsigned int.
                int fieldType = scanRecord[currentPos++] & 0xFF;
                switch (fieldType) {
                    // Only 0x03 (complete list of 16-bit service UUIDs) and 0x09 (complete local
                    // name) are read.
                    case 0x03:
                        // The whole field becomes one hex string, so a field listing two UUIDs
                        // yields one combined entry.
                        addUuid(scanRecord, currentPos, dataLength, serviceUuids);
                        break;
                    case 9:
                        byte[] bytes=copyRange(scanRecord, currentPos, dataLength);
                        // Decoded with the platform default charset.
                        localName = new String(bytes);
                        break;
                    default:
                        break;
                }
                // A length running past the array makes copyRange throw, which lands in the catch
                // below.
                currentPos += dataLength;
            }

            return new ScanRecordUtil(serviceUuids, advertiseFlag, txPowerLevel,
                    localName, scanRecord);
        } catch (Exception e) {
            LogUtil.writeErrorFile("---ScanRecordUtil", "unable to parse scan record: " + Arrays.toString(scanRecord));
            // As the record is invalid, ignore all the parsed results for this packet
            // and return an empty record with raw scanRecord bytes in results
            return new ScanRecordUtil(null, -1, Integer.MIN_VALUE, null,
                    scanRecord);
        }

    }

    /**
     * 字节数组转十六进制字符串.
     * @param bytes
     * @return
     */
    public static String bytesToHex(byte[] bytes) {
        final StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            final Integer intValue = new Integer(b & 0xFF);
            builder.append(String.format("%02x", intValue));
        }

        return builder.toString();
    }

    /**
     * Add service UUID to the list.
     */
    private static int addUuid(byte[] data, int currentPos, int dataLength,
                               List<String> serviceUuids) {
        if (dataLength > 0) {
            byte[] bytes = copyRange(data, currentPos, dataLength);
            byte[] tmp = new byte[bytes.length];
            for (int i = 0; i < bytes.length; i++) {
                // Reversed because the field is little-endian, so 0A 18 becomes "180a".
                tmp[i] = bytes[bytes.length - 1 - i];
            }
            String hex = bytesToHex(tmp);
            serviceUuids.add(hex);
            // Only changes the local copy. parseScanRecord advances its own position and ignores
            // the return value.
            currentPos += dataLength;
        }
        return currentPos;
    }

    /**
     * Copy {@code length} bytes from {@code source}, starting at index {@code from}, to a new array.
     */
    private static byte[] copyRange(byte[] source, int from, int length) {
        byte[] copy = new byte[length];
        System.arraycopy(source, from, copy, 0, length);
        return copy;
    }
}
