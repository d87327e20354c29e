/*
 * Every overload ends in one android.util.Log call; the one-argument forms use the tag "UCLog",
 * and detailI logs exactly as i does.
 */
package com.platform.usercenter.tools.log;

import android.util.Log;

/** The account module's log: every line goes to logcat under the account tag or the given one. */
public final class UCLogUtil {

    private static final String TAG = "UCLog";

    private UCLogUtil() {
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into "null" before it reaches Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void detailI(String msg) {
        i(TAG, msg);
    }

    public static void detailI(String tag, String msg) {
        i(tag, msg);
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(Throwable throwable) {
        e(TAG, throwable);
    }

    public static void e(String tag, Throwable throwable) {
        // The throwable's toString becomes the message, and passing it on adds the stack trace.
        Log.e(tag, String.valueOf(throwable), throwable);
    }
}
