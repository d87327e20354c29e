/*
 * Holds the fields of one sport history list entry: aggregate totals for calories, distance,
 * seconds and session count, plus an optional single session record in itemSport, which stays null
 * until assigned.
 */
package com.lanmenix.link.location.sport.model

class SportHistoryAdapterItemBean {
    var type = 0
    var userId: Long = 0
    var totalCalories = 0
    var totalDistances = 0
    var totalSeconds: Long = 0
    var numSports = 0
    var datetime = ""
    var deviceName = ""

    var itemSport: SportHistoryItemBean? = null

    override fun toString(): String {
        return "SportHistoryAdapterItemBean(type=$type, userId=$userId, totalCalories=$totalCalories, totalDistances=$totalDistances, totalSeconds=$totalSeconds, numSports=$numSports, datetime='$datetime', deviceName='$deviceName', itemSport=$itemSport)"
    }


}
