package com.lanmenix.iot.common.utils;

/**
 * Per-device consent to the data notice. The stored value under buildDeviceInfoKey is true while
 * the notice must still be shown (also when nothing is stored); accepting writes false.
 */
public final class GdprUtils {

    private GdprUtils() {
    }

    public static String buildDeviceInfoKey(String mac) {
        return "gdpr_device_info_" + mac;
    }

    /** After a bind or unbind, the next visit of the device shows the notice again. */
    public static void setFirstIntoDeviceInfo(String mac) {
        SPUtils.put(buildDeviceInfoKey(mac), Boolean.TRUE);
    }

    public static void clearDeviceRecord(String mac) {
        SPUtils.removeKey(buildDeviceInfoKey(mac), false);
    }
}
