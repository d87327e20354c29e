/*
 * An on/off function; enable true means on, and a new instance reads off.
 */
package com.ralvalia.watch.adapter.model.entity;

/**
 * An on/off function.
 */
public class IotSwitchFunction extends IotFunction {
    private boolean enable;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
