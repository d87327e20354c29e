/*
 * Holds a step record for a device and date: steps, calories, distance, active seconds, an items
 * string, target and effective steps, and source OS and MAC. Its getComplatePercent matches the
 * one in ServerStep and behaves the same way, including writing a default target of 8000 back into
 * the field when it is zero.
 */
package com.lanmenix.iot.common.model;

import java.io.Serializable;

public class StepBean implements Serializable {
    private String deviceSID;
    private String date;
    private int numSteps;
    private int calories;
    private int distances;
    private int timeOfSeconds;
    private String items;


    /**
     * Returns steps over target as an uncapped fraction, e.g. 4000 of 8000 gives 0.5 and 12000 of
     * 8000 gives 1.5.
     */
    public float getComplatePercent() {
        // Replacing a zero target changes the object's state, so merely reading progress makes
        // getTargetSteps return 8000 afterwards.
        if(targetSteps == 0){
            targetSteps = 8000;
        }
        // Zero steps yields 0 directly.
        if(numSteps == 0 || targetSteps == 0){
            return 0;
        }else{
            // The 1.0 factor makes the division floating point; with ints alone any count below
            // the target would give 0.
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
     * sourceOs and sourceMac are public and can be written directly as well as through their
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

    @Override
    public String toString() {
        return "StepBean{" +
                "deviceSID='" + deviceSID + '\'' +
                ", date='" + date + '\'' +
                ", numSteps=" + numSteps +
                ", calories=" + calories +
                ", distances=" + distances +
                ", timeOfSeconds=" + timeOfSeconds +
                ", items='" + items + '\'' +
                ", targetSteps=" + targetSteps +
                ", effectiveSteps=" + effectiveSteps +
                ", sourceOs='" + sourceOs + '\'' +
                ", sourceMac='" + sourceMac + '\'' +
                '}';
    }
}
