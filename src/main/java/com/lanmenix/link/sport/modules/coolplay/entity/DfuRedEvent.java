/*
 * Carries one boolean flag that is set at construction and can be changed through its setter.
 */
package com.lanmenix.link.sport.modules.coolplay.entity;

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
