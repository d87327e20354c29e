/*
 * Holds the same summary figures as the per-day sleep model, but datas holds Month entries instead
 * of day entries. Each Month carries its own averages, four ratios and a month label string. The
 * class has no logic, so every value comes from whoever fills the public fields or calls the
 * setters, and the top-level averages are not derived from the list here.
 */
package com.lanmenix.iot.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * As in the per-day model, deeplyRatio has no accessor pair and is reachable only through the
 * public field.
 */
public class ServerDetailSleepMonth implements Serializable, Cloneable {

    public int avgAwakeSeconds;
    public int avgLightlySeconds;
    public int avgDeeplySeconds;
    public int avgEyeMovementSeconds;
    public int avgTotalMinutes;
    public int avgSleepMinutes;
    /**
     * The four ratios are ints, so any fractional share must be scaled to a whole number before it
     * is set.
     */
    public int awakeRatio;
    public int lightlyRatio;
    public int deeplyRatio;
    public int eyeMovementRatio;
    /**
     * The range is held as two unparsed strings. Nothing here checks that startDate precedes
     * endDate or that each Month label falls inside the range.
     */
    public String startDate;
    public String endDate;

    /**
     * This is null until it is set, and the getter hands back the same reference, so edits through
     * it change this object.
     */
    public List<Month> datas;
    public int avgSleepQuality;

    public List<Month> getDatas() {
        return datas;
    }

    public void setDatas(List<Month> datas) {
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

    public int getAvgSleepMinutes() {
        return avgSleepMinutes;
    }

    public void setAvgSleepMinutes(int avgSleepMinutes) {
        this.avgSleepMinutes = avgSleepMinutes;
    }

    public int getAvgSleepQuality() {
        return avgSleepQuality;
    }

    public void setAvgSleepQuality(int avgSleepQuality) {
        this.avgSleepQuality = avgSleepQuality;
    }

    @Override
    public String toString() {
        // Every summary field prints except avgSleepQuality. datas prints as null or through the
        // list's toString, which calls Month.toString on each entry.
        return "ServerDetailSleepMonth{" +
                "avgAwakeSeconds=" + avgAwakeSeconds +
                ", avgLightlySeconds=" + avgLightlySeconds +
                ", avgDeeplySeconds=" + avgDeeplySeconds +
                ", avgEyeMovementSeconds=" + avgEyeMovementSeconds +
                ", avgTotalMinutes=" + avgTotalMinutes +
                ", avgSleepMinutes=" + avgSleepMinutes +
                ", awakeRatio=" + awakeRatio +
                ", lightlyRatio=" + lightlyRatio +
                ", deeplyRatio=" + deeplyRatio +
                ", eyeMovementRatio=" + eyeMovementRatio +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", datas=" + datas +
                '}';
    }

    /**
     * One month's entry holds average-seconds fields, average total and sleep minutes, four
     * ratios, and a month label. It has no start or end date, so the days it covers are known only
     * from the label. Its fields are public with no accessors, and each int is 0 until set.
     */
    public static class Month implements Serializable {

        public int avgAwakeSeconds;
        public int avgLightlySeconds;
        public int avgDeeplySeconds;
        public int avgEyeMovementSeconds;
        public int avgTotalMinutes;
        /**
         * The ratios are declared in the order awake, lightly, eyeMovement, deeply, but toString
         * prints them as awake, lightly, deeply, eyeMovement. Match by name, not by position.
         */
        public int awakeRatio;
        public int lightlyRatio;
        public int eyeMovementRatio;
        public int deeplyRatio;
        public int avgSleepMinutes;
        /**
         * The month label is a plain string that is never parsed here, so its format is set by the
         * producer.
         */
        public String month;

        @Override
        public String toString() {
            return "Month{" +
                    "avgAwakeSeconds=" + avgAwakeSeconds +
                    ", avgLightlySeconds=" + avgLightlySeconds +
                    ", avgDeeplySeconds=" + avgDeeplySeconds +
                    ", avgEyeMovementSeconds=" + avgEyeMovementSeconds +
                    ", avgTotalMinutes=" + avgTotalMinutes +
                    ", avgSleepinutes=" + avgSleepMinutes +
                    ", awakeRatio=" + awakeRatio +
                    ", lightlyRatio=" + lightlyRatio +
                    ", deeplyRatio=" + deeplyRatio +
                    ", eyeMovementRatio=" + eyeMovementRatio +
                    ", month='" + month + '\'' +
                    '}';
        }
    }
}
