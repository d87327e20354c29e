/*
 * Collects one batch of sensor points. The header sizes, start time and spacing go in through
 * setters, and each point is appended with addMeasureData. List index k therefore pairs with time
 * utc + k * deltaUtc. The batch also inherits the broadcast and device ids.
 */
package com.calrovia.ble.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A batch of sensor points: a start UTC, the seconds between points and, per point, the three
 * acceleration axes, heart rate and steps, each field as wide as its size says (0 = absent).
 */
public class NewMeasureData extends BaseDeviceProperty {
    private int gSensorSize;
    private int heartRateSize;
    private int stepSize;
    private int utc;
    /**
     * Point k falls at utc + k * deltaUtc. With utc 1000 and deltaUtc 60, the third point (k = 2)
     * is at 1120.
     */
    private int deltaUtc;
    private int remainCount;
    /**
     * This list is final and built here, so getMeasureData never returns null. It hands out this
     * live list, so changes made through it alter the batch.
     */
    private final List<MeasureData> measureData = new ArrayList<>();

    public void addMeasureData(MeasureData data) {
        measureData.add(data);
    }

    public List<MeasureData> getMeasureData() {
        return measureData;
    }

    public int getgSensorSize() {
        return gSensorSize;
    }

    public void setgSensorSize(int gSensorSize) {
        this.gSensorSize = gSensorSize;
    }

    public int getHeartRateSize() {
        return heartRateSize;
    }

    public void setHeartRateSize(int heartRateSize) {
        this.heartRateSize = heartRateSize;
    }

    public int getStepSize() {
        return stepSize;
    }

    public void setStepSize(int stepSize) {
        this.stepSize = stepSize;
    }

    public int getUtc() {
        return utc;
    }

    public void setUtc(int utc) {
        this.utc = utc;
    }

    public int getDeltaUtc() {
        return deltaUtc;
    }

    public void setDeltaUtc(int deltaUtc) {
        this.deltaUtc = deltaUtc;
    }

    public int getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }

    /** One measured point. */
    public static class MeasureData {
        public final int gSensor1;
        public final int gSensor2;
        public final int gSensor3;
        public final int heartRate;
        public final int step;

        /**
         * Arguments go in the order axis 1, 2, 3, heart rate, steps. Swapping two of these ints
         * still compiles and fails silently.
         */
        public MeasureData(int gSensor1, int gSensor2, int gSensor3, int heartRate, int step) {
            this.gSensor1 = gSensor1;
            this.gSensor2 = gSensor2;
            this.gSensor3 = gSensor3;
            this.heartRate = heartRate;
            this.step = step;
        }
    }
}
