/*
 * Wraps a single SettingsInfo so it can be passed where an IConfig is expected.
 */
package com.lanmenix.iot.headset.contract.data.config;

import com.lanmenix.iot.headset.contract.bean.SettingsInfo;

public class SettingInfoConfig extends BaseConfigData{

    private SettingsInfo settingsInfo;

    /**
     * Leaves settingsInfo null until the setter is called.
     */
    public SettingInfoConfig() {
    }

    public SettingInfoConfig(SettingsInfo settingsInfo) {
        this.settingsInfo = settingsInfo;
    }

    public SettingsInfo getSettingsInfo() {
        return settingsInfo;
    }

    public void setSettingsInfo(SettingsInfo settingsInfo) {
        this.settingsInfo = settingsInfo;
    }
}
