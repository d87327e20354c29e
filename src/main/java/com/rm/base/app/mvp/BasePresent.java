package com.rm.base.app.mvp;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * <h2>mvp的基础Present</h2>
 * Hands itself to its view, then runs init, which creates the data source. The view adds the
 * present to its lifecycle; onDestroy lets go of the view, so later callbacks find view null.
 */
public abstract class BasePresent<V extends BaseView, D extends BaseDataSource> implements LifecycleObserver {

    public V view;

    protected D dataSource;

    public BasePresent(V view) {
        this.view = view;
        if (view != null) {
            view.setPresenter(this);
        }
        init();
    }

    protected void init() {
        initDataSource();
    }

    protected void initDataSource() {
        createDataSource();
    }

    protected void createDataSource() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate(LifecycleOwner owner) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(LifecycleOwner owner) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(LifecycleOwner owner) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause(LifecycleOwner owner) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner owner) {
        view = null;
    }
}
