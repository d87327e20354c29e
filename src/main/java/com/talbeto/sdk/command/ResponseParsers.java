/*
 * Turns raw device response frames into SDK beans, booleans, strings or untouched byte arrays.
 * Each static factory returns a new BufferedResponseProtocol subclass built with the byte 2 and a
 * per-response key byte; its parseResult override hands the frame to one parse method. Most parse
 * methods wrap the array in a little-endian ByteBuffer, jump past bytes 0 and 1, and read fields
 * strictly in frame order, masking bytes and shorts with 0xFF or 0xFFFF so they come out unsigned.
 * Some trailing fields are read only when the array is long enough, so older, shorter frames still
 * parse. When any other field is missing, ByteBuffer throws BufferUnderflowException instead of
 * returning a partial bean.
 */
package com.talbeto.sdk.command;

import android.os.Build;

import com.talbeto.sdk.FeatureSupport;
import com.talbeto.sdk.bean.TGBatteryInfo;
import com.talbeto.sdk.bean.TGBrightnessConfig;
import com.talbeto.sdk.bean.TGDeviceInfo;
import com.talbeto.sdk.bean.TGFindPhoneConfig;
import com.talbeto.sdk.bean.TGGpsInfo;
import com.talbeto.sdk.bean.TGGpsStatus;
import com.talbeto.sdk.bean.TGHeartRateMonitoringModeConfig;
import com.talbeto.sdk.bean.TGHeartRateRangeConfig;
import com.talbeto.sdk.bean.TGMtuInfo;
import com.talbeto.sdk.bean.TGNightModeConfig;
import com.talbeto.sdk.bean.TGNotDisturbConfig;
import com.talbeto.sdk.bean.TGPhysiologicalCycle;
import com.talbeto.sdk.bean.TGProfile;
import com.talbeto.sdk.bean.TGRaiseWristConfig;
import com.talbeto.sdk.bean.TGRealTimeData;
import com.talbeto.sdk.bean.TGRemindDrinking;
import com.talbeto.sdk.bean.TGSedentaryConfig;
import com.talbeto.sdk.bean.TGSpo2Config;
import com.talbeto.sdk.bean.TGSportStatus;
import com.talbeto.sdk.bean.TGStressConfig;
import com.talbeto.sdk.bean.TGSyncData;
import com.talbeto.sdk.bean.TGTargetConfig;
import com.talbeto.sdk.bean.TGUnitConfig;
import com.talbeto.sdk.bean.TGVersionInfo;
import com.talbeto.sdk.protocol.BaseProtocol.BufferedResponseProtocol;
import com.talbeto.sdk.util.DateUtils2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Factories for {@link BufferedResponseProtocol} parsers of device responses, grouped by
 * response type. Every factory creates a parser that is already bound to its response command key.
 */
public class ResponseParsers {

    // ---- Query responses ----------------------------------------------------

    public static BufferedResponseProtocol<TGSportStatus> sportStatusParser() {
        // Each call builds a new anonymous parser, so callers never share one instance between
        // requests.
        return new BufferedResponseProtocol<TGSportStatus>(
                (byte) 2, (byte) -90) {
            // BufferedResponseProtocol calls this hook with the response bytes; like every parser
            // here, it only forwards to the parse method that follows.
            @Override
            protected TGSportStatus parseResult(byte[] data) {
                return parseSportStatus(data);
            }

            // Index 2 is the sport type (0 to 255) and index 3 the GPS flag, so the frame needs at
            // least 4 bytes or get() throws BufferUnderflowException.
            protected TGSportStatus parseSportStatus(byte[] data) {
                ByteBuffer buffer = ByteBuffer.wrap(data);
                // Little-endian order matters only for multi-byte reads, but every buffer-based
                // parser sets it first so that later edits adding shorts or ints read correctly.
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                ((Buffer) buffer).position(2);
                TGSportStatus sportStatus = new TGSportStatus();
                sportStatus.setSportType(buffer.get() & 0xFF);
                // This compares the signed byte with 1, so only 0x01 gives true; 0x02 or 0xFF give
                // false.
                sportStatus.setNeedAppGpsData(buffer.get() == 0x01);
                return sportStatus;
            }
        };
    }

    public static BufferedResponseProtocol<TGSyncData> syncDataParser() {
        // Unlike most factories, this one passes a third constructor argument of 1 to
        // BufferedResponseProtocol.
        return new BufferedResponseProtocol<TGSyncData>(
                (byte) 2, (byte) -13, 1) {
            @Override
            protected TGSyncData parseResult(byte[] data) {
                return parseSyncData(data);
            }

            // Layout: total size as a 32-bit int at indexes 2 to 5, then six unsigned 16-bit
            // counts at 6 to 17, then an optional seventh count at 18 to 19.
            protected TGSyncData parseSyncData(byte[] data) {
                ByteBuffer buffer = ByteBuffer.wrap(data);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                ((Buffer) buffer).position(2);
                TGSyncData syncData = new TGSyncData();
                // This is read as a signed 32-bit value and, unlike the counts below, is not
                // masked.
                syncData.setTotalSize(buffer.getInt());
                // The mask widens the signed short to an unsigned int: bytes FF FF give getShort()
                // -1, and -1 & 0xFFFF is 65535.
                syncData.setActivityCount(buffer.getShort() & 0xFFFF);
                syncData.setGpsCount(buffer.getShort() & 0xFFFF);
                syncData.setSpo2Count(buffer.getShort() & 0xFFFF);
                syncData.setSwimCount(buffer.getShort() & 0xFFFF);
                syncData.setPressCount(buffer.getShort() & 0xFFFF);
                syncData.setHeartRateCount(buffer.getShort() & 0xFFFF);
                // After the six counts the position is 18, so the breath training count is read
                // only when the array holds at least 20 bytes; otherwise the bean keeps whatever
                // default it has. buffer.array() is the wrapped data array, so its length equals
                // data.length.
                if (buffer.position() + 2 <= buffer.array().length) {
                    syncData.setBreathTrainCount(buffer.getShort() & 0xFFFF);
                }
                return syncData;
            }
        };
    }

