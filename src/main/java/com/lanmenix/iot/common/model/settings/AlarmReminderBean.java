/*
 * Holds one alarm as the server sends it, storing each value as given with no checks.
 */
package com.lanmenix.iot.common.model.settings;

import java.io.Serializable;

/**
 * One alarm of a wearable as the server keeps it: its kind, time, repeat days and on (1) / off (0).
 */
public class AlarmReminderBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A boxed Integer that can be null; unboxing a null, as in int t = getType(), throws
     * NullPointerException.
     */
    private Integer type;
    private String date;
    private String repeat;
    /**
     * A primitive int, so an alarm whose open was never set reads as 0, that is off.
     */
    private int open;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    @Override
    public String toString() {
        return "AlarmReminderBean{" +
                "type=" + type +
                ", date=" + date +
                ", repeat=" + repeat +
                ", open=" + open +
                '}';
    }
}
