/*
 * Mutable IConfig setting that holds a switch plus start and end times, each kept as separate hour
 * and minute ints. The fields are public and the setters store values as given, with no range
 * check and no check that the end comes after the start.
 */
package com.lanmenix.iot.common.model;

import com.lanmenix.iot.common.config.IConfig;

/**
 * Do-not-disturb period of a wearable: on or off, from start to end time.
 */
public class DoNotDisturb implements IConfig {
    /**
     * The switch is named onOFf, and getOnOFf and setOnOFf keep that exact spelling.
     */
    public boolean onOFf;
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;

    public boolean getOnOFf() {
        return onOFf;
    }

    public void setOnOFf(boolean onOFf) {
        this.onOFf = onOFf;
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
        // Prints every field. For example, on from 22:30 to 07:00 prints onOFf=true, startHour=22,
        // startMinute=30, endHour=7, endMinute=0.
        return "DoNotDisturb{" + "onOFf=" + onOFf + ", startHour=" + startHour + ", startMinute=" + startMinute + ", endHour=" + endHour + ", endMinute=" + endMinute + '}';
    }
}
