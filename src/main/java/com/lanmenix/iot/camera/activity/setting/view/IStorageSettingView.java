/*
 * View contract with one callback that shows a storage error with status, type and message.
 */
package com.lanmenix.iot.camera.activity.setting.view;

import com.lanmenix.iot.common.mvp.IBaseView;

public interface IStorageSettingView extends IBaseView {
    void showStorageError(String sdStatus, String storageType, String errMsg);
}
