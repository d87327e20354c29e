/*
 * Reports the outcome of one app-sent data type to a push callback. Results for any other type are
 * ignored, and a matching result unregisters the instance before it reports.
 */
package com.lanmenix.iot.bracelet.ido.callback;

import com.cylalia.ble.BLEManager;
import com.cylalia.ble.callback.AppSendDataCallBack;

public class IdoAppSendDataCallBack implements AppSendDataCallBack.ICallBack {
    private com.lanmenix.iot.common.IPushCallback pushCallback;
    /**
     * The constructor leaves this null, so it must be set before results arrive; a null dataType
     * matches no non-null type, and every such result is then skipped.
     */
    public AppSendDataCallBack.DataType dataType;

    public IdoAppSendDataCallBack(com.lanmenix.iot.common.IPushCallback callback) {
        this.pushCallback = callback;
    }

    @Override
    public void onSuccess(AppSendDataCallBack.DataType type) {
        // Returning early on another type keeps this instance registered until its own type
        // answers.
        if (dataType != type) {
            return;
        }
        BLEManager.unregisterAppSendDataCallBack(this);
        if (pushCallback != null) {
            pushCallback.onPushAck(type + ",param is");
        }
    }

    @Override
    public void onFailed(AppSendDataCallBack.DataType type) {
        if (dataType != type) {
            return;
        }
        BLEManager.unregisterAppSendDataCallBack(this);
        if (pushCallback != null) {
            pushCallback.onPushError(type);
        }
    }
}
