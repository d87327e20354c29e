package com.heytap.ipswitcher

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.heytap.nearx.taphttp.core.HeyCenter

/**
 * Description: 动态网络库对外接口
 */
interface IPSwitcher {

    /**
     * 注册 Interceptor
     */
    fun registerInterceptor(center: HeyCenter)

    /**
     * 从 HeyCenter 中获取控制插件初始化所需要的参数
     * [productId] 用于决定使用哪一套动态网络策略集
     * [heytapCenter] 用于注册 [INetworkEvent] 事件监听器，使当前 module 能响应 http 内核事件
     * [cloudConfigCtrl] 用于注册 [IConfig] 配置监听
     */
    fun initWithConfig(cloudConfigCtrl: CloudConfigCtrl, heytapCenter: HeyCenter, productId: String)

    /**
     * Until a config is set, IPSwitcherImpl answers every host with "default" and every address
     * with weight 0.
     */
    interface IConfig {
        /**
         * 判断一个域名的属性
         * [hostName] 待查询的域名
         * [isIPv4Prefer] 当前设备是否支持 ipv4
         * @return 代表该域名的属性的字符串
         */
        fun getStrategy(hostName: String, isIPv4Prefer: Boolean): String

        /**
         * 标记一个 ip 地址的连接失败
         * @param [address] 连接失败的 ip 地址
         */
        fun markFailed(address: String)

        /**
         * 获取 ip 地址的权重
         * [address] 待查询的 ip 地址
         * @return 代表 ip 地址的权重，方便调用处做择优选择
         */
        fun getIpWeight(address: String): Int
    }

    /**
     * 创建 [IPSwitcher] 实例
     */
    companion object {
        /**
         * Each call returns a new instance with its own state, so initWithConfig and
         * registerInterceptor must be called on the same one.
         */
        fun create(): IPSwitcher = IPSwitcherImpl()
    }
}
