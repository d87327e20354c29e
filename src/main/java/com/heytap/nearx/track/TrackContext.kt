/*
 * Holds the tracking state for one module, keyed by moduleId: an upload counter and timer, rule
 * services and a health checker built lazily, a cached module config, and the exception collector.
 * Callers add event counts through checkUploadRule, which decides when an upload is due and
 * restarts the window. upload dispatches this module alone. The config cache is filled either
 * forcibly by applyConfig, which also persists it, or from storage on the first loadConfig.
 * updateModuleConfig is synchronized, so those writes happen one at a time.
 */
package com.heytap.nearx.track

import com.heytap.nearx.track.internal.cloudctrl.BlackEventRuleService
import com.heytap.nearx.track.internal.cloudctrl.EventRuleService
import com.heytap.nearx.track.internal.cloudctrl.SDKConfigService
import com.heytap.nearx.track.internal.cloudctrl.VisualWhiteEventRuleService
import com.heytap.nearx.track.internal.common.content.ContextManager
import com.heytap.nearx.track.internal.common.content.GlobalConfigHelper
import com.heytap.nearx.track.internal.common.troublectrl.HealthChecker
import com.heytap.nearx.track.internal.db.ExceptionEntity
import com.heytap.nearx.track.internal.extension.log
import com.heytap.nearx.track.internal.extension.toSafeString
import com.heytap.nearx.track.internal.storage.TrackDbManager
import com.heytap.nearx.track.internal.storage.data.ModuleConfig
import com.heytap.nearx.track.internal.upload.TrackUploadManager
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.abs

class TrackContext(val moduleId: Long) {

    /**
     * Start of the current upload window. checkUploadRule measures elapsed time from it, and
     * resetCounter moves it to now.
     */
    private val lastResetTime: AtomicLong = AtomicLong(System.currentTimeMillis())

    /**
     * Events counted since the last reset. It is cleared together with lastResetTime.
     */
    private val eventCount: AtomicInteger = AtomicInteger()

    /**
     * Kotlin lazy is synchronized by default, so each service is built once per context on first
     * access.
     */
    private val eventRuleServiceLazy: Lazy<EventRuleService> =
        lazy { EventRuleService(moduleId) }

    private val blackEventRuleServiceLazy: Lazy<BlackEventRuleService> =
        lazy { BlackEventRuleService(moduleId) }

    private val visualWhiteEventRuleServiceLazy: Lazy<VisualWhiteEventRuleService> =
        lazy { VisualWhiteEventRuleService(moduleId) }

    internal val eventRuleService: EventRuleService get() = eventRuleServiceLazy.value

    internal val blackEventRuleService: BlackEventRuleService get() = blackEventRuleServiceLazy.value

    internal val visualWhiteEventRuleService: VisualWhiteEventRuleService get() = visualWhiteEventRuleServiceLazy.value

    private val healthCheckerLazy: Lazy<HealthChecker> =
        lazy { HealthChecker(moduleId) }

    internal val healthChecker: HealthChecker get() = healthCheckerLazy.value

    private var moduleConfig: ModuleConfig? = null

    /**
     * Obtained once at construction for this moduleId. Every exception call below delegates to it.
     */
    private val exceptionCollector: TrackExceptionCollector =
        TrackExceptionCollector.get(GlobalConfigHelper.application, moduleId)

    fun upload() = TrackUploadManager.dispatchUploads(listOf(moduleId))

    fun applyConfig(config: ContextConfig) {
        // Forced update, which replaces any cached config and writes it to storage.
        updateModuleConfig(config.toModuleConfig(moduleId), true)
    }

    fun setExceptionProcess(process: IExceptionProcess) {
        exceptionCollector.setExceptionProcess(process)
    }

    fun clearExceptions() = exceptionCollector.clearExceptions()

    fun recordException(entity: ExceptionEntity) = exceptionCollector.recordException(entity)

    fun setNetworkAdapter(networkAdapter: INetworkAdapter) {
        // The global map is keyed by moduleId, so a later call for the same module replaces the
        // earlier adapter.
        GlobalConfigHelper.networkAdapterMap[moduleId] = networkAdapter
    }

    internal fun resetCounter() {
        eventCount.set(0)
        lastResetTime.set(System.currentTimeMillis())
    }

    internal fun getExceptionProcess(): IExceptionProcess? {
        return exceptionCollector.exceptionInterceptor?.exceptionProcess
    }

    /**
     * Adds count to the running total and returns true once either threshold from SDKConfigService
     * is reached, then restarts the window. For example, with a count threshold of 100 and 95
     * already counted, a count of 5 gives 100, so the method returns true and the total resets to
     * 0.
     */
    fun checkUploadRule(count: Int): Boolean {
        val currentCount = eventCount.addAndGet(count)
        val now = System.currentTimeMillis()
        val hasMetCount = currentCount >= SDKConfigService.getInstance().uploadIntervalCount
        val hasMetInterval =
            abs(now - lastResetTime.get()) > SDKConfigService.getInstance().uploadIntervalTime
        return if (hasMetCount || hasMetInterval) {
            "moduleId=[${moduleId}], 满条数规则=[${hasMetCount}], 满时间规则=[${hasMetInterval}]".log("TrackCount")

            resetCounter()
            true
        } else {
            false
        }
    }

    /**
     * With a cached config the callback runs at once. Otherwise storage is queried, and the
     * callback gets whatever the field holds afterwards, which is null if nothing was stored.
     */
    fun loadConfig(callback: (ModuleConfig?) -> Unit) {
        moduleConfig?.let {
            callback(it)
            return
        } ?: run {
            TrackDbManager.getInstance().getModuleConfigStorage().queryModuleConfig(moduleId) {
                if (it != null) {
                    // This update is not forced, so a config set by applyConfig while the query
                    // ran is kept.
                    updateModuleConfig(it, false)
                }
                callback(moduleConfig)
            }
        }
    }

    @Synchronized
    internal fun updateModuleConfig(moduleConfig: ModuleConfig, force: Boolean) {
        if (force) {
            this.moduleConfig = moduleConfig
            TrackDbManager.getInstance().getModuleConfigStorage().insertModuleConfig(moduleConfig, null)
        } else {
            if (this.moduleConfig == null) {
                this.moduleConfig = moduleConfig
            }
        }

    }


    class ContextConfig {
        private var properties: JSONObject? = null
        private var extraProperties: JSONObject? = null
        private var appId: String? = null
        private var appVersion: String? = null

        internal fun toModuleConfig(moduleId: Long): ModuleConfig {
            return ModuleConfig(
                0L,
                moduleId,
                appId,
                appVersion,
                properties.toSafeString(),
                extraProperties.toSafeString()
            )
        }

        class Builder {
            private var appId = ""
            private var appVersion = ""
            private val properties = JSONObject()
            private val extraProperties = JSONObject()
        }
    }

    override fun hashCode(): Int {
        return moduleId.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        return moduleId == (other as TrackContext).moduleId
    }


    companion object {
        @JvmStatic
        fun getTrackContext(moduleId: Long): TrackContext {
            return ContextManager.getInstance().getTrackContext(moduleId)
        }

        /**
         * 主动获取到app模块的TrackContext，
         * app模块id为0时返回null
         */
        @JvmStatic
        fun getAppTrackContext(): TrackContext? {
            val moduleId = AppModuleIdHelper.appModuleId
            return if (moduleId == 0L) {
                null
            } else {
                getTrackContext(moduleId)
            }
        }
    }

}
