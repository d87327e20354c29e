/*
 * Holds summary figures for a date range as plain values with no logic of its own: four
 * whole-number figures for the range, start and end dates as strings, and a list of DayHr entries.
 * Callers can fill and read it through the public fields or through the getters and setters, and
 * both reach the same storage. toString prints the summary and then each DayHr through the list's
 * own toString.
 */
package com.lanmenix.iot.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * Both this class and DayHr implement Serializable, so an instance can be serialized together with
 * its datas list, provided the List implementation stored there is itself serializable. There is
 * no declared serialVersionUID, so the JVM derives one from the class shape, and adding or
 * removing a field stops older serialized forms from loading.
 */
public class ServerDetailHr implements Serializable {

    public int maxValue;
    public int minValue;
    /**
     * Every figure is an int, so a computed average such as 72.6 must be rounded or cut to 72
     * before it is stored here.
     */
    public int avgValue;
    public int avgSilentValue;
    /**
     * Dates are kept as strings and never parsed here, so their format is whatever the setting
     * code uses. Comparing them as strings orders them correctly only if that format is
     * fixed-width and year-first.
     */
    public String startDate;
    public String endDate;
    /**
     * This is null until it is set, and the getter returns this same reference, so changes made
     * through the returned list show up in this object.
     */
    public List<DayHr> datas;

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

    public int getAvgSilentValue() {
        return avgSilentValue;
    }

    public void setAvgSilentValue(int avgSilentValue) {
        this.avgSilentValue = avgSilentValue;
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

    public List<DayHr> getDatas() {
        return datas;
    }

    public void setDatas(List<DayHr> datas) {
        this.datas = datas;
    }

    @Override
    public String toString() {
        // A null date prints as 'null' inside the quotes, and datas prints as null or through the
        // list's toString, which calls DayHr.toString on each element.
        return "ServerDetailHr{" +
                "maxValue=" + maxValue +
                ", minValue=" + minValue +
                ", avgValue=" + avgValue +
                ", avgSilentValue=" + avgSilentValue +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", datas=" + datas +
                '}';
    }

    /**
     * This is one day's entry: four value fields, a date string, and five pairs of Minutes and
     * Threshold fields. It has no accessors, so it is read and written only through its public
     * fields, and each int is 0 until it is set.
     */
    public static class DayHr implements Serializable {

        public int minValue;
        public int maxValue;
        public int avgValue;
        public int silentValue;
        public String date;
        public int warmUpMinutes;
        public int burnFatMinutes;
        public int aerobicMinutes;
        public int anaerobicMinutes;
        public int limitMinutes;
        public int warmUpThreshold;
        public int burnFatThreshold;
        public int aerobicThreshold;
        public int anaerobicThreshold;
        public int limitThreshold;

        @Override
        public String toString() {
            // After the date, the remaining fields print in alphabetical order of name rather than
            // in declaration order, which puts each Minutes value next to its Threshold.
            return "DayHr{" +
                    "minValue=" + minValue +
                    ", maxValue=" + maxValue +
                    ", avgValue=" + avgValue +
                    ", date='" + date + '\'' +
                    ", aerobicMinutes=" + aerobicMinutes +
                    ", aerobicThreshold=" + aerobicThreshold +
                    ", anaerobicMinutes=" + anaerobicMinutes +
                    ", anaerobicThreshold=" + anaerobicThreshold +
                    ", burnFatMinutes=" + burnFatMinutes +
                    ", burnFatThreshold=" + burnFatThreshold +
                    ", limitMinutes=" + limitMinutes +
                    ", limitThreshold=" + limitThreshold +
                    ", silentValue=" + silentValue +
                    ", warmUpMinutes=" + warmUpMinutes +
                    ", warmUpThreshold=" + warmUpThreshold +
                    '}';
        }
    }
}
