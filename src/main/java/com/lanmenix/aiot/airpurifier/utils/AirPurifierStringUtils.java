/*
 * Static helpers that turn the purifier's numeric mode and level values, and its timer groups,
 * into display text. Modes 0 to 3 and levels 1 to 3 map to string resources, and any other value
 * yields an empty string. Custom levels map to a numeric range that a formula computes. The timer
 * summaries take their context from LibApp rather than from a caller.
 */
package com.lanmenix.aiot.airpurifier.utils;

import android.content.Context;

import com.lanmenix.aiot.airpurifier.R;
import com.lanmenix.aiot.contract.airpurifier.bean.RlAirPurifierTimer;
import com.lanmenix.aiot.contract.airpurifier.bean.RlAirPurifierTimerGroup;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.utils.WeekUtil;

public class AirPurifierStringUtils {
    public static String getModeText(Context context, int modeValue) {
        String strMode;
        switch (modeValue) {
            case 0:
                strMode = context.getString(R.string.aiot_airpurifier_manual);
                break;
            case 1:
                strMode = context.getString(com.lanmenix.iot.common.R.string.realme_aircon_mode_auto);
                break;
            case 2:
                strMode = context.getString(com.lanmenix.iot.common.R.string.realme_common_sleep);
                break;
            case 3:
                strMode = context.getString(R.string.aiot_airpurifier_custom);
                break;
            default:
                strMode = "";
                break;
        }

        return strMode;
    }

    public static String getLevelText(Context context, int level) {
        String strLevel;
        switch (level) {
            case 1:
                strLevel = context.getString(R.string.aiot_airpurifier_level_1);
                break;
            case 2:
                strLevel = context.getString(R.string.aiot_airpurifier_level_2);
                break;
            case 3:
                strLevel = context.getString(R.string.aiot_airpurifier_level_3);
                break;
            default:
                strLevel = "";
                break;
        }

        return strLevel;
    }


    /**
     * Mode 0 shows the level instead of the mode name. For example, mode 0 with level 2 gives the
     * level_2 text, while mode 1 gives the mode text and ignores the level.
     */
    public static String getModeOrLevelText(Context context, int modeValue, int level) {
        String modeOrLevel = getModeText(context, modeValue);
        if (modeValue == 0) {
            modeOrLevel = getLevelText(context, level);
        }
        return modeOrLevel;
    }

    public static String getCustomLevelText(Context context, int level) {
        int[] ranges = getLevelRange(level);
        return context.getString(R.string.aiot_airpurifier_custom_level_str, ranges[0], ranges[1]);
    }

    /**
     * Returns a pair of {low, high}. For level 3: 3*45+5=140, so the range is round(9.8)=10 to
     * round(16.8)=17. Level 10 is fixed at 33 to 57, where the formula would give 32 to 55.
     */
    public static int[] getLevelRange(int level) {
        int[] ranges = new int[2];
        if (level == 10) {
            ranges[0] = 33;
            ranges[1] = 57;
        } else {
            ranges[0] = Math.round(0.07f * (level * 45 + 5));
            ranges[1] = Math.round(0.12f * (level * 45 + 5));
        }
        return ranges;
    }

    /**
     * A null or disabled group gives the "unopen" text. Otherwise the result is the time range, a
     * newline, and the repeat description built from the group's loops.
     */
    public static String getTimerGroupSummary(RlAirPurifierTimerGroup group) {
        if (group == null || !group.isEnable()) {
            return LibApp.getContext().getString(com.lanmenix.iot.common.R.string.link_watch_home_unopen);
        }
        return getTimeRangeText(group) + "\n" + WeekUtil.getRepeatDescription(LibApp.getContext(), group.getLoops());
    }

    /**
     * With both timers the result is "open - close"; with only one, just that time; with neither,
     * an empty string.
     */
    public static String getTimeRangeText(RlAirPurifierTimerGroup group) {
        RlAirPurifierTimer openTimer = group.getOpenTimer();
        RlAirPurifierTimer closeTimer = group.getCloseTimer();
        final StringBuilder result = new StringBuilder();
        if (openTimer != null) {
            result.append(openTimer.getTime());
        }
        if (closeTimer != null) {
            if (openTimer != null) {
                result.append(" - ");
                // This is a plain string comparison, which follows clock order only when both
                // times use the same fixed-width format. For example, close "06:00" sorts before
                // open "22:00".
                if (closeTimer.getTime()
                        .compareTo(openTimer.getTime()) < 0) { // 跨天
                    // Returns the formatted next-day resource built from both times, and the text
                    // built so far is discarded.
                    return LibApp.getContext().getString(R.string.aiot_airpurifier_timer_range_next, openTimer.getTime(), closeTimer.getTime());
                }
            }
            result.append(closeTimer.getTime());
        }

        return result.toString();
    }

}
