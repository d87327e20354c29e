/*
 * Holds the raise-to-wake settings as plain fields, each with a getter and setter and no
 * validation or derived value.
 */
package com.talbeto.sdk.bean;

/**
 * Raise-to-wake: on/off, optional time range, seconds the screen stays on.
 */
public class TGRaiseWristConfig {

    private boolean on;
    /**
     * Kept apart from the four time fields. Clearing it leaves their values in place, and setting
     * it does not fill them, so they stay 0 until set.
     */
    private boolean hasRange;
    private int startHour;
    private int startMinute;
    private int stopHour;
    private int stopMinute;
    /**
     * A raw int count stored as given; it is 0 by default, and negative values are not rejected.
     */
    private int showSeconds;

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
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

    public int getShowSeconds() {
        return showSeconds;
    }

    public void setShowSeconds(int showSeconds) {
        this.showSeconds = showSeconds;
    }
}
