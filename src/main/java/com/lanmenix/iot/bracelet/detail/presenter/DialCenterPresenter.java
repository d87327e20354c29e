/*
 * Gives the dial-center view two device helpers. One checks whether the device's display mode
 * equals DisplayModeConfig.DEFAULT_MODE. The other stores a firmware record on the
 * DialPresenterHelper for a device, where DialDeployPresenter.checkFirmwareUpdate reads a record
 * through getFirmwareRes.
 */
package com.lanmenix.iot.bracelet.detail.presenter;

import com.lanmenix.iot.bracelet.base.CommonCardPresenter;
import com.lanmenix.iot.bracelet.contract.configs.DisplayModeConfig;
import com.lanmenix.iot.bracelet.detail.view.DialCenterView;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;

public class DialCenterPresenter extends CommonCardPresenter<DialCenterView> {

    public boolean isDisplayModeDefault() {
        return getDeviceSetting().getDisplayMode() == DisplayModeConfig.DEFAULT_MODE;
    }

    public void startFirmwareTransfer(BleDevice bleDevice, DfuFirmwareBeanRes model) {
        // Only stores the record; no transfer starts here.
        DialPresenterHelper.getInstance(bleDevice).setFirmwareRes(model);
    }

}