    public static BufferedResponseProtocol<TGBatteryInfo> batteryInfoParser() {
        // Unlike the other factories, this returns an instance of a named public class, so it can
        // also be created or extended directly.
        return new BatteryInfoParser();
    }

    public static BufferedResponseProtocol<TGDeviceInfo> deviceInfoParser() {
        return new BufferedResponseProtocol<TGDeviceInfo>((byte) 2, (byte) 1) {
            @Override
            protected TGDeviceInfo parseResult(byte[] data) {
                return parseDeviceInfo(data);
            }

            // Layout: an unsigned 16-bit id at indexes 2 to 3, then ten single-byte fields at 4 to
            // 13, which leaves the position at 14 before the optional tail.
            protected TGDeviceInfo parseDeviceInfo(byte[] data) {
                ByteBuffer buffer = ByteBuffer.wrap(data);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                ((Buffer) buffer).position(2);
                TGDeviceInfo deviceInfo = new TGDeviceInfo();
                deviceInfo.setId(buffer.getShort() & 0xFFFF);
                deviceInfo.setVersionCode(buffer.get() & 0xFF);
                deviceInfo.setRunMode(buffer.get() & 0xFF);
                deviceInfo.setBatteryStatus(buffer.get() & 0xFF);
                deviceInfo.setEnerge(buffer.get() & 0xFF);
                deviceInfo.setPairFlag(buffer.get() & 0xFF);
                deviceInfo.setRebootFlag(buffer.get() & 0xFF);
                // Only the byte value 0x01 yields true; every other value, including 0x02, yields
                // false.
                deviceInfo.setHasDetailVersion(buffer.get() == 0x01);
                deviceInfo.setBindConfirm(buffer.get() & 0xFF);
                deviceInfo.setPlatform(buffer.get() & 0xFF);
                deviceInfo.setResFlag(buffer.get() & 0xFF);
                // The protocol version needs indexes 14 and 15 (array length at least 16). The
                // nested check then reads the Bluetooth status at index 16 only if the array has
                // 17 bytes, so the status is never read without the version.
                if (buffer.position() + 2 <= buffer.array().length) {
                    deviceInfo.setProtocolVersion(buffer.getShort() & 0xFFFF);
                    if (buffer.position() + 1 <= buffer.array().length) {
                        deviceInfo.setBtStatus(buffer.get() & 0xFF);
                    }
                }
                return deviceInfo;
            }
        };
    }

    public static BufferedResponseProtocol<TGUnitConfig> unitConfigParser() {
        return new BufferedResponseProtocol<TGUnitConfig>(
                (byte) 2, (byte) 8) {
            @Override
            protected TGUnitConfig parseResult(byte[] data) {
                return parseUnitConfig(data);
            }

            // Seven single-byte settings sit back to back at indexes 2 to 8, each read as 0 to
            // 255, so the frame must hold at least 9 bytes.
            protected TGUnitConfig parseUnitConfig(byte[] data) {
                ByteBuffer buffer = ByteBuffer.wrap(data);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                ((Buffer) buffer).position(2);
                TGUnitConfig unitConfig = new TGUnitConfig();
                unitConfig.setDistance(buffer.get() & 0xFF);
                unitConfig.setWeight(buffer.get() & 0xFF);
                unitConfig.setTemp(buffer.get() & 0xFF);
                unitConfig.setStrideWalk(buffer.get() & 0xFF);
                unitConfig.setLanguage(buffer.get() & 0xFF);
                unitConfig.setTimeMode(buffer.get() & 0xFF);
                unitConfig.setStrideRun(buffer.get() & 0xFF);
                return unitConfig;
            }
        };
    }

    public static BufferedResponseProtocol<TGTargetConfig> targetConfigParser() {
        return new BufferedResponseProtocol<TGTargetConfig>(
                (byte) 2, (byte) -80) {
            @Override
            protected TGTargetConfig parseResult(byte[] data) {
                return parseTargetConfig(data);
            }

            protected TGTargetConfig parseTargetConfig(byte[] data) {
                ByteBuffer buffer = ByteBuffer.wrap(data);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                ((Buffer) buffer).position(2);
                TGTargetConfig targetConfig = new TGTargetConfig();
                // Index 2 is consumed only to move the position, so the step target starts at
                // index 3.
                buffer.get(); // skipped
                // Step, calorie and distance are read as signed 32-bit values without masking.
                targetConfig.setStep(buffer.getInt());
                targetConfig.setSleepHour(buffer.get() & 0xFF);
                targetConfig.setSleepMinute(buffer.get() & 0xFF);
                targetConfig.setCalorie(buffer.getInt());
                targetConfig.setDistance(buffer.getInt());
                // The fixed fields run from index 2 to 17: one skipped byte, step (int), sleep
                // hour and minute, calorie (int) and distance (int). Standing and workout times
                // are read only when the array holds at least 25 bytes.
                if (buffer.position() + 8 <= buffer.array().length) {
                    // Standing time comes from indexes 17 to 20 and workout time from 21 to 24; if
                    // either is absent both stay at the bean's defaults.
                    targetConfig.setStandingTime(buffer.getInt());
                    targetConfig.setWorkoutTime(buffer.getInt());
                }
                return targetConfig;
            }
        };
    }

