/*
 * Holds one recorded sport session as mutable fields for its owner, type, duration, calories,
 * distance, start and end times, source MAC and average heart rate, and prints every field in
 * toString for logging.
 */
package com.lanmenix.link.location.sport.model

class SportHistoryItemBean {
    var id = ""
    var userId: Long = 0
    var datetime = ""
    var type = 0
    var totalSeconds = 0
    var totalCalories = 0
    var distances = 0
    var startTime = ""
    var endTime = ""
    var sourceMac = ""
    var avgHrValue = 0
    var ext1 = 0
    var ext3 = 0
    /**
     * Unlike the other string fields, sportGoalAchieved starts as null and deviceName is nullable,
     * so readers of either must handle null.
     */
    var sportGoalAchieved: String? = null
    var deviceName: String? = ""

    override fun toString(): String {
        return "SportHistoryItemBean(id='$id', userId=$userId, datetime='$datetime', type=$type, totalSeconds=$totalSeconds, totalCalories=$totalCalories, distances=$distances, startTime='$startTime', endTime='$endTime', sourceMac='$sourceMac', avgHrValue=$avgHrValue, ext1=$ext1, ext3=$ext3, sportGoalAchieved=$sportGoalAchieved, deviceName=$deviceName)"
    }


}
