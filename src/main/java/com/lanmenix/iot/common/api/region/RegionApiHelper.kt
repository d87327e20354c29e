/*
 * Forwards the language tag to RegionApi and, unlike the other helpers here, returns the
 * Observable without ObservableUtils.ioToMainConverter() applied.
 */
package com.lanmenix.iot.common.api.region

import com.lanmenix.iot.common.network.NetResult
import com.lanmenix.iot.common.network.NetworkHelper
import io.reactivex.Observable

class RegionApiHelper {
    companion object {
        fun getRegionList(languageTag: String): Observable<NetResult<String>> {
            return NetworkHelper.createService(RegionApi::class.java).getRegionList(languageTag)
        }
    }
}
