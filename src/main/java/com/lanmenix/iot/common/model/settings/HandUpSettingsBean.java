/*
 * Holds raise-to-wake settings as received, with no checks on the values.
 */
package com.lanmenix.iot.common.model.settings;

import java.io.Serializable;

/**
 * Raise-to-wake as the server keeps it: on (1) / off (0) and the hours it works in.
 */
public class HandUpSettingsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A boxed Integer that is null when missing; unboxing null throws NullPointerException, so
     * test for null before reading it as 1 or 0.
     */
    private Integer open;
    /**
     * Start and end stay as text in the format they arrive in; nothing compares them, so an end
     * before the start is stored as is.
     */
    private String startTime;
    private String endTime;

    public Integer getOpen() {
        return open;
    }

    public void setOpen(Integer open) {
        this.open = open;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return "HandUpSettingsBean{" +
                "open=" + open +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }
}
