/*
 * Serializable sedentary reminder whose main schedule is private behind getters and setters, while
 * its noon rest fields are public. toString is built from the runtime class's simple name and
 * fieldsText. A subclass that overrides fieldsText and appends its own pairs therefore prints
 * under its own name, as DrinkWaterReminder does.
 */
package com.cylalia.ble.protocol.model;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Sedentary reminder: time range, interval in minutes, the days it is on (weeks[0..6]) and an
 * optional noon rest (noontimeRestOnOff).
 */
public class LongSit implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Times are separate hour and minute ints, and no check makes the end come after the start.
     */
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private int interval;
    /**
     * Null until setWeeks is called; fieldsText then prints weeks=null through Arrays.toString
     * instead of failing.
     */
    private boolean[] weeks;
    private boolean onOff;
    /**
     * The noon rest fields are public and have no accessors, unlike the main schedule above.
     */
    public int noontimeRestStartHour;
    public int noontimeRestStartMinute;
    public int noontimeRestEndHour;
    public int noontimeRestEndMinute;
    public boolean noontimeRestOnOff;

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

    /**
     * Stores the caller's array reference, so later changes to that array show up here, and
     * getWeeks hands back the same array.
     */
    public void setWeeks(boolean[] weeks) {
        this.weeks = weeks;
    }

    public boolean isOnOff() {
        return onOff;
    }

    public void setOnOff(boolean onOff) {
        this.onOff = onOff;
    }

    @Override
    public String toString() {
        // getClass() picks the runtime class, so a DrinkWaterReminder prints as
        // DrinkWaterReminder{...} without overriding toString.
        return getClass().getSimpleName() + "{" + fieldsText() + '}';
    }

    /** The fields as "name=value" pairs, for toString. */
    protected String fieldsText() {
        // Subclasses extend this by calling super.fieldsText() and appending ", name=value"; the
        // separator leads each added pair, so nothing is needed at the start.
        return "startHour=" + startHour +
                ", startMinute=" + startMinute +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                ", interval=" + interval +
                ", weeks=" + Arrays.toString(weeks) +
                ", onOff=" + onOff +
                ", noontimeRestStartHour=" + noontimeRestStartHour +
                ", noontimeRestStartMinute=" + noontimeRestStartMinute +
                ", noontimeRestEndHour=" + noontimeRestEndHour +
                ", noontimeRestEndMinute=" + noontimeRestEndMinute +
                ", noontimeRestOnOff=" + noontimeRestOnOff;
    }
}
