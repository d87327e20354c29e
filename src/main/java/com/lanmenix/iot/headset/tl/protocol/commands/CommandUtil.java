/*
 * Decodes reply and notification payloads from a byte array, starting at a caller-given index.
 * Lists with fixed-size entries go through count(), which checks the count byte and the whole
 * block length before any entry is read; entry i then starts at index + 1 + i * size. Lists whose
 * entries vary in size (strings, EQ presets, multi-connect hosts) move a cursor forward and check
 * each declared length before reading it. The ...List and ...Info method pairs return the same
 * result.
 */
package com.lanmenix.iot.headset.tl.protocol.commands;

import com.lanmenix.iot.headset.tl.protocol.ProtocolUtil;
import com.lanmenix.iot.headset.tl.protocol.multiconnect.MultiConnectInformationElement;
import com.lanmenix.iot.headset.tl.protocol.multiconnect.MultiConnectInformations;
import com.lanmenix.iot.headset.tl.sdk.CompactnessDetectionInfoSdk;
import com.lanmenix.iot.headset.tl.sdk.BatteryInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Parsers for the payloads of the device's replies and notifications. A list payload is a count
 * byte followed by that many fixed or self-sized entries; a payload shorter than it says gives null.
 */
public class CommandUtil {

    /** The status byte at index (0 is success), or -1 when the payload has none. */
    public static int getStatus(int index, byte[] data) {
        // Returns -1 for a missing byte, which cannot clash with a real status because the masked
        // byte is 0 to 255. For example, data {0x00} gives 0 at index 0 and -1 at index 1.
        if (data == null || data.length <= index) {
            return -1;
        }
        return data[index] & 0xFF;
    }

    public static String commandsToString(Set<Integer> commands) {
        return formatSet(commands);
    }

    public static String formatSet(Set<Integer> values) {
        StringBuilder builder = new StringBuilder("[");
        if (values != null) {
            for (Integer value : values) {
                // A length above 1 means a value already follows the opening bracket, so the
                // separator goes only between values. For example, the set {1, 18} gives "[0x1,
                // 0x12]", in the set's iteration order.
                if (builder.length() > 1) {
                    builder.append(", ");
                }
                builder.append("0x").append(Integer.toHexString(value));
            }
        }
        return builder.append(']').toString();
    }

    /** count strings, each a length byte and its UTF-8 bytes. */
    public static String[] parseStrings(int index, byte[] data, int count) {
        // Any string that runs past the end makes the whole result null, never a partial array.
        // For example, data {2,'h','i',1,'x'} with index 0 and count 2 gives ["hi", "x"]; with
        // count 3, the third length byte is missing and the result is null.
        String[] result = new String[count];
        for (int i = 0; i < count; i++) {
            if (data.length <= index) {
                return null;
            }
            int length = data[index++] & 0xFF;
            if (data.length < index + length) {
                return null;
            }
            result[i] = new String(data, index, length, StandardCharsets.UTF_8);
            index += length;
        }
        return result;
    }

    /**
     * Needs the count byte plus count * entryLength bytes after it. For example, with entryLength
     * 2 and a count byte of 3 at index 0, 7 bytes are needed, so 6 bytes give -1. A count of 0
     * gives 0, and the callers then return an empty list.
     */
    private static int count(int index, byte[] data, int entryLength) {
        if (data == null || data.length <= index) {
            return -1;
        }
        int count = data[index] & 0xFF;
        return data.length < index + 1 + count * entryLength ? -1 : count;
    }

