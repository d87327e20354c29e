/*
 * Builds the short text lines shown for each entry in a sport history list, plus a few resource
 * lookups for the same entries. buildDetailSpans reads the entry's detail domain and picks one of
 * five layouts from the sport type and the connected device's name. It then fills three slots,
 * each shaped as "label,value unit", from the calories, time, count, distance and heart-rate
 * builders. Plain formatting goes through formatValueOrEmpty, formatDuration and formatDistance,
 * which all end in joinStrings. formatValueSpan separately styles a value-and-unit string with
 * colour and size spans. All members are static and no state is shared.
 */
package com.lanmenix.link.location.sport;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.SportHistoryListDomain;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.UnitUtil;
import com.lanmenix.link.location.R;
import com.lanmenix.link.location.SportType;
import com.lanmenix.link.location.entity.SportHistory;

public class SportHistoryHelper {

    //设置列表展示效果
    public static SpannableStringBuilder[] buildDetailSpans(Context context, SportHistory sportHistory, int unitsSystem, BleDevice equipment) {
        // sportHistory is dereferenced here without a check, so callers must pass a non-null
        // entry.
        SportHistoryListDomain sportHistoryListDomain = sportHistory.getDetailDomain();
        SpannableStringBuilder[] sportContent = new SpannableStringBuilder[3];
        // Without a detail domain the caller gets an array of three nulls, so each slot must be
        // null-checked before display.
        if (sportHistoryListDomain == null) return sportContent;

        // equipment is dereferenced inside getDisplayStyle, so it must not be null once a domain
        // exists.
        int type = getDisplayStyle(sportHistoryListDomain.getType(), equipment);
        Resources resources = context.getResources();
        switch (type) {
            case 0:
                // 卡路里 时间 个数（划水次数 打拳次数 跳绳次数）
                sportContent[0] = buildCaloriesSpans(context, sportHistoryListDomain, resources);
                sportContent[1] = buildTimeSpans(context, sportHistoryListDomain, resources);
                sportContent[2] = buildCountSpans(context, sportHistoryListDomain, resources);
                break;
            case 1:
                // 距离 时间  卡路里
                sportContent[0] = buildDistanceSpans(resources, context, sportHistoryListDomain, unitsSystem);
                sportContent[1] = buildTimeSpans(context, sportHistoryListDomain, resources);
                sportContent[2] = buildCaloriesSpans(context, sportHistoryListDomain, resources);
                break;
            case 2:
                // 卡路里 时间 平均心率
                sportContent[0] = buildCaloriesSpans(context, sportHistoryListDomain, resources);
                sportContent[1] = buildTimeSpans(context, sportHistoryListDomain, resources);
                sportContent[2] = buildHeartRateSpans(context, sportHistoryListDomain, resources);
                break;
            case 3:
                // 距离 卡路里  心率
                sportContent[0] = buildDistanceSpans(resources, context, sportHistoryListDomain, unitsSystem);
                sportContent[1] = buildCaloriesSpans(context, sportHistoryListDomain, resources);
                sportContent[2] = buildHeartRateSpans(context, sportHistoryListDomain, resources);
                break;
            case 4:
                //时间 卡路里  心率
                sportContent[0] = buildTimeSpans(context, sportHistoryListDomain, resources);
                sportContent[1] = buildCaloriesSpans(context, sportHistoryListDomain, resources);
                sportContent[2] = buildHeartRateSpans(context, sportHistoryListDomain, resources);
                break;
        }
        return sportContent;
    }

