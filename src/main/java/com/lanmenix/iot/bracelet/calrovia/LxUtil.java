/*
 * Converts between the Calrovia tracker SDK's exercise records and the app's sport history model,
 * and holds byte, hex and MAC helpers for the BLE link. buildSportDetail is the main path: it
 * copies an ATExerciseData into a SportHistoryDetailDomain and attaches a GPS track and heart-rate
 * zone durations. The GPS track comes either from GpsUti or from binary GPS files that
 * parseGpsFile decodes and fillGpsTrack turns into JSON. toSportCode and toExerciseType map
 * between SDK exercise types and integer sport codes, falling back to reflection over the public
 * fields of SportUtil. The remaining static helpers share no state.
 */
package com.lanmenix.iot.bracelet.calrovia;

import com.calrovia.plugin.ble.LSBluetoothManager;
import com.calrovia.plugin.ble.data.tracker.ATExerciseData;
import com.calrovia.plugin.ble.data.tracker.ATExerciseHeartRate;
import com.calrovia.plugin.ble.data.tracker.ATExerciseType;
import com.calrovia.plugin.ble.data.tracker.config.ATTargetItem;
import com.lanmenix.iot.bracelet.contract.device.BraceletDeviceHelper;
import com.lanmenix.iot.bracelet.calrovia.bean.LSGpsBean;
import com.lanmenix.iot.bracelet.calrovia.bean.LSGpsItemBean;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.FloatUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SportUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.link.location.utils.GpsUti;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LxUtil {
    /**
     * Parses the hex text as an int and writes it back as four bytes, lowest first. For "1A2B" the
     * bytes are 2B 1A 00 00, then rendered by StringUtil.bytesToHex. Text above 7FFFFFFF makes
     * Integer.parseInt throw NumberFormatException.
     */
    public static String intHexToString(String paramStr) {
        int k = Integer.parseInt(paramStr, 16);
        byte[] arrayOfByte = new byte[4];
        arrayOfByte[3] = (byte) (k >> 24 & 0xFF);
        arrayOfByte[2] = (byte) (k >> 16 & 0xFF);
        arrayOfByte[1] = (byte) (k >> 8 & 0xFF);
        arrayOfByte[0] = (byte) (k & 0xFF);
        return StringUtil.bytesToHex(arrayOfByte);
    }

    /**
     * Explicit cases give fixed codes. toExerciseType maps each of them back to the same type, so
     * a round trip through both methods keeps these types.
     */
    public static int toSportCode(ATExerciseType type) {
        switch (type) {
            case Running:
                return 0;
            case Cycling:
                return 1;
            case Walking:
                return 2;
            case IndoorRunning:
                return 4;
            case Mountaineering:
                return 5;
            case Hiking:
                return 6;
            case SpinningBike:
                return 7;
            case Yoga:
                return 8;
            case Cricket:
                return 9;
            case IndoorCycling:
                return 10;
            case Elliptical:
                return 11;
            case AerobicSport12:
                return 12;
            case Basketball:
                return 13;
            case Football:
                return 14;
            case Pingpong:
                return 15;
            case Badminton:
                return 16;
            case IndoorWalk:
                return 17;
            case Boating:
                return 18;
            case FreeMovement:
                return 19;
            case Swimming:
                return 20;
            case OutdoorSwimming:
                return 21;
            case BodyBuilding:
                return 22;
            case AerobicSport:
                return 36;
            case Aerobics:
                return 75;
            case MindBody:
                return 71;
            case CoreTraining:
                return 72;
            default:
                // For other types, the enum name is compared case-insensitively with each public
                // SportUtil field name after its underscores are removed. The first match's static
                // int value is returned.
                String typeName = type.name().toLowerCase();
                try {
                    Field[] fields = SportUtil.class.getFields();
                    for (Field field : fields) {
                        if (typeName.equals(field.getName().replace("_", "").toLowerCase())) {
                            LogUtil.debugAndSave("sport getSportType" + field + "name" + typeName, LogPath.sportDir);
                            return field.getInt(null);
                        }
                    }
                    LogUtil.debugAndSave("sport getSportType failed name" + typeName, LogPath.sportDir);
                } catch (Exception e) {
                    LogUtil.debugAndSave("sport getSportType " + e.getMessage(), LogPath.sportDir);
                    e.printStackTrace();
                }
                // Reached when no field name matches or reflection throws, so unmatched types
                // become code 0, the same code as Running.
                return 0;
        }
    }

    /**
     * Reverses toSportCode for the listed codes. Other codes go through reflection, and anything
     * still unresolved becomes Running.
     */
    public static ATExerciseType toExerciseType(int paramInt) {
        ATExerciseType aTExerciseType;

        switch (paramInt) {
            case 0:
                aTExerciseType = ATExerciseType.Running;
                break;
            case 1:
                aTExerciseType = ATExerciseType.Cycling;
                break;
            case 2:
                aTExerciseType = ATExerciseType.Walking;
                break;
            case 4:
                aTExerciseType = ATExerciseType.IndoorRunning;
                break;
            case 5:
                aTExerciseType = ATExerciseType.Mountaineering;
                break;
            case 6:
                aTExerciseType = ATExerciseType.Hiking;
                break;
            case 7:
                aTExerciseType = ATExerciseType.SpinningBike;
                break;
            case 8:
                aTExerciseType = ATExerciseType.Yoga;
                break;
            case 9:
                aTExerciseType = ATExerciseType.Cricket;
                break;
            case 10:
                aTExerciseType = ATExerciseType.IndoorCycling;
                break;
            case 11:
                aTExerciseType = ATExerciseType.Elliptical;
                break;
            case 12:
                aTExerciseType = ATExerciseType.AerobicSport12;
                break;
            case 13:
                aTExerciseType = ATExerciseType.Basketball;
                break;
            case 14:
                aTExerciseType = ATExerciseType.Football;
                break;
            case 15:
                aTExerciseType = ATExerciseType.Pingpong;
                break;
            case 16:
                aTExerciseType = ATExerciseType.Badminton;
                break;
            case 17:
                aTExerciseType = ATExerciseType.IndoorWalk;
                break;
            case 18:
                aTExerciseType = ATExerciseType.Boating;
                break;
            case 19:
                aTExerciseType = ATExerciseType.FreeMovement;
                break;
            case 20:
                aTExerciseType = ATExerciseType.Swimming;
                break;
            case 21:
                aTExerciseType = ATExerciseType.OutdoorSwimming;
                break;
            case 22:
                aTExerciseType = ATExerciseType.BodyBuilding;
                break;
            case 36:
                aTExerciseType = ATExerciseType.AerobicSport;
                break;
            case 71:
                aTExerciseType = ATExerciseType.MindBody;
                break;
            case 72:
                aTExerciseType = ATExerciseType.CoreTraining;
                break;
            case 75:
                aTExerciseType = ATExerciseType.Aerobics;
                break;
            default:
                // Unknown code: look up a SportUtil constant with this value and match its name to an exercise type
                try {
                    Field[] fields = SportUtil.class.getFields();
                    for (Field field : fields) {
                        // Only static int fields take part. The first field holding this value
                        // wins, even if a later field with the same value would have matched an
                        // enum name.
                        if (field.getType() == int.class && field.getInt(null) == paramInt) {
                            String typeName = field.getName().replace("_", "").toLowerCase();
                            for (ATExerciseType exerciseType : ATExerciseType.values()) {
                                if (exerciseType.name().equalsIgnoreCase(typeName)) {
                                    LogUtil.debugAndSave("sport getSportType" + paramInt + "name" + exerciseType.name(), LogPath.sportDir);
                                    return exerciseType;
                                }
                            }
                        }
                    }
                    LogUtil.debugAndSave("sport getSportType failed type" + paramInt, LogPath.sportDir);
                } catch (Exception e) {
                    LogUtil.debugAndSave("sport getSportType " + e.getMessage(), LogPath.sportDir);
                    e.printStackTrace();
                }
                // Also reached after a reflection exception, so callers never get null back.
                aTExerciseType = ATExerciseType.Running;
                break;
        }
        return aTExerciseType;
    }

    /**
     * Returns null only when aTExerciseData is null. bleDevice must be non-null, because its MAC
     * and capability are read without a check. map is the pre-parsed GPS data keyed by record id;
     * pass null to read and delete the GPS files on disk instead.
     */
    public static SportHistoryDetailDomain buildSportDetail(long sportTime, ATExerciseData aTExerciseData, ATExerciseHeartRate aTExerciseHeartRate, BleDevice bleDevice, Map<Integer, LSGpsBean> map) {
        String startTime;
        Map<Integer, LSGpsBean> gpsData;
        if (aTExerciseData == null) {
            return null;
        }
        LogUtil.debugAndSave("" + aTExerciseData.toString(), LogPath.sportDir);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The SDK gives start and stop times in seconds, so they are scaled to milliseconds. They
        // are formatted in the device's default time zone, e.g. 1700000000 becomes a "yyyy-MM-dd
        // HH:mm:ss" string.
        startTime = sdf.format(aTExerciseData.getStartUtc() * 1000L);
        SportHistoryDetailDomain sportHistoryDetailDomain = new SportHistoryDetailDomain();
        String mac = bleDevice.getMac();
        DeviceCapability deviceCapability = bleDevice.getmDeviceCapability();
        int swimmingPosture = 0;
        // Devices with no capability info, or without GPS support, take their track from GpsUti,
        // which decides isLocus. In the GPS branch, isLocus is set only when fillGpsTrack finds a
        // non-empty track.
        if (deviceCapability == null || !deviceCapability.isGpsSupported) {
            if (GpsUti.consumeMatchingGpsEntry(sportTime, sportHistoryDetailDomain, mac)) {
                sportHistoryDetailDomain.setIsLocus(1);
            } else {
                sportHistoryDetailDomain.setIsLocus(0);
            }
        } else {
            // With no map supplied, every file starting with "GPS" under the calrovia folder is
            // parsed and merged. When two files hold the same id, the later file in listing order
            // wins.
            if (map == null) {
                gpsData = new HashMap<>();
                File calroviaDir = new File(LogPath.rootDir + "/calrovia");
                if (calroviaDir.exists()) {
                    File[] listFiles = calroviaDir.listFiles();
                    if (listFiles != null) {
                        for (File file : listFiles) {
                            String name = file.getName();
                            LogUtil.debugAndSave("getSportHistoryDetailDomainBySp: calrovia 子文件" + name, LogPath.sportDir);
                            if (name.startsWith("GPS")) {
                                Map<Integer, LSGpsBean> fileGpsData = parseGpsFile(file);
                                if (fileGpsData != null) {
                                    gpsData.putAll(fileGpsData);
                                }
                                // Every matching file is deleted once read, even when parseGpsFile
                                // returned null, so its data cannot be read again. parseGpsFile
                                // throws on a file of 1 to 23 bytes, and then this delete and the
                                // rest of the loop are skipped.
                                file.delete();
                            }
                        }
                    }
                } else {
                    LogUtil.debugAndSave("getSportHistoryDetailDomainBySp: calrovia 文件目录不存在", LogPath.sportDir);
                }
            } else {
                gpsData = map;
            }
            LogUtil.debugAndSave("getSportHistoryDetailDomainBySp: gpsDataMap.size=" + gpsData.size(), LogPath.sportDir);
            // An empty map skips the lookup, leaving gps unset.
            if (gpsData.size() > 0) {
                fillGpsTrack(gpsData, aTExerciseData, sportHistoryDetailDomain);
            }
        }
        sportHistoryDetailDomain.setSourceMac(mac);
        sportHistoryDetailDomain.setSourceType(2);
        sportHistoryDetailDomain.setUserId(BusImpl.getInstance().getUserId());
        sportHistoryDetailDomain.setNumCalories((int) aTExerciseData.getCalories());
        sportHistoryDetailDomain.setDistance(aTExerciseData.getDistance());
        sportHistoryDetailDomain.setSteps(aTExerciseData.getStep());
        sportHistoryDetailDomain.setTotalSeconds(aTExerciseData.getTime());
        sportHistoryDetailDomain.setDatetime(startTime);
        // The formatted start time also serves as the record's data id, so two sessions starting
        // in the same second get the same id.
        sportHistoryDetailDomain.setDataId(startTime);
        sportHistoryDetailDomain.setStartTime(startTime);
        sportHistoryDetailDomain.setEndTime(sdf.format(aTExerciseData.getStopUtc() * 1000L));

        // Only the first target item's state is checked. When it is false, sportGoalAchieved is
        // left unset.
        if (aTExerciseData.getTargetItems() != null && !aTExerciseData.getTargetItems().isEmpty() && ((ATTargetItem) aTExerciseData.getTargetItems().get(0)).isState()) {
            sportHistoryDetailDomain.setSportGoalAchieved("reach the goal");
        }
        sportHistoryDetailDomain.setType(toSportCode(aTExerciseData.getCategory()));
        sportHistoryDetailDomain.setStepRate(aTExerciseData.getAvgStepFrequency());
        sportHistoryDetailDomain.setStepRange(SportUtil.getStepStride(aTExerciseData.getDistance(), aTExerciseData.getStep()));
        sportHistoryDetailDomain.setAvgPace(SportUtil.getBandAvgPace(aTExerciseData.getTime(), aTExerciseData.getDistance()) + "");
        sportHistoryDetailDomain.setAvgSpeed(Double.parseDouble(aTExerciseData.getAvgSpeed() + ""));
        // Must run after setDatetime, because the weekday is computed from the stored datetime
        // string.
        sportHistoryDetailDomain.setDayOfWeek(SportUtil.getWeek(sportHistoryDetailDomain.getDatetime()));
        sportHistoryDetailDomain.setMaxHrValue(aTExerciseData.getMaxHeartRate());
        sportHistoryDetailDomain.setAvgHrValue(aTExerciseData.getAvgHeartRate());
        sportHistoryDetailDomain.setMaxStepRate(aTExerciseData.getMaxStepFrequency());
        // The device's stroke value 1 becomes 0 and 0 becomes -1; any other value is stored as it
        // is.
        switch (aTExerciseData.getMainStroke()) {
            case 1:
                swimmingPosture = 0;
                break;
            case 0:
                swimmingPosture = -1;
                break;
            default:
                swimmingPosture = aTExerciseData.getMainStroke();
                break;
        }
        sportHistoryDetailDomain.setSwimmingPosture(swimmingPosture);
        // For both swimming types, the swim distance replaces the general distance set above.
        if (aTExerciseData.getCategory().equals(ATExerciseType.Swimming) || aTExerciseData.getCategory().equals(ATExerciseType.OutdoorSwimming)) {
            sportHistoryDetailDomain.setDistance(aTExerciseData.getSwimDistance());
        }
        sportHistoryDetailDomain.setAverageSWOLF(aTExerciseData.getAvgSwolf());
        sportHistoryDetailDomain.setTrips(aTExerciseData.getNumOfSwimming());
        if (aTExerciseHeartRate != null) {
            if (aTExerciseHeartRate.getHeartRates() != null && aTExerciseHeartRate.getHeartRates().size() > 0) {
                sportHistoryDetailDomain.setHeartRates(aTExerciseHeartRate.getHeartRates().toString());
            }
            LogUtil.debugAndSave("sport getHeartRateDetails offset:" + GsonUtil.toJson(aTExerciseHeartRate), LogPath.sportDir);
            // The sample spacing comes from the SDK's offset field. Only min and the five zone
            // durations (indices 1 to 6) are used; max and average still come from the exercise
            // summary.
            int[] hrZones = computeHeartRateZones(aTExerciseHeartRate.getHeartRates(), aTExerciseHeartRate.getOffset());
            // computeHeartRateZones returns null for a null or empty list, which leaves these
            // fields unset.
            if (hrZones != null && hrZones.length >= 7) {
                sportHistoryDetailDomain.setMinHrValue(hrZones[1]);
                sportHistoryDetailDomain.setExtremeSeconds(hrZones[2]);
                sportHistoryDetailDomain.setAnaerobicSeconds(hrZones[3]);
                sportHistoryDetailDomain.setAerobicSeconds(hrZones[4]);
                sportHistoryDetailDomain.setBurnFatSeconds(hrZones[5]);
                sportHistoryDetailDomain.setWarmupSeconds(hrZones[6]);
            }
        }
        // Sets the same summary average again, so the stored average always comes from the SDK
        // summary and not from the sample list.
        sportHistoryDetailDomain.setAvgHrValue(aTExerciseData.getAvgHeartRate());
        return sportHistoryDetailDomain;
    }

    /**
     * Looks up the GPS record whose id equals the session's start UTC in seconds, and stores its
     * points as JSON on the domain.
     */
    private static void fillGpsTrack(Map<Integer, LSGpsBean> map, ATExerciseData aTExerciseData, SportHistoryDetailDomain sportDetailDomain) {
        long startUtc = aTExerciseData.getStartUtc();
        // startUtc is cast to int to match the int record ids written by parseGpsFile.
        LSGpsBean lSGpsBean = map.get((int) startUtc);
        LogUtil.debugAndSave("startUtc" + startUtc, LogPath.sportDir);
        if (lSGpsBean != null) {
            List<LSGpsItemBean> list = lSGpsBean.gpsItemList;
            ArrayList<Double[]> arrayList = new ArrayList<>();
            for (LSGpsItemBean next : list) {
                double latitude = next.latitude;
                double longitude = next.longitude;
                float speed = (float) next.speed;
                float pace = 0.0f;
                if (speed != 0.0f) {
                    // Pace is seconds per unit distance at the point's speed, rounded to two
                    // decimals. For speed 10.0 it is 3600 / 10 = 360.0. A speed of 0 keeps pace at
                    // 0.
                    pace = FloatUtil.round(1.0f / speed * 3600.0f, 2);
                }
                int kmFlag = next.kmFlag;
                // Each point is stored as [pace, latitude, longitude, kmFlag], all as doubles, so
                // the JSON is an array of four-number arrays.
                arrayList.add(new Double[]{(double) pace, latitude, longitude, (double) kmFlag});
            }
            sportDetailDomain.setGps(GsonUtil.toJson(arrayList));
            // A record with no points still gets an empty "[]" gps string, but isLocus is not
            // changed.
            if (arrayList.size() > 0) {
                sportDetailDomain.setIsLocus(1);
            }
        }
    }

    /**
     * Returns {max, min, extreme s, anaerobic s, aerobic s, fat-burn s, warm-up s, average}, or
     * null for a null or empty list. Each zone's seconds are its sample count times
     * sampleInterval, the spacing between samples.
     */
    public static int[] computeHeartRateZones(List<Integer> list, int sampleInterval) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        int[] zones = new int[8];

        // Age is the current calendar year minus the year held in the user info. A zero or future
        // year is clamped to age 1, so the percentages use at most 219.
        int age = Calendar.getInstance().get(Calendar.YEAR) - BraceletDeviceHelper.getUserInfoDomain().getYear();
        if (age <= 0) {
            age = 1;
        }
        // Zone limits are floors of 85/75/60/50/35 percent of 220 minus age. For age 30,
        // maxHr = 190, giving 161, 142, 114, 95 and 66.
        float maxHr = 220 - age;
        double extremeHr = Math.floor(0.85f * maxHr);
        double anaerobicHr = Math.floor(0.75f * maxHr);//mAnaerobicHr
        double aerobicHr = Math.floor(0.6f * maxHr);
        double fatBurnHr = Math.floor(0.5f * maxHr); //mFatExceHr
        double warmUpHr = Math.floor(0.35f * maxHr);
        LogUtil.debugAndSave("limitHr=" + extremeHr + "  anaerobicHr=" + anaerobicHr + "  aerobicHr=" + aerobicHr + " fatExceHr=" + fatBurnHr + "  normalHr=" + warmUpHr, LogPath.sportDir);
        int minHr = -1;
        int extremeCount = 0;
        zones[0] = 0;
        zones[1] = -1;
        int nonZeroCount = 0;
        int nonZeroSum = 0;
        int warmUpCount = 0;
        int fatBurnCount = 0;
        int aerobicCount = 0;
        int anaerobicCount = 0;
        // Each sample counts toward at most one zone, checked from the highest limit down. Values
        // below the warm-up limit, zeros included, count toward no zone.
        for (Integer next : list) {
            LogUtil.debugAndSave("hrItem:" + next, LogPath.sportDir);
            if (next.intValue() > zones[0]) {
                zones[0] = next.intValue();
            }
            // minHr starts at -1 as a "not yet set" marker, so the first sample always becomes the
            // minimum. A sample of 0 can become the minimum even though the average skips it.
            if (minHr == -1 || next.intValue() < minHr) {
                zones[1] = next.intValue();
                minHr = next.intValue();
            }
            if (((double) next.intValue()) > extremeHr) {
                extremeCount++;
            } else if (((double) next.intValue()) > anaerobicHr) {
                anaerobicCount++;
            } else if (((double) next.intValue()) > aerobicHr) {
                aerobicCount++;
            } else if (((double) next.intValue()) > fatBurnHr) {
                fatBurnCount++;
            } else if (((double) next.intValue()) >= warmUpHr) {
                warmUpCount++;
            }
            // The average uses only non-zero samples, with integer division. For age 30, samples
            // [100, 150, 0] and interval 10 give {150, 0, 0, 10, 0, 10, 0, 125}.
            if (next.intValue() != 0) {
                nonZeroCount++;
                nonZeroSum += next.intValue();
            }
        }
        // Converts sample counts to seconds. Three extreme samples at interval 5 give 15 seconds.
        zones[2] = multiplyIfNonZero(extremeCount, sampleInterval);
        zones[3] = multiplyIfNonZero(anaerobicCount, sampleInterval);
        zones[4] = multiplyIfNonZero(aerobicCount, sampleInterval);
        zones[5] = multiplyIfNonZero(fatBurnCount, sampleInterval);
        zones[6] = multiplyIfNonZero(warmUpCount, sampleInterval);
        // With no non-zero samples the sum stays 0, so the average is 0 and no division by zero
        // happens.
        if (nonZeroCount != 0) {
            nonZeroSum /= nonZeroCount;
        }
        zones[7] = nonZeroSum;
        return zones;
    }

    /**
     * Gives the same result as value * multiplier in every case, including int overflow, since
     * zero times anything is zero.
     */
    private static int multiplyIfNonZero(int value, int multiplier) {
        if (value != 0) {
            return value * multiplier;
        }
        return value;
    }

    /**
     * Returns null for null or empty input. Letters of either case are accepted because the text
     * is upper-cased first; "0aFF" gives bytes 0A FF.
     */
    public static byte[] hexToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        String hexUpperCase = hexString.toUpperCase();
        // The byte count is half the length rounded down, so with an odd length the last character
        // is ignored.
        int length = hexUpperCase.length() / 2;
        char[] charArray = hexUpperCase.toCharArray();
        byte[] result = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // The first character of each pair becomes the high four bits and the second the low
            // four bits.
            result[i] = (byte) (hexCharToByte(charArray[pos]) << 4 | hexCharToByte(charArray[pos + 1]));
        }
        return result;
    }

    /**
     * Returns the digit's position in "0123456789ABCDEF", so it expects an upper-case hex digit;
     * callers such as hexToBytes upper-case first.
     */
    public static byte hexCharToByte(char hexChar) {
        String hexDigits = "0123456789ABCDEF";
        return (byte) hexDigits.indexOf(hexChar);
    }

    /**
     * Joins the arrays in argument order into a new array whose length is the sum of theirs. With
     * no arguments it returns an empty array.
     */
    public static byte[] concatBytes(byte[]... byteArrays) {
        int totalLength = 0;
        for (byte[] byteArray : byteArrays) {
            totalLength += byteArray.length;
        }
        byte[] mergedArray = new byte[totalLength];
        int position = 0;
        for (byte[] byteArray : byteArrays) {
            System.arraycopy(byteArray, 0, mergedArray, position, byteArray.length);
            position += byteArray.length;
        }
        return mergedArray;
    }

    /**
     * Returns a new reversed array and leaves the input as it was, e.g. 01 02 03 becomes 03 02 01.
     */
    public static byte[] reverseBytes(byte[] byteArray) {
        byte[] reversedArray = new byte[byteArray.length];
        for (int i = 0; i < byteArray.length; i++) {
            reversedArray[i] = byteArray[byteArray.length - i - 1];
        }
        return reversedArray;
    }

    /**
     * Copies length bytes from start, so start + length must not run past the array, or
     * System.arraycopy throws IndexOutOfBoundsException.
     */
    public static byte[] computeCrc32Bytes(byte[] byteArray, int start, int length) {
        byte[] subArray = new byte[length];
        System.arraycopy(byteArray, start, subArray, 0, length);
        byte[] crc32 = LSBluetoothManager.getInstance().computeCRC32(subArray);
        // When the SDK returns no checksum, the copied input itself is reversed and returned in
        // its place.
        if (crc32 == null) {
            crc32 = subArray;
        }
        // The checksum bytes are returned in the reverse of the order the SDK produced them.
        return reverseBytes(crc32);
    }

    /**
     * Reads the first 12 characters as six two-character groups, so "a1b2c3d4e5f6" becomes
     * "A1:B2:C3:D4:E5:F6".
     */
    public static String formatMacAddress(String mac) {
        String[] macArray = new String[6];
        // Input shorter than 12 characters makes substring throw StringIndexOutOfBoundsException.
        // Characters past the twelfth are ignored.
        for (int i = 0; i <= 5; i++) {
            int pos = i * 2;
            macArray[i] = mac.substring(pos, pos + 2);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            sb.append(macArray[i]);
            if (i < 5) {
                sb.append(":");
            }
        }
        return sb.toString().toUpperCase();
    }

    /**
     * Decodes a GPS file into records keyed by record id. Each record keeps its points in file
     * order. Returns null when the file cannot be read or is empty.
     */
    public static Map<Integer, LSGpsBean> parseGpsFile(File file) {

        LogUtil.debugAndSave("GPS数据" + file, LogPath.sportDir);
        byte[] fileBytes = readFileBytes(file);
        if (fileBytes == null || fileBytes.length == 0) {
            return null;
        }
        Map<Integer, LSGpsBean> result = new HashMap();
        ByteBuffer buffer = ByteBuffer.wrap(fileBytes).order(ByteOrder.LITTLE_ENDIAN);
        // Each record: five little-endian ints (lat, lon, utc, id, speed), a km flag byte and three skipped bytes
        do {
            LSGpsItemBean gpsItem = new LSGpsItemBean();
            // Coordinates are stored as millionths of a degree, so 31234567 becomes 31.234567.
            // Speed is stored in thousandths, so 12500 becomes 12.5.
            gpsItem.latitude = buffer.getInt() / 1000000.0d;
            gpsItem.longitude = buffer.getInt() / 1000000.0d;
            gpsItem.utc = buffer.getInt();
            gpsItem.itemId = buffer.getInt();
            gpsItem.speed = buffer.getInt() / 1000.0d;
            gpsItem.kmFlag = buffer.get();
            buffer.get();
            buffer.get();
            buffer.get();
            // Points sharing an id are grouped under one LSGpsBean, created the first time the id
            // appears.
            LSGpsBean lSGpsBean2 = result.get(gpsItem.itemId);
            if (lSGpsBean2 == null) {
                lSGpsBean2 = new LSGpsBean();
                lSGpsBean2.gpsId = gpsItem.itemId;
                lSGpsBean2.gpsItemList = new ArrayList();
                result.put(gpsItem.itemId, lSGpsBean2);
            }
            lSGpsBean2.gpsItemList.add(gpsItem);
            LogUtil.debugAndSave("GPS数据gpsItem:" + gpsItem, LogPath.sportDir);
        } while (fileBytes.length - buffer.position() >= 24);
        LogUtil.debugAndSave("GPS数据gpsItem:" + result, LogPath.sportDir);
        return result;
    }

    /**
     * Reads the whole file into one array and closes the stream in every case. On an open failure
     * it returns null; if reading fails after the buffer is made, it returns that buffer, partly
     * filled.
     */
    public static byte[] readFileBytes(File file) {
        FileInputStream inputStream = null;
        byte[] buffer = null;
        try {
            inputStream = new FileInputStream(file);
            // For a regular file, FileInputStream.available() gives the bytes left to read, so
            // this sizes the buffer to the file.
            buffer = new byte[inputStream.available()];
            int off = 0;
            int n;
            // Keeps reading until the buffer is full or read returns -1 at end of file. A single
            // read may return fewer bytes than asked for.
            while (off < buffer.length && (n = inputStream.read(buffer, off, buffer.length - off)) > 0) {
                off += n;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buffer;
    }
}
