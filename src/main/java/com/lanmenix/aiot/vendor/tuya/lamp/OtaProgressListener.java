/*
 * Adapts SDK OTA listener events to an OtaAndRenameCallBack: success becomes onOtaProgress,
 * failure becomes onOtaError, and progress becomes onOtaStatus with progress passed before type.
 * Timeouts, text failures and status changes are ignored.
 */
package com.lanmenix.aiot.vendor.tuya.lamp;

import com.lanmenix.aiot.contract.lamp.ota.OtaAndRenameCallBack;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.bean.OTAErrorMessageBean;

class OtaProgressListener implements IOtaListener {
    /**
     * Package-private and not assigned in this class; while it is null, every event is dropped.
     */
    OtaAndRenameCallBack callBack;

    @Override
    public void onSuccess(int type) {
        if (null != callBack)
            callBack.onOtaProgress(type);
    }

    @Override
    public void onFailure(int type, String code, String error) {
        if (null != callBack)
            callBack.onOtaError(type, code, error);
    }

    @Override
    public void onProgress(int progress, int type) {
        if (null != callBack)
            callBack.onOtaStatus(progress, type);
    }

    @Override
    public void onTimeout(int type) {

    }

    @Override
    public void onFailureWithText(int i, String s, OTAErrorMessageBean otaErrorMessageBean) {

    }

    @Override
    public void onStatusChanged(int type, int status) {

    }
}
