package com.calrovia.plugin.ble.data.tracker.config;

import com.calrovia.plugin.ble.data.LSDeviceSyncSetting;

/**
 * One item of the tracker's config list: a type byte, then the item's own encoded fields.
 */
public abstract class ATConfigItem extends LSDeviceSyncSetting {

    protected int type;

    public int getType() {
        return type;
    }

    /** How many entries this item encodes. */
    public abstract int countOfItem();

    /** The hour of an "HH:mm" time, 0 when there is none. */
    protected int captureHour(String time) {
        if (time == null || time.indexOf(':') < 0) {
            return 0;
        }
        return Integer.parseInt(time.substring(0, time.indexOf(':')).trim());
    }

    /** The minute of an "HH:mm" time, 0 when there is none. */
    protected int captureMinute(String time) {
        if (time == null || time.indexOf(':') < 0) {
            return 0;
        }
        return Integer.parseInt(time.substring(time.indexOf(':') + 1).trim());
    }
}
