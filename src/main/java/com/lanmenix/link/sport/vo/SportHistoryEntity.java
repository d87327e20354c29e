/*
 * Adapts a sport history list record for display. It carries date strings, totals and identifiers,
 * and it derives the sport type, the history icon resource and three display cells from the
 * attached SportHistoryListDomain. While a domain is set, getSportType, getSportTypeRes and
 * getShowData recompute and overwrite their cached fields on every call; with no domain they
 * return whatever was last stored. Display cells are plain SpannableStrings that join a value and
 * its unit text, or an empty span when StringUtil rejects the value.
 */
package com.lanmenix.link.sport.vo;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import com.lanmenix.iot.common.domain.SportHistoryListDomain;
import com.prinono.app.comm.lib.utils.DateUtil;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.modules.coolplay.helper.SportType;
import com.lanmenix.link.sport.odmframework.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.common.utils.UnitUtil;
import com.lanmenix.link.sport.util.CommonUtil;
import com.lanmenix.link.sport.util.SportCalculateUtil;

import java.math.BigDecimal;

public class SportHistoryEntity {

    private String dataId;

    public String getDateOfYearMon() {
        return dateOfYearMon;
    }

    public void setDateOfYearMon(String dateOfYearMon) {
        this.dateOfYearMon = dateOfYearMon;
    }

    public String getDateOfMonDay() {
        return dateOfMonDay;
    }

    public void setDateOfMonDay(String dateOfMonDay) {
        this.dateOfMonDay = dateOfMonDay;
    }

    public String getDateOfWeek() {
        return dateOfWeek;
    }

    public void setDateOfWeek(String dateOfWeek) {
        this.dateOfWeek = dateOfWeek;
    }

    private String dateOfYearMon;

    private String dateOfMonDay;
    private String dateOfWeek;


    private SportHistoryListDomain detailDomain;
    private int sportType;

    /**
     * With a domain attached, maps its raw type key through SportType.getTypeNameByKey and stores
     * the result. Without a domain it returns the last stored value, which is 0 until it has been
     * computed once, since there is no setter.
     */
    public int getSportType() {
        if (detailDomain != null) {
            sportType = SportType.getTypeNameByKey(detailDomain.getType());
        }
        return sportType;
    }


    private long totalTime;
    private long totalCount;
    private long totalCalori;

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public long getTotalCalori() {
        return totalCalori;
    }

    public void setTotalCalori(long totalCalori) {
        this.totalCalori = totalCalori;
    }

    /**
     * Builds three cells from the domain. For cricket, yoga, spinning, fitness and cycling the
     * order is duration, calories, average heart rate; for any other type it is steps, duration,
     * calories. Without a domain, the array last passed to setShowData is returned, and that may
     * be null.
     */
    public Spannable[] getShowData(Context context) {
        if (detailDomain != null) {
            int type = detailDomain.getType();
            if (type == SportType.CRICKET.getType()
                    || type == SportType.YOGA.getType()
                    || type == SportType.SPINNING.getType()
                    || type == SportType.FITNESS.getType()
                    || type == SportType.CYCLING.getType()) {

                showData = new SpannableString[3];
                // Numbers become text through string concatenation. getMinText ignores its unit
                // argument and shows the seconds as a formatted time string instead.
                showData[0] = getMinText("" + detailDomain.getTotalSeconds(), context.getString(R.string.min));
                showData[1] = getText("" + detailDomain.getNumCalories(), context.getString(R.string.cal_str));
                // The unit text follows the number with no separator; for example, a heart rate of
                // 72 shows as "72" directly followed by the heart-rate label.
                showData[2] = getText("" + detailDomain.getAvgHrValue(), context.getString(R.string.heart_rate_str));

            } else {
                showData = new SpannableString[3];
                showData[0] = getText("" + detailDomain.getSteps(), context.getString(R.string.step_str));
                showData[1] = getMinText("" + detailDomain.getTotalSeconds(), context.getString(R.string.min));
                showData[2] = getText("" + detailDomain.getNumCalories(), context.getString(R.string.cal_str));
            }

        }
        return showData;
    }

    private Spannable getSpeedAvgText(Context context, String value) {
        Spannable spannable = new SpannableString("");
        if (StringUtil.isValidString(value)) {
            int unit = new DeviceConfigPresenterCard().getUnits().dist;
            // the formatted text is built but not handed back
            if (2 == unit) {
                getText(CommonUtil.changeSpeedMs2Mileh("" + detailDomain.getAvgSpeed()), context.getString(R.string.milePerHour));
            } else {
                getText(CommonUtil.changeSpeedMsToKmh("" + detailDomain.getAvgSpeed()), context.getString(R.string.kmPerHour));
            }
            return null;
        }

        return spannable;
    }

