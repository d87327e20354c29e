/*
 * Lazily builds one Handler on the main Looper; the synchronized getInstance keeps racing first
 * calls to one instance, and anything posted to it runs on the main thread.
 */
package com.talbeto.sdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts SDK callbacks to the main thread.
 */
public final class MainThreadHandler extends Handler {
    private static MainThreadHandler instance;

    private MainThreadHandler() {
        super(Looper.getMainLooper());
    }

    public static synchronized MainThreadHandler getInstance() {
        if (instance == null) {
            instance = new MainThreadHandler();
        }
        return instance;
    }
}
