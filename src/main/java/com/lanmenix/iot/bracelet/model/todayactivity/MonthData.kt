/*
 * Holds a month's activity totals and per-day averages, keyed by a month string.
 */
package com.lanmenix.iot.bracelet.model.todayactivity

class MonthData {
    var totalSteps = 0
    /**
     * Every average is an Int, so it can hold whole numbers only.
     */
    var avgSteps = 0
    var totalCalories = 0
    var avgCalories = 0
    var totalStandTime = 0
    var avgStandTime = 0
    var totalTimeOfSeconds = 0
    var avgTimeOfSeconds = 0
    var month = ""

    override fun toString(): String {
        return "MonthData(totalSteps=$totalSteps, avgSteps=$avgSteps, totalCalories=$totalCalories, avgCalories=$avgCalories, totalStandTime=$totalStandTime, avgStandTime=$avgStandTime, totalTimeOfSeconds=$totalTimeOfSeconds, avgTimeOfSeconds=$avgTimeOfSeconds, month='$month')"
    }
}
