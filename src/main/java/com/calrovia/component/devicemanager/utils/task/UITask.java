package com.calrovia.component.devicemanager.utils.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/** Work for the main thread: posted, or run there while the caller waits. */
public class UITask {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static Handler getMainPoster() {
        return MAIN;
    }

    public static void runOnMainThreadAsync(Runnable runnable) {
        MAIN.post(runnable);
    }

    /** Runs at once when already on the main thread, else waits until the main thread ran it. */
    public static void runOnMainThreadSync(final Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } finally {
                    done.countDown();
                }
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
