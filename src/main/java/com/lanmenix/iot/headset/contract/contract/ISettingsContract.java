/*
 * Settings contract: query a single setting, push an updated SettingsInfo, or fetch the whole
 * list; results return through ISettingsCallback, whose methods default to empty.
 */
package com.lanmenix.iot.headset.contract.contract;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.headset.contract.bean.SettingsInfo;
import com.lanmenix.iot.headset.contract.callback.ISettingsCallback;

public interface ISettingsContract<D extends Device> {
    void querySetting(D device, int setting, int type, ISettingsCallback callback);

    void updateSetting(D device, SettingsInfo settingsInfo, ISettingsCallback callBack);

    void querySettingList(D device, ISettingsCallback callBack);

}
