/*
 * Adapts headset devices to the device-info model: two conversion entry points turn an incoming
 * controller config or function into a DeviceInfo, and a shortcut entry point turns a shortcut id
 * back into a control command. Each conversion first runs shouldIntercept and yields null when it
 * fires, so callers treat null as nothing to publish. controlShortcut finds the shortcut list for
 * the MAC, picks the entry by id and hands it to sendShortcutFunction. sendShortcutFunction builds
 * the feature-list function from the id and list position and sends it.
 */
package com.lanmenix.iot.mydevice.headset

import com.oplus.mydevices.sdk.DeviceInfoManager
import com.oplus.mydevices.sdk.device.DeviceInfo
import com.oplus.mydevices.sdk.device.ShortcutMenu
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.remotecontroller.IotControllerConfig
import com.lanmenix.iot.common.remotecontroller.IotControllerHelper
import com.lanmenix.iot.common.remotecontroller.IotFunction
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.mydevice.MyDeviceManager
import com.lanmenix.iot.mydevice.iot.IMyDeviceControl
import com.lanmenix.iot.mydevice.sdk.ShortcutParams
import unnamed.shouldInterceptHeadset

object HeadsetMyDeviceControl : IMyDeviceControl {

    override fun shouldIntercept(device: Device?, deviceInfo: DeviceInfo?): Boolean {
        // A missing device is always intercepted
        return device == null || shouldInterceptHeadset(device, deviceInfo)
    }

    override fun iotControllerConfig2DeviceInfo(iotControllerConfig: IotControllerConfig, currentDeviceInfoCopy: DeviceInfo?): DeviceInfo? {
        // Interception is checked against the config's own device, not a separately passed one;
        // when it fires the call logs and returns null before buildDeviceInfo runs, so nothing is
        // built.
        if (shouldIntercept(iotControllerConfig.device, currentDeviceInfoCopy)) {
            LogUtil.saveDebug("iotControllerConfig2DeviceInfo intercept ${iotControllerConfig.device.toStringNameMac()}, return null ")
            return null
        }
        return buildDeviceInfo(iotControllerConfig, currentDeviceInfoCopy)
    }

    override fun iotFunction2DeviceInfo(
        receiverDevice: Device,
        iotFunction: IotFunction,
        currentDeviceInfoCopy: DeviceInfo?
    ): DeviceInfo? {
        // Same interception rule as the config path but without a log line; in the remote
        // controller a null here ends the sync and leaves the stored info as it was.
        if (shouldIntercept(receiverDevice, currentDeviceInfoCopy)) {
            return null
        }
        return updateDeviceInfo(receiverDevice, iotFunction, currentDeviceInfoCopy)
    }

    override fun controlShortcut(device: Device, shortcutParams: ShortcutParams) {
        LogUtil.saveVerbose("controlHeadset device = ${device.toStringNameMac()} , shortcutParams = $shortcutParams ")
        // The cache and the fallback query are both keyed by
        // shortcutParams.macAddress. Only a non-empty query result is cached, so an empty result
        // is queried again on the next call.
        var cacheShortCutList = getCachedShortcutList(shortcutParams.macAddress)
        if (cacheShortCutList.isNullOrEmpty()) {
            LogUtil.saveDebug("controlHeadset cacheShortCutList null , try query !!! ")
            cacheShortCutList = DeviceInfoManager.getDeviceByMac(shortcutParams.macAddress)?.shortcuts
            if (!cacheShortCutList.isNullOrEmpty()) {
                cacheShortcutList(shortcutParams.macAddress, cacheShortCutList)
            }
        } else {
            LogUtil.saveVerbose("controlHeadset use cacheShortCutList ")
        }
        // An empty but non-null list passes this check; the loop below then finds nothing and the
        // call ends without sending.
        if (cacheShortCutList == null) {
            LogUtil.saveDebug("controlHeadset ShortCutList null return !!!  ")
            return
        }

        // Only the first entry whose shortcutId matches is sent, and its index in the list becomes
        // the position; a match at the third entry sends position 2. Without any match nothing is
        // sent.
        cacheShortCutList.forEachIndexed { index, shortcutMenu ->
            if (shortcutMenu.shortcutId == shortcutParams.shortcutId) {
                sendShortcutFunction(shortcutMenu, device, index)
                return
            }
        }
    }

    private fun sendShortcutFunction(
        shortcutMenu: ShortcutMenu,
        device: Device,
        position: Int
    ) {
        // A null from toFeatureListFunction ends the call silently, so only the earlier log
        // records the request.
        val iotFeatureListFunction =
            toFeatureListFunction(shortcutMenu.shortcutId, position) ?: return
        LogUtil.saveVerbose(
            "controlHeadset set function ${GsonUtil.toJson(shortcutMenu)} , iotFeatureListFunction = " +
                    "${GsonUtil.toJson(iotFeatureListFunction)} , receiverDevice = ${device.toStringNameMac()}"
        )
        // MyDeviceManager.getDevice() is passed as the first device and the target device second,
        // together with the built function.
        IotControllerHelper.sendControlCommand(
            MyDeviceManager.getDevice(),
            device,
            iotFeatureListFunction
        )
    }

}
