/*
 * Main-looper Handler that forwards each message to its callback. The callback is held weakly so
 * the handler does not keep it alive, and messages are dropped once it has been collected.
 */
package com.lanmenix.iot.common.mvp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 主线程 Handler,以弱引用持有回调,避免泄漏
 */
public class HandlerUtil<T extends OnHandlerCallBack> extends Handler {
    private final WeakReference<T> callbackRef;

    public HandlerUtil(T callBack) {
        super(Looper.getMainLooper());
        callbackRef = new WeakReference<>(callBack);
    }

    @Override
    public void handleMessage(Message msg) {
        if (callbackRef.get() != null && callbackRef.get() instanceof OnHandlerCallBack) {
            callbackRef.get().onMessageCallBack(msg);
        }
    }
}
