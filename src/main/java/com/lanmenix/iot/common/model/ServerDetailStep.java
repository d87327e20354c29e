/*
 * Holds summary figures for a date range as plain values: four int averages, start and end date
 * strings, a sourceMac string, and a list of DayStep entries. The class has no logic; values go in
 * and out through the public fields or the matching getters and setters, which share the same
 * storage.
 */
package com.lanmenix.iot.common.model;

import java.io.Serializable;
import java.util.List;

public class ServerDetailStep implements Serializable {

    public int avgDistances;
    public int avgNumSteps;
    public int avgCalories;
    /**
     * The averages are ints, so a mean such as 7321.7 must be rounded to a whole number before it
     * is set.
     */
    public int avgTimeOfSeconds;
    public String startDate;
    public String endDate;
    /**
     * sourceMac is stored exactly as given, with no format check or normalising. Two spellings of
     * the same address, for example in different letter case, are unequal under String.equals.
     */
    public String sourceMac;
    /**
     * This is null until set, and the getter returns the same list reference.
     */
    public List<DayStep> datas;

    public String getSourceMac() {
        return sourceMac;
    }

    public void setSourceMac(String sourceMac) {
        this.sourceMac = sourceMac;
    }

    public int getAvgDistances() {
        return avgDistances;
    }

    public void setAvgDistances(int avgDistances) {
        this.avgDistances = avgDistances;
    }

    public int getAvgNumSteps() {
        return avgNumSteps;
    }

    public void setAvgNumSteps(int avgNumSteps) {
        this.avgNumSteps = avgNumSteps;
    }

    public int getAvgCalories() {
        return avgCalories;
    }

    public void setAvgCalories(int avgCalories) {
        this.avgCalories = avgCalories;
    }

    public int getAvgTimeOfSeconds() {
        return avgTimeOfSeconds;
    }

    public void setAvgTimeOfSeconds(int avgTimeOfSeconds) {
        this.avgTimeOfSeconds = avgTimeOfSeconds;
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

    public List<DayStep> getDatas() {
        return datas;
    }

    public void setDatas(List<DayStep> datas) {
        this.datas = datas;
    }

    @Override
    public String toString() {
        // sourceMac prints last and without quotes, unlike the dates, so a null shows as null and
        // an empty string shows as nothing after the equals sign.
        return "ServerDetailStep{" +
                "avgDistances=" + avgDistances +
                ", avgNumSteps=" + avgNumSteps +
                ", avgCalories=" + avgCalories +
                ", avgTimeOfSeconds=" + avgTimeOfSeconds +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", datas=" + datas +
                ", sourceMac=" + sourceMac +
                '}';
    }

    /**
     * One date's entry has distance, time, effective, target and total step counts, calories, and
     * a date string. It has public fields only, no accessors.
     */
    public static class DayStep implements Serializable {

        public int distances;
        public int timeOfSeconds;
        public int effectiveSteps;
        /**
         * Comparing numSteps with targetSteps is left to callers. In int arithmetic, multiply
         * before dividing: 8000 * 100 / 10000 gives 80, but 8000 / 10000 * 100 gives 0.
         */
        public int targetSteps;
        public int numSteps;
        public int calories;
        public String date;

        @Override
        public String toString() {
            return "DayStep{" +
                    "distances=" + distances +
                    ", timeOfSeconds=" + timeOfSeconds +
                    ", effectiveSteps=" + effectiveSteps +
                    ", targetSteps=" + targetSteps +
                    ", numSteps=" + numSteps +
                    ", calories=" + calories +
                    ", date='" + date + '\'' +
                    '}';
        }
    }
}
