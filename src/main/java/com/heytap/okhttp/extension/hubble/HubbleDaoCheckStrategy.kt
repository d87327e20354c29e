/*
 * Decides, after each stored sample, whether to report the collected statistics, and if so sends
 * one tracking event per stored row and then empties the table. The first check uses a
 * request-count threshold, and every later check uses only the time elapsed against a configured
 * interval, with lastCheckTime as the state carried between calls. Both thresholds come from the
 * center's config component and fall back to defaults when the center or the component is absent.
 * All reads and the final clear go through the DAO that owns this strategy.
 */
package com.heytap.okhttp.extension.hubble

import android.content.Context
import com.heytap.common.Logger
import com.heytap.nearx.net.track.TrackAdapter
import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.nearx.taphttp.statitics.HttpStatConfig
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import com.heytap.okhttp.extension.hubble.cloudconfig.HubbleConfigLogic

/**
 * Hubble Dao Check Strategy For business
 *
 * @param dao: HubbleDao.
 */
internal class HubbleDaoCheckStrategy(private val dao: HubbleDao) : IDaoCheckStrategy {
    // Time of the first check, then of the last push triggered by the interval.
    private var lastCheckTime: Long = 0

    /**
     * 判定是否需要上传上报数据。
     * - [context] Android的上下文。
     * - [center] HeyCenter 对象。
     * - [httpStatConfig] Http监控的配置实现对象。
     * - [logger] 日志打印对象。
     */
    override fun checkIfNeedPushData(context: Context?, center: HeyCenter?, httpStatConfig: HttpStatConfig?, logger: Logger) {
        // Both thresholds are looked up on every call, so a config change applies from the next
        // check.
        val currentTime = System.currentTimeMillis()
        val intervalTime = center?.getComponent(HubbleConfigLogic::class.java)?.intervalTime
        // The interval is multiplied by 60 and 1000 below to get milliseconds, so it is counted in
        // minutes; the default 10 gives 600000 ms.
        val realIntervalTime: Long = intervalTime ?: 10
        val minSize = center?.getComponent(HubbleConfigLogic::class.java)?.cacheMinSize
        // Threshold on the summed call count, used only by the first check.
        val realHubbleCacheMinSize: Int = minSize ?: 100

        logger.debug("HubbleLog", "HubbleDaoCheckStrategy: checkIfNeedPushData: realIntervalTime = $realIntervalTime， realHubbleCacheMinSize = $realHubbleCacheMinSize")
        var needPush = false
        // Zero marks that this instance has not checked yet.
        if (lastCheckTime == 0L) {
            lastCheckTime = currentTime
            var requestTimes = 0
            val list = dao.getAllHubbleList()
            // Example: rows with call_cnt 60 and 50 sum to 110, which meets the default 100 and
            // triggers a push; 60 and 30 give 90, which does not.
            for (entity in list) {
                requestTimes += entity.call_cnt
            }
            if (requestTimes >= realHubbleCacheMinSize) {
                logger.debug("HubbleLog", "HubbleDaoCheckStrategy: checkIfNeedPushData: The number of requests is more than the cache threshold ")
                needPush = true
            } else {
                logger.debug("HubbleLog", "HubbleDaoCheckStrategy: checkIfNeedPushData: The number of requests is less than the cache threshold ")
            }
        } else {
            // Strictly more than the interval must pass, and lastCheckTime moves only when this
            // branch pushes, so checks in between do not restart the wait; from here on the count
            // threshold plays no part.
            if (currentTime - lastCheckTime > 60 * realIntervalTime * 1000) {
                logger.debug("HubbleLog", "HubbleDaoCheckStrategy: checkIfNeedPushData: The time difference is more than the threshold  ")
                lastCheckTime = currentTime
                needPush = true
            } else {
                logger.debug("HubbleLog", "HubbleDaoCheckStrategy: checkIfNeedPushData: The time difference is less than the threshold  ")
            }
        }

        logger.debug("HubbleLog", "HubbleDaoCheckStrategy: checkIfNeedPushData: needPush = $needPush")
        if (needPush) {
            pushData(context = context, httpStatConfig = httpStatConfig, logger = logger)
        }
    }

