/*
 * View contract that adds no methods beyond IBaseView.
 */
package com.lanmenix.iot.camera.activity.setting.view;

import com.lanmenix.iot.common.mvp.IBaseView;

public interface ICloudPlatformSettingView extends IBaseView {
}
