/*
 * Serializable set of public int fields that the app fills for each running update; toString
 * prints all eight in declaration order.
 */
package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * App-started exchange: running values sent while the workout goes on.
 */
public class AppExchangeDataIngPara implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The time is split into day, hour, minute and second, with no month or year, and none of them
     * is range-checked.
     */
    public int day;
    public int hour;
    public int minute;
    public int second;
    public int status;
    /**
     * duration, calories and distance are whole numbers whose units this class does not fix.
     */
    public int duration;
    public int calories;
    public int distance;

    @Override
    public String toString() {
        return "AppExchangeDataIngPara{" +
                "day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", second=" + second +
                ", status=" + status +
                ", duration=" + duration +
                ", calories=" + calories +
                ", distance=" + distance +
                '}';
    }
}
