/*
 * Callbacks the lamp presenter uses to deliver command results, failures, power-state changes,
 * data-point keys and OTA info to its view.
 */
package com.lanmenix.iot.lamp.config;

import com.lanmenix.aiot.contract.lamp.bean.DeviceOtaInfo;
import com.lanmenix.iot.common.mvp.IBaseView;

import java.util.List;

public interface ILampControllerView extends IBaseView{

    void onFailure(String code);

    void onResult(String code, String content);

    void onPowerStateChange(String code, boolean content);

    void onPowerStateFailure(String code, boolean content);

    void showDpKeys(List<String> t);

    void showOtaInfo(DeviceOtaInfo info);
}
