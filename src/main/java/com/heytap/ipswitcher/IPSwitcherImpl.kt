/*
 * Connects the dynamic network plugin to HeyCenter. initWithConfig registers this object as a
 * network event listener, loads the per-product host config and builds the stat handler.
 * registerInterceptor installs a StrategyInterceptor that reads host strategies and IP weights
 * back through this class. Connection-failure events pass the failed address to the config and to
 * the stat handler. config and statHandler are volatile and stay null until initWithConfig runs,
 * so until then lookups fall back to the "default" strategy and weight 0, and failures are
 * ignored.
 */
package com.heytap.ipswitcher

import com.heytap.common.Event
import com.heytap.common.iinterface.ICall
import com.heytap.common.iinterface.INetworkEvent
import com.heytap.ipswitcher.config.HostConfigCache
import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import com.heytap.nearx.taphttp.statitics.StatisticCallback
import java.net.InetSocketAddress

/**
 * Description: 实现动态网络的 [IPSwitcher] 接口
 */
internal class IPSwitcherImpl : INetworkEvent, IPSwitcher {

    /**
     * 策略统计工具
     * 确保 [initWithConfig] 先于其他函数调用
     */
    @Volatile
    private var statHandler: StatHandler? = null

    /**
     * 动态网络库配置接口
     * [initWithConfig]
     */
    @Volatile
    private var config: IPSwitcher.IConfig? = null

    /**
     * 控制插件初始化所需要的参数
     */
    override fun initWithConfig(
        cloudConfigCtrl: CloudConfigCtrl,
        heytapCenter: HeyCenter,
        productId: String
    ) {
        heytapCenter.addNetworkEvent(this)
        // apply runs load() before the assignment, so config becomes visible only after loading
        // has returned.
        config = HostConfigCache.getConfigManager(productId, heytapCenter, cloudConfigCtrl).apply {
            load()
        }
        // Assigned last, so a failure event that arrives during init can reach markFailed while
        // its tracking is still skipped.
        statHandler = StatHandler(
            heytapCenter.context,
            HttpStatHelper.APP_CODE,
            heytapCenter.getComponent(StatisticCallback::class.java),
            heytapCenter.logger
        )
    }

    override fun registerInterceptor(heytapCenter: HeyCenter) {
        heytapCenter.addInterceptor(StrategyInterceptor(this, heytapCenter.logger))
    }

    override fun onEvent(event: Event, call: ICall, vararg obj: Any) {
        when (event) {
            // 当一个 Ip 连接失败，标记当前 Ip 失败
            Event.CONNECTION_FAILED -> {
                // Only the first event argument is examined, and only when it is an
                // InetSocketAddress; any other payload is ignored.
                if (obj.isNotEmpty() && obj[0] is InetSocketAddress) {
                    // 取出 InetSocketAddress，拿到 ip 地址，为标记
                    val inetSocketAddress = obj[0] as InetSocketAddress
                    // An unresolved socket address has no InetAddress, so the empty string is what
                    // gets marked and reported.
                    val ipAddress = inetSocketAddress.address?.hostAddress.orEmpty()
                    config?.markFailed(ipAddress)
                    // 上报失败的 ip 到 statHandler
                    statHandler?.track(
                        "10002",
                        "host" to inetSocketAddress.address?.hostName.orEmpty(),
                        "address" to ipAddress
                    )
                }
            }
            else -> {
                // do nothing
            }
        }
    }

    fun getStatHandler() = statHandler

    /**
     * An empty address, or a config that is not set yet, gives 0 without calling getIpWeight; for
     * example getAddressWeight("") is always 0.
     */
    fun getAddressWeight(address: String) = if (address.isEmpty()) 0 else config?.getIpWeight(address) ?: 0

    /**
     * 取某个 host 的链接属性
     */
    fun getHostStrategy(hostName: String): String {
        // Before initWithConfig every host gets "default"; after it, IPv4 preference is always
        // passed as false.
        if (config == null) {
            return "default"
        }
        return config!!.getStrategy(hostName, false)
    }
}
