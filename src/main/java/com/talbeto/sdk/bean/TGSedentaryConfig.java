/*
 * Describes the sedentary reminder with the same field layout as the drink reminder: an active
 * window, an interval, a repeat value, and a noon break with its own flag and times. The two
 * classes share no supertype, so code that handles both must treat them separately. Fields are
 * independent and unchecked, with defaults of 0 and false.
 */
package com.talbeto.sdk.bean;

/**
 * Sedentary reminder: on/off, time range, interval, repeat days and the noon break.
 */
public class TGSedentaryConfig {

    /**
     * Turning this off leaves the window, interval and noon break untouched in this object.
     */
    private boolean on;
    private int startHour;
    private int startMinute;
    private int stopHour;
    private int stopMinute;
    /**
     * A raw int kept as given with no minimum enforced, so 0 or a negative value passes.
     */
    private int interval;
    /**
     * The repeat days travel together in this one int.
     */
    private int repeat;
    /**
     * Read separately from on; the class never combines the two flags.
     */
    private boolean noontimeOnOff;
    private int noontimeStartHour;
    private int noontimeStartMinute;
    private int noontimeStopHour;
    private int noontimeStopMinute;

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

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public boolean isNoontimeOnOff() {
        return noontimeOnOff;
    }

    public void setNoontimeOnOff(boolean noontimeOnOff) {
        this.noontimeOnOff = noontimeOnOff;
    }

    public int getNoontimeStartHour() {
        return noontimeStartHour;
    }

    public void setNoontimeStartHour(int noontimeStartHour) {
        this.noontimeStartHour = noontimeStartHour;
    }

    public int getNoontimeStartMinute() {
        return noontimeStartMinute;
    }

    public void setNoontimeStartMinute(int noontimeStartMinute) {
        this.noontimeStartMinute = noontimeStartMinute;
    }

    public int getNoontimeStopHour() {
        return noontimeStopHour;
    }

    public void setNoontimeStopHour(int noontimeStopHour) {
        this.noontimeStopHour = noontimeStopHour;
    }

    public int getNoontimeStopMinute() {
        return noontimeStopMinute;
    }

    public void setNoontimeStopMinute(int noontimeStopMinute) {
        this.noontimeStopMinute = noontimeStopMinute;
    }
}
