/*
 * Provides a shared set of three executors: one thread for disk work, a pool of three threads for
 * network calls, and one that posts to the main looper. getInstance builds the shared set on first
 * use.
 */
package com.platform.usercenter.basic.core.mvvm;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The account module's thread pools: one disk thread, a network pool and the main thread. */
public class AppExecutors {

    /**
     * volatile lets the unlocked first check in getInstance see a fully built instance.
     */
    private static volatile AppExecutors sInstance;

    private final ExecutorService mDiskIO;
    private final ExecutorService mNetworkIO;
    private final Executor mMainThread;

    public AppExecutors() {
        // One thread, so disk tasks run one at a time in the order they are submitted.
        mDiskIO = Executors.newSingleThreadExecutor();
        mNetworkIO = Executors.newFixedThreadPool(3);
        Handler handler = new Handler(Looper.getMainLooper());
        // Tasks are queued on the main looper and run later, even when submitted from the main
        // thread.
        mMainThread = handler::post;
    }

    public static AppExecutors getInstance() {
        if (sInstance == null) {
            synchronized (AppExecutors.class) {
                if (sInstance == null) {
                    sInstance = new AppExecutors();
                }
            }
        }
        return sInstance;
    }

    public ExecutorService diskIO() {
        return mDiskIO;
    }

    public ExecutorService networkIO() {
        return mNetworkIO;
    }

    public Executor mainThread() {
        return mMainThread;
    }
}
