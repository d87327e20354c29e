/*
 * Listener that delivers the custom EQ entries reported by a device.
 */
package com.lanmenix.iot.headset.contract.callback

import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.headset.contract.bean.CustomEqInfo

/**
 * @Description: custom eq callback interface
 *
 */
interface ICustomEqCallback {
    /**
     * The list is nullable, so implementations must handle a null result.
     */
    fun onCustomEqInfoCallback(device: Device, info: MutableList<CustomEqInfo>?)
}