    public static List<BatteryInfo> parseBatteryInfo(int index, byte[] data) {
        int count = count(index, data, 2);
        if (count < 0) {
            return null;
        }
        List<BatteryInfo> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each BatteryInfo reads its own 2 bytes from the offset it is given; with index 4,
            // entry 1 starts at 4 + 1 + 2 = 7.
            list.add(new BatteryInfo(index + 1 + i * 2, data));
        }
        return list;
    }

    public static List<BatteryInfo> parseBatteryInfoList(int index, byte[] data) {
        return parseBatteryInfo(index, data);
    }

    public static List<StatusInfo> parseStatusInfo(int index, byte[] data) {
        int count = count(index, data, 2);
        if (count < 0) {
            return null;
        }
        List<StatusInfo> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(new StatusInfo(index + 1 + i * 2, data));
        }
        return list;
    }

    public static List<StatusInfo> parseStatusInfoList(int index, byte[] data) {
        return parseStatusInfo(index, data);
    }

    /** min, max, current value and type, one byte each (BassEngineInfo.FULL_LENGTH). */
    public static BassEngineInfo parseBassEngineInfo(int index, byte[] data) {
        if (data == null || data.length < index + BassEngineInfo.FULL_LENGTH) {
            return null;
        }
        BassEngineInfo info = new BassEngineInfo();
        // The four values are stored as signed bytes, so a byte of 0x80 or above comes out
        // negative.
        info.setMinValue(data[index]);
        info.setMaxValue(data[index + 1]);
        info.setCurrentValue(data[index + 2]);
        info.setType(data[index + 3]);
        return info;
    }

    public static List<BassEngineInfo> parseMultiBassEngineInfo(int index, byte[] data) {
        int count = count(index, data, BassEngineInfo.FULL_LENGTH);
        if (count < 0) {
            return null;
        }
        List<BassEngineInfo> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // count() has already checked the whole block, so this inner length check always
            // passes and the list never holds null.
            list.add(parseBassEngineInfo(index + 1 + i * BassEngineInfo.FULL_LENGTH, data));
        }
        return list;
    }

    /** Each entry: a type byte and a 4-byte use time (UseTimeInfo). */
    public static List<UseTimeInfo> parseUseTimeInfo(int index, byte[] data) {
        // Each entry is 5 bytes, so a count of 2 needs index + 11 bytes.
        int count = count(index, data, 5);
        if (count < 0) {
            return null;
        }
        List<UseTimeInfo> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(new UseTimeInfo(index + 1 + i * 5, data));
        }
        return list;
    }

    public static List<UseTimeInfo> parseUseTimeList(int index, byte[] data) {
        return parseUseTimeInfo(index, data);
    }

    /** Each entry: feature id, then its status (as PollCommandManager.handleRecvSwitchFeature reads). */
    public static List<FeatureSwitchInfo> parseFeatureSwitchList(int index, byte[] data) {
        int count = count(index, data, 2);
        if (count < 0) {
            return null;
        }
        List<FeatureSwitchInfo> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // The id and status are kept as signed bytes, at offsets index + 1 + 2i and index + 2
            // + 2i.
            list.add(new FeatureSwitchInfo(data[index + 1 + i * 2], data[index + 2 + i * 2]));
        }
        return list;
    }

    /**
     * Each entry: selected flag, then the set-EQ layout (SetCommandManager.setEqInfo): min, max,
     * id, name length and UTF-8 name, band count, then a 2-byte frequency and a dB byte per band.
     */
    public static List<EqInfo> parseAllEqInfo(int index, byte[] data) {
        if (data == null || data.length <= index) {
            return null;
        }
        // Entries vary in size, so no total length can be checked up front. Each entry is 5 header
        // bytes, the name, a band-count byte and 3 bytes per band; a 3-byte name with 2 bands is
        // 15 bytes.
        int count = data[index++] & 0xFF;
        List<EqInfo> list = new ArrayList<>();
        try {
            for (int i = 0; i < count; i++) {
                EqInfo info = new EqInfo();
                info.setIsSelected(data[index++]);
                info.setMinValue(data[index++]);
                info.setMaxValue(data[index++]);
                info.setEqId(data[index++] & 0xFF);
                int nameLength = data[index++] & 0xFF;
                // Only the name length is checked explicitly. Reads of the fixed fields and the
                // bands that run past the end throw ArrayIndexOutOfBoundsException, which the
                // catch below turns into null.
                if (data.length < index + nameLength) {
                    return null;
                }
                info.setNameLength(nameLength);
                info.setName(new String(data, index, nameLength, StandardCharsets.UTF_8));
                index += nameLength;
                int bands = data[index++] & 0xFF;
                int[] frequency = new int[bands];
                int[] dbValue = new int[bands];
                for (int b = 0; b < bands; b++) {
                    frequency[b] = ProtocolUtil.readInt(data, index, 2, true);
                    // The dB byte is kept signed, so 0xFA gives -6.
                    dbValue[b] = data[index + 2];
                    index += 3;
                }
                info.setFrequency(frequency);
                info.setDbValue(dbValue);
                list.add(info);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            return null;
        }
        return list;
    }

    public static List<EqInfo> parseCustomEqList(int index, byte[] data) {
        return parseAllEqInfo(index, data);
    }

    public static PersonalizedNoiseReductionResult parsePersonalizedNoiseReduction(int index, byte[] data) {
        if (data == null || data.length <= index) {
            return null;
        }
        // Only the first byte at index is used; any further bytes are ignored.
        return new PersonalizedNoiseReductionResult(data[index]);
    }

    /** Each entry: device type, then fit status (CompactnessDetectionInfoSdk). */
    public static List<CompactnessDetectionInfoSdk> parseCompactnessList(int index, byte[] data) {
        int count = count(index, data, 2);
        if (count < 0) {
            return null;
        }
        List<CompactnessDetectionInfoSdk> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(new CompactnessDetectionInfoSdk(index + 1 + i * 2, data));
        }
        return list;
    }

    /** action byte, 4-byte unique id, 2-byte data length, then the data. */
    public static EarScanResult parseEarScanResult(int index, byte[] data) {
        // The fixed header is 7 bytes: 1 action byte, 4 id bytes and 2 length bytes. The data
        // length can only be checked once it has been read, so a second check follows.
        if (data == null || data.length < index + 7) {
            return null;
        }
        int action = data[index];
        int uniqueId = ProtocolUtil.readInt(data, index + 1, 4, true);
        int dataLength = ProtocolUtil.readInt(data, index + 5, 2, true);
        // For example, a declared length of 3 needs index + 10 bytes in total.
        if (data.length < index + 7 + dataLength) {
            return null;
        }
        byte[] result = new byte[dataLength];
        System.arraycopy(data, index + 7, result, 0, dataLength);
        return new EarScanResult(action, dataLength, uniqueId, result);
    }

    /**
     * A count byte, then per host: its 6-byte address, connection state, flag, name length and the
     * name bytes.
     */
    public static MultiConnectInformations parseMultiConnectInformations(String address, int index, byte[] data) {
        if (data == null || data.length <= index) {
            return null;
        }
        int count = data[index++] & 0xFF;
        List<MultiConnectInformationElement> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // The fixed part of each host is 9 bytes: 6 address bytes, state, flag and name
            // length. The name is checked separately, once its length is known.
            if (data.length < index + 9) {
                return null;
            }
            StringBuilder mac = new StringBuilder();
            for (int b = 0; b < 6; b++) {
                // Formatter writes a negative byte as its unsigned value, so 0xAB gives "AB".
                // Locale.US keeps the digits ASCII, and the bytes are joined with colons in the
                // order received.
                mac.append(b == 0 ? "" : ":").append(String.format(Locale.US, "%02X", data[index + b]));
            }
            int state = data[index + 6];
            int flag = data[index + 7];
            int nameLength = data[index + 8] & 0xFF;
            index += 9;
            if (data.length < index + nameLength) {
                return null;
            }
            // The name is kept as raw bytes and is not decoded here, unlike parseStrings.
            byte[] name = new byte[nameLength];
            System.arraycopy(data, index, name, 0, nameLength);
            index += nameLength;
            list.add(new MultiConnectInformationElement(mac.toString(), name, state, flag));
        }
        return new MultiConnectInformations(address, list);
    }

    public static MultiConnectInformations parseMultiConnectInfo(String address, int index, byte[] data) {
        return parseMultiConnectInformations(address, index, data);
    }
}
