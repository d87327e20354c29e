/*
 * Lists the callbacks DeviceDetailPresenter uses to push firmware info, version, device info rows,
 * unbind results, switch errors and power state to the screen.
 */
package com.lanmenix.aiot.airpurifier.ui.setting;

import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.mvp.IBaseView;

import java.util.ArrayList;

interface IDeviceDetailView extends IBaseView {

    void showFirmwareInfo(DfuFirmwareBeanRes firmwareBeanRes);

    void showVersion(String version, boolean hasNew);

    void showDeviceInfoItems(ArrayList<String> items);

    void showUnbindFailure();

    void onDeviceRemoved();

    void showSwitchError();

    void showPowerState(boolean isPowerOn);
}
