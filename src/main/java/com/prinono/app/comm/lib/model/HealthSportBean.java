/*
 * Holds one day of step figures as plain mutable fields with no logic: calendar keys, ids, a start
 * time and interval, and totals for active time, calories, distance, steps and effective steps.
 * Primitives start at 0, and the Date, Long and keyword start at null until set. dId, date,
 * sportDataId, startTime and timeSpace have setters only, and keyword is a public field with no
 * accessors. toString is the one method that reads them all.
 */
package com.prinono.app.comm.lib.model;

import java.util.Date;

/**
 * One day's step summary of a band as the older app stores it: ExchangeSDKBeanUtil fills it from
 * the band's HealthSport record (plus the effective steps counted from its items), and
 * SportDaoHelper.saveSport turns it into the day's HealthSportDomain row.
 */
public class HealthSportBean {
    private long dId;
    private Date date;
    private int year;
    private int month;
    private int day;
    private Long sportDataId;
    private int startTime;
    private int timeSpace;
    private int totalActiveTime;
    private int totalCalory;
    private int totalDistance;
    private int totalStepCount;
    /**
     * Stored as given; nothing checks it against totalStepCount.
     */
    private int effectiveSteps;
    /**
     * Public and written directly by callers. toString wraps it in single quotes, so a null value
     * shows as 'null'.
     */
    public String keyword;

    public void setDId(long dId) {
        this.dId = dId;
    }

    public void setDate(Date date) {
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

    public void setSportDataId(Long sportDataId) {
        this.sportDataId = sportDataId;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setTimeSpace(int timeSpace) {
        this.timeSpace = timeSpace;
    }

    public int getTotalActiveTime() {
        return totalActiveTime;
    }

    public void setTotalActiveTime(int totalActiveTime) {
        this.totalActiveTime = totalActiveTime;
    }

    public int getTotalCalory() {
        return totalCalory;
    }

    public void setTotalCalory(int totalCalory) {
        this.totalCalory = totalCalory;
    }

    public int getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(int totalDistance) {
        this.totalDistance = totalDistance;
    }

    public int getTotalStepCount() {
        return totalStepCount;
    }

    public void setTotalStepCount(int totalStepCount) {
        this.totalStepCount = totalStepCount;
    }

    public int getEffectiveSteps() {
        return effectiveSteps;
    }

    public void setEffectiveSteps(int effectiveSteps) {
        this.effectiveSteps = effectiveSteps;
    }

    @Override
    public String toString() {
        // Joins year, month and day with hyphens and no padding, so month 3 and day 7 print as
        // -3-7. The totals are listed in a different order from the field declarations.
        return "HealthSportBean{dId=" + dId + ", date=" + date + ", " + year + "-" + month + "-" + day
                + ", sportDataId=" + sportDataId + ", startTime=" + startTime + ", timeSpace=" + timeSpace
                + ", totalStepCount=" + totalStepCount + ", totalCalory=" + totalCalory
                + ", totalDistance=" + totalDistance + ", totalActiveTime=" + totalActiveTime
                + ", effectiveSteps=" + effectiveSteps + ", keyword='" + keyword + "'}";
    }
}
