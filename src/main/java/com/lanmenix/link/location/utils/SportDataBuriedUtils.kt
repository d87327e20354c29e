/*
 * Packs one sport record into a Bundle and sends it as the health /
 * statistics_distribution_weekly_exercise_times event through StatisticsHelper.api, logging the
 * bundle first.
 */
package com.lanmenix.link.location.utils

import android.os.Build
import android.os.Bundle
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.statistics.StatisticsHelper

class SportDataBuriedUtils {
    companion object{
        /**
         * 上报运动数据
         */
        fun reportSportData(domain: SportHistoryDetailDomain){
            val eventData = Bundle().apply {
                // Start time, total seconds and sport type are copied from the record unchanged.
                putString("sport_start_time", domain.startTime)
                putLong("sport_time", domain.totalSeconds)
                putInt("sport_mode", domain.type)
                // Trajectory is "N" unless isLocus is 1; then sourceType 1 marks it "Yphone" and
                // any other source "Ydevice".
                val trajectoryValue = when (domain.isLocus) {
                    1 -> {
                        if (domain.sourceType == 1) {
                            "Yphone"
                        } else {
                            "Ydevice"
                        }
                    }
                    else -> "N"
                }
                putString("trajectory", trajectoryValue)
                // With sourceType 1 the device id is this phone's Build.MODEL; otherwise it is the
                // record's deviceName.
                putString("device_id", if (domain.sourceType ==1) Build.MODEL else domain.deviceName)
            }
            LogUtil.debugCallerAndSave("运动数据埋点生成bundle.toString:$eventData",LogPath.sportDir)
            // 上报数据
            StatisticsHelper.api.onEvent(
                "health", "statistics_distribution_weekly_exercise_times",
                eventData
            )

        }
    }
}
