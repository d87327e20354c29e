package com.lanmenix.iot.common.model;

import com.lanmenix.iot.common.config.IConfig;

/**
 * Screen brightness of a wearable: level (percent) and mode; with autoAdjustNight on (3), the
 * nightLevel applies from start to end time.
 */
public class ScreenBrightness implements IConfig {
    public int level;
    public int mode;
    public int autoAdjustNight;
    public int nightLevel;
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;

    @Override
    public String toString() {
        return "ScreenBrightness{" + "level=" + level + ", mode=" + mode + ", autoAdjustNight=" + autoAdjustNight + ", nightLevel=" + nightLevel + ", startHour=" + startHour + ", startMinute=" + startMinute + ", endHour=" + endHour + ", endMinute=" + endMinute + '}';
    }
}
