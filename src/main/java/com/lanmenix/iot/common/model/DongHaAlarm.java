/*
 * Models one alarm entry as an AlarmItem, keeping time of day, type, display status, snooze
 * duration, an on/off switch, a seven-day repeat pattern, a sync flag and a date. The on/off
 * switch and the day array are also folded into the packed alarmRepetitions value. Both setOn_off
 * and setWeekRepeat rebuild that value through toByte, so those two setters keep it in step. The
 * alarm index is another name for alarmId, and compareTo orders alarms by hour and then by minute.
 */
package com.lanmenix.iot.common.model;

import com.lanmenix.iot.common.config.IConfig;
import com.lanmenix.iot.common.model.alarmreminder.AlarmItem;

import java.util.Arrays;

public class DongHaAlarm extends AlarmItem implements IConfig, Cloneable {

    /** 起床 */
    public static final int TYPE_GETUP = 0;
    /**
     * Type codes run from 0 to 7 and are stored as given in alarmType, because setAlarmType does
     * not check the range.
     */
    public static final int TYPE_SLEEP = 1;
    public static final int TYPE_EXERCISE = 2;
    public static final int TYPE_MEDICINE = 3;
    public static final int TYPE_ENGAGEMENT = 4;
    public static final int TYPE_GATHERING = 5;
    public static final int TYPE_MEETING = 6;
    public static final int TYPE_CUSTOMIZE = 7;

    // 0x55: alarm is displayed, 0xAA: alarm is not displayed
    public static final int STATUS_DISPLAY = 0x55;
    public static final int STATUS_NOT_DISPLAY = 0xAA;

    private static final long serialVersionUID = 1L;
    private int alarmId;//1    闹钟ID
    /**
     * Defaults to STATUS_DISPLAY, so a new alarm starts shown until setAlarmStatus changes it.
     */
    private int alarmStatus = STATUS_DISPLAY;//1    闹钟状态 0x55 alarm is displayed   0xAA alarm is not displayed;

    private int alarmType;//1    闹钟类型
    private int alarmHour;//1    某天的小时： 0 到 23 (用户可设置的)
    private int alarmMinute;//1    某天的分钟： 0 到 59.   (用户可设置的)
    private boolean on_off;//开关
    /**
     * Only setWeekRepeat and setOn_off rebuild this value. It has no getter or setter here and
     * appears only in toString.
     */
    private int alarmRepetitions;//1    表示某些天重复闹钟  BIT0：是否开启该闹铃；BIT1~7分别对应 weekRepeat[0~6]；
    /**
     * Starts as seven false entries. toByte reads indexes 0 to 6, so any array passed to
     * setWeekRepeat needs at least seven entries.
     */
    private boolean weekRepeat[] = new boolean[7];//周期设置

    private int alarmSnoozeDuration;//1    闹钟稍后的持续时间

    public boolean syn;

    public int year, month, day;

    @Override
    public DongHaAlarm clone() {
        // Object.clone copies fields one by one, so the copy shares the same weekRepeat array with
        // this alarm. On any exception the stack trace is printed and this instance itself is
        // returned instead of a copy.
        DongHaAlarm o = null;
        try {
            o = (DongHaAlarm) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
            o = this;
        }
        return o;
    }

    /**
     * Packs the on/off switch into bit 0 and weekday i into bit i+1, because + binds tighter than
     * <<. Example: days [true,false,true,false,false,false,false] with the switch on set bits 1, 3
     * and 0, giving 0b1011 = 11. A null array throws NullPointerException.
     */
    private int toByte(boolean[] paramArrayOfBoolean, boolean on_off) {
        int tmp = 0;
        for (int i = 0; i < 7; i++) {
            if (paramArrayOfBoolean[i] != false) {
                tmp |= 1 << i + 1;
            }
        }
        if (on_off) {
            tmp |= 0x01;
            return tmp;
        } else {
            return tmp;
        }
    }

    @Override
    public boolean[] getWeekRepeat() {
        return this.weekRepeat;
    }

