/*
 * Serializable holder of four public int time fields, set directly and printed by toString.
 */
package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * App-started exchange: pause notice with the time it happened.
 */
public class AppExchangeDataPausePara implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Only day, hour, minute and second are carried; no range check is made, so any value passes
     * through unchanged.
     */
    public int day;
    public int hour;
    public int minute;
    public int second;

    @Override
    public String toString() {
        return "AppExchangeDataPausePara{" +
                "day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", second=" + second +
                '}';
    }
}
