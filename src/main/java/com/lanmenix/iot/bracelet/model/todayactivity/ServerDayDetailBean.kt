/*
 * Holds one set of summary statistics for a span of days. Totals, averages, maxima and minima are
 * integers, growth rates are percentage text, and it also carries the span's start and end dates
 * and a list of per-day entries. Each field is a mutable property with a default, so a new
 * instance is readable before anything fills it. toString renders every field in declaration
 * order.
 */
package com.lanmenix.iot.bracelet.model.todayactivity

class ServerDayDetailBean {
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
     * Start and end of the covered span as text. Both stay empty strings until assigned, and no
     * format is checked here.
     */
    var startDate = ""
    var endDate = ""
    /**
     * Per-day entries. This is null rather than an empty list until assigned, so readers must
     * null-check it before iterating.
     */
    var datas: ArrayList<DayData>? = null


    override fun toString(): String {
        // String fields are wrapped in single quotes and numbers are not, so an untouched instance
        // shows rateNumSteps='0%' and datas=null.
        return "ServerDayDetailBean(totalDistances=$totalDistances, avgDistances=$avgDistances, avgNumSteps=$avgNumSteps, avgCalories=$avgCalories, avgTimeOfSeconds=$avgTimeOfSeconds, avgStandTime=$avgStandTime, maxNumSteps=$maxNumSteps, minNumSteps=$minNumSteps, rateNumSteps='$rateNumSteps', maxCalories=$maxCalories, minCalories=$minCalories, rateCalories='$rateCalories', maxStandTime=$maxStandTime, minStandTime=$minStandTime, rateStandTime='$rateStandTime', maxTimeOfSeconds=$maxTimeOfSeconds, minTimeOfSeconds=$minTimeOfSeconds, rateTimeOfSeconds='$rateTimeOfSeconds', startDate='$startDate', endDate='$endDate', datas=$datas)"
    }


}
