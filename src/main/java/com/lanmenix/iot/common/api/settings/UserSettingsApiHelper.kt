/*
 * Wraps UserSettingsApi in static calls. Each method gets the service from NetworkHelper and
 * serializes any UserSettingsBean argument to JSON with GsonUtil. It then routes the resulting
 * Observable through ObservableUtils.ioToMainConverter() before returning it. No state is kept
 * between calls.
 */
package com.lanmenix.iot.common.api.settings

import com.lanmenix.iot.common.model.settings.UserSettingsBean
import com.lanmenix.iot.common.network.NetResult
import com.lanmenix.iot.common.network.NetworkHelper
import com.lanmenix.iot.common.rx.ObservableUtils
import com.lanmenix.iot.common.utils.GsonUtil

import io.reactivex.Observable

class UserSettingsApiHelper {

    companion object {

        /**
         * 获取用户设置信息
         */
        @JvmStatic
        fun getUserSettings(): Observable<NetResult<UserSettingsBean>> {
            val userSettingsApi = getApi()
            val userSettings = userSettingsApi.getUserSettings()
            // RxJava's as() hands the Observable to the converter and returns what the converter
            // produces, which here is again an Observable.
            return userSettings.`as`(ObservableUtils.ioToMainConverter())
        }

        /**
         * 添加设置信息
         */

        @JvmStatic
        fun addDevice(settings: UserSettingsBean): Observable<NetResult<Any>> {
            // The whole bean becomes the JSON body. updateDevice builds its body the same way and
            // differs only in endpoint and response type.
            val body = NetworkHelper.stringBody(GsonUtil.toJson(settings))
            val userSettingsApi = getApi()
            return userSettingsApi.addDevice(body).`as`(ObservableUtils.ioToMainConverter())
        }

        /**
         * 更新用户设置信息
         */
        @JvmStatic
        fun updateDevice(settings: UserSettingsBean): Observable<NetResult<UserSettingsBean>> {
            val body = NetworkHelper.stringBody(GsonUtil.toJson(settings))
            val userSettingsApi = getApi()
            return userSettingsApi.updateDevice(body).`as`(ObservableUtils.ioToMainConverter())
        }

        private fun getApi(): UserSettingsApi {
            return NetworkHelper.createService(UserSettingsApi::class.java)
        }
    }
}
