/*
 * Sends each DNS request through the white-list logic and then passes it down the chain. A host
 * with a force-local-DNS preference is flagged for local resolution. Any other host gets the
 * white-list lookup result written onto the request. The request always reaches chain.proceed, so
 * this interceptor only marks the request and never stops it.
 */
package com.heytap.httpdns.whilteList

import com.heytap.common.Logger
import com.heytap.common.bean.DnsResponse
import com.heytap.common.interceptor.ICommonInterceptor
import com.heytap.common.interceptor.IDnsInterceptor
import com.heytap.httpdns.env.DnsRequestConstant

class DomainWhiteInterceptor constructor(
    private val whiteDnsLogic: DomainWhiteLogic,
    private val logger: Logger?
) : IDnsInterceptor {

    companion object {
        private const val TAG = "DomainWhiteInterceptor"
    }

    override fun intercept(chain: ICommonInterceptor.Chain): DnsResponse {
        val request = chain.request()
        val host = request.target().host()
        // Force-local takes priority, so for these hosts the white-list lookup, and any network
        // fetch it could start, is skipped.
        if (whiteDnsLogic.isForceLocalDns(host)) {
            request.putBoolean(DnsRequestConstant.forceLocalCode,true)
            logger?.info(TAG,"force local dns :$host")
        }else{
            val isInWhiteList = whiteDnsLogic.isHostWhiteListed(host)
            request.putBoolean(DnsRequestConstant.hostNotInWhiteListCode,isInWhiteList)
            if (!isInWhiteList) {
                logger?.info(TAG, ":$host not in white list")
            }
        }
        return chain.proceed(request)
    }

}
