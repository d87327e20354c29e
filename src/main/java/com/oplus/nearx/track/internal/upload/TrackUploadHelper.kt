/*
 * Maps a data type to an upload domain, read either from an injected remote config or from the
 * global config; any data type other than BIZ or TECH yields an empty string.
 */
package com.oplus.nearx.track.internal.upload

import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.remoteconfig.IRemoteConfig
import com.oplus.nearx.track.internal.remoteconfig.RemoteGlobalConfigManager

object TrackUploadHelper {

    fun resolveRemoteConfig(dataType: Int, remoteConfigManager: IRemoteConfig): String {
        return when (dataType) {
            DataType.BIZ.value() -> remoteConfigManager.bizDomain
            DataType.TECH.value() -> remoteConfigManager.techDomain
            else -> ""
        }
    }

    /**
     * Same mapping as resolveRemoteConfig, but it reads the shared RemoteGlobalConfigManager
     * instead of a passed-in config.
     */
    fun getGlobalConfig(dataType: Int): String {
        return when (dataType) {
            DataType.BIZ.value() -> RemoteGlobalConfigManager.getBizDomain()
            DataType.TECH.value() -> RemoteGlobalConfigManager.getTechDomain()
            else -> ""
        }
    }
}
