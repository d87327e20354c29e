/*
 * Serializable holder of eight public int fields, set directly and printed in declaration order by
 * toString.
 */
package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * Screen brightness setting: level, mode, night auto-adjust and its level and time range.
 */
public class ScreenBrightness implements Serializable {
    private static final long serialVersionUID = 1L;

    public int level;
    public int mode;
    /**
     * An int flag; nightLevel and the time range after it belong to this night setting.
     */
    public int autoAdjustNight;
    public int nightLevel;
    /**
     * Start and end are separate hour and minute ints, and their ranges are not checked, so a
     * window that ends before it starts is stored as given.
     */
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;

    @Override
    public String toString() {
        return "ScreenBrightness{" +
                "level=" + level +
                ", mode=" + mode +
                ", autoAdjustNight=" + autoAdjustNight +
                ", nightLevel=" + nightLevel +
                ", startHour=" + startHour +
                ", startMinute=" + startMinute +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                '}';
    }
}
