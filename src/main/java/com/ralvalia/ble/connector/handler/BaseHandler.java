package com.ralvalia.ble.connector.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that holds its owner weakly and hands each message to handleMessage(owner, msg); once
 * the owner is gone, messages are dropped.
 */
public abstract class BaseHandler<T> extends Handler {
    private final WeakReference<T> owner;

    public BaseHandler(T owner, Looper looper) {
        super(looper);
        this.owner = new WeakReference<>(owner);
    }

    @Override
    public final void handleMessage(Message msg) {
        T o = owner.get();
        if (o != null) {
            handleMessage(o, msg);
        }
    }

    public abstract void handleMessage(T o, Message msg);
}
