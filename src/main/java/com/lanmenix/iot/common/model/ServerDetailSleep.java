/*
 * Carries summary figures for a date range as plain values: four average-seconds fields, average
 * total and sleep minutes, four ratio fields, an average quality figure, start and end date
 * strings, and a list of DaySleep entries. Nothing here computes or checks any value, so the
 * producer alone keeps the fields consistent with each other. Most fields can be reached through
 * the public field or its getter and setter.
 */
package com.lanmenix.iot.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * deeplyRatio has no getter or setter, so code that works only through bean accessors never sees
 * it; it is reachable only as the public field.
 */
public class ServerDetailSleep implements Serializable, Cloneable {

    /**
     * The four average-seconds fields and the four ratio fields line up by name (awake, lightly,
     * deeply, eyeMovement). If one of these names is added or renamed, keep both groups in step.
     */
    public int avgAwakeSeconds;
    public int avgLightlySeconds;
    public int avgDeeplySeconds;
    public int avgEyeMovementSeconds;
    /**
     * Averages are ints, so a mean of 452.5 must be rounded to 452 or 453 before it is set.
     */
    public int avgTotalMinutes;
    public int avgSleepMinutes;
    /**
     * Ratios are whole numbers, so a fractional share has to be scaled to an integer before it is
     * stored; for example 0.25 becomes 25 if a percent scale is used.
     */
    public int awakeRatio;
    public int lightlyRatio;
    public int deeplyRatio;
    public int eyeMovementRatio;
    public String startDate;
    public String endDate;
    /**
     * Each DaySleep carries its own date, so this list keeps whatever order the producer gives.
     * Nothing here sorts it or checks it against startDate and endDate.
     */
    public List<DaySleep> datas;
    public int avgSleepQuality;

    public int getAvgSleepMinutes() {
        return avgSleepMinutes;
    }

    public void setAvgSleepMinutes(int avgSleepMinutes) {
        this.avgSleepMinutes = avgSleepMinutes;
    }

    public List<DaySleep> getDatas() {
        return datas;
    }

    public void setDatas(List<DaySleep> datas) {
        this.datas = datas;
    }

    public int getAvgAwakeSeconds() {
        return avgAwakeSeconds;
    }

    public void setAvgAwakeSeconds(int avgAwakeSeconds) {
        this.avgAwakeSeconds = avgAwakeSeconds;
    }

    public int getAvgLightlySeconds() {
        return avgLightlySeconds;
    }

    public void setAvgLightlySeconds(int avgLightlySeconds) {
        this.avgLightlySeconds = avgLightlySeconds;
    }

    public int getAvgDeeplySeconds() {
        return avgDeeplySeconds;
    }

    public void setAvgDeeplySeconds(int avgDeeplySeconds) {
        this.avgDeeplySeconds = avgDeeplySeconds;
    }

    public int getAvgEyeMovementSeconds() {
        return avgEyeMovementSeconds;
    }

    public void setAvgEyeMovementSeconds(int avgEyeMovementSeconds) {
        this.avgEyeMovementSeconds = avgEyeMovementSeconds;
    }

    public int getAvgTotalMinutes() {
        return avgTotalMinutes;
    }

    public void setAvgTotalMinutes(int avgTotalMinutes) {
        this.avgTotalMinutes = avgTotalMinutes;
    }

    public int getAwakeRatio() {
        return awakeRatio;
    }

    public void setAwakeRatio(int awakeRatio) {
        this.awakeRatio = awakeRatio;
    }

    public int getLightlyRatio() {
        return lightlyRatio;
    }

    public void setLightlyRatio(int lightlyRatio) {
        this.lightlyRatio = lightlyRatio;
    }

    public int getEyeMovementRatio() {
        return eyeMovementRatio;
    }

    public void setEyeMovementRatio(int eyeMovementRatio) {
        this.eyeMovementRatio = eyeMovementRatio;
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

    public int getAvgSleepQuality() {
        return avgSleepQuality;
    }

    public void setAvgSleepQuality(int avgSleepQuality) {
        this.avgSleepQuality = avgSleepQuality;
    }

    @Override
    public String toString() {
        // The output lists the summary fields only: datas, avgSleepMinutes and deeplyRatio are not
        // printed, so a logged instance shows no per-day entries.
        return "ServerDetailSleep{" +
                "avgAwakeSeconds=" + avgAwakeSeconds +
                ", avgLightlySeconds=" + avgLightlySeconds +
                ", avgDeeplySeconds=" + avgDeeplySeconds +
                ", avgEyeMovementSeconds=" + avgEyeMovementSeconds +
                ", avgTotalMinutes=" + avgTotalMinutes +
                ", awakeRatio=" + awakeRatio +
                ", lightlyRatio=" + lightlyRatio +
                ", eyeMovementRatio=" + eyeMovementRatio +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", avgSleepQuality=" + avgSleepQuality +
                '}';
    }

    /**
     * One date's entry holds three seconds counts, start and end time strings, total and sleep
     * minute counts, and a date. It has no eye-movement field, although the summary has one. It
     * has public fields only and no accessors.
     */
    public static class DaySleep implements Serializable {

        public int awakeSeconds;
        public int lightlySeconds;
        public int deeplySeconds;
        /**
         * startTime and endTime are separate strings from date. Nothing here checks that endTime
         * comes after startTime.
         */
        public String startTime;
        public String endTime;
        public int totalMinutes;
        public int sleepMinutes;
        public String date;

        @Override
        public String toString() {
            // Fields print in declaration order, and the string fields are quoted, so an empty
            // value shows as '' and a null as 'null'.
            return "DaySleep{" +
                    "awakeSeconds=" + awakeSeconds +
                    ", lightlySeconds=" + lightlySeconds +
                    ", deeplySeconds=" + deeplySeconds +
                    ", startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", totalMinutes=" + totalMinutes +
                    ", sleepMinutes=" + sleepMinutes +
                    ", date='" + date + '\'' +
                    '}';
        }
    }
}
