package com.ralvalia.watch.adapter.model.entity;

/**
 * Automatic SpO2 measuring: on or off, and the interval in minutes.
 */
public class SpO2Setting {
    private boolean enable;
    private int interval;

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
}
