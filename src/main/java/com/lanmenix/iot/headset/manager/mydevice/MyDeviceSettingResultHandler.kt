/*
 * Reports a failed headset setting. Every failure is logged with the device name, the MAC and the
 * serialized SettingsInfo. For setting types 2, 23 and 14, a toast is shown from a block handed to
 * ThreadUtil.execute.
 */
package com.lanmenix.iot.headset.manager.mydevice

import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.common.utils.ThreadUtil
import com.lanmenix.iot.common.utils.ToastUtil
import com.lanmenix.iot.headset.contract.bean.SettingsInfo
import com.lanmenix.iot.headset.manager.R

fun onSettingError(device: Device, info: SettingsInfo) {
    LogUtil.saveVerbose("onSettingError ${device.name} ${device.mac} ${GsonUtil.toJson(info)}")
    ThreadUtil.execute {
        // Types 2 and 23 concern the noise level, 14 the sound effect
        when (info.settingType) {
            // Both noise-level types share the same message.
            2, 23 -> {
                LogUtil.saveVerbose("onSettingError showShort TYPE_KEY_NOISE_LEVEL headset_noise_reduction_select_tip_two")
                ToastUtil.showPlainResource(LibApp.getContext(), R.string.headset_noise_reduction_select_tip_two)
            }
            14 -> {
                LogUtil.saveVerbose("onSettingError showShort TYPE_SOUND_EFFECT headset_switch_fail")
                ToastUtil.showPlainResource(LibApp.getContext(), R.string.headset_switch_fail)
            }
        }
    }
}