    /**
     * Sends one event per stored row, with each counter added as a string parameter, then clears
     * the whole table.
     */
    fun pushData(context: Context?, httpStatConfig: HttpStatConfig?, logger: Logger) {
        logger.debug("HubbleLog", "HubbleDaoCheckStrategy: pushData")
        val list = dao.getAllHubbleList()
        for (hubbleEntity in list) {
            // A new adapter is made for each row; with a null context there is no adapter, every
            // call on it is skipped, and nothing is tracked for that row.
            val trackAdapter = context?.let { TrackAdapter.create(it, httpStatConfig?.statisticCallback, logger = logger) }
            trackAdapter?.addParam("network_type", hubbleEntity.network_type)
            trackAdapter?.addParam("isp", hubbleEntity.isp)
            trackAdapter?.addParam("method", hubbleEntity.method)
            trackAdapter?.addParam("dest_ip", hubbleEntity.dest_ip)
            trackAdapter?.addParam("host", hubbleEntity.host)
            trackAdapter?.addParam("dns_cnt", hubbleEntity.dns_cnt.toString())
            trackAdapter?.addParam("dns_fail_cnt", hubbleEntity.dns_fail_cnt.toString())
            trackAdapter?.addParam("dns_suc_cnt", hubbleEntity.dns_suc_cnt.toString())
            trackAdapter?.addParam("dns_tm", hubbleEntity.dns_tm.toString())
            trackAdapter?.addParam("dns_max_tm", hubbleEntity.dns_max_tm.toString())
            trackAdapter?.addParam("dns_min_tm", hubbleEntity.dns_min_tm.toString())
            trackAdapter?.addParam("connect_cnt", hubbleEntity.connect_cnt.toString())
            trackAdapter?.addParam("connect_fail_cnt", hubbleEntity.connect_fail_cnt.toString())
            trackAdapter?.addParam("connect_suc_cnt", hubbleEntity.connect_suc_cnt.toString())
            trackAdapter?.addParam("connect_session_cnt", hubbleEntity.connect_session_cnt.toString())
            trackAdapter?.addParam("connect_tm", hubbleEntity.connect_tm.toString())
            trackAdapter?.addParam("connect_max_tm", hubbleEntity.connect_max_tm.toString())
            trackAdapter?.addParam("connect_min_tm", hubbleEntity.connect_min_tm.toString())
            trackAdapter?.addParam("connect_300ms_cnt", hubbleEntity.connect_300ms_cnt.toString())
            trackAdapter?.addParam("connect_500ms_cnt", hubbleEntity.connect_500ms_cnt.toString())
            trackAdapter?.addParam("connect_1s_cnt", hubbleEntity.connect_1s_cnt.toString())
            trackAdapter?.addParam("connect_3s_cnt", hubbleEntity.connect_3s_cnt.toString())
            trackAdapter?.addParam("header_cnt", hubbleEntity.header_cnt.toString())
            trackAdapter?.addParam("header_suc_cnt", hubbleEntity.header_suc_cnt.toString())
            trackAdapter?.addParam("header_tm", hubbleEntity.header_tm.toString())
            trackAdapter?.addParam("call_cnt", hubbleEntity.call_cnt.toString())
            trackAdapter?.addParam("call_suc_cnt", hubbleEntity.call_suc_cnt.toString())
            trackAdapter?.addParam("call_tm", hubbleEntity.call_tm.toString())
            trackAdapter?.addParam("call_300ms_cnt", hubbleEntity.call_300ms_cnt.toString())
            trackAdapter?.addParam("call_500ms_cnt", hubbleEntity.call_500ms_cnt.toString())
            trackAdapter?.addParam("call_1s_cnt", hubbleEntity.call_1s_cnt.toString())
            trackAdapter?.addParam("call_3s_cnt", hubbleEntity.call_3s_cnt.toString())
            // The event goes out under the shared app id with fixed event identifiers.
            trackAdapter?.track(HttpStatHelper.APP_ID, "20000", "20001")
        }
        // The clear runs after the loop whether or not any row was tracked, so rows are dropped
        // even when context is null.
        dao.clearAllHubbleData()
    }
}
