/*
 * Keeps a view reference between attachView and detachView, along with a main-thread handler and
 * an event-bus receiver that routes messages to the overridable handleMessage.
 */
package com.lanmenix.iot.common.mvp;

import android.os.Message;

import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.log.LogUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BasePresenter<V> implements OnHandlerCallBack {
    protected V mView;
    protected HandlerUtil handler;

    {
        // An instance initialiser, so every presenter has its handler before any constructor body
        // runs.
        this.initHandler();
    }

    public void initHandler() {
        if (handler == null) {
            handler = new HandlerUtil(this);
        }
    }

    public void attachView(V mView) {
        this.mView = mView;
    }

    public boolean isAttachView() {
        // Lets asynchronous work check that the view is still attached before touching it.
        return mView != null;
    }

    public V getView() {
        return mView;
    }

    public void detachView() {
        this.mView = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0, sticky = false)
    public void handleMessageInner(BaseMessage m) {
        handleMessage(m);
    }

    protected void handleMessage(BaseMessage m) {
        LogUtil.saveVerbose(m.toString() + "," + toString());
    }

    @Override
    @Deprecated
    public void onMessageCallBack(Message msg) {

    }
}
