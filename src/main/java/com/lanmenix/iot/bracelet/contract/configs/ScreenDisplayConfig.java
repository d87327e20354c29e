package com.lanmenix.iot.bracelet.contract.configs;

import com.lanmenix.iot.common.config.IConfig;

/**
 * Screen display setting pushed to the watch: the orientation of the screen (portrait, the
 * default, or landscape) and, for watches that take it here, the display level.
 */
public class ScreenDisplayConfig implements IConfig {
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
    public static final int SCREEN_ORIENTATION_LANSCAPE = 1;

    private int screenMode = SCREEN_ORIENTATION_PORTRAIT;
    private int level;

    public int getScreenMode() {
        return screenMode;
    }

    public void setScreenMode(int screenMode) {
        this.screenMode = screenMode;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public String toString() {
        return "ScreenDisplayConfig{screenMode=" + screenMode + ", level=" + level + '}';
    }
}
