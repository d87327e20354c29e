package com.heytap.webview.extension.cache

/**
 * The web cache's cloud config settings as WebConfigToCloud reads them: the product id and the
 * names of its area, environment and log level (AreaCode, Env and LogLevel constants).
 */
class WebCacheConfig(
    val productId: String,
    val areaCode: String,
    val env: String,
    private val logLevel: String
) {
    fun getlogLevel(): String = logLevel
}
