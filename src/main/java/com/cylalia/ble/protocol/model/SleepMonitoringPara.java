/*
 * Serializable sleep-monitoring settings: an on/off code plus start and end times, defaulting to a
 * whole-day window from 00:00 to 23:59.
 */
package com.cylalia.ble.protocol.model;

import java.io.Serializable;

public class SleepMonitoringPara implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int STATE_OFF = 0X55;
    public static final int STATE_ON = 0XAA;

    /**
     * Takes STATE_ON or STATE_OFF rather than 1/0; its default 0 matches neither constant, so set
     * it explicitly.
     */
    public int onOff;
    public int startHour = 0;
    public int startMinute = 0;
    public int endHour = 23;
    public int endMinute = 59;

    public SleepMonitoringPara() {
    }

    @Override
    public String toString() {
        return "SleepMonitoringPara{" +
                "onOff=" + onOff +
                ", startHour=" + startHour +
                ", startMinute=" + startMinute +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                '}';
    }
}
