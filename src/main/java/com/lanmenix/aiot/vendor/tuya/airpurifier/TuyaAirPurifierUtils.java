/*
 * Maps a mode name and fan-speed value from the data points to a mode index, with a tolerant
 * integer parser.
 */
package com.lanmenix.aiot.vendor.tuya.airpurifier;

import android.text.TextUtils;

class TuyaAirPurifierUtils {
    /**
     * 将模式名与风速映射为模式序号
     *
     * @param mode     模式名
     * @param fanSpeed DPS中的fanSpeed
     * @return 映射后的序号
     */
    public static int resolveModeIndex(String mode, String fanSpeed) {
        // valueOf throws IllegalArgumentException for an unknown name. With ordinal 0, fan speed
        // "S" gives 2 and "4" gives 3; anything else returns the ordinal.
        int ord = Constants.Mode.valueOf(mode).ordinal();
        if (ord == 0) {
            if (TextUtils.equals("S", fanSpeed))
                return 2;
            else {
                int level = TuyaAirPurifierUtils.parseIntOrZero(fanSpeed);
                if (level == 4) return 3;
            }
        }
        return ord;
    }

    /**
     * Returns 0 for null, empty or non-numeric input.
     */
    public static int parseIntOrZero(String value) {
        try {
            return Integer.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
