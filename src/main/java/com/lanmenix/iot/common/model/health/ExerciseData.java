/*
 * Holds one sport summary from a device. DeviceData keeps the raw bytes, and this class keeps the
 * decoded figures, which stay 0 until their setters run.
 */
package com.lanmenix.iot.common.model.health;

/**
 * A sport summary a device reports: steps, average step rate, duration (s) and average speed;
 * filled field by field from the SDK's record.
 */
public class ExerciseData extends DeviceData {
    private int step;
    private int avgStepFrequency;
    private long time;
    private double avgSpeed;

    /**
     * The bytes only go to DeviceData's srcData; no field here is decoded from them, so each
     * figure must be set separately.
     */
    public ExerciseData(byte[] srcData) {
        super(srcData);
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getAvgStepFrequency() {
        return avgStepFrequency;
    }

    public void setAvgStepFrequency(int avgStepFrequency) {
        this.avgStepFrequency = avgStepFrequency;
    }

    public long getTime() {
        return time;
    }

    /**
     * Seconds, e.g. 3725 is 1 h 2 min 5 s.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public double getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    /**
     * Leaves out srcData, so the raw bytes never show in the text.
     */
    @Override
    public String toString() {
        return "ExerciseData{" +
                "step=" + step +
                ", avgStepFrequency=" + avgStepFrequency +
                ", time=" + time +
                ", avgSpeed=" + avgSpeed +
                '}';
    }
}
