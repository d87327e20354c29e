/*
 * Holds one day's activity record, keeping its detail as a raw items string next to the summed
 * totals.
 */
package com.lanmenix.iot.bracelet.model.todayactivity

class DayData {
    var date=""
    var distances = 0
    var numSteps = 0
    var calories = 0
    var timeOfSeconds = 0
    /**
     * Null until set, and printed whole by toString, so long item strings make long log lines.
     */
    var items: String? = null
    var sourceMac = ""
    var sourceOs = ""
    /**
     * Nullable while the MAC and OS default to empty strings.
     */
    var deviceSID: String? = null
    var effectiveSteps = 0
    var targetSteps = 0
    var standTime = 0

    var sportTotalSeconds = 0

    override fun toString(): String {
        return "DayData(date='$date', distances=$distances, numSteps=$numSteps, calories=$calories, timeOfSeconds=$timeOfSeconds, items=$items, sourceMac='$sourceMac', sourceOs='$sourceOs', deviceSID=$deviceSID, effectiveSteps=$effectiveSteps, targetSteps=$targetSteps, standTime=$standTime, sportTotalSeconds=$sportTotalSeconds)"
    }


}
