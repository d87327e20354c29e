/*
 * Builds the three "label,value" rows shown for one sport history entry. The device name and sport
 * type pick a category. The category decides which of the distance, duration, calorie, heart-rate
 * and count rows appear, and in what order. Each row builder joins a localized label, a comma and
 * a value, and the values come from formatSeconds, formatDistanceText or textIfPresent. Those
 * return an empty span for invalid input, and otherwise the value followed by its unit text.
 */
package com.lanmenix.link.location.sport.sporthistorylist;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.UnitUtil;
import com.lanmenix.link.location.R;
import com.lanmenix.link.location.SportType;
import com.lanmenix.link.location.sport.model.SportHistoryItemBean;

public class SportHistoryHelper {
    /**
     * 构造运动历史列表的三行数据，每行为“名称,数值”，内容按运动类别而定。
     */
    public static SpannableStringBuilder[] buildSummaryBuilders(Context context, SportHistoryItemBean history, int distUnit) {
        // The array always has length three. A null history returns three null slots.
        SpannableStringBuilder[] datas = new SpannableStringBuilder[3];
        if (history == null) {
            return datas;
        }
        int spcCategory = getSportCategory(history.getType(), history.getDeviceName());
        Resources rs = context.getResources();
        // getSportCategory returns only 0 to 4, so for a non-null history every slot is filled.
        switch (spcCategory) {
            case 1: { // 距离类
                datas[0] = buildDistanceRow(rs, context, history, distUnit);
                datas[1] = buildDurationRow(context, history, rs);
                datas[2] = buildCalorieRow(context, history, rs);
            }
            break;
            case 2: { // 其它类
                datas[0] = buildCalorieRow(context, history, rs);
                datas[1] = buildDurationRow(context, history, rs);
                datas[2] = buildHeartRateRow(context, history, rs);
            }
            break;
            case 3: {
                datas[0] = buildDistanceRow(rs, context, history, distUnit);
                datas[1] = buildCalorieRow(context, history, rs);
                datas[2] = buildHeartRateRow(context, history, rs);
            }
            break;
            case 0: { // 次数类
                datas[0] = buildCalorieRow(context, history, rs);
                datas[1] = buildDurationRow(context, history, rs);
                datas[2] = buildCountRow(context, history, rs);
            }
            break;
            case 4: { // 其它类
                datas[0] = buildDurationRow(context, history, rs);
                datas[1] = buildCalorieRow(context, history, rs);
                datas[2] = buildHeartRateRow(context, history, rs);
            }
            break;
        }
        return datas;
    }

    /**
     * 1 is distance-based, 0 is count-based, and 2, 3 and 4 pick other row sets. The two
     * WearGlobal device names each have their own lists, and any other name uses the generic
     * mapping, which has no count category. For example, ROWING on secondaryWatch gives 0
     * (calorie, duration, count rows), while on another device it gives 4 (duration, calorie,
     * heart rate).
     */
    private static int getSportCategory(int sportType, String deviceName) {
        if (WearGlobal.secondaryWatch.equals(deviceName)) {
            if (sportType == SportType.RUN.getType() ||
                    sportType == SportType.WALKTHONS.getType() ||
                    sportType == SportType.RUNNINGMACHINE.getType() ||
                    sportType == SportType.TRAILRUNNING.getType() ||
                    sportType == SportType.INDOORWALKING.getType() ||
                    sportType == SportType.ONFOOT.getType() ||
                    sportType == SportType.CYCLING.getType()) {
                return 1;
            } else if (sportType == SportType.ROWING.getType()) {
                return 0;
            }
            return 2;
        } else if (WearGlobal.talbeToWatch.equals(deviceName)) {
            if (sportType == SportType.RUN.getType() ||
                    sportType == SportType.WALKTHONS.getType() ||
                    sportType == SportType.RUNNINGMACHINE.getType() ||
                    sportType == SportType.INDOORWALKING.getType() ||
                    sportType == SportType.TRAILRUNNING.getType() ||
                    sportType == SportType.CYCLING.getType() ||
                    sportType == SportType.CLIMBING.getType()) {
                return 1;
            } else if (sportType == SportType.ROWING.getType() ||
                    sportType == SportType.BOXING.getType() ||
                    sportType == SportType.JUMP_ROPE.getType()) {
                return 0;
            }
            return 2;
        } else {
            if (sportType == SportType.RUN.getType()
                    || sportType == SportType.RUNNINGMACHINE.getType()
                    || sportType == SportType.WALKTHONS.getType()
                    || sportType == SportType.CYCLING.getType()
                    || sportType == SportType.SWIMMING.getType()
                    || sportType == SportType.SWIMMINGOUTDOOR.getType()) {
                return 1;
            }
            if (sportType == SportType.AEROBICSPORT12.getType()) {
                return 3;
            }
            return 4;
        }
    }

