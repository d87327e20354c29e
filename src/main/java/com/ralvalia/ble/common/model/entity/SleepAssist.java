package com.ralvalia.ble.common.model.entity;

/**
 * A sleep-assist window sent to the watch (start and end, in seconds), or one minute's sleep
 * state of the assist data.
 */
public class SleepAssist {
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

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "SleepAssist{startTime=" + startTime + ", endTime=" + endTime + ", state=" + state + "}";
    }
}
