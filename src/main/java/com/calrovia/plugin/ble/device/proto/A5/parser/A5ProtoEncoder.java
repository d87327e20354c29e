/*
 * Builds the byte packets that the phone sends to an A5-protocol pedometer, and converts between
 * device identifiers, time strings and reminder settings. Most packets are fixed-size arrays
 * filled by index behind a constant head byte; the auth and pairing packets are instead built as
 * hex text and decoded at the end. getUTCbytesForPedometer and getTimezoneCode are shared helpers
 * used by the user-info, auth and pairing packets, so a change to their output format changes all
 * of those packets. Every member is static and no mutable state is kept between calls.
 */
package com.calrovia.plugin.ble.device.proto.A5.parser;

import android.text.TextUtils;

import com.calrovia.plugin.ble.data.LSAppCategory;
import com.calrovia.plugin.ble.data.tracker.ATControlStatus;
import com.calrovia.plugin.ble.data.tracker.ATExerciseNotify;
import com.calrovia.plugin.ble.data.tracker.ATUserInfo;
import com.calrovia.plugin.ble.data.tracker.iot.ATIotControlSeq;
import com.calrovia.plugin.ble.data.tracker.setting.ATEncourageType;
import com.calrovia.plugin.ble.data.tracker.setting.ATGpsStatus;
import com.calrovia.plugin.ble.data.tracker.setting.ATMessageRemindType;
import com.calrovia.plugin.ble.data.tracker.setting.ATWeekDay;
import com.calrovia.plugin.ble.utils.ByteUtils;
import com.calrovia.plugin.ble.utils.CommonlyUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class A5ProtoEncoder {

    /**
     * Two hex characters appended as one byte; DEFAULT_PHONE_PLATFORM goes into the auth and
     * pairing packets, and DEFAULT_TIME_ZONE is the initial zone in getAuthResponseCommand, where
     * both branches overwrite it.
     */
    final public static String DEFAULT_PHONE_PLATFORM = "02";
    final public static String DEFAULT_TIME_ZONE = "08";



    /**
     * Defaults meant to feed getPedometerUserInfoByte: weight in kilograms, height in metres, and
     * a weekly step goal, so the Step branch there is the one taken.
     */
    public static ATUserInfo getDefaultPedometerUserInfo() {
        ATUserInfo userInfo = new ATUserInfo();
        userInfo.setWeight(60F);
        userInfo.setHeight(1.7F);
        userInfo.setTargetState(ATEncourageType.Step);
        userInfo.setWeekTargetSteps(100000);
        userInfo.setPreviousDeviceSteps(0);
        userInfo.setClearData(false);
        userInfo.setEnableHeartRateDetect(true);
        userInfo.setDisableDetectStartTime("08:00");
        userInfo.setDisableDetectEndTime("22:00");
        return userInfo;
    }

    /**
     * Returns null for null input; otherwise a 28-byte packet laid out as head, UTC seconds (1-4),
     * weight (5-8), height (9-12), goal type (13), goal value (14-17), reserved (18-20), clear
     * flag (21), reserved (22), heart-rate flag (23), then start hour and minute (24-25) and end
     * hour and minute (26-27).
     */
    public static byte[] getPedometerUserInfoByte(ATUserInfo userInfo) {
        byte[] cmd = null;
        if (userInfo == null)
            return cmd;

        cmd = new byte[28];
        cmd[0] = (byte) 0x50; //命令头 固定
        byte[] utcBytes = A5ProtoEncoder.getUTCbytesForPedometer();
        cmd[1] = utcBytes[0];
        cmd[2] = utcBytes[1];
        cmd[3] = utcBytes[2];
        cmd[4] = utcBytes[3];
        // Positive weights are clamped to 5..300, so 350 is sent as 300 and 2 as 5; zero or
        // negative weight writes the fixed four bytes of the else branch instead of a float.
        if (userInfo.getWeight() > 0) {
            float weight = userInfo.getWeight() > 300 ? 300 : userInfo.getWeight();
            weight = weight < 5 ? 5 : weight;
            String weightHexStr = ByteUtils.floatToHexString(weight);
            byte[] weightByte = ByteUtils.hexStringToBytes(weightHexStr);
            cmd[5] = weightByte[0];
            cmd[6] = weightByte[1];
            cmd[7] = weightByte[2];
            cmd[8] = weightByte[3];
        } else {
            cmd[5] = (byte) 0xFF;
            cmd[6] = (byte) 0x00;
            cmd[7] = (byte) 0x02;
            cmd[8] = (byte) 0x58;
        }
        // Same scheme for height in metres, clamped to 0.5..3; a non-positive height uses its own
        // fixed four bytes.
        if (userInfo.getHeight() > 0) {
            float height = userInfo.getHeight() > 3 ? 3 : userInfo.getHeight();
            height = height < 0.5 ? (float) 0.5 : height;
            String heightHexStr = ByteUtils.floatToHexString(height);
            byte[] heightByte = ByteUtils.hexStringToBytes(heightHexStr);
            cmd[9] = heightByte[0];
            cmd[10] = heightByte[1];
            cmd[11] = heightByte[2];
            cmd[12] = heightByte[3];
        } else {
            cmd[9] = (byte) 0xFE;
            cmd[10] = (byte) 0x00;
            cmd[11] = (byte) 0x00;
            cmd[12] = (byte) 0xAF;
        }
        // A null goal type is sent as 0, and then no branch below matches, so the goal bytes stay
        // 00 00 00 00.
        cmd[13] = (byte) (userInfo.getTargetState() == null ? 0 : userInfo.getTargetState().getValue());
        byte[] targetBytes = {0, 0, 0, 0};
        String targetHexStr = "";
        // Steps are written as an integer in 8 hex digits (100000 is 0x186A0), while calories,
        // distance and exercise amount are written as float bit patterns through floatToHexString.
        if (userInfo.getTargetState() == ATEncourageType.Step) {
            targetHexStr = ByteUtils.formatWithFixedLength(Long.toHexString(userInfo.getWeekTargetSteps()), 8);
        } else if (userInfo.getTargetState() == ATEncourageType.Calories) {
            targetHexStr = ByteUtils.floatToHexString(userInfo.getWeekTargetCalories());
        } else if (userInfo.getTargetState() == ATEncourageType.Distance) {
            targetHexStr = ByteUtils.floatToHexString(userInfo.getWeekTargetDistance());
        } else if (userInfo.getTargetState() == ATEncourageType.ExerciseAmount) {
            targetHexStr = ByteUtils.floatToHexString(userInfo.getWeekTargetExerciseAmount());
        }
        // An empty string from an unmatched goal type keeps the all-zero default instead of being
        // decoded.
        if (targetHexStr != null && targetHexStr.length() > 1)
            targetBytes = ByteUtils.hexStringToBytes(targetHexStr);
        cmd[14] = targetBytes[0];
        cmd[15] = targetBytes[1];
        cmd[16] = targetBytes[2];
        cmd[17] = targetBytes[3];
        cmd[18] = 0x00;
        cmd[19] = 0x00;
        cmd[20] = 0x00; //保留位
        cmd[21] = (byte) 0x00; //是否要数据清零;//0不清零,1清零
        if (userInfo.isClearData()) {
            cmd[21] = (byte) 0x01; //是否要数据清零;//0不清零,1清零
        }
        cmd[22] = 0x00; //保留位
        cmd[23] = (byte) 0x01; //string 目前情况 开机是否开启心率功能 (string[0]: 1开启，0不开启)
        if (!userInfo.isEnableHeartRateDetect())//不启用心率检测 0, 启用心率检测 1
        {
            cmd[23] = (byte) 0x00;
        }
        // Each "HH:mm" string becomes an hour byte and a minute byte; a null string or one without
        // a colon gives 0 for both.
        cmd[24] = (byte) A5ProtoEncoder.getTimeHourValue(userInfo.getDisableDetectStartTime());
        cmd[25] = (byte) A5ProtoEncoder.getTimeMinuteValue(userInfo.getDisableDetectStartTime());
        cmd[26] = (byte) A5ProtoEncoder.getTimeHourValue(userInfo.getDisableDetectEndTime());
        cmd[27] = (byte) A5ProtoEncoder.getTimeMinuteValue(userInfo.getDisableDetectEndTime());
        return cmd;
    }

    /**
     * 当前UTC时间（秒）转换为4字节
     */
    public static byte[] getUTCbytesForPedometer() {
        // Seconds since the epoch are turned into hex, padded to 8 digits and decoded, most
        // significant byte first; for example 1700000000 is 0x6553F100, which gives 65 53 F1 00.
        long seconds = Calendar.getInstance().getTimeInMillis() / 1000;
        String sh = ByteUtils.formatWithZero(Long.toHexString(seconds), 8);
        byte[] utcBytes = ByteUtils.decodeHex(sh.toCharArray());
        return utcBytes;
    }


    /**
     * Takes the text before the last colon, so "08:30" gives 8; text with no colon gives 0, and
     * non-numeric text throws NumberFormatException.
     */
    public static int getTimeHourValue(String timeStr) {
        int hour = 0;
        if (timeStr != null && timeStr.lastIndexOf(":") != -1)
            hour = Integer.parseInt(timeStr.substring(0, timeStr.lastIndexOf(":")));
        return hour;
    }

    /**
     * Takes the text after the last colon, so "08:30" gives 30; "8:" throws because an empty
     * string cannot be parsed.
     */
    public static int getTimeMinuteValue(String timeStr) {
        int minute = 0;
        if (timeStr != null && timeStr.lastIndexOf(":") != -1) {
            minute = Integer.parseInt(timeStr.substring(timeStr.lastIndexOf(":") + 1, timeStr.length()));
        }
        return minute;
    }

    /**
     * Derives six zone bounds from a maximum rate of 220 minus age, using truncating integer
     * percentages. For age 30 the maximum is 190, which gives 114 (60%), 133 (70%), 133, 161 (85%
     * of 190 is 161.5), 161 and 190. Slots 1 and 2 share the 70% value and slots 3 and 4 share the
     * 85% value.
     */
    public static int[] getHearRange(int age) {
        int maxHeartRegular = 220 - age;
        int[] heartRate = new int[6];
        int maxHeartRegularValue = 0;
        // 最大心率
        maxHeartRegularValue = maxHeartRegular;
        // 心率下限 轻度
        int value = maxHeartRegularValue * 60 / 100;
        heartRate[0] = value;
        // 心率上限 轻度
        value = maxHeartRegularValue * 70 / 100;
        heartRate[1] = value;

        // 心率下限 中度
        heartRate[2] = value;
        // 心率上限 中度
        value = maxHeartRegularValue * 85 / 100;

        //心率下限 重度
        heartRate[3] = value;
        //心率上限 重度
        heartRate[4] = value;
        //最大心率
        value = maxHeartRegularValue;
        heartRate[5] = value;

        return heartRate;

    }


    /**
     * The head hex comes before the body hex and the joined text is decoded as one string, so head
     * "7A" with body "01" becomes the two bytes 7A 01.
     */
    public static byte[] getNormalResponsePackage(String body, String head) {
        StringBuffer sb = new StringBuffer();
        sb.append(head).append(body);
        byte response[] = ByteUtils.decodeHex(sb.toString().toCharArray());
        return response;
    }


    /**
     * The layout is control type, success flag (1 or 0), request type, then the id bytes, or 8
     * zero bytes when there is no id. The buffer has room for 20 bytes and copyOf trims it to what
     * was written: 11 bytes with the zero id. seq must not be null.
     */
    public static byte[] getIotResponsePackage(boolean success, int controlType, ATIotControlSeq seq) {
        ByteBuffer buffer = ByteBuffer.allocate(1 + 1 + 1 + 8 + 9).order(ByteOrder.BIG_ENDIAN);
        buffer.put((byte) controlType);
        buffer.put(success ? (byte) 0x1 : (byte) 0x0);
        buffer.put((byte) seq.getRequestType());
        if (seq.getIdBytes() != null)
            buffer.put(seq.getIdBytes());
        else
            buffer.put(new byte[8]);
        return Arrays.copyOf(buffer.array(), buffer.position());
    }

    /**
     * 发送运动模式设置，心率模式/GPS，此处只是针对GPS的响应
     *
     * @param exerciseNotify
     * @return
     */
    public static byte[] formatSportNotifyConfirmPacket(ATExerciseNotify exerciseNotify, ATGpsStatus status) {
        // A null notification gives no packet.
        if (exerciseNotify == null)
            return null;

        // The 10-byte E1 packet carries the flag and one status byte. With flag 1 the status byte
        // is the GPS status, and Unavailable is used when status is null; any other flag sends 1.
        // Bytes 3-9 are zero.
        byte[] command = new byte[10];
        command[0] = (byte) 0xE1;
        command[1] = (byte) exerciseNotify.getFlag();
        if (exerciseNotify.getFlag() == 1) {
            if (status == null) {
                command[2] = (byte) ATGpsStatus.Unavailable.getGpsStatus();
            } else
                command[2] = (byte) status.getGpsStatus();
            for (int i = 0; i < 7; i++)
                command[3 + i] = 0x0;
        } else {
            command[2] = (byte) 1;
            for (int i = 0; i < 7; i++)
                command[3 + i] = 0x0;
        }
        return command;
    }

    /**
     * 随机码模式下，返回认证码数据
     *
     * @param head
     * @param randomChar
     * @return
     */
    public static byte[] getAuthResponseCommand(String head, String randomChar) {
        // The response is head, then 4 UTC bytes, then one zone byte, then the platform byte. When
        // randomChar is longer than two characters, the zone is the quarter-hour code from
        // getTimezoneCode, or "50" if that fails. Otherwise the zone is the whole-hour offset.
        String phonePlatform = DEFAULT_PHONE_PLATFORM;
        String timeZone = DEFAULT_TIME_ZONE;
        if (randomChar != null && randomChar.length() > 2) {
            timeZone = A5ProtoEncoder.getTimezoneCode(CommonlyUtils.getCurrentTimezoneOffset());
            if (timeZone == null || timeZone.length() == 0) {
                timeZone = "50";
            }
        } else {
            // Integer division truncates toward zero, so +5:30 gives 5. A negative offset keeps
            // its two's-complement low byte: -5 becomes "fffffffb", is formatted as "FFFFFFFB",
            // and is cut to "FB".
            int currentTimeZone = CommonlyUtils.getCurrentTimezoneOffsetInMillis() / (3600 * 1000);
            timeZone = String.format("%02X", Long.parseLong(Integer.toHexString(currentTimeZone), 16));
            if (timeZone != null && timeZone.length() > 2) {
                timeZone = timeZone.substring(timeZone.length() - 2, timeZone.length());
            }

        }
        //得到4字节表示的UTC时间
        String utcHex = ByteUtils.byte2hexString(A5ProtoEncoder.getUTCbytesForPedometer());

        StringBuffer sb = new StringBuffer();
        sb.append(head).append(utcHex).append(timeZone).append(phonePlatform);
        byte response[] = ByteUtils.decodeHex(sb.toString().toCharArray());
        return response;
    }

    /**
     * 手机能连接成功手环无随机码模式连接将会有一个随机码的返回，手机需要把返回的随机码后再次返回手环初认证
     *
     * @param head
     * @param randomChar
     * @return
     */
    public static byte[] getAuthResponseForRandomPairCommand(String head, int randomChar) {
        // head is not used. The result is randomChar formatted as hex and decoded, so 0x3C gives
        // the single byte 3C; values 0..255 give exactly one byte.
        StringBuffer sb = new StringBuffer();

        sb.append(String.format("%02X", randomChar));
        byte response[] = ByteUtils.decodeHex(sb.toString().toCharArray());
        return response;
    }


    /**
     * Reads the hours at index 4-5 and the minutes from index 7, which fits text shaped like
     * "GMT+05:30". The code is minutes/15 + 0x30 in lowercase hex: +05:30 gives 330/15 + 48 = 70,
     * so "46", and -05:00 gives -20 + 48 = 28, so "1c". Offsets below -12:00 go negative and
     * return null, and a parse failure also returns null.
     */
    public static String getTimezoneCode(String timeZoneStr) {
        if (timeZoneStr == null || timeZoneStr.length() == 0)
            return null;
        String timeZoneCode = null;
        try {
            boolean isNegative = timeZoneStr.contains("-");
            int hour = Integer.parseInt(timeZoneStr.substring(4, 6));
            int min = Integer.parseInt(timeZoneStr.substring(7));
            int value = 0;
            if (isNegative) {
                value = (0 - hour) * 60 + 0 - min;
            } else
                value = (hour * 60 + min);
            value = value / 15 + 0x30;
            if (value < 0)
                return null;
            timeZoneCode = Integer.toHexString(value);

            if (timeZoneCode.length() < 2)
                timeZoneCode = "0" + timeZoneCode;
        } catch (Exception e) {

        }

        return timeZoneCode;
    }

    /**
     * 生成计步器当前与手机交互的随机码
     *
     * @param randomCode 随机码
     * @param result     结果
     * @return
     */
    public static byte[] getRandomResultForRandomPairCommand(String randomCode, boolean result) {
        // The packet is 7B, then 0 for success or 1 for failure, then the bytes of randomCode in
        // the platform default charset; randomCode must not be null.
        byte[] rondomByte = randomCode.getBytes();
        byte[] command = new byte[2 + rondomByte.length];
        command[0] = (byte) 0x7b;
        command[1] = (byte) (result == true ? 0x0 : 0x1);
        System.arraycopy(rondomByte, 0, command, 0 + 2, command.length - 2);
        return command;
    }

    /**
     * Pairing confirmation: E3, result 00 or 01, 4 UTC bytes, zone code ("50" if unavailable),
     * platform, then weight and height floats. The clamping is the same as in the user-info
     * packet, but without its non-positive branch, so a weight of 0 is sent as 5.
     */
    public static byte[] getParingConfirmForRandomPairCommand(boolean result, float weight, float height) {
        String timeZone = A5ProtoEncoder.getTimezoneCode(CommonlyUtils.getCurrentTimezoneOffset());
        if (timeZone == null || timeZone.length() == 0) {
            timeZone = "50";
        }
        //得到4字节表示的UTC时间
        String utcHex = ByteUtils.byte2hexString(A5ProtoEncoder.getUTCbytesForPedometer());
        weight = weight > 300 ? 300 : weight;
        weight = weight < 5 ? 5 : weight;
        String weightHex = ByteUtils.floatToHexString(weight);
        height = height > 3 ? 3 : height;
        height = height < 0.5 ? (float) 0.5 : height;//最小0.5M
        String heightHex = ByteUtils.floatToHexString(height);
        StringBuffer sb = new StringBuffer();
        int commandHead = 0xE3;
        sb.append(Integer.toHexString(commandHead)).append(result ? "00" : "01").append(utcHex).append(timeZone).append(DEFAULT_PHONE_PLATFORM).append(weightHex).append(heightHex);
        byte response[] = ByteUtils.decodeHex(sb.toString().toCharArray());
        return response;
    }

    /**
     * 计步器~~控制当前功能模式
     *
     * @param status
     * @return
     */
    public static byte[] getPedometerControlStatusCommand(ATControlStatus status) {
        // 6-byte A9 packet with bytes 1-4 zero and the work status in byte 5; status must not be
        // null.
        byte[] command = null;
        command = new byte[6];
        command[0] = (byte) 0xA9;
        command[5] = (byte) status.getWorkStaus();
        return command;
    }

    /**
     * Splits the serial into its first 8 decimal digits and the rest, and writes each part as at
     * least 6 hex digits. For example "0000001200000034" gives 12 and 34, so "00000C000022". A
     * part above 0xFFFFFF widens the result, and bad digits log and return null.
     */
    public static String toDeviceIDWithSN(String sn) {
        if (sn == null || sn.length() < 16)
            return null;
        String deviceId = null;
        try {
            String first = sn.substring(0, 8);
            String second = sn.substring(8, sn.length());
            long id1 = Long.parseLong(first, 10);
            long id2 = Long.parseLong(second, 10);
            deviceId = String.format("%06X", id1) + String.format("%06X", id2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return deviceId;
    }

    /**
     * Inverse of toDeviceIDWithSN: 6 hex digits and the remainder, each written as 8 zero-padded
     * decimal digits, so "00000C000022" becomes "0000001200000034". The round trip holds while
     * each part fits in those widths.
     */
    public static String toDeviceSNWithID(String deviceId) {
        if (deviceId == null || deviceId.length() < 12)
            return null;
        String sn = null;
        try {
            String first = deviceId.substring(0, 6);
            String second = deviceId.substring(6, deviceId.length());
            long id1 = Long.parseLong(first, 16);
            long id2 = Long.parseLong(second, 16);
            sn = String.format("%08d", id1) + String.format("%08d", id2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sn;
    }

    /**
     * Returns null when the reported MAC equals the scanned MAC with its colons removed, ignoring
     * case, as with "a1b2c3d4e5f6" and "A1:B2:C3:D4:E5:F6"; otherwise returns the reported value
     * in upper case. Empty input also returns null.
     */
    public static String parseDeviceId(String infoMac, String scanMac) {
        if (TextUtils.isEmpty(infoMac) || TextUtils.isEmpty(scanMac))
            return null;
        String deviceId = null;
        //解析指令返回的deviceId如果和设备实际的mac一致，则使用默认的deviceId
        //解析指令返回的deviceID跟扫描到广播包解析出来的mac地址不一致,则返回该值。广播包含义见@{A5BroadcastAnalyze}.class
        try {
            if (infoMac.equalsIgnoreCase(scanMac.replace(":", "")))
                return deviceId;
            return infoMac.toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * Null and All both map to DefaultMessage; any category not listed maps to Unknown.
     */
    public static ATMessageRemindType toMessageRemindCmd(LSAppCategory type) {
        if (type == null)
            return ATMessageRemindType.DefaultMessage;
        switch (type) {
            case All:
                return ATMessageRemindType.DefaultMessage;
            case IncomingCall:
                return ATMessageRemindType.IncomingCall;
            case Sms:
                return ATMessageRemindType.Sms;
            case Wechat:
                return ATMessageRemindType.Wechat;
            case QQ:
                return ATMessageRemindType.QQ;
            case Facebook:
                return ATMessageRemindType.FaceBook;
            case Twitter:
                return ATMessageRemindType.Twitter;
            case Line:
                return ATMessageRemindType.Line;
            case Gmail:
                return ATMessageRemindType.Gmail;
            case KaKao:
                return ATMessageRemindType.Kakao;
            case WhatsApp:
                return ATMessageRemindType.WhatsApp;
            case SeWellness:
                return ATMessageRemindType.SeWellness;
            case Instagram:
                return ATMessageRemindType.Instagram;
            default:
                return ATMessageRemindType.Unknown;
        }
    }

    /**
     * 重复日提醒设置，计算重复日的值
     *
     * @param weekDays
     * @return
     */
    public static byte getReminderRepeatDay(List<ATWeekDay> weekDays) {
        // One bit per day, Monday in bit 0 through Sunday in bit 6, so Monday and Friday give
        // 0x11. Because days are ORed in, duplicates have no effect, and a null or empty list
        // gives 0.
        byte weekDay = 0x0;
        if (weekDays != null && weekDays.size() > 0) {
            for (ATWeekDay day : weekDays) {
                switch (day) {
                    case Monday:
                        weekDay = (byte) (weekDay | 0x01);
                        break;
                    case Tuesday:
                        weekDay = (byte) (weekDay | 0x02);
                        break;
                    case Wednesday:
                        weekDay = (byte) (weekDay | 0x04);
                        break;
                    case Thursday:
                        weekDay = (byte) (weekDay | 0x08);
                        break;
                    case Friday:
                        weekDay = (byte) (weekDay | 0x10);
                        break;
                    case Saturday:
                        weekDay = (byte) (weekDay | 0x20);
                        break;
                    case Sunday:
                        weekDay = (byte) (weekDay | 0x40);
                        break;
                }
            }
        }
        return weekDay;
    }

    /**
     * 计算两个时间点的时间差
     *
     * @param start
     * @param end
     * @return
     */
    public static int getMaxTimeValue(String start, String end) {
        // Difference in minutes, so "08:00" to "22:00" gives 840. There is no wrap past midnight,
        // so an earlier end gives a negative value, and a missing colon in either string gives 0.
        if (start != null && start.lastIndexOf(":") != -1 && end != null && end.lastIndexOf(":") != -1) {
            int startTime = getTimeHourValue(start) * 60 + getTimeMinuteValue(start);
            int endTime = getTimeHourValue(end) * 60 + getTimeMinuteValue(end);
            return endTime - startTime;
        }
        return 0;
    }


    public static byte[] getPedometerGpsStateCommand(boolean boopen) {
        // 10-byte A7 packet with 01 in byte 1, the on/off flag in byte 2, and zeros after that.
        byte[] command = new byte[10];
        command[0] = (byte) 0xa7;
        command[1] = 0x01;
        command[2] = boopen ? (byte) 1 : (byte) 0;
        return command;
    }
}
