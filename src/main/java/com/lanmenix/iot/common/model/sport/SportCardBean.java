/*
 * Holds one day's sport summary as plain fields with getters and setters; no field is derived from
 * another.
 */
package com.lanmenix.iot.common.model.sport;

import java.io.Serializable;

/**
 * The day's sport report (api/sport/report/day): the latest record (type, device, calories,
 * duration, start "yyyy-MM-dd HH:mm:ss") and the day's total sport minutes.
 */
public class SportCardBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Kept as text; nothing here parses it, so a value in another pattern is stored unchanged.
     */
    private String datetime;
    private int type;
    private String deviceName;
    private int totalCalories;
    /**
     * The latest record's duration in seconds, held in an int, e.g. 5400 is 90 minutes.
     */
    private int totalSeconds;
    /**
     * total covers the whole day and is set on its own, so it need not equal this record's
     * totalSeconds / 60, e.g. total 120 with totalSeconds 2700.
     */
    private int total;

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getTotalCalories() {
        return totalCalories;
    }

    public void setTotalCalories(int totalCalories) {
        this.totalCalories = totalCalories;
    }

    public int getTotalSeconds() {
        return totalSeconds;
    }

    public void setTotalSeconds(int totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "SportCardBean{" +
                "datetime=" + datetime +
                ", type=" + type +
                ", deviceName=" + deviceName +
                ", totalCalories=" + totalCalories +
                ", totalSeconds=" + totalSeconds +
                ", total=" + total +
                '}';
    }
}
