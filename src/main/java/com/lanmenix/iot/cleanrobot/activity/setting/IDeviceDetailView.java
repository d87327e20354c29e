/*
 * Callbacks through which DeviceDetailPresenter pushes firmware info, the version, the unbind
 * outcome and label@value device rows to the screen.
 */
package com.lanmenix.iot.cleanrobot.activity.setting;

import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.mvp.IBaseView;

import java.util.ArrayList;

interface IDeviceDetailView extends IBaseView {
    void showFirmwareInfo(DfuFirmwareBeanRes beanRes);

    void showUnbindSuccess();

    void showVersion(String version, boolean needUpgrade);

    void showUnbindFailure();

    void showDeviceInfo(ArrayList<String> beanRes);
}
