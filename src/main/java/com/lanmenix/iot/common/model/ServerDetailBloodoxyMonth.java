/*
 * Holds a blood-oxygen summary over a range of months, plus one nested Month record per month. The
 * outer fields are public and also have getters and setters. The nested type has only public
 * fields and serializes with its parent. No serialVersionUID is declared, so the JVM derives one
 * from each class's shape.
 */
package com.lanmenix.iot.common.model;

import java.io.Serializable;
import java.util.List;

/** Blood oxygen of a range of months: its summary and the month records. */
public class ServerDetailBloodoxyMonth implements Serializable {
    public int maxValue;
    public int minValue;
    public int avgValue;
    public int totalMeasurementTimes;
    public String startDate;
    public String endDate;
    /**
     * Holds Month records, not the per-day ServerBloodoxy type used by the day-range bean; null
     * until set.
     */
    public List<Month> datas;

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

    public List<Month> getDatas() {
        return datas;
    }

    public void setDatas(List<Month> datas) {
        this.datas = datas;
    }

    /** One month's record: "month" as the server gives it, its min, max, average and measurement count. */
    public static class Month implements Serializable {
        /**
         * Kept as the server's string; nothing here parses it into a date or sorts by it.
         */
        public String month;
        public int minValue;
        public int maxValue;
        public int avgValue;
        /**
         * Counts only that month's measurements, beside the range-wide total above; nothing here
         * checks that the monthly counts add up to it.
         */
        public int totalMeasurementTimes;
    }
}
