/*
 * View contract that adds no methods beyond those of IBaseView.
 */
package com.lanmenix.iot.camera.activity.setting.view;

import com.lanmenix.iot.common.mvp.IBaseView;

public interface ICommunicateInCameraView extends IBaseView {
}
