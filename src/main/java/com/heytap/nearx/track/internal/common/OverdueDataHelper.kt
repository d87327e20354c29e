/*
 * Throttles two kinds of track-database cleanup using state shared across the process.
 * clearNotCoreData clears at most once per two hours of elapsed realtime, tracked only in memory,
 * and invokes its callback after clearData reports or right away when the call is skipped.
 * clearOverdueData runs at most once per seven days of wall-clock time and keeps the last run in
 * shared preferences so the interval survives restarts. It then asks the database of every module
 * id returned to drop records older than the configured number of days.
 */
package com.heytap.nearx.track.internal.common

import android.os.SystemClock
import com.heytap.nearx.track.internal.cloudctrl.SDKConfigService
import com.heytap.nearx.track.internal.common.content.ContextManager
import com.heytap.nearx.track.internal.extension.trackLog
import com.heytap.nearx.track.internal.storage.SharePreHelper
import com.heytap.nearx.track.internal.storage.TrackDbManager
import kotlin.math.abs

object OverdueDataHelper {
    private var lastClearTime = 0L
    private var lastOverdueCheckTime = -1L

    /**
     * 两次清理非核心数据之间的最小间隔（2小时）
     */
    private const val clearNotCoreTime = 2 * 60 * 60 * 1000L

    // 检测数据是否过期的间隔时间
    private const val dataOutOverdueCheckIntervalTime = 7 * 24 * 60 * 60 * 1000L

    fun clearNotCoreData(moduleId: Long, callback: () -> Unit) {
        val uptime = SystemClock.elapsedRealtime()
        // lastClearTime starts at 0, so if the device booted less than two hours ago, even the
        // first call is skipped and only runs the callback.
        if (uptime - lastClearTime >= clearNotCoreTime) {
            lastClearTime = uptime
            val timeout = SDKConfigService.instance.clearNotCoreTimeout
            TrackDbManager.instance.getTrackDataDb(moduleId).clearData(timeout) {
                "moduleId=[$moduleId], size=[$it]".trackLog("ClearNotCoreData")
                callback.invoke()
            }
        } else {
            callback.invoke()
        }
    }

    // 定时清理过期的数据
    fun clearOverdueData() {
        if (lastOverdueCheckTime == -1L) {
            lastOverdueCheckTime =
                SharePreHelper.sharePreIO.getLong("last_check_overdue_time", 0)
        }
        val currentTime = System.currentTimeMillis()
        // abs makes a clock moved back by seven days or more also trigger a check, and a stored 0
        // means the first check runs at once.
        if (abs(currentTime - lastOverdueCheckTime) >= dataOutOverdueCheckIntervalTime) {
            lastOverdueCheckTime = currentTime
            SharePreHelper.sharePreIO.putLong("last_check_overdue_time", currentTime)
            // 配置的过期天数换算为毫秒
            val expirationDate = SDKConfigService.instance.expirationDate * (24 * 60 * 60 * 1000L)

            ContextManager.instance.getModuleIds { ids ->
                ids?.forEach { moduleId ->
                    TrackDbManager.instance.getTrackDataDb(moduleId).clearExpired(expirationDate) { size ->
                        "moduleId=[$moduleId], size=[$size]".trackLog("ClearData")
                    }
                }
            }
        }
    }
}
