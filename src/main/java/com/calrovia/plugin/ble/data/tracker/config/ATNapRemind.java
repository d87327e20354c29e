/*
 * Holds a nap reminder setting as a plain on/off flag and an interval in minutes, with no byte
 * encoding or decoding of its own.
 */
package com.calrovia.plugin.ble.data.tracker.config;

public class ATNapRemind {

    /**
     * 是否有效
     */
    private boolean enable;

    /**
     * 提醒时间间隔 分钟
     */
    private int napTime;


    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getNapTime() {
        return napTime;
    }

    /**
     * Stores any int as given, zero or negative included.
     */
    public void setNapTime(int napTime) {
        this.napTime = napTime;
    }

    @Override
    public String toString() {
        return "ATNapRemind{" +
                "enable=" + enable +
                ", napTime=" + napTime +
                '}';
    }
}
