/*
 * Adapts a Tuya SDK result callback to the app's result callback. Errors are logged to the tuya
 * log directory and then forwarded, and success is forwarded as is.
 */
package com.lanmenix.aiot.vendor.tuya.accontrol;

import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.tuya.smart.sdk.api.IResultCallback;

class ExitStudyCallback implements IResultCallback {
    /**
     * Must be assigned before the SDK reports, since both overrides dereference it.
     */
    com.lanmenix.iot.common.callback.IResultCallback callback;

    @Override
    public void onError(String errorCode, String errorMessage) {
        LogUtil.debugCallerAndSave("exitStudy errorCode " + errorCode + " " + errorMessage,
                LogPath.tuyaDir);
        callback.onFailure(errorCode, errorMessage);
    }

    @Override
    public void onSuccess() {
        callback.onSuccess();
    }
}
