/*
 * Bundles date and time fields, an hour-based time zone offset, a time format string and two flags
 * into a serializable config with public fields and only a toString.
 */
package com.lanmenix.iot.common.model;

import com.lanmenix.iot.common.config.IConfig;

import java.io.Serializable;
import java.util.TimeZone;

public class SystemTimeConfig implements IConfig, Serializable {
    private static final long serialVersionUID = 1L;
    public int year;
    public int monuth;
    public int day;
    public int hour;
    public int minute;
    public int second;
    public int week;
    /**
     * Computed once per instance from the default zone's offset at that moment, DST included, then
     * divided in int arithmetic into whole hours, which truncates toward zero: +5:30 gives 5 and
     * -3:30 gives -3.
     */
    public int time_zone = TimeZone.getDefault().getOffset(System.currentTimeMillis())/(60*60*1000);
    public String timeFormat = "24";
    public boolean onlyTime = false;
    public boolean onlyFormat = false;

    @Override
    public String toString() {
        return "SystemTimeConfig{" +
                "year=" + year +
                ", monuth=" + monuth +
                ", day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", second=" + second +
                ", week=" + week +
                ", time_zone=" + time_zone +
                ", timeFormat='" + timeFormat + '\'' +
                ", onlyTime=" + onlyTime +
                ", onlyFormat=" + onlyFormat +
                '}';
    }
}
