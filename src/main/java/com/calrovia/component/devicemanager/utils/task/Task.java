/*
 * Runs work either on one lazily created background HandlerThread or on the main thread through
 * UITask. execute, handlerPost, handlerPostDelay and handlerRemoveCallback all share the same
 * background Handler. Their runnables therefore run one at a time, in the order the Looper
 * delivers them.
 */
package com.calrovia.component.devicemanager.utils.task;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * @description: 任务线程工具，便于管理
 */
public class Task {
    private Task() {

    }

    /**
     * BG Thread or HandlerThread
     *
     * @param runnable runnable
     */
    public static void execute(Runnable runnable) {
        getBgHandler().post(runnable);
    }

    /**
     * Main Thread
     */
    public static Handler getMainPoster() {
        return UITask.getMainPoster();
    }

    /**
     * Async Main Thread
     *
     * @param runnable runnable
     */
    public static void runOnMainThreadAsync(Runnable runnable) {
        UITask.runOnMainThreadAsync(runnable);
    }

    /**
     * Sync Main Thread
     *
     * @param runnable runnable
     */
    public static void runOnMainThreadSync(final Runnable runnable) {
        UITask.runOnMainThreadSync(runnable);
    }

    public static void handlerPost(Runnable runnable) {
        getBgHandler().post(runnable);
    }

    public static void handlerPostDelay(Runnable runnable, long delayMillis) {
        getBgHandler().postDelayed(runnable, delayMillis);
    }

    public static void handlerRemoveCallback(Runnable runnable) {
        // Removes only pending posts of this same Runnable instance; a run already in progress is
        // not stopped.
        getBgHandler().removeCallbacks(runnable);
    }

    /**
     * volatile so that the double-checked read in getBgHandler sees a fully built Handler from any
     * thread.
     */
    private static volatile Handler bgHandler;

    private static Handler getBgHandler() {
        if (null == bgHandler) {
            synchronized (Task.class) {
                if (null == bgHandler) {
                    // The thread is named "TaskHandler" and is started before its Looper is
                    // requested, so getLooper has a running thread to return from.
                    HandlerThread bgThread = new HandlerThread(Task.class.getSimpleName() + "Handler");
                    bgThread.start();
                    bgHandler = new Handler(bgThread.getLooper());
                }
            }
        }
        return bgHandler;
    }
}
