/*
 * Serializable holder of eight public int fields that the app fills before a start; toString
 * prints them in declaration order.
 */
package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * App-started exchange: start of a workout with its time, type and target.
 */
public class AppExchangeDataStartPara implements Serializable {
    private static final long serialVersionUID = 1L;

    public int day;
    public int hour;
    public int minute;
    public int second;
    /**
     * Named in camel case, while the stop message names the same idea sport_type.
     */
    public int sportType;
    /**
     * target_type selects what target_value measures; both are plain ints, and no codes are
     * defined here.
     */
    public int target_type;
    public int target_value;
    /**
     * An int flag, not a boolean; the values it accepts are not defined in this class.
     */
    public int force_start;

    @Override
    public String toString() {
        return "AppExchangeDataStartPara{" +
                "day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", second=" + second +
                ", sportType=" + sportType +
                ", target_type=" + target_type +
                ", target_value=" + target_value +
                ", force_start=" + force_start +
                '}';
    }
}
