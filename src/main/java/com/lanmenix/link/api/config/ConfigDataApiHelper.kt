/*
 * Wraps ConfigDataApi calls in static-style helpers that fetch a service from NetworkHelper and
 * pass each result Observable through ObservableUtils.ioToMainConverter(). getProductCertification
 * differs from the others: it first builds a JSON body from device names and then posts it to the
 * config endpoint.
 */
package com.lanmenix.link.api.config

import com.lanmenix.iot.common.network.NetResult
import com.lanmenix.iot.common.network.NetworkHelper
import com.lanmenix.iot.common.model.StartupPageBean
import com.lanmenix.iot.common.rx.ObservableUtils
import io.reactivex.Observable
import kotlin.jvm.JvmStatic

class ConfigDataApiHelper {

    companion object {

        @JvmStatic
        fun getProductCertification(deviceNameList: List<String>): Observable<NetResult<String>> {
            // Fails fast with an error Observable, so an empty list never produces a request with
            // an empty typeList.
            if (deviceNameList.isEmpty()) {
                return Observable.error(Exception("deviceNameList is empty"))
            }

            // Emits one list and completes, so concatMap makes exactly one getConfig call. For
            // example, ["A","B"] becomes ["certification_A","certification_B"] and then
            // {"typeList":["certification_A","certification_B"]}. The names are joined as written,
            // without JSON escaping.
            return Observable
                    .create<List<String>>({ emitter ->
                        val typeList = arrayListOf<String>()
                        deviceNameList.forEach { name ->
                            typeList.add("certification_$name")
                        }
                        emitter.onNext(typeList)
                        emitter.onComplete()
                    })
                    .map { "{\"typeList\":[\"" + it.joinToString("\",\"") + "\"]}" }
                    .concatMap { getConfigDataApi().getConfig(NetworkHelper.stringBody(it)) }
                    .`as`(ObservableUtils.ioToMainConverter())
        }

        /**
         * Passes both arguments straight through as the form fields of the OTA device lookup.
         */
        fun findDevice(language: String, deviceName: String): Observable<NetResult<String>> {
            return getConfigDataApi()
                    .findDevice(language, deviceName)
                    .`as`(ObservableUtils.ioToMainConverter())
        }

        /**
         * The data argument is sent as the "date" form field.
         */
        fun getStartupPages(data: String, regionCode: String): Observable<NetResult<StartupPageBean>> {
            return getConfigDataApi()
                    .getStartupPages(data, regionCode)
                    .`as`(ObservableUtils.ioToMainConverter())
        }

        /**
         * Asks NetworkHelper for a ConfigDataApi each time any helper here is called.
         */
        private fun getConfigDataApi() : ConfigDataApi {
            return NetworkHelper.createService(ConfigDataApi::class.java)
        }
    }
}
