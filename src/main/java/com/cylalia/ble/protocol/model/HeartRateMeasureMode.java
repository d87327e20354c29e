/*
 * Serializable holder of seven public int fields, set directly and printed in declaration order by
 * toString.
 */
package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * Heart rate measuring mode, with an optional time range and interval.
 */
public class HeartRateMeasureMode implements Serializable {
    private static final long serialVersionUID = 1L;

    public int mode;
    /**
     * An int flag, not a boolean; the start and end fields below hold the range it refers to.
     */
    public int hasTimeRange;
    /**
     * The interval is a plain int; this class sets neither its unit nor its limits.
     */
    public int measurementInterval;
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;

    @Override
    public String toString() {
        return "HeartRateMeasureMode{" +
                "mode=" + mode +
                ", hasTimeRange=" + hasTimeRange +
                ", measurementInterval=" + measurementInterval +
                ", startHour=" + startHour +
                ", startMinute=" + startMinute +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                '}';
    }
}
