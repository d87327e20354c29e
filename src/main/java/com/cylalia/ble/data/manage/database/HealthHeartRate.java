/*
 * Carries one day's heart-rate summary as plain public fields with getters and setters and no
 * logic. Each of the five zones is stored as a minutes field paired with a threshold field. range1
 * to range5 are five more separate ints, and nothing here ties them to the zones. The zone-minute
 * fields have the same names as in HealthActivity, but here they cover a whole day, not one
 * workout.
 */
package com.cylalia.ble.data.manage.database;

/**
 * One day's heart-rate summary of a band: resting rate, the user's maximum and the minutes and
 * thresholds of each zone (warm-up, fat burn, aerobic, anaerobic, limit). One per device and day, keyed by rateDataId.
 */
public class HealthHeartRate extends HealthDayRecord {

    /**
     * Boxed, so it stays null until the record is given a key.
     */
    public Long rateDataId;// 主键
    /**
     * A bare int; this class fixes no unit or origin for it.
     */
    public int startTime;
    public int silentHeart;// 静息心率
    /**
     * Stored as given; nothing here checks it against the thresholds or the resting rate.
     */
    public int userMaxHr;
    /**
     * The zones come in mins and threshold pairs, in order warm-up, fat burn, aerobic, anaerobic,
     * limit. The names mix camelCase and snake_case, and each accessor copies its field's name
     * exactly.
     */
    public int warmUpMins;
    public int warmUpThreshold;
    public int burn_fat_mins;
    public int burn_fat_threshold;
    public int aerobic_mins;
    public int aerobic_threshold;
    public int anaerobicMins;
    public int anaerobicThreshold;
    public int limit_mins;
    public int limit_threshold;
    /**
     * Five plain ints with no accessor logic; each getter returns its field unchanged.
     */
    public int range1;
    public int range2;
    public int range3;
    public int range4;
    public int range5;

    public Long getRateDataId() {
        return rateDataId;
    }

    /**
     * Passing null clears the key.
     */
    public void setRateDataId(Long rateDataId) {
        this.rateDataId = rateDataId;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getSilentHeart() {
        return silentHeart;
    }

    public void setSilentHeart(int silentHeart) {
        this.silentHeart = silentHeart;
    }

    public int getUserMaxHr() {
        return userMaxHr;
    }

    public void setUserMaxHr(int userMaxHr) {
        this.userMaxHr = userMaxHr;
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

    public int getRange1() {
        return range1;
    }

    public void setRange1(int range1) {
        this.range1 = range1;
    }

    public int getRange2() {
        return range2;
    }

    public void setRange2(int range2) {
        this.range2 = range2;
    }

    public int getRange3() {
        return range3;
    }

    public void setRange3(int range3) {
        this.range3 = range3;
    }

    public int getRange4() {
        return range4;
    }

    public void setRange4(int range4) {
        this.range4 = range4;
    }

    public int getRange5() {
        return range5;
    }

    public void setRange5(int range5) {
        this.range5 = range5;
    }

    /**
     * Lists every field, the inherited dId and day fields included, in declaration order: the zone
     * pairs, then range1 to range5.
     */
    @Override
    public String toString() {
        return "HealthHeartRate{" +
                "rateDataId=" + rateDataId +
                ", dId=" + dId +
                ", date=" + date +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", startTime=" + startTime +
                ", silentHeart=" + silentHeart +
                ", userMaxHr=" + userMaxHr +
                ", warmUpMins=" + warmUpMins +
                ", warmUpThreshold=" + warmUpThreshold +
                ", burn_fat_mins=" + burn_fat_mins +
                ", burn_fat_threshold=" + burn_fat_threshold +
                ", aerobic_mins=" + aerobic_mins +
                ", aerobic_threshold=" + aerobic_threshold +
                ", anaerobicMins=" + anaerobicMins +
                ", anaerobicThreshold=" + anaerobicThreshold +
                ", limit_mins=" + limit_mins +
                ", limit_threshold=" + limit_threshold +
                ", range1=" + range1 +
                ", range2=" + range2 +
                ", range3=" + range3 +
                ", range4=" + range4 +
                ", range5=" + range5 +
                '}';
    }
}
