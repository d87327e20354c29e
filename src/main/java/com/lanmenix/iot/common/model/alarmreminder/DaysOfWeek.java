package com.lanmenix.iot.common.model.alarmreminder;

/** Repeat days packed in an int: bit i is day i of the seven-day weekRepeat array. */
public class DaysOfWeek {

    private final int days;

    public DaysOfWeek(int days) {
        this.days = days;
    }

    public boolean[] getBooleanArray() {
        boolean[] week = new boolean[7];
        for (int i = 0; i < 7; i++) {
            week[i] = (days & (1 << i)) != 0;
        }
        return week;
    }

    /** The bits of the given days over this value's bits above the week; a null array keeps the days. */
    public int setBooleanArray(boolean[] week) {
        if (week == null) {
            return days;
        }
        int result = days & ~0x7f;
        for (int i = 0; i < Math.min(7, week.length); i++) {
            if (week[i]) {
                result |= 1 << i;
            }
        }
        return result;
    }
}
