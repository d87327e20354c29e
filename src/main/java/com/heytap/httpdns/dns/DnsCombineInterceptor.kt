/*
 * Resolves a DNS request inside an interceptor chain. Requests flagged for local resolution, or
 * matched by the whitelist check, go straight to the next interceptor. Otherwise an IP list comes
 * from the unit lookup on DnsCombineLogic or from the all-net lookup, chosen by two constructor
 * flags and a request flag. An empty or null list also falls through to chain.proceed, so
 * downstream resolvers act as the fallback. A non-empty list ends the chain here with a response
 * of type 100.
 */
package com.heytap.httpdns.dns

import com.heytap.common.Logger
import com.heytap.common.bean.DnsRequest
import com.heytap.common.bean.DnsResponse
import com.heytap.common.interceptor.ICommonInterceptor
import com.heytap.common.interceptor.IDnsInterceptor
import com.heytap.httpdns.allnetHttpDns.AllnetHttpDnsCallback
import com.heytap.httpdns.allnetHttpDns.AllnetHttpDnsLogic
import com.heytap.httpdns.env.DnsRequestConstant

/*
 * 1、过滤强制本地DNS域名 - 直接返回
 * 2、查询单元化IP - 返回
 * 3、查询全网IP - 返回
 */
class DnsCombineInterceptor(
    private val dnsCombineLogic: DnsCombineLogic,
    private val logger: Logger?,
    private val enableHttpDns: Boolean,
    private val allNetHttpDnsEnable: Boolean,
    private val extDnsCallback: AllnetHttpDnsCallback?,
    ) : IDnsInterceptor {

    companion object {
        private const val TAG = "DnsCombineInterceptor"
    }

    override fun intercept(chain: ICommonInterceptor.Chain): DnsResponse {
        val request = chain.request()
        if (request.getBoolean(DnsRequestConstant.forceLocalCode, false)
            || isInWhiteList(request, extDnsCallback, dnsCombineLogic)) {
            logger?.log(TAG, "domain force local dns")
            return chain.proceed(request)
        }

        val inWhiteList = request.getBoolean(DnsRequestConstant.hostNotInWhiteListCode, false)
        // The unit branch needs both enableHttpDns and the request flag read above. If either is
        // false, the all-net branch is tried, and if allNetHttpDnsEnable is also false the result
        // is null.
        val ipList = if (enableHttpDns && inWhiteList) {
            logger?.log(TAG, "enter domain unit and ipList")
            val (domainUnit, tempList) = dnsCombineLogic.queryUnitIpList(request.url)
            // The domain unit is stored on the request object itself, so later interceptors see it
            // even when tempList is empty and the chain proceeds.
            domainUnit?.let {
                request.put(DnsRequestConstant.domainUnitSetKey, it)
            }
            tempList
        } else if (allNetHttpDnsEnable) {
            logger?.log(TAG, "dns unit ignore,for not in white list enter all net dns")
            // The third argument is the negation of forceRefresh, so a forced refresh passes
            // false.
            AllnetHttpDnsLogic.lookupIpList(
                request.url.host,
                request.tag,
                !request.forceRefresh
            )
        } else {
            logger?.log(TAG, "dns unit ignore,for not in white list and allNetHttpDnsEnable=$allNetHttpDnsEnable inWhite=$inWhiteList")
            null
        }

        // Covers both null (no lookup branch ran) and an empty list from either lookup.
        if (ipList.isNullOrEmpty()) {
            return chain.proceed(request)
        }
        return DnsResponse.Builder(chain.request())
            .ipList(ipList.toMutableList())
            .dnsType(100)
            .build()
    }

    /**
     * Uses the supplied callback when one exists, otherwise AllnetHttpDnsLogic. Both get the same
     * app id, host, path and tag.
     */
    fun isInWhiteList(
        source: DnsRequest,
        callback: AllnetHttpDnsCallback?,
        dnsCombineLogic: DnsCombineLogic
    ): Boolean {
        return if (callback != null) {
            callback.isInWhiteList(
                dnsCombineLogic.dnsConfig.appId,
                source.url.host,
                source.url.path,
                source.tag
            )
        } else {
            AllnetHttpDnsLogic.isInWhiteList(
                dnsCombineLogic.dnsConfig.appId,
                source.url.host,
                source.url.path,
                source.tag)
        }
    }
}
