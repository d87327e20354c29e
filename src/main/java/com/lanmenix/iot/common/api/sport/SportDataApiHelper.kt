/*
 * Builds request bodies for SportDataApi and passes its Observables through
 * ObservableUtils.ioToMainConverter() before returning them. Id, MAC and date arguments go into
 * small maps, which NetworkHelper.mapBody turns into bodies. Uploads are serialized with GsonUtil
 * and wrapped by hand. The companion keeps no state, and each call asks
 * NetworkHelper.createService for the service.
 */
package com.lanmenix.iot.common.api.sport

import android.text.TextUtils

import com.lanmenix.iot.common.model.sport.SportBean
import com.lanmenix.iot.common.model.sport.SportCardBean
import com.lanmenix.iot.common.model.sport.SportDetailBean
import com.lanmenix.iot.common.model.sport.SportTotalInfoBean
import com.lanmenix.iot.common.network.NetResult
import com.lanmenix.iot.common.network.NetworkHelper
import com.lanmenix.iot.common.rx.ObservableUtils
import com.lanmenix.iot.common.utils.GsonUtil

import io.reactivex.Observable

class SportDataApiHelper {


    companion object {
        private fun getApi(): SportDataApi {
            return NetworkHelper.createService(SportDataApi::class.java)
        }

        fun findSport(id: String): Observable<NetResult<SportDetailBean>> {
            return getApi().findSport(NetworkHelper.mapBody(HashMap<String, String>().apply { put("id", id) })).`as`(ObservableUtils.ioToMainConverter())
        }

        fun deleteSport(id: String): Observable<NetResult<String>> {
            return getApi().destroySport(NetworkHelper.mapBody(HashMap<String, String>().apply { put("id", id) })).`as`(ObservableUtils.ioToMainConverter())
        }

        fun saveSportList(sportBeanList: List<SportBean>): Observable<NetResult<String>> {

            // An empty list fails at once with Observable.error and no request is made, so
            // subscribers get the failure in onError and nothing is thrown.
            if (sportBeanList.isEmpty()) {
                return Observable.error(Exception("请求的json数据不能为空"))
            }
            // The JSON array is wrapped under a datas key by string concatenation; for example,
            // two beans give {"datas":[{…},{…}]}.
            val toJson = "{\"datas\":${GsonUtil.toJson(sportBeanList)}}"
            return getApi().uploadSport(NetworkHelper.stringBody(toJson)).`as`(ObservableUtils.ioToMainConverter())
        }

        fun getSportSummary(mac: String): Observable<NetResult<SportTotalInfoBean>> {
            return getApi().getSportSummary(NetworkHelper.mapBody(HashMap<String, String>().apply { put("sourceMac", mac) })).`as`(ObservableUtils.ioToMainConverter())
        }


        /**
         * The same start, lastId and pageSize go into both the query string and the body. lastId
         * enters the body only when it is non-empty. An empty lastId still goes to the query and
         * is sent there as an empty value.
         */
        fun getSportList(startTime: String, lastId: String, mac: String, pageSize: Int): Observable<NetResult<MutableList<SportDetailBean>>> {
            val map = HashMap<String,Any>().apply {
                put("sourceMac",mac)
                put("start",startTime)
                put("pageSize",pageSize)
                if(!TextUtils.isEmpty(lastId)){
                    put("lastId",lastId)
                }
            }
            return getApi().getSportList(startTime,lastId,pageSize,NetworkHelper.mapBody(map)).`as`(ObservableUtils.ioToMainConverter())
        }

        fun getSportDayReport(date:String): Observable<NetResult<SportCardBean>> {
            return getApi().getSportDayReport( NetworkHelper.mapBody(HashMap<String,String>().apply { put("date",date) })).`as`(ObservableUtils.ioToMainConverter())
        }

    }
}
