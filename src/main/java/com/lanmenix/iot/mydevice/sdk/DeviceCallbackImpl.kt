/*
 * Receives the OS device panel's callbacks. The link's lifecycle, its state, its events and the
 * outcome of card updates and removals are only written to the my-device log folder. handleEvent
 * gives back no bundle. Each operation request is logged and answered at once with
 * RESULT_UNSUPPORTED, with the operation id as the content.
 */
package com.lanmenix.iot.mydevice.sdk

import android.os.Bundle
import com.heytap.deviceinfo.MyDevicesInterface
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.oplus.mydevices.sdk.IDeviceCallback
import com.oplus.mydevices.sdk.IResult

/**
 * The app's side of the OS panel link: logs the link's life, and answers operation requests as
 * unsupported (shortcut clicks arrive through ShortcutsProvider instead).
 */
class DeviceCallbackImpl : IDeviceCallback {

    override fun onServiceBound(service: MyDevicesInterface) {
        LogUtil.debugAndSave("MyDevices service bound", LogPath.myDeviceDir)
    }

    override fun onReady() {
        LogUtil.debugAndSave("MyDevices ready", LogPath.myDeviceDir)
    }

    override fun onDisconnected() {
        LogUtil.debugAndSave("MyDevices disconnected", LogPath.myDeviceDir)
    }

    override fun onReset() {
        LogUtil.debugAndSave("MyDevices reset", LogPath.myDeviceDir)
    }

    override fun onStateChanged(state: Int) {
        LogUtil.debugAndSave("MyDevices state $state", LogPath.myDeviceDir)
    }

    /**
     * Returns null for every event, so no reply data goes back to the panel.
     */
    override fun handleEvent(event: Int, extra: Bundle): Bundle? {
        LogUtil.debugAndSave("MyDevices event $event", LogPath.myDeviceDir)
        return null
    }

    /**
     * Results of updates and removals are only logged; nothing here reacts to a failed result.
     */
    override fun updateDeviceResult(deviceId: String, result: IResult) {
        LogUtil.debugAndSave("MyDevices update result $deviceId", LogPath.myDeviceDir)
    }

    override fun removeDeviceResult(deviceId: String, result: IResult) {
        LogUtil.debugAndSave("MyDevices remove result $deviceId", LogPath.myDeviceDir)
    }

    override fun requestDeviceOperation(deviceId: String, operationId: String, result: IResult) {
        LogUtil.debugAndSave("MyDevices operation $operationId on $deviceId: unsupported", LogPath.myDeviceDir)
        // Answers each request at once with code 1 and the operation id.
        result.onResult(RESULT_UNSUPPORTED, operationId)
    }

    companion object {
        /**
         * The code sent back for every operation request.
         */
        const val RESULT_UNSUPPORTED = 1
    }
}
