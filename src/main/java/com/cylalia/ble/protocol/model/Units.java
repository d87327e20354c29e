/*
 * A plain holder of the band's unit and format settings as nine int codes, with no checks on their
 * values; toString prints every field for the logs.
 */
package com.cylalia.ble.protocol.model;

/**
 * 单位设置：距离、体重、温度单位，步长（走路、跑步、GPS 校准），语言，时间制式，一周起始日
 */
public class Units {

    public int dist;
    public int weight;
    public int temp;
    /**
     * Stride is kept apart for walking, running and GPS calibration; nothing here links the three
     * values.
     */
    public int stride;
    public int language;
    public int timeMode;
    public int strideRun;
    public int strideGPSCal;
    public int weekStartDate;

    @Override
    public String toString() {
        return "Units{" +
                "dist=" + dist +
                ", weight=" + weight +
                ", temp=" + temp +
                ", stride=" + stride +
                ", language=" + language +
                ", timeMode=" + timeMode +
                ", strideRun=" + strideRun +
                ", strideGPSCal=" + strideGPSCal +
                ", weekStartDate=" + weekStartDate +
                '}';
    }
}
