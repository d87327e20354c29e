/*
 * Reports the outcome of one other-protocol setting to a push callback. Results for other setting
 * types are skipped, and a matching result unregisters the instance before it reports.
 */
package com.lanmenix.iot.bracelet.ido.callback;

import com.cylalia.ble.BLEManager;
import com.cylalia.ble.callback.OtherProtocolCallBack;

public class IdoConfigOtherProtocolCallBack implements OtherProtocolCallBack.ICallBack {
    private com.lanmenix.iot.common.IPushCallback pushCallback;
    /**
     * The constructor leaves this null; set it before results arrive, or every result with a
     * non-null type is skipped.
     */
    public OtherProtocolCallBack.SettingType settingType;

    public IdoConfigOtherProtocolCallBack(com.lanmenix.iot.common.IPushCallback callback) {
        this.pushCallback = callback;
    }

    @Override
    public void onSuccess(OtherProtocolCallBack.SettingType type) {
        // Returning early keeps the registration in place until this setting type answers.
        if (type != settingType) {
            return;
        }
        BLEManager.unregisterOtherProtocolCallBack(this);
        if (pushCallback != null) {
            pushCallback.onPushAck(type + ",param is");
        }
    }

    @Override
    public void onFailed(OtherProtocolCallBack.SettingType type) {
        if (type != settingType) {
            return;
        }
        BLEManager.unregisterOtherProtocolCallBack(this);
        if (pushCallback != null) {
            pushCallback.onPushError(type);
        }
    }
}
