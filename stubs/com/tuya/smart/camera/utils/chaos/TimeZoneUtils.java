// Stand-in for the Tuya camera SDK (not served by any registry): no device cloud is reachable from this build.
package com.tuya.smart.camera.utils.chaos;

import java.util.TimeZone;

/** Time zone helpers. */
public class TimeZoneUtils {

    /** The zone's current offset from GMT as "+hh:mm" or "-hh:mm", e.g. "+08:00" for Asia/Shanghai. */
    public static String getTimezoneGCMById(String id) {
        int minutes = TimeZone.getTimeZone(id).getOffset(System.currentTimeMillis()) / 60000;
        char sign = minutes < 0 ? '-' : '+';
        minutes = Math.abs(minutes);
        return String.format("%c%02d:%02d", sign, minutes / 60, minutes % 60);
    }
}
