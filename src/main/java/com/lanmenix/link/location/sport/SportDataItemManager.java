/*
 * Turns one stored sport history record into display data for a sport detail screen. A caller
 * first sets the record with setHistoryDetail, which also captures its device name, and may set
 * the user profile. buildDataItems then picks which metric tiles to show from the record's import
 * flag, the device-name checks and the per-metric type lists. getItemLabel and the text and value
 * getters format each tile from the record, the distance-unit preference and Android string
 * resources. The heart-rate helpers expand the stored heart-rate JSON into evenly spaced chart
 * points padded past a 5-minute mark, and build six matching axis labels; nearly every method
 * dereferences the record, so setHistoryDetail must come first.
 */
package com.lanmenix.link.location.sport;

import android.content.Context;
import android.text.TextUtils;

import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.entity.SportHistoryDetailExtra;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.FloatUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.SportUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.lanmenix.iot.common.utils.UnitUtil;
import com.lanmenix.link.location.R;
import com.lanmenix.link.location.SportCalculateUtil;
import com.lanmenix.link.location.SportType;
import com.lanmenix.link.location.sport.view.SportHeartRateChart;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * @Description: 运动数据统一管理
 */
public class SportDataItemManager {
    /**
     * Used only to resolve string resources and to read the device's 24-hour clock setting.
     */
    private final Context context;
    /**
     * Shared output list: buildDataItems clears and refills this same instance on each call and
     * returns it, so a list obtained earlier changes when buildDataItems runs again; insertion
     * order is the order handed back.
     */
    private final List<SportItemDataType> dataItems = new ArrayList<>();
    private SportHistoryDetailDomain historyDetail;
    /**
     * Copied from the record in setHistoryDetail, not read live; every device check and both
     * heart-rate interval lookups read this copy.
     */
    private String deviceName;
    private UserInfoDomain userInfo;
    /**
     * Sample spacing in seconds, keyed by exact device name; names missing from the map, including
     * ones that differ only in case, fall back to 5 in the chart helpers.
     */
    private final Map<String, Integer> intervalByDevice = new HashMap<>();

    public SportDataItemManager(Context context) {
        this.context = context;
        dataItems.addAll(Arrays.asList(SportItemDataType.values()));

        intervalByDevice.put(WearGlobal.WATCH_DEVICE_NAME, 1);
        intervalByDevice.put(WearGlobal.BAND_DEVICE_NAME, 5);
    }

    public SportHistoryDetailDomain getHistoryDetail() {
        return historyDetail;
    }

    /**
     * Requires a non-null record, since its device name is read at once; call this before any
     * method that touches the record, which is nearly all of them.
     */
    public void setHistoryDetail(SportHistoryDetailDomain historyDetail) {
        this.historyDetail = historyDetail;
        this.deviceName = historyDetail.getDeviceName();
    }

    public String getDeviceName() {
        return deviceName;
    }

    public UserInfoDomain getUserInfo() {
        return userInfo;
    }

    /**
     * May stay null, in which case getDistUnit defaults to metric.
     */
    public void setUserInfo(UserInfoDomain userInfo) {
        this.userInfo = userInfo;
    }


