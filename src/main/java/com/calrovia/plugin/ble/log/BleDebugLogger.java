package com.calrovia.plugin.ble.log;

import android.util.Log;

/**
 * Debug output of the tracker SDK. Levels: 1 debug, 2 info, 3 warning, 4 and above error. While
 * printing is cancelled (during OTA data writes) debug and info lines are dropped until the next
 * warning or error.
 */
public class BleDebugLogger {

    private static final String TAG = "LSBleSdk";

    private static volatile boolean cancelled;

    public static void printMessage(Object owner, String msg, int level) {
        String text = owner == null ? String.valueOf(msg) : owner.getClass().getSimpleName() + " >> " + msg;
        if (level >= 3) {
            cancelled = false;
        } else if (cancelled) {
            return;
        }
        switch (level) {
            case 1:
                Log.d(TAG, text);
                break;
            case 2:
                Log.i(TAG, text);
                break;
            case 3:
                Log.w(TAG, text);
                break;
            default:
                Log.e(TAG, text);
                break;
        }
    }

    public static void cancelPrintMessage() {
        cancelled = true;
    }
}
