/*
 * Drops blacklisted events from a batch before upload, using the per-module config for
 * "compass_<moduleId>". The constructor registers the instance and subscribes, so each delivered
 * config list replaces the cached map. filterTrackBeans filters with that map; if none has arrived
 * yet, it requests one and filters when the result comes back. Entries are keyed
 * "eventType_eventId", and an entry removes an event when its operator list is empty or names the
 * current network operator.
 */
package com.heytap.nearx.track.internal.cloudctrl

import android.text.TextUtils
import com.heytap.nearx.cloudconfig.observable.Scheduler
import com.heytap.nearx.track.internal.cloudctrl.dao.EventBlackConfig
import com.heytap.nearx.track.internal.cloudctrl.dao.IEventBlackConfigService
import com.heytap.nearx.track.internal.common.TimeoutObserver
import com.heytap.nearx.track.internal.extension.logWithTag
import com.heytap.nearx.track.internal.extension.toErrorString
import com.heytap.nearx.track.internal.extension.trackLogger
import com.heytap.nearx.track.internal.record.TrackBean
import com.heytap.nearx.track.internal.utils.PhoneMsgUtil
import org.json.JSONException
import java.util.LinkedHashMap

/**
 * 功能描述 : 过滤黑名单服务
 */
@Suppress("PrivatePropertyName", "LocalVariableName")
internal class BlackEventRuleService(moduleId: Long) :
    BaseControlService(String.format("compass_%s", moduleId), moduleId) {

    private var blackConfigMap: Map<String, EventBlackConfig>? = null

    private val TAG = "BlackEventRuleService[${String.format("compass_%s", moduleId)}] "

    /**
     * Must stay declared above init, because properties initialize in order and the request
     * started in init reads this list and TAG.
     */
    private val blackConfigList = emptyList<EventBlackConfig>()

    init {
        //To register ([BlackEventRuleService] and [moduleId]) to service(ALL CloudConfigService).
        register(this)
        // Passes false, so the c subscription is used instead of b. Each list it delivers, even an
        // empty one, replaces blackConfigMap.
        requestEventBlackConfig(false) { blackConfigMap = it }
    }

    private val eventConfigService: IEventBlackConfigService?
        get() = getService(IEventBlackConfigService::class.java)

    /**
     * 判断是否是是否过滤 /如果不过滤 不修改 list
     */
    fun filterTrackBeans(observer: TimeoutObserver<MutableList<TrackBean>?>) {

        // Called for its side effect of stamping lastUpdateTime once thirty minutes have passed
        // and the control is enabled.
        checkUpdate()

        trackLogger().debug(TAG, "filter Black event rule start")

        val results = observer.defaultData

        // Read once into a local, so an update from the init subscription cannot swap the map
        // between the null check and the filter.
        val configMap = blackConfigMap
        when (configMap) {
            null -> {
                //如果找不到,网络请求
                requestEventBlackConfig(callback = {
                    if (it.isNotEmpty()) {
                        // An empty result is not cached, so the next call requests again. This
                        // batch is still filtered with the empty map, which removes nothing.
                        this.blackConfigMap = it
                    }
                    filterBlackEvents(results, it)
                    observer.sendData(results)
                })
            }
            else -> {
                filterBlackEvents(results, configMap)
                observer.sendData(results)
            }
        }
    }

    /**
     * 过滤 blackList 中的事件
     */
    private fun filterBlackEvents(
        results: MutableList<TrackBean>?,
        blackConfigMap: Map<String, EventBlackConfig>
    ) {
        results?.let {
            synchronized(it) {
                try {
                    val networkOperator = PhoneMsgUtil.getNetworkOperator()
                    val itr = it.iterator()
                    while (itr.hasNext()) {
                        val element = itr.next()
                        // For eventType 1 and eventId "login" the lookup key is "1_login", the
                        // same format that onConfigReceived builds.
                        val eventBlackConfig = blackConfigMap["${element.eventType}_${element.eventId}"]
                        if (eventBlackConfig != null && !containsOperation(
                                eventBlackConfig.operationBlackList,
                                networkOperator
                            )
                        ) {
                            "eventType=[${element.eventType}], eventId=[${element.eventId}], operation=[$networkOperator] is black event, not upload".logWithTag("DataFilterBlackList")
                            //避免出现多线程同时操作，造成的ConcurrentModificationException：
                            itr.remove()
                        }
                    }
                } catch (e: Exception) {
                    // An exception stops filtering, leaving earlier removals in place and later
                    // elements unchecked.
                    trackLogger().error(TAG, e.toString())
                }
            }
        }
    }

    /**
     * 请求黑名单控配
     */
    private fun requestEventBlackConfig(
        isSubscribeOnce: Boolean = true,
        callback: (Map<String, EventBlackConfig>) -> Unit
    ) {
        eventConfigService?.apply {
            getConfig(blackConfigList)?.b(Scheduler.a()).let {
                // The flag only chooses between the b and c subscriptions. If the service or its
                // config is null, the callback never runs.
                if (isSubscribeOnce) {
                    it?.b { list ->
                        onConfigReceived(list, isSubscribeOnce, callback)
                    }
                } else {
                    it?.c { list ->
                        onConfigReceived(list, isSubscribeOnce, callback)
                    }
                }
            }
        }
    }

    private fun onConfigReceived(
        list: List<EventBlackConfig>,
        isSubscribeOnce: Boolean,
        callback: (Map<String, EventBlackConfig>) -> Unit
    ) {
        trackLogger().debug(TAG, "isSubscribeOnce=[$isSubscribeOnce], requestEventConfig result=[$list]")
        // When keys repeat, the last entry in the list wins, while LinkedHashMap keeps
        // first-insertion order.
        val blackHashMap = LinkedHashMap<String, EventBlackConfig>()
        for (eventBlackConfig in list) {
            blackHashMap["${eventBlackConfig.eventType}_${eventBlackConfig.eventId}"] =
                eventBlackConfig
        }
        callback(blackHashMap)
    }

    /**
     * 返回 false 表示该运营商命中黑名单（列表为空或包含该运营商）
     */
    private fun containsOperation(operationList: String, operation: String): Boolean {
        try {
            //[]
            if (operationList.isEmpty() || TextUtils.equals(
                    operationList.replace(
                        " ",
                        ""
                    ), "[]"
                )
            ) {
                return false
            }

            "is contains operation = [${operationList.contains(operation)}]".logWithTag("RequestNet")

            // This is a plain substring test on the raw string. With the list "[a, b]", operator
            // "b" gives false and the event is removed. An empty operator reaching this line keeps
            // the event.
            return operation.isEmpty() || !operationList.contains(operation)

        } catch (e: JSONException) {
            trackLogger().error(TAG, "generate cacheEventRuleMap error=[${e.toErrorString()}]")
        }
        return true
    }
}