    /**
     * Chooses tiles in three exclusive tiers: imported records (source type 1) get a short fixed
     * set, band or watch records go through the is*Item predicates, and any other device falls
     * back to rules keyed by the record's own type and distance. The first two tiers test the
     * sportType argument, while the fallback tier reads historyDetail.getType() instead.
     */
    public List<SportItemDataType> buildDataItems(int sportType) {
        if (isImported()) {
            dataItems.clear();
            dataItems.add(SportItemDataType.SPORT_DURATION);
            dataItems.add(SportItemDataType.CALORIES);
            // Imported type 1 shows speed; any other imported type shows pace and step count after
            // duration and calories.
            if (sportType == 1) {
                dataItems.add(SportItemDataType.AVG_SPEED);
            } else {
                dataItems.add(SportItemDataType.AVG_PACE);

                dataItems.add(SportItemDataType.STEP_COUNT);
            }
            return dataItems;
        }
        // The add order in this block is the tile order: pace first when it applies, then
        // duration, calories, average heart rate and the optional metrics.
        if (isWearDevice()) {
            dataItems.clear();
            if (isAvgPaceItem(sportType)) {
                dataItems.add(SportItemDataType.AVG_PACE);
            }
            dataItems.add(SportItemDataType.SPORT_DURATION);
            if (isCaloriesItem(sportType)) {
                dataItems.add(SportItemDataType.CALORIES);
            }
            if (!isImported()) dataItems.add(SportItemDataType.AVG_HEART);
            if (isAvgCadenceItem(sportType)) {
                dataItems.add(SportItemDataType.AVG_CADENCE);
            }
            if (isAvgStrideItem(sportType)) {
                dataItems.add(SportItemDataType.AVG_STRIDE);
            }
            if (isStepCountItem(sportType)) {
                dataItems.add(SportItemDataType.STEP_COUNT);
            }
            if (isAvgSpeedItem(sportType)) {
                dataItems.add(SportItemDataType.AVG_SPEED);
            }
            // isSportCountItem passes only on a watch for boxing, jump rope, dumbbell or rowing,
            // so the nested type-code checks only ever see those types.
            if (isSportCountItem(sportType)) {
                dataItems.add(SportItemDataType.SPORT_COUNT);
                if (sportType == 20 && !isSwimDevice()) {
                    dataItems.add(SportItemDataType.SWOLF);
                    dataItems.add(SportItemDataType.SWIMMING);
                }
                if (sportType == 44 || sportType == 18) {
                    dataItems.add(SportItemDataType.AVG_JUMP_RATE);
                }
            }
            // Traced through the lists below, a band passes this only for CLIMBING, since its
            // other fastest-pace types are all pace types; on a watch every fastest-pace type is
            // also a pace type, so this tile is not added.
            if (isFastestPaceItem(sportType) && (!isPaceItem(sportType))) {
                if (!isImported()) dataItems.add(SportItemDataType.FASTEST_PACE);
            }
            // Needs a band or watch and a non-empty heart-rate string, as checked in hasMaxHeart.
            if (hasMaxHeart(sportType)&&!isImported()) {
                dataItems.add(SportItemDataType.MAX_HEART);
            }
            if (isFastSpeedItem(sportType)) {
                dataItems.add(SportItemDataType.FAST_SPEED);
            }
            return dataItems;
        }
        // Non-wear tier: the record's own type decides, and any record with distance above zero
        // other than swimming is grouped with the distance sports.
        dataItems.clear();
        SportType type = SportType.getTypeByKey(historyDetail.getType());
        if (type == SportType.RUN
                || type == SportType.CYCLING
                || type == SportType.WALKTHONS
                || type == SportType.RUNNINGMACHINE
                || type == SportType.INDOORWALKING
                || type == SportType.ONFOOT
                || (historyDetail.getDistance() > 0 && (type != SportType.SWIMMING))) {
            dataItems.add(SportItemDataType.CALORIES);
            dataItems.add(SportItemDataType.AVG_HEART);
            if (type == SportType.RUN) {
                dataItems.add(SportItemDataType.AVG_SPEED);
                dataItems.add(SportItemDataType.AVG_PACE);
                dataItems.add(SportItemDataType.AVG_CADENCE);
                dataItems.add(SportItemDataType.SPORT_DURATION);
            } else if (type == SportType.INDOORWALKING) {
                dataItems.add(SportItemDataType.STEP_COUNT);
                dataItems.add(SportItemDataType.SPORT_DURATION);
            } else if (type == SportType.CYCLING) {
                dataItems.add(SportItemDataType.AVG_SPEED);
                dataItems.add(SportItemDataType.SPORT_DURATION);
            } else if (type == SportType.RUNNINGMACHINE) {
                dataItems.add(SportItemDataType.AVG_PACE);
                dataItems.add(SportItemDataType.AVG_SPEED);
                dataItems.add(SportItemDataType.SPORT_DURATION);
            } else if (type == SportType.WALKTHONS || type == SportType.ONFOOT || historyDetail.getDistance() > 0) {
                dataItems.add(SportItemDataType.STEP_COUNT);
                dataItems.add(SportItemDataType.AVG_PACE);
                dataItems.add(SportItemDataType.AVG_CADENCE);
                dataItems.add(SportItemDataType.SPORT_DURATION);
            }
        } else {
            if (type == SportType.AEROBICSPORT12) {
                dataItems.add(SportItemDataType.CALORIES);
                dataItems.add(SportItemDataType.AVG_HEART);
                dataItems.add(SportItemDataType.SPORT_DURATION);
            } else if (type == SportType.SWIMMING) {
                dataItems.add(SportItemDataType.CALORIES);
                dataItems.add(SportItemDataType.SWOLF);
                dataItems.add(SportItemDataType.SPORT_DURATION);
                dataItems.add(SportItemDataType.SPORT_COUNT);
                dataItems.add(SportItemDataType.SWIMMING);
                if (isSwimDevice()) {
                    dataItems.clear();
                    dataItems.add(SportItemDataType.CALORIES);
                    dataItems.add(SportItemDataType.SPORT_DURATION);
                }
            } else {
                dataItems.add(SportItemDataType.CALORIES);
                dataItems.add(SportItemDataType.AVG_HEART);
                dataItems.add(SportItemDataType.SPORT_DURATION);
            }
        }
        return dataItems;
    }

    /**
     * Source type 1 marks imported data; many predicates test it to hide metrics such as maximum
     * heart rate, fastest speed and fastest pace.
     */
    public boolean isImported() {
        return historyDetail.getSourceType() == 1;
    }

    /**
     * 是否匹配快速速度需要添加的运动类型
     */
    private boolean isFastSpeedItem(int sportType) {
        if (this.isImported()) {
            return false;
        }
        // Only a non-imported band cycling record shows fastest speed.
        return (isBandDevice() && (SportType.CYCLING.getType() == sportType));
    }

    /**
     * 是否匹配平均速度需要添加的运动类型
     */
    private boolean isAvgSpeedItem(int sportType) {
        List<SportType> sportTypes = new ArrayList<>();
        sportTypes.add(SportType.RUN);
        sportTypes.add(SportType.WALKTHONS);
        sportTypes.add(SportType.RUNNINGMACHINE);
        sportTypes.add(SportType.INDOORWALKING);
        sportTypes.add(SportType.TRAILRUNNING);
        sportTypes.add(SportType.CYCLING);
        sportTypes.add(SportType.ONFOOT);

        // A band keeps all seven types, a watch narrows to CYCLING only, and any other device also
        // keeps all seven.
        if (!isBandDevice()) {
            if (isWatchDevice()) {
                sportTypes.clear();
                sportTypes.add(SportType.CYCLING);
            }
        }
        SportType type = SportType.getTypeByKey(sportType);
        return sportTypes.contains(type);
    }

    /**
     * 是否匹配最快配速需要添加的运动类型
     */
    private boolean isFastestPaceItem(int sportType) {
        List<SportType> sportTypes = new ArrayList<>();
        sportTypes.add(SportType.RUN);
        sportTypes.add(SportType.WALKTHONS);
        sportTypes.add(SportType.RUNNINGMACHINE);
        sportTypes.add(SportType.INDOORWALKING);
        sportTypes.add(SportType.TRAILRUNNING);
        sportTypes.add(SportType.ONFOOT);
        // A band adds CLIMBING, a watch drops TRAILRUNNING and ONFOOT, and any other device never
        // shows this metric.
        if (isBandDevice()) {
            sportTypes.add(SportType.CLIMBING);
        } else {
            if (isWatchDevice()) {
                sportTypes.remove(SportType.TRAILRUNNING);
                sportTypes.remove(SportType.ONFOOT);
            } else {
                return false;
            }
        }
        SportType type = SportType.getTypeByKey(sportType);
        return sportTypes.contains(type);
    }

