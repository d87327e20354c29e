/*
 * Holds a blood-oxygen summary over a date range together with its per-day ServerBloodoxy records.
 * Every field is public and also has a getter and setter, so both paths read and write the same
 * value. No serialVersionUID is declared, so the JVM derives one from the class shape and adding a
 * field changes it.
 */
package com.lanmenix.iot.common.model;

import java.io.Serializable;
import java.util.List;

/** Blood oxygen of a range of days: its summary and the day records. */
public class ServerDetailBloodoxy implements Serializable {
    /**
     * Summary values as the server sends them; nothing here checks that minValue ≤ avgValue ≤
     * maxValue.
     */
    public int maxValue;
    public int minValue;
    public int avgValue;
    /**
     * Counts measurements over the whole range, not per day.
     */
    public int totalMeasurementTimes;
    /**
     * Dates stay strings in the server's format; nothing here parses or compares them.
     */
    public String startDate;
    public String endDate;
    /**
     * Null until set; Java serialization writes the list with its elements.
     */
    public List<ServerBloodoxy> datas;

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getAvgValue() {
        return avgValue;
    }

    public void setAvgValue(int avgValue) {
        this.avgValue = avgValue;
    }

    public int getTotalMeasurementTimes() {
        return totalMeasurementTimes;
    }

    public void setTotalMeasurementTimes(int totalMeasurementTimes) {
        this.totalMeasurementTimes = totalMeasurementTimes;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public List<ServerBloodoxy> getDatas() {
        return datas;
    }

    public void setDatas(List<ServerBloodoxy> datas) {
        this.datas = datas;
    }
}
