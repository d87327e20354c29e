/*
 * Exposes WebCacheConfig's string settings as the types the cloud config builder takes, converting
 * each stored name with valueOf on every read rather than once at construction.
 */
package com.heytap.webview.extension.cache

import com.oplus.common.LogLevel
import com.oplus.nearx.cloudconfig.Env
import com.oplus.nearx.cloudconfig.api.AreaCode

class WebConfigToCloud(private val mWebCacheConfig: WebCacheConfig) {

    val areaCode: AreaCode
        get() = AreaCode.valueOf(mWebCacheConfig.areaCode)

    val productId: String
        get() = mWebCacheConfig.productId

    val env: Env
        get() = Env.valueOf(mWebCacheConfig.env)

    fun getlogLevel(): LogLevel = LogLevel.valueOf(mWebCacheConfig.getlogLevel())
}
