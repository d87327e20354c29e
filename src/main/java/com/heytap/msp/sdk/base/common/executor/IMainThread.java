package com.heytap.msp.sdk.base.common.executor;

/** Runs work on the main thread, now or after a delay in milliseconds. */
public interface IMainThread {

    void post(Runnable runnable);

    void postDelay(Runnable runnable, long delayMills);
}
