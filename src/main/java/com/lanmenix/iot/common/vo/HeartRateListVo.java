/*
 * Holds one heart-rate reading with an id, a date string, separate year, month and day fields and
 * a minute offset.
 */
package com.lanmenix.iot.common.vo;

public class HeartRateListVo {

    private String dId;
    private String date;
    private int heartRateDataId;
    /**
     * The date parts are set independently of the date string; nothing here keeps them consistent.
     */
    private int year;
    private int month;
    private int day;
    private int offsetMinute;
    /**
     * The setter assigns without this, which works only because the parameter name differs in case
     * from the field.
     */
    private int HeartRaveValue;

    public int getHeartRaveValue() {
        return HeartRaveValue;
    }

    public void setHeartRaveValue(int heartRaveValue) {
        HeartRaveValue = heartRaveValue;
    }

    public String getDId() {
        return dId;
    }

    public void setDId(String dId) {
        this.dId = dId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHeartRateDataId() {
        return heartRateDataId;
    }

    public void setHeartRateDataId(int heartRateDataId) {
        this.heartRateDataId = heartRateDataId;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getOffsetMinute() {
        return offsetMinute;
    }

    public void setOffsetMinute(int offsetMinute) {
        this.offsetMinute = offsetMinute;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