    private static SpannableStringBuilder buildCountRow(Context context, SportHistoryItemBean history, Resources rs) {
        // Any type other than 18, 30 and 44 gets an empty label, so the row reads "," followed by
        // ext1.
        String typeName = "";
        int sportType = history.getType();
        // raw sport type ids whose count is stored in ext1
        if (18 == sportType) {
            typeName = rs.getString(R.string.sport_number_of_paddles);
        } else if (30 == sportType) {
            typeName = rs.getString(R.string.sport_number_of_straight_punch);
        } else if (44 == sportType) {
            typeName = rs.getString(R.string.sport_number_of_jump_rope);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(typeName);
        // The count is shown with an empty unit.
        builder.append(",").append(textIfPresent(history.getExt1() + "", ""));
        return builder;
    }

    private static SpannableStringBuilder buildHeartRateRow(Context context, SportHistoryItemBean history, Resources rs) {
        SpannableStringBuilder builder = new SpannableStringBuilder(rs.getString(R.string.heart_rate));
        // The average heart rate is followed by the per-minute unit text.
        builder.append(",").append(textIfPresent(history.getAvgHrValue() + "", context.getString(R.string.heart_rate_per_min)));
        return builder;
    }

    public static SpannableStringBuilder buildCalorieRow(Context context, SportHistoryItemBean history, Resources rs) {
        SpannableStringBuilder builder = new SpannableStringBuilder(rs.getString(com.lanmenix.iot.common.R.string.realme_common_cal));
        // Total calories are followed by the calorie unit text.
        builder.append(",").append(textIfPresent(history.getTotalCalories() + "", context.getString(com.lanmenix.iot.common.R.string.realme_common_cal_str)));
        return builder;
    }

    public static SpannableStringBuilder buildDurationRow(Context context, SportHistoryItemBean history, Resources rs) {
        SpannableStringBuilder builder = new SpannableStringBuilder(rs.getString(R.string.sport_duration));
        builder.append(",").append(formatSeconds(history.getTotalSeconds() + "", context.getString(com.lanmenix.iot.common.R.string.min)));
        return builder;
    }

    static SpannableStringBuilder buildDistanceRow(Resources rs, Context context, SportHistoryItemBean history, int unit) {
        SpannableStringBuilder builder = new SpannableStringBuilder(rs.getString(R.string.sport_distance));
        // Distances are converted to a string and passed to formatDistanceText, which treats them
        // as meters.
        builder.append(",").append(formatDistanceText(context, history.getDistances() + "", unit));
        return builder;
    }

    public static Spannable formatSeconds(String seconds, String unit) {
        if (!StringUtil.isValidString(seconds)) {
            return new SpannableString("");
        }
        String value = null;
        // Integer.valueOf throws NumberFormatException for non-numeric or out-of-int text.
        // concatText then adds an empty suffix to the formatted duration.
        value = DateUtil.formatDuration(Integer.valueOf(seconds));
        return concatText(value, "");
    }

    public static Spannable formatDistanceText(Context context, String distance, int unit) {
        if (!StringUtil.isValidString(distance)) {
            return new SpannableString("");
        }
        int realUnit = unit;
        float value = NumUtil.parseFloatOrNegative(distance);
        // Meters to kilometers: "1500" becomes 1.5, then "1.5" followed by the km label.
        value = value / 1000f;
        String prefix;
        // Only a unit of 2 converts to miles. Every other value, including 1, keeps kilometers.
        if (2 == realUnit) {
            value = UnitUtil.kilometerToMile(value);
            prefix = context.getString(R.string.link_unit_mile);
        } else {
            prefix = context.getString(R.string.realme_common_km);
        }
        return concatText(String.valueOf(NumUtil.roundToTwoDecimals(value)), prefix);
    }

    public static Spannable textIfPresent(String value, String prefix) {
        // Invalid input yields an empty span rather than showing the unit alone.
        if (!StringUtil.isValidString(value)) {
            return new SpannableString("");
        }
        return concatText(value, prefix);
    }

    private static Spannable concatText(String value, String prefix) {
        // The prefix argument is placed after the value: value "72" with unit text U gives "72U".
        return new SpannableString(value + prefix);
    }
}
