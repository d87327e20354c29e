/*
 * Mutable IConfig setting that holds the reminder window and the noon rest as separate hour and
 * minute ints, plus an interval, the week-day flags and two switches. The setters keep whatever
 * they are given: nothing checks hours, minutes, an interval of 0, the length of weeks or that
 * each end follows its start. needSyncServer is carried beside the reminder fields and does not
 * change them.
 */
package com.lanmenix.iot.common.model;

import com.lanmenix.iot.common.config.IConfig;

/**
 * Sedentary reminder of a wearable: the hours it runs, every interval minutes, on the week days set
 * (weeks[0..6]), with an optional noon rest (noontimeRestOnOff 1 on, 0 off).
 */
public class LongSit implements IConfig {
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    /**
     * interval is the gap in minutes between reminders. It is 0 until setInterval is called.
     */
    private int interval;
    /**
     * weeks is null until set, and it is shared rather than copied by getWeeks and setWeeks.
     * Editing the array a caller passed in therefore changes this setting too.
     */
    private boolean[] weeks;
    /**
     * onOff switches the whole reminder, and the noon-rest fields apply only within it.
     */
    private boolean onOff;
    private int noontimeRestStartHour;
    private int noontimeRestStartMinute;
    private int noontimeRestEndHour;
    private int noontimeRestEndMinute;
    /**
     * noontimeRestOnOff is an int flag rather than a boolean like onOff, so callers test it
     * against 1. The four noon-rest time fields keep their values even when it is 0.
     */
    private int noontimeRestOnOff;
    /**
     * needSyncServer defaults to false and is changed only through setNeedSyncServer.
     */
    private boolean needSyncServer;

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

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public boolean[] getWeeks() {
        return weeks;
    }

    public void setWeeks(boolean[] weeks) {
        this.weeks = weeks;
    }

    public boolean isOnOff() {
        return onOff;
    }

    public void setOnOff(boolean onOff) {
        this.onOff = onOff;
    }

    public int getNoontimeRestStartHour() {
        return noontimeRestStartHour;
    }

    public void setNoontimeRestStartHour(int noontimeRestStartHour) {
        this.noontimeRestStartHour = noontimeRestStartHour;
    }

    public int getNoontimeRestStartMinute() {
        return noontimeRestStartMinute;
    }

    public void setNoontimeRestStartMinute(int noontimeRestStartMinute) {
        this.noontimeRestStartMinute = noontimeRestStartMinute;
    }

    public int getNoontimeRestEndHour() {
        return noontimeRestEndHour;
    }

    public void setNoontimeRestEndHour(int noontimeRestEndHour) {
        this.noontimeRestEndHour = noontimeRestEndHour;
    }

    public int getNoontimeRestEndMinute() {
        return noontimeRestEndMinute;
    }

    public void setNoontimeRestEndMinute(int noontimeRestEndMinute) {
        this.noontimeRestEndMinute = noontimeRestEndMinute;
    }

    public int getNoontimeRestOnOff() {
        return noontimeRestOnOff;
    }

    public void setNoontimeRestOnOff(int noontimeRestOnOff) {
        this.noontimeRestOnOff = noontimeRestOnOff;
    }

    public boolean isNeedSyncServer() {
        return needSyncServer;
    }

    public void setNeedSyncServer(boolean needSyncServer) {
        this.needSyncServer = needSyncServer;
    }
}
