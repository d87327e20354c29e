/*
 * Gives settings code one abstract view of an alarm, so fields can be read and written without
 * knowing which store backs it. Subclasses supply every accessor. Comparable is declared but
 * compareTo is left to them, so the sort order depends on each implementation.
 */
package com.lanmenix.iot.common.model.alarmreminder;

import java.io.Serializable;

/**
 * An alarm as the device settings see it, whatever store backs it (AlarmRemindDomain in the
 * database, DongHaAlarm on the device). weekRepeat holds seven days.
 */
public abstract class AlarmItem implements Comparable<AlarmItem>, Serializable {

    /**
     * Seven entries, one per day; DaysOfWeek maps bit i of a packed int to entry i.
     */
    public abstract boolean[] getWeekRepeat();

    public abstract void setWeekRepeat(boolean[] weekRepeat);

    public abstract int getAlarmId();

    public abstract void setAlarmId(int alarmId);

    public abstract int getAlarmStatus();

    public abstract void setAlarmStatus(int alarmStatus);

    public abstract int getAlarmType();

    public abstract void setAlarmType(int alarmType);

    public abstract int getAlarmHour();

    public abstract void setAlarmHour(int alarmHour);

    public abstract int getAlarmMinute();

    public abstract void setAlarmMinute(int alarmMinute);

    public abstract int getAlarmSnoozeDuration();

    public abstract void setAlarmSnoozeDuration(int alarmSnoozeDuration);

    /**
     * The on/off switch is a boolean accessor kept apart from the int alarm status.
     */
    public abstract boolean getOn_off();

    public abstract void setOn_off(boolean on_off);

    public abstract boolean isSyn();

    public abstract void setSyn(boolean syn);

    public abstract int getYear();

    public abstract void setYear(int year);

    public abstract int getMonth();

    public abstract void setMonth(int month);

    public abstract int getDay();

    public abstract void setDay(int day);

    /**
     * Kept apart from getAlarmId, so an alarm carries both an id and an index.
     */
    public abstract int getAlarmIndex();

    public abstract void setAlarmIndex(int alarmIndex);

    /**
     * Deletion is a flag on the item, so a deleted alarm can still exist as an object.
     */
    public abstract boolean isDelete();

    public abstract void setDelete(boolean delete);
}
