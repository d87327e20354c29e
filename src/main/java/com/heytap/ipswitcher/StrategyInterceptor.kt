/*
 * Post-processes DNS results. It lets the rest of the chain resolve first, then asks
 * IPSwitcherImpl for the host's strategy string and reorders the IP list by address weight. It
 * keeps only the addresses that the IPStrategy filter accepts, and copies each IpInfo that it
 * keeps. The code is 100 on success and 120 when the strategy is empty, no IPs were resolved, or
 * nothing survives filtering. The original response is rebuilt with that code, the strategy and
 * the filtered list.
 */
package com.heytap.ipswitcher

import com.heytap.common.Logger
import com.heytap.common.bean.DnsResponse
import com.heytap.common.interceptor.ICommonInterceptor
import com.heytap.common.util.weightedShuffle
import com.heytap.ipswitcher.strategy.IPStrategy
import okhttp3.httpdns.IpInfo
import java.net.UnknownHostException
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Description:  动态网络解析策略
 */
internal class StrategyInterceptor(
    val ipSwitcherCenter: IPSwitcherImpl,
    private val logger: Logger?
) : ICommonInterceptor {

    private val TAG = "StrategyInterceptor"
    private val STRATEGY_MISS_MATCH_CODE = 120

    @Throws(UnknownHostException::class)
    override fun intercept(chain: ICommonInterceptor.Chain): DnsResponse {
        val request = chain.request()
        // Resolution happens before any strategy lookup, and an UnknownHostException from the
        // chain propagates unchanged.
        val originResponse = chain.proceed(request)

        val strategyStr = ipSwitcherCenter.getHostStrategy(request.target.host) // 取 ip 策略
        var resultCode = 100
        // An empty strategy can only come from a loaded config, because without a config the value
        // is "default".
        if (strategyStr.isEmpty()) {
            resultCode = STRATEGY_MISS_MATCH_CODE
            ipSwitcherCenter.getStatHandler()
                ?.track("strategy_unknown", "host" to request.target.host, "strategy" to strategyStr)
        }
        val strategy = IPStrategy.Factory.create(strategyStr)

        logger?.d(
            TAG,
            "the strategy of host ${request.target.host} is $strategyStr ${if (resultCode == STRATEGY_MISS_MATCH_CODE) ",strategy miss match" else " "}"
        )

        val ipInfos = originResponse.ipList
        // Processing continues after this branch: the empty list then filters to nothing, so
        // strategy_missed is also tracked for that host.
        if (ipInfos.isNullOrEmpty()) {
            resultCode = STRATEGY_MISS_MATCH_CODE
            logger?.d(TAG, "unavailable host:${request.target.host}, cannot get any ip address")
        } else {
            logger?.d(TAG, "before random weight: $ipInfos")
            // Each entry's weight comes from getAddressWeight, so empty addresses and an
            // uninitialized config weigh 0.
            ipInfos.weightedShuffle {
                ipSwitcherCenter.getAddressWeight(it)
            }
            logger?.d(TAG, "after random weight: $ipInfos")
        }
        var ipList = filterByStrategy(ipInfos.orEmpty(), strategy).toMutableList()
        if (ipList.isNullOrEmpty()) {
            // 当前策略帅选后地址为空，上报策略错误
            resultCode = STRATEGY_MISS_MATCH_CODE
            logger?.d(TAG, "unavailable host:${request.target.host}, cannot get any ip address")
            ipSwitcherCenter.getStatHandler()
                ?.track("strategy_missed", "host" to request.target.host, "strategy" to strategyStr)
        }

        // Any one failure leaves the code at 120; it stays 100 only when all three checks pass.
        return originResponse
            .newBuilder()
            .code(resultCode)
            .strategy(strategy)
            .ipList(ipList)
            .build()
    }

    private fun filterByStrategy(
        ipInfos: List<IpInfo>,
        strategy: IPStrategy
    ): List<IpInfo> {

        // An entry is dropped when its inetAddressList is null, when the filter returns null, or
        // when the filtered list is empty. Kept entries are copies, so the response's own IpInfo
        // objects are not modified here.
        return ArrayList<IpInfo>().apply {
            ipInfos.forEach {
                it.inetAddressList?.run {
                    strategy.filter(this)?.run {
                        if (isNotEmpty()) {
                            val copyIpInfo = copyIpInfo(it)
                            copyIpInfo.inetAddressList = CopyOnWriteArrayList(this)
                            // The first filtered address becomes the primary one; for example, a
                            // filter result of [a, b] sets inetAddress to a.
                            copyIpInfo.inetAddress = this.first()
                            this@apply.add(copyIpInfo)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only constructor fields are copied; the caller then replaces inetAddressList and
     * inetAddress.
     */
    private fun copyIpInfo(it: IpInfo) = IpInfo(
        it.host,
        it.dnsType,
        it.ttl,
        it.carrier,
        it.ip,
        it.port,
        it.weight,
        it.dnUnitSet,
        it.failCount,
        it.failTime,
        it.failMsg,
        it.expire
    )
}
