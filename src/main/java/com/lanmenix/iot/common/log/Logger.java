/*
 * Routes every call to one private write method. That method prints to logcat and, while
 * LogUtil.enabled is set, also appends the line through LogService to the folder of its tag. The
 * public methods differ only in name, in the logcat priority they pass, and in whether the tag is
 * given or defaults to TAG.
 */
package com.lanmenix.iot.common.log;

import android.util.Log;

/**
 * Short logging calls: each line goes to logcat and, while LogUtil.enabled, to the file of its
 * tag (LogService). Calls without a tag use LogTag.TAG.
 */
public final class Logger {

    /**
     * Aliases of LogTag values; LOCATION is the weather_location folder.
     */
    public static final String TAG = LogTag.TAG;
    public static final String DEVICE_TAG = LogTag.DEVICE;
    public static final String LOCATION = LogTag.WEATHER_LOCATION;

    private Logger() {
    }

    private static void write(int priority, String tag, Object msg) {
        // String.valueOf turns a null message into the text null instead of throwing.
        String text = String.valueOf(msg);
        Log.println(priority, tag, text);
        if (LogUtil.enabled) {
            // Only three letters reach the file: DEBUG gives D, ERROR gives E, and every other
            // priority, WARN included, gives I, so a warn line is saved as I.
            LogService.save(tag, Log.DEBUG == priority ? "D" : priority == Log.ERROR ? "E" : "I", text);
        }
    }

    public static void d(Object msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void d(Object msg, String tag) {
        write(Log.DEBUG, tag, msg);
    }

    public static void debug(Object msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void debug(Object msg, String tag) {
        write(Log.DEBUG, tag, msg);
    }

    public static void log(Object msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void log(Object msg, String tag) {
        write(Log.DEBUG, tag, msg);
    }

    public static void logTag(Object msg, String tag) {
        write(Log.DEBUG, tag, msg);
    }

    public static void i(Object msg) {
        write(Log.INFO, TAG, msg);
    }

    public static void i(Object msg, String tag) {
        write(Log.INFO, tag, msg);
    }

    public static void info(Object msg) {
        write(Log.INFO, TAG, msg);
    }

    public static void info(Object msg, String tag) {
        write(Log.INFO, tag, msg);
    }

    public static void warn(Object msg) {
        write(Log.WARN, TAG, msg);
    }

    public static void warn(Object msg, String tag) {
        write(Log.WARN, tag, msg);
    }

    public static void e(Object msg) {
        write(Log.ERROR, TAG, msg);
    }

    public static void e(Object msg, String tag) {
        write(Log.ERROR, tag, msg);
    }

    public static void error(Object msg) {
        write(Log.ERROR, TAG, msg);
    }

    public static void error(Object msg, String tag) {
        write(Log.ERROR, tag, msg);
    }

    /** Saves to the tag's file whatever the logcat level. */
    public static void writeLog(Object msg, String tag) {
        write(Log.INFO, tag, msg);
    }

    /** Takes the tag first. */
    public static void logWithTag(String tag, Object msg) {
        write(Log.DEBUG, tag, msg);
    }

    /** Takes the tag first. */
    public static void printWithTag(String tag, Object msg) {
        write(Log.DEBUG, tag, msg);
    }

    /**
     * Device info goes to the device folder at INFO priority.
     */
    public static void logDeviceInfo(Object deviceInfo) {
        write(Log.INFO, DEVICE_TAG, deviceInfo);
    }
}
