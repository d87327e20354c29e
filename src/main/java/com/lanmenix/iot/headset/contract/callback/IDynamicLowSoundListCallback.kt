package com.lanmenix.iot.headset.contract.callback

import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.headset.contract.bean.LowSoundEffectInfo

/**
 * @Description: dynamic low sound effect callback interface
 *
 */
interface IDynamicLowSoundListCallback {

    /**
     * @Description: low sound effect list
     *
     */
    fun onDynamicLowSoundListCallback(device: Device, info: List<LowSoundEffectInfo>)
}
