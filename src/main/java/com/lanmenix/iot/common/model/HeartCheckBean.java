package com.lanmenix.iot.common.model;

import com.lanmenix.iot.common.config.IConfig;

/**
 * Heart rate check of a wearable: measured every interval minutes (OFF: not measured), with
 * warnings above max and below min (0: no warning); setType says which part a write changes.
 */
public class HeartCheckBean implements IConfig {
    /** Interval value that turns the check off. */
    public static final int OFF = -1;

    private int interval;
    private int max;
    private int min;
    private int setType;
    private boolean needSyncServer;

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

    /** Checking is on unless the interval is OFF. */
    public boolean isCheck() {
        return interval != OFF;
    }

    public int getSetType() {
        return setType;
    }

    public void setSetType(int setType) {
        this.setType = setType;
    }

    public boolean isNeedSyncServer() {
        return needSyncServer;
    }

    public void setNeedSyncServer(boolean needSyncServer) {
        this.needSyncServer = needSyncServer;
    }
}
