/*
 * Dispatches Runnables either to the Android main thread or to background workers. Main-thread
 * work uses a Handler on the main Looper. runOnMainThread, mainExecutor and execute run a task at
 * once when the caller is already on that thread; runAsync, post and postDelayed always queue it.
 * Background work runs on RxJava's io, single or computation schedulers, or on a private pool
 * whose waiting tasks can be withdrawn by tag through runWithTag and cancelByTag.
 * executeWithLifecycle binds a computation task to a LifecycleOwner.
 */
package com.lanmenix.iot.common.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;

import com.lanmenix.iot.common.rx.AutoDisposeUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtil {
    /**
     * An Executor view of runOnMainThread for APIs that take an Executor. execute(Runnable) also
     * goes through it.
     */
    public volatile static Executor mainExecutor = new Executor() {
        @Override
        public void execute(Runnable runnable) {
            runOnMainThread(runnable);
        }
    };
    private volatile static Executor backgroundExecutor;
    private volatile static Executor singleExecutor;
    /**
     * One thread per available processor, with at least one. Core and maximum sizes are equal and
     * the queue is unbounded, so extra tasks wait in the queue instead of adding threads.
     */
    private static final int POOL_SIZE = Math.max(1, Runtime.getRuntime().availableProcessors());
    private static ThreadPoolExecutor threadPool = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE,
            60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    /**
     * Created on first use by runWithTag and read by cancelByTag. It holds at most one entry per
     * tag.
     */
    private static HashMap<String, WeakReference<Runnable>> runnableMap;

    static {
        // Core threads may also stop after 60 idle seconds, so an idle pool holds no threads.
        threadPool.allowCoreThreadTimeOut(true);
    }

    //主线程执行：已在主线程则直接运行，否则通过Handler投递
    public static void runOnMainThread(Runnable runnable) {
        Looper mMainThreadLooper = Looper.getMainLooper();
        // Comparing Loopers picks the path. Running inline executes the task before the caller's
        // next line; posting defers it to the main queue.
        if (Looper.myLooper() == mMainThreadLooper) {
            runnable.run();
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(runnable);
        }
    }

    /** Same as runOnMainThread: runs now when already on the main thread. */
    public static void runOnUiThread(Runnable runnable) {
        runOnMainThread(runnable);
    }

    /**
     * Always posts to the main thread, also from it, so the work runs after the current pass
     * (CommonRecyclerViewAdapter.setData refreshes the list this way).
     */
    public static void runAsync(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Posts to the main thread, like Handler.post. */
    public static void post(Runnable runnable) {
        runAsync(runnable);
    }

    /** A tagged task runs in the background, as runWithTag. */
    public static void post(Runnable runnable, String tag) {
        runWithTag(runnable, tag);
    }

    /**
     * true queues the task on the main thread even when the caller is on it. false runs it on the
     * io scheduler.
     */
    public static void post(boolean uiThread, Runnable runnable) {
        if (uiThread) {
            post(runnable);
        } else {
            runInBackground(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        // The delay counts from now on the main Looper. No Handler is kept, so the task cannot be
        // removed later through this class.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    /** Blocking work (database, files) on RxJava's io scheduler. */
    public static void runInBackground(Runnable runnable) {
        // The Observable exists only to move the task onto an io thread. subscribe() has no error
        // callback, so an exception thrown by the runnable goes to RxJava's global error handling.
        Observable.create((ObservableEmitter<String> emitter) -> {
            runnable.run();
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /** The name only labels the task in the caller. */
    public static void runInBackground(Runnable runnable, String name) {
        runInBackground(runnable);
    }

    public static void execute(Runnable runnable) {
        mainExecutor.execute(runnable);
    }

    /**
     * Same as postDelayed, except the delay is an int number of milliseconds.
     */
    public static void runOnMainThreadDelayed(Runnable runnable, int time) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(runnable, time);
    }

    /**
     * Keeps only a weak reference per tag, and a later call with the same tag replaces the earlier
     * one. The task itself runs on threadPool, so cancelByTag can remove it while it waits.
     */
    public static void runWithTag(Runnable runnable, String tag) {
        if (runnableMap == null) {
            runnableMap = new HashMap<>();
        }
        // A later call with the same tag overwrites the reference, so cancelByTag can only reach
        // the newest task for that tag.
        runnableMap.put(tag, new WeakReference<>(runnable));
        // An exception from the runnable goes to the worker thread's uncaught exception handler.
        threadPool.execute(runnable);
    }

    /**
     * Only a task still waiting in the queue is removed. Nothing happens if the task is already
     * running or finished, if the tag is unknown, or if its runnable has been garbage-collected.
     */
    public static void cancelByTag(String tag) {
        if (threadPool == null) return;
        if (runnableMap == null) return;
        WeakReference<Runnable> reference = runnableMap.get(tag);
        if (reference == null) return;
        Runnable task = reference.get();
        if (task == null) return;
        // threadPool.execute queues the runnable object itself, so the weakly held object can be
        // found directly in the queue.
        boolean present = threadPool.getQueue().contains(task);
        if (present) {
            threadPool.remove(task);
        }
    }

    //单线程
    public static void runOnSingleThread(Runnable runnable) {
        // Schedulers.single uses one shared thread, so tasks submitted here run one at a time in
        // submission order.
        Observable.create((ObservableEmitter<String> emitter) -> {
            runnable.run();
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.single())
                .subscribe();
    }

    //Computation线程
    public static void runOnComputation(Runnable runnable) {
        // The computation scheduler is sized to the CPU count and suits CPU-bound work rather than
        // blocking calls.
        Observable.create((ObservableEmitter<String> emitter) -> {
            runnable.run();

            emitter.onComplete();
        })
                .subscribeOn(Schedulers.computation())
                .subscribe();
    }

    //IO线程
    @Deprecated
    public static void runOnIo(Runnable runnable) {
        Observable.create((ObservableEmitter<String> emitter) -> {
            runnable.run();

            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }



    /**
     * The unit of work that executeWithLifecycle runs on a computation thread.
     */
    public interface ThreadTask {
        void doOnThread();
    }

    public static void executeWithLifecycle(LifecycleOwner lifecycleOwner, final ThreadTask threadTask) {
        // just emits the task once, observeOn delivers it on a computation thread, and as(...)
        // applies the lifecycle binding from AutoDisposeUtils to this subscription.
        Observable.just(threadTask)
                .observeOn(Schedulers.computation())
                .as(AutoDisposeUtils.autoDispose(lifecycleOwner))
                .subscribe(new Observer<ThreadTask>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ThreadTask threadTask) {
                        threadTask.doOnThread();

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }



}
