/*
 * Holds one day's activity totals, its goals and the device that sent them, as mutable fields that
 * default to empty strings and zeros.
 */
package com.lanmenix.iot.bracelet.model.todayactivity

class DailySummaryBean {
    var date : String? = ""
    var distances = 0
    var numSteps = 0
    var calories = 0
    /**
     * The unit is not stated, and it differs from sportTotalSeconds.
     */
    var timeOfSeconds = 0
    /**
     * 发送数据的设备mac
     */
    var sourceMac: String? = ""
    /**
     * Nullable like the other strings, so a deserializer can set it to null even though it
     * defaults to empty.
     */
    var sourceOs: String? = ""
    var effectiveSteps = 0
    var standTime = 0
    var numStepsTarget = 0
    var caloriesTarget = 0
    var standTimeTarget = 0
    var sportTimeTarget = 0
    var deviceName: String? = ""
    var sportTotalSeconds = 0
    var userId : Long = 0

    /**
     * userId is left out of this text.
     */
    override fun toString(): String {
        return "DailySummaryBean(date=$date, distances=$distances, numSteps=$numSteps, calories=$calories, timeOfSeconds=$timeOfSeconds, sourceMac=$sourceMac, sourceOs=$sourceOs, effectiveSteps=$effectiveSteps, standTime=$standTime, numStepsTarget=$numStepsTarget, caloriesTarget=$caloriesTarget, standTimeTarget=$standTimeTarget, sportTimeTarget=$sportTimeTarget, deviceName=$deviceName, sportTotalSeconds=$sportTotalSeconds)"
    }
}
