/*
 * Serializable bean of six private int fields, reached through setters and getters; toString
 * prints all six. The zone bounds are only stored here: nothing in this class derives them from
 * userMaxHR or checks that they rise from warm-up to limit.
 */
package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * Heart rate zones: the user's maximum heart rate and the lower bound of each zone (warm-up, fat
 * burning, aerobic, anaerobic, limit), as the settings work them out from the maximum.
 */
public class HeartRateInterval implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Every value stays 0 until its setter is called, so an unset instance prints each bound as 0.
     */
    private int userMaxHR;
    private int warmUpThreshold;
    private int burnFatThreshold;
    private int aerobicThreshold;
    private int anaerobicThreshold;
    /**
     * Spelt limint, and its setter and toString use the same spelling.
     */
    private int limintThreshold;

    public int getUserMaxHR() {
        return userMaxHR;
    }

    public void setUserMaxHR(int userMaxHR) {
        this.userMaxHR = userMaxHR;
    }

    public int getWarmUpThreshold() {
        return warmUpThreshold;
    }

    public void setWarmUpThreshold(int warmUpThreshold) {
        this.warmUpThreshold = warmUpThreshold;
    }

    public int getBurnFatThreshold() {
        return burnFatThreshold;
    }

    public void setBurnFatThreshold(int burnFatThreshold) {
        this.burnFatThreshold = burnFatThreshold;
    }

    public int getAerobicThreshold() {
        return aerobicThreshold;
    }

    public void setAerobicThreshold(int aerobicThreshold) {
        this.aerobicThreshold = aerobicThreshold;
    }

    public int getAnaerobicThreshold() {
        return anaerobicThreshold;
    }

    public void setAnaerobicThreshold(int anaerobicThreshold) {
        this.anaerobicThreshold = anaerobicThreshold;
    }

    /**
     * This is the only writer of the limit bound; there is no matching getter, so code outside the
     * class sees the value only through toString.
     */
    public void setLimintThreshold(int limintThreshold) {
        this.limintThreshold = limintThreshold;
    }

    /**
     * Prints the maximum first and then the five lower bounds in zone order, from warm-up to
     * limit.
     */
    @Override
    public String toString() {
        return "HeartRateInterval{" +
                "userMaxHR=" + userMaxHR +
                ", warmUpThreshold=" + warmUpThreshold +
                ", burnFatThreshold=" + burnFatThreshold +
                ", aerobicThreshold=" + aerobicThreshold +
                ", anaerobicThreshold=" + anaerobicThreshold +
                ", limintThreshold=" + limintThreshold +
                '}';
    }
}
