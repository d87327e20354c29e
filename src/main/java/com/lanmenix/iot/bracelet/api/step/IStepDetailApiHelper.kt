/*
 * Builds and sends the step and target requests of IStepDetailApi. Every method follows the same
 * path. It puts its string arguments into a HashMap under fixed keys and turns the map into a
 * request body with NetworkHelper.mapBody. It then creates the service with
 * NetworkHelper.createService and calls one endpoint. Finally it passes the resulting Observable
 * through ObservableUtils' converter and casts it back. No state is kept between calls, so the
 * methods can be called in any order.
 */
package com.lanmenix.iot.bracelet.api.step

import com.lanmenix.iot.bracelet.model.todayactivity.DailySummaryBean
import com.lanmenix.iot.bracelet.model.todayactivity.DailyTargetBean
import com.lanmenix.iot.bracelet.model.todayactivity.ServerDayDetailBean
import com.lanmenix.iot.bracelet.model.todayactivity.ServerMonthDetailBean
import com.lanmenix.iot.common.model.ServerStep
import com.lanmenix.iot.common.network.NetResult
import com.lanmenix.iot.common.network.NetworkHelper
import com.lanmenix.iot.common.rx.ObservableUtils
import io.reactivex.Observable
import java.util.HashMap

class IStepDetailApiHelper {


    companion object {

        /**
         * 获取每日目标步数
         * @param dateStr 当前日期
         */
        fun getDailyTarget(
            mac: String,
            dateStr: String
        ): Observable<NetResult<DailyTargetBean>> {
            // The body carries sourceMac and date; HashMap gives no key order, so any ordering in
            // the body depends on how mapBody serializes the map.
            val map = HashMap<String, String>()
            map["sourceMac"] = mac
            map["date"] = dateStr
            // The cast to Observable is checked at runtime and throws ClassCastException if the
            // converter returns another type; the generic argument is not checked.
            return NetworkHelper.createService(IStepDetailApi::class.java)
                .fetchDailyTarget(NetworkHelper.mapBody(map))
                .`as`(ObservableUtils.ioToMainConverter()) as Observable<NetResult<DailyTargetBean>>
        }

        /**
         * 获取某一天的步数信息
         * @param dateStr 当前日期
         */
        fun getServerSteps(dateStr: String): Observable<NetResult<ServerStep>> {
            // Only the date key is sent, with no device mac, unlike getDailyTarget and
            // getDailySummaries.
            val map = HashMap<String, String>()
            map["date"] = dateStr
            return NetworkHelper.createService(IStepDetailApi::class.java)
                .fetchServerSteps(NetworkHelper.mapBody(map))
                .`as`(ObservableUtils.ioToMainConverter()) as Observable<NetResult<ServerStep>>
        }

        /**
         * 获取一段日期的目标步数列表
         * @param fromDate 开始时间
         * @param endDate 结束时间
         */
        fun getDayDetails(
            fromDate: String,
            endDate: String
        ): Observable<NetResult<ServerDayDetailBean>> {
            // start and end are passed as given; nothing checks that fromDate is not after
            // endDate, or that either value is non-empty.
            val map = HashMap<String, String>()
            map["start"] = fromDate
            map["end"] = endDate
            return NetworkHelper.createService(IStepDetailApi::class.java)
                .fetchDayDetails(NetworkHelper.mapBody(map))
                .`as`(ObservableUtils.ioToMainConverter()) as Observable<NetResult<ServerDayDetailBean>>
        }


        /**
         * 获取一段日期的每月步数详情
         * @param fromDate 开始时间
         * @param endDate 结束时间
         */
        fun getMonthDetails(
            fromDate: String,
            endDate: String
        ): Observable<NetResult<ServerMonthDetailBean>> {
            // This sends the same start and end keys as getDayDetails; only the endpoint and the
            // result type differ.
            val map = HashMap<String, String>()
            map["start"] = fromDate
            map["end"] = endDate
            return NetworkHelper.createService(IStepDetailApi::class.java)
                .fetchMonthDetails(NetworkHelper.mapBody(map))
                .`as`(ObservableUtils.ioToMainConverter()) as Observable<NetResult<ServerMonthDetailBean>>
        }


        /**
         * 获取一段日期的每日步数详情 目标
         * @param fromDate 开始时间
         * @param endDate 结束时间
         * @param mac 设备mac
         */
        fun getDailySummaries(
            fromDate: String,
            endDate: String,
            mac: String
        ): Observable<NetResult<List<DailySummaryBean>>> {
            // This uses the same start and end range as getDayDetails, plus the device mac under
            // sourceMac, as in getDailyTarget.
            val map = HashMap<String, String>()
            map["sourceMac"] = mac
            map["start"] = fromDate
            map["end"] = endDate
            return NetworkHelper.createService(IStepDetailApi::class.java)
                .fetchDailySummaries(NetworkHelper.mapBody(map))
                .`as`(ObservableUtils.ioToMainConverter()) as Observable<NetResult<List<DailySummaryBean>>>
        }

        /**
         * 获取每月是否有数据列表
         */
        fun getTargetNum(yearDate: String): Observable<NetResult<String>> {
            // The year value goes under the key date, the same key getServerSteps uses for a
            // single day; only the endpoint differs.
            val map = HashMap<String, String>()
            map["date"] = yearDate
            return NetworkHelper.createService(IStepDetailApi::class.java)
                .fetchTargetNum(NetworkHelper.mapBody(map))
                .`as`(ObservableUtils.ioToMainConverter()) as Observable<NetResult<String>>
        }

    }

}
