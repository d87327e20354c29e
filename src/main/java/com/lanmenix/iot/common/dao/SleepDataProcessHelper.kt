/*
 * Turns a day's sleep events, each a sleepStatus with a duration in offsetMinute, into
 * per-category minutes, counts, percentages and a score, where status 5 marks a break between
 * segments. accumulateDetail sums a list into a SleepDetail and then normalizeRatios fills its
 * percentages. calculateScore splits the list at markers, scores each piece with computeScore and
 * averages the non-zero results. convertToMultiSegment parses a HealthSleepDomain's JSON items,
 * works back from the day's end time to each segment's clock end, and builds one
 * HealthSleepSegmentDomain per segment. The companion keeps no state between calls.
 */
package com.lanmenix.iot.common.dao

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanmenix.iot.common.domain.HealthSleepDomain
import com.lanmenix.iot.common.domain.HealthSleepSegmentDomain
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.model.HealthSleepItemBean
import com.lanmenix.iot.common.utils.GsonUtil
import kotlin.math.roundToInt

/**
 * 睡眠数据（域名存储数据）中心处理类
 *
 */
class SleepDataProcessHelper {
    /**
     * 将样时数据进行结构化处理
     */
    class SleepDetail {
        /**
         * Sum of every item's offsetMinute, markers included, so it spans from the first item's
         * start to the last item's end.
         */
        var elapsedMinutes: Int = 0
        /**
         * Minutes of all non-marker items; the denominator of all four ratios.
         */
        var totalMinutes: Int = 0
        /**
         * Non-marker minutes minus awake (status 1); statuses outside 1 to 5 also count here and
         * in totalMinutes while joining no category.
         */
        var sleepMinutes: Int = 0
        var lightSleepMinutes: Int = 0
        var deepSleepMinutes: Int = 0
        var awakeMinutes: Int = 0
        var eyeSleepMinutes: Int = 0
        var lightSleepCount: Int = 0
        var deepSleepCount: Int = 0
        var awakeCount: Int = 0
        /**
         * The four ratios are whole percentages of totalMinutes, set by normalizeRatios so they
         * never sum past 100.
         */
        var awakeRatio: Int = 0
        var lightlyRatio: Int = 0
        var deeplyRatio: Int = 0
        var eyeMovementRatio: Int = 0
    }

    /**
     * 睡眠数据得分
     */
    class SleepScore {
        companion object {
            /**
             * 0 doubles as no-score: computeScore also returns 0 for sleep under three hours.
             */
            const val T_SCORE_NOT_SHOW: Int = 0
        }
        var score: Int = 0
        /**
         * One score per segment in calculateScore's result, in segment order; null when there is
         * no segment.
         */
        var itemScores: Array<Int?>?

        init {
            score = T_SCORE_NOT_SHOW
            itemScores = null
        }
    }

