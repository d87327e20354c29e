package com.lanmenix.iot.common.model;

import com.lanmenix.iot.common.config.IConfig;

/**
 * The units sent to a device (see UnitBean for the codes); language is the device's language
 * code, and isChangeLanguage asks the device to switch to it.
 */
public class Units implements IConfig {

    public int language;
    public int dist;
    public int weight;
    public int temp;
    public int stride;
    public int strideRun;
    public int strideGPSCal;
    public int timeMode;
    public int weekStartDate;
    public boolean isChangeLanguage;

    @Override
    public String toString() {
        return "Units{language=" + language + ", dist=" + dist + ", weight=" + weight + ", temp=" + temp
                + ", stride=" + stride + ", strideRun=" + strideRun + ", strideGPSCal=" + strideGPSCal
                + ", timeMode=" + timeMode + ", weekStartDate=" + weekStartDate
                + ", isChangeLanguage=" + isChangeLanguage + '}';
    }
}
