/*
 * Lists the callbacks through which the lamp info presenter and the OTA helper callbacks push
 * firmware info, OTA progress and errors, unbind results, wifi signal values and generic operation
 * results to the screen.
 */
package com.lanmenix.iot.lamp.deviceInfo;

import com.lanmenix.aiot.contract.lamp.bean.DeviceOtaInfo;
import com.lanmenix.iot.common.mvp.IBaseView;

public interface ILampAndOtaView extends IBaseView {
    void onOtaStatusChanged(int otaStatus);

    void onUnbindSuccess();

    void showOtaInfo(DeviceOtaInfo otaInfo);

    void onWifiSignal(String wifiSignal);

    void onOtaFailed(int type, String path, String reason);

    void onOtaProgress(int currentStep, int progress);

    void onUnbindFailed();

    void onWifiSignalFailed(String code, String errorMsg);

    void onOperationSuccess();

    void onOperationFailed(String code, String errorMsg);
}
