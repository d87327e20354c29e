/*
 * Deprecated logger that writes lines under one fixed Android tag, with each message prefixed by
 * the caller's tag and " - ". Output depends on logEnabled, which is copied from LogUtil.enabled
 * when the class loads, so later changes to that flag are not seen.
 */
package com.lanmenix.iot.headset.tl.utils;

import com.lanmenix.iot.common.log.LogUtil;

@Deprecated
public class Log {

    public static boolean enabled = true;

    public static boolean logEnabled = LogUtil.enabled;

    public static void debug(String tag, String message) {
        if (logEnabled) {
            android.util.Log.d("OppoPods", formatTag(tag) + message);
        }
    }

    public static void error(String tag, String message) {
        if (logEnabled) {
            android.util.Log.e("OppoPods", formatTag(tag) + message);
        }
    }

    public static void info(String tag, String message) {
        if (logEnabled) {
            android.util.Log.i("OppoPods", formatTag(tag) + message);
        }
    }

    private static String formatTag(String tag) {
        return tag + " - ";
    }
}
