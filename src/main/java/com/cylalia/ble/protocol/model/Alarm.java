/*
 * Mutable bean for one alarm, built through setters and read back through the matching getters.
 * Unlike most models here it is not Serializable and has no toString, so logging it prints only
 * the default object identity.
 */
package com.cylalia.ble.protocol.model;

/**
 * One alarm sent to the band: id, display status (0x55 shown, 0xAA hidden), type, time, on/off, weekday repeats, snooze minutes.
 */
public class Alarm {

    private int alarmId;
    /**
     * Stored as a plain int; nothing here limits it to the two display codes, so any other value
     * passes through unchanged.
     */
    private int alarmStatus;
    private int alarmType;
    private int alarmHour;
    private int alarmMinute;
    private boolean on_off;
    /**
     * One flag per weekday; no length is enforced, and it stays null until setWeekRepeat is
     * called.
     */
    private boolean[] weekRepeat;
    private int alarmSnoozeDuration;

    public int getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public int getAlarmStatus() {
        return alarmStatus;
    }

    public void setAlarmStatus(int alarmStatus) {
        this.alarmStatus = alarmStatus;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public int getAlarmHour() {
        return alarmHour;
    }

    public void setAlarmHour(int alarmHour) {
        this.alarmHour = alarmHour;
    }

    public int getAlarmMinute() {
        return alarmMinute;
    }

    public void setAlarmMinute(int alarmMinute) {
        this.alarmMinute = alarmMinute;
    }

    public boolean isOn_off() {
        return on_off;
    }

    public void setOn_off(boolean on_off) {
        this.on_off = on_off;
    }

    public boolean[] getWeekRepeat() {
        return weekRepeat;
    }

    /**
     * Keeps the caller's array itself, so later changes to that array also change this alarm.
     */
    public void setWeekRepeat(boolean[] weekRepeat) {
        this.weekRepeat = weekRepeat;
    }

    public int getAlarmSnoozeDuration() {
        return alarmSnoozeDuration;
    }

    public void setAlarmSnoozeDuration(int alarmSnoozeDuration) {
        this.alarmSnoozeDuration = alarmSnoozeDuration;
    }
}
