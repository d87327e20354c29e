/*
 * Keeps the latest result of a device bind for the whole process, so a screen can pick it up even
 * if it registers after the result arrived. getCallback hands out one cached IBindDeviceCallback
 * that passes each event to the current listener and also records it. notifyResult replays the
 * recorded outcome to whoever is listening now. reset clears the recorded outcome and drops the
 * cached callback before a new bind.
 */
package com.lanmenix.aiot.activity.wifi;

import com.lanmenix.iot.common.callback.IBindDeviceCallback;

public class WifiBindModel {

    /********** singleton **********/
    private static volatile WifiBindModel instance;

    /**
     * Double-checked locking: the volatile field makes the instance built inside the lock visible
     * to threads that skip the lock.
     */
    public static WifiBindModel getInstance() {
        if (instance == null) {
            synchronized (WifiBindModel.class) {
                if (instance == null) {
                    instance = new WifiBindModel();
                }
            }
        }
        return instance;
    }

    private WifiBindModel() {
    }


    /********** callback **********/
    private DeviceBindListener listener;

    public void reset() {
        callback = null;
        bindFailed = false;
        bindSuccess = false;
        failCode = 0;
        failMessage = null;
        resultArgs = null;
    }

    private IBindDeviceCallback callback;

    /**
     * The same callback object is returned until reset drops it. resultArgs holds the arguments of
     * whichever event came last, of any kind.
     */
    public IBindDeviceCallback getCallback() {
        if (callback == null) {
            callback = new IBindDeviceCallback() {
                @Override
                public void onSuccess(Object... t) {
                    if (listener != null) {
                        listener.onSuccess(t);
                    }
                    bindSuccess = true;
                    resultArgs = t;
                }

                @Override
                public void onStep(int code, Object... extData) {
                    if (listener != null) {
                        listener.onCode(code, extData);
                    }
                    resultCode = code;
                    resultArgs = extData;
                }

                @Override
                public void onFail(int failCode, String failMessage, Object... extData) {
                    if (listener != null) {
                        listener.onFailure(failCode, failMessage, extData);
                    }
                    WifiBindModel.this.failCode = failCode;
                    bindFailed = true;
                    resultArgs = extData;
                    WifiBindModel.this.failMessage = failMessage;
                }
            };
        }
        return callback;
    }

    private boolean bindSuccess;
    private boolean bindFailed;
    private int failCode;
    private int resultCode;
    private String failMessage;
    private Object[] resultArgs;

    /**
     * Success wins over failure, and failure over a plain step. For example, after onStep(3) and
     * then onFail(7, msg), the listener gets onFailure(7, msg, ...). With no listener nothing is
     * sent, but the record stays for a later call.
     */
    public void notifyResult() {
        if (listener == null) {
            return;
        }
        if (bindSuccess) {
            listener.onSuccess(resultArgs);
        } else if (bindFailed) {
            listener.onFailure(failCode, failMessage, resultArgs);
        } else {
            listener.onCode(resultCode, resultArgs);
        }
    }

    public void setListener(DeviceBindListener listener) {
        this.listener = listener;
    }

    public interface DeviceBindListener {

        void onFailure(int failCode, String failMessage, Object... extData);

        void onCode(int code, Object... args);

        void onSuccess(Object... t);
    }


}
