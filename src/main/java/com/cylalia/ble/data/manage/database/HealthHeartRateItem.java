package com.cylalia.ble.data.manage.database;

import java.util.Date;

/**
 * One heart-rate sample: minutes after the previous sample and beats a minute (0: none).
 */
public class HealthHeartRateItem {

    public Long heartRateDataId;// 主键
    public long dId;// 设备 id
    public Date date;
    public int year;
    public int month;// 1..12
    public int day;
    public int offsetMinute;
    public int heartRaveValue;

    public Long getHeartRateDataId() {
        return heartRateDataId;
    }

    public void setHeartRateDataId(Long heartRateDataId) {
        this.heartRateDataId = heartRateDataId;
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

    public int getHeartRaveValue() {
        return heartRaveValue;
    }

    public void setHeartRaveValue(int heartRaveValue) {
        this.heartRaveValue = heartRaveValue;
    }

    @Override
    public String toString() {
        return "HealthHeartRateItem{" +
                "heartRateDataId=" + heartRateDataId +
                ", dId=" + dId +
                ", date=" + date +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", offsetMinute=" + offsetMinute +
                ", heartRaveValue=" + heartRaveValue +
                '}';
    }
}
