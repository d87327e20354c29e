/*
 * Decides whether a headset device is filtered out (true means intercept). A device passes only if
 * it has a Bluetooth name and MAC, is whitelisted by name or by its remote config, and has a
 * stored record for its MAC. The final answer then depends on Bluetooth state: with Bluetooth off,
 * the device is kept only when a DeviceInfo is supplied; with it on, only when the MAC is bonded.
 */
package unnamed

import android.text.TextUtils
import com.oplus.mydevices.sdk.device.DeviceInfo
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.model.rus.headset.HeadsetConfigManager
import com.lanmenix.iot.common.utils.BluetoothUtil
import com.lanmenix.iot.common.utils.HeadsetUtil

private const val TAG = "HeadsetInterceptor"

/**
 * Names are compared with exact, case-sensitive equality against the device's Bluetooth name
 * before any config lookup.
 */
private val supportedBleNames =
    arrayListOf<String>(
        HeadsetUtil.LAMBO_BLE_NAME,
        HeadsetUtil.GOLDEN_BLE_NAME,
        HeadsetUtil.BEETHOVEN_BLE_NAME,
        HeadsetUtil.KEEP_BLE_NAME,
        HeadsetUtil.AIR_3S_BLE_NAME,
        HeadsetUtil.STORM_BLE_NAME,
        HeadsetUtil.ROCK_BLE_NAME,
        HeadsetUtil.PYTHON_PLUS,
        HeadsetUtil.PYTHON_BLE_NAME,
        HeadsetUtil.CARTER_BLE_NAME
    )

/**返回 true 表示拦截该设备*/
fun shouldInterceptHeadset(device: Device, deviceInfo: DeviceInfo?): Boolean {
    if (TextUtils.isEmpty(device.bluetoothName) || TextUtils.isEmpty(device.mac)) {
        LogUtil.verbose(TAG, "interceptHeadset , param exception ,  ${device.bluetoothName} ${device.mac} is intercept !!")
        return true
    }
    /**被允许支持的设备*/
    val inWhiteList = isDeviceInWhiteList(device)
    val hasDeviceMac = DeviceDomainDataSourceHelper.getInstance().hasDeviceByMac(device.getMac())
    LogUtil.verbose(TAG, "interceptHeadset inWhiteList =$inWhiteList , " +
            " " +
            "isExist = $hasDeviceMac ")
    // Both checks must hold; failing either one intercepts.
    if (!inWhiteList || !hasDeviceMac
    ) {
        LogUtil.verbose(TAG, "interceptHeadset ${device.toStringNameMac()} is intercept")
        return true
    }

    if (!BluetoothUtil.isBluetoothEnabled()) {
        LogUtil.verbose(TAG, "interceptHeadset , bt disable , ${device
            .toStringNameMac()} intercept = ${deviceInfo == null}" +
                " ,  deviceInfo = $deviceInfo !!")
        // With Bluetooth off, a null deviceInfo returns true (intercept) and any non-null one
        // returns false.
        return deviceInfo == null
    } else {
        val bonded = BluetoothUtil.isDeviceBonded(device.mac)
        LogUtil.verbose(TAG, "interceptHeadset check bond state , ${device.bluetoothName} ${device.mac} intercept = ${!bonded} ")
        // A bonded MAC returns false, so the device is kept.
        return !bonded
    }
}

private fun isDeviceInWhiteList(device: Device): Boolean {
    var inWhiteList = supportedBleNames.contains(device.bluetoothName)
    if (!inWhiteList) {
        // This is the fallback for names not in the fixed list; if the config or its Android part
        // is null, the result stays false.
        val deviceConfig = HeadsetConfigManager.getHeadsetRusConfig(device.bluetoothName)
        if (deviceConfig != null) {
            val androidConfig = deviceConfig.androidConfig
            if (androidConfig != null) {
                inWhiteList = androidConfig.isSupportMyDevice()
            }
        }
    }
    return inWhiteList
}
