/*
 * Mutable IConfig setting with public int fields and matching accessors. hasTimeRange is an int
 * flag, and the start and end fields describe the measuring hours only when it is 1. No setter
 * checks ranges or that the end follows the start.
 */
package com.lanmenix.iot.common.model;

import com.lanmenix.iot.common.config.IConfig;

/**
 * Heart-rate measuring of a wearable: the mode, the interval in minutes and, when hasTimeRange
 * is 1, the hours it measures in.
 */
public class HeartRateMode implements IConfig {
    /**
     * mode is an int code that is stored as given, and its values are not checked here.
     */
    public int mode;
    public int interval;
    /**
     * When hasTimeRange is 0, the four time fields still hold whatever was last set, so readers
     * must test the flag before using them.
     */
    public int hasTimeRange;
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getHasTimeRange() {
        return hasTimeRange;
    }

    public void setHasTimeRange(int hasTimeRange) {
        this.hasTimeRange = hasTimeRange;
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

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    @Override
    public String toString() {
        // Prints every field. For example, mode 1, interval 5 and a range from 8:00 to 20:30
        // prints mode=1, interval=5, hasTimeRange=1, startHour=8, startMinute=0, endHour=20,
        // endMinute=30.
        return "HeartRateMode{" + "mode=" + mode + ", interval=" + interval + ", hasTimeRange=" + hasTimeRange + ", startHour=" + startHour + ", startMinute=" + startMinute + ", endHour=" + endHour + ", endMinute=" + endMinute + '}';
    }
}
