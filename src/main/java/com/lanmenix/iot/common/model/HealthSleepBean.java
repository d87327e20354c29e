package com.lanmenix.iot.common.model;

import java.io.Serializable;

/**
 * A night's sleep as the sleep card builds it: the total minutes asleep.
 */
public class HealthSleepBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int totalSleepMinutes;

    public int getTotalSleepMinutes() {
        return totalSleepMinutes;
    }

    public void setTotalSleepMinutes(int totalSleepMinutes) {
        this.totalSleepMinutes = totalSleepMinutes;
    }

    @Override
    public String toString() {
        return "HealthSleepBean{" +
                "totalSleepMinutes=" + totalSleepMinutes +
                '}';
    }
}
