/*
 * Gives level-specific logging methods that forward to android.util.Log, each only while the
 * shared common LogUtil.enabled flag is true.
 */
package com.lanmenix.iot.headset.tl.internal.logger;

import android.util.Log;

/**
 * 对内部log开关进行统一控制
 */
public class LogUtil {

    public static void verbose(String tag, String msg) {
        // The flag is read on every call, so switching it on or off takes effect on the next log
        // call with no re-setup.
        if (com.lanmenix.iot.common.log.LogUtil.enabled) {
            Log.v(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (com.lanmenix.iot.common.log.LogUtil.enabled) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (com.lanmenix.iot.common.log.LogUtil.enabled) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (com.lanmenix.iot.common.log.LogUtil.enabled) {
            Log.w(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (com.lanmenix.iot.common.log.LogUtil.enabled) {
            Log.e(tag, msg);
        }
    }

}
