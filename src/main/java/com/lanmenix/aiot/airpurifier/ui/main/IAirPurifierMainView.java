/*
 * View contract for the air purifier main screen, called by AirPurifierMainPresenter, which
 * forwards device updates and request results here only while the view is attached.
 */
package com.lanmenix.aiot.airpurifier.ui.main;

import com.lanmenix.aiot.contract.airpurifier.bean.RlAirPurifierTimerGroup;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.mvp.IBaseView;

interface IAirPurifierMainView extends IBaseView {
    void dismissLoadingDialog();

    void showOperationFailed();

    void showFanSpeed(int speed);

    /**
     * Receives the value from onModeChanged, including hours*60 set by the presenter for virtual
     * devices.
     */
    void showTimerMinutes(int mode);

    void showChildLock(boolean b);

    void showSleepMode(boolean b);

    void showFilterLife(int filterLife);

    void showLoading();

    void hideLoading();

    void showPowerState(boolean b);

    /**
     * Receives null when no enabled timer group exists.
     */
    void showTimerGroup(RlAirPurifierTimerGroup minutes);

    void showFirmwareUpdate(DfuFirmwareBeanRes firmwareRes, boolean upgrading);

    void showTimerLoadFailed();
}