    /**
     * 是否匹配平均步幅需要添加的运动类型
     */
    private boolean isAvgStrideItem(int sportType) {
        List<SportType> sportTypes = new ArrayList<>();
        sportTypes.add(SportType.RUN);
        sportTypes.add(SportType.WALKTHONS);
        sportTypes.add(SportType.RUNNINGMACHINE);
        sportTypes.add(SportType.INDOORWALKING);
        sportTypes.add(SportType.TRAILRUNNING);
        sportTypes.add(SportType.ONFOOT);
        // The empty band branch keeps all six types; a watch drops TRAILRUNNING and ONFOOT; other
        // devices get false.
        if (isBandDevice()) {
        } else {
            if (isWatchDevice()) {
                sportTypes.remove(SportType.TRAILRUNNING);
                sportTypes.remove(SportType.ONFOOT);
            } else {
                return false;
            }
        }
        SportType type = SportType.getTypeByKey(sportType);
        return sportTypes.contains(type);
    }

    /**
     * 是否匹配平均步频需要添加的运动类型
     */
    private boolean isAvgCadenceItem(int sportType) {
        List<SportType> sportTypes = new ArrayList<>();
        sportTypes.add(SportType.RUN);
        sportTypes.add(SportType.WALKTHONS);
        sportTypes.add(SportType.RUNNINGMACHINE);
        sportTypes.add(SportType.INDOORWALKING);
        sportTypes.add(SportType.TRAILRUNNING);
        sportTypes.add(SportType.ONFOOT);
        sportTypes.add(SportType.ELLIPTICAL);
        // ELLIPTICAL survives only on a watch, which drops ONFOOT instead; a band or any other
        // device keeps the six running and walking types.
        if (isBandDevice()) {
            sportTypes.remove(SportType.ELLIPTICAL);
        } else {
            if (isWatchDevice()) {
                sportTypes.remove(SportType.ONFOOT);
            } else {
                sportTypes.remove(SportType.ELLIPTICAL);
            }
        }
        SportType type = SportType.getTypeByKey(sportType);
        return sportTypes.contains(type);
    }

    /**
     * 是否匹配平均配速需要添加的运动类型
     */
    private boolean isAvgPaceItem(int sportType) {
        List<SportType> sportTypes = new ArrayList<>();
        sportTypes.add(SportType.RUN);
        sportTypes.add(SportType.WALKTHONS);
        sportTypes.add(SportType.RUNNINGMACHINE);
        sportTypes.add(SportType.INDOORWALKING);
        sportTypes.add(SportType.TRAILRUNNING);
        sportTypes.add(SportType.CLIMBING);
        // A band adds ONFOOT for seven types, a watch drops CLIMBING for five, and any other
        // device keeps the base six including CLIMBING.
        if (isBandDevice()) {
            sportTypes.add(SportType.ONFOOT);
        } else {
            if (isWatchDevice()) {
                sportTypes.remove(SportType.CLIMBING);
            }
        }
        SportType type = SportType.getTypeByKey(sportType);
        return sportTypes.contains(type);
    }

    /**
     * 是否匹配步数需要添加的运动类型
     */
    private boolean isStepCountItem(int sportType) {
        List<SportType> sportTypes = new ArrayList<>();
        sportTypes.add(SportType.WALKTHONS);
        sportTypes.add(SportType.RUNNINGMACHINE);
        sportTypes.add(SportType.CLIMBING);
        // Only bands and watches use the base three types: a band adds four running and walking
        // types, a watch adds ELLIPTICAL, and other devices get false.
        if (isBandDevice()) {
            sportTypes.add(SportType.RUN);
            sportTypes.add(SportType.TRAILRUNNING);
            sportTypes.add(SportType.ONFOOT);
            sportTypes.add(SportType.INDOORWALKING);
        } else if (isWatchDevice()) {
            sportTypes.add(SportType.ELLIPTICAL);
        } else {
            return false;
        }
        SportType type = SportType.getTypeByKey(sportType);
        return sportTypes.contains(type);
    }


    /**
     * 是否匹配完成次数需要添加的运动类型
     */
    private boolean isSportCountItem(int sportType) {
        // Swimming never passes, through the early return on a wear device or because add stays
        // false otherwise; the four counted types also need a watch.
        boolean add = false;
        if (SportType.SWIMMING.getType() == sportType) {
            if (isWearDevice()) {
                return false;
            }
        } else if (SportType.BOXING.getType() == sportType) {
            add = isWatchDevice();
        } else if (SportType.JUMP_ROPE.getType() == sportType) {
            add = isWatchDevice();
        } else if (SportType.DUMBBEL.getType() == sportType) {
            add = isWatchDevice();
        } else if (SportType.ROWING.getType() == sportType) {
            add = isWatchDevice();
        }
        return add;
    }

