/*
 * Holds one app's fetched cloud settings in memory: the app config entity, the biz and tech
 * domains, event sampling rules and the event blacklist. Every setter normalises its input before
 * storing it. setAppConfig clamps the upload fields into ranges bounded by
 * Constants.UploadStrategy values, setGlobalDomain picks domains by tag, and the update methods
 * rebuild keyed maps. The maps are never edited in place; a fresh map is built and the reference
 * swapped, so a map returned earlier by a getter is not changed by this class afterwards.
 */
package com.oplus.nearx.track.internal.remoteconfig.cloudconfig

import com.oplus.nearx.cloudconfig.AreaHostEntity
import com.oplus.nearx.track.internal.common.Constants
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.AppConfigEntity
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventBlackEntity
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventRuleEntity
import com.oplus.nearx.track.internal.utils.logger
import java.util.concurrent.ConcurrentHashMap

class AppGlobalCloudConfig {
    /**
     * Default entity served by getAppConfig until setAppConfig is first called.
     */
    private var appConfig = AppConfigEntity()


    /**
     * Both maps stay empty until the first non-empty update.
     */
    private var eventRuleMap: Map<String, EventRuleEntity> = emptyMap()
    private var eventBlackMap: Map<String, EventBlackEntity> = emptyMap()

    /**
     * Mutates the passed entity in place and stores that same object, so the caller's instance
     * sees the clamped values too.
     */
    fun setAppConfig(appConfig: AppConfigEntity) {
        // 将上报策略参数限制在允许范围内
        with(appConfig) {
            // Each field is clamped with its upper bound first, then its lower bound. If a lower
            // bound ever exceeds its upper bound, the lower check runs last and wins.
            if (uploadIntervalCount > Constants.UploadStrategy.maxRetryCount) {
                uploadIntervalCount = Constants.UploadStrategy.maxRetryCount
            }

            if (uploadIntervalCount < Constants.UploadStrategy.maxFailCount) {
                uploadIntervalCount = Constants.UploadStrategy.maxFailCount
            }

            if (uploadIntervalTime > Constants.UploadStrategy.reportIntervalMillis) {
                uploadIntervalTime = Constants.UploadStrategy.reportIntervalMillis
            }
            if (uploadIntervalTime < Constants.UploadStrategy.sampleIntervalMillis) {
                uploadIntervalTime = Constants.UploadStrategy.sampleIntervalMillis
            }
            // hashTimeFrom and hashTimeUntil are clamped into the same range, each on its own.
            if (hashTimeFrom > Constants.UploadStrategy.cacheExpireMillis) {
                hashTimeFrom = Constants.UploadStrategy.cacheExpireMillis
            }
            if (hashTimeFrom < Constants.UploadStrategy.pollIntervalMillis) {
                hashTimeFrom = Constants.UploadStrategy.pollIntervalMillis
            }
            if (hashTimeUntil > Constants.UploadStrategy.cacheExpireMillis) {
                hashTimeUntil = Constants.UploadStrategy.cacheExpireMillis
            }
            if (hashTimeUntil < Constants.UploadStrategy.pollIntervalMillis) {
                hashTimeUntil = Constants.UploadStrategy.pollIntervalMillis
            }
            if (hashUploadIntervalCount > Constants.UploadStrategy.maxCacheCount) {
                hashUploadIntervalCount = Constants.UploadStrategy.maxCacheCount
            }
            if (hashUploadIntervalCount < Constants.UploadStrategy.maxBatchCount) {
                hashUploadIntervalCount = Constants.UploadStrategy.maxBatchCount
            }
        }
        this.appConfig = appConfig
    }

    fun getAppConfig(): AppConfigEntity {
        return appConfig
    }

    /**
     * Both domains stay empty until setGlobalDomain sees a matching tag.
     */
    private var bizDomain:String = ""
    private var techDomain:String = ""

    fun getBizDomain(): String {
        return bizDomain
    }

    fun getTechDomain(): String {
        return techDomain
    }

    private var areaHosts: List<AreaHostEntity> = emptyList()

    /**
     * Entries whose d() equals "BIZ" or "TECH" set the matching domain from b(). A later entry
     * with the same tag overwrites an earlier one. A domain whose tag is absent from the list
     * keeps its previous value.
     */
    fun setGlobalDomain(globalDomain: List<AreaHostEntity>) {
        for (area in globalDomain) {
            when(area.d()){
                "BIZ" ->{
                    bizDomain = area.b()
                }
                "TECH" ->{
                    techDomain = area.b()
                }
                else ->{
                    logger.error("AppGlobalCloudConfig","globalDomain tag not in [BIZ,TECH]")
                }
            }
        }
        // The full list is kept, including entries with unrecognised tags.
        this.areaHosts = globalDomain
    }

    fun getEventRuleMap() :Map<String,EventRuleEntity>{
        return eventRuleMap
    }

    fun getEventBlackMap(): Map<String, EventBlackEntity> {
        return eventBlackMap
    }

    fun updateEventRules(eventRuleList: List<EventRuleEntity>) {
        // An empty list returns early and keeps the previous rules, so an update can never clear
        // the map.
        if (eventRuleList.isEmpty()) {
            return
        }
        val ruleConfigMap = ConcurrentHashMap<String, EventRuleEntity>()
        for (eventRuleEntity in eventRuleList) {
            // The key is eventType_eventId, e.g. type 1 with id "a" gives "1_a". With duplicate
            // keys, the later entry wins.
            ruleConfigMap["${eventRuleEntity.eventType}_${eventRuleEntity.eventId}"] = eventRuleEntity
        }
        eventRuleMap = ruleConfigMap
    }

    fun updateEventBlackList(blackEventList: List<EventBlackEntity>) {
        if (blackEventList.isEmpty()) {
            // Same rule as updateEventRules: an empty list leaves the current blacklist in place.
            return
        }
        val eventBlackListMap = ConcurrentHashMap<String, EventBlackEntity>()
        for (eventBlackEntity in blackEventList) {
            // Same eventType_eventId key as the rule map, so both maps can be looked up with one
            // key.
            eventBlackListMap["${eventBlackEntity.eventType}_${eventBlackEntity.eventId}"] = eventBlackEntity
        }
        eventBlackMap = eventBlackListMap
    }

    companion object

}
