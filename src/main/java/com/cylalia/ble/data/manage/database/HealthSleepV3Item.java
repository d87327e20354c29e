package com.cylalia.ble.data.manage.database;

/** One stretch of a V3 night: its stage and how many minutes it lasted. */
public class HealthSleepV3Item {

    public int stage;
    public int duration;

    @Override
    public String toString() {
        return "HealthSleepV3Item{stage=" + stage + ", duration=" + duration + '}';
    }
}
