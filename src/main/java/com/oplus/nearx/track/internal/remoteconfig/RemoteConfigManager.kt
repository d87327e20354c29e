package com.oplus.nearx.track.internal.remoteconfig

import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventBlackEntity
import com.oplus.nearx.track.internal.remoteconfig.control.BaseControl
import com.oplus.nearx.track.internal.remoteconfig.control.BlackListControl
import com.oplus.nearx.track.internal.remoteconfig.control.EventRuleControl
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventRuleEntity

/**
 * The remote config of one app id as last handed in by the cloud config: its upload domains,
 * batch thresholds, event rules and blacklist. Until one arrives it is invalid and names no
 * domain, so uploads go to the global domains.
 */
class RemoteConfigManager(override val appId: Long) : IRemoteConfig {
    @Volatile override var timestamp = 0L
    @Volatile override var version = 0
    @Volatile override var configVersion = 0
    @Volatile override var bizDomain = ""
    @Volatile override var techDomain = ""
    @Volatile override var isDomainTest = false
    @Volatile override var eventRuleMap: Map<String, EventRuleEntity> = emptyMap()
    @Volatile override var eventBlackMap: Map<String, EventBlackEntity> = emptyMap()
    @Volatile override var updateTime = 0L
    private val productVersions = LinkedHashMap<String, Int>()

    override val isValid: Boolean get() = timestamp > 0

    override fun reset() {
        timestamp = 0L
        bizDomain = ""
        techDomain = ""
        eventRuleMap = emptyMap()
        eventBlackMap = emptyMap()
    }

    override fun getProductVersions(): List<Pair<String, Int>> = synchronized(productVersions) { productVersions.toList() }

    /** A test device reads the test domains of its product. */
    override fun init(isTestDevice: Boolean) {
        isDomainTest = isTestDevice
    }

    override fun isEnabled(): Boolean = true

    override fun getProductVersion(): Pair<String, Int> = getProductVersions().firstOrNull() ?: ("" to 0)

    override fun updateProductVersion(productId: String, productVersion: Int) {
        synchronized(productVersions) { productVersions[productId] = productVersion }
        updateTime = System.currentTimeMillis()
    }

    private var controls: List<BaseControl<*>>? = null

    /** Subscribes once to the app's event rules and blacklist in the cloud config of its product. */
    @Synchronized
    override fun fetchConfig() {
        if (controls != null) return
        val rules = EventRuleControl(appId, isDomainTest).apply {
            subscribe { list ->
                eventRuleMap = list.associateBy { "${it.eventType}_${it.eventId}" }
                timestamp = System.currentTimeMillis()
            }
        }
        val blackList = BlackListControl(appId, isDomainTest).apply {
            subscribe { list ->
                eventBlackMap = list.associateBy { "${it.eventType}_${it.eventId}" }
                timestamp = System.currentTimeMillis()
            }
        }
        controls = listOf(rules, blackList)
    }
}
