/*
 * Fetches daily and yearly sleep scores. Both methods put the same date and score pair into a map,
 * turn it into a request body, and post it through IHealthSleepApi. They differ only in which
 * service method, and so which endpoint, they call. Each result is passed through ObservableUtils'
 * converter before it is returned.
 */
package com.lanmenix.iot.bracelet.api.sleep

import com.lanmenix.iot.common.network.NetResult
import com.lanmenix.iot.common.network.NetworkHelper
import com.lanmenix.iot.common.rx.ObservableUtils
import io.reactivex.Observable
import kotlin.jvm.JvmStatic

class HealthSleepApiHelper {

    companion object {

        /**
         * 申请睡眠日评分数据
         */
        @JvmStatic
        fun getSleepScore(
            date: String,
            score: String
        ): Observable<NetResult<String>> {
            // mapOf keeps key order, giving date then score; neither value is checked before it is
            // sent.
            val map = mapOf("date" to date, "score" to score)

            return NetworkHelper.createService(IHealthSleepApi::class.java)
                .fetchSleepScore(NetworkHelper.mapBody(map))
                .`as`(ObservableUtils.ioToMainConverter()) as Observable<NetResult<String>>
        }

        /**
         * 申请睡眠年评分数据
         */
        @JvmStatic
        fun getYearSleepScore(
            date: String,
            score: String
        ): Observable<NetResult<String>> {
            val map = mapOf("date" to date, "score" to score)
            // This is the same body as getSleepScore; only the service method differs.
            return NetworkHelper.createService(IHealthSleepApi::class.java)
                .fetchYearSleepScore(NetworkHelper.mapBody(map))
                .`as`(ObservableUtils.ioToMainConverter()) as Observable<NetResult<String>>
        }
    }
}