    public static BufferedResponseProtocol<Boolean> onOffStatusParser() {
        return new BufferedResponseProtocol<Boolean>(
                (byte) 2, (byte) -14) {
            @Override
            protected Boolean parseResult(byte[] data) {
                return parseOnOffStatus(data);
            }

            // The length check means a frame with no byte at index 2 gives false instead of
            // throwing; otherwise only the value 1 gives true, so 0x01 maps to true and 0x02 to
            // false.
            protected Boolean parseOnOffStatus(byte[] data) {
                return data.length > 2 && (data[2] & 0xff) == 1;
            }
        };
    }

    public static BufferedResponseProtocol<TGMtuInfo> mtuInfoParser() {
        return new BufferedResponseProtocol<TGMtuInfo>(
                (byte) 2, (byte) -16) {
            @Override
            protected TGMtuInfo parseResult(byte[] data) {
                return parseMtuInfo(data);
            }

            // Reading starts at index 3, not 2, so index 2 is never read. Four unsigned 16-bit
            // values follow at 3 to 10, which means at least 11 bytes are needed; for example,
            // bytes F7 00 give a TX MTU of 247.
            protected TGMtuInfo parseMtuInfo(byte[] data) {
                ByteBuffer buffer = ByteBuffer.wrap(data);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                ((Buffer) buffer).position(3);
                TGMtuInfo mtuInfo = new TGMtuInfo();
                mtuInfo.setTxMtu(buffer.getShort() & 0xFFFF);
                mtuInfo.setRxMtu(buffer.getShort() & 0xFFFF);
                mtuInfo.setPhySpeed(buffer.getShort() & 0xFFFF);
                mtuInfo.setDleLength(buffer.getShort() & 0xFFFF);
                return mtuInfo;
            }
        };
    }

    public static BufferedResponseProtocol<TGVersionInfo> versionInfoParser() {
        return new BufferedResponseProtocol<TGVersionInfo>(
                (byte) 2, (byte) 17) {
            @Override
            protected TGVersionInfo parseResult(byte[] data) {
                return parseVersionInfo(data);
            }

            // Six one-byte algorithm versions occupy indexes 2 to 7. The detail version text
            // starts at index 8 and runs to the first 0x00 or 0xFF byte, or to the end of the
            // array.
            protected TGVersionInfo parseVersionInfo(byte[] data) {
                ByteBuffer buffer = ByteBuffer.wrap(data);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                ((Buffer) buffer).position(2);
                TGVersionInfo versionInfo = new TGVersionInfo();
                versionInfo.setSdkVersion(buffer.get() & 0xFF);
                versionInfo.setHrAlgorithmVersion(buffer.get() & 0xFF);
                versionInfo.setSleepAlgorithmVersion(buffer.get() & 0xFF);
                versionInfo.setStepAlgorithmVersion(buffer.get() & 0xFF);
                versionInfo.setGestureAlgorithmVersion(buffer.get() & 0xFF);
                versionInfo.setPcbAlgorithmVersion(buffer.get() & 0xFF);
                int length = 0;
                int offset = 8;
                // The scan works on the raw array, not the buffer. For a 14-byte frame with bytes
                // '1', '.', '2', 0x00 from index 8 on, the loop stops at index 11 with length 3.
                while (offset < data.length) {
                    if (data[offset] == 0 || data[offset] == (byte) 0xFF) {
                        break;
                    }
                    length++;
                    offset++;
                }
                // An 8-byte frame leaves length at 0 and gives an empty string. The String(byte[],
                // int, int) constructor decodes with the platform default charset.
                versionInfo.setDetailVersion(new String(data, 8, length));
                return versionInfo;
            }
        };
    }

    public static BufferedResponseProtocol<String> macAddressParser() {
        return new BufferedResponseProtocol<String>(
                (byte) 2, (byte) 4) {
            @Override
            protected String parseResult(byte[] data) {
                return parseMacAddress(data);
            }

            // Frames shorter than 8 bytes return a fixed all-zero address string instead of
            // throwing.
            protected String parseMacAddress(byte[] data) {
                if (data.length < 8) {
                    return "00:00:00:00:00:00";
                }
                // For a Byte argument, %02x prints the two's-complement value, so byte -79 prints
                // as b1; toUpperCase then turns a frame whose bytes 2 to 7 are 0A B1 ... into
                // "0A:B1:...".
                return String.format(Locale.getDefault(), "%02x:%02x:%02x:%02x:%02x:%02x",
                        data[2], data[3], data[4], data[5], data[6], data[7]).toUpperCase();
            }
        };
    }

    public static BufferedResponseProtocol<String> bluetoothAddressParser() {
        // This uses the same key byte, 4, as macAddressParser, but reads a later part of the
        // frame.
        return new BufferedResponseProtocol<String>(
                (byte) 2, (byte) 4) {
            @Override
            protected String parseResult(byte[] data) {
                return parseBluetoothAddress(data);
            }

            // The six address bytes come from indexes 8 to 13, so frames shorter than 14 bytes get
            // the all-zero placeholder.
            protected String parseBluetoothAddress(byte[] data) {
                if (data.length < 14) {
                    return "00:00:00:00:00:00";
                }
                return String.format(Locale.getDefault(), "%02x:%02x:%02x:%02x:%02x:%02x",
                        data[8], data[9], data[10], data[11], data[12], data[13]).toUpperCase();
            }
        };
    }

