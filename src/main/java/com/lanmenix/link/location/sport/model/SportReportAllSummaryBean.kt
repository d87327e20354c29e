/*
 * Holds a user's overall sport totals, with distance also split into walk/run and ride parts;
 * every field is a mutable counter that starts at zero.
 */
package com.lanmenix.link.location.sport.model

class SportReportAllSummaryBean {
    var userId: Long = 0
    var totalCalories = 0
    var totalDistances = 0
    /**
     * totalSeconds is an Int here, whereas SportReportMonthBean stores it as a Long.
     */
    var totalSeconds = 0
    var numSports = 0
    var walkRunDistances: Int = 0
    var rideDistances: Int = 0

    override fun toString(): String {
        return "SportReportAllSummaryBean(userId=$userId, totalCalories=$totalCalories, totalDistances=$totalDistances, totalSeconds=$totalSeconds, numSports=$numSports, walkRunDistances=$walkRunDistances, rideDistances=$rideDistances)"
    }

}
