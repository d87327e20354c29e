/*
 * Holds one session's figures as a plain Serializable bean with getters and setters, and nests
 * RelaxData as the type of a single sample. No setter checks its value, so an endTime before
 * startTime, a minimum above its maximum, or null sample strings are kept as given.
 */
package com.lanmenix.iot.common.bean;

import java.io.Serializable;

/**
 * One relax (breathing) session: start and end in seconds, heart-rate and pressure summaries and
 * their samples as JSON arrays of RelaxData. Stored as JSON in RelaxDomain.items and uploaded as is.
 */
public class RelaxItemBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps instances written by Java serialization readable after
     * compatible changes to the class; changing it makes earlier serialized forms fail to load.
     */
    private static final long serialVersionUID = 1L;

    private long startTime;
    private long endTime;
    private int avgHeartRate;
    private int maxHeartRate;
    private int minHeartRate;
    private int avgPressure;
    private int maxPressure;
    private int minPressure;
    /**
     * Samples are held as JSON text, not as a list, so a list of RelaxData must be turned into
     * JSON before setHeartRateItems and parsed again after getHeartRateItems; both strings are
     * null until set.
     */
    private String heartRateItems;
    private String pressureItems;

    /**
     * One sample of a relax session: time in seconds and value (heart rate or pressure).
     */
    public static class RelaxData implements Serializable {
        /**
         * The nested class is serialized as a class of its own, so it carries its own version id
         * alongside the outer one.
         */
        private static final long serialVersionUID = 1L;

        private long time;
        private int value;

        /**
         * There are no setters, so a sample keeps the time and value it was built with.
         */
        public RelaxData(long time, int value) {
            this.time = time;
            this.value = value;
        }

        public long getTime() {
            return time;
        }

        public int getValue() {
            return value;
        }

        @Override
        public String toString() {
            return "RelaxData{time=" + time + ", value=" + value + '}';
        }
    }

    /**
     * Makes the sample for time and value; the caller collects the samples and stores them, as
     * JSON, in heartRateItems or pressureItems.
     */
    public RelaxData addRelaxData(long time, int value) {
        // Only a new object is returned: after ten calls heartRateItems and pressureItems still
        // hold whatever text they held before.
        return new RelaxData(time, value);
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public int getMinHeartRate() {
        return minHeartRate;
    }

    public void setMinHeartRate(int minHeartRate) {
        this.minHeartRate = minHeartRate;
    }

    public int getAvgPressure() {
        return avgPressure;
    }

    public void setAvgPressure(int avgPressure) {
        this.avgPressure = avgPressure;
    }

    public int getMaxPressure() {
        return maxPressure;
    }

    public void setMaxPressure(int maxPressure) {
        this.maxPressure = maxPressure;
    }

    public int getMinPressure() {
        return minPressure;
    }

    public void setMinPressure(int minPressure) {
        this.minPressure = minPressure;
    }

    public String getHeartRateItems() {
        return heartRateItems;
    }

    public void setHeartRateItems(String heartRateItems) {
        this.heartRateItems = heartRateItems;
    }

    public String getPressureItems() {
        return pressureItems;
    }

    public void setPressureItems(String pressureItems) {
        this.pressureItems = pressureItems;
    }

    @Override
    public String toString() {
        // The sample strings are printed in full, so a session with many samples gives a log line
        // as long as its JSON.
        return "RelaxItemBean{" +
                "startTime=" + startTime +
                ", endTime=" + endTime +
                ", avgHeartRate=" + avgHeartRate +
                ", maxHeartRate=" + maxHeartRate +
                ", minHeartRate=" + minHeartRate +
                ", avgPressure=" + avgPressure +
                ", maxPressure=" + maxPressure +
                ", minPressure=" + minPressure +
                ", heartRateItems=" + heartRateItems +
                ", pressureItems=" + pressureItems +
                '}';
    }
}
