/*
 * Serializable holder for one night's sleep summary, filled through setters. Only
 * totalSleepMinutes, the two stage-minute counts, the day and the wake-up time have getters. dId,
 * date, sleepDataId, the three counts and sleepScore have setters only. toString prints
 * totalSleepMinutes alone, so a logged instance shows none of the other fields.
 */
package com.lanmenix.iot.common.model;

import java.io.Serializable;

/**
 * A night's sleep as the sleep card builds it (the total minutes asleep), or as a band sync hands
 * it to the store: its day, stage minutes and counts, wake-up time and score.
 */
public class HealthSleepBean implements Serializable {
    /**
     * serialVersionUID is fixed at 1L so that a serialized instance keeps matching the class when
     * fields are added. Changing this number makes earlier serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * totalSleepMinutes is stored on its own rather than summed from deepSleepMinutes and
     * lightSleepMinutes, so the total and the parts can disagree.
     */
    private int totalSleepMinutes;
    /**
     * dId defaults to 0, while sleepDataId is a boxed Long that stays null until it is set.
     */
    private long dId;
    /**
     * date is written as java.util.Date in full because the file imports only Serializable.
     */
    private java.util.Date date;
    /**
     * year, month and day name the day apart from date, and nothing here keeps them consistent
     * with it.
     */
    private int year;
    private int month;
    private int day;
    private Long sleepDataId;
    private int awakeCount;
    private int deepSleepCount;
    private int lightSleepCount;
    private int deepSleepMinutes;
    private int lightSleepMinutes;
    /**
     * sleepEndedTimeH and sleepEndedTimeM are the wake-up hour and minute. For example, a wake-up
     * at 07:15 is stored as 7 and 15.
     */
    private int sleepEndedTimeH;
    private int sleepEndedTimeM;
    private int sleepScore;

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

    public void setSleepDataId(Long sleepDataId) {
        this.sleepDataId = sleepDataId;
    }

    public void setAwakeCount(int awakeCount) {
        this.awakeCount = awakeCount;
    }

    public void setDeepSleepCount(int deepSleepCount) {
        this.deepSleepCount = deepSleepCount;
    }

    public void setLightSleepCount(int lightSleepCount) {
        this.lightSleepCount = lightSleepCount;
    }

    public int getDeepSleepMinutes() {
        return deepSleepMinutes;
    }

    public void setDeepSleepMinutes(int deepSleepMinutes) {
        this.deepSleepMinutes = deepSleepMinutes;
    }

    public int getLightSleepMinutes() {
        return lightSleepMinutes;
    }

    public void setLightSleepMinutes(int lightSleepMinutes) {
        this.lightSleepMinutes = lightSleepMinutes;
    }

    public int getSleepEndedTimeH() {
        return sleepEndedTimeH;
    }

    public void setSleepEndedTimeH(int sleepEndedTimeH) {
        this.sleepEndedTimeH = sleepEndedTimeH;
    }

    public int getSleepEndedTimeM() {
        return sleepEndedTimeM;
    }

    public void setSleepEndedTimeM(int sleepEndedTimeM) {
        this.sleepEndedTimeM = sleepEndedTimeM;
    }

    public void setSleepScore(int sleepScore) {
        this.sleepScore = sleepScore;
    }

    public int getTotalSleepMinutes() {
        return totalSleepMinutes;
    }

    public void setTotalSleepMinutes(int totalSleepMinutes) {
        this.totalSleepMinutes = totalSleepMinutes;
    }

    @Override
    public String toString() {
        return "HealthSleepBean{" +
                "totalSleepMinutes=" + totalSleepMinutes +
                '}';
    }
}
