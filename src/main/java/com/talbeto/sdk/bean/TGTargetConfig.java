/*
 * Holds the daily goals as read back from the watch, with the same fields, types and order as
 * TGTarget. Since neither class extends the other, a goal read here and then sent back must be
 * copied into a TGTarget one field at a time.
 */
package com.talbeto.sdk.bean;

/**
 * Daily goals read from the watch.
 */
public class TGTargetConfig {

    private int step;
    private int calorie;
    private int distance;
    /**
     * Sleep goal in two parts; a total in minutes is sleepHour * 60 + sleepMinute, so 7 and 30
     * give 450.
     */
    private int sleepHour;
    private int sleepMinute;
    private int standingTime;
    private int workoutTime;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getCalorie() {
        return calorie;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getSleepHour() {
        return sleepHour;
    }

    public void setSleepHour(int sleepHour) {
        this.sleepHour = sleepHour;
    }

    public int getSleepMinute() {
        return sleepMinute;
    }

    public void setSleepMinute(int sleepMinute) {
        this.sleepMinute = sleepMinute;
    }

    public int getStandingTime() {
        return standingTime;
    }

    public void setStandingTime(int standingTime) {
        this.standingTime = standingTime;
    }

    public int getWorkoutTime() {
        return workoutTime;
    }

    public void setWorkoutTime(int workoutTime) {
        this.workoutTime = workoutTime;
    }
}
