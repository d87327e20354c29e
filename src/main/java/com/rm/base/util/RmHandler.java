/*
 * Posts and cancels delayed work on one Handler bound to the main Looper, so the runnables run on
 * the UI thread whichever thread posts them.
 */
package com.rm.base.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The store's shared main-thread handler.
 */
public final class RmHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private RmHandler() {
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        if (runnable != null) {
            HANDLER.removeCallbacks(runnable);
        }
    }
}