    /**
     * Maps a sport type to layout 0 to 4 used by buildDetailSpans. Each of the two named devices
     * has its own list of distance sports (layout 1) and count sports (layout 0), with every other
     * type getting layout 2. Any other device gets only layout 1, 3 or 4. For example, ROWING on
     * the first named device returns 0, giving calories, time and count.
     */
    private static int getDisplayStyle(int sportType, BleDevice equipment) {
        if (WearGlobal.idoWatchSecondary.equals(equipment.getName())) {
            if (sportType == SportType.RUN.getType()
                    || sportType == SportType.WALKTHONS.getType()
                    || sportType == SportType.RUNNINGMACHINE.getType()
                    || sportType == SportType.TRAILRUNNING.getType()
                    || sportType == SportType.INDOORWALKING.getType()
                    || sportType == SportType.ONFOOT.getType()
                    || sportType == SportType.CYCLING.getType()) {
                return 1;
            } else if (sportType == SportType.ROWING.getType()) {
                return 0;
            } else {
                return 2;
            }
        } else if (WearGlobal.talbeToWatch.equals(equipment.getName())) {
            if (sportType == SportType.RUN.getType()
                    || sportType == SportType.WALKTHONS.getType()
                    || sportType == SportType.RUNNINGMACHINE.getType()
                    || sportType == SportType.INDOORWALKING.getType()
                    || sportType == SportType.TRAILRUNNING.getType()
                    || sportType == SportType.CYCLING.getType()
                    || sportType == SportType.CLIMBING.getType()) {
                return 1;
            } else if (sportType == SportType.ROWING.getType()
                    || sportType == SportType.BOXING.getType()
                    || sportType == SportType.JUMP_ROPE.getType()) {
                return 0;
            } else {
                return 2;
            }
        } else {
            // For other devices the swimming types join the distance group, and every type outside
            // this list and AEROBICSPORT12 shows time first (layout 4).
            if (sportType == SportType.RUN.getType()
                    || sportType == SportType.RUNNINGMACHINE.getType()
                    || sportType == SportType.WALKTHONS.getType()
                    || sportType == SportType.CYCLING.getType()
                    || sportType == SportType.SWIMMING.getType()
                    || sportType == SportType.SWIMMINGOUTDOOR.getType()
            ) {
                return 1;
            } else if (sportType == SportType.AEROBICSPORT12.getType()) {
                return 3;
            } else {
                return 4;
            }
        }
    }

    /**
     * The count label is picked from raw type numbers 18, 30 and 44. Any other type leaves the
     * label empty, so the text then starts with the comma.
     */
    private static SpannableStringBuilder buildCountSpans(Context context, SportHistoryListDomain sportHistoryListDomain, Resources resources) {
        int sportType = sportHistoryListDomain.getType();
        String countStr = "";
        if (18 == sportType) {
            countStr = resources.getString(R.string.sport_number_of_paddles);
        }else if(30 == sportType) {
            countStr = resources.getString(R.string.sport_number_of_straight_punch);
        } else if(44 == sportType) {
            countStr = resources.getString(R.string.sport_number_of_jump_rope);
        }

        int count = sportHistoryListDomain.getSportCount();
        SpannableStringBuilder sportCount = new SpannableStringBuilder(countStr);
        // The count has an empty unit, so it stands bare; a count of 120 with the type-18 label
        // gives "label,120".
        return sportCount.append(",").append(formatValueOrEmpty(count + "", ""));
    }

    private static SpannableStringBuilder buildHeartRateSpans(Context context, SportHistoryListDomain sportHistoryListDomain, Resources resources) {
        int avgHrValue = sportHistoryListDomain.getAvgHrValue();
        String heartRateStr = resources.getString(R.string.heart_rate);//心率
        String heartRateUnit = context.getString(R.string.heart_rate_per_min);//次/分钟
        SpannableStringBuilder heartRate = new SpannableStringBuilder(heartRateStr);
        // An average of 75 gives the heart-rate label, a comma, then "75" followed directly by the
        // per-minute unit with no space.
        return heartRate.append(",").append(formatValueOrEmpty(avgHrValue + "", heartRateUnit));
    }

    public static SpannableStringBuilder buildCaloriesSpans(Context context, SportHistoryListDomain sportHistoryListDomain, Resources resources) {
        int cal = sportHistoryListDomain.getNumCalories();
        String calStrPre = resources.getString(com.lanmenix.iot.common.R.string.realme_common_cal);//卡路里
        String cal_str = context.getString(com.lanmenix.iot.common.R.string.realme_common_cal_str);//千卡
        SpannableStringBuilder calories = new SpannableStringBuilder(calStrPre);
        // Calories follow the same pattern: 350 gives the label, a comma and "350" joined directly
        // to the kilocalorie unit.
        return calories.append(",").append(formatValueOrEmpty(cal + "", cal_str));
    }

    public static SpannableStringBuilder buildTimeSpans(Context context, SportHistoryListDomain sportHistoryListDomain, Resources resources) {
        long totalSeconds = sportHistoryListDomain.getTotalSeconds();
        String durationPre = resources.getString(com.lanmenix.iot.common.R.string.ios_time);//时间
        String durationUnit = context.getString(com.lanmenix.iot.common.R.string.min);//分钟
        SpannableStringBuilder duration = new SpannableStringBuilder(durationPre);
        // The text after the comma is whatever DateUtil.formatDuration makes of the seconds;
        // formatDuration does not add the unit passed to it. Because the value goes back through
        // Integer.valueOf, a totalSeconds above the int range throws NumberFormatException.
        return duration.append(",").append(formatDuration(totalSeconds + "", durationUnit));
    }