    @Override
    public void setWeekRepeat(boolean[] weekRepeat) {
        // The given array is kept as the same reference, and the packed value is recomputed with
        // the current on_off.
        this.weekRepeat = weekRepeat;
        alarmRepetitions = toByte(weekRepeat, on_off);
    }

    @Override
    public int getAlarmId() {
        return alarmId;
    }

    @Override
    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    @Override
    public int getAlarmStatus() {
        return alarmStatus;
    }

    @Override
    public void setAlarmStatus(int alarmStatus) {
        this.alarmStatus = alarmStatus;
    }

    @Override
    public int getAlarmType() {
        return alarmType;
    }

    @Override
    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    @Override
    public int getAlarmHour() {
        return alarmHour;
    }

    @Override
    public void setAlarmHour(int alarmHour) {
        this.alarmHour = alarmHour;
    }

    @Override
    public int getAlarmMinute() {
        return alarmMinute;
    }

    @Override
    public void setAlarmMinute(int alarmMinute) {
        this.alarmMinute = alarmMinute;
    }

    @Override
    public void setAlarmSnoozeDuration(int alarmSnoozeDuration) {
        this.alarmSnoozeDuration = alarmSnoozeDuration;
    }

    @Override
    public int getAlarmSnoozeDuration() {
        return alarmSnoozeDuration;
    }

    @Override
    public boolean getOn_off() {
        return on_off;
    }

    @Override
    public void setOn_off(boolean on_off) {
        // Recomputes the packed value so that bit 0 follows the new switch, while the day bits
        // still come from the stored array.
        this.on_off = on_off;
        alarmRepetitions = toByte(weekRepeat, on_off);
    }

    @Override
    public boolean isSyn() {
        return syn;
    }

    @Override
    public void setSyn(boolean syn) {
        this.syn = syn;
    }

    @Override
    public int getYear() {
        return year;
    }

    @Override
    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public int getMonth() {
        return month;
    }

    @Override
    public void setMonth(int month) {
        this.month = month;
    }

    @Override
    public int getDay() {
        return day;
    }

    @Override
    public void setDay(int day) {
        this.day = day;
    }

    @Override
    public int getAlarmIndex() {
        // The index and the id are one field, so setting either one changes both.
        return getAlarmId();
    }

    @Override
    public void setAlarmIndex(int alarmIndex) {
        setAlarmId(alarmIndex);
    }

    @Override
    public boolean isDelete() {
        // Deletion is not stored: this always reports false, and setDelete ignores its argument.
        return false;
    }

    @Override
    public void setDelete(boolean delete) {

    }

    public String getClassName() {
        return DongHaAlarm.class.getName();
    }

    @Override
    public int compareTo(AlarmItem alarmItem) {
        // This alarm sorts before any item that is not a DongHaAlarm, whatever its time.
        if (!(alarmItem instanceof DongHaAlarm)) {
            return -1;
        }
        // Hours decide first, and only equal hours fall through to minutes. Example: 7:30 against
        // 7:45 gives an hour difference of 0, then a minute difference of -15, so the result is
        // -1. 8:00 against 7:59 returns 1 from the hour step.
        int item = getAlarmHour() - alarmItem.getAlarmHour();
        if (item > 0) {
            return 1;
        } else if (item == 0) {
            item = getAlarmMinute() - alarmItem.getAlarmMinute();
            return Integer.compare(item, 0);
        }
        return -1;
    }

    @Override
    public String toString() {
        return "DongHaAlarm{" +
                "alarmId=" + alarmId +
                ", alarmStatus=" + alarmStatus +
                ", alarmType=" + alarmType +
                ", alarmHour=" + alarmHour +
                ", alarmMinute=" + alarmMinute +
                ", on_off=" + on_off +
                ", alarmRepetitions=" + alarmRepetitions +
                ", weekRepeat=" + Arrays.toString(weekRepeat) +
                ", alarmSnoozeDuration=" + alarmSnoozeDuration +
                ", syn=" + syn +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                '}';
    }
}
