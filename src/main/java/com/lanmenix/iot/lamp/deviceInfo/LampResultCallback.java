/*
 * Reports a generic success or failure to the presenter's view as onOperationSuccess or
 * onOperationFailed, dropping both when the view is no longer attached.
 */
package com.lanmenix.iot.lamp.deviceInfo;

import com.lanmenix.iot.common.callback.IResultCallback;

class LampResultCallback implements IResultCallback {
    LampAndOtaPresenter presenter;

    @Override
    public void onFailure(String errorCode, String msg) {
        if (!presenter.isAttachView()) {
            return;
        }
        presenter.getView().onOperationFailed(errorCode, msg);
    }

    @Override
    public void onSuccess() {
        if (!presenter.isAttachView()) {
            return;
        }
        presenter.getView().onOperationSuccess();
    }
}
