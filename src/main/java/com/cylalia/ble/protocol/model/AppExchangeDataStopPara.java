/*
 * Serializable holder of nine public int fields sent when the app stops a workout; toString prints
 * all of them in declaration order.
 */
package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * App-started exchange: stop, with the workout's totals and whether to save it.
 */
public class AppExchangeDataStopPara implements Serializable {
    private static final long serialVersionUID = 1L;

    public int day;
    public int hour;
    public int minute;
    public int second;
    public int sport_type;
    /**
     * Totals for the whole workout: durations, which is plural here, together with calories and
     * distance, as whole numbers in units this class does not fix.
     */
    public int durations;
    public int calories;
    public int distance;
    /**
     * The save choice is an int flag, not a boolean; the accepted codes are not defined here.
     */
    public int is_save;

    @Override
    public String toString() {
        return "AppExchangeDataStopPara{" +
                "day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", second=" + second +
                ", sport_type=" + sport_type +
                ", durations=" + durations +
                ", calories=" + calories +
                ", distance=" + distance +
                ", is_save=" + is_save +
                '}';
    }
}
