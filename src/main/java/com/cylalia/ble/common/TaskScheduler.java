package com.cylalia.ble.common;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Timeouts of the SDK's connection steps: a callback runs on the main thread after a delay unless
 * its task is cancelled first. Each task gets its own id.
 */
public final class TaskScheduler {

    /** Runs when a scheduled task's delay has passed without a cancel. */
    public interface TimeoutCallback {
        void onTimeout();
    }

    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private static final Map<Integer, Pending> PENDING = new ConcurrentHashMap<>();

    private TaskScheduler() {
    }

    /** Schedules the callback after delayMillis and returns the task's id. */
    public static int schedule(final TimeoutCallback callback, long delayMillis) {
        final int id = NEXT_ID.incrementAndGet();
        Pending pending = new Pending(new Handler(Looper.getMainLooper()), () -> {
            if (PENDING.remove(id) != null) {
                callback.onTimeout();
            }
        });
        PENDING.put(id, pending);
        pending.handler.postDelayed(pending.task, delayMillis);
        return id;
    }

    /** Cancels a pending task; false when the id is unknown or its callback already ran. */
    public static boolean cancel(int id) {
        Pending pending = PENDING.remove(id);
        if (pending == null) {
            return false;
        }
        pending.handler.removeCallbacks(pending.task);
        return true;
    }

    private static final class Pending {
        final Handler handler;
        final Runnable task;

        Pending(Handler handler, Runnable task) {
            this.handler = handler;
            this.task = task;
        }
    }
}
