package com.ralvalia.watch.adapter.model.entity;

/**
 * SpO2 measuring while worn: on or off.
 */
public class SpO2WearDetectSetting {
    private boolean enable;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