    /**
     * Returns an empty string for BODY_AGE, for a null argument, and for SPORT_COUNT or
     * AVG_JUMP_RATE when the record's type code has no case; those two labels depend on
     * historyDetail.getType(), not on the tile alone.
     */
    public String getItemLabel(SportItemDataType dataType) {
        String text = "";
        if (SportItemDataType.SPORT_DURATION == dataType) {
            text = context.getString(R.string.sport_time);
        } else if (SportItemDataType.CALORIES == dataType) {
            text = context.getString(R.string.realme_common_cal);
        } else if (SportItemDataType.AVG_HEART == dataType) {
            text = context.getString(R.string.heart_rate_avg);
        } else if (SportItemDataType.MAX_HEART == dataType) {
            text = context.getString(R.string.heart_rate_max);
        } else if (SportItemDataType.STEP_COUNT == dataType) {
            text = context.getString(R.string.realme_common_step);
        } else if (SportItemDataType.AVG_PACE == dataType) {
            text = context.getString(R.string.avg_runningpace);
        } else if (SportItemDataType.AVG_CADENCE == dataType) {
            text = context.getString(R.string.sport_avg_step_cadence);
        } else if (SportItemDataType.AVG_STRIDE == dataType) {
            text = context.getString(R.string.sport_avg_step_stride);
        } else if (SportItemDataType.FASTEST_PACE == dataType) {
            text = context.getString(R.string.sport_fastest_pace);
        } else if (SportItemDataType.AVG_SPEED == dataType) {
            text = context.getString(R.string.link_watch_avg_speed);
        } else if (SportItemDataType.FAST_SPEED == dataType) {
            text = context.getString(R.string.sport_fastest_speed);
        } else if (SportItemDataType.SPORT_COUNT == dataType) {
            int type = historyDetail.getType();
            if (type == 20) {
                text = context.getString(R.string.swimming_total_turns);
            } else if (type == 30) {
                text = context.getString(R.string.sport_number_of_straight_punch);
            } else if (type == 44) {
                text = context.getString(R.string.sport_number_of_jump_rope);
            } else if (type == 109) {
                text = context.getString(R.string.sport_dumbbell_time);
            } else if (type == 18) {
                text = context.getString(R.string.sport_number_of_paddles);
            }
        } else if (SportItemDataType.BODY_AGE == dataType) {

        } else if (SportItemDataType.SWOLF == dataType) {
            text = context.getString(R.string.band_swim_swolf);
        } else if (SportItemDataType.SWIMMING == dataType) {
            text = context.getString(R.string.swimming_style);
        } else if (SportItemDataType.AVG_JUMP_RATE == dataType) {
            int type = historyDetail.getType();
            if (type == 44) {
                text = context.getString(R.string.sport_avg_jump_rate);
            } else if (type == 18) {
                text = context.getString(R.string.sport_number_of_paddles_rate);
            }
        }
        return text;
    }


    /**
     * 获取运动时长（时分秒）
     */
    public String getDurationText() {
        long totalSeconds = historyDetail.getTotalSeconds();
        // Zero seconds shows "--" instead of a formatted zero duration.
        if (totalSeconds == 0) {
            return "--";
        }
        return DateUtil.formatDuration((int) totalSeconds);
    }

    public SportHistoryDetailExtra getDetailExtra() {
        // Falls back to an empty extra object when GsonUtil returns null, so callers never receive
        // null here.
        SportHistoryDetailExtra extra = GsonUtil.fromJson(historyDetail.getSportHistoryDetailExtra(), SportHistoryDetailExtra.class);
        return extra == null ? new SportHistoryDetailExtra() : extra;
    }

    /**
     * 格式化配速
     *
     * @param seconds 秒
     */
    public String formatPace(int seconds) {
        // Seconds are not zero-padded, so 125 gives 2'5" and 65 gives 1'5"; zero yields 0'0",
        // unlike the 0'00" placeholder used by getAvgPaceText.
        if (seconds == 0) {
            return "0'0\"";
        }
        int min = seconds / 60;
        int sec = seconds - min * 60;
        return min + "'" + sec + "\"";
    }

    /**
     * 格式化运动时长 0h00m
     *
     * @param seconds 秒
     */
    public String formatDuration(int seconds) {
        if (seconds == 0) {
            return "0m 0s";
        }
        // Under one hour the result is minutes and seconds, e.g. 125 gives "2m 5s"; from one hour
        // up seconds are dropped, e.g. 3725 gives min 62, hour 1 and min2 = 125 / 60 = 2, so "1h
        // 2m". min counts all minutes, min2 only those within the current hour.
        int min = (seconds / 60);
        int sec = seconds % 60;
        int hour = min / 60;
        int min2 = (seconds % 3600) / 60;
        if (hour > 0) {
            return hour + "h " + min2 + "m";
        } else {
            return min + "m " + sec + "s";
        }
    }

    public boolean isPrimarySportType(int sportType) {
        // True only for non-imported band records whose type code is 0, 4 or 31.
        return !isImported() && isBandDevice() && ((sportType == 0 || 4 == sportType || 31 == sportType));
    }

    public int calcPercent(int distance, int totalDistance) {
        // Zero distance returns 0 before dividing; otherwise the ratio goes through
        // NumUtil.roundToTwoDecimals, is scaled by 100 and truncated by the int cast, giving a
        // whole percent.
        if (distance == 0) {
            return distance;
        }
        return (int) (NumUtil.roundToTwoDecimals(distance * 1.0f / totalDistance) * 100);
    }

    public boolean isWearDevice() {
        // Only the band and watch names count; the special and swim devices are not wear devices
        // here.
        return isBandDevice() || isWatchDevice();
    }

    public boolean isSpecialDevice() {
        // Each device check is a case-insensitive match of the captured name against a WearGlobal
        // constant, and a null or empty name fails every check.
        return !TextUtils.isEmpty(deviceName) && WearGlobal.SPECIAL_DEVICE_NAME.equalsIgnoreCase(deviceName);
    }

    public boolean isBandDevice() {
        return !TextUtils.isEmpty(deviceName) && WearGlobal.BAND_DEVICE_NAME.equalsIgnoreCase(deviceName);
    }

    public boolean isWatchDevice() {
        return !TextUtils.isEmpty(deviceName) && WearGlobal.WATCH_DEVICE_NAME.equalsIgnoreCase(deviceName);
    }

