/*
 * Decides whether the current device appears in a test-device list and, if it does, restarts the
 * app's remote configuration in test mode. The JSON is parsed into DeviceInfo entries, and each
 * entry is checked against the local imei, duid, ouid and custom client id; the first hit ends the
 * search. On a hit, the remote config is reset, the global test-device flag is set, and only then
 * is the config re-initialised with true.
 */
package com.oplus.nearx.track.internal.remoteconfig

import com.oplus.nearx.track.StdId
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper
import com.oplus.nearx.track.internal.utils.logger

object CheckTestDeviceUtils {
    private val TAG = "CheckTestDeviceUtils"

    /**
     * The defaults are read from the global config and TrackApi each time the function is called
     * without them.
     */
    fun isTestDevice(
        appId: Long,
        jsonData: String,
        stdId: StdId? = GlobalConfigHelper.getConfig().stdId,
        customUid: String = TrackApi.getInstance(appId).customClientId,
        imei: String = TrackApi.getInstance(appId).imei
    ): Boolean {
        logger.debug(TAG, "appId[$appId] jsonData = $jsonData")
        // A blank payload returns false before any parsing and leaves the remote config untouched.
        if (jsonData.isBlank()) {
            return false
        }
        logger.debug(TAG, "appId[$appId] customClientId=[$customUid]")
        // A null stdId or null id becomes an empty string. Each match below also needs a non-empty
        // entry field, so an empty local id can never match.
        var ouid = ""
        if (stdId != null && stdId.ouid != null) {
            ouid = stdId.ouid
        }
        var duid = ""
        if (stdId != null && stdId.duid != null) {
            duid = stdId.duid
        }


        var result = false
        val deviceInfoList = DeviceInfo.parse(jsonData)
        logger.debug(TAG, "deviceInfoList:$deviceInfoList")
        out@ for (deviceInfo in deviceInfoList) {
            when {
                // Fields are checked in this priority order: imei, duid, ouid, then
                // customClientId. An entry with all fields empty never matches.
                deviceInfo.imei.isNotEmpty() && deviceInfo.imei == imei -> {
                    logger.debug(TAG, "appId[$appId] imei match = true")
                    result = true
                    break@out
                }

                deviceInfo.duid.isNotEmpty() && deviceInfo.duid == duid -> {
                    logger.debug(TAG, "appId[$appId] duid match = true")
                    result = true
                    break@out
                }

                deviceInfo.ouid.isNotEmpty() && deviceInfo.ouid == ouid -> {
                    logger.debug(TAG, "appId[$appId] ouid match = true")
                    result = true
                    break@out
                }

                deviceInfo.customClientId.isNotEmpty() && deviceInfo.customClientId == customUid -> {
                    logger.debug(TAG, "appId[$appId] customClientId match = true")
                    result = true
                    break@out
                }
            }
        }
        logger.debug(TAG, "appId[$appId] isTestDevice $result")
        if (result) {
            // The order matters: reset clears the current state before setTestDevice(true), so
            // that init(true) rebuilds under the test flag.
            val config = TrackApi.getInstance(appId).remoteConfig
            config.reset()
            RemoteGlobalConfigManager.setTestDevice(true)
            config.init(true)
        }
        return result
    }
}
