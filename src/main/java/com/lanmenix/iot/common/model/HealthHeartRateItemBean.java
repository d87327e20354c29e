package com.lanmenix.iot.common.model;

import java.io.Serializable;

/** One heart-rate sample of a day: minutes after midnight (or after the previous sample, as the device sends them), beats a minute and the UTC time in seconds. */
public class HealthHeartRateItemBean implements Serializable {

    private int offsetMinute;
    private int heartRaveValue;
    private long utcTime;

    public HealthHeartRateItemBean() {
    }

    public HealthHeartRateItemBean(int offsetMinute, int heartRaveValue, long utcTime) {
        this.offsetMinute = offsetMinute;
        this.heartRaveValue = heartRaveValue;
        this.utcTime = utcTime;
    }

    public int getOffsetMinute() {
        return offsetMinute;
    }

    public void setOffsetMinute(int offsetMinute) {
        this.offsetMinute = offsetMinute;
    }

    public int getHeartRaveValue() {
        return heartRaveValue;
    }

    public void setHeartRaveValue(int heartRaveValue) {
        this.heartRaveValue = heartRaveValue;
    }

    public long getUtcTime() {
        return utcTime;
    }

    public void setUtcTime(long utcTime) {
        this.utcTime = utcTime;
    }

    @Override
    public String toString() {
        return "HealthHeartRateItemBean{" + "offsetMinute=" + offsetMinute + ", " + "heartRaveValue=" + heartRaveValue + ", " + "utcTime=" + utcTime + "}";
    }
}
