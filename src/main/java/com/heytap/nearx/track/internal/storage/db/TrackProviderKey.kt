package com.heytap.nearx.track.internal.storage.db

import com.heytap.nearx.track.internal.common.content.GlobalConfigHelper

object TrackProviderKey {

    /**
     * Both authorities are built from the host package name on first use, so
     * GlobalConfigHelper.context must be set before either URI getter runs.
     */
    private val configProviderNameLazy: Lazy<String> = lazy {
        "${GlobalConfigHelper.context.packageName}.Track.ConfigProvider"
    }

    private val dataProviderNameLazy: Lazy<String> = lazy {
        "${GlobalConfigHelper.context.packageName}.Track.DataProvider"
    }

    private val configProviderUriLazy: Lazy<String> = lazy {
        "content://${readConfigProviderName()}"
    }

    private val dataProviderUriLazy: Lazy<String> = lazy {
        "content://${readDataProviderName()}"
    }

    private fun readConfigProviderName() = configProviderNameLazy.value

    private fun readDataProviderName() = dataProviderNameLazy.value


    fun getConfigProviderUri() = configProviderUriLazy.value

    fun getDataProviderUri() = dataProviderUriLazy.value

}
