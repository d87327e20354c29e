/*
 * Lets a source be attached only while an Android lifecycle is alive. The object is itself the
 * disposed flag, an AtomicBoolean, and it is set by an explicit dispose or when the lifecycle
 * sends ON_DESTROY. attach forwards to the parent with a wrapper built on this object.
 */
package com.tuya.smart.asynclib.rx.Attaches;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tuya.smart.asynclib.rx.Disposable;
import com.tuya.smart.asynclib.rx.Observer;
import com.tuya.smart.asynclib.rx.OnAttach;
import com.tuya.smart.asynclib.rx.observers.ObserverDisposable;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Extending AtomicBoolean makes this object the flag itself: false means live, true means
 * disposed.
 */
public class LifecycleAttachDisposable<T> extends AtomicBoolean implements Disposable, OnAttach<T> {
    protected OnAttach parent;
    /**
     * Registered in the constructor, so ON_DESTROY disposes without any call from the caller.
     */
    private LifecycleEventObserver eventObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                // compareAndSet only moves false to true, so repeated events or calls change
                // nothing and the flag never resets.
                compareAndSet(false, true);
            }
        }
    };

    /**
     * The lifecycle is not stored; only the observer keeps the link to it.
     */
    public LifecycleAttachDisposable(OnAttach parent, Lifecycle lifecycle) {
        this.parent = parent;
        lifecycle.addObserver(eventObserver);
    }

    @Override
    public void dispose() {
        compareAndSet(false, true);
    }

    @Override
    public boolean isDisposed() {
        return get();
    }

    @Override
    public void attach(final Observer<? super T> observer) {
        // The flag is checked only at attach time; if disposal comes later, this method does not
        // check it again.
        if (!get())
            parent.attach(new ObserverDisposable<T>(this) {
                @Override
                protected void onPush(T t) {
                    observer.push(t);
                }
            });
    }
}
