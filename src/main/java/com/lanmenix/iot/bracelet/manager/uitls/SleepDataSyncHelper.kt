/*
 * Corrects sleep records synced from a watch before they are saved, merging each flagged record
 * with a stored record for the same date and device. All times are minutes from midnight: a
 * record's start is its end hour times 60 plus end minute, minus the elapsed minutes summed from
 * its items. When the incoming record starts before the stored one ends, the stored items are
 * first cut back to end at the incoming start. The incoming items are then appended to the stored
 * record, with a filler item for any gap between them. Every corrected record then has its stage
 * totals, ratios and score recomputed from its final item list.
 */
package com.lanmenix.iot.bracelet.manager.uitls

import com.lanmenix.iot.common.BusImpl
import com.lanmenix.iot.common.dao.SleepDataProcessHelper
import com.lanmenix.iot.common.db.data.healthsleep.SleepDataSourceHelper
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.domain.HealthSleepDomain
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.model.HealthSleepItemBean
import com.lanmenix.iot.common.utils.GsonUtil
import java.util.Arrays
import java.util.Collections

/**
 * Holds no state; all the work is in companion functions that pass records and parsed item lists
 * down the call chain.
 */
class SleepDataSyncHelper {

    companion object {
        /**
         * Returns an empty list for null or empty input; otherwise a new list of the same length
         * and order. Records not flagged as needing correction pass through as they are, and
         * corrected ones may be replaced by a different object, the stored record.
         */
        @JvmStatic
        fun  syncSleepData(device : Device, data : List<HealthSleepDomain>?): List<HealthSleepDomain> {

            // This log line is written before the input check, so it appears even when nothing is
            // synced.
            logObject("sync sleepData from watch --> ")
            if (data == null || data.isEmpty()) {
                return Collections.emptyList()
            }
            logObject(data)
            val result  = arrayListOf<HealthSleepDomain>()
            for (domain in data) {
                var temp = domain
                if (domain.isNeedCorrectData) {
                    temp = correctSleepData(device, domain)
                }
                result.add(temp)
            }
            return result;
        }


        /**
         * Without a stored record for the date and device, only the recomputation runs. With one,
         * the result is the stored record after the merge, not the incoming object.
         */
        private fun correctSleepData(
            device: Device,
            sleepDomain: HealthSleepDomain
        ): HealthSleepDomain {
            var domain: HealthSleepDomain = sleepDomain
            //read sleepData from local database by date;
            val hasMultiSleepData =
                SleepDataSourceHelper.getByDateAndDeviceSync(domain.date, domain.deviceId)
            //if hasSleepData == null, there is nothing to merge.
            if (hasMultiSleepData != null) {
                logObject(domain.date.toString() + " hasMultiSleepData --> ")
                logObject(hasMultiSleepData)
                // The incoming items are parsed once here and handed to both branches, so the
                // merge appends these same objects.
                val items: List<HealthSleepItemBean> = GsonUtil.jsonToList(
                        domain.items,
                        Array<HealthSleepItemBean>::class.java)
                val sleepDetail = SleepDataProcessHelper.buildSleepDetail(items)
                logObject("parse2SleepDetail -->")
                logObject(sleepDetail)
                //judge whether local sleepData has conflict with sync sleep data;
                if (hasSleepConflict(domain, sleepDetail, hasMultiSleepData)) {
                    logObject("multi sleep data conflict ---------")
                    //handle sleep conflict
                    domain = resolveSleepConflict(domain, items, sleepDetail, hasMultiSleepData)
                } else {
                    // No overlap: the incoming segment starts at or after the stored one ends, so
                    // the stored items are kept whole.
                    domain = mergeMultiSleepData(domain, items, sleepDetail, hasMultiSleepData)
                }
            }
            // Recomputation runs on every path, so after a merge the totals and score cover both
            // the stored and the incoming segments.
            logObject("start correct HealthSleepDomain")
            //correct all
            fillSleepDetail(device, domain)
            logObject(domain)
            return domain
        }

        /**
         * Trims the stored record to end where the incoming sleep starts, then merges as in the
         * no-conflict case.
         */
        private fun resolveSleepConflict(domain: HealthSleepDomain,
                                         items: List<HealthSleepItemBean>,
                                         sleepDetail: SleepDataProcessHelper.SleepDetail,
                                         hasSleepData: HealthSleepDomain):HealthSleepDomain {
            // Example: an end time of 07:30 is 450, and with 420 elapsed minutes the start is 30,
            // that is 00:30. The value can be negative for sleep that began before midnight.
            val sleepStartTime =
                domain.sleepEndedTimeH * 60 + domain.sleepEndedTimeM - sleepDetail.elapsedMinutes
            //删除本地数据
            deleteLocalConflictSleepData(hasSleepData, sleepStartTime)
            //合并数据
            return  mergeMultiSleepData(domain, items, sleepDetail, hasSleepData)
        }

        /**
         * Walks the stored items from the stored start and keeps each item whose end is at or
         * before the cutoff. It shortens the item that crosses the cutoff and drops the rest.
         * Example: start 600, offsets 60, 90, 120, cutoff 700. The first item ends at 660 and is
         * kept, the second becomes 40, and the loop stops at 700. Both the item objects and the
         * record's items string are changed in place.
         */
        private fun  deleteLocalConflictSleepData(hasSleepData: HealthSleepDomain, sleepStartTime:Int) {
            val hasItems: List<HealthSleepItemBean> = GsonUtil.jsonToList(hasSleepData.items,
                    Array<HealthSleepItemBean>::class.java)
            val sleepDetail = SleepDataProcessHelper.buildSleepDetail(hasItems)
            val conflictList = mutableListOf<HealthSleepItemBean>()
            //睡眠段开始点
            var baseMin = hasSleepData.sleepEndedTimeH * 60 + hasSleepData.sleepEndedTimeM - sleepDetail.elapsedMinutes
            for (item in hasItems) {
                // If the stored start is already at or past the cutoff, nothing is kept and items
                // becomes an empty JSON list.
                if (baseMin >= sleepStartTime) {
                    break
                }
                val newMin = baseMin + item.offsetMinute

                if (newMin <= sleepStartTime) {
                    //如果不跨段，整段保留，baseMin移到当前段终点
                    baseMin = newMin
                } else {
                    //当前段跨过裁剪起点，只保留 sleepStartTime 之前部分，更新 offsetMinute
                    item.offsetMinute = sleepStartTime - baseMin
                    baseMin = sleepStartTime
                }
                conflictList.add(item)
            }
            hasSleepData.items = GsonUtil.toJson(conflictList)
            logObject("deleteLocalConflictSleepData result --> ")
            logObject(hasSleepData)
        }
        /** 合并睡眠数据：将新的睡眠数据合并到现有数据中 */
        private fun mergeMultiSleepData(domain: HealthSleepDomain,
                                        items: List<HealthSleepItemBean>,
                                        sleepDetail: SleepDataProcessHelper.SleepDetail,
                                        hasSleepData: HealthSleepDomain
        ): HealthSleepDomain {
            // Gap is the incoming start minus the stored end. Example: the stored record ends at
            // 180 and the incoming one ends at 450 after 240 minutes, so the gap is 30. After a
            // conflict trim, the stored end fields still hold the old end, so the gap is negative
            // and no filler is added.
            val gapMin =
                domain.sleepEndedTimeH * 60 + domain.sleepEndedTimeM - sleepDetail.elapsedMinutes -
                        (hasSleepData.sleepEndedTimeH * 60 + hasSleepData.sleepEndedTimeM)

            val newItems = GsonUtil.jsonToList<HealthSleepItemBean>(
                hasSleepData.items,
                Array<HealthSleepItemBean>::class.java
            )

            if (gapMin > 0) {
                // fill the gap between the two sleep segments
                val todayFallSleep = HealthSleepItemBean()
                // The filler item gets status 5 and spans exactly the gap minutes, so item offsets
                // still add up across both segments.
                todayFallSleep.sleepStatus = 5
                todayFallSleep.offsetMinute = gapMin
                newItems.add(todayFallSleep)
            }
            // Incoming items go after the stored ones, keeping the list in time order.
            newItems.addAll(items)
            hasSleepData.items = GsonUtil.toJson(newItems)
            // The merged record ends when the incoming sleep ends.
            hasSleepData.sleepEndedTimeH = domain.sleepEndedTimeH
            hasSleepData.sleepEndedTimeM = domain.sleepEndedTimeM
            // A quality of zero or less from the watch leaves the stored value in place.
            if (domain.sleepQuality  > 0) {
                hasSleepData.sleepQuality = domain.sleepQuality
            }
            hasSleepData.sleepRespiratoryQuality = domain.sleepRespiratoryQuality
            logObject("mergeMultiSleepData result --> ")
            logObject(hasSleepData)
            // The stored object is returned mutated, and the caller uses it in place of the
            // incoming record.
            return hasSleepData
        }
        /** 判断本地数据和同步数据是否存在睡眠时间段重合 */
        private fun hasSleepConflict(
            domain: HealthSleepDomain,
            sleepDetail: SleepDataProcessHelper.SleepDetail,
            hasSleepData: HealthSleepDomain
        ): Boolean {
            // Overlap means the incoming start is strictly before the stored end. Example: the
            // stored record ends at 360 and the incoming one starts at 330, so they conflict.
            // Equal times do not conflict, which gives a gap of 0 and no filler.
            val sleepStartTime =
                    domain.sleepEndedTimeH * 60 + domain.sleepEndedTimeM - sleepDetail.elapsedMinutes

            return sleepStartTime < hasSleepData.sleepEndedTimeH * 60 + hasSleepData.sleepEndedTimeM
        }

        /** 填充睡眠详细数据（清醒、光睡、深睡、眼动等） */
        private fun fillSleepDetail(device: Device, domain: HealthSleepDomain) {

            // The totals are rebuilt from the final items string, which after a merge holds the
            // stored items, any filler item and the incoming items.
            val  items: List<HealthSleepItemBean> = GsonUtil.jsonToList(domain.items, Array<HealthSleepItemBean>::class.java)
            val sleepDetail = SleepDataProcessHelper.buildSleepDetail(items)

            domain.awakeCount = sleepDetail.awakeCount
            //清醒比例
            domain.awakeRatio = sleepDetail.awakeRatio
            //清醒time
            domain.setAwakeSleepMinutes(sleepDetail.awakeMinutes)
            //深睡类型的次数
            domain.deepSleepCount = sleepDetail.deepSleepCount
            //深睡time
            domain.setDeepSleepMinutes(sleepDetail.deepSleepMinutes)
            //深睡比例
            domain.deeplyRatio = sleepDetail.deeplyRatio
            domain.setEyeSleepMinutes(sleepDetail.eyeSleepMinutes)
            domain.eyeMovementRatio = sleepDetail.eyeMovementRatio
            //轻睡类型的次数
            domain.lightSleepCount = sleepDetail.lightSleepCount
            //轻睡time
            domain.setLightSleepMinutes(sleepDetail.lightSleepMinutes)
            //轻睡比例
            domain.lightlyRatio = sleepDetail.lightlyRatio
            //总的sleep
            domain.sleepMinutes = sleepDetail.sleepMinutes
            //总的sleep
            domain.setTotalMinutes(sleepDetail.totalMinutes)
            // Every corrected record is stamped with the current user from the BusImpl singleton,
            // and its upload flag is reset to 0.
            domain.setUserId(BusImpl.getInstance().userId)
            domain.setUpload(0)
            //睡眠分数
            val sleepQualityScore = SleepDataProcessHelper.calculateScore(items, SleepDataProcessHelper.hasDeepSleep(items))
            // This score replaces any quality value copied during the merge.
            domain.sleepQuality = sleepQualityScore.score
            // The per-item scores are kept as text in Arrays.toString form, such as "[a, b]".
            domain.multiSleepQuality =  Arrays.toString(sleepQualityScore.itemScores)
        }

        /**
         * Serializes any value, strings included, to JSON only when logging is on, and saves it
         * under the sync log directory.
         */
        private fun logObject(bean : Any) {
            if (LogUtil.enabled) {
                LogUtil.debugCallerAndSave(GsonUtil.toJson(bean), LogPath.syncDir)
            }
        }
    }



}
