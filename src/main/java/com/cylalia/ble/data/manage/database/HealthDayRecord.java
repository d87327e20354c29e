package com.cylalia.ble.data.manage.database;

import java.util.Date;

/**
 * What every health record of a band day holds: the device it came from and its day.
 */
public class HealthDayRecord {

    public long dId;// 设备 id
    public Date date;
    public int year;
    public int month;// 1..12
    public int day;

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
}
