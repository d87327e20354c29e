/*
 * Raise-to-wake setting with an optional daily window: hasTimeRange tells whether the start and
 * end hour and minute apply, and toString prints every field for the logs.
 */
package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * Raise-to-wake setting: onOff 0xAA on / 0x55 off, as the settings screens set it.
 */
public class UpHandGesture implements Serializable {
    private static final long serialVersionUID = 1L;

    public int onOff;
    public int showSecond;
    /**
     * Nothing here checks the four window fields against this flag; they are kept just as they are
     * set.
     */
    public int hasTimeRange;
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;

    @Override
    public String toString() {
        return "UpHandGesture{" +
                "onOff=" + onOff +
                ", showSecond=" + showSecond +
                ", hasTimeRange=" + hasTimeRange +
                ", startHour=" + startHour +
                ", startMinute=" + startMinute +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                '}';
    }
}
