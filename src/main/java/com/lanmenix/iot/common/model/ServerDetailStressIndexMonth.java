/*
 * Holds stress index summary figures for a date range with a monthly breakdown, all in private
 * fields behind getters and setters. The top level holds min, average and max ints, a measurement
 * count as a String, date strings, and a list of Month entries. Each Month holds its own day
 * count, min, average and max, date range, count string and label. No value is computed or
 * cross-checked here.
 */
package com.lanmenix.iot.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * There is no toString override, so printing an instance gives the class name and hash code rather
 * than its fields.
 */
public class ServerDetailStressIndexMonth implements Serializable, Cloneable {

    private int maxStressIndex;
    private int avgStressIndex;
    private int minStressIndex;
    /**
     * The measurement count is a String, so arithmetic on it needs parsing first, and parsing
     * fails on blank or non-numeric text.
     */
    private String totalMeasurementTimes;
    private String startDate;
    private String endDate;
    /**
     * This is null until set, and the getter returns the same reference, so edits through it
     * change this object.
     */
    private List<Month> datas;

    public int getMaxStressIndex() {
        return maxStressIndex;
    }

    public int getAvgStressIndex() {
        return avgStressIndex;
    }

    public int getMinStressIndex() {
        return minStressIndex;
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

    public void setMaxStressIndex(int maxStressIndex) {
        this.maxStressIndex = maxStressIndex;
    }

    public void setAvgStressIndex(int avgStressIndex) {
        this.avgStressIndex = avgStressIndex;
    }

    public void setMinStressIndex(int minStressIndex) {
        this.minStressIndex = minStressIndex;
    }

    public String getTotalMeasurementTimes() {
        return totalMeasurementTimes;
    }

    public void setTotalMeasurementTimes(String totalMeasurementTimes) {
        this.totalMeasurementTimes = totalMeasurementTimes;
    }

    public List<Month> getDatas() {
        return datas;
    }

    public void setDatas(List<Month> datas) {
        this.datas = datas;
    }

    /**
     * One month's entry, with a getter and setter for each private field. It also has no toString,
     * so a list of these prints each entry as its class name and hash code.
     */
    public static class Month implements Serializable {

        /**
         * days is set independently of startDate and endDate, and nothing checks that it matches
         * the span between them.
         */
        private int days;
        private int maxStressIndex;
        private int avgStressIndex;
        private int minStressIndex;
        private String startDate;
        private String endDate;
        /**
         * This is the month's own count string. Totalling it across months means parsing each
         * entry and adding the results.
         */
        private String totalMeasurementTimes;
        /**
         * The month label is an unparsed string, so its format is whatever the producer writes.
         */
        private String month;

        public int getDays() {
            return days;
        }

        public String getMonth() {
            return month;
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

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public void setMonth(String month) {
            this.month = month;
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

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getTotalMeasurementTimes() {
            return totalMeasurementTimes;
        }

        public void setTotalMeasurementTimes(String totalMeasurementTimes) {
            this.totalMeasurementTimes = totalMeasurementTimes;
        }
    }
}
