package com.lanmenix.iot.headset.contract.callback;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.headset.contract.bean.SettingsInfo;

import java.util.List;

/**
 * 设置接口回调
 */
public interface ISettingsCallback{
    /**
     * 设置改变
     * @param settingType
     * @param settingsInfo
     */
    default void onSettingChanged(Device device, int settingType, SettingsInfo settingsInfo) {
    }

    /**
     * 收到设置列表回调
     */
    default void onSettingsListReceived(Device device, int type, List<SettingsInfo> infoList) {
    }
}
