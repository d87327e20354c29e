/*
 * Decides whether to tell the user about their place on the sport leaderboard, and shows it either
 * as an in-app dialog request or as a system notification. shouldShowRankNotification checks a
 * stored on/off switch, the last notify date and a time-of-day window. checkRankShowNotification
 * then takes the dialog path when the main screen is up. Otherwise it fetches the ranking in a
 * coroutine, merges today's local sport record, re-ranks the list and posts a notification for
 * places 1 to 20. The last-notify-date preference is written only when something is actually
 * shown, and each return path after the gate stops a passed-in Service.
 */
package com.lanmenix.link.location.sport.sportleaderboard

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.lanmenix.iot.common.BusImpl
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.bean.ControlTabExtra
import com.lanmenix.iot.common.db.data.healthsport.HealthSportDataSourceHelper
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper
import com.lanmenix.iot.common.devices.DeviceType
import com.lanmenix.iot.common.domain.HealthSportDomain
import com.lanmenix.iot.common.domain.UserInfoDomain
import com.lanmenix.iot.common.eventbus.BaseMessage
import com.lanmenix.iot.common.ext.rx.await
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.DateUtil
import com.lanmenix.iot.common.utils.NetworkUtil
import com.lanmenix.iot.common.utils.SPUtils
import com.lanmenix.iot.common.utils.SportUtil
import com.lanmenix.link.location.R
import com.lanmenix.link.location.api.SportLeaderBoardDataApiHelper
import com.lanmenix.link.location.datamodel.RankingBean
import com.lanmenix.link.location.sport.viewmodel.SportLeaderBoardViewModel
import com.lanmenix.link.location.utils.NotificationUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.util.Calendar
import java.util.Date

/**
 * Holds no state of its own; both entry points live in the companion object and keep their state
 * in shared preferences.
 */
