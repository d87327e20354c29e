/*
 * Callback that toasts a save-success message on success and a short failure message otherwise,
 * ignoring the error code and text.
 */
package com.lanmenix.iot.airconditionercontrol.activity.study.presenter;

import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.utils.ToastUtil;

class SaveResultCallback implements IResultCallback {
    @Override
    public void onSuccess() {
        ToastUtil.showInAppContext("保存成功");
    }

    @Override
    public void onFailure(String errorCode, String errorMsg) {
        ToastUtil.showInAppContext("失败");
    }
}
