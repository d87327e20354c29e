/*
 * Keeps a singleton entry point that stores device records through a DeviceRepository and tells
 * the remote service about each change. The repository is built once in init from the provider
 * authority found for the SDK context. addDevice, updateDevice and removeDevice write to the
 * repository first, then queue a notification on one background thread. That task puts the device
 * id in a Bundle and sends it with an event type code through DeviceSdk.binder's service. If init
 * finds no provider info, no authority or no context, repository stays null: reads give null or an
 * empty list and writes do nothing, but notifications are still queued.
 */
package com.oplus.mydevices.sdk

import android.content.Context
import android.os.Bundle
import com.oplus.mydevices.sdk.device.ConnectState
import com.oplus.mydevices.sdk.device.DeviceInfo
import com.oplus.mydevices.sdk.utils.LogUtils
import com.oplus.mydevices.sdk.utils.UriPermissionUtils
import com.oplus.mydevices.sdk.utils.isFileProviderUri
import com.oplus.mydevices.sdk.utils.toUri
import java.util.concurrent.Executors

/**
 * 设备数据管理类
 */
object DeviceInfoManager {

    private const val TAG = "DeviceInfoManager"
    /**
     * Set only in init; it stays null when setup fails, so every use goes through a safe call.
     */
    private var repository: DeviceRepository? = null
    /**
     * Resolved on first read of the context getter, which the init block performs.
     */
    private val contextLazy = lazy { DeviceSdk.getContext() }
    /**
     * One worker thread, so remote notifications leave one at a time in the order they were
     * queued, off the caller's thread.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Runs when the object is first accessed, so DeviceSdk must already supply a context by then;
     * nothing here rebuilds the repository later.
     */
    init {
        val providerInfo = Utils.getProviderInfo(context)
        val authority = providerInfo?.authority

        if (providerInfo != null && !authority.isNullOrBlank() && context != null) {
            repository = DeviceRepository(context!!, authority)
            LogUtils.info(TAG, "init device info manager success.")
        } else {
            LogUtils.warn(TAG, "get device repository error! ${providerInfo?.authority}, ${context == null}")
        }
    }

    /**
     * Works as an upsert: an id that is already stored is sent to updateDevice, so the added event
     * fires only for new ids.
     */
    fun addDevice(deviceInfo: DeviceInfo) {
        if (repository?.getDeviceById(deviceInfo.deviceId) != null) {
            updateDevice(deviceInfo)
            return
        }
        LogUtils.debug(TAG, "add device: $deviceInfo")
        repository?.addDevice(deviceInfo)
        notifyCardAdded(deviceInfo.deviceId)
    }

    fun updateDevice(deviceInfo: DeviceInfo) {
        // The stored record is read before the write so its connect state can be compared
        // afterwards; an unknown id falls back to addDevice.
        val oldDevice = repository?.getDeviceById(deviceInfo.deviceId) ?: run {
            addDevice(deviceInfo)
            return
        }

        LogUtils.debug(TAG, "update device: $deviceInfo")

        repository?.updateDevice(deviceInfo)

        notifyCardUpdated(deviceInfo.deviceId)

        // compare the stored state from before the update with the new one
        if (oldDevice.connection?.connectState != deviceInfo.connection?.connectState) {
            // Example: old state CONNECTED and new connection null differ, so DISCONNECTED is
            // sent; null on both sides compares equal and sends nothing.
            notifyCardConnectionChanged(
                deviceInfo.deviceId,
                deviceInfo.connection?.connectState ?: ConnectState.DISCONNECTED
            )
        }
    }

    fun removeDevice(deviceInfo: DeviceInfo) {

        LogUtils.debug(TAG, "remove device: $deviceInfo")

        // The icon's file-provider URI permission is revoked before the record is deleted.
        if (deviceInfo.iconUrl.isFileProviderUri()) {
            UriPermissionUtils.revokeUriPermission(context, deviceInfo.iconUrl.toUri())
        }

        repository?.removeDevice(deviceInfo)

        // The removal event takes a list, but here it always holds exactly one id.
        notifyCardRemoved(listOf(deviceInfo.deviceId))

    }

    fun getDevices(): List<DeviceInfo> {
        // Gives an empty list rather than null when there is no repository.
        return repository?.getDevices() ?: listOf()
    }

    fun getDeviceById(deviceId: String): DeviceInfo? {
        return repository?.getDeviceById(deviceId)
    }

    @Deprecated(
        message = "this function is deprecated!",
        level = DeprecationLevel.WARNING, replaceWith = ReplaceWith("queryDeviceById(deviceId: String)")
    )
    fun getDeviceByMac(mac: String): DeviceInfo? {
        // Scans the full list and returns the first MAC match, or null when nothing matches or
        // there is no repository.
        return repository?.getDevices()?.find { it.macAddress == mac }
    }

    private fun notifyCardUpdated(deviceId: String) {
        // A blank id is only logged, and no event is queued.
        if (deviceId.isBlank()) {
            LogUtils.info(TAG, "current device id is blank.")
            return
        }
        LogUtils.info(TAG, "notifyCardUpdated. : $deviceId")
        // The Bundle is built inside the task, on the executor thread.
        executor.execute {
            val extra = Bundle().apply {
                putString("deviceId", deviceId)
            }
            callManager(196615, extra)
        }
    }

    private fun notifyCardConnectionChanged(deviceId: String, connectState: ConnectState) {
        if (deviceId.isBlank()) {
            LogUtils.info(TAG, "current device id is blank.")
            return
        }
        LogUtils.info(TAG, "notifyCardConnectionChanged.")
        executor.execute {
            val extra = Bundle().apply {
                putString("deviceId", deviceId)
                putString("deviceConnectionState", connectState.name)
            }
            callManager(196614, extra)
        }
    }


    private fun notifyCardAdded(deviceId: String) {
        if (deviceId.isBlank()) {
            LogUtils.info(TAG, "current device id is blank.")
            return
        }
        LogUtils.info(TAG, "notifyCardConnectionAdded.")
        executor.execute {
            val extra = Bundle().apply {
                putString("deviceId", deviceId)
            }
            callManager(196613, extra)
        }
    }

    private fun notifyCardRemoved(idList: List<String>) {
        if (idList.isEmpty()) {
            LogUtils.info(TAG, "current list is empty!")
            return
        }

        executor.execute {
            // Joins the ids with "|" into a single "deviceId" value, e.g. ["a","b"] becomes "a|b"
            // and ["a"] becomes "a".
            val sb = StringBuffer()
            idList.forEachIndexed { index, s ->
                sb.append(s)
                if (index != idList.size - 1) {
                    sb.append("|")
                }
            }
            val extra = Bundle().apply {
                putString("deviceId", sb.toString())
            }

            LogUtils.info(TAG, "notify card removed: ${DeviceSdk.binder.getSdkInfo()}, $idList")

            callManager(196610, extra)
        }
    }

    /**
     * Runs synchronously on the executor thread. A null service or a null result is only logged,
     * and any Exception from the call is caught and logged so it does not escape the task.
     */
    private fun callManager(type: Int, extra: Bundle) {
        LogUtils.info(TAG, "notify event call: $type")
        try {
            val result = DeviceSdk.binder.getService()?.call(type, extra) ?: run {
                LogUtils.info(TAG, "call with result null!")
                Unit
            }
            LogUtils.info(TAG, "result with: $result")
        } catch (e: Exception) {
            LogUtils.error(TAG, "remote call removed error", e)
        }
    }

    /**
     * A computed getter over contextLazy, so every read gets the same resolved value.
     */
    private val context: Context?
        get() = contextLazy.value

}
