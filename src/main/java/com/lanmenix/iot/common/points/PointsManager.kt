/*
 * Decides whether the points feature is active for the stored region and forwards task reports to
 * an IPointsProvider that is looked up through ARouter at "/points/provider" on each call. init
 * stores the application context that the later checks read, so checkPointsTaskIsAccomplish and
 * the private checkers must not run before init. Each task type is checked on GlobalScope after a
 * delay, using the device count, the stored scene count, the ranking count, or today's and
 * yesterday's steps or calories against the default goal. Every result goes through
 * accomplishTask, which checks the region again before reporting.
 */
package com.lanmenix.iot.common.points

import android.content.Context
import androidx.core.util.Consumer
import com.alibaba.android.arouter.launcher.ARouter
import com.lanmenix.iot.common.BusImpl
import com.lanmenix.iot.common.account.AccountManagerWrapper
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper
import com.lanmenix.iot.common.db.data.goal.GoalDataSourceHelper
import com.lanmenix.iot.common.db.data.healthsport.HealthSportDataSourceHelper
import com.lanmenix.iot.common.ext.rx.await
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.router.points.IPointsProvider
import com.lanmenix.iot.common.rus.CommonRusConfigLiveData
import com.lanmenix.iot.common.utils.DateUtil
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences
import java.util.Calendar
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object PointsManager {
    /**
     * Set only by the first init call, always to the application context; later init calls keep
     * the first value.
     */
    private lateinit var mContext: Context

    fun init(context: Context) {
        if (!this::mContext.isInitialized) {
            mContext = context.applicationContext
        }

        // Outside the configured regions, no provider is initialised and no startup checks are
        // scheduled.
        if (!isInIntegralRegion(context)) {
            return
        }

        (ARouter.getInstance().build("/points/provider").navigation() as IPointsProvider).init(context)

        checkPointsTasksAccomplishStatus()
    }

    fun isInIntegralRegion(context: Context): Boolean {
        // The stored region must appear wrapped in '#' inside the config string: config "#A#B#"
        // matches region "B". A config that is not loaded yet (null) gives false.
        val region = MultiProcessSharedPreferences.getInstance(context, null).getValue("local_region", "", false)
        val configIntegralRegion = CommonRusConfigLiveData.value?.configIntegralRegion
        return configIntegralRegion != null
                && configIntegralRegion.contains("#$region#")
    }

    fun getPoints(): Int {
        return (ARouter.getInstance().build("/points/provider").navigation() as IPointsProvider).getPoints()
    }

    /**
     * @param isYesterdayTask : 昨天的任务在今天的00:00后完成，此时为true，否则为false
     */
    fun accomplishTask(
        context: Context,
        type: String,
        isYesterdayTask: Boolean = false,
        extra: Any? = null
    ) {
        // Logged before the region check, so calls made outside the region still leave a log
        // entry.
        LogUtil.debugAndSave(
            "common PointsManager accomplisTask isYesterdayTask:$isYesterdayTask",
            LogPath.logDir
        )
        if (!isInIntegralRegion(context)) {
            return
        }
        (ARouter.getInstance().build("/points/provider").navigation() as IPointsProvider).reportPoints(
            type,
            isYesterdayTask,
            extra
        )
    }

    fun registerCallback(callback: Consumer<String>) {
        (ARouter.getInstance().build("/points/provider").navigation() as IPointsProvider).fetchPoints(
            callback
        )
    }

    fun release() {
        (ARouter.getInstance().build("/points/provider").navigation() as IPointsProvider).refreshPoints()
    }

    fun triggerPointTask(pointType: String) {
        checkPointsTaskIsAccomplish(pointType)
    }

    /**
     * @param isYesterdayTask : 昨天的任务在00:00后完成，此时为true，否则为false
     * @param extraParam :可以传递额外的信息，例如告知积分中心设备的总数或场景的总数
     */
    fun checkPointsTaskIsAccomplish(
        pointType: String,
        isYesterdayTask: Boolean = false,
        extraParam: Any? = null
    ) {
        // Both guards read mContext, so calling this before init throws
        // UninitializedPropertyAccessException.
        if (!isInIntegralRegion(mContext) || !AccountManagerWrapper.isLoggedIn()) {
            return
        }
        // Fire-and-forget coroutine with a one-second delay. Types not listed in the when are
        // ignored.
        GlobalScope.launch {
            delay(1 * 1000)
            when (pointType) {
                "link_server_add_device" -> {
                    toCheckAddDeviceTaskAccomplishStatus()
                }
                "link_server_create_scene" -> {
                    checkSceneListTask()
                }
                "link_server_step_target", "link_server_calorie_goal" -> toCheckStepOrCaloriesGoalPointTaskIsAccomplish(
                    pointType
                )
                "link_server_sports_ranking" ->
                    checkSportsRankingTask(isYesterdayTask, extraParam as Int)
            }
        }
    }

    /**
     * 登录状态下延迟5秒后检查添加设备、创建场景、步数达标、卡路里达标这几项任务的完成状态
     */
    private fun checkPointsTasksAccomplishStatus() {
        if (!AccountManagerWrapper.isLoggedIn()) {
            return
        }
        // Each of the four calls below waits its own extra second and checks login and region
        // again, so reports start about six seconds after init.
        GlobalScope.launch {
            delay(5 * 1000)
            checkPointsTaskIsAccomplish("link_server_add_device")
            checkPointsTaskIsAccomplish("link_server_create_scene")
            checkPointsTaskIsAccomplish("link_server_step_target")
            checkPointsTaskIsAccomplish("link_server_calorie_goal")
        }
    }

    private fun checkSceneListTask() {
        // The count is stored per user id and defaults to 0 when nothing has been saved. It is
        // passed as the extra so the provider receives the total.
        val count = MultiProcessSharedPreferences.getInstance(mContext, null).getValue(
            "SCENE_LIST_SIZE_" + BusImpl.getInstance().userId,
            0,
            false
        )
        accomplishTask(
            mContext,
            "link_server_create_scene",
            false,
            count
        )
    }

    private suspend fun toCheckAddDeviceTaskAccomplishStatus() {
        try {
            // A failure to load devices is only logged, and nothing is reported. On success, the
            // device count is sent as the extra.
            val deviceList = DeviceDomainDataSourceHelper.getInstance().loadAllDevices().await()
            accomplishTask(
                mContext,
                "link_server_add_device",
                false,
                deviceList.size
            )
        } catch (e: Exception) {
            LogUtil.debugAndSave(
                "toCheckAddDeviceTaskAccomplishStatus failed for $e",
                LogPath.logDir
            )
        }
    }

    private fun checkSportsRankingTask(isYesterdayTask: Boolean, count: Int) {
        // Today's ranking task is reported only from 22:00 on. At 21:59 HOUR_OF_DAY is 21, so the
        // method returns. Yesterday's task is reported at any hour.
        if (!isYesterdayTask) {
            val calendar = Calendar.getInstance()
            if (calendar.get(Calendar.HOUR_OF_DAY) < 22) {
                return
            }
        }
        accomplishTask(mContext, "link_server_sports_ranking", isYesterdayTask, count)
    }

    /**
     * @param pointType: 指定要查找的积分表中的记录的type字段
     *
     * 分别检查今天和昨天的步数或卡路里是否达到目标值，达到则上报任务完成
     */
    private suspend fun toCheckStepOrCaloriesGoalPointTaskIsAccomplish(pointType: String) {
        val calendar = Calendar.getInstance()
        val today = formatDate(calendar)
        // Moving the calendar back one day also rolls the month and year over, so the 1st of a
        // month yields the last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -1)
        val yesterday = formatDate(calendar)
        val todayTimestamp = DateUtil.parseCompactDate(today)
        val yesterdayTimestamp = DateUtil.parseCompactDate(yesterday)
        val todayTaskAccomplish = isStepOrCaloriesGoalPointTaskAccomplish(pointType, todayTimestamp)
        val isYesterdayTaskAccomplish =
            isStepOrCaloriesGoalPointTaskAccomplish(pointType, yesterdayTimestamp)
        // Yesterday is reported first with isYesterdayTask true. Both days can be reported in one
        // run.
        if (isYesterdayTaskAccomplish) {
            accomplishTask(mContext, pointType, true, null)
        }
        if (todayTaskAccomplish) {
            accomplishTask(mContext, pointType, false, null)
        }
    }

    /**
     * Zero-pads the values, for example year 7, month 3, day 5 becomes "0007-03-05".
     */
    private fun formatDate(year: Int, month: Int, date: Int): String {
        return String.format("%04d-%02d-%02d", year, month, date)
    }

    private fun formatDate(calendar: Calendar) = formatDate(
        calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)
    )

    /**
     * @param pointType：指定要查找的积分表中的记录的type字段
     * @param timestamp：要检查的日期的时间戳
     *
     * @return 该日期没有记录时为false，否则为步数或卡路里是否达到目标值
     */
    private suspend fun isStepOrCaloriesGoalPointTaskAccomplish(pointType: String, timestamp: Long): Boolean {
        // A day with no record returns false before the goal is loaded. Reaching the goal exactly
        // counts as met because of >=. A pointType other than the two goal types also yields
        // false.
        val healthRecord = HealthSportDataSourceHelper.getMaxStepsByDate(timestamp) ?: return false
        val healthGoalEntity = GoalDataSourceHelper.getDefault().await()
        return (pointType == "link_server_step_target"
                && healthRecord.steps >= healthGoalEntity.numSteps)
                || (pointType == "link_server_calorie_goal"
                && healthRecord.calories >= healthGoalEntity.calories)
    }
}
