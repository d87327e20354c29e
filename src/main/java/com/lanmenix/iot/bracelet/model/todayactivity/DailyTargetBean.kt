/*
 * Holds one day's goal values with the source device, with all numbers defaulting to 0.
 */
package com.lanmenix.iot.bracelet.model.todayactivity

class DailyTargetBean {
    var date = ""
    var numSteps = 0//  目标步数
    var distances = 0//  目标距离
    var calories = 0//  目标卡路里
    var sleepTime = 0//  目标睡眠时间
    var standTime = 0//   目标站立时间
    var sportTime = 0//目标运动时间
    /**
     * Unlike the summary bean, this field is not nullable.
     */
    var sourceMac: String =""

    override fun toString(): String {
        return "DailyTargetBean(date='$date', numSteps=$numSteps, distances=$distances, calories=$calories, sleepTime=$sleepTime, standTime=$standTime, sportTime=$sportTime, sourceMac='$sourceMac')"
    }
}
