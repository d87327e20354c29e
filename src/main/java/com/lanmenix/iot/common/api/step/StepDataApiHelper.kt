/*
 * Turns date strings and step lists into request bodies for StepDataApi and returns each
 * Observable after passing it through ObservableUtils.ioToMainConverter(). Range queries put start
 * and end into a map for NetworkHelper.mapBody. The single-day lookup sends only a date. Uploads
 * are serialized with GsonUtil under a datas key. No state is shared, so calls may be made in any
 * order.
 */
package com.lanmenix.iot.common.api.step

import com.lanmenix.iot.common.model.ServerDetailStep
import com.lanmenix.iot.common.model.ServerDetailStepMonth
import com.lanmenix.iot.common.model.ServerStep
import com.lanmenix.iot.common.network.NetResult
import com.lanmenix.iot.common.network.NetworkHelper
import com.lanmenix.iot.common.rx.ObservableUtils
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.common.vo.GoalCompleVo

import io.reactivex.Observable

class StepDataApiHelper {

    companion object {

        fun saveSteps(stepBeanList: List<ServerStep>): Observable<NetResult<String>> {

            // An empty list yields Observable.error without contacting the server, so the upload
            // endpoint never receives an empty datas array.
            if (stepBeanList.isEmpty()) {
                return Observable.error(Exception("请求的json数据不能为空"))
            }
            // This is the same hand-built wrapper as the sport upload; for example, one ServerStep
            // gives {"datas":[{…}]}.
            val toJson = "{\"datas\":${GsonUtil.toJson(stepBeanList)}}"
            return getApi().uploadSteps(NetworkHelper.stringBody(toJson)).`as`(ObservableUtils.ioToMainConverter())
        }

        fun getSteps(fromDate: String, endDate: String): Observable<NetResult<MutableList<ServerStep>>> {
            val map = HashMap<String, String>()
            map.put("start", fromDate)
            map.put("end", endDate)
            return getApi().getSteps(NetworkHelper.mapBody(map)).`as`(ObservableUtils.ioToMainConverter())
        }

        fun findStep(dateStr: String): Observable<NetResult<ServerStep>> {
            val map = HashMap<String, String>()
            map.put("date", dateStr)
            return getApi().findStep(NetworkHelper.mapBody(map)).`as`(ObservableUtils.ioToMainConverter())
        }

        /**
         * Sends exactly the body that getSteps sends to the same path. Only the parsed element
         * type, GoalCompleVo, differs.
         */
        fun getStepGoals(fromDate: String, endDate: String): Observable<NetResult<MutableList<GoalCompleVo>>> {
            val map = HashMap<String, String>()
            map.put("start", fromDate)
            map.put("end", endDate)
            return getApi().getStepGoals(NetworkHelper.mapBody(map)).`as`(ObservableUtils.ioToMainConverter())
        }

        fun getStepDayStatus(fromDate: String, endDate: String): Observable<NetResult<ServerDetailStep>> {
            val map = HashMap<String, String>()
            map.put("start", fromDate)
            map.put("end", endDate)
            return getApi().getStepDayStatus(NetworkHelper.mapBody(map)).`as`(ObservableUtils.ioToMainConverter())
        }

        /**
         * Takes the same start/end map as getStepDayStatus. The endpoint path and the
         * ServerDetailStepMonth response model are the only differences.
         */
        fun getStepMonthStatus(fromDate: String, endDate: String): Observable<NetResult<ServerDetailStepMonth>> {
            val map = HashMap<String, String>()
            map.put("start", fromDate)
            map.put("end", endDate)
            return getApi().getStepMonthStatus(NetworkHelper.mapBody(map)).`as`(ObservableUtils.ioToMainConverter())
        }

        private fun getApi(): StepDataApi {
            return NetworkHelper.createService(StepDataApi::class.java)
        }
    }


}
