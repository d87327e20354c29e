/*
 * Builds the counter report for AddressApi: the three integers go into a map under the keys type,
 * monthAdd and dayAdd, the map becomes a request body, and the call's Observable is passed through
 * ObservableUtils.ioToMainConverter() before it is returned.
 */
package com.lanmenix.iot.common.api.locationaddress

import com.lanmenix.iot.common.network.NetResult
import com.lanmenix.iot.common.network.NetworkHelper
import com.lanmenix.iot.common.rx.ObservableUtils
import io.reactivex.Observable

class AddressApiHelper {
    companion object {

        fun requestGeofenceCounter(
                type: Int,
                monthAdd: Int,
                dayAdd: Int
        ): Observable<NetResult<String>> {

            val data: MutableMap<String, Any> = HashMap()
            data["type"] = type
            data["monthAdd"] = monthAdd
            data["dayAdd"] = dayAdd
            val body = NetworkHelper.mapBody(data)
            // A new service is requested from NetworkHelper on every call; this helper keeps
            // nothing between calls.
            val observable = NetworkHelper.createService(AddressApi::class.java).reportCounter(body)
            return observable.`as`(ObservableUtils.ioToMainConverter())
        }
    }
}
