/*
 * An OkHttp interceptor that, when RequestExtFunc allows it, asks each request-header chain for
 * headers keyed by the request URL and applies them before the request goes on. An empty value
 * removes the header, TAP-APP-CONF-VER is merged with existing values and remembered in
 * appConfVer, and any other value replaces the header. After the call, each response-header chain
 * gets a lookup into the raw response, and the response is returned with the remembered appConfVer
 * attached. Failures are logged and rethrown.
 */
package com.heytap.okhttp.extension

import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.okhttp.extension.util.HeaderUtils
import com.heytap.okhttp.extension.util.RequestExtFunc
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class SpecialCallServerStub(val center: HeyCenter?) : Interceptor {
    /**
     * Shared across calls on this instance, so the last TAP-APP-CONF-VER seen, from this or an
     * earlier request, is what gets attached to responses.
     */
    private var appConfVer = ""

    private val logger by lazy { center?.logger }

    // 后置业务逻辑
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val userRequest = chain.request()

        var request = userRequest
        if (RequestExtFunc.shouldInjectHeaders(userRequest)) {
            val requestHeaders = center?.requestHeaderChains
            if (requestHeaders != null) {
                val newRequest = userRequest.newBuilder()
                requestHeaders.forEach { requestHeaderChain ->
                    val result = requestHeaderChain.addRequestHeader(userRequest.url().toString())
                    // Every chain works from the original request's URL, and header() replaces
                    // values, so a later chain overwrites an earlier one for the same key.
                    result.entries.forEach {
                        when {
                            it.value.isEmpty() -> {
                                newRequest.removeHeader(it.key)
                            }
                            it.key == "TAP-APP-CONF-VER" -> {
                                appConfVer = it.value
                                // Existing values come from the original request, not from the
                                // builder, so a value set by an earlier chain is not among them.
                                var appConfVerArr = userRequest.headers().values(it.key).toMutableList()
                                newRequest.header(
                                    it.key,
                                    HeaderUtils.mergeHeaderValue(it.value, appConfVerArr)
                                )
                            }
                            else -> {
                                newRequest.header(it.key, it.value)
                            }
                        }
                    }
                }
                request = newRequest.build()
            }
        }

        logger?.i(TAG, "request online : url:${request.url},\n ")
        logger?.i(TAG, "request online:host${request.url.host()} \n headers ${request.headers()}")
        return try {
            val originChainResponse = chain.proceed(request)
            // Response-header chains see the response before attachAppConfVer runs, through a
            // name-to-value lookup.
            center?.responseHeaderChains?.forEach { responseHeaderChain ->
                responseHeaderChain.onResponseHeader(
                    userRequest.url().toString(),
                    { headerName: String -> originChainResponse.header(headerName) }
                )
            }
            val userResponse = HeaderUtils.attachAppConfVer(originChainResponse, appConfVer)
            logger?.i(
                TAG,
                "response online : code:${userResponse.code} ,url:${userRequest.url}"
            )
            logger?.i(
                TAG,
                "response online: host:${userRequest.url.host()},headers:${userResponse.headers()}"
            )
            userResponse
        } catch (t: Throwable) {
            logger?.d(TAG, "call server failed", t)
            throw t
        }
    }

    companion object {
        private const val TAG = "SpecialCallServerStub"
    }
}
