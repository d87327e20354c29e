package com.lanmenix.iot.common.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a callback's background work on a shared worker thread and hands its result to
 * onPostExecute on the main thread (onStart runs first, on the calling thread).
 */
public class AsyncTaskUtil {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private IAsyncTaskCallBack callBack;

    public AsyncTaskUtil() {
    }

    public AsyncTaskUtil(IAsyncTaskCallBack callBack) {
        this.callBack = callBack;
    }

    public AsyncTaskUtil setCallBack(IAsyncTaskCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public AsyncTaskUtil setIAsyncTaskCallBack(IAsyncTaskCallBack callBack) {
        return setCallBack(callBack);
    }

    public void execute(String... params) {
        final IAsyncTaskCallBack task = callBack;
        if (task == null) {
            return;
        }
        task.onStart();
        EXECUTOR.execute(() -> {
            final Object result = task.doInBackground(params);
            MAIN.post(() -> task.onPostExecute(result));
        });
    }

    /** Background work and its result. */
    public interface IAsyncTaskCallBack {
        default void onStart() {
        }

        default Object doInBackground(String... params) {
            return null;
        }

        default void onPostExecute(Object result) {
        }
    }

    /** For callers that override only some of the steps. */
    public abstract static class AsyncTaskCallBackAdapter implements IAsyncTaskCallBack {
    }
}
