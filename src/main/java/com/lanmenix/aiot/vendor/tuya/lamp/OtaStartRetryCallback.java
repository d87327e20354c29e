/*
 * Behaves exactly like OtaStartResultCallback: success calls onOtaStart, an error calls
 * onRenameResult, and a null callBack drops either outcome.
 */
package com.lanmenix.aiot.vendor.tuya.lamp;

import com.lanmenix.aiot.contract.lamp.ota.OtaAndRenameCallBack;
import com.tuya.smart.sdk.api.IResultCallback;

class OtaStartRetryCallback implements IResultCallback {
    OtaAndRenameCallBack callBack;

    @Override
    public void onError(String code, String error) {
        if (null != callBack)
            callBack.onRenameResult(code, error);
    }

    @Override
    public void onSuccess() {
        if (null != callBack)
            callBack.onOtaStart();
    }
}
