/*
 * Holds one month's sport totals for a user together with the session records behind them in list,
 * which stays null until it is set.
 */
package com.lanmenix.link.location.sport.model

class SportReportMonthBean {
    var userId: Long = 0
    var totalCalories = 0
    var totalDistances = 0
    var totalSeconds: Long = 0
    var numSports = 0
    var list: List<SportHistoryItemBean>? = null


    override fun toString(): String {
        return "SportReportMonthBean(userId=$userId, totalCalories=$totalCalories, totalDistances=$totalDistances, totalSeconds=$totalSeconds, numSports=$numSports, list=$list)"
    }

}