    public static BufferedResponseProtocol<Boolean> enabledStatusParser() {
        return new BufferedResponseProtocol<Boolean>(
                (byte) 2, (byte) -67) {
            @Override
            protected Boolean parseResult(byte[] data) {
                return parseEnabledStatus(data);
            }

            // The rule is the same as in the on/off parser: false for a short frame, true only
            // when byte 2 equals 1.
            protected Boolean parseEnabledStatus(byte[] data) {
                return data.length > 2 && (data[2] & 0xff) == 1;
            }
        };
    }

    public static BufferedResponseProtocol<Boolean> confirmStatusParser() {
        return new BufferedResponseProtocol<Boolean>(
                (byte) 2, (byte) -72) {
            @Override
            protected Boolean parseResult(byte[] data) {
                return parseConfirmStatus(data);
            }

            // False when index 2 is missing; true only for a byte value of 1.
            protected Boolean parseConfirmStatus(byte[] data) {
                return data.length > 2 && (data[2] & 0xff) == 1;
            }
        };
    }

    public static BufferedResponseProtocol<Boolean> acceptedStatusParser() {
        return new BufferedResponseProtocol<Boolean>(
                (byte) 2, (byte) -66) {
            @Override
            protected Boolean parseResult(byte[] data) {
                return parseAcceptedStatus(data);
            }

            // Here the accepted marker is 0xAA, not 1: a byte of 0xAA gives true, while 0x01 gives
            // false.
            protected Boolean parseAcceptedStatus(byte[] data) {
                return data.length > 2 && (data[2] & 0xff) == 0xAA;
            }
        };
    }

    public static BufferedResponseProtocol<TGBrightnessConfig> brightnessConfigParser() {
        return new BufferedResponseProtocol<TGBrightnessConfig>(
                (byte) 2, (byte) -68) {
            @Override
            protected TGBrightnessConfig parseResult(byte[] data) {
                return parseBrightnessConfig(data);
            }

            // Level is at index 2 and mode at index 3, both unsigned, so the frame needs at least
            // 4 bytes.
            protected TGBrightnessConfig parseBrightnessConfig(byte[] data) {
                ByteBuffer buffer = ByteBuffer.wrap(data);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                ((Buffer) buffer).position(2);
                TGBrightnessConfig brightnessConfig = new TGBrightnessConfig();
                brightnessConfig.setLevel(buffer.get() & 0xFF);
                brightnessConfig.setMode(buffer.get() & 0xFF);
                return brightnessConfig;
            }
        };
    }

    public static BufferedResponseProtocol<TGNightModeConfig> nightModeConfigParser() {
        return new BufferedResponseProtocol<TGNightModeConfig>(
                (byte) 2, (byte) -71) {
            @Override
            protected TGNightModeConfig parseResult(byte[] data) {
                return parseNightModeConfig(data);
            }

            protected TGNightModeConfig parseNightModeConfig(byte[] data) {
                ByteBuffer buffer = ByteBuffer.wrap(data);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                ((Buffer) buffer).position(2);
                TGNightModeConfig nightModeConfig = new TGNightModeConfig();
                // This compares the signed byte directly with 1, so only 0x01 turns the mode on.
                // Start hour, start minute, stop hour and stop minute follow at indexes 3 to 6.
                nightModeConfig.setOn(buffer.get() == 1);
                nightModeConfig.setStartHour(buffer.get() & 0xFF);
                nightModeConfig.setStartMinute(buffer.get() & 0xFF);
                nightModeConfig.setStopHour(buffer.get() & 0xFF);
                nightModeConfig.setStopMinute(buffer.get() & 0xFF);
                return nightModeConfig;
            }
        };
    }

    public static BufferedResponseProtocol<TGRemindDrinking> remindDrinkingParser() {
        return new BufferedResponseProtocol<TGRemindDrinking>(
                (byte) 2, (byte) -69) {
            @Override
            protected TGRemindDrinking parseResult(byte[] data) {
                return parseRemindDrinking(data);
            }

            protected TGRemindDrinking parseRemindDrinking(byte[] data) {
                ByteBuffer buffer = ByteBuffer.wrap(data);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                ((Buffer) buffer).position(2);
                TGRemindDrinking remindDrinking = new TGRemindDrinking();
                // The enable flag at index 2 is not stored on its own. It is held here until the
                // repeat byte has been read.
                boolean on = (buffer.get() & 0xFF) == 0xAA;
                remindDrinking.setStartHour(buffer.get() & 0xFF);
                remindDrinking.setStartMinute(buffer.get() & 0xFF);
                remindDrinking.setStopHour(buffer.get() & 0xFF);
                remindDrinking.setStopMinute(buffer.get() & 0xFF);
                // The on flag is ORed into bit 0 of the repeat mask. A repeat byte of 0x7E becomes
                // 0x7F when on and stays 0x7E when off. If the device already set bit 0, an off
                // flag does not clear it.
                int repeat = (buffer.get() & 0xFF) | (on ? 1 : 0);
                remindDrinking.setRepeat(repeat);
                // The interval is an unsigned short at indexes 8 to 9. The noon flag (true only
                // for 1) and noon times follow at 10 to 14, so the frame needs 15 bytes.
                remindDrinking.setInterval(buffer.getShort() & 0xFFFF);
                remindDrinking.setNoontimeOnOff((buffer.get() & 0xFF) == 1);
                remindDrinking.setNoontimeStartHour(buffer.get() & 0xFF);
                remindDrinking.setNoontimeStartMinute(buffer.get() & 0xFF);
                remindDrinking.setNoontimeStopHour(buffer.get() & 0xFF);
                remindDrinking.setNoontimeStopMinute(buffer.get() & 0xFF);
                return remindDrinking;
            }
        };
    }

