/*
 * Holds yearly sport totals; userId is an Int here, unlike the Long used in the all and month
 * report beans, and months is kept as one string.
 */
package com.lanmenix.link.location.sport.model

class SportReportYearSummaryBean {
    var userId = 0
    var totalCalories = 0
    var totalDistances = 0
    var totalSeconds = 0
    var numSports = 0
    var months = ""

    override fun toString(): String {
        return "SportReportYearSummaryBean(userId=$userId, totalCalories=$totalCalories, totalDistances=$totalDistances, totalSeconds=$totalSeconds, numSports=$numSports, months='$months')"
    }


}
