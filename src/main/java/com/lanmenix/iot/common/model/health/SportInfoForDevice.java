/*
 * Carries sport readings for a device as an IConfig: a signal with its maximum, a pace and an
 * integer distance, exposed only through plain getters and setters.
 */
package com.lanmenix.iot.common.model.health;

import com.lanmenix.iot.common.config.IConfig;

public class SportInfoForDevice implements IConfig {
    /**
     * 信号
     */
    private int signal;

    /**
     * The setters never check that signal stays within this value.
     */
    private int maxSignal;

    /**
     * 配速
     */
    private double pace;

    /**
     * 距离
     * */
    private int distance;

    public double getPace() {
        return pace;
    }

    public void setPace(double pace) {
        this.pace = pace;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getDistance() {
        return distance;
    }

    public int getSignal() {
        return signal;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    public int getMaxSignal() {
        return maxSignal;
    }

    public void setMaxSignal(int maxSignal) {
        this.maxSignal = maxSignal;
    }

    @Override
    public String toString() {
        // Prints fields in a different order from their declarations, for example
        // SportInfoForDevice{pace=5.5, distance=1200, signal=3, maxSignal=5}.
        return "SportInfoForDevice{" +
                "pace=" + pace +
                ", distance=" + distance +
                ", signal=" + signal +
                ", maxSignal=" + maxSignal +
                '}';
    }
}
