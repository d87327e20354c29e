/*
 * OkHttp interceptor that exchanges config versions with the gateway through the TAP-APP-CONF-VER
 * header. Before each request, it asks every registered app's remote config manager for its
 * product versions and sends them as a comma-separated "productId:version" list. After the
 * response, if the gateway returns the same header, each listed product version is pushed to every
 * registered app's manager. The request goes out first and the update is applied only after the
 * response arrives, so the header sent always reflects versions from before this call.
 */
package com.oplus.nearx.track.internal.remoteconfig.cloudconfig

import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.content.ContextManager
import com.oplus.nearx.track.internal.utils.logger
import okhttp3.Interceptor
import okhttp3.Response

class CloudCtrlUpdateInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val ver =
            buildAppConfVersion()
        // header() replaces any existing value of this header rather than adding a second one.
        val request = chain.request().newBuilder().header(HEADER_APP_CONF_VERSION_KEY, ver).build()
        val chainResponse = chain.proceed(request)
        // With no header in the response, no update is applied.
        val gatewayUpdateInfo = chainResponse.header(HEADER_APP_CONF_VERSION_KEY)
        gatewayUpdateInfo?.apply {
            handleGatewayUpdate(gatewayUpdateInfo)
        }
        return chainResponse
    }

    private fun buildAppConfVersion(): String {
        // Keyed by product id, so if two apps report the same product, the app visited later
        // overwrites the earlier version.
        val productList = mutableMapOf<String, String>()
        // If getAppIds() returns null or no versions are reported, the header is sent with an
        // empty value.
        ContextManager.getAppIds()?.forEach { appId ->
            TrackApi.getInstance(appId).getRemoteConfigManager().getProductVersions().forEach { productVersion ->
                logger.debug(
                    "CloudCtrlUpdateInterceptor",
                    "appId=[$appId] productVersion=${productVersion}"
                )
                productList[productVersion.first] = productVersion.second.toString()
            }
        }
        // For example, {p1→3, p2→5} becomes "p1:3,p2:5".
        return productList.map { entry -> "${entry.key}:${entry.value}" }.joinToString(",")
    }

    /**
     * 处理网关响应下的配置更新结果
     *
     * @param result String 形如: product1:1,product2:2,product3:3
     */
    internal fun handleGatewayUpdate(result: String) {
        logger.debug("GatewayUpdate", "gateway exists update, result=[$result]")
        // For "p1:3,p2:x,p3", p1 gets version 3 and p2 gets 0 because its version is not an int.
        // p3 is skipped because it has no colon. Fields after the second are ignored, so "p:1:2"
        // gives version 1.
        result.split(",").forEach {
            val productIdAndVersion = it.split(":")

            if (productIdAndVersion.size < 2) {
                return@forEach
            }
            val productId = productIdAndVersion.first()
            val version = productIdAndVersion[1].toIntOrNull()?:0
            // Each product is pushed to every app, whichever app reported it. The try wraps one
            // product at a time, so a throw stops the remaining apps for that product but not the
            // following products.
            try {
                ContextManager.getAppIds()?.forEach { appId ->
                    TrackApi.getInstance(appId).getRemoteConfigManager().apply {
                        logger.debug("CloudCtrlUpdateInterceptor", "appId=[$appId] notifyUpdate productId=${productId} ${" version=${version}"}")
                        updateProductVersion(productId, version)
                    }
                }
            } catch (t: Throwable) {
                logger.error("CloudCtrlUpdateInterceptor", "Throwable error=[$t]")
            }

        }
    }

    companion object {
        /**
         * Used both on the outgoing request and when reading the response.
         */
        internal const val HEADER_APP_CONF_VERSION_KEY = "TAP-APP-CONF-VER"
    }
}
