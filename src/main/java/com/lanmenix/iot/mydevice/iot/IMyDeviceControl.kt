/*
 * Declares the per-device-type hooks the remote controller calls: two conversions into DeviceInfo
 * where null means nothing to publish, a shortcut command path, and an interception check.
 */
package com.lanmenix.iot.mydevice.iot

import com.oplus.mydevices.sdk.device.DeviceInfo
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.remotecontroller.IotControllerConfig
import com.lanmenix.iot.common.remotecontroller.IotFunction
import com.lanmenix.iot.mydevice.sdk.ShortcutParams

interface IMyDeviceControl {
    fun iotControllerConfig2DeviceInfo(
        iotControllerConfig: IotControllerConfig,
        currentDeviceInfoCopy: DeviceInfo?
    ): DeviceInfo?

    fun iotFunction2DeviceInfo(
        receiverDevice: Device,
        iotFunction: IotFunction,
        currentDeviceInfoCopy: DeviceInfo?
    ): DeviceInfo?

    fun controlShortcut(device: Device, shortcutParams: ShortcutParams)

    /**
     * True makes the config sync remove any stored info for the device instead of converting.
     */
    fun shouldIntercept(device: Device?, deviceInfo: DeviceInfo?): Boolean
}
