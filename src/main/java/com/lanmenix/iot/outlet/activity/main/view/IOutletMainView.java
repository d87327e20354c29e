/*
 * Callbacks the outlet main presenter uses to show power state, and OTA info with its new-version
 * flag.
 */
package com.lanmenix.iot.outlet.activity.main.view;

import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.mvp.IBaseView;

public interface IOutletMainView extends IBaseView {
    void showPowerOff();

    void showPowerOn();

    void showOtaInfo(DfuFirmwareBeanRes res, boolean hasNewVersion);
}
