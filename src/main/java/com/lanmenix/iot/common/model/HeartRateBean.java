/*
 * Carries one serializable heart-rate record: device and source identifiers, a date string, a min
 * and max value, five zone thresholds with the minutes counted in each zone, a start time and an
 * items string. All state sits in private fields reached only through plain getter and setter
 * pairs. There is no validation and no derived value, so callers may fill the fields in any order.
 * It implements IConfig and Serializable but not Parcelable, so when wrapped in ParcelableConfig
 * it goes through the writeSerializable branch, and default serialization writes every field.
 */
package com.lanmenix.iot.common.model;

import com.lanmenix.iot.common.config.IConfig;

import java.io.Serializable;

public class HeartRateBean implements IConfig, Serializable {
    /**
     * Identifier strings; no format or uniqueness is checked here, and null is accepted and kept.
     */
    private String id;

    private String deviceSID;

    /**
     * The date is kept as an opaque string; nothing in this class parses or compares it.
     */
    private String date;

    /**
     * Held as a short like the threshold and minute fields, so an int value must be narrowed by
     * the caller; for example (short) 40000 becomes -25536.
     */
    private short silentValue;

    private String sourceOs;

    private String sourceMac;

    /**
     * The range bounds are int rather than short, unlike the zone fields below, and nothing
     * enforces minValue <= maxValue.
     */
    private int minValue;

    private int maxValue;

    /**
     * Five zone thresholds with no ordering kept between them, so any relation between zones has
     * to be kept by whoever sets them.
     */
    private short warmUpThreshold;

    private short burnFatThreshold;

    private short aerobicThreshold;

    private short anaerobicThreshold;

    private short limitThreshold;

    /**
     * Minutes per zone, paired by name with the thresholds above; as shorts they can hold at most
     * 32767.
     */
    private short burnFatMinutes;

    private short warmUpMinutes;

    private short aerobicMinutes;

    private short anaerobicMinutes;

    private short limitMinutes;

    /**
     * The start time and items are opaque strings; any list they encode is not split or parsed by
     * this class.
     */
    private String startTimeValue;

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
     * Concatenates all twenty fields under the label EveryDayHeartRateBean; string fields are
     * wrapped in single quotes, and a null string prints as 'null' rather than throwing.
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
