/*
 * Static wrappers that build the body for each SportLeadBoardDataApi call from date, city or type
 * strings and return the converted Observable. Callers subscribe to the result.
 */
package com.lanmenix.link.location.api

import com.lanmenix.iot.common.network.NetResult
import com.lanmenix.iot.common.network.NetworkHelper
import com.lanmenix.iot.common.rx.ObservableUtils
import com.lanmenix.link.location.datamodel.RankingBean
import io.reactivex.Observable

/**
 * Every call posts a flat string map as JSON and applies ioToMainConverter, matching
 * SportHostoryDataApiHelper.
 */
class SportLeaderBoardDataApiHelper {
    companion object {
        /**
         * A service is requested from NetworkHelper each time; nothing is cached in this class.
         */
        private fun getLeaderBoardApi(): SportLeadBoardDataApi {
            return NetworkHelper.createService(SportLeadBoardDataApi::class.java)
        }

        /**
         * 获取排行榜
         * @param date 时间
         * @param city 城市
         * @param type 排行类型
         */
        fun getLeaderBoard2(
            date: String,
            city: String?,
            type: String
        ): Observable<NetResult<MutableList<RankingBean>>> {
            // The map allows null values because city is nullable here. A null city is still put
            // under its key, unlike updateCity, whose city must be non-null.
            val params = HashMap<String, String?>()
            params["date"] = date
            params["city"] = city
            params["type"] = type
            return getLeaderBoardApi().getLeaderBoard(NetworkHelper.mapBody(params))
                .`as`(ObservableUtils.ioToMainConverter())
        }

        /**
         * 上传城市
         * @param city 城市
         * @param date 时间
         */
        fun updateCity(
            city: String,
            date: String
        ): Observable<NetResult<String>> {
            // Both city and date are required and are sent as given.
            val params = HashMap<String, String>()
            params["city"] = city
            params["date"] = date
            return getLeaderBoardApi().updateCity(NetworkHelper.mapBody(params))
                .`as`(ObservableUtils.ioToMainConverter())
        }

        /**
         *关闭排行榜
         * @param date 时间
         */
        fun closeLeaderBoard(
            date: String
        ): Observable<NetResult<Boolean>> {
            // Date is the only key sent to close the leaderboard.
            val params = HashMap<String, String>()
            params["date"] = date
            return getLeaderBoardApi().closeLeaderBoard(NetworkHelper.mapBody(params))
                .`as`(ObservableUtils.ioToMainConverter())
        }
    }

}
