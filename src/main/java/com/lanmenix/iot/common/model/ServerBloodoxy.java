/*
 * Serializable summary record with a date string, max, min and average values, a measurement
 * count, an items string and a source MAC.
 */
package com.lanmenix.iot.common.model;

import java.io.Serializable;

public class ServerBloodoxy implements Serializable {
    /**
     * The fields are public and also have accessors, so code may use either; minValue is reached
     * only through the field, since it has no getter or setter.
     */
    public String date;
    public int maxValue;
    public int minValue;
    public int avgValue;
    /**
     * measurementTimes and avgValue are stored independently; nothing here derives the average
     * from items or from the count.
     */
    public int measurementTimes;
    public String items;
    public String sourceMac;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getAvgValue() {
        return avgValue;
    }

    public void setAvgValue(int avgValue) {
        this.avgValue = avgValue;
    }

    public int getMeasurementTimes() {
        return measurementTimes;
    }

    public void setMeasurementTimes(int measurementTimes) {
        this.measurementTimes = measurementTimes;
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
     * Builds a one-line debug string; string fields are quoted, and null ones print as 'null'.
     */
    @Override
    public String toString() {
        return "ServerBloodoxy{" +
                "date='" + date + '\'' +
                ", maxValue=" + maxValue +
                ", avgValue=" + avgValue +
                ", measurementTimes=" + measurementTimes +
                ", items='" + items + '\'' +
                ", sourceMac='" + sourceMac + '\'' +
                '}';
    }
}
