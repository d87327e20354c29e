/*
 * Holds raise-to-wake settings as public int fields with getters and setters, plus a private
 * needSyncServer flag. Callers can use the flag to mark settings that still have to go to the
 * server. toString leaves that flag out, so logged output does not show it.
 */
package com.lanmenix.iot.common.model;

import com.lanmenix.iot.common.config.IConfig;

/**
 * Raise-to-wake of a wearable: onOff 0xAA on / 0x55 off, whether the face shows seconds, and
 * the hours it works in when hasTimeRange is 1.
 */
public class UpHandGesture implements IConfig {
    /**
     * Not 0/1: compare against 0xAA (170) for on and 0x55 (85) for off. Any other value, including
     * the default 0, is neither.
     */
    public int onOff;
    public int showSecond;
    /**
     * The four hour and minute fields below count only when this is 1; otherwise they are ignored.
     */
    public int hasTimeRange;
    /**
     * The window is stored as separate hour and minute ints. Nothing checks ranges or that the end
     * comes after the start, so 22:00–07:00 is kept as given.
     */
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;
    /**
     * Private, unlike the device fields, so it can only be reached through its accessors; it
     * defaults to false.
     */
    private boolean needSyncServer;

    public int getOnOff() {
        return onOff;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public int getShowSecond() {
        return showSecond;
    }

    public void setShowSecond(int showSecond) {
        this.showSecond = showSecond;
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

    public boolean isNeedSyncServer() {
        return needSyncServer;
    }

    public void setNeedSyncServer(boolean needSyncServer) {
        this.needSyncServer = needSyncServer;
    }

    @Override
    public String toString() {
        return "UpHandGesture{" + "onOff=" + onOff + ", showSecond=" + showSecond + ", hasTimeRange=" + hasTimeRange + ", startHour=" + startHour + ", startMinute=" + startMinute + ", endHour=" + endHour + ", endMinute=" + endMinute + '}';
    }
}
