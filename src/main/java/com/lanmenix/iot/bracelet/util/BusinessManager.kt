/*
 * Decides whether a synced sleep segment earns a sleep report notification and, if so, posts or
 * refreshes it. handleSleepSegment runs the checks in shouldShowReport, then loads the device by
 * the segment's device id on a reactive stream, wraps it as a BleDevice and hands it to
 * showReportNotification, which stores the report key, builds the localized text and posts it. The
 * last reported key is persisted through SPUtils, while the notification id lives only in memory.
 * init must run before any segment is handled, since every path reads context.
 */
package com.lanmenix.iot.bracelet.util

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils

import com.alibaba.android.arouter.facade.template.IProvider
import com.lanmenix.iot.bracelet.R
import com.lanmenix.iot.bracelet.contract.business.IBusinessContract
import com.lanmenix.iot.bracelet.detail.HomeDetailActivity
import com.lanmenix.iot.bracelet.util.sleep.SleepHelper
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper
import com.lanmenix.iot.common.devices.BleDevice
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.domain.HealthSleepSegmentDomain
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.common.utils.NotificationUtils
import com.lanmenix.iot.common.utils.SPUtils
import com.lanmenix.iot.common.utils.TimeUtil
import com.lanmenix.iot.common.utils.Util
import com.lanmenix.iot.common.utils.ViewType
import com.lanmenix.iot.statistics.StatisticsHelper

import java.io.Serializable
import java.util.Calendar

class BusinessManager : IProvider, IBusinessContract {
    /**
     * Set only by init; because it is lateinit, any use before init throws.
     */
    private lateinit var context: Context

    /**
     * Only one report key is stored under this name, so a report for another device or day
     * replaces the previous one.
     */
    private val reportKey = "SP_KEY_HAS_REPORT"

    override fun init(context: Context) {
        // Keeping the application context, not the caller's, avoids holding an Activity alive in
        // this long-lived provider.
        this.context = context.applicationContext
    }

    /**
     * Shows a sleep report notification for the given sleep segment when it qualifies.
     */
    override fun handleSleepSegment(domain: HealthSleepSegmentDomain) {
        if (!shouldShowReport(domain)) {
            if (LogUtil.enabled) {
                LogUtil.debugAndSave("no need showSleepReport --> " + GsonUtil.toJson(domain), LogPath.syncDir)
            }
            return
        }
        // When no stored device matches the id, a bare Device built from the id is used so the
        // notification can still open the detail screen. The error handler is empty, so a failed
        // load posts nothing.
        DeviceDomainDataSourceHelper.getInstance()
                .loadOptionalByMac(domain.deviceId)
                .map {
                    if (it.isPresent) BleDevice(Util.toDeviceWithBindTime(it.get()))
                    else BleDevice(Device(domain.deviceId))
                }
                .subscribe(
                        {
                            showReportNotification(domain, it)
                        }, {}
                )
    }


