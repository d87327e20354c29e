package com.cylalia.ble.data.manage.database;

/** One blood oxygen value with the heart rate measured with it, offset minutes after the previous one. */
public class HealthSpO2Item extends HealthDayRecord {

    public int offset;
    public int value;
    public int heartrate_val;

    public int getOffset() {
        return offset;
    }

    public int getValue() {
        return value;
    }

    public int getHeartrate_val() {
        return heartrate_val;
    }

    @Override
    public String toString() {
        return "HealthSpO2Item{offset=" + offset + ", value=" + value + ", heartrate_val=" + heartrate_val + '}';
    }
}
