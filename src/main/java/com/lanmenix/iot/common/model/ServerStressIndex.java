/*
 * Holds one stress-index summary for a date: the maximum, average and minimum heart rate, the
 * matching three stress-index values, an items string, a measurement-times string and a source
 * MAC. It is a serializable bean with private fields, paired getters and setters and a toString.
 * No value is computed or checked here, so min, average and max are only as ordered as the caller
 * made them.
 */
package com.lanmenix.iot.common.model;

import java.io.Serializable;

/**
 * 压力指数
 **/
public class ServerStressIndex implements Serializable {
    private String date;
    /**
     * 最大心率
     */
    private int maxHr;
    /**
     * 平均心率
     */
    private int avgHr;
    /**
     * 最小心率
     */
    private int minHr;

    /**
     * 最大压力指数
     */
    private int maxStressIndex;
    /**
     * 平均压力指数
     */
    private int avgStressIndex;
    /**
     * 最小压力指数
     */
    private int minStressIndex;

    /**
     * items and measurementTimes are raw strings stored as given; nothing here parses them or
     * checks that their entries line up.
     */
    private String items;

    private String measurementTimes;

    /**
     * Only the source MAC is kept here, with no source OS field as the other server models have.
     */
    private String sourceMac;

    public void setMaxHr(int maxHr) {
        this.maxHr = maxHr;
    }

    public void setAvgHr(int avgHr) {
        this.avgHr = avgHr;
    }

    public void setMinHr(int minHr) {
        this.minHr = minHr;
    }

    public int getMaxHr() {
        return maxHr;
    }

    public int getAvgHr() {
        return avgHr;
    }

    public int getMinHr() {
        return minHr;
    }

    public void setMeasurementTimes(String measurementTimes) {
        this.measurementTimes = measurementTimes;
    }

    public String getMeasurementTimes() {
        return measurementTimes;
    }

    public int getMaxStressIndex() {
        return maxStressIndex;
    }

    public int getAvgStressIndex() {
        return avgStressIndex;
    }

    public int getMinStressIndex() {
        return minStressIndex;
    }

    public void setMaxStressIndex(int maxStressIndex) {
        this.maxStressIndex = maxStressIndex;
    }

    public void setAvgStressIndex(int avgStressIndex) {
        this.avgStressIndex = avgStressIndex;
    }

    public void setMinStressIndex(int minStressIndex) {
        this.minStressIndex = minStressIndex;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public String getSourceMac() {
        return sourceMac;
    }

    public void setSourceMac(String sourceMac) {
        this.sourceMac = sourceMac;
    }

    /**
     * measurementTimes is not in this output, so inspect it through its getter when debugging.
     */
    @Override
    public String toString() {
        return "ServerStressIndex{" +
                "date='" + date + '\'' +
                ", maxHr=" + maxHr +
                ", avgHr=" + avgHr +
                ", minHr=" + minHr +
                ", maxStressIndex=" + maxStressIndex +
                ", avgStressIndex=" + avgStressIndex +
                ", minStressIndex=" + minStressIndex +
                ", items='" + items + '\'' +
                ", sourceMac='" + sourceMac + '\'' +
                '}';
    }
}
