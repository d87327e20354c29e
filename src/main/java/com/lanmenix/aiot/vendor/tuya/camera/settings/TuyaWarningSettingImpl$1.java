package com.lanmenix.aiot.vendor.tuya.camera.settings;

import com.lanmenix.aiot.contract.camera.callback.IDataResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

/**
 * Forwards the push-status result to callback. Nothing checks callback for null, so it must be set
 * before the SDK answers.
 */
class TuyaWarningSettingImpl$1 implements ITuyaDataCallback<Boolean> {
    IDataResultCallback callback;

    @Override
    public void onSuccess(Boolean result) {
        handleResult(result);
    }

    public void handleResult(Boolean result) {
        callback.onResult(result);
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        callback.onFail(errorCode, errorMessage);
    }
}
