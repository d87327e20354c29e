package com.lanmenix.iot.headset.contract.callback

import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.headset.contract.bean.CompactnessDetectInfo

/**
 * @Description: compactness info callback interface
 *
 */
interface ICompactnessInfoCallback {

    /**
     * @Description: compactness detect info
     *
     */
    fun onCompactnessInfoCallback(device: Device, detectInfo: List<CompactnessDetectInfo>)
}
