/*
 * Assigns event levels to tracked beans from cloud-delivered rules keyed by event type and event
 * id. At construction the service registers itself and subscribes to rule queries, caching each
 * result as a keyed map. filterEvents applies the cached map directly or, if nothing has arrived
 * yet, makes a one-shot query and applies its result. Either way, the list goes back through the
 * TimeoutObserver.
 */
package com.heytap.nearx.track.internal.cloudctrl

import com.heytap.nearx.cloudconfig.observable.Scheduler
import com.heytap.nearx.track.internal.cloudctrl.dao.EventRuleConfig
import com.heytap.nearx.track.internal.cloudctrl.dao.IEventRuleConfigService
import com.heytap.nearx.track.internal.common.TimeoutObserver
import com.heytap.nearx.track.internal.extension.getLogger
import com.heytap.nearx.track.internal.extension.recordLog
import com.heytap.nearx.track.internal.record.TrackBean

/**
 * @Description:规则控制
 */
internal class EventRuleService(moduleId: Long) : BaseControlService("compass_%s".format(moduleId), moduleId) {

    private val tag = "EventRuleService[${"compass_%s".format(moduleId)}]"

    /**
     * key是:eventType_eventId
     */
    private var ruleConfigs: Map<String, EventRuleConfig>? = null

    /**
     * Always empty; it is the argument passed to every queryEventRules call.
     */
    private val eventConfigs = listOf<EventRuleConfig>()

    init {
        BaseControlService.register(this)
        // Uses the continuing subscription, and every delivered map overwrites ruleConfigs, even
        // an empty one, unlike the path in filterEvents.
        requestEventConfig(false) { ruleConfigs = it }
    }

    private val configService: IEventRuleConfigService?
        get() = getService(IEventRuleConfigService::class.java)

    /**
     * 处理track数据类型配置
     */
    fun filterEvents(observer: TimeoutObserver<List<TrackBean>>) {
        checkUpdate()
        getLogger().log(tag, "filter event rule start")
        val list = observer.getDefaultData()
        // Read into a local once, so the null check and the use see the same map even if the
        // subscription from init replaces the field meanwhile.
        val rules = ruleConfigs
        if (rules != null) {
            //ruleConfigs中有值，直接按规则处理
            applyEventLevels(list, rules)
            observer.sendData(list)
            return
        }
        //ruleConfigs无值，先请求规则配置
        requestEventConfig { filter ->
            if (filter.isNotEmpty()) {
                ruleConfigs = filter
            }
            applyEventLevels(list, rules = filter)
            observer.sendData(list)
        }
    }

    /**
     * Looks each bean up by "eventType_eventId", e.g. type 1 with id "click" gives key "1_click".
     * Beans without a matching rule keep their level, and a null list is skipped.
     */
    private fun applyEventLevels(list: List<TrackBean>?, rules: Map<String, EventRuleConfig>) {
        if (list == null) return
        synchronized(list) {
            list.forEach { item ->
                val rule = rules["${item.eventType}_${item.eventId}"]
                if (null != rule) {
                    item.eventLevel = EventLevel.fromValue(rule.eventLevel)
                    ("$tag===>filterEventInternal--->moduleId=[$moduleId]," +
                            " eventType=[${item.eventType}], eventId=[${item.eventId}]," +
                            "eventLevel=[${item.eventLevel}]").recordLog("DataFilterList")
                }
            }

        }
    }

    /**
     * If configService is null, nothing is subscribed and the callback never runs, so a
     * filterEvents call with no cached rules sends nothing.
     */
    private fun requestEventConfig(isSubscribeOnce: Boolean = true, callback: (Map<String, EventRuleConfig>) -> Unit) {
        val observable = configService?.queryEventRules(eventConfigs)
                ?.observeOn(Scheduler.io())
        if (isSubscribeOnce) {
            observable?.subscribeOnce { result -> onEventConfigsLoaded(result, isSubscribeOnce, callback) }
        } else {
            observable?.subscribe { result -> onEventConfigsLoaded(result, isSubscribeOnce, callback) }
        }
    }

    private fun onEventConfigsLoaded(result: List<EventRuleConfig>, isSubscribeOnce: Boolean, callback: (Map<String, EventRuleConfig>) -> Unit) {
        getLogger().log(tag, "isSubscribeOnce=[$isSubscribeOnce], requestEventConfig result=[$result]")
        val map = mutableMapOf<String, EventRuleConfig>()
        // If two rules share a key, the later one in the result wins.
        result.forEach { map["${it.eventType}_${it.eventId}"] = it }
        callback(map)
    }
}