    private fun shouldShowReport(domain: HealthSleepSegmentDomain): Boolean {
        if (domain.sleepQuality == 0) {
            LogUtil.debugAndSave("no need show sleep report for no sleep score", LogPath.syncDir)
            return false
        }
        val calendar = Calendar.getInstance()
        // The date is compared as a yyyyMMdd number: day 7 of month 3 encodes as year * 10000 +
        // 307.
        if (domain.date != calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH).toLong()) {
            LogUtil.debugAndSave("no need show sleep report for no today sleep", LogPath.syncDir)
            return false
        }
        // Sleep shorter than 6 hours (360 minutes) never produces a report.
        if (domain.totalMinutes < 6L * 60L) {
            LogUtil.debugAndSave("no need show sleep report for total sleep minute less 360 minute", LogPath.syncDir)
            return false
        }
        val sp = SPUtils.get(context, reportKey, "")
        // Skips a segment whose key matches the last one reported, so repeated syncs of the same
        // night do not notify twice.
        if (TextUtils.equals(buildReportKey(domain), sp)) {
            LogUtil.debugAndSave("no need show sleep report for has reported", LogPath.syncDir)
            return false
        }
        // Minutes between now and the sleep end on the clock: now 09:30 and end 08:00 gives 570 -
        // 480 = 90, which is over the limit.
        if (calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE) - (domain.sleepEndedTimeH * 60 + domain.sleepEndedTimeM) > 60) {
            // Past one hour, a report continues only if this instance's earlier notification is
            // still shown, so it is refreshed rather than newly posted.
            if (!hasActiveNotification()) {
                LogUtil.debugAndSave("no need show sleep report for exceed one hour & not exist sleep report notification", LogPath.syncDir)
                return false
            } else {
                LogUtil.debugAndSave("even through exceed one hour but exist sleep report notification, so need to fresh report notification", LogPath.syncDir)
            }
        }
        return true
    }

    private fun buildReportKey(domain: HealthSleepSegmentDomain): String {
        // Plain concatenation with no separator: device id, then the numeric date, then the end
        // time text.
        return domain.deviceId + domain.date + domain.sleepEndTime
    }

    /**
     * -1 means nothing has been posted by this instance; the id is not persisted.
     */
    private var notificationId = -1

    private fun showReportNotification(domain: HealthSleepSegmentDomain, device: BleDevice) {
        val msg = buildReportText(domain)
        // The key is saved before posting, so later syncs of the same segment stop at
        // shouldShowReport.
        SPUtils.put(context, reportKey, buildReportKey(domain))
        LogUtil.debugAndSave("show sleep report notification --> $msg", LogPath.syncDir)
        recordPushStatistics()
        val intent = Intent(context, HomeDetailActivity::class.java)
        intent.putExtra("VIEWTYPE", ViewType.SLEEP)
        intent.putExtra("KEY_DEVICE", device as Serializable)
        intent.putExtra("source", "SOURCE_SLEEP_REPORT")
        postNotification(msg, intent)
    }

    private fun buildReportText(sleep: HealthSleepSegmentDomain): String {
        val calendar = Calendar.getInstance()
        val startHour = calendar.get(Calendar.HOUR_OF_DAY)
        // sleep began before 06:00 of the end day or on the previous day
        val isYesterday = sleep.sleepEndedTimeH * 60 + sleep.sleepEndedTimeM - sleep.totalMinutes < 6 * 60
        // Levels 1 to 4 pick specific texts; any other level falls back to the deep sleep text.
        // Example for isYesterday: end 07:30 with 480 minutes gives 450 - 480 = -30, under 360, so
        // the last night wording is used.
        val evaluateSleep = SleepHelper.getSleepLevel(sleep.sleepQuality, sleep.sleepMinutes, sleep.lightlyRatio, sleep.getDeeplyRatio())

        val defString = when (evaluateSleep) {
            1 -> if (isYesterday) R.string.band_sleep_report_last_night_normal else R.string.band_sleep_report_normal
            2 -> if (isYesterday) R.string.band_sleep_report_last_night_abnormal_for_deep_sleep else R.string.band_sleep_report_abnormal_for_deep_sleep
            3 -> if (isYesterday) R.string.band_sleep_report_last_night_abnormal_improvement_by_keep_work_rest_regular else R.string.band_sleep_report_abnormal_improvement_by_keep_work_rest_regular
            4 -> if (isYesterday) R.string.band_sleep_report_last_night_abnormal_improvement_by_keep_total_time else R.string.band_sleep_report_abnormal_improvement_by_keep_total_time
            else -> if (isYesterday) R.string.band_sleep_report_last_night_abnormal_for_deep_sleep else R.string.band_sleep_report_abnormal_for_deep_sleep
        }
        // Greeting by current hour: 3 gives evening, 4 to 10 morning, 11 to 12 morning_2, 13 to 14
        // afternoon, 15 to 18 afternoon_2, any other hour evening.
        val greeting = context.getString(if (startHour <= 18 && startHour >= 3) {
            when {
                startHour > 14 -> R.string.band_good_afternoon_2
                startHour > 12 -> R.string.band_good_afternoon
                startHour > 10 -> R.string.band_good_moring_2
                startHour > 3 -> R.string.band_good_moring
                else -> R.string.band_good_evening
            }
        } else {
            R.string.band_good_evening
        })
        // The string resources must take their arguments in this order: greeting, start time, end
        // time, duration, score.
        return context.getString(defString,
                greeting,
                sleep.sleepStartTime,
                sleep.sleepEndTime,
                TimeUtil.formatHoursMinutes(context, sleep.totalMinutes / 60, sleep.totalMinutes % 60),
                sleep.sleepQuality
        )
    }

    private fun postNotification(content: String?, intent: Intent) {
        if (notificationId != -1) {
            // reuse the existing notification id so the report is refreshed in place
            NotificationUtils.postNotification(context, notificationId, null, content, intent)
        } else {
            // The returned id is kept so later reports reuse it and hasActiveNotification can find
            // it.
            notificationId = NotificationUtils.showNotification(context, content, intent)
        }
    }

    private fun hasActiveNotification(): Boolean {
        if (notificationId == -1) return false
        // activeNotifications needs API 23; on older versions this returns false, so reports older
        // than one hour are never refreshed there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val notifications = (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).activeNotifications
            return notifications?.any { it.id == notificationId } ?: false
        }
        return false
    }


    private fun recordPushStatistics() {
        // Counts one push event each time a report notification is posted.
        StatisticsHelper.api.onEvent("health", "sleep_report_push_statistics")
    }

}
