package com.lanmenix.iot.common.model;

import java.io.Serializable;
import java.util.Date;

/** One heart-rate sample of a day: minutes after midnight (or after the previous sample, as the device sends them), beats a minute and the UTC time in seconds. */
public class HealthHeartRateItemBean implements Serializable {

    private int offsetMinute;
    private int heartRaveValue;
    private long utcTime;
    /** When the reading was taken, as some device syncs record it. */
    private Date date;
    /** The day of the reading (month 1..12), as some device syncs record it beside date. */
    private int year;
    private int month;
    private int day;
    /** The band record's device and row ids, as a band sync hands them on. */
    private long dId;
    private Long heartRateDataId;

    public HealthHeartRateItemBean() {
    }

    public HealthHeartRateItemBean(int offsetMinute, int heartRaveValue, long utcTime) {
        this.offsetMinute = offsetMinute;
        this.heartRaveValue = heartRaveValue;
        this.utcTime = utcTime;
    }

    public int getOffsetMinute() {
        return offsetMinute;
    }

    public void setOffsetMinute(int offsetMinute) {
        this.offsetMinute = offsetMinute;
    }

    public int getHeartRaveValue() {
        return heartRaveValue;
    }

    public void setHeartRaveValue(int heartRaveValue) {
        this.heartRaveValue = heartRaveValue;
    }

    public long getUtcTime() {
        return utcTime;
    }

    public void setUtcTime(long utcTime) {
        this.utcTime = utcTime;
    }

    public Date getDate() {
        return date;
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

    public void setDId(long dId) {
        this.dId = dId;
    }

    public void setHeartRateDataId(Long heartRateDataId) {
        this.heartRateDataId = heartRateDataId;
    }

    public void setDay(int day) {
        this.day = day;
    }

    @Override
    public String toString() {
        return "HealthHeartRateItemBean{" + "offsetMinute=" + offsetMinute + ", " + "heartRaveValue=" + heartRaveValue + ", " + "utcTime=" + utcTime + "}";
    }
}
