/*
 * Sends an AGPS update check through the Retrofit AgpsApi service. It builds a JSON body holding
 * the given resource type and passes the resulting Observable through
 * ObservableUtils.ioToMainConverter.
 */
package com.lanmenix.iot.common.api.agps

import com.lanmenix.iot.common.model.AgpsBean
import com.lanmenix.iot.common.network.NetResult
import com.lanmenix.iot.common.network.NetworkHelper
import com.lanmenix.iot.common.rx.ObservableUtils
import io.reactivex.Observable

/**
 * 描述：AgpsApiHelper
 */
class AgpsApiHelper {
    companion object {

        /** The name Java callers reach the helper by. */
        @JvmField
        val INSTANCE = this
        /**
         * 检测AGPS更新
         */
        fun getAgpsResource(resourceType: String): Observable<NetResult<AgpsBean>> {
            return NetworkHelper.createService(AgpsApi::class.java)
                    .checkAgpsUpdate(NetworkHelper.stringBody("{\"resourceType\":" + resourceType + "}"))
                    .`as`(ObservableUtils.ioToMainConverter())
        }
    }
}
