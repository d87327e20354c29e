/*
 * Declares a listener that receives the color id reported by a device.
 */
package com.lanmenix.iot.headset.contract.callback

import com.lanmenix.iot.common.devices.Device

interface IColorIdCallback {
    fun onColorIdCallback(device: Device, colorId: Int)
}
