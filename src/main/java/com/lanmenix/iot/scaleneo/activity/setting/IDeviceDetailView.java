/*
 * View contract through which DeviceDetailPresenter reports firmware info, the current version
 * with update availability, and unbind results.
 */
package com.lanmenix.iot.scaleneo.activity.setting;

import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.mvp.IBaseView;

interface IDeviceDetailView extends IBaseView {

    void showUnbindSuccess();

    void showOtaInfo(DfuFirmwareBeanRes otaBean);

    void showVersion(String version, boolean showOtaUpdate);

    void showUnbindFailure();

}
