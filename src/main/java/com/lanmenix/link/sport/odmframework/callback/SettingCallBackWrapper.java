/*
 * Adapts the result of a settings command to a BaseCallback, with a timeout posted on a
 * main-thread Handler. Success reports true. Failure reports an AGException with code -1 that
 * names the setting type. If neither arrives before the timer fires, an AGException with code -1
 * reports the timeout. Success and failure both cancel the pending timer and unregister the
 * instance from BLEManager.
 */
package com.lanmenix.link.sport.odmframework.callback;

import android.os.Handler;
import android.os.Looper;

import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogUtil;
import com.cylalia.ble.BLEManager;
import com.cylalia.ble.callback.SettingCallBack;

/**
 * 描述: 对设置的回调包装类，该类会对超时情况做统一的回调
 */

public class SettingCallBackWrapper implements SettingCallBack.ICallBack {

    /**
     * Default timeout in milliseconds, which is 10 seconds.
     */
    private static final int TIME_OUT = 10 * 1000;

    /**
     * Bound to the main looper, so the timeout runs on the UI thread whichever thread built this
     * wrapper.
     */
    private Handler handlerTimeOut = new Handler(Looper.getMainLooper());

    private BaseCallback baseCallback;


    public SettingCallBackWrapper(BaseCallback baseCallback) {
        this.baseCallback = baseCallback;

        // The timer starts at construction, before any command is sent. Calling setTimeOut again
        // replaces this timer.
        setTimeOut(TIME_OUT);

    }

    @Override
    public void onSuccess(SettingCallBack.SettingType settingType, Object o) {
        BLEManager.unregisterSettingCallBack(SettingCallBackWrapper.this);
        // Cancelling here stops the timer from also reporting an error after a success.
        handlerTimeOut.removeCallbacksAndMessages(null);
        if (baseCallback == null) {
            return;

        }

        baseCallback.success(true);

    }

    /**
     * Sets or swaps the target after construction. The timer reads the field only when it fires,
     * so a timeout also goes to the new callback.
     */
    public SettingCallBackWrapper setBaseCallback(BaseCallback baseCallback) {

        this.baseCallback = baseCallback;

        return this;


    }

    @Override
    public void onFailed(SettingCallBack.SettingType settingType) {
        BLEManager.unregisterSettingCallBack(SettingCallBackWrapper.this);
        handlerTimeOut.removeCallbacksAndMessages(null);
        if (baseCallback == null) {
            return;
        }

        baseCallback.error(new AGException(-1, "设置失败" + settingType));

    }

    public SettingCallBackWrapper setTimeOut(int timeOut) {

        // Only one timer is ever pending. For example, setTimeOut(5000) called 2 s after
        // construction fires at 7 s, not at 10 s.
        handlerTimeOut.removeCallbacksAndMessages(null);
        handlerTimeOut.postDelayed(new Runnable() {
            @Override
            public void run() {


                // With no callback set, the expired timer logs nothing and leaves the instance
                // registered.
                if (baseCallback != null) {

                    LogUtil.d("发送命令超时了.....");
                    BLEManager.unregisterSettingCallBack(SettingCallBackWrapper.this);
                    baseCallback.error(new AGException(-1, "发送命令超时....."));
                }

            }
        }, timeOut);

        return this;

    }


}
