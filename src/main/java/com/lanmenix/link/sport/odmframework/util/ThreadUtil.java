/*
 * Helpers that move work onto the main thread, delay it there, or run it on a shared, lazily built
 * thread pool whose queued tasks can be withdrawn by key. The pool and the key map are both
 * created in run, so removeRunnable does nothing until run has been called.
 */
package com.lanmenix.link.sport.odmframework.util;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtil {

    public static void runOnMainThread(Runnable runnable){
        Looper mainLooper = Looper.getMainLooper();
        Handler handler = new Handler(mainLooper);
        // Runs the task at once when already on the main thread; otherwise it queues the task on
        // the main looper.
        if (Thread.currentThread() != mainLooper.getThread()) {
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }

    public static void delayTask(Runnable runnable,int delayTime){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(runnable, delayTime);
    }

    private static ThreadPoolExecutor executor;
    private static HashMap<String, Runnable> runnableMap;
    public static void run(Runnable runnable,String key){
        if (executor == null) {
            // The pool keeps four core threads and allows at most max(4, CPU count), with at most
            // 16 waiting tasks. On a quad-core device the 21st concurrent task is rejected with an
            // exception before its key is stored.
            executor =  new ThreadPoolExecutor(4, Math.max(4, Runtime.getRuntime().availableProcessors()), 1, TimeUnit.SECONDS, new LinkedBlockingDeque<>(16));
        }
        if (runnableMap == null) {
            runnableMap = new HashMap<>();
        }
        executor.execute(runnable);
        // A repeated key overwrites the earlier entry, so only the latest task under that key can
        // be withdrawn.
        runnableMap.put(key,runnable);
    }
    public static void removeRunnable(String key){
        if (executor == null || runnableMap == null) {
            return;
        }
        Runnable runnable = runnableMap.get(key);
        if (runnable == null) {
            return;
        }
        // Only a task still waiting in the queue is withdrawn; a running or finished one is left
        // alone.
        if (executor.getQueue().contains(runnable)) {
            executor.remove(runnable);
        }
    }
}
