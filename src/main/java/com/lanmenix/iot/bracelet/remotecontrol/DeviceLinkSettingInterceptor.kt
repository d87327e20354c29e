/*
 * Decides, and logs, whether a link from a remote controller device to a receiving device should
 * be blocked.
 */
package com.lanmenix.iot.bracelet.remotecontrol

import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.iotdevice.IotDeviceCache
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.remotecontroller.IotControllerHelper

object DeviceLinkSettingInterceptor {
  fun shouldIntercept(remoteDevice: Device, receiveDevice: Device): Boolean {
    val shouldIntercept = if (IotControllerHelper.isValidControllerName(remoteDevice.name)) {
      // Blocks unless the receiver is in the cached list for the controller's MAC; a missing list
      // gives null, which also blocks.
      IotDeviceCache.getDevices(remoteDevice.mac)?.contains(receiveDevice) != true
    } else {
      false
    }
    LogUtil.saveVerbose("DeviceLinkSettingInterceptor intercept = $shouldIntercept , remoteDevice = ${remoteDevice.name} ${remoteDevice.mac} , receiveDevice =  ${receiveDevice.name} ${receiveDevice.mac}")
    return shouldIntercept
  }
}
