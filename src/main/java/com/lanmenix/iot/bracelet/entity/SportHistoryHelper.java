/*
 * Static helpers that turn a SportEntity's history record into display values: resource ids for
 * the sport name and icon, and three Spannable texts chosen by sport type. getShowData picks the
 * fields and passes them to getDistanceText, getMinText and getText. Each of these builds its text
 * through getSpannableStr, or returns an empty SpannableString when its input string is empty.
 */
package com.lanmenix.iot.bracelet.entity;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import com.lanmenix.iot.bracelet.contract.model.sportEntity.SportEntity;
import com.lanmenix.iot.bracelet.home.card.SportType;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.domain.SportHistoryListDomain;
import com.lanmenix.iot.common.model.UnitBean;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.NumberParser;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.UnitConverter;

/**
 * @Des: 运动历史帮助类
 */

public class SportHistoryHelper {

    /**
     * 获取运动类型
     *
     * @param entity 运动实体类
     * @return 运动类型名称资源
     */
    public static int getSportType(SportEntity entity) {
        // Returns -1 when the entity has no history record; unlike getSportTypeNameRes, the entity
        // itself must be non-null here.
        if (entity.getHistoryDomain() != null) {
            return SportType.getTypeNameByKey(entity.getHistoryDomain().getType());
        }

        return -1;
    }


    @SuppressWarnings("deprecation")
    public static Spannable[] getShowData(Context context, SportEntity entity, UnitBean unit) {
        SportHistoryListDomain domain = entity.getHistoryDomain();
        // There are always three slots; when the history record is null all three stay null, so
        // callers must handle null entries.
        Spannable[] spannableStrings = new SpannableString[3];
        if (domain != null) {
            int sportType = domain.getType();
            // Run, treadmill, walk and cycling types show distance, duration and calories.
            // AEROBICSPORT12 shows distance, calories and average heart rate. Every other type
            // shows duration, calories and average heart rate.
            if (sportType == SportType.RUN.getType()
                    || sportType == SportType.RUNNINGMACHINE.getType()
                    || sportType == SportType.WALKTHONS.getType()
                    || sportType == SportType.CYCLING.getType()) {

                spannableStrings[0] = getDistanceText(context, domain.getDistance() + "", unit);
                // Total seconds are passed as text so that getMinText can format them, e.g. "180"
                // goes through DateUtil.formatDuration.
                spannableStrings[1] = getMinText("" + domain.getTotalSeconds(), context.getString(com.lanmenix.iot.bracelet.R.string.min));
                spannableStrings[2] = getText(domain.getNumCalories() + "", context.getString(R.string.realme_common_cal_str));
            } else if (sportType == SportType.AEROBICSPORT12.getType()) {
                spannableStrings[0] = getDistanceText(context, domain.getDistance() + "", unit);
                spannableStrings[1] = getText(domain.getNumCalories() + "", context.getString(R.string.realme_common_cal_str));
                spannableStrings[2] = getText(domain.getAvgHrValue() + "", context.getString(com.lanmenix.iot.bracelet.R.string.heart_rate_str));
            } else {
                spannableStrings[0] = getMinText("" + domain.getTotalSeconds(), context.getString(com.lanmenix.iot.bracelet.R.string.min));
                spannableStrings[1] = getText(domain.getNumCalories() + "", context.getString(R.string.realme_common_cal_str));
                spannableStrings[2] = getText(domain.getAvgHrValue() + "", context.getString(com.lanmenix.iot.bracelet.R.string.heart_rate_str));
            }
        }
        return spannableStrings;
    }


    /**
     * 获取spannable 如 时长：xx  str=180 sub=min
     */
    public static Spannable getMinText(String str, String sub) {
        Spannable sp;

        if (StringUtil.isNotEmpty(str)) {
            // Integer.valueOf throws NumberFormatException for text that is not a whole number;
            // only the formatted duration is shown, with nothing appended.
            String minute = DateUtil.formatDuration(Integer.valueOf(str));
            sp = getSpannableStr(minute, "");
        } else {
            sp = new SpannableString("");
        }

        return sp;
    }

    /**
     * 获取spannable 如 距离：xx
     */
    @SuppressWarnings("deprecation")
    public static Spannable getDistanceText(Context context, String str, UnitBean unit) {
        Spannable sp;
        if (StringUtil.isNotEmpty(str)) {
            String distance;
            // The input is divided by 1000 before the unit is chosen, so "2500" becomes 2.5, then
            // stays in kilometres or is converted to miles.
            float dist = NumberParser.parseFloat(str) / 1000f;
            String unitStr;
            // unit must be non-null; a dist value of 2 selects miles and any other value keeps
            // kilometres.
            if (2 == unit.dist) {
                dist = UnitConverter.kmToMile(dist);
                unitStr = context.getString(com.lanmenix.iot.bracelet.R.string.link_unit_mile);
            } else {
                unitStr = context.getString(com.lanmenix.iot.bracelet.R.string.km);
            }
            // The rounded number is followed directly by the unit string, with no separator.
            distance = String.valueOf(NumberParser.round(dist));
            sp = getSpannableStr(distance, unitStr);
        } else {
            sp = new SpannableString("");
        }
        return sp;

    }

    /**
     * 获取spannable
     */
    public static Spannable getText(String str, String sub) {
        Spannable sp;

        if (StringUtil.isNotEmpty(str)) {
            sp = getSpannableStr(str, sub);
        } else {
            sp = new SpannableString("");
        }

        return sp;
    }

    /**
     * 获取运动类型图标
     *
     * @param sportEntity 运动实体类
     * @return 运动类型图标
     */
    public static int getSportTypeIconRes(SportEntity sportEntity) {
        if (sportEntity.getHistoryDomain() != null) {
            return SportType.getHistoryResByType(sportEntity.getHistoryDomain().getType());
        }

        return -1;
    }


    /**
     * Same lookup as getSportType, but it also returns -1 for a null entity.
     */
    public static int getSportTypeNameRes(SportEntity entity) {
        if (entity != null && entity.getHistoryDomain() != null) {
            return SportType.getTypeNameByKey(entity.getHistoryDomain().getType());
        }

        return -1;
    }

    /**
     * Plain concatenation with no spans attached; returning a Spannable lets callers add styling
     * with setSpan.
     */
    private static Spannable getSpannableStr(String str1, String str2) {
        return new SpannableString(str1 + str2);
    }
}
