/*
 * Companion-object helpers that build request bodies for the two GoalApi endpoints and return
 * their Observables. Saving sends the goal fields plus the current date as a map body. Fetching
 * sends only a sourceMac. The default variants reuse the same two calls with a fixed MAC string.
 */
package com.lanmenix.iot.common.api.goal

import com.lanmenix.iot.common.domain.GoalDomain
import com.lanmenix.iot.common.network.NetResult
import com.lanmenix.iot.common.network.NetworkHelper
import com.lanmenix.iot.common.rx.ObservableUtils
import com.lanmenix.iot.common.utils.DateUtil
import io.reactivex.Observable

class GoalApiHelper {
    companion object{
        //设置目标
        fun setGoal2(goalBean: GoalDomain): Observable<NetResult<String>> {
            // The date is read from DateUtil when the call is made, not taken from goalBean. Every
            // other field is copied from goalBean unchanged.
            val data = mapOf(
                "date" to DateUtil.getCurrentDate(),
                "numSteps" to goalBean.numSteps,
                "distances" to goalBean.distances,
                "calories" to goalBean.calories,
                "sleepTime" to goalBean.sleepTime,
                "standTime" to goalBean.standTime,
                "sportTime" to goalBean.sportTime,
                "sourceMac" to goalBean.sourceMac
            )
            return getApi2().setGoal(NetworkHelper.mapBody(data))
                    .`as`(ObservableUtils.ioToMainConverter())
        }

        //获取目标
        fun getGoal2(mac: String): Observable<NetResult<GoalDomain>> {
            val data = mapOf("sourceMac" to mac)
            return getApi2().getGoal(NetworkHelper.mapBody(data))
                    .`as`(ObservableUtils.ioToMainConverter())
        }

        //获取默认目标
        fun getDefaultGoal(): Observable<NetResult<GoalDomain>> {
            return getGoal2("88:88:88:88:88:88")
        }

        fun setGoalWithDefaultMac(goalBean: GoalDomain): Observable<NetResult<String>> {
            // apply mutates goalBean itself, so the caller's object keeps the fixed sourceMac
            // after this returns.
            return setGoal2(goalBean.apply {
                sourceMac ="88:88:88:88:88:88"
            })
        }

        /**
         * Each call asks NetworkHelper for the service anew rather than holding one in a field.
         */
        private fun getApi2(): GoalApi {
            return NetworkHelper.createService(GoalApi::class.java)
        }
    }
}