class LeaderBoardBackgroundBusiness {
    companion object {
        /**
         * Returns false when the ranking switch is off. If a notification was already recorded
         * today, the result is true only in silent mode, so the check can run again that day.
         * Otherwise it is true only inside today's window, which is 15:30 to 22:30 in silent mode
         * and 20:30 to 22:30 otherwise.
         */
        fun shouldShowRankNotification(context: Context): Boolean {
            LogUtil.debugAndSave("checkRankShowNotification", LogPath.sportDir)
            val isOpen = SPUtils.get(
                context,
                "RANKING_OPEN_OR_CLOSE",
                false
            )
            if (!isOpen) {
                return false
            }
            // A default of 0L means no notification has been recorded yet.
            val todayNotifyDate = SPUtils.get(context, "SPK_RANKING_TODAY_NOTIFY_DATE", 0L);
            if (DateUtil.isToday(todayNotifyDate)) {
                LogUtil.debugAndSave("todayNotifyTime=${todayNotifyDate}", LogPath.sportDir)
                return if (BusImpl.silentModeEnabled) {
                    return true
                } else {
                    false
                }
            } else {
                // The calendar starts at the current moment, so only hour and minute are replaced
                // and both bounds keep today's date plus the current seconds and milliseconds.
                val calendar = Calendar.getInstance();
                if (BusImpl.silentModeEnabled) {
                    calendar.set(Calendar.HOUR_OF_DAY, 15);
                } else {
                    calendar.set(Calendar.HOUR_OF_DAY, 20);
                }
                calendar.set(Calendar.MINUTE, 30)
                val minTime = calendar.timeInMillis;
                calendar[Calendar.HOUR_OF_DAY] = 22;
                calendar[Calendar.MINUTE] = 30;
                val maxTime = calendar.timeInMillis;
                val timeCur = System.currentTimeMillis();
                // Both ends are inclusive. For example, at 21:00 with silent mode off, 21:00 lies
                // between 20:30 and 22:30, so the result is true; at 16:00 the result is true only
                // in silent mode.
                return if (timeCur in minTime..maxTime) {
                    true
                } else {
                    LogUtil.debugAndSave("timeCur=${timeCur}", LogPath.sportDir)
                    false
                }
            }
        }

        /**
         * Runs the gate first, and nothing is written or stopped when it fails. The context may be
         * a Service started for this check, in which case it is stopped once the work is done.
         */
        fun checkRankShowNotification(service: Context) {
            if (!shouldShowRankNotification(service)) {
                return
            }
            // Resolved through ARouter by path and cast, so the route must be bound to a
            // RankingUtilInterface implementation or the cast throws.
            val rankingUtil =
                ARouter.getInstance().build("/link/UTIL_RANKING").navigation(service) as RankingUtilInterface
            // When the main screen is already showing, the date is recorded at once and an
            // EventBus message asks the sport tab to open the ranking dialog instead of building a
            // notification.
            if (rankingUtil.isInMainActivity()) {
                LogUtil.debugAndSave("Ranking_运动页面已显示，直接发送弹窗消息", LogPath.sportDir);
                SPUtils.put(
                    service,
                    "SPK_RANKING_TODAY_NOTIFY_DATE",
                    System.currentTimeMillis()
                );
                val msg = BaseMessage(
                    10000,
                    ControlTabExtra().apply {
                        tab = "TAB_SPORT"
                        action1 = "ACTION_SHOW_RANK_DIALOG"
                    }
                )
                EventBus.getDefault().post(msg)
                if (service is Service) {
                    service.stopSelf()
                }
                return;
            }
            // Stored type strings map to the numeric type that is sent to the server and used to
            // pick the local value. "one" gives 2, "three" gives 3, and anything else, including
            // the empty default, gives 1.
            val rankingType = SPUtils.get(service, "RANKING_TYPE", "");
            // 1: 步数, 2: 距离, 3: 卡路里
            val curType = when (rankingType) {
                "one" -> 2
                "three" -> 3
                else -> 1
            }

            // The rest runs in a coroutine so the network, database and user-info calls can await
            // without blocking the caller; the method itself returns immediately.
            GlobalScope.launch {
                // With no network, or when the request throws, the list starts empty instead of
                // failing.
                val rankingList: MutableList<RankingBean> = if (!NetworkUtil.isNetworkAvailable(
                        LibApp.getAppContext()
                    )
                ) {
                    ArrayList<RankingBean>()
                } else {
                    try {
                        val time = DateUtil.toDateString(Date(System.currentTimeMillis()))
                        val cityId = SPUtils.get(service, "RANKING_CITY_ID", "")
                        val response = SportLeaderBoardDataApiHelper.getLeaderBoard2(
                            time, cityId, curType.toString()
                        ).await();

                        // A null data field also becomes an empty mutable list, so later steps can
                        // add to it and sort it.
                        response.data ?: ArrayList<RankingBean>()
                    } catch (e: Exception) {
                        LogUtil.debugAndSave("获取排行榜数据失败=${e.message}", LogPath.sportDir)
                        ArrayList<RankingBean>()
                    }
                }
                // Falls back to the ranking cached per type in SportLeaderBoardViewModel when the
                // server gave nothing.
                if (rankingList.size == 0) {
                    SportLeaderBoardViewModel.instance[curType]?.let { rankingList.addAll(it) };
                }
                // A list with one entry or none gets no notification, so the service stops here.
                if (rankingList.size <= 1) {
                    LogUtil.debugAndSave("rankingList.size <= 1不弹框", LogPath.sportDir)
                    // 停止服务
                    if (service is Service) {
                        service.stopSelf()
                    }
                    return@launch;

                }
                val device = DeviceManager.getPrimaryDevice(service, DeviceType.WATCH)
                val time = DateUtil.toDateString(Date(System.currentTimeMillis()))
                // Reads today's sport record for the primary watch, using a fixed fallback address
                // when there is no device. If loading throws, a record with every count set to
                // zero is used, so the local value becomes 0.
                val curDate = try {
                    LogUtil.debugAndSave("获取主设备=${device}", LogPath.sportDir)
                    val day = DateUtil.dateStringToInt(time);
                    HealthSportDataSourceHelper.observeByDateAndDevice(
                        day.toLong(),
                        device?.mac ?: "88:88:88:88:88:88"
                    )
                        .await().get();
                } catch (e: Exception) {
                    LogUtil.debugAndSave("获取今日步数发生异常=${e.message}", LogPath.sportDir)
                    HealthSportDomain().apply {
                        userId = BusImpl.getInstance().userId;
                        date = DateUtil.dateStringToInt(time).toLong();
                        items = "";
                        deviceId = device?.mac;
                        upload = 0;
                        steps = 0;
                        calories = 0;
                        distances = 0;
                        effectiveSteps = 0;
                        standTime = 0;
                        totalTime = 0;
                        isMergeData = 0;
                        deviceName = device?.name;
                    };
                }
                var myData: RankingBean? = null;
                // Starts from the first entry and scans the list for the current user's entry and
                // for the entry with the largest rank number.
                var firstData = rankingList[0];
                for (rankingBean in rankingList) {
                    if (rankingBean.userId == BusImpl.getInstance().userId) {
                        myData = rankingBean;
                    }
                    // 记录排名数值最大的一项
                    if ((rankingBean.rank ?: 0) > (firstData.rank ?: 0)) {
                        firstData = rankingBean;
                    }
                }
                // The local value replaces the server value in the user's entry, so the
                // notification reflects the record stored on this phone.
                if (curDate != null) {
                    val localValue = when (curType) {
                        1 -> {
                            curDate.steps
                        }
                        2 -> {
                            curDate.distances
                        }
                        else -> {
                            curDate.calories
                        }
                    };
                    LogUtil.debug("DBFF", "mydata=$localValue  dataType=$curType");

                    myData?.apply {
                        if (this.data != (localValue)) {
                            data = localValue
                            deviceName = device?.name;
                        }
                    }
                    // Re-ranks only when the local value exceeds the data of the entry with the
                    // largest rank number, or when it is non-zero and the list has fewer than 100
                    // entries. Sorting is descending by data with null as 0, ties keep their
                    // order, and ranks are then rewritten from 1 upward. For example, data 500,
                    // 900, 700 become ranks 3, 1, 2.
                    if (localValue > (firstData.data ?: 0) || (localValue != 0 && rankingList.size < 100)) {
                        // 排序
                        rankingList.sortWith { r1: RankingBean, r2: RankingBean ->
                            val r1ScoreData = r1.data ?: 0;
                            val r2ScoreData = r2.data ?: 0;
                            when {
                                r1ScoreData > r2ScoreData -> -1
                                r1ScoreData < r2ScoreData -> 1
                                else -> 0
                            }
                        }
                        for ((index, rankingBean) in rankingList.withIndex()) {
                            rankingBean.rank = index + 1;
                        }
                    }
                }
                // A zero value gets rank 0, which falls outside 1..20 and so suppresses the
                // notification.
                if (myData?.data == 0) {
                    myData.rank = 0;
                }
                // Without an entry for the current user there is nothing to announce.
                if (myData == null) {
                    if (service is Service) {
                        service.stopSelf();
                    }
                    return@launch;
                }
                // Only places 1 to 20 are announced.
                if (myData.rank in 1..20) {
                    val rankCity =
                        SPUtils.get(service, "RANKING_CITY_SHOW", "");
                    // Falls back to the default distance unit when the current user cannot be
                    // read; unit 2 selects the miles text below.
                    var distUnit =
                        try {
                            (UserInfoDataSourceHelper.queryCurrentUser()
                                .await() as UserInfoDomain).distUnit
                        } catch (e: Exception) {
                            UserInfoDataSourceHelper.defaultUnits().dist
                        }
                    val sportNotice = when (curType) {
                        1 -> {
                            R.string.sport_today_step_for_x
                        }
                        2 -> {
                            if (distUnit == 2) {
                                R.string.sport_today_distance_for_x_mi
                            } else {
                                R.string.sport_today_distance_for_x_km
                            }
                        }
                        else -> {
                            R.string.sport_today_kcal_for_x
                        }
                    }
                    val title = service.getString(R.string.sport_leaderboard_congratulations)
                    var msg = service.getString(sportNotice);
                    // Distance is converted with the user's unit before formatting, and 0.0 is
                    // shown as "0"; steps and calories are shown as the stored number.
                    val valueText = if (curType == 2) {
                        val distance = SportUtil.getDistance(
                            myData.data ?: 0,
                            distUnit
                        );
                        if (distance == 0.0) "0" else distance.toString();
                    } else myData.data;
                    msg = String.format(msg, valueText);
                    // Appends the city and rank text; String.format ignores any arguments the
                    // format string does not reference.
                    msg += " " + String.format(
                        service.getString(R.string.sport_x_number_x),
                        rankCity,
                        myData.rank,
                        1,
                        2
                    );
                    val notification = NotificationUtils.createNotification(service, title, msg);
                    // Tapping the notification opens RankNotifyActivity.
                    val pendingIntent = PendingIntent.getActivity(
                        service,
                        1,
                        Intent(service, RankNotifyActivity::class.java),
                        PendingIntent.FLAG_MUTABLE
                    )
                    notification.contentIntent = pendingIntent
                    val notificationManager =
                        service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager;
                    LogUtil.debugAndSave("10s后弹排名通知栏", LogPath.sportDir);
                    // Posts the notification 10 seconds later on the main thread. The notify date
                    // is saved inside the delayed block, so it is recorded only when the post
                    // runs, and the service stops right after posting.
                    Handler(Looper.getMainLooper()).postDelayed({
                        SPUtils.put(
                            service,
                            "SPK_RANKING_TODAY_NOTIFY_DATE",
                            System.currentTimeMillis()
                        );
                        notificationManager.notify(90000, notification);
                        if (service is Service) {
                            service.stopSelf();
                        }
                    }, 10000L)
                } else if (service is Service) {
                    // Places outside 1 to 20 end the check without a notification.
                    service.stopSelf();
                }
            }
        }
    }
}
