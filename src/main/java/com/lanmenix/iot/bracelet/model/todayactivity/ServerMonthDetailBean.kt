/*
 * Holds one set of summary statistics for a span of months. It mirrors the per-day holder field
 * for field, except that its list holds MonthData entries. Every value is a mutable property with
 * a default, either zero, "0%" or an empty string, so an unfilled instance still reads cleanly.
 * toString prints all fields in declaration order.
 */
package com.lanmenix.iot.bracelet.model.todayactivity

class ServerMonthDetailBean {
    /**
     * 总距离
     */
    var totalDistances = 0

    /**
     * 平均距离
     */
    var avgDistances = 0/**
     * 平均步数
     */
    var avgNumSteps = 0

    /**
     * 平均卡路里
     */
    var avgCalories = 0

    /**
     * 平均锻炼时间
     */
    var avgTimeOfSeconds = 0

    /**
     * 平均站立时长
     */
    var avgStandTime = 0

    /**
     * 最大步数
     */
    var maxNumSteps = 0

    /**
     * 最小步数
     */
    var minNumSteps = 0

    /**
     * 步数增长率
     */
    var rateNumSteps = "0%"

    /**
     * 最大卡路里
     */
    var maxCalories = 0

    /**
     * 最小卡路里
     */
    var minCalories = 0

    /**
     * 卡路里增长率
     */
    var rateCalories = "0%"

    /**
     * 最大站立时长
     */
    var maxStandTime = 0

    /**
     * 最小站立时长
     */
    var minStandTime = 0

    /**
     * 站立时长增长率
     */
    var rateStandTime = "0%"

    /**
     * 最大锻炼时间
     */
    var maxTimeOfSeconds = 0

    /**
     * 最小锻炼时间
     */
    var minTimeOfSeconds = 0

    /**
     * 锻炼时间增长率
     */
    var rateTimeOfSeconds = "0%"
    /**
     * Start and end of the covered span as text. Both are empty until assigned, and nothing here
     * validates or orders them.
     */
    var startDate = ""
    var endDate = ""
    /**
     * Per-month entries. This stays null, not empty, until assigned, so callers must null-check it
     * before using it.
     */
    var datas: ArrayList<MonthData>? = null


    override fun toString(): String {
        // Rates and dates appear in single quotes, while integers are bare. A null list prints as
        // datas=null, and each element is rendered by MonthData's own toString.
        return "ServerMonthDetailBean(totalDistances=$totalDistances, avgDistances=$avgDistances, avgNumSteps=$avgNumSteps, avgCalories=$avgCalories, avgTimeOfSeconds=$avgTimeOfSeconds, avgStandTime=$avgStandTime, maxNumSteps=$maxNumSteps, minNumSteps=$minNumSteps, rateNumSteps='$rateNumSteps', maxCalories=$maxCalories, minCalories=$minCalories, rateCalories='$rateCalories', maxStandTime=$maxStandTime, minStandTime=$minStandTime, rateStandTime='$rateStandTime', maxTimeOfSeconds=$maxTimeOfSeconds, minTimeOfSeconds=$minTimeOfSeconds, rateTimeOfSeconds='$rateTimeOfSeconds', startDate='$startDate', endDate='$endDate', datas=$datas)"
    }


}
