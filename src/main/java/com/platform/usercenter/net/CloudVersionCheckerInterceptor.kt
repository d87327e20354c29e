/*
 * OkHttp interceptor that tags each request with a header listing product:version pairs from
 * versionChecker. It then reads the same header on the response and calls action for every product
 * whose reported version is higher than the one sent. Requests to the configuration endpoint are
 * forwarded untouched, and their responses are not checked.
 */
package com.platform.usercenter.net

import com.platform.usercenter.tools.log.UCLogUtil
import okhttp3.Interceptor
import okhttp3.Response

class CloudVersionCheckerInterceptor(
        private val versionChecker: () -> Map<String, String>,
        private val action: (productId: String, version: Int) -> Unit = { _, _ -> }
): Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            // Example: {a=3, b=1} yields the header value "a:3,b:1"; an empty map yields an empty
            // value.
            val versionMap = versionChecker()
            val combinedValue = versionMap.map {
                "${it.key}:${it.value}"
            }.joinToString(",")

            val newRequest = chain.request().newBuilder()
                    .header(CLOUD_CONFIG_VER, combinedValue)
                    .build()

            val newReqPath = newRequest.url.encodedPath
            // Matched on the new request's path, which equals the original's since only a header
            // changed.
            if (isConfigApi(newReqPath)) {
                // 更新配置接口，直接使用原请求
                return chain.proceed(chain.request())
            }

            // 返回数据中header云控版本
            val response = chain.proceed(newRequest)
            response.header(CLOUD_CONFIG_VER)?.let { value ->
                value.split(",").forEach { item ->
                    val updateItem = item.split(":")
                    // Items without a colon are skipped; anything after a second colon is ignored.
                    if (updateItem.size >= 2) {
                        updateItem.first().apply {
                            // Example: with a:3 sent, a response value "a:5,b:x" calls action(a,
                            // 5) only. b's unparsable version becomes 0, and a missing or
                            // unparsable local version also counts as 0.
                            val newVersion = updateItem[1].toIntOrNull() ?: 0
                            if(newVersion > (versionMap[this]?.toIntOrNull() ?: 0)){
                                this.let { productId ->
                                    action(productId, newVersion)
                                }
                            }
                        }
                    }
                }
            }
            return response
        } catch (e: Exception) {
            UCLogUtil.e("CloudVersionCheckerInterceptor", e.message)
            // On an Exception the original request is proceeded and its response returned.
            chain.proceed(chain.request())
        }
    }

    /**
     * 是否是云控更新接口
     */
    private fun isConfigApi(urlPath: String): Boolean {
        // Substring match, so any path containing this segment counts, including longer paths.
        if (urlPath.contains("api/config/system-configurations")) {
            return true
        }
        return false
    }

    companion object{
        const val CLOUD_CONFIG_VER = ""
    }
}
