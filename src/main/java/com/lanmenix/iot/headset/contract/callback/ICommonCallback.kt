/*
 * Generic listener that returns queried data of type T for a device.
 */
package com.lanmenix.iot.headset.contract.callback

import com.lanmenix.iot.common.devices.Device

/**
 * @Description: common callback interface
 *
 */
interface ICommonCallback<T> {
    fun onQueryCallback(device: Device, data: T)
}
