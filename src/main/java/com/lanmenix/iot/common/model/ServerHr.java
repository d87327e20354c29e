/*
 * Holds one heart-rate record as a plain serializable bean: where it came from (id, device SID,
 * date, source OS and MAC), the minimum, maximum and average readings, a silent value, five zone
 * thresholds (warm-up, fat burn, aerobic, anaerobic, limit), the minutes counted in each of those
 * zones, a start time and an items string. It has no logic of its own, and each field is written
 * and read only through its setter and getter. Fields start at Java's default of zero or null
 * until a caller fills them. Nothing ties the fields to each other, so keeping thresholds and
 * minutes consistent is up to whoever sets them.
 */
package com.lanmenix.iot.common.model;

import java.io.Serializable;

public class ServerHr implements Serializable {

    /**
     * Identifiers and the date are kept as strings that the class never parses, so their format is
     * whatever the producer wrote.
     */
    private String id;
    private String deviceSID;
    private String date;
    /**
     * Stored as a short, so only values from -32768 to 32767 fit, and callers converting from an
     * int must narrow with a cast.
     */
    private short silentValue;

    private String sourceOs;
    private String sourceMac;
    /**
     * The three summary readings are ints, unlike the short zone fields below, so copying between
     * the two groups needs a narrowing cast on one side.
     */
    private int minValue;
    private int maxValue;
    private int avgValue;

    /**
     * 热身
     */
    private short warmUpThreshold;
    /**
     * 燃脂
     */
    private short burnFatThreshold;
    /**
     * 有氧
     */
    private short aerobicThreshold;
    /**
     * 无氧
     */
    private short anaerobicThreshold;
    /**
     * 极限
     */
    private short limitThreshold;


    /**
     * Per-zone durations in minutes, each a short; they are declared with fat burn before warm-up,
     * unlike the threshold order above, so map them by name and not by position.
     */
    private short burnFatMinutes;

    private short warmUpMinutes;

    private short aerobicMinutes;

    private short anaerobicMinutes;

    private short limitMinutes;

    /**
     * The start time is a plain string, stored as given and not compared with date.
     */
    private String startTimeValue;

    /**
     * Detail payload held as one string; this class stores and prints it without interpreting its
     * contents.
     */
    private String items;


    public String getSourceOs() {
        return sourceOs;
    }

    public void setSourceOs(String sourceOs) {
        this.sourceOs = sourceOs;
    }

    public String getSourceMac() {
        return sourceMac;
    }

    public void setSourceMac(String sourceMac) {
        this.sourceMac = sourceMac;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getAvgValue() {
        return avgValue;
    }

    public void setAvgValue(int avgValue) {
        this.avgValue = avgValue;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceSID() {
        return deviceSID;
    }

    public void setDeviceSID(String deviceSID) {
        this.deviceSID = deviceSID;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public short getSilentValue() {
        return silentValue;
    }

    public void setSilentValue(short silentValue) {
        this.silentValue = silentValue;
    }

    public short getWarmUpThreshold() {
        return warmUpThreshold;
    }

    public void setWarmUpThreshold(short warmUpThreshold) {
        this.warmUpThreshold = warmUpThreshold;
    }

    public short getBurnFatThreshold() {
        return burnFatThreshold;
    }

    public void setBurnFatThreshold(short burnFatThreshold) {
        this.burnFatThreshold = burnFatThreshold;
    }

    public short getAerobicThreshold() {
        return aerobicThreshold;
    }

    public void setAerobicThreshold(short aerobicThreshold) {
        this.aerobicThreshold = aerobicThreshold;
    }

    public short getAnaerobicThreshold() {
        return anaerobicThreshold;
    }

    public void setAnaerobicThreshold(short anaerobicThreshold) {
        this.anaerobicThreshold = anaerobicThreshold;
    }

    public short getLimitThreshold() {
        return limitThreshold;
    }

    public void setLimitThreshold(short limitThreshold) {
        this.limitThreshold = limitThreshold;
    }

    public short getBurnFatMinutes() {
        return burnFatMinutes;
    }

    public void setBurnFatMinutes(short burnFatMinutes) {
        this.burnFatMinutes = burnFatMinutes;
    }

    public short getWarmUpMinutes() {
        return warmUpMinutes;
    }

    public void setWarmUpMinutes(short warmUpMinutes) {
        this.warmUpMinutes = warmUpMinutes;
    }

    public short getAerobicMinutes() {
        return aerobicMinutes;
    }

    public void setAerobicMinutes(short aerobicMinutes) {
        this.aerobicMinutes = aerobicMinutes;
    }

    public short getAnaerobicMinutes() {
        return anaerobicMinutes;
    }

    public void setAnaerobicMinutes(short anaerobicMinutes) {
        this.anaerobicMinutes = anaerobicMinutes;
    }

    public short getLimitMinutes() {
        return limitMinutes;
    }

    public void setLimitMinutes(short limitMinutes) {
        this.limitMinutes = limitMinutes;
    }

    public String getStartTimeValue() {
        return startTimeValue;
    }

    public void setStartTimeValue(String startTimeValue) {
        this.startTimeValue = startTimeValue;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    /**
     * Prints the fields under the label EveryDayHeartRateBean rather than the class name, so
     * search logs for that label.
     */
    @Override
    public String toString() {
        return "EveryDayHeartRateBean{" +
                "id='" + id + '\'' +
                ", deviceSID='" + deviceSID + '\'' +
                ", date='" + date + '\'' +
                ", silentValue=" + silentValue +
                ", sourceOs='" + sourceOs + '\'' +
                ", sourceMac='" + sourceMac + '\'' +
                ", minValue=" + minValue +
                ", maxValue=" + maxValue +
                ", warmUpThreshold=" + warmUpThreshold +
                ", burnFatThreshold=" + burnFatThreshold +
                ", aerobicThreshold=" + aerobicThreshold +
                ", anaerobicThreshold=" + anaerobicThreshold +
                ", limitThreshold=" + limitThreshold +
                ", burnFatMinutes=" + burnFatMinutes +
                ", warmUpMinutes=" + warmUpMinutes +
                ", aerobicMinutes=" + aerobicMinutes +
                ", anaerobicMinutes=" + anaerobicMinutes +
                ", limitMinutes=" + limitMinutes +
                ", startTimeValue='" + startTimeValue + '\'' +
                ", items='" + items + '\'' +
                '}';
    }
}
