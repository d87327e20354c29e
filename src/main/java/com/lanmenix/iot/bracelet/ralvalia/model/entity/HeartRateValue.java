package com.lanmenix.iot.bracelet.ralvalia.model.entity;

/**
 * One heart-rate sample of a workout: its time (seconds) and value (beats per minute).
 */
public class HeartRateValue {
    private final long time;
    private final int value;

    public HeartRateValue(long time, int value) {
        this.time = time;
        this.value = value;
    }

    public long getTime() {
        return time;
    }

    public int getValue() {
        return value;
    }
}
