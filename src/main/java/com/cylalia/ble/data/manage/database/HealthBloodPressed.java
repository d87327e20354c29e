package com.cylalia.ble.data.manage.database;

import java.util.Date;

/**
 * One day's blood-pressure record of a band; BloodPressedDao keeps one per device and day,
 * keyed by bloodPressedId.
 */
public class HealthBloodPressed {

    public Long bloodPressedId;// 主键
    public long dId;// 设备 id
    public Date date;
    public int year;
    public int month;// 1..12
    public int day;

    public Long getBloodPressedId() {
        return bloodPressedId;
    }

    public void setBloodPressedId(Long bloodPressedId) {
        this.bloodPressedId = bloodPressedId;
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

    @Override
    public String toString() {
        return "HealthBloodPressed{" +
                "bloodPressedId=" + bloodPressedId +
                ", dId=" + dId +
                ", date=" + date +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                '}';
    }
}
