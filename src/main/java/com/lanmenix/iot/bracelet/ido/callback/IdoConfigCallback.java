/*
 * Waits for the outcome of one device setting and reports it to whichever listener was supplied, a
 * push callback or a result callback. The two constructors fill different fields. The push form
 * leaves settingType null, so the caller must assign it or every non-null result is skipped. A
 * matching success or failure unregisters the instance from setting callbacks before it notifies.
 */
package com.lanmenix.iot.bracelet.ido.callback;

import com.cylalia.ble.BLEManager;
import com.cylalia.ble.callback.SettingCallBack;

public class IdoConfigCallback implements SettingCallBack.ICallBack {
    private com.lanmenix.iot.common.IPushCallback pushCallback;
    public SettingCallBack.SettingType settingType;
    private com.lanmenix.iot.common.callback.IResultCallback.IResultData resultCallback;

    public IdoConfigCallback(com.lanmenix.iot.common.IPushCallback callback) {
        this.pushCallback = callback;
    }

    /**
     * Sets the type filter at construction, so this form needs no later assignment.
     */
    public IdoConfigCallback(com.lanmenix.iot.common.callback.IResultCallback.IResultData resultCallback, SettingCallBack.SettingType type) {
        this.resultCallback = resultCallback;
        this.settingType = type;
    }

    @Override
    public void onSuccess(SettingCallBack.SettingType type, Object param) {
        if (type != settingType) {
            return;
        }
        BLEManager.unregisterSettingCallBack(this);
        if (pushCallback != null) {
            // The success text is the type, ",param is" and the param's string form; with a param
            // of 5 the text ends ",param is5".
            pushCallback.onPushAck(type + ",param is" + param);
        }
        if (resultCallback != null) {
            resultCallback.onResult(type + ",param is" + param);
        }

    }

    @Override
    public void onFailed(SettingCallBack.SettingType type) {
        if (type != settingType) {
            return;
        }
        BLEManager.unregisterSettingCallBack(this);
        if (pushCallback != null) {
            pushCallback.onPushError(type);
        }
        if (resultCallback != null) {
            // The error text holds the type but no value, since a failure brings no param.
            resultCallback.onError(type + ",param is");
        }
    }
}