    private Spannable getRunningPaceAvgText(Spannable spannable, String value, String Unit) {
        boolean avgPaceFlag = StringUtil.isValidString(value);
        boolean precisionFlag = StringUtil.isValidString(Unit);
        if (avgPaceFlag && precisionFlag) {
            int unit = new DeviceConfigPresenterCard().getUnits().dist;
            if (2 == unit) {
                //英里
                float avgSpeed = UnitUtil.kilometerToMile(NumUtil.parseFloatOrNegative(value) / 1000);
                BigDecimal bDistance = new BigDecimal(avgSpeed);
                avgSpeed = bDistance.setScale(2, BigDecimal.ROUND_FLOOR).floatValue();
                String paceTime = SportCalculateUtil.changePaceFormat((Integer.valueOf(Unit)) / avgSpeed / 60.0f);
                spannable = getSpannableStr(paceTime, "");
            }

        } else {
            spannable = new SpannableString("");
        }

        return spannable;
    }

    /**
     * Uses Integer.valueOf, so a value that passes StringUtil but is not an integer, such as
     * "12.5", throws NumberFormatException. The minStr argument is not used, and the formatted
     * time carries no unit.
     */
    private Spannable getMinText(String value, String minStr) {
        Spannable spannable = new SpannableString("");
        if (StringUtil.isValidString(value)) {
            spannable = getSpannableStr(DateUtil.formatSecondToTimeStr(Integer.valueOf(value)), "");
        } else {
            spannable = new SpannableString("");
        }
        return spannable;
    }


    private Spannable getDistanceText(Context context, String value) {
        Spannable spannable = new SpannableString("");
        if (StringUtil.isValidString(value)) {
            String mileStr = "";
            float avgSpeed = NumUtil.parseFloatOrNegative(value) / 1000;
            int unit = new DeviceConfigPresenterCard().getUnits().dist;
            if (2 == unit) {
                //英里
                avgSpeed = UnitUtil.kilometerToMile(avgSpeed);
                mileStr = context.getString(R.string.link_unit_mile);
            } else {
                mileStr = context.getString(R.string.km);
            }
            BigDecimal b = new BigDecimal(avgSpeed);
            double paceTime = b.setScale(2, BigDecimal.ROUND_FLOOR).doubleValue();
            spannable = getSpannableStr(String.valueOf(paceTime), mileStr);
        } else {
            spannable = new SpannableString("");
        }
        return spannable;
    }


    /**
     * Returns the value directly followed by unitStr in one span, or an empty span when
     * StringUtil.isValidString rejects the value.
     */
    private Spannable getText(String value, String unitStr) {
        Spannable spannable = new SpannableString("");
        if (StringUtil.isValidString(value)) {
            spannable = getSpannableStr(value, unitStr);
        } else {
            spannable = new SpannableString("");
        }
        return spannable;
    }

    public void setShowData(Spannable[] showData) {
        this.showData = showData;
    }

    private Spannable[] showData;


    private int smallSize;

    /**
     * Works like getSportType: while a domain is attached it refreshes the cached icon resource
     * from SportType.getHistoryResByType; otherwise it returns the stored value, which is 0 until
     * it has been computed.
     */
    public int getSportTypeRes() {
        if (detailDomain != null) {
            sportTypeRes = SportType.getHistoryResByType(detailDomain.getType());
        }
        return sportTypeRes;
    }

    private int sportTypeRes;


    /**
     * Joins content and unit with no separator and attaches no styles; for example, "1200" and a
     * step label give "1200" directly followed by that label.
     */
    private Spannable getSpannableStr(String contentStr, String unitStr) {
        SpannableString spannableString = new SpannableString(contentStr + unitStr);
        return spannableString;
    }

    private int bigSize;


    public void setTextSize(int bigSize, int smallSize) {
        this.bigSize = bigSize;
        this.smallSize = smallSize;
    }


    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public SportHistoryListDomain getDetailDomain() {
        return detailDomain;
    }

    /**
     * The new domain is used by getSportType, getSportTypeRes and getShowData on their next call;
     * values already cached are not cleared here.
     */
    public void setDetailDomain(SportHistoryListDomain detailDomain) {
        this.detailDomain = detailDomain;
    }

    private String sid;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
