/*
 * Holds step summary figures for a date range with a monthly breakdown: four int averages, start
 * and end date strings, and a list of Month entries. Each Month entry carries a total, an average
 * and a month label. No value is computed or checked here; the producer sets them all through the
 * fields or setters.
 */
package com.lanmenix.iot.common.model;

import java.io.Serializable;
import java.util.List;

public class ServerDetailStepMonth implements Serializable {

    public int avgDistances;
    public int avgNumSteps;
    public int avgCalories;
    public int avgTimeOfSeconds;
    public String startDate;
    public String endDate;
    /**
     * This is null until set, and the getter returns the same list reference, so changes through
     * it show up here.
     */
    public List<Month> datas;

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

    public List<Month> getDatas() {
        return datas;
    }

    public void setDatas(List<Month> datas) {
        this.datas = datas;
    }

    @Override
    public String toString() {
        // The output starts with the same ServerDetailStep label as the per-day class. The datas
        // entries are what tell the two apart in a log.
        return "ServerDetailStep{" +
                "avgDistances=" + avgDistances +
                ", avgNumSteps=" + avgNumSteps +
                ", avgCalories=" + avgCalories +
                ", avgTimeOfSeconds=" + avgTimeOfSeconds +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", datas=" + datas +
                '}';
    }

    /**
     * totalSteps and avgSteps are set independently, and nothing here ties one to the other or to
     * the number of days in the month.
     */
    public static class Month implements Serializable {

        public int totalSteps;
        public int avgSteps;
        public String month;

        @Override
        public String toString() {
            // Each entry prints with the label DayStep, followed by totalSteps, avgSteps and the
            // quoted month string.
            return "DayStep{" +
                    "totalSteps=" + totalSteps +
                    ", avgSteps=" + avgSteps +
                    ", month='" + month + '\'' +
                    '}';
        }
    }
}