    public static BufferedResponseProtocol<TGRealTimeData> realTimeDataParser() {
        return new BufferedResponseProtocol<TGRealTimeData>(
                (byte) 2, (byte) -96) {
            @Override
            protected TGRealTimeData parseResult(byte[] data) {
                return parseRealTimeData(data);
            }

            // Four signed 32-bit totals sit at indexes 2 to 17 and the heart rate is one unsigned
            // byte at index 18, so at least 19 bytes are required.
            protected TGRealTimeData parseRealTimeData(byte[] data) {
                ByteBuffer buffer = ByteBuffer.wrap(data);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                ((Buffer) buffer).position(2);
                TGRealTimeData realTimeData = new TGRealTimeData();
                realTimeData.setTotalSteps(buffer.getInt());
                realTimeData.setTotalCalories(buffer.getInt());
                realTimeData.setTotalDistances(buffer.getInt());
                realTimeData.setTotalActiveTime(buffer.getInt());
                realTimeData.setHeartRate(buffer.get() & 0xFF);
                return realTimeData;
            }
        };
    }

    public static BufferedResponseProtocol<TGFindPhoneConfig> findPhoneConfigParser() {
        return new BufferedResponseProtocol<TGFindPhoneConfig>(
                (byte) 2, (byte) -74) {
            @Override
            protected TGFindPhoneConfig parseResult(byte[] data) {
                return parseFindPhoneConfig(data);
            }

            protected TGFindPhoneConfig parseFindPhoneConfig(byte[] data) {
                ByteBuffer buffer = ByteBuffer.wrap(data);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                ((Buffer) buffer).position(2);
                TGFindPhoneConfig findPhoneConfig = new TGFindPhoneConfig();
                // Enabled only when byte 2 is 0xAA; the timeout at index 3 is read as 0 to 255.
                findPhoneConfig.setEnable((buffer.get() & 0xFF) == 0xAA);
                findPhoneConfig.setTimeout(buffer.get() & 0xFF);
                return findPhoneConfig;
            }
        };
    }

    public static BufferedResponseProtocol<TGProfile> profileParser() {
        return new BufferedResponseProtocol<TGProfile>(
                (byte) 2, (byte) -79) {
            @Override
            protected TGProfile parseResult(byte[] data) {
                return parseProfile(data);
            }

            // Layout: height byte at 2, unsigned 16-bit weight at 3 to 4, gender at 5, then a
            // birthday made of a 16-bit year at 6 to 7, a month at 8 and a day at 9.
            protected TGProfile parseProfile(byte[] data) {
                ByteBuffer buffer = ByteBuffer.wrap(data);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                ((Buffer) buffer).position(2);
                TGProfile profile = new TGProfile();
                profile.setHeight(buffer.get() & 0xFF);
                profile.setWeight(buffer.getShort() & 0xFFFF);
                profile.setGender(buffer.get() & 0xFF);
                // Java evaluates method arguments left to right, so the year, month and day reads
                // take the buffer bytes in frame order; moving these reads around would shift
                // every field.
                profile.setBirthday(DateUtils2.createDate(
                        buffer.getShort() & 0xFFFF,
                        buffer.get() & 0xFF,
                        buffer.get() & 0xFF));
                return profile;
            }
        };
    }

    public static BufferedResponseProtocol<TGHeartRateMonitoringModeConfig>
    heartRateMonitoringConfigParser() {
        return new BufferedResponseProtocol<TGHeartRateMonitoringModeConfig>(
                (byte) 2, (byte) -75) {
            @Override
            protected TGHeartRateMonitoringModeConfig parseResult(byte[] data) {
                return parseHeartRateMonitoringConfig(data);
            }

            // Mode at index 2, a range flag at 3 that is true only for 1, the start and stop hour
            // and minute at 4 to 7, and an interval byte at 8.
            protected TGHeartRateMonitoringModeConfig parseHeartRateMonitoringConfig(byte[] data) {
                ByteBuffer buffer = ByteBuffer.wrap(data);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                ((Buffer) buffer).position(2);
                TGHeartRateMonitoringModeConfig config = new TGHeartRateMonitoringModeConfig();
                config.setMode(buffer.get() & 0xFF);
                config.setHasRange((buffer.get() & 0xFF) == 1);
                config.setStartHour(buffer.get() & 0xFF);
                config.setStartMinute(buffer.get() & 0xFF);
                config.setStopHour(buffer.get() & 0xFF);
                config.setStopMinute(buffer.get() & 0xFF);
                config.setInterval(buffer.get() & 0xFF);
                return config;
            }
        };
    }

    public static BufferedResponseProtocol<TGHeartRateRangeConfig>
    heartRateRangeConfigParser() {
        return new BufferedResponseProtocol<TGHeartRateRangeConfig>(
                (byte) 2, (byte) -76) {
            @Override
            protected TGHeartRateRangeConfig parseResult(byte[] data) {
                return parseHeartRateRangeConfig(data);
            }

            protected TGHeartRateRangeConfig parseHeartRateRangeConfig(byte[] data) {
                ByteBuffer buffer = ByteBuffer.wrap(data);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                ((Buffer) buffer).position(2);
                TGHeartRateRangeConfig config = new TGHeartRateRangeConfig();
                ((Buffer) buffer).position(5);
                config.setMaxHr(buffer.get() & 0xFF);
                config.setRange1(buffer.get() & 0xFF);
                config.setRange2(buffer.get() & 0xFF);
                config.setRange3(buffer.get() & 0xFF);
                config.setRange4(buffer.get() & 0xFF);
                config.setRange5(buffer.get() & 0xFF);
                config.setMinHr(buffer.get() & 0xFF);
                config.setEnableMax((buffer.get() & 0xFF) == 1);
                config.setEnableMin((buffer.get() & 0xFF) == 1);
                return config;
            }
        };
    }

