/*
 * Holds a do-not-disturb setting as a flag plus start and stop times split into hour and minute
 * ints. No member validates the fields or relates them to each other, so a start later than the
 * stop is stored unchanged.
 */
package com.talbeto.sdk.bean;

/**
 * Do-not-disturb: on/off and its time range.
 */
public class TGNotDisturbConfig {

    /**
     * A fresh instance reads as off, with a range of 00:00 to 00:00, because Java zeroes unset
     * fields.
     */
    private boolean on;
    private int startHour;
    private int startMinute;
    private int stopHour;
    private int stopMinute;

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getStopHour() {
        return stopHour;
    }

    public void setStopHour(int stopHour) {
        this.stopHour = stopHour;
    }

    public int getStopMinute() {
        return stopMinute;
    }

    public void setStopMinute(int stopMinute) {
        this.stopMinute = stopMinute;
    }
}
