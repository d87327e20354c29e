/*
 * A plain bean for the raise-to-wake window, stored as separate hour and minute ints alongside the
 * on/off flag. Each value is kept exactly as set.
 */
package com.ralvalia.ble.common.model.entity;

/**
 * Raise-to-wake: on or off, and the hours it is active in.
 */
public class RaiseToWakeSetting {
    private boolean enable;
    /**
     * Each time is split into an hour and a minute. For example, a window of 22:30 to 07:15 is
     * stored as start 22 and 30, end 7 and 15. Nothing requires the start to come before the end,
     * and no range is checked.
     */
    private int startTimeHour;
    private int startTimeMinute;
    private int endTimeHour;
    private int endTimeMinute;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getStartTimeHour() {
        return startTimeHour;
    }

    public void setStartTimeHour(int startTimeHour) {
        this.startTimeHour = startTimeHour;
    }

    public int getStartTimeMinute() {
        return startTimeMinute;
    }

    public void setStartTimeMinute(int startTimeMinute) {
        this.startTimeMinute = startTimeMinute;
    }

    public int getEndTimeHour() {
        return endTimeHour;
    }

    public void setEndTimeHour(int endTimeHour) {
        this.endTimeHour = endTimeHour;
    }

    public int getEndTimeMinute() {
        return endTimeMinute;
    }

    public void setEndTimeMinute(int endTimeMinute) {
        this.endTimeMinute = endTimeMinute;
    }
}