    public static BufferedResponseProtocol<TGNotDisturbConfig>
    notDisturbConfigParser() {
        return new BufferedResponseProtocol<TGNotDisturbConfig>(
                (byte) 2, (byte) -73) {
            @Override
            protected TGNotDisturbConfig parseResult(byte[] data) {
                return parseNotDisturbConfig(data);
            }

            protected TGNotDisturbConfig parseNotDisturbConfig(byte[] data) {
                ByteBuffer buffer = ByteBuffer.wrap(data);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                ((Buffer) buffer).position(2);
                TGNotDisturbConfig notDisturbConfig = new TGNotDisturbConfig();
                // On only for 0xAA at index 2, followed by start and stop hour and minute at 3 to
                // 6.
                notDisturbConfig.setOn((buffer.get() & 0xFF) == 0xAA);
                notDisturbConfig.setStartHour(buffer.get() & 0xFF);
                notDisturbConfig.setStartMinute(buffer.get() & 0xFF);
                notDisturbConfig.setStopHour(buffer.get() & 0xFF);
                notDisturbConfig.setStopMinute(buffer.get() & 0xFF);
                return notDisturbConfig;
            }
        };
    }

    public static BufferedResponseProtocol<TGRaiseWristConfig> raiseWristConfigParser() {
        return new BufferedResponseProtocol<TGRaiseWristConfig>(
                (byte) 2, (byte) -15) {
            @Override
            protected TGRaiseWristConfig parseResult(byte[] data) {
                return parseRaiseWristConfig(data);
            }

            protected TGRaiseWristConfig parseRaiseWristConfig(byte[] data) {
                ByteBuffer buffer = ByteBuffer.wrap(data);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                ((Buffer) buffer).position(2);
                TGRaiseWristConfig raiseWristConfig = new TGRaiseWristConfig();
                raiseWristConfig.setOn((buffer.get() & 0xFF) == 0xAA);
                // Index 3 is consumed only to advance the buffer, so the range flag is taken from
                // index 4 and the times from 5 to 8.
                buffer.get(); // skipped
                raiseWristConfig.setHasRange((buffer.get() & 0xFF) == 1);
                raiseWristConfig.setStartHour(buffer.get() & 0xFF);
                raiseWristConfig.setStartMinute(buffer.get() & 0xFF);
                raiseWristConfig.setStopHour(buffer.get() & 0xFF);
                raiseWristConfig.setStopMinute(buffer.get() & 0xFF);
                return raiseWristConfig;
            }
        };
    }

    public static BufferedResponseProtocol<TGSedentaryConfig> sedentaryConfigParser() {
        return new BufferedResponseProtocol<TGSedentaryConfig>(
                (byte) 2, (byte) -78) {
            @Override
            protected TGSedentaryConfig parseResult(byte[] data) {
                return parseSedentaryConfig(data);
            }

            // Start and stop times at indexes 2 to 5, an unsigned 16-bit interval at 6 to 7, a
            // repeat byte at 8, a noon flag that is true only for 1 at 9, and noon times at 10 to
            // 13.
            protected TGSedentaryConfig parseSedentaryConfig(byte[] data) {
                ByteBuffer buffer = ByteBuffer.wrap(data);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                ((Buffer) buffer).position(2);
                TGSedentaryConfig sedConfig = new TGSedentaryConfig();
                sedConfig.setStartHour(buffer.get() & 0xFF);
                sedConfig.setStartMinute(buffer.get() & 0xFF);
                sedConfig.setStopHour(buffer.get() & 0xFF);
                sedConfig.setStopMinute(buffer.get() & 0xFF);
                sedConfig.setInterval(buffer.getShort() & 0xFFFF);
                sedConfig.setRepeat(buffer.get() & 0xFF);
                sedConfig.setNoontimeOnOff((buffer.get() & 0xFF) == 1);
                sedConfig.setNoontimeStartHour(buffer.get() & 0xFF);
                sedConfig.setNoontimeStartMinute(buffer.get() & 0xFF);
                sedConfig.setNoontimeStopHour(buffer.get() & 0xFF);
                sedConfig.setNoontimeStopMinute(buffer.get() & 0xFF);
                return sedConfig;
            }
        };
    }

    public static BufferedResponseProtocol<TGPhysiologicalCycle> physiologicalCycleParser() {
        return new BufferedResponseProtocol<TGPhysiologicalCycle>(
                (byte) 2, (byte) -65) {
            @Override
            protected TGPhysiologicalCycle parseResult(byte[] data) {
                return parsePhysiologicalCycle(data);
            }

            protected TGPhysiologicalCycle parsePhysiologicalCycle(byte[] data) {
                ByteBuffer buffer = ByteBuffer.wrap(data);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                ((Buffer) buffer).position(2);
                TGPhysiologicalCycle physiologicalCycle = new TGPhysiologicalCycle();
                // The enable flag at index 2 is true only for 1. The last date is built from a
                // 16-bit year at 3 to 4, a month at 5 and a day at 6.
                physiologicalCycle.setEnable((buffer.get() & 0xFF) == 1);
                // Calendar.Builder exists only from API level O, so older devices use the
                // deprecated Date(year - 1900, month, day) constructor. Both take a zero-based
                // month, hence the - 1: a month byte of 3 becomes 2. Both give local midnight, and
                // left-to-right argument evaluation keeps the reads in frame order.
                @SuppressWarnings("deprecation")
                Date date = (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) ?
                        new Date(
                                (buffer.getShort() & 0xFFFF) - 1900,
                                buffer.get() - 1,
                                buffer.get()) :
                        new Calendar.Builder()
                        .setDate(buffer.getShort() & 0xFFFF, buffer.get() - 1, buffer.get())
                        .build()
                        .getTime();
                physiologicalCycle.setLastDate(date);
                // Duration, cycle length, the two reminder settings and the reminder hour and
                // minute take indexes 7 to 12, so the frame must hold 13 bytes.
                physiologicalCycle.setMenstrualDuration(buffer.get() & 0xFF);
                physiologicalCycle.setMenstrualCycleDays(buffer.get() & 0xFF);
                physiologicalCycle.setRemindMenstrual(buffer.get() & 0xFF);
                physiologicalCycle.setRemindOvulation(buffer.get() & 0xFF);
                physiologicalCycle.setRemindHour(buffer.get() & 0xFF);
                physiologicalCycle.setRemindMinute(buffer.get() & 0xFF);
                return physiologicalCycle;
            }
        };
    }

