/*
 * Contract for one app's remote configuration. It exposes domains, event sampling rules, the event
 * blacklist and version data, plus reset, init and fetchConfig lifecycle calls. It also tracks
 * per-product versions.
 */
package com.oplus.nearx.track.internal.remoteconfig

import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventBlackEntity
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventRuleEntity

interface IRemoteConfig {


    val appId: Long
    /**
     * 配置最新更新时间
     */
    val timestamp: Long
    /**
     * 配置版本
     */
    val version: Int
    /**
     * 配置信息更新版本
     */
    val configVersion: Int
    /**
     * 获取biz域名信息
     */
    val bizDomain: String
    /**
     * 获取tech域名信息
     */
    val techDomain: String

    val isValid:Boolean

    val isDomainTest :Boolean
    /**
     * 获取事件采样配置Map，Key=事件类型_事件ID，Value=RuleEntity
     */
    val eventRuleMap: Map<String, EventRuleEntity>

    /**
     * 获取事件黑名单Map，Key=事件类型_事件ID，Value=BlackEntity
     */
    val eventBlackMap: Map<String, EventBlackEntity>


    /**
     * 获取产品更新时间,
     */
    val updateTime : Long
    /**
     * Called before init(true) when a test device is detected.
     */
    fun reset()
    /**
     * 请求云控返回值时,获取版本
     */
    fun getProductVersions():List<Pair<String,Int>>

    /**
     * Defaults to false, so a plain init() is the non-test path.
     */
    fun init(isTestDevice:Boolean = false)

    fun isEnabled() :Boolean

    fun getProductVersion(): Pair<String, Int>

    /**
     * Records the latest version known for the given product id.
     */
    fun updateProductVersion(productId: String, productVersion: Int)

    fun fetchConfig()
}
