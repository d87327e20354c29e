/*
 * Debug logging behind one static switch and tag: init sets both, and log writes at debug level
 * only while isDebug is true.
 */
package com.lanmenix.rspath.util;

import android.util.Log;

public final class RsPathLogUtil {
    public static boolean isDebug;
    private static String tag = "RsPath";

    private RsPathLogUtil() {
    }

    public static void init(String logTag, boolean debug) {
        tag = logTag;
        isDebug = debug;
    }

    public static void log(String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }
}
