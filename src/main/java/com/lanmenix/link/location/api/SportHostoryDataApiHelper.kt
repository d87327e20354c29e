/*
 * Static entry points that turn a month or year string into a request for SportHistoryDataApi and
 * return the converted Observable for callers to subscribe to.
 */
package com.lanmenix.link.location.api

import com.lanmenix.iot.common.network.NetResult
import com.lanmenix.iot.common.network.NetworkHelper
import com.lanmenix.iot.common.rx.ObservableUtils
import com.lanmenix.link.location.sport.model.SportReportAllSummaryBean
import com.lanmenix.link.location.sport.model.SportReportMonthBean
import com.lanmenix.link.location.sport.model.SportReportYearSummaryBean

/**
 * Each call gets the API from NetworkHelper, wraps the parameters as a JSON body, and applies
 * ioToMainConverter to the result.
 */
class SportHostoryDataApiHelper {
    companion object{
        /**
         * Asks NetworkHelper for the service on every call; this class keeps no reference of its
         * own.
         */
        private fun getSportHistoryDataApi(): SportHistoryDataApi{
            return NetworkHelper.createService(SportHistoryDataApi::class.java)
        }

        fun getSixMonthSumary(
            month: String,
        ): io.reactivex.Observable<NetResult<SportReportMonthBean>> {
            // The string is sent as the only key, month, and its format is not checked here.
            val params = HashMap<String, String>()
            params["month"] = month
            return getSportHistoryDataApi().getMonthlySportReports(NetworkHelper.mapBody(params))
                .`as`(ObservableUtils.ioToMainConverter())
        }

        /**
         * 获取运动历史全部数据统计
         */
        fun getAllSummary():io.reactivex.Observable<NetResult<SportReportAllSummaryBean>> {
            // Takes no parameters, so no map or body is built.
            return getSportHistoryDataApi().getAllSportReports().`as`(ObservableUtils.ioToMainConverter())
        }

        /**
         * 获取运动历史年度数据统计
         * @param year 年份
         */
        fun getYearSummary(year: String):io.reactivex.Observable<NetResult<SportReportYearSummaryBean>> {
            // Same pattern as the month call, with the single key year.
            val params = HashMap<String, String>()
            params["year"] = year
            return getSportHistoryDataApi().getYearlySportReports(NetworkHelper.mapBody(params))
                .`as`(ObservableUtils.ioToMainConverter())
        }
    }

}
