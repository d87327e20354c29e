/*
 * Holds the unit and display settings exchanged with the watch as plain int codes: distance,
 * weight and temperature units, walking and running stride, language and the 12- or 24-hour time
 * mode. The codes' meanings are not defined in this class, and every setter stores its argument
 * unchecked.
 */
package com.talbeto.sdk.bean;

/**
 * Units and language: distance, weight, temperature, walk and run stride, language, 12/24 h.
 */
public class TGUnitConfig {

    private int distance;
    private int weight;
    private int temp;
    private int strideWalk;
    private int language;
    private int timeMode;
    /**
     * The run stride sits after timeMode rather than next to strideWalk; field order has no effect
     * on how values are set or read here.
     */
    private int strideRun;

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public int getStrideWalk() {
        return strideWalk;
    }

    public void setStrideWalk(int strideWalk) {
        this.strideWalk = strideWalk;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public int getTimeMode() {
        return timeMode;
    }

    public void setTimeMode(int timeMode) {
        this.timeMode = timeMode;
    }

    public int getStrideRun() {
        return strideRun;
    }

    public void setStrideRun(int strideRun) {
        this.strideRun = strideRun;
    }
}
