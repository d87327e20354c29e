package com.lanmenix.iot.common.model;

import java.io.Serializable;

/** One sleep segment: its offset in minutes, its sleep status code and the UTC time in seconds. */
public class HealthSleepItemBean implements Serializable {

    public int offsetMinute;
    public int sleepStatus;
    public long utcTime;

    public HealthSleepItemBean() {
    }

    public HealthSleepItemBean(int offsetMinute, int sleepStatus, long utcTime) {
        this.offsetMinute = offsetMinute;
        this.sleepStatus = sleepStatus;
        this.utcTime = utcTime;
    }

    public int getOffsetMinute() {
        return offsetMinute;
    }

    public void setOffsetMinute(int offsetMinute) {
        this.offsetMinute = offsetMinute;
    }

    public int getSleepStatus() {
        return sleepStatus;
    }

    public void setSleepStatus(int sleepStatus) {
        this.sleepStatus = sleepStatus;
    }

    public long getUtcTime() {
        return utcTime;
    }

    public void setUtcTime(long utcTime) {
        this.utcTime = utcTime;
    }

    @Override
    public String toString() {
        return "HealthSleepItemBean{" + "offsetMinute=" + offsetMinute + ", " + "sleepStatus=" + sleepStatus + ", " + "utcTime=" + utcTime + "}";
    }
}
