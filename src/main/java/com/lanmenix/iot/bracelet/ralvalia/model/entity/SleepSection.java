package com.lanmenix.iot.bracelet.ralvalia.model.entity;

/**
 * One stretch of a night with one sleep state: start and end (seconds) and the state (1 awake,
 * 2 light, 3 deep, as the sync maps the watch's records).
 */
public class SleepSection {
    private long startTime;
    private long endTime;
    private int state;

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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "SleepSection{startTime=" + startTime + ", endTime=" + endTime + ", state=" + state + '}';
    }
}
