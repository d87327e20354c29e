package com.cylalia.ble.protocol.model;

/**
 * Heart-rate measuring mode (version 3): on/off code of the measuring (0xAA/0x55 style codes as the
 * app sets them), the measuring window, the interval in seconds, the low and high alarms and the
 * time of the change in whole seconds since the epoch.
 */
public class HeartRateMeasureModeV3 {

    public int mode;
    public int hasTimeRange;
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;
    public int measurementInterval;
    public int updateTime;
    public int lowHeartMode;
    public int lowHeartValue;
    public int highHeartMode;
    public int highHeartValue;
}
