/*
 * Holds one sleep segment: a state fixed at construction, plus start and end times and a duration
 * set later, all readable only through toString.
 */
package com.lanmenix.iot.bracelet.contract.model;

public class SleepReportItem {
    private int state;
    private long startTime;
    private long endTime;
    private int duration;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "SleepReportItem{" +
                "state=" + state +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", duration=" + duration +
                '}';
    }

    /**
     * Private, so outside code must supply a state through the other constructor.
     */
    private SleepReportItem() {
    }

    public SleepReportItem(int state) {
        this.state = state;
    }
}
