/*
 * Mutable holder for the user's body data, weekly goal and heart-rate detection window. It neither
 * checks nor encodes anything, so value ranges and units are left to the code that builds the
 * command.
 */
package com.calrovia.plugin.ble.data.tracker;

import com.calrovia.plugin.ble.data.tracker.setting.ATEncourageType;

/**
 * The user's body data and weekly goal, as the pedometer user-info command sends them.
 */
public class ATUserInfo {

    /**
     * No field has an initializer: numbers start at 0, flags at false, and targetState and the
     * time strings at null until a setter runs.
     */
    private float weight;
    private float height;
    /**
     * Goal kind whose one-byte code comes from ATEncourageType.getValue(); calling getValue on it
     * while it is still null would throw a NullPointerException.
     */
    private ATEncourageType targetState;
    /**
     * Only Step, Calories, Distance and ExerciseAmount have a weekly target field here; the
     * ExerciseTime and StandingTime goal kinds have none.
     */
    private long weekTargetSteps;
    private float weekTargetCalories;
    private float weekTargetDistance;
    private float weekTargetExerciseAmount;
    /**
     * Held as a long like weekTargetSteps, so step counts past Integer.MAX_VALUE fit without
     * overflow.
     */
    private long previousDeviceSteps;
    private boolean clearData;
    private boolean enableHeartRateDetect;
    /**
     * Stored as given with no format check; ATConfigItem.captureHour and captureMinute would read
     * "22:30" as 22 and 30, and a null or colon-less value as 0.
     */
    private String disableDetectStartTime;
    private String disableDetectEndTime;

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public ATEncourageType getTargetState() {
        return targetState;
    }

    public void setTargetState(ATEncourageType targetState) {
        this.targetState = targetState;
    }

    public long getWeekTargetSteps() {
        return weekTargetSteps;
    }

    public void setWeekTargetSteps(long weekTargetSteps) {
        this.weekTargetSteps = weekTargetSteps;
    }

    public float getWeekTargetCalories() {
        return weekTargetCalories;
    }

    public void setWeekTargetCalories(float weekTargetCalories) {
        this.weekTargetCalories = weekTargetCalories;
    }

    public float getWeekTargetDistance() {
        return weekTargetDistance;
    }

    public void setWeekTargetDistance(float weekTargetDistance) {
        this.weekTargetDistance = weekTargetDistance;
    }

    public float getWeekTargetExerciseAmount() {
        return weekTargetExerciseAmount;
    }

    public void setWeekTargetExerciseAmount(float weekTargetExerciseAmount) {
        this.weekTargetExerciseAmount = weekTargetExerciseAmount;
    }

    public long getPreviousDeviceSteps() {
        return previousDeviceSteps;
    }

    public void setPreviousDeviceSteps(long previousDeviceSteps) {
        this.previousDeviceSteps = previousDeviceSteps;
    }

    public boolean isClearData() {
        return clearData;
    }

    public void setClearData(boolean clearData) {
        this.clearData = clearData;
    }

    public boolean isEnableHeartRateDetect() {
        return enableHeartRateDetect;
    }

    public void setEnableHeartRateDetect(boolean enableHeartRateDetect) {
        this.enableHeartRateDetect = enableHeartRateDetect;
    }

    public String getDisableDetectStartTime() {
        return disableDetectStartTime;
    }

    public void setDisableDetectStartTime(String disableDetectStartTime) {
        this.disableDetectStartTime = disableDetectStartTime;
    }

    public String getDisableDetectEndTime() {
        return disableDetectEndTime;
    }

    public void setDisableDetectEndTime(String disableDetectEndTime) {
        this.disableDetectEndTime = disableDetectEndTime;
    }
}
