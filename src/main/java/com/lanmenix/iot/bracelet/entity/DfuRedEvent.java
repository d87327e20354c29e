/*
 * Event object holding one boolean, set in the constructor and changeable later through setHasRed.
 */
package com.lanmenix.iot.bracelet.entity;

/**
 * 是否有最新的Dfu升级
 */
public class DfuRedEvent {
    private boolean hasRed;

    public DfuRedEvent(boolean hasRed) {
        this.hasRed = hasRed;
    }

    public boolean isHasRed() {
        return hasRed;
    }

    public void setHasRed(boolean hasRed) {
        this.hasRed = hasRed;
    }
}