    companion object {
        /**
         * 组成睡眠统计数据
         *
         * @param items 所有事件段（含分段标记 sleepStatus=5）
         */
        @JvmStatic
        fun buildSleepDetail(items: List<HealthSleepItemBean>?): SleepDetail {
            // Treats the whole list as one span, so markers only add to elapsedMinutes and do not
            // split it.
            return accumulateDetail(items)
        }

        /**
         * 计算睡眠评分
         *
         * @param itemList      全天所有事件段（含分段标记 sleepStatus=5）
         * @param hasDeepSleep  是否存在眼动睡眠（sleepStatus=4）
         */
        @JvmStatic
        fun calculateScore(itemList: List<HealthSleepItemBean>, hasDeepSleep: Boolean): SleepScore {
            val sleepScore = SleepScore()
            // Markers are dropped and empty runs skipped, so details has one entry per non-empty
            // segment.
            val segments = groupSegments(itemList)
            val details = ArrayList<SleepDetail>(segments.size)
            for (seg in segments) {
                details.add(accumulateDetail(seg))
            }
            when (details.size) {
                // No segments: score stays 0 and itemScores stays null.
                0 -> return sleepScore
                1 -> {
                    sleepScore.score = computeScore(details[0], hasDeepSleep)
                    sleepScore.itemScores = arrayOf<Int?>(sleepScore.score)
                }
                else -> {
                    val scoreIds = arrayOfNulls<Int>(details.size)
                    for (i in details.indices) {
                        scoreIds[i] = SleepScore.T_SCORE_NOT_SHOW
                    }
                    sleepScore.itemScores = scoreIds
                    var allScores = 0
                    var segCount = 0
                    var i = 0
                    for (detail in details) {
                        val pid = i++
                        val score = computeScore(detail, hasDeepSleep)
                        scoreIds[pid] = score
                        // Zero-score segments stay in itemScores but are left out of the average.
                        if (score != SleepScore.T_SCORE_NOT_SHOW) {
                            segCount++
                            allScores += score
                        }
                    }
                    // Integer average of the non-zero scores, e.g. segment scores 80, 0 and 71
                    // give (80 + 71) / 2 = 75 with itemScores [80, 0, 71]; when all are 0 the
                    // total is 0.
                    sleepScore.score = if (segCount == 0) SleepScore.T_SCORE_NOT_SHOW else allScores / segCount
                }
            }
            return sleepScore
        }

        /**
         * 将一天的单段睡眠domain转为多段domain
         */
        @JvmStatic
        fun convertToMultiSegment(healthSleepDomain: HealthSleepDomain): List<HealthSleepSegmentDomain> {
            logObject("convertSleepDomain2MultiSegment start --->")
            logObject(healthSleepDomain)
            val list = ArrayList<HealthSleepSegmentDomain>()

            val gson = Gson()
            val type = object : TypeToken<List<HealthSleepItemBean>>() {}.type
            // A null items string makes Gson return null, which falls back to an empty list and so
            // to no segments.
            val itemList = gson
                .fromJson<List<HealthSleepItemBean>>(healthSleepDomain.items, type) ?: emptyList()
            // Only elapsedMinutes is used: since it includes marker minutes, end time minus it is
            // the clock minute where the first item began.
            val duration = accumulateDetail(itemList)
            // Example: end 07:00 with items light 120, marker 30, deep 90 gives elapsed 240, so
            // the walk starts at minute 180 (03:00). After light the cursor is 300, so the marker
            // closes segment 1 at 05:00, and segment 2 ends at 420 (07:00). A negative start means
            // the previous evening and is wrapped by minutesToHourMinute.
            var cursorMinute = healthSleepDomain.sleepEndedTimeH * 60 + healthSleepDomain.sleepEndedTimeM - duration.elapsedMinutes
            val segItems = ArrayList<HealthSleepItemBean>()
            var segIndex = 1
            for (bean in itemList) {
                // 5 为分段标记
                if (bean.sleepStatus != 5) {
                    segItems.add(bean)
                } else if (segItems.isNotEmpty()) {
                    // At a marker the cursor has not yet taken the marker's own minutes, so it is
                    // the end of the segment just closed. A marker with nothing before it, at the
                    // start or after another marker, builds nothing and leaves segIndex unchanged,
                    // keeping indices consecutive from 1.
                    list.add(buildSegment(healthSleepDomain, segItems, segIndex, minutesToHourMinute(cursorMinute)))
                    // buildSegment reads the list only during its own call, so the list can be
                    // cleared and reused.
                    segItems.clear()
                    segIndex++
                }
                // Advances by every item, markers included, so the gaps between segments move the
                // clock forward.
                cursorMinute += bean.offsetMinute
            }
            // The last segment has no trailing marker, so it is emitted here and ends at the day's
            // end time.
            if (segItems.isNotEmpty()) {
                list.add(buildSegment(healthSleepDomain, segItems, segIndex, minutesToHourMinute(cursorMinute)))
            }
            logObject("convertSleepDomain2MultiSegment result --->")
            logObject(list)
            return list
        }

        /**
         * 计算睡眠时间各占比
         */
        @JvmStatic
        fun normalizeRatios(sleepDetail: SleepDetail) {
            // The ratios stay 0 when totalMinutes is 0: 0 / 0 gives NaN, which roundToInt rejects.
            if (sleepDetail.totalMinutes == 0) return
            // Example: totalMinutes 200 with deep 1 and light 199 gives 0.5 rounded to 1 and 99.5
            // rounded to 100. Their sum of 101 exceeds 100, so lightlyRatio becomes 100 - 1 = 99.
            val deeply = 100.0f.let { (sleepDetail.deepSleepMinutes * it / sleepDetail.totalMinutes).roundToInt() }
            // Caps deep at 100 even if deepSleepMinutes exceeds totalMinutes.
            sleepDetail.deeplyRatio = if (deeply > 100) 100 else deeply

            // 是否超过100按未修正的原始占比累加判断
            val lightly = 100.0f.let { (sleepDetail.lightSleepMinutes * it / sleepDetail.totalMinutes).roundToInt() }
            val deepLight = deeply + lightly
            sleepDetail.lightlyRatio = if (deepLight > 100) 100 - sleepDetail.deeplyRatio else lightly

            val eye = 100.0f.let { (sleepDetail.eyeSleepMinutes * it / sleepDetail.totalMinutes).roundToInt() }
            val deepLightEye = deepLight + eye
            sleepDetail.eyeMovementRatio = if (deepLightEye > 100) {
                100 - sleepDetail.deeplyRatio - sleepDetail.lightlyRatio
            } else {
                eye
            }

            val awake = 100.0f.let { (sleepDetail.awakeMinutes * it / sleepDetail.totalMinutes).roundToInt() }
            // Each later ratio keeps only what the corrected earlier ones leave, so none goes
            // negative and the four stay within 100.
            sleepDetail.awakeRatio = if (deepLightEye + awake > 100) {
                100 - sleepDetail.deeplyRatio - sleepDetail.lightlyRatio - sleepDetail.eyeMovementRatio
            } else {
                awake
            }
        }

        /**
         * True when any item is status 4; null or empty input gives false. computeScore uses this
         * flag to decide whether to add its fourth sub-score.
         */
        fun hasDeepSleep(items: List<HealthSleepItemBean>?): Boolean {
            if (items != null) {
                for (bean in items) {
                    if (bean.sleepStatus == 4) return true
                }
            }
            return false
        }

        private fun accumulateDetail(items: List<HealthSleepItemBean>?): SleepDetail {
            val detail = SleepDetail()
            if (items != null) {
                for (bean in items) {
                    // Markers add only here, not to totalMinutes or any category.
                    detail.elapsedMinutes += bean.offsetMinute
                    // 5 为分段标记，1 为清醒
                    if (bean.sleepStatus != 5) {
                        detail.totalMinutes += bean.offsetMinute
                        if (bean.sleepStatus != 1) {
                            detail.sleepMinutes += bean.offsetMinute
                        }
                    }
                    // Only statuses 1 to 3 keep a count; status 4 adds minutes only.
                    when (bean.sleepStatus) {
                        1 -> {
                            detail.awakeMinutes += bean.offsetMinute
                            detail.awakeCount++
                        }
                        2 -> {
                            detail.lightSleepMinutes += bean.offsetMinute
                            detail.lightSleepCount++
                        }
                        3 -> {
                            detail.deepSleepMinutes += bean.offsetMinute
                            detail.deepSleepCount++
                        }
                        4 -> {
                            detail.eyeSleepMinutes += bean.offsetMinute
                        }
                        else -> {}
                    }
                }
            }
            // Ratios are filled last, after all minute totals are final.
            normalizeRatios(detail)
            return detail
        }

        private fun groupSegments(items: List<HealthSleepItemBean>?): List<List<HealthSleepItemBean>> {
            val out = ArrayList<List<HealthSleepItemBean>>()
            var current = ArrayList<HealthSleepItemBean>()
            if (items != null) {
                for (bean in items) {
                    // Example: statuses [5, 2, 5, 5, 3] give [[2], [3]]; markers never enter a
                    // group, and a run of markers yields no empty group.
                    if (bean.sleepStatus == 5) {
                        if (current.isNotEmpty()) {
                            out.add(current)
                            current = ArrayList()
                        }
                        continue
                    }
                    current.add(bean)
                }
            }
            if (current.isNotEmpty()) {
                out.add(current)
            }
            return out
        }

        /**
         * 计算睡眠得分
         * @param sleepDetail 睡眠数据对象
         * @param hasDeepSleep 是否存在眼动睡眠（sleepStatus=4）
         */
        @JvmStatic
        fun computeScore(sleepDetail: SleepDetail, hasDeepSleep: Boolean): Int {
            // Under three hours of non-awake sleep gives 0, the not-shown value.
            if (sleepDetail.sleepMinutes < 60 * 3) return 0
            var sum: Float
            var items: Float
            if (hasDeepSleep) {
                // The sub-scores take, in order, sleep minutes, deep ratio, light ratio and
                // eye-movement ratio. The eye term joins only when the flag is set, and dividing
                // by 4 or 3 keeps the result on a 0 to 100 scale.
                sum = scoreSleepStart(sleepDetail.sleepMinutes) + scoreLightRatio(sleepDetail.deeplyRatio) +
                        scoreAwakeMinutes(sleepDetail.lightlyRatio) + scoreTotalMinutes(sleepDetail.eyeMovementRatio)
                items = 4.0f
            } else {
                sum = scoreSleepStart(sleepDetail.sleepMinutes) + scoreLightRatio(sleepDetail.deeplyRatio) +
                        scoreAwakeMinutes(sleepDetail.lightlyRatio)
                items = 3.0f
            }
            val averageScoring = sum / items
            // toInt truncates. Example with the flag set: sleepMinutes 420, deep 30, light 50 and
            // eye 20 give 100 + 85 + 92 + 100 = 377, and 377 / 4 = 94.25 scores 94.
            return averageScoring.toInt()
        }

        /**
         * Scores the eye-movement ratio. It peaks at 100 for 16 to 25 and rises 2 per point from
         * 90 at 10 to 100 at 15. Below 10 it falls 8 per point (10 at 0). Above 25 it falls 2 per
         * point to 90 at 30, then 4.5 per point to 0 at 50, and anything above 50 scores 0.
         */
        private fun scoreTotalMinutes(rawtime: Int): Float {
            return if (rawtime <= 10) {
                90f - (10 - rawtime) * 8f
            } else if (rawtime in 11..15) {
                90f + (rawtime - 10) * 2f
            } else if (rawtime in 16..25) {
                100f
            } else if (rawtime in 26..30) {
                100f - (rawtime - 25) * 2f
            } else if (rawtime in 31..50) {
                90f - (rawtime - 30) * 4.5f
            } else {
                0f
            }
        }

        /**
         * Scores the deep ratio: 80 at 20, falling 4 per point below that (0 at 0), rising 0.5 per
         * point to 100 at 60, then falling 5 per point to 0 at 80, and 0 above that. Example: 40
         * gives 80 + 20 / 10 * 5 = 90.
         */
        private fun scoreLightRatio(deep: Int): Float {
            return if (deep < 20) {
                80f - (20 - deep) * 4f
            } else if (deep in 20..60) {
                80f + (deep - 20) / 10f * 5
            } else if (deep in 61..80) {
                100f - (deep - 60) * 5f
            } else {
                0f
            }
        }

        /**
         * 浅眠度
         */
        private fun scoreAwakeMinutes(lightly: Int): Float {
            // Scores the light ratio: 100 up to 30, then 0.4 off per point to 90 at 55, then 1.6
            // off per point, so 100 gives 18.
            return if (lightly <= 30) {
                100f
            } else if (lightly in 31..55) {
                100 - (lightly - 30) * 4 / 10f
            } else {
                90 - (lightly - 55) * 16 / 10f
            }
        }

        /**
         * 睡眠时长>1小时并且<15小时才计分
         */
        private fun scoreSleepStart(sleepMinutes: Int): Float {
            // Scores sleep minutes from 61 to 899: 100 from 360 to 600, and 20 points per hour
            // lower on either side, so 180 minutes, the least computeScore lets through, gives 40
            // and 720 gives 60. Outside that range the score is 0.
            return if (sleepMinutes in 61..899) {
                if (sleepMinutes < 360) {
                    100f - (360 - sleepMinutes) * 20 / 60f
                } else if (sleepMinutes <= 600) {
                    100f
                } else {
                    100f - (sleepMinutes - 600) * 20 / 60f
                }
            } else {
                0f
            }
        }

        /**
         * 不足两位时返回补位的0
         */
        private fun padTwoDigits(num: Int): String {
            // Returns only the padding; formatTime appends the number after it.
            return if (num < 10) "0" else ""
        }

        /**
         * Only user, date and device come from the day record; all other figures come from this
         * segment's items. The start time is end minus totalMinutes, so marker gaps never count
         * toward a segment.
         */
        private fun buildSegment(
            sleep: HealthSleepDomain,
            items: List<HealthSleepItemBean>,
            segmentIndex: Int,
            endHourMinute: IntArray
        ): HealthSleepSegmentDomain {
            val segment = HealthSleepSegmentDomain()
            segment.userId = sleep.userId
            segment.date = sleep.date
            segment.deviceId = sleep.deviceId
            segment.segment = segmentIndex
            segment.items = GsonUtil.toJson(items)

            val detail = buildSleepDetail(items)
            segment.totalMinutes = detail.totalMinutes
            // An all-awake segment has sleepMinutes 0 and takes its total minutes instead.
            segment.sleepMinutes = if (detail.sleepMinutes != 0) detail.sleepMinutes else detail.totalMinutes
            segment.lightSleepMinutes = detail.lightSleepMinutes
            segment.deepSleepMinutes = detail.deepSleepMinutes
            segment.awakeSleepMinutes = detail.awakeMinutes
            segment.eyeSleepMinutes = detail.eyeSleepMinutes
            segment.lightSleepCount = detail.lightSleepCount
            segment.deepSleepCount = detail.deepSleepCount
            segment.awakeCount = detail.awakeCount
            segment.awakeRatio = detail.awakeRatio
            segment.lightlyRatio = detail.lightlyRatio
            segment.deeplyRatio = detail.deeplyRatio
            segment.eyeMovementRatio = detail.eyeMovementRatio
            // The 180-minute gate uses the value set above, but computeScore rechecks its own
            // sleepMinutes, so an all-awake segment still scores 0. These items contain no marker,
            // so calculateScore sees one segment and returns that segment's score.
            segment.sleepQuality = if (segment.sleepMinutes >= 180) {
                calculateScore(items, hasDeepSleep(items)).score
            } else {
                0
            }

            val endH = endHourMinute[0]
            val endM = endHourMinute[1]
            segment.sleepEndedTimeH = endH
            segment.sleepEndedTimeM = endM
            segment.sleepEndTime = formatTime(endH, endM)
            var start = endH * 60 + endM - segment.totalMinutes
            // Wraps once past midnight, e.g. end 01:00 with 120 minutes gives -60, stored as
            // 23:00.
            if (start < 0) start += 24 * 60
            val startHM = minutesToHourMinute(start)
            segment.sleepStartTime = formatTime(startHM[0], startHM[1])
            return segment
        }

        private fun formatTime(hour: Int, minute: Int): String {
            // Example: (5, 7) gives 05:07.
            return padTwoDigits(hour) + hour + ":" + padTwoDigits(minute) + minute
        }

        private fun minutesToHourMinute(minute: Int): IntArray {
            var m = minute
            // Adds one day once, so -90 maps to [22, 30].
            if (m < 0) m += 24 * 60
            return intArrayOf(m / 60, m % 60)
        }

        private fun logObject(o: Any?) {
            // The argument is serialized only when logging is enabled.
            if (LogUtil.enabled) {
                LogUtil.debugCallerAndSave(GsonUtil.toJson(o), LogPath.syncDir)
            }
        }
    }
}
