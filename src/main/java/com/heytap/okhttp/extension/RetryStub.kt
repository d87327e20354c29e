/*
 * Static helpers for an OkHttp retry and redirect flow decide whether to retry, which routes to
 * try and when to drop pooled connections. shouldRetry keeps a per-request attempt counter and
 * caps it at the larger of the host's IP-degrade count and its per-host retry count. On a 399
 * response, buildRetryRequest copies one random IP from the TAP-RETRY-IP response header into a
 * new request. selectRetryRoutes can then read that header and point direct routes at the IP,
 * throwing on a second pass when http399Retry is present. The flag helpers let RequestAttachInfo
 * override the client's redirect and retry settings, and fall back to the client when the value is
 * NONE.
 */
package com.heytap.okhttp.extension

import com.heytap.common.bean.RequestAttachInfo
import com.heytap.common.iinterface.HttpDns
import com.heytap.common.util.MathUtils
import com.heytap.common.util.intOrDefault
import com.heytap.common.util.isIpAddress
import com.heytap.common.util.isIpAddressIgnoringSpaces
import com.heytap.common.util.matchesIpAddress
import com.heytap.common.util.parseIpv4
import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.okhttp.extension.retry.RetryLogic
import com.heytap.okhttp.extension.util.RequestExtFunc
import com.heytap.okhttp.extension.util.requestAttachInfo
import java.io.IOException
import java.io.InterruptedIOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.UnknownHostException
import kotlin.math.max
import okhttp3.Address
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import okhttp3.internal.connection.RouteException
import okhttp3.internal.connection.RouteSelector
import okhttp3.internal.connection.StreamAllocation

