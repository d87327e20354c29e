/*
 * View contract for a device detail screen: loading and error states, toggle state per item id,
 * and firmware details.
 */
package com.lanmenix.iot.camera.activity.setting.view;

import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.mvp.IBaseView;

public interface IDeviceDetailView extends IBaseView {
    void showLoading();

    void showLoadError();

    void setItemState(String id, boolean enabled);

    void showFirmware(DfuFirmwareBeanRes bean);
}
