package com.cylalia.ble.data.manage.database;

/** One stress value, offset minutes after the previous one (0 = no measurement). */
public class HealthPressureItem extends HealthDayRecord {

    public int offset;
    public int value;

    @Override
    public String toString() {
        return "HealthPressureItem{offset=" + offset + ", value=" + value + '}';
    }
}
