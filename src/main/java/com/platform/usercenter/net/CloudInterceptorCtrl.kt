/*
 * Wires CloudVersionCheckerInterceptor to the config center. Outgoing requests carry the locally
 * stored cloud-config version. When the interceptor reports a newer version for this product, the
 * version is stored and all configs are refreshed.
 */
package com.platform.usercenter.net

import com.platform.usercenter.configcenter.UcConfigManager
import com.platform.usercenter.tools.log.UCLogUtil

class CloudInterceptorCtrl {
    private var mProductId = ""

    fun interceptorCtrl(): CloudVersionCheckerInterceptor = CloudVersionCheckerInterceptor(
        // 云控版本
        {
            // Yields an empty map, and so an empty header value, when the wrapper, controller or
            // pair is null or the pair's key is null.
            val map = mutableMapOf<String, String>()
            val pair = UcConfigManager.getInstance().cloudConfigCtrlWrapper?.cloudConfigCtrl?.a()
            if (pair != null) {
                pair.first?.let {
                    map[it] = pair.second.toString()
                }
            }
            out(("push config request header: $map"))
            map
        },

        // 云控版本,请求接口后，返回数据
        action@{ productId, version ->
            // 只处理本产品的配置
            if(productId == mProductId){
                // Reached only when the interceptor found the reported version higher than the one
                // it sent.
                UcConfigManager.getInstance().cloudConfigCtrlWrapper.cloudConfigCtrl.a(version)
                UcConfigManager.getInstance().updateAllConfig()
            }
        }
    )

    private fun out(msg: String) {
        UCLogUtil.d("ConfigCenter",msg)
    }
}
