package com.lanmenix.iot.bracelet.ralvalia.model.entity;

/**
 * One minute of the watch's sleep-assist data: its start (seconds) and its state (1 awake).
 */
public class SleepAssist {
    private long startTime;
    private int state;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
