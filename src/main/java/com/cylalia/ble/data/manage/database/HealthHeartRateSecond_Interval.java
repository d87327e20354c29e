package com.cylalia.ble.data.manage.database;

/** One heart-rate zone of the day: its lower threshold and the minutes spent in it. */
public class HealthHeartRateSecond_Interval {

    public int threshold;
    public int minute;

    @Override
    public String toString() {
        return "HealthHeartRateSecond_Interval{threshold=" + threshold + ", minute=" + minute + '}';
    }
}
