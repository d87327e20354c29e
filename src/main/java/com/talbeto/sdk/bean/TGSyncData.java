/*
 * Holds the watch's report of how much health data is waiting: a total size and one count per kind
 * (activity, heart rate, blood oxygen, press, GPS, swim and breathing training). All fields are
 * plain ints that start at zero and are stored as given, so a zero count and a count never set
 * look the same.
 */
package com.talbeto.sdk.bean;

/**
 * How much health data the watch holds per kind, and the total size.
 */
public class TGSyncData {

    /**
     * A size for all pending data together; this class fixes no unit for it.
     */
    private int totalSize;
    private int activityCount;
    private int heartRateCount;
    private int spo2Count;
    private int pressCount;
    private int gpsCount;
    private int swimCount;
    private int breathTrainCount;

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public int getActivityCount() {
        return activityCount;
    }

    public void setActivityCount(int activityCount) {
        this.activityCount = activityCount;
    }

    public int getHeartRateCount() {
        return heartRateCount;
    }

    public void setHeartRateCount(int heartRateCount) {
        this.heartRateCount = heartRateCount;
    }

    public int getSpo2Count() {
        return spo2Count;
    }

    public void setSpo2Count(int spo2Count) {
        this.spo2Count = spo2Count;
    }

    public int getPressCount() {
        return pressCount;
    }

    public void setPressCount(int pressCount) {
        this.pressCount = pressCount;
    }

    public int getGpsCount() {
        return gpsCount;
    }

    public void setGpsCount(int gpsCount) {
        this.gpsCount = gpsCount;
    }

    public int getSwimCount() {
        return swimCount;
    }

    public void setSwimCount(int swimCount) {
        this.swimCount = swimCount;
    }

    public int getBreathTrainCount() {
        return breathTrainCount;
    }

    public void setBreathTrainCount(int breathTrainCount) {
        this.breathTrainCount = breathTrainCount;
    }
}
