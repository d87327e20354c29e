/*
 * Turns the result of an app-to-device control command into a push ack or push error. It removes
 * itself from the BLE manager's control-callback registrations before it reports.
 */
package com.lanmenix.iot.bracelet.ido.callback;

import com.cylalia.ble.BLEManager;
import com.cylalia.ble.callback.AppControlDeviceCallBack;
import com.cylalia.ble.protocol.model.WatchAES;

public class IdoAppControlDeviceCallback implements AppControlDeviceCallBack.ICallBack {
    private com.lanmenix.iot.common.IPushCallback pushCallback;

    public IdoAppControlDeviceCallback(com.lanmenix.iot.common.IPushCallback callback) {
        this.pushCallback = callback;
    }

    @Override
    public void onSuccess(AppControlDeviceCallBack.AppControlType type) {
        // There is no type filter, unlike the send-data and setting callbacks: the first success
        // or failure of any control type unregisters this instance and is reported.
        BLEManager.unregisterAppControlDeviceCallBack(this);
        if (pushCallback != null) {
            // The ack text is the type name followed by ",param is" with nothing after it.
            pushCallback.onPushAck(type + ",param is");
        }
    }

    @Override
    public void onFailed(AppControlDeviceCallBack.AppControlType type) {
        BLEManager.unregisterAppControlDeviceCallBack(this);
        if (pushCallback != null) {
            pushCallback.onPushError(type);
        }
    }

    /**
     * The AES event is neither forwarded nor does it unregister the callback.
     */
    @Override
    public void onWatchAES(WatchAES watchAES) {

    }
}
