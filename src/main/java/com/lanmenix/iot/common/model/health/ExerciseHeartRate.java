/*
 * Holds the heart-rate samples a device reported for a sport; the raw bytes sit in DeviceData, and
 * the list and offset are set afterwards.
 */
package com.lanmenix.iot.common.model.health;

import java.util.List;

/**
 * The heart rates a device recorded during a sport, from offset (s) on.
 */
public class ExerciseHeartRate extends DeviceData {
    private List<Integer> heartRates;
    private int offset;

    public ExerciseHeartRate(byte[] srcData) {
        super(srcData);
    }

    /**
     * Returns the stored list without copying; null until setHeartRates runs.
     */
    public List<Integer> getHeartRates() {
        return heartRates;
    }

    public void setHeartRates(List<Integer> heartRates) {
        this.heartRates = heartRates;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Seconds into the sport where the samples start, e.g. 120 puts the first sample two minutes
     * in.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public String toString() {
        return "ExerciseHeartRate{" +
                "heartRates=" + heartRates +
                ", offset=" + offset +
                '}';
    }
}
