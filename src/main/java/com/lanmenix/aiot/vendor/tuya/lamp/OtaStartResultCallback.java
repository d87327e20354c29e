/*
 * Forwards an SDK result to OtaAndRenameCallBack, with success sent as onOtaStart and errors as
 * onRenameResult carrying code and message; nothing happens while callBack is null.
 */
package com.lanmenix.aiot.vendor.tuya.lamp;

import com.lanmenix.aiot.contract.lamp.ota.OtaAndRenameCallBack;
import com.tuya.smart.sdk.api.IResultCallback;

class OtaStartResultCallback implements IResultCallback {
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