    static SpannableStringBuilder buildDistanceSpans(Resources resources, Context context, SportHistoryListDomain sportHistoryListDomain, int unitsSystem) {
        String distanceStrPre = resources.getString(R.string.sport_distance);//距离
        SpannableStringBuilder distance = new SpannableStringBuilder(distanceStrPre);
        // The raw distance is divided by 1000 in formatDistance, so a value of 5230 shows as 5.23
        // in kilometres under the metric setting.
        return distance.append(",").append(formatDistance(context, sportHistoryListDomain.getDistance() + "", unitsSystem));
    }

    /**
     * A slash and unit1 are added only when StringUtil.isEmpty(unit1) is false, and a space always
     * comes before unit2. For example, ("5", "a", "b") gives "5/a b", while ("5", "", "b") gives
     * "5 b".
     */
    public static SpannableStringBuilder joinValueUnit(String value, String unit1, String unit2) {
        SpannableStringBuilder result = new SpannableStringBuilder();
        result.append(value)
                .append(StringUtil.isEmpty(unit1) ? "" : "/")
                .append(unit1).append(" ")
                .append(unit2);
        return result;
    }

    public static SpannableStringBuilder formatValueSpan(Resources resources, String value, String unit1, int valColor, int unit2ResId, int valSize) {

        SpannableStringBuilder builder = joinValueUnit(value, unit1, resources.getString(unit2ResId));
        String valueWithUnit = builder.toString();
        // The spans start at the first slash, or at the first space if there is no slash, and run
        // to the end. They therefore style the unit part, not the value: in "5/a b" they cover
        // indices 1 to 5. A value that itself contains a space moves the start into the value.
        int tzhIndex = valueWithUnit.indexOf("/");
        int spaceIndex = valueWithUnit.indexOf(" ");

        // A colour of 0 means no colour span; the size span below is always applied, in pixels, as
        // AbsoluteSizeSpan(int) takes.
        if (valColor != 0) {
            builder.setSpan(new ForegroundColorSpan(valColor),
                    tzhIndex > -1 ? tzhIndex : spaceIndex,
                    valueWithUnit.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        builder.setSpan(new AbsoluteSizeSpan(valSize),
                tzhIndex > -1 ? tzhIndex : spaceIndex,
                valueWithUnit.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    public static Spannable formatDuration(String duration, String unit) {
        // Strings that StringUtil.isValidString rejects yield an empty span instead of reaching
        // Integer.valueOf.
        if (!StringUtil.isValidString(duration)) {
            return new SpannableString("");
        }

        return joinStrings(DateUtil.formatDuration(Integer.valueOf(duration)), "");
    }

    public static Spannable formatDistance(Context context, String dis, int unitsSystem) {
        if (!StringUtil.isValidString(dis)) {
            return new SpannableString("");
        }
        String unit = "";

        // The value is divided by 1000 before any unit conversion, so the mile conversion below
        // works on that kilometre figure.
        float distance = NumUtil.parseFloatOrNegative(dis) / 1000.0f;
        // Only unitsSystem 2 switches to miles; every other value, including 0, uses kilometres.
        if (2 == unitsSystem) {//英制，英里
            unit = context.getString(R.string.link_unit_mile);
            distance = UnitUtil.kilometerToMile(distance);
        } else {//公制，千米
            unit = context.getString(R.string.realme_common_km);
        }
        // The rounded number is joined directly to the unit with no space, for example "5.23" plus
        // the kilometre string.
        String pace = String.valueOf(NumUtil.roundToTwoDecimals(distance));

        return joinStrings(pace, unit);
    }

    public static Spannable formatValueOrEmpty(String value, String unit) {
        if (!StringUtil.isValidString(value)) {
            return new SpannableString("");
        }

        return joinStrings(value, unit);
    }

    private static Spannable joinStrings(String prefix, String unit) {
        // The result carries no styling spans; it is plain text in a Spannable.
        SpannableString spannableString = new SpannableString(prefix + unit);
        return spannableString;
    }

    public static int getDrawHistoryRes(Context context, SportHistory sportHistory, Device equipment) {
        // A return of 0 means no drawable. equipment takes part only in this null check, and
        // context is not read at all.
        if (sportHistory == null || sportHistory.getDetailDomain() == null || equipment == null) {
            return 0;
        }
        // The drawable comes from the SportType matching the raw type number stored in the detail
        // domain.
        return SportType.getTypeByKey(sportHistory.getDetailDomain().getType()).getDrawHistory();
    }

    public static int getSportNameRes(SportHistory sportHistory) {
        if (sportHistory == null || sportHistory.getDetailDomain() == null) {
            // A missing entry or domain falls back to the running name, so callers always get a
            // string resource.
            return SportType.RUN.getStrRes();
        }
        return SportType.getTypeNameByKey(sportHistory.getDetailDomain().getType());
    }
}
