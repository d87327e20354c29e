/*
 * Writes debug or info lines to Logcat only after setLogEnabled(true); the flag is a plain static
 * that is checked on each call.
 */
package com.rm.base.util;

import android.util.Log;

/**
 * Log output of the store's base library; silent unless enabled.
 */
public final class LogUtils {
    private static boolean logEnabled = false;

    private LogUtils() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void log(String tag, Object... contents) {
        if (!logEnabled) {
            return;
        }
        // d and dTag both end up here, at debug level.
        Log.d(tag, join(contents));
    }

    public static void d(String tag, Object... contents) {
        log(tag, contents);
    }

    public static void dTag(String tag, Object... contents) {
        log(tag, contents);
    }

    public static void logInfo(String tag, Object... contents) {
        if (logEnabled) {
            Log.i(tag, join(contents));
        }
    }

    /**
     * Concatenates the contents with no separators, so ("id=", 5, null) gives "id=5null"; a null
     * array gives "".
     */
    private static String join(Object... contents) {
        StringBuilder sb = new StringBuilder();
        if (contents != null) {
            for (Object content : contents) {
                sb.append(content);
            }
        }
        return sb.toString();
    }
}
