/*
 * Declares the screen callbacks for device details: showing and hiding progress, listing versions,
 * showing firmware info, and reflecting a power state per MAC string.
 */
package com.lanmenix.iot.airconditionercontrol.activity.setting.view;

import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.mvp.IBaseView;

import java.util.ArrayList;

public interface IDeviceDetailView extends IBaseView {

    void showProgress();

    void hideProgress();

    void showVersionList(ArrayList<String> versionList);

    void showFirmwareInfo(DfuFirmwareBeanRes dfuFirmwareBeanRes);

    void setPowerState(String mac, boolean isOn);

}
