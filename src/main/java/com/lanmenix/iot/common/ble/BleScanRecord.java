package com.lanmenix.iot.common.ble;

import com.lanmenix.iot.common.log.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Represents a scan record from BLE scan.
 */
public class BleScanRecord {

    // A list of service UUIDs within advertisement that are used to identify
    // the Bluetooth GATT services.
    private List<String> uuids;

    private boolean flag = false;

    // Local name of the Bluetooth LE device.
    private final String localName;

    private final int advertiseFlags;

    private final int txPowerLevel;

    private final byte[] rawBytes;


    private BleScanRecord(List<String> serviceUuids,
                          int advertiseFlags, int txPowerLevel, String localName,
                          byte[] rawBytes) {
        this.localName = localName;
        this.advertiseFlags = advertiseFlags;
        this.txPowerLevel = txPowerLevel;
        this.rawBytes = rawBytes;
        this.uuids = serviceUuids;
    }

    /**
     * Null when the record could not be parsed.
     */
    public List<String> getUuids() {
        return uuids;
    }

    /**
     * Parse the record bytes.
     */
    public static BleScanRecord parse(byte[] scanRecord) {
        // A null record gives null, not an empty record, so callers must check.
        if (scanRecord == null) {
            return null;
        }
        List<String> serviceUuids = new ArrayList<>();
        String localName = null;

        int advertiseFlag = -1;
        int txPowerLevel = Integer.MIN_VALUE;

        try {
            int currentPos = 0;
            // Each structure is a length byte, a type byte, then data, and the length counts the
            // type byte. For 03 03 0D 18 the length is 3, the type is 0x03, there are 2 data
            // bytes, and the next structure starts at offset 4.
            while (currentPos < scanRecord.length) {

                //1.第一个字节 ，表示 dataLengthWithType 包含类型字段的数据长度
                int dataLengthWithType = scanRecord[currentPos++] & 0xFF;
                //所有信息的最后一个字节，为0x0000
                if (dataLengthWithType == 0) {
                    // A zero length marks the end of the meaningful data, and the rest is padding.
                    break;
                }
                //2. 第二个字节（或者叫 0x00字节），就是类型，比如 03 表示 UUID , 09表示complete name
                int fieldType = scanRecord[currentPos++] & 0xFF;
                int dataLength = dataLengthWithType - 1;

                switch (fieldType) {
                    case 0x03: // Complete list of 16-bit UUIDs
                        BleScanDataParser.parseServiceUuids(scanRecord, currentPos, dataLength,serviceUuids);
                        break;
                    case 0x09:
                        localName = new String(BleScanDataParser.extractBytes(scanRecord, currentPos, dataLength));
                        break;
                    default:
                        // Just ignore, we don't handle such data type.
                        break;
                }
                //将读指针指到下一个的 length 字节
                currentPos += dataLength;
            }
            // Flags and tx power are never read, so they stay -1 and Integer.MIN_VALUE.
            return new BleScanRecord(serviceUuids,
                    advertiseFlag, txPowerLevel, localName, scanRecord);
        } catch (Exception e) {
            LogUtil.writeErrorFile("---BleScanRecord",
                    "unable to parse scan record: " + Arrays.toString(scanRecord));
            // As the record is invalid, ignore all the parsed results for this packet
            // and return an empty record with raw scanRecord bytes in results
            return new BleScanRecord(null,  -1, Integer.MIN_VALUE, null, scanRecord);
        }
    }
}
