/*
 * Schedules and shows one menstrual-period or fertile-period reminder through WorkManager.
 * syncNoticeSettings cancels the pending work and disposes the old subscriptions. It then moves
 * three global switches in SPUtils to keys suffixed with the user id. When the master switch and
 * at least one reminder switch are on, it starts the chain getUserInfoDomain, then getNowLastMax,
 * then scheduleNotifications. The two Disposable fields hold the live database subscriptions, so
 * each new call replaces the previous one. All work is enqueued under one unique name with KEEP,
 * so at most one reminder is pending, and showPeriodNotification builds and posts the notice.
 */
package com.lanmenix.iot.common.worker

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.R
import com.lanmenix.iot.common.db.data.menstrualstatus.MenstrualStatusDataSourceHelper
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper
import com.lanmenix.iot.common.domain.UserInfoDomain
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.SPUtils
import io.reactivex.disposables.Disposable
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.max

class WorkerUtil {

    companion object {


        /**
         * The id is fixed, so each posted reminder replaces one still showing instead of stacking.
         */
        private val notificationId = 2454

        /**
         * The current user-info subscription, if any.
         */
        private var userDisposable: Disposable? = null

        /**
         * The current overlapping-period subscription, if any.
         */
        private var overlappingDisposable: Disposable? = null

        /**
         * 获取通知ID
         */
        fun getNotificationId(): Int {
            return notificationId
        }

        /**
         * 迁移通知开关并取消已预定任务，开关开启时重新读取用户资料生成提醒任务
         */
        fun syncNoticeSettings() {
            val userId = SPUtils.get(LibApp.getContext(), "USER_ID", "")
            //清除预定任务
            cancelScheduledWork()
            userDisposable?.dispose()
            overlappingDisposable?.dispose()
            // When the global key reads true, its value is copied to the user-suffixed key and the
            // global key is removed. The two checks below repeat this step for the other two
            // switches.
            if (SPUtils.getBoolean(
                    LibApp.getContext(),
                    "WOMENSHEALTH_APP_NOTICE"
                )
            ) {
                SPUtils.put(
                    "WOMENSHEALTH_APP_NOTICE" + userId,
                    SPUtils.get("WOMENSHEALTH_APP_NOTICE", false) as Boolean
                )
                SPUtils.remove("WOMENSHEALTH_APP_NOTICE")
            }
            val appNoticeStatus =
                SPUtils.get("WOMENSHEALTH_APP_NOTICE" + userId, false) as Boolean
            if (SPUtils.getBoolean(
                    LibApp.getContext(),
                    "WOMENSHEALTH_START_MENSTRUALPERIOD_APP_NOTICE"
                )
            ) {
                SPUtils.put(
                    "WOMENSHEALTH_START_MENSTRUALPERIOD_APP_NOTICE" + userId,
                    SPUtils.get("WOMENSHEALTH_START_MENSTRUALPERIOD_APP_NOTICE", false) as Boolean
                )
                SPUtils.remove("WOMENSHEALTH_START_MENSTRUALPERIOD_APP_NOTICE")
            }
            val menstrualPeriodStatus =
                SPUtils.get("WOMENSHEALTH_START_MENSTRUALPERIOD_APP_NOTICE" + userId, false) as Boolean
            if (SPUtils.getBoolean(
                    LibApp.getContext(),
                    "WOMENSHEALTH_START_FERTILEPERIOD_APP_NOTICE"
                )
            ) {
                SPUtils.put(
                    "WOMENSHEALTH_START_FERTILEPERIOD_APP_NOTICE" + userId,
                    SPUtils.get("WOMENSHEALTH_START_FERTILEPERIOD_APP_NOTICE", false) as Boolean
                )
                SPUtils.remove("WOMENSHEALTH_START_FERTILEPERIOD_APP_NOTICE")
            }
            val fertilePeriodStatus =
                SPUtils.get("WOMENSHEALTH_START_FERTILEPERIOD_APP_NOTICE" + userId, false) as Boolean
            //总开关开启且经期或排卵期提醒开启时才读取用户资料
            if (appNoticeStatus) {
                if (menstrualPeriodStatus || fertilePeriodStatus) {
                    getUserInfoDomain()
                }
            }
        }

        /**
         * 取消任务
         */
        fun cancelScheduledWork() {
            val workManager = WorkManager.getInstance()
            // Cancelling by the shared unique name removes whichever reminder type is pending.
            workManager.cancelUniqueWork(key)
        }

        /**
         * 从数据库读取用户信息
         */
        fun getUserInfoDomain() {
            userDisposable?.dispose()
            // Each emission replaces the overlap subscription. A lastMenstrualBegin of 0 schedules
            // nothing.
            userDisposable = UserInfoDataSourceHelper.observeCurrentUser().subscribe { userInfoDomain ->
                if (userInfoDomain.lastMenstrualBegin == 0L) {
                    return@subscribe
                }
                getNowLastMax(userInfoDomain)
            }
        }

        /**
         * 获取用户的经期开始时间
         * @param userInfoDomain 用户数据类
         */
        fun getNowLastMax(userInfoDomain: UserInfoDomain) {
            overlappingDisposable?.dispose()
            // A record that overlaps the span from the stored begin to now wins if it began later.
            // For example, a stored begin on day 0 and a found record on day 28 give a lastBegin
            // of day 28.
            overlappingDisposable = MenstrualStatusDataSourceHelper.observeOverlapping(
                userInfoDomain.lastMenstrualBegin,
                Calendar.getInstance().timeInMillis
            ).subscribe { optional ->
                val lastBegin = if (optional.isPresent()) {
                    max(userInfoDomain.lastMenstrualBegin, optional.get().menstrualBeginDate)
                } else {
                    userInfoDomain.lastMenstrualBegin
                }
                scheduleNotifications(
                    lastBegin,
                    userInfoDomain.menstrualCycle,
                    userInfoDomain.menstrualDays
                )
            }

        }

        /**
         * The same string serves as the unique work name and as the notification channel id.
         */
        private const val key = "uniqueWorkNameTag"

        /**
         * 根据上次经期开始时间预定经期或排卵期提醒任务
         * @param lastBegin 上次经期开始时间戳
         * @param cycle 经期周期天数
         * @param days 经期天数
         */
        fun scheduleNotifications(lastBegin: Long, cycle: Int, days: Int) {
            val userId = SPUtils.get(LibApp.getContext(), "USER_ID", "")
            // The switch migration is repeated here, so a direct call that skips
            // syncNoticeSettings still reads the per-user keys.
            if (SPUtils.getBoolean(
                    LibApp.getContext(),
                    "WOMENSHEALTH_START_MENSTRUALPERIOD_APP_NOTICE"
                )
            ) {
                SPUtils.put(
                    "WOMENSHEALTH_START_MENSTRUALPERIOD_APP_NOTICE" + userId,
                    SPUtils.get("WOMENSHEALTH_START_MENSTRUALPERIOD_APP_NOTICE", false) as Boolean
                )
                SPUtils.remove("WOMENSHEALTH_START_MENSTRUALPERIOD_APP_NOTICE")
            }
            val menstrualPeriodStatus =
                SPUtils.get("WOMENSHEALTH_START_MENSTRUALPERIOD_APP_NOTICE" + userId, false) as Boolean
            if (SPUtils.getBoolean(
                    LibApp.getContext(),
                    "WOMENSHEALTH_START_FERTILEPERIOD_APP_NOTICE"
                )
            ) {
                SPUtils.put(
                    "WOMENSHEALTH_START_FERTILEPERIOD_APP_NOTICE" + userId,
                    SPUtils.get("WOMENSHEALTH_START_FERTILEPERIOD_APP_NOTICE", false) as Boolean
                )
                SPUtils.remove("WOMENSHEALTH_START_FERTILEPERIOD_APP_NOTICE")
            }
            val fertilePeriodStatus =
                SPUtils.get("WOMENSHEALTH_START_FERTILEPERIOD_APP_NOTICE" + userId, false) as Boolean
            //获取当前时间的时间戳
            val now = Calendar.getInstance().timeInMillis
            //计算当前时间戳和经期开始时间相差的毫秒数
            var diff = now - lastBegin
            // A begin time in the future schedules nothing.
            if (diff < 0) {
                return
            }
            // Adding 3 hours moves relasttime 3 hours earlier, so each delay computed below fires
            // 3 hours sooner.
            val mc = 3 * 60 * 60 * 1000
            diff += mc
            // The 24L makes the product a Long. As an Int, a 28-day cycle (2,419,200,000 ms) would
            // overflow.
            val cycleMillisecond = 24L * 60 * 60 * 1000 * cycle
            // For a 28-day cycle that last began 40 days and 1 hour ago, diff is 40d4h, and diff
            // modulo the cycle is 12d4h. relasttime is therefore now minus 12d4h. When diff does
            // not exceed the cycle, relasttime is lastBegin minus 3 hours. Either way, now minus
            // relasttime lies between 0 and one cycle.
            var relasttime = if (diff > cycleMillisecond)
                now - diff % cycleMillisecond//如果大于周期时间，relasttime为计算后经期开始时间
            else
                now - diff//小于周期时间，relasttime为上周期的开始时间
            LogUtil.debugCallerAndSave(
                "lena relasttime= " + com.lanmenix.iot.common.utils.DateUtil.formatMillis(
                    relasttime, "yyyy-MM-dd HH:mm:ss"
                ), LogPath.logDir
            )
            //如果开启了排卵期通知，计算排卵期通知时间，生成到发送排卵期通知的任务中
            if (fertilePeriodStatus) {
                // stampOvulation is the fertile reminder's offset in days from relasttime. It is
                // days unless cycle is at most days+18. In that case it is cycle−10 when days+10
                // fits in the cycle, and 0 otherwise. Examples: days 5 and cycle 28 give 5; days 7
                // and cycle 20 give 10; days 7 and cycle 15 give 0, which means no reminder.
                var diffs = days + (9 + 9)
                var stampOvulation = days
                val stampMensesAdvance = days + 10
                if (cycle <= diffs) {
                    if (stampMensesAdvance <= cycle) {
                        stampOvulation = cycle - 10
                    } else {
                        stampOvulation = 0
                    }
                }
                //大于0则证明有排卵期
                if (stampOvulation > 0) {
                    // This is the delay until relasttime plus the offset. With an offset of 10
                    // days and 12d4h elapsed, it is −2d4h, so the else branch runs.
                    val timeInMillis =
                        (stampOvulation * 24L * 60 * 60 * 1000 - (now - relasttime)).toLong()
                    LogUtil.debugCallerAndSave(
                        "lena timeInMillis= " + com.lanmenix.iot.common.utils.DateUtil.formatMillis(
                            timeInMillis + now, "yyyy-MM-dd HH:mm:ss"
                        ), LogPath.logDir
                    )

                    // KEEP drops this request if reminder work is already pending under the name.
                    // Returning here skips the period reminder, so only one type is queued per
                    // run.
                    if (timeInMillis > 0) {
                        val inputData = Data.Builder().putInt("type", 2).build()
                        val periodRequest = OneTimeWorkRequest.Builder(
                            NotificationWorker::class.java
                        ).setInitialDelay(timeInMillis, TimeUnit.MILLISECONDS)
                            .setInputData(inputData).build()
                        val workManager = WorkManager.getInstance()
                        workManager.enqueueUniqueWork(
                            key,
                            ExistingWorkPolicy.KEEP,
                            periodRequest
                        )
                        return
                    } else {
                        // A past fertile time moves one cycle ahead, for example −2d4h + 28d =
                        // 25d20h, but only when the period reminder is off. Otherwise control
                        // falls through to the period reminder below.
                        if (!menstrualPeriodStatus) {
                            val inputData = Data.Builder().putInt("type", 2).build()
                            val periodRequest = OneTimeWorkRequest.Builder(
                                NotificationWorker::class.java
                            )
                                .setInitialDelay(
                                    (timeInMillis + cycleMillisecond).toLong(),
                                    TimeUnit.MILLISECONDS
                                )
                                .setInputData(inputData)
                                .build()
                            val workManager = WorkManager.getInstance()
                            workManager.enqueueUniqueWork(
                                key,
                                ExistingWorkPolicy.KEEP,
                                periodRequest
                            )
                            return
                        }
                    }
                }
            }
            // The delay runs to the next cycle boundary after relasttime. With 28 days and 12d4h
            // elapsed, it is 15d20h. Because elapsed time never exceeds one cycle, the delay is
            // never negative.
            if (menstrualPeriodStatus) {
                //计算经期开始时间和当前时间的差值
                val tempTime =
                    (cycleMillisecond - (now - relasttime)).toLong()
                LogUtil.debugCallerAndSave(
                    "lena menstruationTimeInMillis= " + com.lanmenix.iot.common.utils.DateUtil.formatMillis(
                        tempTime + now, "yyyy-MM-dd HH:mm:ss"
                    ), LogPath.logDir
                )
                // The input key "type" carries 1 for the period reminder and 2 for the fertile
                // one, which are the values showPeriodNotification checks.
                val inputData = Data.Builder().putInt("type", 1).build()
                val periodRequest = OneTimeWorkRequest.Builder(
                    NotificationWorker::class.java
                )
                    .setInitialDelay(tempTime, TimeUnit.MILLISECONDS)
                    .setInputData(inputData)
                    .build()
                val workManager = WorkManager.getInstance()
                workManager.enqueueUniqueWork(
                    key,
                    ExistingWorkPolicy.KEEP,
                    periodRequest
                )
            }
        }


        /**
         * 发送经期或排卵期提醒
         * @param type 1 经期，2 排卵期
         */
        fun showPeriodNotification(mContext: Context, type: Int) {
            // Any exception is logged to the bug log directory and not rethrown, so a failed
            // notice does not reach the caller.
            try {
                val notificationBuilder =
                    NotificationCompat.Builder(mContext, mContext.packageName)
                //设置图标
                notificationBuilder.setSmallIcon(R.mipmap.ic_logo)
                //设置通知内容
                val message = if (type == 1) {
                    mContext.getString(R.string.realme_common_woman_heathy_period_tomorrow)
                } else {
                    mContext.getString(R.string.realme_common_woman_heathy_fertile_period_tomorrow)
                }
                notificationBuilder.setContentTitle(mContext.getString(R.string.app_name))
                notificationBuilder.setContentText(message)
                notificationBuilder.setWhen(System.currentTimeMillis())
                val notificationManager =
                    mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                //Android 8.0 及以上在通知渠道上设置默认通知声音，否则直接在通知上设置
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val channel =
                        NotificationChannel(
                            key,
                            mContext.getString(R.string.app_name),
                            NotificationManager.IMPORTANCE_HIGH
                        )
                    channel.setSound(
                        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                        AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build()
                    )
                    channel.enableVibration(false)
                    notificationManager.createNotificationChannel(channel)
                } else {
                    notificationBuilder.setSound(
                        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                        AudioManager.STREAM_NOTIFICATION
                    )
                }
                // Before Android 8.0, the platform ignores the channel id.
                notificationBuilder.setChannelId(key)
                notificationBuilder.build()
                notificationManager.notify(getNotificationId(), notificationBuilder.build())
            } catch (ex: Exception) {
                LogUtil.debugAndSave(ex.message, LogPath.bugDir)
            }
        }
    }
}
