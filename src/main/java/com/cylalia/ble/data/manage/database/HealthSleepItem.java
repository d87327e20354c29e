package com.cylalia.ble.data.manage.database;

import java.util.Date;

/**
 * One stretch of a night's sleep: its stage and its length in minutes from the previous one.
 */
public class HealthSleepItem {

    public Long sleepDataId;// 主键
    public long dId;// 设备 id
    public Date date;
    public int year;
    public int month;// 1..12
    public int day;
    public int offsetMinute;
    public int sleepStatus;

    public Long getSleepDataId() {
        return sleepDataId;
    }

    public void setSleepDataId(Long sleepDataId) {
        this.sleepDataId = sleepDataId;
    }

    public long getDId() {
        return dId;
    }

    public void setDId(long dId) {
        this.dId = dId;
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

    public void setDay(int day) {
        this.day = day;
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

    @Override
    public String toString() {
        return "HealthSleepItem{" +
                "sleepDataId=" + sleepDataId +
                ", dId=" + dId +
                ", date=" + date +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", offsetMinute=" + offsetMinute +
                ", sleepStatus=" + sleepStatus +
                '}';
    }
}
