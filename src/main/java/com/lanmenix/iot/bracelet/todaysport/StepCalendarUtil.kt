/*
 * Date helpers for the step pages, built on java.util.Calendar and shared SimpleDateFormat
 * instances. The helpers start from the current time, move back a number of days, months, years or
 * weeks, and format the result. Month and year helpers first set the day to 1 so that stepping
 * months cannot overflow into the next month. getPeriodRange and getPeriodLabel both use the
 * month-start and year-start helpers, and they treat dataType 3 as yearly. The week helpers read
 * each device's week start from SPForUser.
 */
package com.lanmenix.iot.bracelet.todaysport

import com.lanmenix.iot.bracelet.util.SPForUser
import com.lanmenix.iot.common.utils.WeekUtil
import com.lanmenix.iot.common.utils.DateUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class StepCalendarUtil {
    companion object {

        /**
         * These formatters are shared by all callers through the getters below, so they share one
         * pattern and one default time zone.
         */
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        private val compactDateFormat = SimpleDateFormat("yyyyMMdd")
        private val monthFormat = SimpleDateFormat("yyyy-MM")
        private val monthDayFormat = SimpleDateFormat("MM-dd")
        private val yearFormat = SimpleDateFormat("yyyy")

        private val weekdaysSundayFirst = intArrayOf(1, 2, 3, 4, 5, 6, 7) // Calendar day-of-week values, Sunday first

        /**
         * This returns the shared array itself and not a copy, so callers must not change it. The
         * same holds for the other weekday getters.
         */
        fun getWeekdaysSundayFirst(): IntArray = weekdaysSundayFirst

        private val weekdaysMondayFirst = intArrayOf(2, 3, 4, 5, 6, 7, 1) // Calendar day-of-week values, Monday first

        fun getDateFormat(): SimpleDateFormat = dateFormat

        fun getCompactDateFormat(): SimpleDateFormat = compactDateFormat

        fun getWeekdaysMondayFirst(): IntArray = weekdaysMondayFirst

        fun getYearFormat(): SimpleDateFormat = yearFormat

        private val weekdaysSaturdayFirst = intArrayOf(7, 1, 2, 3, 4, 5, 6) // Calendar day-of-week values, Saturday first

        fun getWeekdaysSaturdayFirst(): IntArray = weekdaysSaturdayFirst

        /**
         * Parsing throws a ParseException if the text does not match yyyy-MM-dd. The result counts
         * whole 24-hour spans from that date's midnight, rounded down. For example, 36 hours later
         * gives 1. Dates in the future give 0.
         */
        fun daysBetweenToday(date: String): Int {
            val d = getDateFormat().parse(date)
            d?.let {
                val now = System.currentTimeMillis()
                return if(now < it.time) 0 else ((now - it.time)/(1000*3600*24)).toInt()
            }

            return 0
        }

        /**
         * Returns the first and last day of the month as yyyyMMdd numbers. For a 30-day month
         * these are yyyyMM01 and yyyyMM30.
         */
        fun getMonthRangeDates(date: String): Array<Long> {
            val dateTime = getDateFormat().parse(date)

            val calendar = Calendar.getInstance()
            calendar.timeInMillis = dateTime.time
            // Moving to day 1 before reading getActualMaximum makes sure the month length is taken
            // from the month being asked about.
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            val start = getCompactDateFormat().format(calendar.timeInMillis).toLong()
            val maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            calendar.set(Calendar.DAY_OF_MONTH, maxDay)

            return arrayOf(start, getCompactDateFormat().format(calendar.timeInMillis).toLong())

        }

        /**
         * month is 0-based, as in Calendar. Setting the day to 1 before the month stops a current
         * day such as the 31st from rolling a shorter month forward.
         */
        fun getMaxDayOfMonth(year: Int, month: Int): Int {
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            calendar.set(Calendar.MONTH, month)
            calendar.set(Calendar.YEAR, year)
            return calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        }

        fun getFirstDayOfWeek(year: Int, month: Int): Int {
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            calendar.set(Calendar.MONTH, month)
            calendar.set(Calendar.YEAR, year)

            // The result uses Calendar constants, from SUNDAY = 1 to SATURDAY = 7.
            return calendar.get(Calendar.DAY_OF_WEEK)
        }

        fun getCalendarDaysAgo(daysAgo: Int): Calendar {
            val calendar = Calendar.getInstance()
            // The calendar is lenient, so a negative day-of-month rolls back into earlier months.
            // For example, day 3 minus 5 lands two days before the end of the previous month. The
            // current time of day is kept.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - daysAgo)
            return calendar
        }

        fun getMonthStartMillisAgo(monthsAgo: Int): Long {
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            // Month arithmetic rolls across years, so January (0) minus 2 becomes November of the
            // previous year. The time of day is taken from now, not from midnight.
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - monthsAgo)
            return calendar.timeInMillis
        }

        fun getYearStartMillisAgo(yearsAgo: Int): Long {
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            calendar.set(Calendar.MONTH, Calendar.JANUARY)
            // Returns January 1 of the year yearsAgo back, at the current time of day.
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - yearsAgo)
            return calendar.timeInMillis
        }

        fun getDateStringDaysAgo(daysAgo: Int): String {
            val calendar = Calendar.getInstance()
            // Counting back by DAY_OF_YEAR rolls into earlier years the same way day-of-month
            // does.
            calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - daysAgo)
            return getDateFormat().format(calendar.timeInMillis)
        }

        // dataType 3 is the yearly period, anything else is monthly
        fun getPeriodRange(periodsAgo: Int, dataType: Int): Array<String> {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = if (dataType == 3) {
                getYearStartMillisAgo(periodsAgo)
            } else {
                getMonthStartMillisAgo(periodsAgo)
            }
            // For yearly periods getActualMaximum of DAY_OF_YEAR gives 365 or 366, so the range
            // covers the whole year. For other periods it covers the whole month.
            val startField = if (dataType == 3) Calendar.DAY_OF_YEAR else Calendar.DAY_OF_MONTH
            calendar.set(startField, 1)
            val startDate = getDateFormat().format(calendar.timeInMillis)
            calendar.set(startField, calendar.getActualMaximum(startField))
            val endDate = getDateFormat().format(calendar.timeInMillis)
            return arrayOf(startDate, endDate)
        }

        fun getCurrentDateRange(index: Int,macAddress: String): Array<String> {
            // The week start is stored for each device address, so different devices can split
            // weeks differently.
            val weekStartIndex = SPForUser.getWeekStartIndex(macAddress)

            // index is negated before it goes to the week helpers. The start date and end value
            // are formatted by two different DateUtil functions.
            val start = WeekUtil.getWeekStartDate(-index, weekStartIndex)
            val end = DateUtil.getWeekStartLong(-index, weekStartIndex)

            val startDate = DateUtil.toDateString(start)
            val endDate = DateUtil.formatCompactDate(end)

            return arrayOf(startDate, endDate)
        }

        fun getDateRangeText(index: Int,macAddress: String):String{
            val weekStartIndex = SPForUser.getWeekStartIndex(macAddress)

            // The week that WeekUtil.getWeekStartDate starts, with the device's week start.
            val startDate = WeekUtil.getWeekStartDate(-index, weekStartIndex)
            val endDate = Date(DateUtil.getWeekStartLong(-index, weekStartIndex))
            DateUtil.formatDateMedium(Date())
            val dateRangeText = DateUtil.formatDateMedium(startDate) +"~"+ DateUtil.formatDateMedium(endDate)

            return dateRangeText
        }
        /**
         * The yearly label is only the yyyy year. Other periods are labelled with
         * DateUtil.formatDateFull of the month's first day.
         */
        fun getPeriodLabel(periodsAgo: Int, dataType: Int): String {
            val startHint = if (dataType == 3) {
                getYearStartMillisAgo(periodsAgo)
            } else {
                getMonthStartMillisAgo(periodsAgo)
            }
            return if (dataType == 3) {
                getYearFormat().format(startHint)
            } else {
                DateUtil.formatDateFull(Date(startHint))
            }
        }
    }
}
