package com.lanmenix.iot.common.model;

/**
 * Activity of one fifteen-minute slot of a day: steps, calories, distance and active time.
 */
public class HealthSportItemBean {
    private int stepCount;
    private int calory;
    private int distance;
    private int activeTime;

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public int getCalory() {
        return calory;
    }

    public void setCalory(int calory) {
        this.calory = calory;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(int activeTime) {
        this.activeTime = activeTime;
    }

    @Override
    public String toString() {
        return "HealthSportItemBean{" +
                "stepCount=" + stepCount +
                ", calory=" + calory +
                ", distance=" + distance +
                ", activeTime=" + activeTime +
                '}';
    }
}
