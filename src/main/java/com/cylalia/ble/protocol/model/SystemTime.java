/*
 * Serializable holder of date, time, weekday and an offset from UTC in whole hours.
 */
package com.cylalia.ble.protocol.model;

import java.io.Serializable;
import java.util.TimeZone;

public class SystemTime implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Takes the default zone's offset at creation in milliseconds, including any daylight saving
     * then in effect, and divides it by 3,600,000; integer division truncates, so +5:30
     * (19,800,000 ms) gives 5.
     */
    public int time_zone = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (1000 * 60 * 60);
    public int year;
    public int monuth;

    public int day;
    public int hour;
    public int minute;
    public int second;
    public int week; // week = 0 星期天

    @Override
    public String toString() {
        return "SystemTime{" +
                "year=" + year +
                ", monuth=" + monuth +
                ", day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", second=" + second +
                ", week=" + week +
                ", time_zone=" + time_zone +
                '}';
    }
}
