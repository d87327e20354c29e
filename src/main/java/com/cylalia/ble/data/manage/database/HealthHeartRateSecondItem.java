package com.cylalia.ble.data.manage.database;

/** One heart-rate sample, offset seconds after the previous one (0 = no value). */
public class HealthHeartRateSecondItem {

    public int offset;
    public int heartRateVal;

    @Override
    public String toString() {
        return "HealthHeartRateSecondItem{offset=" + offset + ", heartRateVal=" + heartRateVal + '}';
    }
}
