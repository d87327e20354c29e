/*
 * Plain holder of one breathing session and its list of samples, filled through setters; the
 * averages are stored as given, not computed from the samples.
 */
package com.talbeto.sdk.bean;

import java.util.List;

/**
 * One breathing-training session: start (watch time and UTC seconds), duration, averages and the samples.
 */
public class TGBreathTrain {

    /**
     * Kept alongside startTime as a separate field; neither value is derived from the other here.
     */
    private int startUtcTime;
    private int startTime;
    private int duration;
    private int avgStress;
    private int avgHr;
    /**
     * Null until setItems is called; the list is kept by reference, so later changes by the caller
     * show through getItems.
     */
    private List<ItemBean> items;

    public int getStartUtcTime() {
        return startUtcTime;
    }

    public void setStartUtcTime(int startUtcTime) {
        this.startUtcTime = startUtcTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getAvgStress() {
        return avgStress;
    }

    public void setAvgStress(int avgStress) {
        this.avgStress = avgStress;
    }

    public int getAvgHr() {
        return avgHr;
    }

    public void setAvgHr(int avgHr) {
        this.avgHr = avgHr;
    }

    public List<ItemBean> getItems() {
        return items;
    }

    public void setItems(List<ItemBean> items) {
        this.items = items;
    }

    /**
     * One sample: seconds since the previous sample, stress value and heart rate.
     */
    public static class ItemBean {

        /**
         * Offsets add up to place samples in time: offsets 0, 30 and 30 put the second and third
         * samples 30 and 60 seconds after the first.
         */
        private int offset;
        private int stressValue;
        private int heartRate;

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public int getStressValue() {
            return stressValue;
        }

        public void setStressValue(int stressValue) {
            this.stressValue = stressValue;
        }

        public int getHeartRate() {
            return heartRate;
        }

        public void setHeartRate(int heartRate) {
            this.heartRate = heartRate;
        }
    }
}
