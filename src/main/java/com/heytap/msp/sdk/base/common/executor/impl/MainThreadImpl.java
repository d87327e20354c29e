/*
 * Runs tasks on the Android main thread by posting them, immediately or after a delay in
 * milliseconds, to a Handler bound to the main Looper.
 */
package com.heytap.msp.sdk.base.common.executor.impl;

import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.sdk.base.common.executor.IMainThread;

public class MainThreadImpl implements IMainThread {
    private Handler handler;

    private MainThreadImpl() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public void postDelay(Runnable runnable, long delayMills) {
        handler.postDelayed(runnable, delayMills);
    }
}
