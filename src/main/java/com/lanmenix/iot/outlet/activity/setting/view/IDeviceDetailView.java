/*
 * Callbacks the device detail presenter uses to push firmware, unbind, group and network results
 * to its screen.
 */
package com.lanmenix.iot.outlet.activity.setting.view;

import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.model.group.RLGroupDeviceBean;
import com.lanmenix.iot.common.mvp.IBaseView;

import java.util.ArrayList;
import java.util.List;

public interface IDeviceDetailView extends IBaseView {
    void showFirmwareInfo(DfuFirmwareBeanRes res);

    /**
     * oldVersion receives the device's current firmware version, and isUpdate says whether a newer
     * one exists.
     */
    void showVersion(String oldVersion, boolean isUpdate);

    void onUnbindFailed();

    void onGetGroupDevicesFailed(String errorCode, String errorMessage);

    void onUnbindSuccess();

    void showGroupDevices(List<RLGroupDeviceBean> list);

    void showNetInfo(ArrayList<String> wifiSignal);
}
