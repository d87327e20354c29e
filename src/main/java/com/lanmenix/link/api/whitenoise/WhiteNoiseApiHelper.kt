/*
 * Creates the WhiteNoiseApi service through NetworkHelper on each call and exposes two requests:
 * loading the white noise list and reporting an item by its id.
 */
package com.lanmenix.link.api.whitenoise

import com.lanmenix.iot.common.network.NetResult
import com.lanmenix.iot.common.network.NetworkHelper
import com.lanmenix.link.bean.WhiteNoiseBean
import io.reactivex.Observable

class WhiteNoiseApiHelper {
    companion object {
        fun fetchWhiteNoiseList(): Observable<NetResult<List<WhiteNoiseBean>>> {
            return getApi().whiteNoiseList
        }

        private fun getApi(): WhiteNoiseApi {
            return NetworkHelper.createService(
                WhiteNoiseApi::class.java
            )
        }

        fun uploadDownload(id: Int): Observable<NetResult<String>> {
            // Sends the id as a one-entry map, e.g. {"id": 7}, which NetworkHelper.mapBody
            // converts into the request body.
            val map = mapOf("id" to id)
            return getApi().uploadWhiteNoiseNumber(NetworkHelper.mapBody(map))
        }
    }
}