    public static BufferedResponseProtocol<TGSpo2Config> spo2ConfigParser() {
        return new BufferedResponseProtocol<TGSpo2Config>(
                (byte) 2, (byte) 18) {
            @Override
            protected TGSpo2Config parseResult(byte[] data) {
                return parseSpo2Config(data);
            }

            // The layout matches the heart-rate monitoring parser: mode at 2, a range flag at 3
            // (true only for 1), times at 4 to 7 and an interval at 8.
            protected TGSpo2Config parseSpo2Config(byte[] data) {
                ByteBuffer buffer = ByteBuffer.wrap(data);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                ((Buffer) buffer).position(2);
                TGSpo2Config config = new TGSpo2Config();
                config.setMode(buffer.get() & 0xFF);
                config.setHasRange((buffer.get() & 0xFF) == 1);
                config.setStartHour(buffer.get() & 0xFF);
                config.setStartMinute(buffer.get() & 0xFF);
                config.setStopHour(buffer.get() & 0xFF);
                config.setStopMinute(buffer.get() & 0xFF);
                config.setInterval(buffer.get() & 0xFF);
                return config;
            }
        };
    }

    public static BufferedResponseProtocol<FeatureSupport> featureSupportParser() {
        return new BufferedResponseProtocol<FeatureSupport>(
                (byte) 2, (byte) 2) {
            @Override
            protected FeatureSupport parseResult(byte[] data) {
                return parseFeatureSupport(data);
            }

            // The whole array, including bytes 0 and 1, goes to the FeatureSupport constructor,
            // which does all of the decoding.
            protected FeatureSupport parseFeatureSupport(byte[] data) {
                return new FeatureSupport(data);
            }
        };
    }

    public static BufferedResponseProtocol<TGGpsInfo> gpsInfoParser() {
        return new BufferedResponseProtocol<TGGpsInfo>(
                (byte) 2, (byte) -93) {
            @Override
            protected TGGpsInfo parseResult(byte[] data) {
                return parseGpsInfo(data);
            }

            // Error code at index 2, two signed 32-bit values at 3 to 6 and 7 to 10, the A-GPS
            // error code at 11, date fields at 12 to 16, then the start mode at 17 and the GNS
            // byte at 18.
            protected TGGpsInfo parseGpsInfo(byte[] data) {
                ByteBuffer buffer = ByteBuffer.wrap(data);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                ((Buffer) buffer).position(2);
                TGGpsInfo gpsInfo = new TGGpsInfo();
                gpsInfo.setErrCode(buffer.get() & 0xFF);
                gpsInfo.setFwVersion(buffer.getInt());
                gpsInfo.setAgpsInfo(buffer.getInt());
                gpsInfo.setAgpsErrorCode(buffer.get() & 0xFF);
                // The year byte is an offset, so a stored value n becomes 2000 + n. The month,
                // day, hour and minute bytes are passed without masking, in frame order, because
                // arguments are evaluated left to right.
                gpsInfo.setDate(DateUtils2.createDateTime(
                        buffer.get() + 2000,
                        buffer.get(), buffer.get(), buffer.get(), buffer.get()));
                gpsInfo.setStartMode(buffer.get() & 0xFF);
                gpsInfo.setGns(buffer.get() & 0xFF);
                return gpsInfo;
            }
        };
    }

    public static BufferedResponseProtocol<TGGpsStatus> gpsStatusParser() {
        return new BufferedResponseProtocol<TGGpsStatus>(
                (byte) 2, (byte) -91) {
            @Override
            protected TGGpsStatus parseResult(byte[] data) {
                return parseGpsStatus(data);
            }

            // Run status is one byte at index 2 and the valid hours an unsigned 16-bit value at 3
            // to 4, so 5 bytes are needed.
            protected TGGpsStatus parseGpsStatus(byte[] data) {
                ByteBuffer buffer = ByteBuffer.wrap(data);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                ((Buffer) buffer).position(2);
                TGGpsStatus gpsStatus = new TGGpsStatus();
                gpsStatus.setRunStatus(buffer.get() & 0xff);
                gpsStatus.setValidHours(buffer.getShort() & 0xffff);
                return gpsStatus;
            }
        };
    }

    public static BufferedResponseProtocol<TGStressConfig> stressConfigParser() {
        return new BufferedResponseProtocol<TGStressConfig>(
                (byte) 2, (byte) 19) {
            @Override
            protected TGStressConfig parseResult(byte[] data) {
                return parseStressConfig(data);
            }

            // The layout matches the SpO2 and heart-rate monitoring configs: mode, range flag,
            // four time bytes, then an interval byte at index 8.
            protected TGStressConfig parseStressConfig(byte[] data) {
                ByteBuffer buffer = ByteBuffer.wrap(data);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                ((Buffer) buffer).position(2);
                TGStressConfig config = new TGStressConfig();
                config.setMode(buffer.get() & 0xFF);
                config.setHasRange((buffer.get() & 0xFF) == 1);
                config.setStartHour(buffer.get() & 0xFF);
                config.setStartMinute(buffer.get() & 0xFF);
                config.setStopHour(buffer.get() & 0xFF);
                config.setStopMinute(buffer.get() & 0xFF);
                config.setInterval(buffer.get() & 0xFF);
                return config;
            }
        };
    }

