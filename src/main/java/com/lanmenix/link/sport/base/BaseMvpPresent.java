/*
 * Holds the view only through a weak reference, so getView returns null before attachView, after
 * detachView, or once the view has been garbage collected.
 */
package com.lanmenix.link.sport.base;

import java.lang.ref.WeakReference;

public abstract class BaseMvpPresent<V> {
    protected WeakReference<V> mViewRef;

    public void attachView(V view) {
        mViewRef = new WeakReference<>(view);
    }

    public V getView() {
        if (mViewRef == null) {
            return null;
        }
        return mViewRef.get();
    }

    public boolean isAttachView() {
        return (mViewRef != null) && (mViewRef.get() != null);
    }

    public void detachView() {
        if (mViewRef != null) {
            this.mViewRef.clear();
            mViewRef = null;
        }
    }
}
