/*
 * Keeps the attached view behind a weak reference, so the presenter does not keep it reachable,
 * and getView returns null once the view is detached or collected.
 */
package com.lanmenix.iot.bracelet.detail.base;

import com.lanmenix.iot.common.mvp.BasePresenter;

import java.lang.ref.WeakReference;

/**
 * 所有P的基类
 */
public abstract class BaseMvpPresent<V> extends BasePresenter<V> {
    protected WeakReference<V> viewRef;
    @Override
    public void attachView(V view) {
        this.viewRef = new WeakReference<>(view);
    }

    @Override
    public V getView() {
        if (viewRef == null) {
            return null;
        }
        return viewRef.get();
    }

    @Override
    public boolean isAttachView() {
        // A collected view counts as detached even before detachView runs.
        return viewRef != null && viewRef.get() != null;
    }

    @Override
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }
}