    /**
     * Generic free-form byte payload. The parser returns its input unchanged so the callback can
     * interpret the payload itself.
     */
    public static BufferedResponseProtocol<byte[]> rawPayloadParser() {
        return new BufferedResponseProtocol<byte[]>(
                (byte) 2, (byte) 7) {
            @Override
            protected byte[] parseResult(byte[] data) {
                return parseRawPayload(data);
            }

            protected byte[] parseRawPayload(byte[] data) {
                // No copy is made, so the callback receives the same array object, with bytes 0
                // and 1 still at the front.
                return data;
            }
        };
    }

    /**
     * Free-form byte payload for command key 9, returned unchanged.
     */
    public static BufferedResponseProtocol<byte[]> rawDataParser() {
        return new BufferedResponseProtocol<byte[]>(
                (byte) 2, (byte) 9) {
            @Override
            protected byte[] parseResult(byte[] data) {
                return parseRawData(data);
            }

            protected byte[] parseRawData(byte[] data) {
                // As with the key 7 parser, the same array comes back with bytes 0 and 1 still
                // included, and no copy is made.
                return data;
            }
        };
    }

    /**
     * NUL-terminated string parser. The string starts at {@code data[2]} and extends to the
     * first zero or {@code 0xFF} byte.
     */
    public static BufferedResponseProtocol<String> nullTerminatedStringParser() {
        return new BufferedResponseProtocol<String>(
                (byte) 2, (byte) 6) {
            @Override
            protected String parseResult(byte[] data) {
                return parseNullTerminatedString(data);
            }

            // A frame holding 'A', 'B', 0x00 from index 2 on gives "AB". A 2-byte frame skips the
            // loop and gives an empty string. Decoding uses the platform default charset.
            protected String parseNullTerminatedString(byte[] data) {
                int start = 2, count = 0;
                while (start < data.length) {
                    if (data[start] == 0 || data[start] == (byte) 0xFF) break;
                    count++;
                    start++;
                }
                return new String(data, 2, count);
            }
        };
    }

    /**
     * Length-prefixed string parser: the length byte is {@code data[2]} and the string bytes
     * follow it.
     */
    public static BufferedResponseProtocol<String> lengthPrefixedStringParser() {
        return new BufferedResponseProtocol<String>(
                (byte) 2, (byte) -95) {
            @Override
            protected String parseResult(byte[] data) {
                return parseLengthPrefixedString(data);
            }

            protected String parseLengthPrefixedString(byte[] data) {
                // The mask makes the length 0 to 255, so 0x80 means 128 bytes, not -128. A length
                // byte of 5 decodes indexes 3 to 7. If fewer bytes follow, the String constructor
                // throws an IndexOutOfBoundsException, and a frame without index 2 throws
                // ArrayIndexOutOfBoundsException.
                return new String(data, 3, data[2] & 0xFF);
            }
        };
    }

    // ---- Battery parser -----------------------------------------------------

    public static class BatteryInfoParser extends BufferedResponseProtocol<TGBatteryInfo> {

        public BatteryInfoParser() {
            // Binds this parser to key byte 5, the same way the anonymous parsers pass their key
            // to the superclass.
            super((byte) 2, (byte) 5);
        }

        @Override
        protected TGBatteryInfo parseResult(byte[] data) {
            return parseBatteryInfo(data);
        }

        /**
         * Layout: type at 2, unsigned 16-bit voltage at 3 to 4, status at 5, level at 6, then the
         * last charge time as a 16-bit year at 7 to 8 and single bytes for month through second at
         * 9 to 13, which leaves the position at 14.
         */
        protected TGBatteryInfo parseBatteryInfo(byte[] data) {
            ByteBuffer buffer = ByteBuffer.wrap(data);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            ((Buffer) buffer).position(2);
            TGBatteryInfo batteryInfo = new TGBatteryInfo();
            batteryInfo.setType(buffer.get() & 0xFF);
            batteryInfo.setVoltage(buffer.getShort() & 0xFFFF);
            batteryInfo.setStatus(buffer.get() & 0xFF);
            batteryInfo.setLevel(buffer.get() & 0xFF);
            int year = buffer.getShort() & 0xFFFF;
            int month = buffer.get() & 0xFF;
            int day = buffer.get() & 0xFF;
            int hour = buffer.get() & 0xFF;
            int minute = buffer.get() & 0xFF;
            int second = buffer.get() & 0xFF;
            // An all-zero timestamp means no charging time is recorded
            Date lastChargingTime = (year == 0 && month == 0 && day == 0 && hour == 0
                    && minute == 0 && second == 0)
                    ? null
                    : DateUtils2.createDateTimeWithSeconds(year, month, day, hour, minute, second);
            // The value set here is null whenever all six time fields were zero.
            batteryInfo.setLastCharging(lastChargingTime);
            // The full flag at index 14 is read only when the array holds at least 15 bytes and is
            // true only for 1; otherwise the bean keeps its default.
            if (buffer.position() + 1 <= buffer.array().length) {
                batteryInfo.setFull((buffer.get() & 0xFF) == 1);
            }
            return batteryInfo;
        }
    }
}
