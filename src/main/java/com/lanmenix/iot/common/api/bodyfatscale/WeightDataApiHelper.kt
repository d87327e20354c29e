/*
 * Fetches daily body-fat-scale weight data for one user and one device MAC. It posts a map body to
 * WeightDataApi.getWeightDaily and returns the Observable after ObservableUtils.ioToMainConverter.
 */
package com.lanmenix.iot.common.api.bodyfatscale

import com.lanmenix.iot.common.network.NetResult
import com.lanmenix.iot.common.network.NetworkHelper
import com.lanmenix.iot.common.rx.ObservableUtils
import io.reactivex.Observable
import java.util.HashMap

/**
 * 描述：体脂秤数据二次封装
 */
class WeightDataApiHelper {
    companion object {

        /** The name Java callers reach the helper by. */
        @JvmField
        val INSTANCE = this

        // 体脂秤体重数据
        fun getWeightData(userId: Long, mac: String): Observable<NetResult<String>> {
            // The request fields are queryUserId and mac, and the user id stays a Long inside the
            // map.
            val map = HashMap<String, Any>()
            map["queryUserId"] = userId
            map["mac"] = mac
            return getWeightDataApi()
                    .getWeightDaily(NetworkHelper.mapBody(map))
                    .`as`(ObservableUtils.ioToMainConverter())
        }

        /**
         * A new service is made through NetworkHelper.createService on every request.
         */
        private fun getWeightDataApi(): WeightDataApi {
            return NetworkHelper.createService(WeightDataApi::class.java)
        }
    }
}
