/*
 * Requests health data for one date and type. The two values are packed into a request body and
 * posted through the IHealthDataApi service. The result comes back as an Observable of a string
 * list, after ObservableUtils' converter is applied.
 */
package com.lanmenix.iot.bracelet.api.healthdata

import com.lanmenix.iot.common.network.NetResult
import com.lanmenix.iot.common.network.NetworkHelper
import com.lanmenix.iot.common.rx.ObservableUtils
import io.reactivex.Observable
import java.util.LinkedHashMap
import kotlin.jvm.JvmStatic

/**
 * 通过网络请求分类健康数据
 */
class HealthDataApiHelper {

    companion object {

        /**
         * 申请健康数据
         */
        @JvmStatic
        fun requestHealthData(date: String, type: String): Observable<NetResult<List<String>>> {
            // LinkedHashMap keeps insertion order, so the map holds date first, then type; both
            // values are sent exactly as passed.
            val map = LinkedHashMap<String, String>()
            map["date"] = date
            map["type"] = type

            val body = NetworkHelper.mapBody(map)
            // The cast to Observable is checked at runtime, so it throws if the converter returns
            // another type.
            return NetworkHelper.createService(IHealthDataApi::class.java)
                .queryHealthData(body)
                .`as`(ObservableUtils.ioToMainConverter()) as Observable<NetResult<List<String>>>
        }
    }
}
