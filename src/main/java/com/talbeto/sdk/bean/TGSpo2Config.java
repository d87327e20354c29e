/*
 * Holds the blood-oxygen monitoring settings: a mode int, an optional time window guarded by
 * hasRange, and an interval, each kept as given.
 */
package com.talbeto.sdk.bean;

/**
 * Blood-oxygen monitoring: mode, optional time range, interval.
 */
public class TGSpo2Config {

    /**
     * The mode is a bare int; no constants or checks limit it here.
     */
    private int mode;
    /**
     * The time fields keep their values whatever this flag says; the class does not zero them when
     * it is false.
     */
    private boolean hasRange;
    private int startHour;
    private int startMinute;
    private int stopHour;
    private int stopMinute;
    /**
     * Stored as given, so 0 or a negative interval is accepted.
     */
    private int interval;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isHasRange() {
        return hasRange;
    }

    public void setHasRange(boolean hasRange) {
        this.hasRange = hasRange;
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

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
