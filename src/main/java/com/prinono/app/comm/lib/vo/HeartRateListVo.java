/*
 * Holds one heart-rate reading with its device id, date string, year, month and day parts, minute
 * offset and record id, all set and read through plain accessors.
 */
package com.prinono.app.comm.lib.vo;

public class HeartRateListVo {


    /**
     * The field name starts with a capital letter, so the setter's lowercase parameter is a
     * different name and is assigned without this.
     */
    private int HeartRaveValue;
    private String dId;
    /**
     * The date string and the separate year, month and day ints are stored independently; nothing
     * here keeps them in step.
     */
    private String date;
    private int day;
    private int heartRateDataId;
    private int month;
    private int offsetMinute;
    private int year;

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
