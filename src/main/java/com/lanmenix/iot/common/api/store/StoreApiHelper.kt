package com.lanmenix.iot.common.api.store

import com.lanmenix.iot.common.network.NetResult
import com.lanmenix.iot.common.network.NetworkHelper
import com.lanmenix.iot.common.rx.ObservableUtils
import io.reactivex.Observable

class StoreApiHelper {

    companion object {


        /**
         * 查询站点阻拦状态
         */
        fun getStoreStatus(regionCode:String): Observable<NetResult<String>> {
            // Only regionCode is passed, so the interface default id is always sent. Threading
            // comes from ObservableUtils.ioToMainConverter().
            return NetworkHelper.createService(StoreApi::class.java)
                .requestStoreStatus(regionCode)
                .`as`(ObservableUtils.ioToMainConverter())

        }





    }
}
