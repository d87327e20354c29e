package com.lanmenix.iot.common.domain;

import java.io.Serializable;

/** One blood-oxygen sample: its offset in minutes, SpO2 percent and the UTC time in seconds. */
public class BloodOxgenItem implements Serializable {

    private int offsetMinute;
    private int bloodOxygen;
    private long utcTime;
    /** The heart rate measured with the reading, when the device gives one. */
    private int heartRate;

    public BloodOxgenItem() {
    }

    public BloodOxgenItem(int offsetMinute, int bloodOxygen, long utcTime) {
        this.offsetMinute = offsetMinute;
        this.bloodOxygen = bloodOxygen;
        this.utcTime = utcTime;
    }

    public int getOffsetMinute() {
        return offsetMinute;
    }

    public void setOffsetMinute(int offsetMinute) {
        this.offsetMinute = offsetMinute;
    }

    public int getBloodOxygen() {
        return bloodOxygen;
    }

    public void setBloodOxygen(int bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public long getUtcTime() {
        return utcTime;
    }

    public void setUtcTime(long utcTime) {
        this.utcTime = utcTime;
    }

    @Override
    public String toString() {
        return "BloodOxgenItem{" + "offsetMinute=" + offsetMinute + ", " + "bloodOxygen=" + bloodOxygen + ", " + "utcTime=" + utcTime + "}";
    }
}
