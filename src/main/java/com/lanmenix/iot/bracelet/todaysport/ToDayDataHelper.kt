/*
 * Turns the day's step summary data into ring-chart entries and checks whether the day's goals
 * were met. Goal values come from loadGoalDomain, which caches one GoalDomain in the companion
 * until clearCache drops it. Daily figures are read from the nested map held in
 * PageDetailViewModel's daily summary LiveData. buildRingData falls back to the cached goal
 * wherever the day's own target is 0. Some devices add a fourth stand ring and a fourth goal.
 */
package com.lanmenix.iot.bracelet.todaysport

import com.lanmenix.iot.bracelet.R
import com.lanmenix.iot.bracelet.model.todayactivity.DailySummaryBean
import com.lanmenix.iot.bracelet.todaysport.viewmodel.PageDetailViewModel
import com.lanmenix.iot.common.WearGlobal
import com.lanmenix.iot.common.db.data.goal.GoalDataSourceHelper
import com.lanmenix.iot.common.domain.GoalDomain
import com.lanmenix.iot.common.ext.rx.await
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.common.widgets.RingView
import java.util.Calendar

class ToDayDataHelper {
    companion object {
        /**
         * This is the process-wide goal cache. A null value makes the next loadGoalDomain fetch
         * the goal again.
         */
        private var goalDomain: GoalDomain? = null
            set(value) {
                field = value
            }
            get() {
                return field
            }

        /**
         * Adds every four consecutive integer keys into one bucket, so keys 0 to 3 go to bucket 0
         * and 4 to 7 go to bucket 1, summing the arrays element by element. The first array of a
         * bucket is stored as it is and later arrays are added into it in place. An array for a
         * later key must not be longer than that first array. If parsing yields null, the method
         * returns an empty map.
         */
        fun groupDataByInterval(item: String):HashMap<Int, IntArray>{
            val dataList = GsonUtil.jsonToIntArrayMap(item)

            dataList?.run {
                val map =  HashMap<Int, IntArray>()

                asSequence().forEach{
                    var dataIndex = it.key.toInt() / 4
                    val AData = it.value

                    val itemData = map?.get(dataIndex)
                    if (itemData == null){
                        map[dataIndex] = AData
                    }else{
                        for (j in AData.indices){
                            itemData[j] += AData[j]
                        }
                        map[dataIndex] = itemData!!
                    }

                }
                return map
            }
            return HashMap<Int, IntArray>()
        }
        /**
         * 获取目标数据
         */
       public suspend fun loadGoalDomain():GoalDomain{
             // A cached goal is returned right away, including the default one stored after a
             // failure.
             goalDomain?.run {
                return this
            }
           try {
               // The address string is a fixed literal key, and the Rx result is awaited while
               // suspended.
               goalDomain = GoalDataSourceHelper.getOrCreate("88:88:88:88:88:88").await()
           } catch (e: Exception) {
               LogUtil.debugAndSave("获取目标发生异常${e.message}", LogPath.sportDir)
               // After any exception a default GoalDomain is cached, so no retry happens until
               // clearCache runs.
               goalDomain =  GoalDomain()
           }

           return goalDomain!!
        }


        fun getDailySummary(daysAgo:Int): DailySummaryBean?{
            val calendar = StepCalendarUtil.getCalendarDaysAgo(daysAgo)
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val dailySummary = PageDetailViewModel.getDailyStepSummaryLiveData().value

            // The map levels are year, then 1-based month (hence month + 1), then day of month.
            // Any missing level, or an empty LiveData, returns null.
            return dailySummary?.get(year)?.get(month+1)?.get(day)
        }

        /**
         * Gives four rings with fixed targets and zero progress. Their order and colours match
         * buildRingData: steps, calories, sport time, stand.
         */
        fun getDefaultRingData(): ArrayList<RingView.DataBean> {
            val listRingData = ArrayList<RingView.DataBean>()
            listRingData.add(RingView.DataBean(15000, 0, R.color.color_2FAEFB))
            listRingData.add(RingView.DataBean(8000, 0, R.color.color_F88240))
            listRingData.add(RingView.DataBean(1000, 0, R.color.color_FDC03E))
            listRingData.add(RingView.DataBean(1000, 0, R.color.color_39EDE0))
            return listRingData
        }

        /**
         * A null name matches only if one of the three WearGlobal values is null too.
         */
        fun isSpecialDevice(deviceName: String?): Boolean {
            return WearGlobal.idoWatchSecondary == deviceName
                    || WearGlobal.talbeToWatch == deviceName
                    || WearGlobal.calroviaBandA == deviceName
        }

        fun isGoalReached(data: DailySummaryBean): Boolean {
            // The sport target is multiplied by 60 and compared with seconds. For example, a
            // target of 30 becomes 1800 and is met once 1800 seconds are reached.
            val SportMinutesTargetRealSpend = data.sportTimeTarget * 60
            // Values of 60 or more are divided by 60, so 120 becomes 2 and 60 becomes 1.
            val StandTargetTime = if (data.standTimeTarget >= 60) data.standTimeTarget / 60 else data.standTimeTarget
            val isStepsReached = 1 <= data.numStepsTarget && data.numStepsTarget <= data.numSteps
            val isCaloriesReached = 1 <= data.caloriesTarget && data.caloriesTarget <= data.calories
            // Recorded timeOfSeconds is used when positive, and otherwise sportTotalSeconds.
            val isSportTimeReached = if (data.timeOfSeconds > 0) {
                1 <= SportMinutesTargetRealSpend && SportMinutesTargetRealSpend <= data.timeOfSeconds
            } else {
                1 <= SportMinutesTargetRealSpend && SportMinutesTargetRealSpend <= data.sportTotalSeconds
            }
            val StandTimeRealSpend = if (data.standTime >= 60) data.standTime / 60 else data.standTime
            // Any target below 1 counts as not reached, so a day with no target set never counts
            // as completed.
            val isStandReached = 1 <= StandTargetTime && StandTargetTime <= StandTimeRealSpend
            // Special devices must meet all four goals. Others ignore stand time and need steps,
            // sport time and calories.
            return if (isSpecialDevice(data.deviceName)) {
                isStepsReached && isCaloriesReached && isSportTimeReached && isStandReached
            } else {
                isStepsReached && isSportTimeReached && isCaloriesReached
            }
        }

        fun buildRingData(data: DailySummaryBean, gaolDomain: GoalDomain): ArrayList<RingView.DataBean> {
            val listRingData = ArrayList<RingView.DataBean>()

            listRingData.add(RingView.DataBean(
                if (data.numStepsTarget == 0) gaolDomain.numSteps else data.numStepsTarget,
                data.numSteps,
                R.color.color_2FAEFB
            ))
            listRingData.add(RingView.DataBean(
                if (data.caloriesTarget == 0) gaolDomain.calories else data.caloriesTarget,
                data.calories,
                R.color.color_F88240
            ))
            // Progress uses seconds, so the target below is also turned into seconds. A target of
            // 45 gives 2700.
            val SportMinutesTargetRealSpend = if (data.timeOfSeconds == 0) data.sportTotalSeconds else data.timeOfSeconds
            val SportMinutesTarget = (if (data.sportTimeTarget == 0) gaolDomain.sportTime else data.sportTimeTarget) * 60
            listRingData.add(RingView.DataBean(
                SportMinutesTarget,
                SportMinutesTargetRealSpend,
                R.color.color_FDC03E
            ))
            // Only special devices get the fourth stand ring, so the list holds 3 or 4 entries.
            // Stand values of 60 or more are divided by 60, so 90 becomes 1 and 59 stays 59. The
            // day's target falls back to the cached goal when it is 0.
            if (isSpecialDevice(data.deviceName)) {
                val standTarget =
                    (if (gaolDomain.standTime >= 60) gaolDomain.standTime / 60 else gaolDomain.standTime)
                val standTimeTarget =
                    (if (data.standTimeTarget >= 60) data.standTimeTarget / 60 else data.standTimeTarget)
                val StandTimeRealSpend =
                    if (data.standTime >= 60) data.standTime / 60 else data.standTime
                listRingData.add(RingView.DataBean(
                    if (standTimeTarget == 0) standTarget else standTimeTarget,
                    StandTimeRealSpend,
                    R.color.color_39EDE0
                ))
            }
            return listRingData
        }

        /**
         * The shared summary map is emptied in place, so anything holding that map sees it empty.
         * The goal cache is also dropped, so the next loadGoalDomain reloads it.
         */
        fun clearCache() {
            val dailySummary = PageDetailViewModel.getDailyStepSummaryLiveData().value
            dailySummary?.clear()
            goalDomain = null
        }
    }
}
