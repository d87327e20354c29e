/*
 * Holds one step record for a device and date: step count, calories, distance, active seconds,
 * stand time, an items string, a device name, a second flag string, target and effective steps,
 * and source OS and MAC. Apart from accessors and toString, its only logic is getComplatePercent,
 * which reads numSteps against targetSteps and may write a default target back into the object.
 */
package com.lanmenix.iot.common.model;

import java.io.Serializable;

public class ServerStep implements Serializable {
    private String deviceSID;
    private String date;
    private int numSteps;
    private int calories;
    private int distances;
    private int timeOfSeconds;
    private int standTime;
    private String items;
    private String deviceName;
    /**
     * Starts as the string "1" rather than null, so a fresh instance already returns a value from
     * getIsSecond.
     */
    private String isSecond = "1";

    /**
     * Returns progress as a fraction, not a percentage, and does not cap it: 6000 of 8000 gives
     * 0.75, and 10000 of 8000 gives 1.25.
     */
    public float getComplatePercent() {
        // A zero target is replaced in the field itself with 8000, so after this call
        // getTargetSteps and toString report 8000 instead of 0.
        if(targetSteps == 0){
            targetSteps = 8000;
        }
        // With no steps the result is 0 whatever the target.
        if(numSteps == 0 || targetSteps == 0){
            return 0;
        }else{
            // Multiplying by 1.0 forces floating-point division, since plain int division would
            // turn 6000/8000 into 0.
            return (float) (numSteps * 1.0 / targetSteps);
        }
    }

    public int getTargetSteps() {
        return targetSteps;
    }

    public void setTargetSteps(int targetSteps) {
        this.targetSteps = targetSteps;
    }

    public int getEffectiveSteps() {
        return effectiveSteps;
    }

    public void setEffectiveSteps(int effectiveSteps) {
        this.effectiveSteps = effectiveSteps;
    }

    /**
     * 目标步数
     */
    private int targetSteps;
    /**
     * 有效步数
     */
    public int effectiveSteps;
    /**
     * sourceOs and sourceMac are public as well as having accessors, so writes may bypass the
     * setters.
     */
    public String sourceOs;
    public String sourceMac;

    public String getSourceMac() {
        return sourceMac;
    }

    public String getSourceOs() {
        return sourceOs;
    }

    public void setSourceOs(String sourceOs) {
        this.sourceOs = sourceOs;
    }

    public void setSourceMac(String sourceMac) {
        this.sourceMac = sourceMac;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public int getDistances() {
        return distances;
    }

    public void setDistances(int distances) {
        this.distances = distances;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public String getDeviceSID() {
        return deviceSID;
    }

    public void setDeviceSID(String deviceSID) {
        this.deviceSID = deviceSID;
    }

    public int getNumSteps() {
        return numSteps;
    }

    public void setNumSteps(int numSteps) {
        this.numSteps = numSteps;
    }

    public int getTimeOfSeconds() {
        return timeOfSeconds;
    }

    public void setTimeOfSeconds(int timeOfSeconds) {
        this.timeOfSeconds = timeOfSeconds;
    }

    public int getStandTime() {
        return standTime;
    }

    public void setStandTime(int standTime) {
        this.standTime = standTime;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getIsSecond() {
        return isSecond;
    }

    public void setIsSecond(String isSecond) {
        this.isSecond = isSecond;
    }

    @Override
    public String toString() {
        return "ServerStep{" +
                "deviceSID='" + deviceSID + '\'' +
                ", date='" + date + '\'' +
                ", numSteps=" + numSteps +
                ", calories=" + calories +
                ", distances=" + distances +
                ", timeOfSeconds=" + timeOfSeconds +
                ", standTime=" + standTime +
                ", items='" + items + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", isSecond=" + isSecond +
                ", targetSteps=" + targetSteps +
                ", effectiveSteps=" + effectiveSteps +
                ", sourceOs='" + sourceOs + '\'' +
                ", sourceMac='" + sourceMac + '\'' +
                '}';
    }
}
