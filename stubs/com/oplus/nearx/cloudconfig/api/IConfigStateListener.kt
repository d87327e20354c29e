// Stand-in for the cloud config SDK's api package (absent from the tree): only the members its callers use.
package com.oplus.nearx.cloudconfig.api

import com.oplus.nearx.cloudconfig.bean.ConfigData

/** The life of each config: listed, copied from assets, cached, checked, loading, updated or failed. */
interface IConfigStateListener {
    fun onConfigBuild(configIdList: List<String>)

    fun onHardcodedConfigsCopied(configList: List<ConfigData>)

    fun onConfigCached(configList: List<ConfigData>)

    fun onConfigVersionChecking(configId: String)

    fun onConfigLoading(code: Int, configId: String, value: Int)

    fun onConfigUpdated(code: Int, configId: String, value: Int, path: String)

    fun onConfigLoadFailed(code: Int, configId: String, value: Int, e: Throwable?)
}
