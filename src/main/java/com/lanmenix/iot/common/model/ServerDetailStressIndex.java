/*
 * Holds stress index summary figures for a date range: minimum, average and maximum as ints, a
 * measurement count kept as a String, start and end date strings, and a list of Day entries.
 * Unlike the other detail models, all fields are private, so values move in and out only through
 * the getters and setters. Each Day repeats the min, average and max for one date and adds a
 * source and an items string.
 */
package com.lanmenix.iot.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable covers the nested Day class as well, but a serialized instance includes datas only
 * if the List implementation set there is itself serializable.
 */
public class ServerDetailStressIndex implements Serializable, Cloneable {

    private int maxStressIndex;
    private int avgStressIndex;
    private int minStressIndex;
    /**
     * The count is a String, not an int. Summing or comparing counts needs parsing, for example
     * with Integer.parseInt, which throws NumberFormatException on an empty or non-numeric value.
     */
    private String totalMeasurementTimes;
    private String startDate;
    private String endDate;
    /**
     * This is null until setDatas is called, and the getter returns that same reference.
     */
    private List<Day> datas;

    public int getMaxStressIndex() {
        return maxStressIndex;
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

    public void setTotalMeasurementTimes(String totalMeasurementTimes) {
        this.totalMeasurementTimes = totalMeasurementTimes;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setDatas(List<Day> datas) {
        this.datas = datas;
    }

    public int getAvgStressIndex() {
        return avgStressIndex;
    }

    public int getMinStressIndex() {
        return minStressIndex;
    }

    public String getTotalMeasurementTimes() {
        return totalMeasurementTimes;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public List<Day> getDatas() {
        return datas;
    }

    @Override
    public String toString() {
        // totalMeasurementTimes prints without quotes while the dates are quoted, so "12" and 12
        // look the same in the output.
        return "ServerDetailStressIndex{" +
                "maxStressIndex=" + maxStressIndex +
                ", avgStressIndex=" + avgStressIndex +
                ", minStressIndex=" + minStressIndex +
                ", totalMeasurementTimes=" + totalMeasurementTimes +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", datas=" + datas +
                '}';
    }

    /**
     * One date's entry, with a getter and setter for each of its seven private fields.
     */
    public static class Day implements Serializable {

        private int maxStressIndex;
        private int avgStressIndex;
        private int minStressIndex;
        private String measurementTimes;
        private String date;
        /**
         * Each Day has its own sourceMac, so one list can mix entries from different sources.
         * Nothing here groups or filters them.
         */
        private String sourceMac;
        /**
         * items is a single string stored as given; any structure inside it is not parsed or
         * checked here.
         */
        private String items;

        public int getMaxStressIndex() {
            return maxStressIndex;
        }

        public int getAvgStressIndex() {
            return avgStressIndex;
        }

        public int getMinStressIndex() {
            return minStressIndex;
        }

        public String getMeasurementTimes() {
            return measurementTimes;
        }

        public String getDate() {
            return date;
        }

        public String getSourceMac() {
            return sourceMac;
        }

        public String getItems() {
            return items;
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

        public void setMeasurementTimes(String measurementTimes) {
            this.measurementTimes = measurementTimes;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setSourceMac(String sourceMac) {
            this.sourceMac = sourceMac;
        }

        public void setItems(String items) {
            this.items = items;
        }

        @Override
        public String toString() {
            // measurementTimes prints unquoted, while date, sourceMac and items are quoted, so a
            // null shows as 'null' for those three.
            return "Day{" +
                    "maxStressIndex=" + maxStressIndex +
                    ", avgStressIndex=" + avgStressIndex +
                    ", minStressIndex=" + minStressIndex +
                    ", measurementTimes=" + measurementTimes +
                    ", date='" + date + '\'' +
                    ", sourceMac='" + sourceMac + '\'' +
                    ", items='" + items + '\'' +
                    '}';
        }


    }

}
