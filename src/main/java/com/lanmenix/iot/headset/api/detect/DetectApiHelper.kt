/*
 * Turns a sale-detection result into an upload inside one Observable chain: the bean is serialized
 * to JSON with GsonUtil, wrapped by NetworkHelper.stringBody and posted through
 * createTestingRecord.
 */
package com.lanmenix.iot.headset.api.detect

import com.lanmenix.iot.common.network.NetResult
import com.lanmenix.iot.common.network.NetworkHelper
import com.lanmenix.iot.common.rx.ObservableUtils
import com.lanmenix.iot.common.utils.GsonUtil
import io.reactivex.Observable

class DetectApiHelper {
    companion object{

        fun uploadSaleDetectResult(dataBean:SaleDetectResultBean):Observable<NetResult<String>>{

            return Observable.just(dataBean)
                .map {
                    GsonUtil.toJson(it)
                }.map{
                    NetworkHelper.stringBody(it)
                }
                .concatMap {
                    // fetchApi builds a new IDetectApi service on every upload, and only once the
                    // chain is subscribed and the body reaches this step.
                    fetchApi().createTestingRecord(it)
                }
                .`as`(ObservableUtils.ioToMainConverter())
        }


        private fun fetchApi(): IDetectApi {
            return NetworkHelper.createService(IDetectApi::class.java)
        }
    }
}
