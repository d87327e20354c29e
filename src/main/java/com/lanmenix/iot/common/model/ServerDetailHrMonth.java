/*
 * Holds a heart-rate summary over a range of months, plus one nested DayHr record per month. The
 * outer fields are public and also have getters and setters; the nested type has only public
 * fields. No serialVersionUID is declared, so the JVM derives one from the class shape.
 */
package com.lanmenix.iot.common.model;

import java.io.Serializable;
import java.util.List;

/** Heart rate of a range of months: its summary and the month records. */
public class ServerDetailHrMonth implements Serializable {
    public int maxValue;
    public int minValue;
    public int avgValue;
    /**
     * A second average, kept only in the range summary; the DayHr records carry no matching field.
     */
    public int avgSilentValue;
    public String startDate;
    public String endDate;
    /**
     * Each DayHr entry carries a month string, not a day; null until set.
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

    /** One month's record: "month" as the server gives it, with that month's min, max and average. */
    public static class DayHr implements Serializable {
        /**
         * Kept as the server sends it; nothing here parses it into a date.
         */
        public String month;
        public int minValue;
        public int maxValue;
        /**
         * Primitive, so an average the server leaves out reads as 0 rather than null.
         */
        public int avgValue;
    }
}
