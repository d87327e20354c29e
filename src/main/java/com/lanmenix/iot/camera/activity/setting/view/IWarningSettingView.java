/*
 * Callbacks that WarningSettingPresenter drives: toggle state after a confirmed change, alerts
 * turned on or off, sensitivity level, and a failed toggle.
 */
package com.lanmenix.iot.camera.activity.setting.view;

import com.lanmenix.iot.common.mvp.IBaseView;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;

public interface IWarningSettingView extends IBaseView {
    void updateToggle(ItemCommonToggleLayout toggle, boolean enabled);

    void onWarningEnabled();

    void setSensitivity(int level);

    void onWarningDisabled();

    void onToggleFailed();
}
