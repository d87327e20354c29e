package com.cylalia.ble.logs;

import android.util.Log;

/**
 * Log output of the band SDK. d is debug, b is a business event, error and logError are errors.
 */
public class LogTool {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void b(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }
}
