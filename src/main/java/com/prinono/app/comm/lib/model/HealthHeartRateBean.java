/*
 * Holds one day of heart-rate figures as plain mutable fields with no logic: calendar keys,
 * silentHeart, userMaxHr, a start time, a minutes and a threshold value for each of five zones,
 * and five range values. Nothing is validated or derived. Every primitive starts at 0, and the
 * Date and Long start at null until a setter runs. Getters exist for year, month, day,
 * silentHeart, startTime and the zone pairs. The id, date, data id, userMaxHr and range values are
 * readable only through toString, which prints every field for logs.
 */
package com.prinono.app.comm.lib.model;

/**
 * One day's heart-rate summary of a band as the older app stores it: ExchangeSDKBeanUtil fills it
 * from the band's HealthHeartRate record, and HeartRateDaoHelper.saveHeartRate turns it into the
 * day's HealthHeartRateDomain row (zone minutes and thresholds, resting rate, start time).
 */
public class HealthHeartRateBean {
    /**
     * A primitive long, so an unset id reads 0, which cannot be told apart from a real id of 0.
     */
    private long dId;
    /**
     * Holds the same reference the setter received, so later changes to that Date object show
     * here. toString prints it through Date.toString in the default time zone, or as null if it
     * was never set.
     */
    private java.util.Date date;
    /**
     * year, month and day are set apart from date. Nothing here checks that they agree with it, or
     * fixes whether month counts from 0 or 1.
     */
    private int year;
    private int month;
    private int day;
    /**
     * A boxed Long, unlike dId, so it can stay null; toString then prints null.
     */
    private Long rateDataId;
    private int silentHeart;
    private int userMaxHr;
    private int startTime;
    /**
     * Each zone keeps a minutes value and a threshold value, set by separate calls; nothing keeps
     * the pair consistent.
     */
    private int warmUpMins;
    private int warmUpThreshold;
    /**
     * The aerobic, burn-fat and limit fields use underscore names, and their accessors copy them,
     * as in getAerobic_mins. Renaming one of these fields therefore means renaming its getter, its
     * setter and every caller.
     */
    private int aerobic_mins;
    private int aerobic_threshold;
    private int anaerobicMins;
    private int anaerobicThreshold;
    private int burn_fat_mins;
    private int burn_fat_threshold;
    private int limit_mins;
    private int limit_threshold;
    /**
     * range1 to range5 have setters only.
     */
    private int range1;
    private int range2;
    private int range3;
    private int range4;
    private int range5;

    public void setDId(long dId) {
        this.dId = dId;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setRateDataId(Long rateDataId) {
        this.rateDataId = rateDataId;
    }

    public int getSilentHeart() {
        return silentHeart;
    }

    public void setSilentHeart(int silentHeart) {
        this.silentHeart = silentHeart;
    }

    public void setUserMaxHr(int userMaxHr) {
        this.userMaxHr = userMaxHr;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getWarmUpMins() {
        return warmUpMins;
    }

    public void setWarmUpMins(int warmUpMins) {
        this.warmUpMins = warmUpMins;
    }

    public int getWarmUpThreshold() {
        return warmUpThreshold;
    }

    public void setWarmUpThreshold(int warmUpThreshold) {
        this.warmUpThreshold = warmUpThreshold;
    }

    public int getAerobic_mins() {
        return aerobic_mins;
    }

    public void setAerobic_mins(int aerobic_mins) {
        this.aerobic_mins = aerobic_mins;
    }

    public int getAerobic_threshold() {
        return aerobic_threshold;
    }

    public void setAerobic_threshold(int aerobic_threshold) {
        this.aerobic_threshold = aerobic_threshold;
    }

    public int getAnaerobicMins() {
        return anaerobicMins;
    }

    public void setAnaerobicMins(int anaerobicMins) {
        this.anaerobicMins = anaerobicMins;
    }

    public int getAnaerobicThreshold() {
        return anaerobicThreshold;
    }

    public void setAnaerobicThreshold(int anaerobicThreshold) {
        this.anaerobicThreshold = anaerobicThreshold;
    }

    public int getBurn_fat_mins() {
        return burn_fat_mins;
    }

    public void setBurn_fat_mins(int burn_fat_mins) {
        this.burn_fat_mins = burn_fat_mins;
    }

    public int getBurn_fat_threshold() {
        return burn_fat_threshold;
    }

    public void setBurn_fat_threshold(int burn_fat_threshold) {
        this.burn_fat_threshold = burn_fat_threshold;
    }

    public int getLimit_mins() {
        return limit_mins;
    }

    public void setLimit_mins(int limit_mins) {
        this.limit_mins = limit_mins;
    }

    public int getLimit_threshold() {
        return limit_threshold;
    }

    public void setLimit_threshold(int limit_threshold) {
        this.limit_threshold = limit_threshold;
    }

    public void setRange1(int range1) {
        this.range1 = range1;
    }

    public void setRange2(int range2) {
        this.range2 = range2;
    }

    public void setRange3(int range3) {
        this.range3 = range3;
    }

    public void setRange4(int range4) {
        this.range4 = range4;
    }

    public void setRange5(int range5) {
        this.range5 = range5;
    }

    /**
     * Concatenates all 24 fields in declaration order. String concatenation turns a null date or
     * rateDataId into the text null instead of throwing.
     */
    @Override
    public String toString() {
        return "HealthHeartRateBean{"
                + "dId=" + dId
                + ", date=" + date
                + ", year=" + year
                + ", month=" + month
                + ", day=" + day
                + ", rateDataId=" + rateDataId
                + ", silentHeart=" + silentHeart
                + ", userMaxHr=" + userMaxHr
                + ", startTime=" + startTime
                + ", warmUpMins=" + warmUpMins
                + ", warmUpThreshold=" + warmUpThreshold
                + ", aerobic_mins=" + aerobic_mins
                + ", aerobic_threshold=" + aerobic_threshold
                + ", anaerobicMins=" + anaerobicMins
                + ", anaerobicThreshold=" + anaerobicThreshold
                + ", burn_fat_mins=" + burn_fat_mins
                + ", burn_fat_threshold=" + burn_fat_threshold
                + ", limit_mins=" + limit_mins
                + ", limit_threshold=" + limit_threshold
                + ", range1=" + range1
                + ", range2=" + range2
                + ", range3=" + range3
                + ", range4=" + range4
                + ", range5=" + range5
                + "}";
    }
}
