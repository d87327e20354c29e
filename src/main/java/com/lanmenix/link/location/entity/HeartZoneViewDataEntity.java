/*
 * Mutable holder for a zone's min and max values, duration, percent and name, with plain getters
 * and setters that store any value unchecked.
 */
package com.lanmenix.link.location.entity;

public class HeartZoneViewDataEntity {
    private int minValue;
    private int maxValue;
    private int duration;
    /**
     * Stored as an int with no rounding or range check here, so callers supply a whole number.
     */
    private int percent;
    private String zoneName;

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

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }
}
