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
        StringBuilder sb = new StringBuilder();
        if (contents != null) {
            for (Object content : contents) {
                sb.append(content);
            }
        }
        Log.d(tag, sb.toString());
    }

    public static void d(String tag, Object... contents) {
        log(tag, contents);
    }

    public static void dTag(String tag, Object... contents) {
        log(tag, contents);
    }

    public static void logInfo(String tag, Object... contents) {
        if (logEnabled) {
            StringBuilder sb = new StringBuilder();
            if (contents != null) {
                for (Object content : contents) {
                    sb.append(content);
                }
            }
            Log.i(tag, sb.toString());
        }
    }
}
