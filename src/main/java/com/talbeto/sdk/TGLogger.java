/*
 * Static wrappers over android.util.Log that write every SDK message under the tag TGSdk, at
 * debug, info, warning or error level.
 */
package com.talbeto.sdk;

import android.util.Log;

/**
 * Log output of the watch SDK, under one tag; a device given first prefixes the message.
 */
public class TGLogger {

    private static final String TAG = "TGSdk";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(Object device, String msg) {
        d(prefix(device) + msg);
    }

    public static void i(Object device, String msg) {
        i(prefix(device) + msg);
    }

    public static void w(Object device, String msg) {
        w(prefix(device) + msg);
    }

    public static void e(Object device, String msg) {
        e(prefix(device) + msg);
    }

    /**
     * Uses the object's toString, so a device that prints as watch1 turns "sent" into "[watch1]
     * sent"; null adds nothing.
     */
    private static String prefix(Object device) {
        return device == null ? "" : "[" + device + "] ";
    }
}
