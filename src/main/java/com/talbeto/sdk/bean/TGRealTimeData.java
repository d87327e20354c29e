/*
 * Holds a snapshot of today's totals and the current heart rate as five int fields. Each setter
 * overwrites its field, so a newer snapshot replaces the values held rather than adding to them.
 */
package com.talbeto.sdk.bean;

/**
 * Today's running totals from the watch and the current heart rate.
 */
public class TGRealTimeData {

    /**
     * The totals are set one by one and never cross-checked, so totalSteps can be nonzero while
     * totalDistances is 0.
     */
    private int totalSteps;
    private int totalCalories;
    private int totalDistances;
    private int totalActiveTime;
    private int heartRate;

    public int getTotalSteps() {
        return totalSteps;
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }

    public int getTotalCalories() {
        return totalCalories;
    }

    public void setTotalCalories(int totalCalories) {
        this.totalCalories = totalCalories;
    }

    public int getTotalDistances() {
        return totalDistances;
    }

    public void setTotalDistances(int totalDistances) {
        this.totalDistances = totalDistances;
    }

    public int getTotalActiveTime() {
        return totalActiveTime;
    }

    public void setTotalActiveTime(int totalActiveTime) {
        this.totalActiveTime = totalActiveTime;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }
}