class RetryStub {
    companion object {
        /**
         * Only an exception whose message contains "connect", or an UnknownHostException,
         * qualifies; anything else returns false and leaves the counter unchanged.
         */
        @JvmStatic fun shouldRetry(center: HeyCenter?, chain: Interceptor.Chain, exception: IOException): Boolean {
            if (exception.message?.contains("connect") == true || exception is UnknownHostException) {
                val logger = center?.logger
                val request: Request = chain.request()
                val retryCount = RequestExtFunc.getRetryCount(request)
                val host: String = request.url.host()
                val httpDns = center?.getService(HttpDns::class.java)
                val ipDegradeCount = httpDns?.getIpDegradeCount(host)
                val retryCountByHost: Int? = center?.getService(RetryLogic::class.java)?.getRetryCount(host)
                // Example: a degrade count of 2 and a host retry count of 3 give a cap of 3. If
                // only one service answers, its value is the cap, and with neither the cap is 0,
                // so no retry is granted.
                val maxCount = if (ipDegradeCount != null && retryCountByHost != null) {
                    max(ipDegradeCount, retryCountByHost)
                } else {
                    ipDegradeCount ?: retryCountByHost ?: 0
                }

                // retryCount counts attempts already made, so with a cap of 2 the failure seen at
                // count 2 ends retrying.
                if (retryCount >= maxCount) {
                    return false
                }
                val newRetryCount = retryCount + 1
                RequestExtFunc.setRetryCount(request, newRetryCount)
                logger?.d("RetryStub Custom", "enterRetry start ,number $newRetryCount of retry times , url is ${request.url}")
                RequestExtFunc.clearRetryState(request)
                return true
            }
            return false
        }

        /**
         * A per-request TRUE or FALSE wins; a missing attach info or NONE defers to the client's
         * followRedirects setting.
         */
        @JvmStatic
        fun isFollowRedirects(
                request: Request,
                client: OkHttpClient
        ):Boolean {
            val requestAttachInfo = request.tag(RequestAttachInfo::class.java)
            return if (requestAttachInfo != null && requestAttachInfo.followRedirects != com.heytap.common.bean.BoolConfig.NONE) {
                requestAttachInfo.followRedirects == com.heytap.common.bean.BoolConfig.TRUE
            } else client.followRedirects()
        }

        /**
         * Resolves like isFollowRedirects but reads followRedirectsAlt, and its fallback is still
         * the client's followRedirects.
         */
        @JvmStatic
        fun isFollowRedirectsAlt(
                request: Request,
                client: OkHttpClient
        ):Boolean {
            val requestAttachInfo = request.tag(RequestAttachInfo::class.java)
            return if (requestAttachInfo != null && requestAttachInfo.followRedirectsAlt != com.heytap.common.bean.BoolConfig.NONE) {
                requestAttachInfo.followRedirectsAlt == com.heytap.common.bean.BoolConfig.TRUE
            } else client.followRedirects()
        }

        /**
         * Applies the same override rule to retryOnConnectionFailure, reading the attach info
         * through the requestAttachInfo extension.
         */
        @JvmStatic
        fun isRetryOnConnectionFailure(request: Request,
                                       client: OkHttpClient):Boolean {
            val config: com.heytap.common.bean.BoolConfig? = request.requestAttachInfo()?.retryOnConnectionFailure
            if (config != null && config != com.heytap.common.bean.BoolConfig.NONE) {
                return config == com.heytap.common.bean.BoolConfig.TRUE
            }
            return client.retryOnConnectionFailure()
        }

        /**
         * Returns a replacement selection only when the attach info's retryCode is 399 and
         * TAP-RETRY-IP yields a valid IP; otherwise it returns null and the caller keeps its own
         * selection.
         */
        fun selectRetryRoutes(request: Request, routeSelection: RouteSelector.Selection?,
                              route: Route?): RouteSelector.Selection? {
            val requestInfo = request.tag(RequestAttachInfo::class.java)

            when (requestInfo?.retryCode) {
                399 -> {
                    val fixedIp = request.header("TAP-RETRY-IP")
                    val requestAttachInfo = request.tag(RequestAttachInfo::class.java)
                    val retryOnce = requestAttachInfo?.http399Retry
                    // http399Retry works as a one-shot flag: the first pass sets retryTimes to 1,
                    // and any later pass for the same request aborts with InterruptedIOException.
                    if (retryOnce!= null && retryOnce.retryTimes > 0) {
                        throw InterruptedIOException("399 cant't retry more than once")
                    }
                    retryOnce?.retryTimes = 1
                    var newRoutes: List<Route>? = null
                    if (fixedIp != null) {
                        // Only the first comma-separated entry is used, so a header listing two
                        // IPs picks the first one.
                        val pickIp = fixedIp.split(",".toRegex()).firstOrNull()
                        if (pickIp != null && pickIp.isIpAddress()) {
                            // Every route of the current selection is rerouted; with no selection,
                            // the single current route is used instead.
                            newRoutes = routeSelection?.all?.map { rerouteToIp(it, pickIp) }
                                ?: route?.let { listOf(rerouteToIp(it, pickIp)) }
                        }
                    }
                    if (!newRoutes.isNullOrEmpty()) {
                        return RouteSelector.Selection(newRoutes)
                    }
                }
            }
            return null
        }

        // Only direct routes are pointed at the given IP; proxied routes are returned unchanged.
        private fun rerouteToIp(originalRoute: Route, fixedIp: String): Route {
            val originalAddress = originalRoute.address()
            val hostName: String = originalAddress.url().host()
            val proxy = originalRoute.proxy()
            val socketAddress = originalRoute.socketAddress()
            if (proxy.type() == Proxy.Type.DIRECT) {
               // For a dotted address, the bytes are wrapped with the original host name attached;
               // other IP forms go through getByName, which does no DNS lookup for a literal IP.
               val address = when {
                    fixedIp.isIpAddressIgnoringSpaces -> {
                        InetAddress.getByAddress(hostName, fixedIp.parseIpv4())
                    }
                    fixedIp.matchesIpAddress -> {
                        InetAddress.getByName(fixedIp)
                    }
                    else -> null
                }

                // The port comes from the original socket address, so only the host part changes.
                val newSocketAddress = InetSocketAddress(address, socketAddress.port)
                return Route(originalAddress, proxy, newSocketAddress)
            }
            return originalRoute
        }


        /**
         * Splits on commas, keeps non-blank entries that pass isIpAddress, and returns one chosen
         * by MathUtils.randomIndex. A null or empty header, or one with no valid entry, gives
         * null.
         */
        private fun pickRandomIp(ipsHeader: String?): String? {
            if (ipsHeader.isNullOrEmpty()) return null
            val ips = ipsHeader.split(",").filter { it.isIpAddress() && it.trim().isNotEmpty() }
            if (ips.isEmpty()) return null
            val index = MathUtils.randomIndex(ips.size)
            return ips[index]
        }

        /**
         * Any status of 500 or above asks the client's connection pool to evict connections for
         * this address.
         */
        @JvmStatic fun evictOnServerError(response: Response?, okHttpClient: OkHttpClient, address: Address?) {
            if (response != null && response.code >= 500 && address != null) {
                okHttpClient.connectionPool().evict(address)
            }
        }

        /**
         * Both RouteException and IOException trigger eviction; nothing happens without a stream
         * allocation or its address.
         */
        @JvmStatic fun evictOnFailure(exception: Exception, okHttpClient: OkHttpClient, streamAllocation: StreamAllocation?) {
            if (exception is RouteException || exception is IOException) {
                streamAllocation?.address?.apply {
                    okHttpClient.connectionPool().evict(this)
                }
            }
        }

        /**
         * Returns the request to replay for status 389 or 399, and null for every other code.
         */
        @JvmStatic fun buildRetryRequest(center: HeyCenter?, streamAllocation: StreamAllocation?, route: Route?, userResponse: Response): Request? {
            var request: Request? = null
            val logger = center?.logger
            val userRequest = userResponse.request()
            val httpDns = center?.getService(HttpDns::class.java)
            when (val code = userResponse.code()) {
                389 -> {
                    // HttpDns is told about the 389 for this host before the replay decision, even
                    // when no replay follows.
                    httpDns?.apply { this.handleRetry389(userRequest.url().host()) }
                    val requestAttachInfo = userRequest.tag(RequestAttachInfo::class.java)
                    val retryOnce = requestAttachInfo?.http389Retry

                    // http389Retry allows a single replay: a retryTimes above 0 only logs and
                    // leaves request null.
                    if (retryOnce != null && intOrDefault(retryOnce.retryTimes).compareTo(0) > 0) {
                        // 重试一次就够了
                        logger?.e("RetryStub", "389 retry just only once")
                    } else {
                        retryOnce?.retryTimes = 1
                        // noNewStreams stops the current connection from taking more exchanges, so
                        // the unchanged request is replayed on another connection.
                        streamAllocation?.noNewStreams()
                        logger?.d("RetryStub", "$code code clear the connection")
                        request = userRequest
                    }
                }
                399 -> {
                    val connectIp = pickRandomIp(userResponse.header("TAP-RETRY-IP"))
                    val newRequest = userRequest.newBuilder()
                    // Last-Ip records the address just used, and TAP-RETRY-IP carries the chosen
                    // IP for selectRetryRoutes. Both are set only when a valid IP was picked.
                    if (!connectIp.isNullOrEmpty()) { //仅重试多个IP不为空的值时有效
                        route?.socketAddress()?.address?.hostAddress?.also {
                            newRequest.header("Last-Ip", it)
                        }
                        newRequest.header("TAP-RETRY-IP", connectIp)
                    }
                    // MAX-RETRY is added on every 399 replay, even when no IP was found.
                    newRequest.header("MAX-RETRY", "TRUE")
                    request = newRequest.build()
                    streamAllocation?.noNewStreams()
                    logger?.d("RetryStub", "$code code clear the connection")
                }
            }
            return request
        }
    }
}
