package com.lanmenix.iot.headset.contract.callback

import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.headset.contract.bean.EarBudsWearStatus

/**
 * @Description: wear status callback interface
 *
 */
interface IEarBudsWearStatusCallback {

    /**
     * @Description: ear buds wear status
     *
     */
    fun onEarBudsWearStatusCallback(device: Device, wearStatusList: List<EarBudsWearStatus>)
}
