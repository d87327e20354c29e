/*
 * Forwards info and error messages to android.util.Log only while one shared static flag is on; it
 * starts on and setDebugAble switches it for every caller.
 */
package com.calrovia.device.watchfacetool.Utils;

import android.util.Log;

public class LogUtils {
    /**
     * 是否需要打印日志
     */
    private static boolean DEBUG = true;

    public static void i(String TAG,String msg) {
        if (DEBUG) {
            Log.i(TAG, msg);
        }
    }

    public static void setDebugAble(boolean isDebug){
        DEBUG = isDebug;
    }
    public static void e(String TAG,String msg) {
        if (DEBUG) {
            Log.e(TAG, msg);
        }
    }

}
