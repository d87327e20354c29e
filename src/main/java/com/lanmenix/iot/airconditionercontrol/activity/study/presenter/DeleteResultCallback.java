/*
 * Callback that shows an app-context toast saying whether a delete succeeded or failed, ignoring
 * the error code and text.
 */
package com.lanmenix.iot.airconditionercontrol.activity.study.presenter;

import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.utils.ToastUtil;

class DeleteResultCallback implements IResultCallback {
    @Override
    public void onSuccess() {
        ToastUtil.showInAppContext("删除成功");
    }

    @Override
    public void onFailure(String errorCode, String errorMsg) {
        ToastUtil.showInAppContext("删除失败");
    }
}
