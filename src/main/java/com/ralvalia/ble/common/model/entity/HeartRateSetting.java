/*
 * A plain bean for the heart-rate measuring setting. Setters store each value as given and getters
 * return it, and nothing else touches the fields.
 */
package com.ralvalia.ble.common.model.entity;

/**
 * Automatic heart-rate measuring: on or off, the interval in minutes and the alert limits.
 */
public class HeartRateSetting {
    private boolean enable;
    private int interval;
    /**
     * The alert limits and the interval are not checked, so min may be set above max. Until they
     * are set, all three read as zero and enable reads as false.
     */
    private int max;
    private int min;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }
}
