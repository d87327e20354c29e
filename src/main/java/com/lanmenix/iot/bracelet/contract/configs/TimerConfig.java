/*
 * Adds a start and end time of day to an on/off switch, as separate hour and minute fields. All
 * four start at 0, which means 00:00 to 00:00.
 */
package com.lanmenix.iot.bracelet.contract.configs;

public class TimerConfig extends SwitchConfig {
    protected int mStartHour;
    protected int mStartMinute;
    protected int mEndHour;
    protected int mEndMinute;

    public int getStartHour() {
        return mStartHour;
    }

    /**
     * Stores the value without a range check, so an hour such as 25 is accepted. It returns
     * TimerConfig, so a chained call after it loses any subclass type.
     */
    public TimerConfig setStartHour(int startHour) {
        mStartHour = startHour;
        return this;
    }

    public int getStartMinute() {
        return mStartMinute;
    }

    public TimerConfig setStartMinute(int startMinute) {
        mStartMinute = startMinute;
        return this;
    }

    public int getEndHour() {
        return mEndHour;
    }

    public TimerConfig setEndHour(int endHour) {
        mEndHour = endHour;
        return this;
    }

    public int getEndMinute() {
        return mEndMinute;
    }

    public TimerConfig setEndMinute(int endMinute) {
        mEndMinute = endMinute;
        return this;
    }

}
