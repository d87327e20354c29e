/*
 * Builds two fixed TGSleepData records once, when the companion object is first initialized, and
 * keeps them in private fields. Both records carry the same calendar date but differ in end time,
 * totals and segment list. Each segment is a status code paired with a duration, made by
 * buildItemBean.
 */
package com.lanmenix.iot.bracelet.talbeto

import com.talbeto.sdk.bean.TGSleepData
import java.util.Calendar

/**
 * 睡眠Mock数据
 *
 */
class MockData {
    /**
     * 注释说明：睡眠mock数据
     */
    companion object {
        /**
         * Declared without an initializer; this compiles only because the init block below assigns
         * both fields exactly once.
         */
        private val firstSleepData: TGSleepData
        private val secondSleepData: TGSleepData

        init {
            // 第一组数据
            val sleepData = TGSleepData()
            val sleepCalender = Calendar.getInstance()
            sleepCalender.set(Calendar.YEAR, 2022)
            // The time of day stays at the moment getInstance ran.
            sleepCalender.set(Calendar.MONTH, Calendar.JUNE)
            // The month was set with Calendar.JUNE, a zero-based constant, so together with day 30
            // this gives 30 June 2022 in the default time zone.
            sleepCalender.set(Calendar.DATE, 30)
            // getTime returns a new Date, so later changes to sleepCalender would not reach
            // sleepData.date.
            sleepData.date = sleepCalender.time
            sleepData.endHour = 7
            sleepData.endMinute = 2
            sleepData.totalMinute = 441
            sleepData.sleepMinute = 441
            // Matches the 19 entries passed to items below; keep both in step if entries are added
            // or removed.
            sleepData.itemCount = 19
            sleepData.packetCount = 5
            sleepData.lightCount = 8
            sleepData.deepCount = 3
            sleepData.wakeCount = 3
            sleepData.lightMinute = 319
            sleepData.deepMinute = 48
            sleepData.sleepScore = 42
            sleepData.eyeMoveCount = 2
            sleepData.eyeMoveMinute = 57
            // Each pair is (status, duration), and the list keeps the order written here.
            sleepData.items = listOf(
                buildItemBean(1, 0),
                buildItemBean(2, 1),
                buildItemBean(2, 63),
                buildItemBean(1, 16),
                buildItemBean(2, 1),
                buildItemBean(2, 13),
                buildItemBean(4, 33),
                buildItemBean(3, 21),
                buildItemBean(2, 9),
                buildItemBean(4, 24),
                buildItemBean(2, 47),
                buildItemBean(3, 15),
                buildItemBean(2, 19),
                buildItemBean(3, 12),
                buildItemBean(1, 1),
                buildItemBean(2, 1),
                buildItemBean(2, 90),
                buildItemBean(2, 47),
                buildItemBean(3, 15)
            )
            firstSleepData = sleepData

            // 第二组数据
            val sleepData2 = TGSleepData()
            // A separate Calendar gives the second record the same day but its own Date object.
            val sleepCalender2 = Calendar.getInstance()
            sleepCalender2.set(Calendar.YEAR, 2022)
            sleepCalender2.set(Calendar.MONTH, Calendar.JUNE)
            sleepCalender2.set(Calendar.DATE, 30)
            sleepData2.date = sleepCalender2.time
            sleepData2.endHour = 14
            sleepData2.endMinute = 18
            sleepData2.totalMinute = 864
            sleepData2.sleepMinute = 508
            // 22 is the first record's 19 items plus the three appended at the end of the list
            // below.
            sleepData2.itemCount = 22
            sleepData2.packetCount = 5
            sleepData2.lightCount = 9
            sleepData2.deepCount = 3
            sleepData2.wakeCount = 4
            sleepData2.lightMinute = 339
            sleepData2.deepMinute = 48
            sleepData2.sleepScore = 42
            sleepData2.eyeMoveCount = 2
            sleepData2.eyeMoveMinute = 57
            // These durations sum to 864, matching totalMinute: the first 19 entries give 428 and
            // the appended 356 + 5 + 75 give 436.
            sleepData2.items = listOf(
                buildItemBean(1, 0),
                buildItemBean(2, 1),
                buildItemBean(2, 63),
                buildItemBean(1, 16),
                buildItemBean(2, 1),
                buildItemBean(2, 13),
                buildItemBean(4, 33),
                buildItemBean(3, 21),
                buildItemBean(2, 9),
                buildItemBean(4, 24),
                buildItemBean(2, 47),
                buildItemBean(3, 15),
                buildItemBean(2, 19),
                buildItemBean(3, 12),
                buildItemBean(1, 1),
                buildItemBean(2, 1),
                buildItemBean(2, 90),
                buildItemBean(2, 47),
                buildItemBean(3, 15),
                buildItemBean(5, 356),
                buildItemBean(3, 5),
                buildItemBean(2, 75)
            )
            secondSleepData = sleepData2
        }

        /**
         * Copies both values into a fresh ItemBean unchanged, with no range check on either.
         */
        private fun buildItemBean(status: Int, duration: Int):TGSleepData.ItemBean{
            val item = TGSleepData.ItemBean()
            item.status = status
            item.duration = duration
            return item
        }
    }
}
