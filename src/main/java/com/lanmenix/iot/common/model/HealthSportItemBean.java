/*
 * Holder for one slot's activity totals, stored as four ints with getters and setters, plus
 * transient source fields that have setters only. Unlike the sleep item, it does not implement
 * Serializable, so Java serialization cannot write it. The transient marks matter only to mappers
 * that skip transient fields.
 */
package com.lanmenix.iot.common.model;

import java.util.Date;

/**
 * Activity of one fifteen-minute slot of a day: steps, calories, distance and active time.
 */
public class HealthSportItemBean {
    /**
     * The four totals are plain ints that are stored as given, with no unit conversion or range
     * check here, and all of them default to 0.
     */
    private int stepCount;
    private int calory;
    private int distance;
    private int activeTime;
    // The band day record and slot this item came from (set by ExchangeSDKBeanUtil; kept out of the stored JSON).
    private transient long dId;
    /**
     * sportDataId is a boxed Long and stays null until it is set, while dId defaults to 0.
     */
    private transient Long sportDataId;
    private transient int year;
    private transient int month;
    private transient int day;
    private transient Date date;

    public void setDId(long dId) {
        this.dId = dId;
    }

    public void setSportDataId(Long sportDataId) {
        this.sportDataId = sportDataId;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public int getCalory() {
        return calory;
    }

    public void setCalory(int calory) {
        this.calory = calory;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(int activeTime) {
        this.activeTime = activeTime;
    }

    @Override
    public String toString() {
        // Prints only the four totals and leaves out the transient fields.
        return "HealthSportItemBean{" +
                "stepCount=" + stepCount +
                ", calory=" + calory +
                ", distance=" + distance +
                ", activeTime=" + activeTime +
                '}';
    }
}
