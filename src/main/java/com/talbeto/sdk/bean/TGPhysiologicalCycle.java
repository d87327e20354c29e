/*
 * Bundles the menstrual-cycle settings as independent mutable fields with plain getters and
 * setters. Nothing is computed from them, so the dates of later periods or of ovulation are not
 * derived here.
 */
package com.talbeto.sdk.bean;

import java.util.Date;

/**
 * Menstrual cycle: on/off, last start date, duration and cycle days, reminders and their time.
 */
public class TGPhysiologicalCycle {

    private boolean enable;
    /**
     * Stored by reference, not copied: changing the Date after setLastDate, or the one getLastDate
     * returns, changes this object too. It is null until set.
     */
    private Date lastDate;
    private int menstrualDuration;
    private int menstrualCycleDays;
    /**
     * Both reminder fields are ints rather than booleans, and they are stored without any check on
     * their range.
     */
    private int remindMenstrual;
    private int remindOvulation;
    /**
     * The reminder time of day, split into hour and minute; both are 0 by default.
     */
    private int remindHour;
    private int remindMinute;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public Date getLastDate() {
        return lastDate;
    }

    public void setLastDate(Date lastDate) {
        this.lastDate = lastDate;
    }

    public int getMenstrualDuration() {
        return menstrualDuration;
    }

    public void setMenstrualDuration(int menstrualDuration) {
        this.menstrualDuration = menstrualDuration;
    }

    public int getMenstrualCycleDays() {
        return menstrualCycleDays;
    }

    public void setMenstrualCycleDays(int menstrualCycleDays) {
        this.menstrualCycleDays = menstrualCycleDays;
    }

    public int getRemindMenstrual() {
        return remindMenstrual;
    }

    public void setRemindMenstrual(int remindMenstrual) {
        this.remindMenstrual = remindMenstrual;
    }

    public int getRemindOvulation() {
        return remindOvulation;
    }

    public void setRemindOvulation(int remindOvulation) {
        this.remindOvulation = remindOvulation;
    }

    public int getRemindHour() {
        return remindHour;
    }

    public void setRemindHour(int remindHour) {
        this.remindHour = remindHour;
    }

    public int getRemindMinute() {
        return remindMinute;
    }

    public void setRemindMinute(int remindMinute) {
        this.remindMinute = remindMinute;
    }
}
