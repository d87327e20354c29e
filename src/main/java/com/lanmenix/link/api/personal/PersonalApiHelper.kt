/*
 * Turns a map into a request body and calls PersonalApi.getPersonalData with it.
 */
package com.lanmenix.link.api.personal

import com.lanmenix.iot.common.model.PersonalDataRecord
import com.lanmenix.iot.common.network.NetResult
import com.lanmenix.iot.common.network.NetworkHelper
import io.reactivex.Observable

class PersonalApiHelper {

    companion object {
        /**
         * Returns the Observable as Retrofit produced it, without
         * ObservableUtils.ioToMainConverter() as used by the other helpers. Scheduling is
         * therefore left to the subscriber.
         */
        fun getPersonalData(bodyMap: Map<String, Any>): Observable<NetResult<PersonalDataRecord>> {
            val body = NetworkHelper.mapBody(bodyMap)
            return getPersonalApi().getPersonalData(body)
        }

        private fun getPersonalApi(): PersonalApi {
            return NetworkHelper.createService(PersonalApi::class.java)
        }
    }

}
