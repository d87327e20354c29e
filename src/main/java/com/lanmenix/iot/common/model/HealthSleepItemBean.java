/*
 * Serializable sleep segment in which three public fields are the segment data, while the
 * transient fields hold the source record's ids and day only in memory. Java serialization skips
 * transient fields, so after a round trip those come back as 0 or null. The transient fields have
 * setters only.
 */
package com.lanmenix.iot.common.model;

import java.io.Serializable;
import java.util.Date;

/** One sleep segment: its offset in minutes, its sleep status code and the UTC time in seconds. */
public class HealthSleepItemBean implements Serializable {

    /**
     * These fields are public and also have accessors, so they can be set either way. The
     * three-argument constructor fills only these three.
     */
    public int offsetMinute;
    public int sleepStatus;
    public long utcTime;
    // The band day record and segment this item came from (set by ExchangeSDKBeanUtil; kept out of the stored JSON).
    private transient long dId;
    /**
     * sleepDataId is a boxed Long and stays null when unset, while dId defaults to 0.
     */
    private transient Long sleepDataId;
    private transient int year;
    private transient int month;
    private transient int day;
    private transient Date date;

    public HealthSleepItemBean() {
    }

    public HealthSleepItemBean(int offsetMinute, int sleepStatus, long utcTime) {
        this.offsetMinute = offsetMinute;
        this.sleepStatus = sleepStatus;
        this.utcTime = utcTime;
    }

    public void setDId(long dId) {
        this.dId = dId;
    }

    public void setSleepDataId(Long sleepDataId) {
        this.sleepDataId = sleepDataId;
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

    public int getOffsetMinute() {
        return offsetMinute;
    }

    public void setOffsetMinute(int offsetMinute) {
        this.offsetMinute = offsetMinute;
    }

    public int getSleepStatus() {
        return sleepStatus;
    }

    public void setSleepStatus(int sleepStatus) {
        this.sleepStatus = sleepStatus;
    }

    public long getUtcTime() {
        return utcTime;
    }

    public void setUtcTime(long utcTime) {
        this.utcTime = utcTime;
    }

    @Override
    public String toString() {
        // Prints only the three data fields and leaves out the transient ones.
        return "HealthSleepItemBean{" + "offsetMinute=" + offsetMinute + ", " + "sleepStatus=" + sleepStatus + ", " + "utcTime=" + utcTime + "}";
    }
}
