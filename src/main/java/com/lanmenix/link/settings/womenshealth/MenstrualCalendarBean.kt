/*
 * Holds one calendar day's menstrual data: its date, period-start and predicted flags, cycle day,
 * status and duration.
 */
package com.lanmenix.link.settings.womenshealth

import com.lanmenix.iot.common.model.womenhealth.MenstrualStatus

class MenstrualCalendarBean {
    var year = 0
    var month = 0
    var day = 0
    var periodStart = false
    var predicted = false
    var cycleDay = 0
    var  status: MenstrualStatus? = null
    var duration = 0
}