    public boolean isSwimDevice() {
        return !TextUtils.isEmpty(deviceName) && WearGlobal.SWIM_DEVICE_NAME.equalsIgnoreCase(deviceName);
    }

    public String getStartTimeText() {
        String time = historyDetail.getStartTime();
        // A missing or invalid start time, or the text "0", shows "--"; text that does not fit the
        // pattern also ends as "--" through the ParseException branch.
        if (!StringUtil.isValidString(time) || time.equals("0")) {
            return "--";
        }
        String resultTime = time;
        boolean is24Hour = TimeUtil.is24Hour(context);
        // The stored time is always parsed with a 24-hour pattern. In 12-hour mode the localized
        // AM/PM text is appended after formatting.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            Date date = sdf.parse(time);
            String formatDateText = DateUtil.formatDateWithTime(date, is24Hour);
            String amPm = "";
            if (!is24Hour) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Calendar and the parser both use the default time zone, so the AM/PM marker
                // agrees with the parsed wall-clock hour.
                int index = calendar.get(Calendar.AM_PM);
                if (index == Calendar.AM) {
                    amPm = context.getString(R.string.alarm_am);
                } else {
                    amPm = context.getString(R.string.alarm_pm);
                }
                formatDateText = formatDateText + " " + amPm;
            }
            resultTime = formatDateText;
        } catch (ParseException e) {
            e.printStackTrace();
            resultTime = "--";
        }
        return resultTime;
    }

    /**
     * 获取单位
     */
    public int getDistUnit() {
        // isKilometerUnit treats only 1 as metric, while formatDistance and the pace and speed
        // getters convert only for 2, so any other stored value is handled differently by the two
        // groups.
        int distUnit = 1;//默认公制单位
        if (userInfo != null) {
            distUnit = userInfo.getDistUnit();
        }
        return distUnit;
    }

    // 是否是公制
    public boolean isKilometerUnit() {
        return 1 == getDistUnit();
    }

    // 获取运动距离值
    public String getDistanceText() {
        return formatDistance(getDistUnit());
    }

    /**
     * 格式化距离数据
     *
     * @param distUnit 距离的单位 1公制0.00 2英制
     */
    public String formatDistance(int distUnit) {
        String resultDistance = "0.00";
        // Distance is stored in meters: 5230 m becomes 5.23 km, and unit 2 converts that to miles
        // before rounding; any unit other than 2 stays in kilometers.
        int distance = historyDetail.getDistance();
        if (distance == 0) {
            return "0.00";
        }
        float kilometerValue = distance / 1000f;
        if (2 == distUnit) { // 英制
            float mileValue = UnitUtil.kilometerToMile(kilometerValue);
            kilometerValue = mileValue;
        }
        double round = NumUtil.roundToTwoDecimals(kilometerValue);
        // Locale.ENGLISH forces a dot as decimal separator whatever the device locale.
        resultDistance = String.format(Locale.ENGLISH, "%.2f", round);
        return resultDistance;
    }

    /**
     * 最快速度
     */
    public double getMaxSpeedValue() {
        double maxSpeed = historyDetail.getMaxSpeed();
        // The stored maximum speed is taken per kilometer and converted per mile for any
        // non-metric unit, then rounded for display.
        if (!isKilometerUnit()) {// 1公制 否则是英制
            maxSpeed = UnitUtil.kilometerToMile((float) maxSpeed);
        }
        return NumUtil.roundToTwoDecimals((float) maxSpeed);
    }

    /**
     * 最快配速
     */
    public String getMaxPaceText() {
        String paceValue;
        //最快配速
        float maxSpeedValue = (float) historyDetail.getMaxSpeed();
        if (!isKilometerUnit()) {// 1公制 否则是英制
            maxSpeedValue = (float) (NumUtil.roundToTwoDecimals(UnitUtil.kilometerToMile(maxSpeedValue)));
        }
        // Zero speed goes straight to formatPace(0), which avoids dividing by zero in the pace
        // formula.
        if (maxSpeedValue == 0) {
            paceValue = formatPace(0);
        } else {
            // Pace in seconds is 3600 / speed, with 1/speed rounded to two decimals first, so
            // results move in steps of 36 s; e.g. 12 km/h gives 1/12 ≈ 0.08 and 0.08 × 3600 = 288
            // s, shown as 4'48".
            double maxPace = NumUtil.roundToTwoDecimals((float) NumUtil.roundToTwoDecimals(1 / maxSpeedValue) * 3600);
            paceValue = formatPace((int) maxPace);
        }
        return paceValue;
    }

    /**
     * 格式化平均配速
     */
    public String getAvgPaceText() {
        // The stored pace text is kept unchanged in metric mode for non-special devices.
        String paceValue = historyDetail.getAvgPace();
        //平均时间，这里的秒
        long totalSeconds = historyDetail.getTotalSeconds();
        float avgRate = 0;
        int mDistance = historyDetail.getDistance();
        int distUnit = getDistUnit();
        // 1公制 2英制
        if (2 == distUnit && (!isSpecialDevice())) {
            float mileValue = UnitUtil.kilometerToMile(mDistance / 1000f);
            float temp = (float) NumUtil.roundToTwoDecimals(mileValue);
            paceValue = "0'00\"";// 默认值。单位是英里
            if (totalSeconds == 0 || temp == 0) {
            } else {
                avgRate = totalSeconds / mileValue / 60f;//avgMilePace
                paceValue = SportCalculateUtil.formatMinSec(avgRate);
            }
        }
        // The special device stores pace as a plain integer without an apostrophe; in imperial
        // mode it is scaled by 1.609344, the compound assignment truncating back to int, then
        // formatted by SportUtil.getBandAvgPace. Apostrophe-free text that is not an integer makes
        // parseInt throw NumberFormatException.
        if (isSpecialDevice() && !(paceValue.contains("'"))) {
            int pace = Integer.parseInt(paceValue);
            if (2 == getDistUnit()) {
                pace *= 1.609344;
            }
            paceValue = SportUtil.getBandAvgPace(pace);
        }
        float distance = (mDistance / 1000f);
        if (totalSeconds / distance > 2 * 3600) {//若总时间除以跑步总米数等于每公里超过2个小时，整个配速显示--
            paceValue = "--";
        }
        // Later checks override earlier ones: empty or "0" becomes 0'00", and zero distance always
        // ends as 0'00", which also replaces whatever the division by a zero distance above
        // produced.
        if (TextUtils.isEmpty(paceValue) || paceValue.equals("0")) {
            paceValue = "0'00\"";
        }

        if (mDistance == 0) {
            paceValue = "0'00\"";
        }
        return paceValue;
    }

    /**
     * 步幅，需要转换单位
     */
    public int getStepRange() {
        int stepCount = 0;
        // Stride is converted with UnitUtil.cmToInch for any non-metric unit, so the stored value
        // is read as centimeters.
        if (!isKilometerUnit()) {// 1公制 否则是英制
            stepCount = UnitUtil.cmToInch(historyDetail.getStepRange());
        } else {
            stepCount = historyDetail.getStepRange();
        }
        return stepCount;
    }

    /**
     * 平均速度, 单位要随着公制英制转换
     */
    public float getAvgSpeedValue() {
        //这里返回的是公里值
        String avgSpeedText = FloatUtil.formatTwoDecimals(NumUtil.roundToTwoDecimals((float) historyDetail.getAvgSpeed()));

        //avgMileSpeed
        //平均时间，这里的秒
        long totalSeconds = historyDetail.getTotalSeconds();

        int mDistance = historyDetail.getDistance();
        // Imperial, non-special records recompute speed as miles per hour from raw distance and
        // time, e.g. 10000 m (about 6.21 mi) in 3600 s gives 6.21; zero time yields "0". Metric
        // records keep the stored average, rounded to two decimals.
        if (2 == getDistUnit() && (!isSpecialDevice())) { // 1公制 2英制
            float mileValue = UnitUtil.kilometerToMile(mDistance / 1000f);
            if (totalSeconds != 0) {
                avgSpeedText = FloatUtil.formatTwoDecimals(NumUtil.roundToTwoDecimals(mileValue / (totalSeconds / 3600f)));
            } else {
                avgSpeedText = "0";
            }
        }

        // Special-device records are converted only in imperial mode, by the same miles-per-hour
        // formula; in metric mode they keep the stored average.
        if (isSpecialDevice()) {
            if (2 == getDistUnit()) { // 1公制 2英制
                avgSpeedText = FloatUtil.formatTwoDecimals(NumUtil.roundToTwoDecimals(UnitUtil.kilometerToMile(mDistance / 1000f) / (totalSeconds / 3600f)));
            }
        }
        // The value passes through two-decimal text, so the returned float carries at most two
        // decimals.
        return Float.parseFloat(avgSpeedText);
    }

    /**
     * Fills four slots: [0] remaining hours rounded, [1] the "MM/dd HH:mm" time of full recovery,
     * [2] the recovered or recoverable label, and [3] an advice message chosen by remaining hours.
     */
    public String[] getRecoveryInfo() {
        String[] info = new String[4];
        //获取的是浮点数，把小数点过滤掉
        long recoveryTime = historyDetail.getRecoveryTimeOfLong() - System.currentTimeMillis();

        float recoveryFloat = (((float) recoveryTime / 3600f) / 1000f);
        LogUtil.d("recoveryTimef=" + recoveryFloat, LogPath.sportDir);
        int recoveryTimeInt = Math.round(recoveryFloat);
        LogUtil.d("recoveryTime=" + recoveryTimeInt, LogPath.sportDir);
        // Advice buckets on rounded hours: up to 24 the current-exercise text, 25 to 36 medium
        // strength, 37 to 60 recovery training, above 60 rest. E.g. 30 h remaining suggests
        // medium-strength training at now + 6 h, worded as today or tomorrow by DateUtil.isToday.
        if (recoveryTimeInt <= 24) {
            info[3] = context.getString(R.string.sport_recovery_current_exercise);
        } else if (recoveryTimeInt <= 36) {
            // The offset is the hours above the bucket's lower bound, so the suggested time is
            // when 24 h of recovery would remain; the int product stays in range because the
            // offset is at most 12 h, 43,200,000 ms.
            long time = System.currentTimeMillis() + (recoveryTimeInt - 24) * 1000 * 60 * 60;
            String timeStr = DateUtil.formatMillis(time, "HH:mm");
            if (DateUtil.isToday(time)) {
                info[3] = String.format(context.getString(R.string.sport_recovery_current_today_medium_strength), timeStr);
            } else {
                info[3] = String.format(context.getString(R.string.sport_recovery_current_tomorrow_medium_strength), timeStr);
            }
        } else if (recoveryTimeInt <= 60) {
            // Same pattern with a 36 h base: 50 h remaining suggests recovery training at now + 14
            // h, when 36 h would remain.
            long time = System.currentTimeMillis() + (recoveryTimeInt - 36) * 1000 * 60 * 60;
            String timeStr = DateUtil.formatMillis(time, "HH:mm");
            if (DateUtil.isToday(time)) {
                info[3] = String.format(context.getString(R.string.sport_recovery_current_today_recovery_training), timeStr);
            } else {
                info[3] = String.format(context.getString(R.string.sport_recovery_current_tomorrow_recovery_training), timeStr);
            }
        } else {
            // 休息恢复
            info[3] = context.getString(R.string.sport_recovery_current_need_to_have_a_rest);
        }
        boolean hasRecoveryTime = Math.round(recoveryFloat) > 0;
        info[2] = context.getString(hasRecoveryTime ? R.string.sport_recovery_fully_recoverable
                : R.string.sport_recovery_fully_recovered);
        if (hasRecoveryTime) {
            // The full-recovery time is rebuilt from whole hours and minutes of the remaining
            // time, dropping seconds; Calendar's default lenient mode carries overflow, so adding
            // 30 hours to the hour of day rolls into the following day.
            long seconds = recoveryTime / 1000;
            int h = (int) (seconds / 3600);
            int min = (int) ((seconds / 60) % 60);
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(System.currentTimeMillis());
            instance.set(Calendar.HOUR_OF_DAY, instance.get(Calendar.HOUR_OF_DAY) + h);
            instance.set(Calendar.MINUTE, instance.get(Calendar.MINUTE) + min);
            String text = DateUtil.formatMillis(instance.getTimeInMillis(), "MM/dd HH:mm");
            info[1] = text;
            LogUtil.d("\u5269\u4f59\u7684\u6062\u590d\u65f6\u95f4=" + Math.round(recoveryFloat), LogPath.sportDir);
            // info[0] rounds, so 29.6 h remaining shows 30, while info[1] is built from the
            // truncated 29 h plus the leftover minutes.
            info[0] = String.valueOf(Math.round(recoveryFloat));
        } else {
            info[1] = "";
            info[0] = "0";
        }
        return info;
    }

    /**
     * Maps stroke codes 0 to 5 to string resources; code 4 uses the common module's resource, and
     * any other code falls back to the same resource as code 0.
     */
    public int getSwimmingStyleRes(int swimstyle) {
        switch (swimstyle) {
            case 0:
                return R.string.band_swimming_style_medley;
            case 1:
                return R.string.swimming_style_freestyle;
            case 2:
                return R.string.swimming_style_breaststroke;
            case 3:
                return R.string.swimming_style_backstroke;
            case 4:
                return com.lanmenix.iot.common.R.string.link_other;
            case 5:
                return R.string.swimming_style_butterflystroke;
        }
        return R.string.band_swimming_style_medley;
    }

    /**
     * 是否匹配卡路里需要添加的运动类型
     */
    public boolean isCaloriesItem(int sportType) {
        List<SportType> sportTypes = new ArrayList<>();
        sportTypes.add(SportType.RUN);
        sportTypes.add(SportType.WALKTHONS);
        sportTypes.add(SportType.RUNNINGMACHINE);
        sportTypes.add(SportType.INDOORWALKING);
        sportTypes.add(SportType.TRAILRUNNING);
        sportTypes.add(SportType.CYCLING);
        sportTypes.add(SportType.ONFOOT);//户外步行
        sportTypes.add(SportType.AEROBICSPORT12);
        // A band drops AEROBICSPORT12 and a watch adds CLIMBING and drops ONFOOT; any other device
        // adds SWIMMING for the swim device, then returns true for any record with positive
        // distance whatever the type argument.
        if (isBandDevice()) {
            sportTypes.remove(SportType.AEROBICSPORT12);
        } else {
            if (isWatchDevice()) {
                sportTypes.add(SportType.CLIMBING);
                sportTypes.remove(SportType.ONFOOT);
            } else {
                if (isSwimDevice()) {
                    sportTypes.add(SportType.SWIMMING);
                }
                return historyDetail.getDistance() > 0 || sportTypes.contains(SportType.getTypeByKey(sportType));
            }
        }
        return sportTypes.contains(SportType.getTypeByKey(sportType));
    }

    /**
     * Only non-imported band records can return true: the result is true when the type is not in
     * the list below, so any band type absent from the list counts; other devices and imported
     * records give false.
     */
    public boolean isNonRunningSport(int sportType) {
        if (isImported()) {
            return false;
        }
        if (isBandDevice()) {
            List<SportType> sportTypes = new ArrayList<>();
            sportTypes.add(SportType.SWIMMING);
            sportTypes.add(SportType.HUNTING);
            sportTypes.add(SportType.ROLLER_SKATING);
            sportTypes.add(SportType.TRACK_FIELD);

            sportTypes.add(SportType.LONG_JUMP);
            sportTypes.add(SportType.HIGH_JUMP);
            sportTypes.add(SportType.JAVELIN);
            sportTypes.add(SportType.SPINNING);
            sportTypes.add(SportType.MIXED_CARDIO);

            sportTypes.add(SportType.AEROBICS);
            sportTypes.add(SportType.KENDO);
            sportTypes.add(SportType.STEP_TRAINING);
            sportTypes.add(SportType.WAIST_TRAINING);
            sportTypes.add(SportType.FLEXIBILITY);

            sportTypes.add(SportType.BATTLE_ROPE);
            sportTypes.add(SportType.FUNCTIONAL_TRAINING);
            sportTypes.add(SportType.PHYSICAL_TRAINING);
            sportTypes.add(SportType.SMITH_MACHINE);
            sportTypes.add(SportType.AEROBICSPORT12);

            sportTypes.add(SportType.CROSS_FIT);
            sportTypes.add(SportType.ZUMBA);
            sportTypes.add(SportType.LATIN_DANCE);
            sportTypes.add(SportType.FOLK_DANCE);
            sportTypes.add(SportType.WRESTLING);

            sportTypes.add(SportType.SWORD_KENDO);
            sportTypes.add(SportType.AUSTRALIAN_FOOTBALL);
            sportTypes.add(SportType.VOLLEYBALL);
            sportTypes.add(SportType.GOLF);
            sportTypes.add(SportType.PICKLEBALL);

            sportTypes.add(SportType.SHOT_PUT);
            sportTypes.add(SportType.SOLID_BALL);
            sportTypes.add(SportType.YO_YO);
            sportTypes.add(SportType.SKIING);
            sportTypes.add(SportType.GO_KART);

            sportTypes.add(SportType.HULA_HOOP);
            sportTypes.add(SportType.FITNESS_GAMING);
            sportTypes.add(SportType.HAND_CYCLING);
            sportTypes.add(SportType.PLAY);
            sportTypes.add(SportType.MINDANDBODY);
            sportTypes.add(SportType.FREETRAINING);
            sportTypes.add(SportType.ROLLING);// 轮滑
            return !sportTypes.contains(SportType.getTypeByKey(sportType));
        } else {
            return false;
        }
    }


    /**
     * 是否是配速类型
     */
    public boolean isPaceItem(int sportType) {
        // 导入数据判断只要有值就显示
        if (isImported()) {
            // Imported records show pace whenever per-kilometer pace text exists, except for
            // cycling, regardless of device.
            return !TextUtils.isEmpty(historyDetail.getPacesPerKm()) && (SportType.CYCLING.getType() != sportType);
        }
        List<SportType> sportTypes = new ArrayList<>();
        sportTypes.add(SportType.RUN);
        sportTypes.add(SportType.WALKTHONS);
        sportTypes.add(SportType.RUNNINGMACHINE);
        sportTypes.add(SportType.INDOORWALKING);
        sportTypes.add(SportType.TRAILRUNNING);
        sportTypes.add(SportType.ONFOOT);
        // The empty band branch keeps all six types; a watch drops ONFOOT; other devices get
        // false.
        if (isBandDevice()) {
        } else {
            if (isWatchDevice()) {
                sportTypes.remove(SportType.ONFOOT);
            } else {
                return false;
            }
        }
        SportType type = SportType.getTypeByKey(sportType);
        return sportTypes.contains(type);
    }


    public boolean hasHeartRateData(int sportType) {
        // A swim-device swimming record reports no heart-rate data whatever its string holds;
        // otherwise any non-empty heart-rate string counts.
        if (isSwimDevice() && historyDetail.getType() == SportType.SWIMMING.getType()) {
            return false;
        }
        return !TextUtils.isEmpty(historyDetail.getHeartRates());
    }

    public boolean hasMaxHeart(int sportType) {
        // 导入数据没有最大心率，不展示
        if (this.isImported()) {
            return false;
        }
        // Needs a band or watch plus a non-empty heart-rate string, so other devices never show
        // the maximum.
        return (isWearDevice() && !TextUtils.isEmpty(historyDetail.getHeartRates()));
    }


    /**
     * 心率数据源的间隔数据，watch->1,band->5
     */
    public List<SportHeartRateChart.PointData> parseHeartRatePoints(String heartRateJson) {
        List<SportHeartRateChart.PointData> points = new ArrayList<>();
        // Empty input or the literal text "null" returns an empty list.
        if (!TextUtils.isEmpty(heartRateJson) && !"null".equalsIgnoreCase(heartRateJson)) {
            // A null device name, or one absent from the map, keeps 5 s.
            int interval = 5;
            if (deviceName != null) {
                Integer deviceInterval = intervalByDevice.get(deviceName);
                if (deviceInterval != null) {
                    interval = deviceInterval;
                }
            }
            List<Integer> heartRates = new ArrayList<>();
            heartRates.addAll(GsonUtil.<Integer>jsonToList(heartRateJson, Integer.class));
            // Zero padding extends the chart past the next 5-minute mark: xValue is the span of
            // the real samples and yyyy that span modulo 300. E.g. 10 band samples give xValue 45,
            // yyyy 45 and (300 − 45) / 5 + 1 = 52 zeros, so 62 points span 305 s.
            int xValue = (heartRates.size() - 1) * interval;
            int X_OF_5M = 5 * 60;//300 s
            int yyyy = ((xValue - ((xValue / X_OF_5M)) * X_OF_5M));
            // A span already on a boundary still gets a full block: 61 band samples span 300 s,
            // yyyy is 0, and 61 zeros are added. A watch with 100 samples gets 202 zeros. If the
            // parsed list is empty, xValue is −interval and integer division truncates toward
            // zero, so a band still gets 62 zeros.
            int whyyyy = (X_OF_5M - yyyy) / interval + 1;
            for (int i = 0; i < whyyyy; i++) {
                heartRates.add(0);
            }
            for (Integer heart : heartRates) {
                // Each point carries its value and the shared interval; padded points have value
                // 0.
                points.add(new SportHeartRateChart.PointData(heart, interval));
            }
        }
        return points;
    }

    public List<String> buildAxisLabels(List<SportHeartRateChart.PointData> heartRatePointList) {
        Integer interval;
        // Uses the same interval lookup as parseHeartRatePoints so the labels line up with the
        // padded points.
        if (deviceName != null && (interval = intervalByDevice.get(deviceName)) != null) {
        } else {
            interval = 5;
        }
        List<String> labels = new ArrayList<>();
        // The six labels split the span into five equal parts, shown in whole minutes by integer
        // division; e.g. 62 band points span 305 s, splitX is 61, and the labels read 0 to 5. An
        // empty list gives a negative span and every label 0.
        int allTime = (heartRatePointList.size() - 1) * interval;
        int splitX = allTime / 5;
        for (int i = 0; i < 6; i++) {
            labels.add(String.valueOf((splitX * i / 60)));
        }
        return labels;
    }

    /**
     * Identifies each metric tile; getItemLabel maps every constant to a label, BODY_AGE to an
     * empty one.
     */
    public enum SportItemDataType {
        AVG_PACE, SPORT_DURATION, CALORIES, AVG_HEART, AVG_CADENCE, AVG_STRIDE,
        STEP_COUNT, AVG_SPEED, MAX_HEART, FASTEST_PACE, FAST_SPEED, SPORT_COUNT,
        BODY_AGE, SWOLF, SWIMMING, AVG_JUMP_RATE
    }
}
