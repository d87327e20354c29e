/*
 * A static log gate with three levels: d, i and e. init sets two volatile fields, and each call
 * checks the flag first, then sends the line to the callback, or to android.util.Log when there is
 * no callback.
 */
package com.ralvalia.ble.connector.log;

import android.util.Log;

/**
 * The stack's logger: hands each line to the callback given to init, else to android.util.Log.
 * Nothing is logged until init enables it.
 */
public final class BleLogger {
    /**
     * This defaults to false, so every call is silently dropped until init(true, …) runs.
     */
    private static volatile boolean enabled;
    private static volatile BleLogCallback logCallback;

    private BleLogger() {
    }

    public static void init(boolean enableLog, BleLogCallback callback) {
        enabled = enableLog;
        logCallback = callback;
    }

    public static void d(String tag, String msg) {
        if (!enabled) {
            return;
        }
        // The callback is read once into a local, so a concurrent init that sets it to null cannot
        // null it between the check and the call.
        BleLogCallback callback = logCallback;
        if (callback != null) {
            callback.debug(tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (!enabled) {
            return;
        }
        BleLogCallback callback = logCallback;
        if (callback != null) {
            callback.info(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (!enabled) {
            return;
        }
        BleLogCallback callback = logCallback;
        if (callback != null) {
            callback.error(tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }
}
