/*
 * Pairs a DeviceSettingsKey with a DeviceSettingsValue, defaulting to None and NONE. The private
 * constructor stops construction from outside the class.
 */
package com.lanmenix.iot.headset.wm.spplibrary.bean;

import com.lanmenix.iot.headset.wm.spplibrary.config.DeviceSettingsKey;
import com.lanmenix.iot.headset.wm.spplibrary.config.DeviceSettingsValue;

public final class SettingItem {
    private SettingItem() {}
    private DeviceSettingsKey key = DeviceSettingsKey.None;
    private DeviceSettingsValue value = DeviceSettingsValue.NONE;
}
