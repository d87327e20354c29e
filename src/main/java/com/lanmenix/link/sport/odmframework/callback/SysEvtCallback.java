/*
 * Holds an event type and an optional BaseCallback, and can start a main-thread timer that reports
 * an ADException with code -1 to the callback when it fires.
 */
package com.lanmenix.link.sport.odmframework.callback;

import android.os.Handler;
import android.os.Looper;

import com.lanmenix.iot.common.model.ADException;
import com.lanmenix.iot.common.log.LogUtil;

public class SysEvtCallback {
    /**
     * Delay in milliseconds used by the no-argument setTimeOut, so 3000 gives three seconds.
     */
    private static final int TIME_OUT = 3000;
    private int eventType;
    private Handler handlerTimeOut = new Handler(Looper.getMainLooper());
    private BaseCallback baseCallback;


    public SysEvtCallback(int eventType) {
        this.eventType = eventType;
    }

    public SysEvtCallback(int eventType, BaseCallback baseCallback) {
        this(eventType);
        this.baseCallback = baseCallback;
    }

    public SysEvtCallback setBaseCallback(BaseCallback baseCallback) {
        this.baseCallback = baseCallback;
        return this;
    }

    public SysEvtCallback setTimeOut() {
        setTimeOut(TIME_OUT);
        return this;
    }

    /**
     * Every call posts a new timer; baseCallback is read when the timer fires, so a callback set
     * after this call still gets the error, and a null one means nothing happens.
     */
    public SysEvtCallback setTimeOut(int timeOut) {
        handlerTimeOut.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (baseCallback != null) {
                    LogUtil.d("发送命令超时了.....");
                    baseCallback.error(new ADException(-1, "发送命令超时....."));
                }
            }
        }, timeOut);
        return this;
    }
}
