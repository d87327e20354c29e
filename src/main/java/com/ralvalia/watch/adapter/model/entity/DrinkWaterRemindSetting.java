/*
 * Holds a drink-water reminder setting: a switch with a start and end time, a second switch with
 * its own start and end time for a forbid window, and an interval. Each time is split into
 * separate hour and minute ints. Setters store values as given with no range check, so callers
 * must keep hours and minutes in range themselves.
 */
package com.ralvalia.watch.adapter.model.entity;

public class DrinkWaterRemindSetting {
    /**
     * Both switches default to false, so a new object describes reminders and the forbid window as
     * off.
     */
    private boolean enable;
    /**
     * Every hour, minute and the interval start at -1, so a field never set reads -1 rather than
     * 0, which would be a valid hour or minute; readers can test for -1 to spot values never
     * filled in.
     */
    private int startTimeHour=-1;
    private int startTimeMinute=-1;
    private int endTimeHour=-1;
    private int endTimeMinute=-1;
    private boolean forbidEnable;
    private int forbidStartTimeHour=-1;
    private int forbidStartTimeMinute=-1;
    private int forbidEndTimeHour=-1;
    private int forbidEndTimeMinute=-1;
    /**
     * Holds whatever int the caller passes; no unit is fixed here, and -1 is kept as the unset
     * value.
     */
    private int interval=-1;

    public int getEndTimeHour() {
        return endTimeHour;
    }

    public int getEndTimeMinute() {
        return endTimeMinute;
    }

    public int getForbidEndTimeHour() {
        return forbidEndTimeHour;
    }

    public int getForbidEndTimeMinute() {
        return forbidEndTimeMinute;
    }

    public int getForbidStartTimeHour() {
        return forbidStartTimeHour;
    }

    public int getForbidStartTimeMinute() {
        return forbidStartTimeMinute;
    }

    public int getInterval() {
        return interval;
    }

    public int getStartTimeHour() {
        return startTimeHour;
    }

    public int getStartTimeMinute() {
        return startTimeMinute;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isForbidEnable() {
        return forbidEnable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setEndTimeHour(int endTimeHour) {
        this.endTimeHour = endTimeHour;
    }

    public void setEndTimeMinute(int endTimeMinute) {
        this.endTimeMinute = endTimeMinute;
    }

    public void setForbidEnable(boolean forbidEnable) {
        this.forbidEnable = forbidEnable;
    }

    public void setForbidEndTimeHour(int forbidEndTimeHour) {
        this.forbidEndTimeHour = forbidEndTimeHour;
    }

    public void setForbidEndTimeMinute(int forbidEndTimeMinute) {
        this.forbidEndTimeMinute = forbidEndTimeMinute;
    }

    public void setForbidStartTimeHour(int forbidStartTimeHour) {
        this.forbidStartTimeHour = forbidStartTimeHour;
    }

    public void setForbidStartTimeMinute(int forbidStartTimeMinute) {
        this.forbidStartTimeMinute = forbidStartTimeMinute;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setStartTimeHour(int startTimeHour) {
        this.startTimeHour = startTimeHour;
    }

    public void setStartTimeMinute(int startTimeMinute) {
        this.startTimeMinute = startTimeMinute;
    }

    @Override
    public String toString() {
        // Prints every field including the -1 values, so unset times are visible in logs.
        return "DrinkWaterRemindSetting{" +
                "enable=" + enable +
                ", startTimeHour=" + startTimeHour +
                ", startTimeMinute=" + startTimeMinute +
                ", endTimeHour=" + endTimeHour +
                ", endTimeMinute=" + endTimeMinute +
                ", forbidEnable=" + forbidEnable +
                ", forbidStartTimeHour=" + forbidStartTimeHour +
                ", forbidStartTimeMinute=" + forbidStartTimeMinute +
                ", forbidEndTimeHour=" + forbidEndTimeHour +
                ", forbidEndTimeMinute=" + forbidEndTimeMinute +
                ", interval=" + interval +
                '}';
    }
}
