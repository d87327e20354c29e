/*
 * Holds a brightness mode and level as given; neither setter checks a range or ties one value to
 * the other.
 */
package com.talbeto.sdk.bean;

/**
 * Screen brightness: mode and level.
 */
public class TGBrightnessConfig {

    private int mode;
    private int level;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
