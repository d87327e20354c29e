package com.lanmenix.iot.common.model;

import com.lanmenix.iot.common.config.IConfig;

/**
 * The user's units as the devices take them: dist and weight 1 metric / 2 imperial, temp 1 °C /
 * 2 °F, timeMode 1 for 24-hour, weekStartDate 0 Monday / 1 Sunday, strides in cm; deviceid is
 * the MAC they were last sent to.
 */
public class UnitBean implements IConfig {

    public int dist;
    public int weight;
    public int temp;
    public int language;
    public int stride;
    public int strideRun;
    public int strideGPSCal;
    public int timeMode;
    public int weekStartDate;
    public String deviceid;

    public int getDist() {
        return dist;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getTemp() {
        return temp;
    }

    public int getLanguage() {
        return language;
    }

    @Override
    public String toString() {
        return "UnitBean{dist=" + dist + ", weight=" + weight + ", temp=" + temp + ", language=" + language
                + ", stride=" + stride + ", strideRun=" + strideRun + ", strideGPSCal=" + strideGPSCal
                + ", timeMode=" + timeMode + ", weekStartDate=" + weekStartDate + ", deviceid=" + deviceid + '}';
    }
}
