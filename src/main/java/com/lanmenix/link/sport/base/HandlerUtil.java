/*
 * A Handler on the main thread that passes each message to its owner while the owner is still
 * reachable. Once the owner has been collected, messages are dropped.
 */
package com.lanmenix.link.sport.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class HandlerUtil<T> extends Handler {
    // Weak reference so the handler does not keep its owner alive
    private final WeakReference<T> mActivity;

    public HandlerUtil(T t) {
        super(Looper.getMainLooper());
        mActivity = new WeakReference<T>(t);
    }


    @Override
    public void handleMessage(Message msg) {
        // The owner must implement OnHandlerCallBack, or the cast below throws.
        if (mActivity.get() == null) {
            return;
        }
        ((OnHandlerCallBack) mActivity.get()).onMessageCallBack(msg);

    }
}
