/*
 * Loads a bracelet's step and activity data for one day, a week or month, a year, and a
 * month-by-month history calendar, choosing between the local database and the network API. Day
 * detail prefers the stored row and goes to the network only when that row is missing or has no
 * device name. Week, month and year data come from the API when online and are cached as a
 * StepDetailDomain, and that cache is read back when offline. History summaries are merged into a
 * year→month→day map held in a companion LiveData, so every instance of this view model shares and
 * mutates the same map. Today's figures come from getTodayStepData, which can fill a zero active
 * time from a SharedPreferences JSON entry.
 */
package com.lanmenix.iot.bracelet.todaysport.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanmenix.iot.bracelet.api.step.IStepDetailApiHelper
import com.lanmenix.iot.bracelet.model.todayactivity.DailySummaryBean
import com.lanmenix.iot.bracelet.model.todayactivity.DailyTargetBean
import com.lanmenix.iot.bracelet.model.todayactivity.ServerDayDetailBean
import com.lanmenix.iot.bracelet.model.todayactivity.ServerMonthDetailBean
import com.lanmenix.iot.bracelet.todaysport.StepCalendarUtil
import com.lanmenix.iot.common.BusImpl
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.base.BaseViewModel
import com.lanmenix.iot.common.db.data.healthsport.HealthSportDataSourceHelper
import com.lanmenix.iot.common.db.data.step.StepDetailSourceHelper
import com.lanmenix.iot.common.db.data.step.StepSummarySourceHelper
import com.lanmenix.iot.common.domain.HealthSportDomain
import com.lanmenix.iot.common.domain.StepDetailDomain
import com.lanmenix.iot.common.domain.StepSummaryDomain
import com.lanmenix.iot.common.ext.rx.await
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.model.ServerDetailStep
import com.lanmenix.iot.common.utils.DateUtil
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.common.utils.NetworkUtil
import com.lanmenix.iot.common.utils.ObjectTranslateUtil
import com.lanmenix.iot.common.utils.SPUtils
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 *
 * @Description:  获取检测数据
 *
 */
class PageDetailViewModel : BaseViewModel() {

    /**
     * 记录所有历史数据日历数据
     */
    companion object {
        /**
         * Shared by all instances. Keys are calendar year, then month 1–12, then day of month.
         * getHistoryStepDataSummary fills it and posts it; fillLocalDataHashMap adds to it without
         * posting.
         */
        private val dailyStepSummaryLiveData = MutableLiveData<HashMap<Int, HashMap<Int, HashMap<Int, DailySummaryBean>>>>()
        fun getDailyStepSummaryLiveData() = dailyStepSummaryLiveData
    }

    val weekOrMonthStepDetailLiveData = MutableLiveData<ServerDetailStep>()

    /**
     * 获取指定日期的目标完成情况
     */
    suspend fun getDayTargetOnCoroutine(mac: String, position: Int): DailyTargetBean? {
        // The date string StepCalendarUtil derives from position; getDailyDetailData uses the same
        // conversion.
        val dateString = StepCalendarUtil.getDateStringDaysAgo(position)
        // Any failure of the API call, including an error emitted by the observable, becomes null
        // instead of propagating to the caller.
        return try {
            val bean =
                IStepDetailApiHelper.getDailyTarget(mac, dateString).await()
            bean.data
        } catch (e: Exception) {
            null
        }
    }

    suspend fun getDailyDetailData(mac: String, position: Int): HealthSportDomain? {
        var dailyDetailData: HealthSportDomain?
        val dateString = StepCalendarUtil.getDateStringDaysAgo(position)
        // Drops the dashes so a yyyy-MM-dd string becomes the yyyyMMdd number used as the database
        // date key.
        val dateLong = dateString.replace("-", "").toLong()
        try {
            LogUtil.debug("getDailyDetailData：从数据库查详情 dateLong ${dateLong} mac ${mac}", LogPath.sportDir)
            val healthDataObservable =
                HealthSportDataSourceHelper.observeByDateAndDevice(
                    dateLong,
                    mac
                )
            // Any exception from the query or from get() lands in the catch, leaving
            // dailyDetailData null, and the code below then treats the day as missing.
            dailyDetailData = healthDataObservable.await().get()
        } catch (e: Exception) {
            LogUtil.debug("getDailyDetailData：从数据库发生异常:${e.message} dateLong ${dateLong} mac ${mac}", LogPath.sportDir)
            dailyDetailData = null
        }
        /**
         * 1.若查询的日期是今天，取今日数据
         * 2.若查询日期非今天且数据库中有设备名，直接使用数据库数据
         * 3.否则不可联网返回null，可联网从接口获取并保存到数据库，失败返回null
         * */
        if (dateString == DateUtil.getCurrentDate()) {
            /**今天*/
            return getTodayStepData(dateString, mac)
        } else if (dailyDetailData == null || TextUtils.isEmpty(dailyDetailData.deviceName)) {
            /** 查询日期非今天*/
            if (!NetworkUtil.isNetworkAvailable(LibApp.getAppContext())) {
                // Offline with no usable stored row gives null. Today's date never reaches this
                // point, because it returns getTodayStepData regardless of what the query above
                // found.
                return null
            }

            /**从网络查获*/
            try {
                // suspendCoroutine bridges the Rx subscription into this suspend function, and
                // each callback path calls resume once. Data is converted to a HealthSportDomain
                // tagged with mac; an empty payload or an error gives null.
                dailyDetailData = suspendCoroutine { continuation ->
                    IStepDetailApiHelper.getServerSteps(dateString)
                        .subscribe({
                            it.data?.let { data ->
                                val sportDomain = ObjectTranslateUtil.buildSportDomain(data,mac)
                                LogUtil.debug("getDailyDetailData：从网络获得:${sportDomain}${"dateLong ${dateLong} mac=${mac}  返回null "}", LogPath.sportDir)
                                continuation.resume(sportDomain)
                            } ?: run {
                                LogUtil.debug("getDailyDetailData：从网络获得null:${it.message}${"dateLong ${dateLong} mac=${mac}  返回null "}", LogPath.sportDir)
                                continuation.resume(null)
                            }
                        }, { throwable ->
                            LogUtil.debug(
                                "getDailyDetailData：从网络获取发生异常:${throwable.message}${
                                    "dateLong ${dateLong} mac=${mac}  返回null "
                                }", LogPath.sportDir
                            )
                            continuation.resume(null)
                        })
                }
            } catch (e: Exception) {
                // Catches exceptions thrown synchronously while subscribing or while building the
                // domain object, as opposed to errors delivered through the subscription.
                LogUtil.debug(
                    "getDailyDetailData：从网络查每日步数详情发生异常:${e.message}${"dateLong ${dateLong} mac=${mac}  返回null "}",
                    LogPath.sportDir
                )
                dailyDetailData = null
            }
            try {
                // The save result is only logged. A failing save does not change the value
                // returned below.
                val saved = HealthSportDataSourceHelper.upsertDomain(dailyDetailData).await()
                LogUtil.debug("getDailyDetailData：保存每日详情状态${saved}${" dateLong=${dateLong} mac=${mac} "}", LogPath.sportDir)
            } catch (e: Exception) {
                LogUtil.debug(
                    "getDailyDetailData：保存每日详情发生异常${e.message}${"dateLong=${dateLong} mac=${mac} "}",
                    LogPath.sportDir
                )
            }
        }
        LogUtil.debug(
            "getDailyDetailData：查获结果:${""}dateLong=${dateLong} mac=${mac}  $dailyDetailData",
            LogPath.sportDir
        )
        // The stored row if it had a device name, otherwise the network result, which may be null.
        return dailyDetailData
    }

    /**
     * position：偏移position个周或者月
     */
    suspend fun getWeekOrMonthData(
        position: Int,
        type: Int,
        mac: String
    ): ServerDayDetailBean? {
        // type 1 takes its range from getCurrentDateRange with mac, and every other type uses
        // getPeriodRange(position, type). range[0] is the start string and range[1] the end
        // string, in both the cache query and the API call.
        val range: Array<String> = if (type == 1) {
            StepCalendarUtil.getCurrentDateRange(position, mac)
        } else {
            StepCalendarUtil.getPeriodRange(position, type)
        }
        // When offline, reads the cached StepDetailDomain for the range and parses its JSON
        // content back into ServerDayDetailBean. A missing row or bad JSON throws inside the try
        // and yields null.
        if (!NetworkUtil.isNetworkAvailable(LibApp.getAppContext())) {
            /**从缓存查获*/
            return try {
                return StepDetailSourceHelper.queryByRange(
                    mac,
                    DateUtil.parseCompactDate(range[0]),
                    DateUtil.parseCompactDate(range[1])
                ).map {
                    return@map GsonUtil.parseJson(it.get().content, ServerDayDetailBean::class.java)
                }.await()
            } catch (e: Exception) {
                null
            }
        }
        // Unlike getYearData, exceptions from this online call are not caught here and reach the
        // caller.
        val bean = IStepDetailApiHelper.getDayDetails(range[0], range[1]).await()
        val week = bean.data
        // The cache record written from the API result: the bean as JSON, the user id, mac, and
        // both range ends converted with dateStringToInt. The offline branch above reads this
        // record back.
        val record = StepDetailDomain()
        record.content = GsonUtil.toJson(week)
        record.userId = BusImpl.getInstance().userId
        record.deviceId = mac
        record.fromDate = DateUtil.dateStringToInt(range[0]).toLong()
        record.endDate = DateUtil.dateStringToInt(range[1]).toLong()
        record.isMergeData = 1
        try {
            StepDetailSourceHelper.save(record).await()
        } catch (e: Exception) {
            LogUtil.debug(
                "getWeekOrMonthData：保存周或月详情发生异常${e.message}",
                LogPath.sportDir
            )
        }
        // Returned whether or not the cache save succeeded.
        return week
    }

    /**
     * Uses period type 3 and the same cache scheme as getWeekOrMonthData, but parses
     * ServerMonthDetailBean, and network failures return null instead of throwing.
     */
    suspend fun getYearData(position: Int, mac: String): ServerMonthDetailBean? {
        val range = StepCalendarUtil.getPeriodRange(position, 3)
        if (!NetworkUtil.isNetworkAvailable(LibApp.getAppContext())) {
            /**从缓存查获*/
            return try {
                return StepDetailSourceHelper.queryByRange(
                    mac,
                    DateUtil.parseCompactDate(range[0]),
                    DateUtil.parseCompactDate(range[1])
                ).map {
                    return@map GsonUtil.parseJson(it.get().content, ServerMonthDetailBean::class.java)
                }.await()
            } catch (e: Exception) {
                null
            }
        }
        // When online, the API result is cached with the same fields as in the week or month path,
        // and any network or parsing failure makes the function return null.
        return try {
            val bean = IStepDetailApiHelper.getMonthDetails(range[0], range[1]).await()
            val year = bean.data
            val record = StepDetailDomain()
            record.content = GsonUtil.toJson(year)
            record.userId = BusImpl.getInstance().userId
            record.deviceId = mac
            record.fromDate = DateUtil.dateStringToInt(range[0]).toLong()
            record.endDate = DateUtil.dateStringToInt(range[1]).toLong()
            record.isMergeData = 1
            try {
                StepDetailSourceHelper.save(record).await()
            } catch (e: Exception) {
                LogUtil.debug(
                    "getWeekOrMonthData：保存年详情发生异常${e.message}",
                    LogPath.sportDir
                )
            }
            year
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 获取历史详情，其中date为历史日期内的某一天
     */
    suspend fun getHistoryStepDataSummary(
        date: ArrayList<Long>,
        macStr: String,
        force: Boolean = false
    ) {
        // Builds one request span. startStr is the first day of the first month that needs
        // loading, and endStr is the last day of the last such month. For example, timestamps in
        // March and May, neither cached, give the first of March to the last of May, so April is
        // fetched too.
        var startCalendar: Calendar
        var endCalendar: Calendar
        var startStr = ""
        var endStr = ""
        // Setting .value synchronously is LiveData setValue, which is allowed only on the main
        // thread, so this function must be called there.
        val localDailyData = dailyStepSummaryLiveData.value
            ?: HashMap<Int, HashMap<Int, HashMap<Int, DailySummaryBean>>>().also {
                dailyStepSummaryLiveData.value = it
            }
        for (l in date) {
            startCalendar = Calendar.getInstance()
            startCalendar.timeInMillis = l
            //可直接取得年
            val year = startCalendar[Calendar.YEAR]
            //计算月
            val month = startCalendar[Calendar.MONTH]
            // Calendar.MONTH is zero-based, while map keys are 1–12, hence month + 1. With force
            // true, months already in the map are reloaded.
            if (localDailyData[year] != null && localDailyData[year]!![month + 1] != null && !force) {
                continue
            }
            if (startStr.isEmpty()) {
                startCalendar[Calendar.DAY_OF_MONTH] = 1
                startStr = StepCalendarUtil.getDateFormat().format(
                    startCalendar.timeInMillis
                )
            }
            // endCalendar is the same object as startCalendar, not a copy. Changing its day also
            // changes startCalendar, which is harmless only because startStr was already
            // formatted.
            endCalendar = startCalendar
            val maxDayOfMonth = StepCalendarUtil.getMaxDayOfMonth(year, month)
            endCalendar[Calendar.DAY_OF_MONTH] = maxDayOfMonth
            endStr = StepCalendarUtil.getDateFormat().format(endCalendar.timeInMillis)
        }
        // If every month was already cached and force is false, nothing is loaded and nothing is
        // posted.
        if (startStr.isEmpty() || endStr.isEmpty()) {
            return
        }
        val startLong = DateUtil.parseCompactDate(startStr)
        val endLong = DateUtil.parseCompactDate(endStr)
        // Work continues in viewModelScope after this function returns. Callers get the result
        // only through the shared LiveData, not from this call.
        viewModelScope.launch {
            var needToSave: MutableList<DailySummaryBean>? = null
            /**从缓存查获*/
            if (!NetworkUtil.isNetworkAvailable(LibApp.getAppContext())) {
                needToSave = try {
                    LogUtil.debug(
                        "getHistoryStepDataSummary开始获取本地数据$macStr, $startLong, $endLong",
                        LogPath.sportDir
                    )
                    // When offline, reads the merged summary record stored for this device and
                    // range and decodes its JSON array into a list.
                    GsonUtil.jsonToList(
                        StepSummarySourceHelper.queryMergedByRange(macStr, startLong, endLong).await().content,
                        Array<DailySummaryBean>::class.java
                    )
                } catch (e: Exception) {
                    LogUtil.debug(
                        "getHistoryStepDataSummary获取本地异常"+e.message,
                        LogPath.sportDir
                    )
                    null
                }
            } else {
                try {
                    // A failed request leaves needToSave null. Saving, the today entry and the map
                    // update all depend on it being non-null, so in that case only the post below
                    // happens.
                    needToSave =
                        IStepDetailApiHelper.getDailySummaries(startStr, endStr, macStr).await().data?.toMutableList()
                } catch (e: Exception) {
                    LogUtil.debug(
                        "getHistoryStepDataSummary获取远程异常"+e.message,
                        LogPath.sportDir
                    )
                }
                try {
                    needToSave?.run {
                        // Groups the days by the first seven characters of their date, the yyyy-MM
                        // month. A null date throws here, and the outer catch then skips all
                        // saving.
                        HashMap<String, MutableList<DailySummaryBean>>().also { weekMap ->
                            this.forEach {
                                //月
                                val monthKey = it.date!!.substring(0, 7)
                                var oneWeek = weekMap[monthKey]
                                if (oneWeek == null) {
                                    oneWeek = ArrayList()
                                    weekMap[monthKey] = oneWeek
                                }
                                oneWeek.add(it)
                            }
                        }
                    }?.run {
                        /**数据储存到数据库*/
                        entries.forEach {
                            //每个月的闭区间
                            val weekRange = StepCalendarUtil.getMonthRangeDates(it.value[0].date!!)
                            // One record per month, with the month's closed range taken from the
                            // first entry's date. Delete followed by save replaces any earlier
                            // record for that month. A failure stops the remaining months, but the
                            // fetched list is still merged into the map.
                            val record = StepSummaryDomain()
                            record.userId = BusImpl.getInstance().userId
                            record.deviceId = macStr
                            record.fromDate = weekRange[0]
                            record.endDate = weekRange[1]
                            record.content = GsonUtil.toJson(it.value)
                            /**每次获取都重新更新*/
                            StepSummarySourceHelper.delete(record).await()
                            StepSummarySourceHelper.save(record).await()
                        }
                    }
                } catch (e: Exception) {
                    LogUtil.debug(
                        "getHistoryStepDataSummary保存异常"+e.message,
                        LogPath.sportDir
                    )
                }
            }

            /**需要插入一天*/
            val dateString = DateUtil.getCurrentDate()
            // Today's row always comes from the local database, with missing fields defaulting to
            // 0. Its date carries the " 00:00:00" suffix so it parses with the same pattern as the
            // server entries.
            val todayStepData =
                getTodayStepData(dateString, macStr)
            val today = DailySummaryBean()
            today.date = "$dateString 00:00:00"
            today.numSteps = todayStepData?.steps ?: 0
            today.calories = todayStepData?.calories ?: 0
            today.timeOfSeconds = todayStepData?.totalTime ?: 0
            today.standTime = todayStepData?.standTime ?: 0
            today.deviceName = todayStepData?.deviceName
            // Appended last, so in the day-keyed map it overwrites any entry for today from the
            // server or cache list.
            needToSave?.let {
                it.add(today)
            }

            /**数据储存到内存哈希表中存储*/
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            needToSave?.run {
                for (i in needToSave) {
                    val localDate = Calendar.getInstance()
                    // Parsed with the yyyy-MM-dd HH:mm:ss pattern and split into year, 1-based
                    // month and day to address the nested map.
                    localDate.timeInMillis = sdf.parse(i.date ?: "")?.time ?: 0L
                    val localYear = localDate[Calendar.YEAR]
                    val localMonth = localDate[Calendar.MONTH] + 1
                    val localDay = localDate[Calendar.DAY_OF_MONTH]
                    //时间-》时间
                    val yearMap: HashMap<Int, HashMap<Int, DailySummaryBean>> =
                        localDailyData[localYear] ?: HashMap<Int, HashMap<Int, DailySummaryBean>>()
                    val monthMap = yearMap[localMonth] ?: HashMap<Int, DailySummaryBean>()
                    yearMap[localMonth] = monthMap
                    // Inner maps are created on demand and written back, so new years and months
                    // appear in the shared map.
                    localDailyData[localYear] = yearMap
                    LogUtil.debug(
                        "getHistoryStepDataSummary$i",
                        LogPath.sportDir
                    )
                    monthMap[localDay] = i
                }
            }
            // Posts the same mutated map instance. Observers are notified even when no new days
            // were merged.
            getDailyStepSummaryLiveData().postValue(localDailyData)
        }
    }

    /**
     * Does nothing until some earlier call has put a map in the LiveData. It loads the full merged
     * summary from the database and adds it to that map in place without posting, so observers are
     * not notified.
     */
    fun fillLocalDataHashMap() {
        val mutableList =
            dailyStepSummaryLiveData.value ?: return
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        viewModelScope.launch {
            val needToSave = try {
                GsonUtil.jsonToList<DailySummaryBean>(
                    StepSummarySourceHelper.queryMerged().await().content,
                    Array<DailySummaryBean>::class.java
                )
            } catch (e: Exception) {
                LogUtil.debug(
                    "fillLocalDataHashMap获取本地异常"+e.message,
                    LogPath.sportDir
                )
                null
            }
            needToSave?.run {
                for (i in needToSave) {
                    val localDate = Calendar.getInstance()
                    localDate.timeInMillis = sdf.parse(i.date ?: "")?.time ?: 0L
                    val localYear = localDate[Calendar.YEAR]
                    val localMonth = localDate[Calendar.MONTH] + 1
                    val localDay = localDate[Calendar.DAY_OF_MONTH]
                    //时间-》时间
                    val yearMap: HashMap<Int, HashMap<Int, DailySummaryBean>> =
                        mutableList[localYear] ?: HashMap<Int, HashMap<Int, DailySummaryBean>>()
                    val monthMap = yearMap[localMonth] ?: HashMap<Int, DailySummaryBean>()
                    yearMap[localMonth] = monthMap
                    mutableList[localYear] = yearMap
                    LogUtil.debug(
                        "fillLocalDataHashMap$i",
                        LogPath.sportDir
                    )
                    monthMap[localDay] = i
                }
            }

        }
    }

    /**
     * dateStr is converted with dateStringToInt into the database date key. An empty or failing
     * query ends in the catch and returns null.
     */
    suspend fun getTodayStepData(dateStr: String, mac: String): HealthSportDomain? {
        return try {
            val healthDataObservable =
                HealthSportDataSourceHelper.observeByDateAndDevice(
                    DateUtil.dateStringToInt(dateStr).toLong(),
                    mac
                )
            val domain = healthDataObservable.await().get()
            LogUtil.debug("今日数据=domain=${domain}", LogPath.sportDir)
            // Only when steps were counted but the active time is zero. The value is looked up
            // under the current date, not dateStr. For example, steps 500, totalTime 0 and a
            // stored {current date: 1200} give totalTime 1200, while a stored 0 or a missing key
            // leaves it 0.
            if (domain.steps > 0 && domain.totalTime == 0) {
                val todaySecondStr = SPUtils.get("TODAY_ACTIVITY_TIME", "")
                LogUtil.debug("todaySecondStr$todaySecondStr", LogPath.sportDir)
                val activityTime = if (TextUtils.isEmpty(todaySecondStr)) JSONObject() else JSONObject(todaySecondStr)
                if (activityTime.has(DateUtil.getCurrentDate())) {
                    val todayActivityTime = activityTime.optInt(DateUtil.getCurrentDate())
                    if (todayActivityTime > 0) {
                        domain.totalTime = todayActivityTime
                    }
                }
            }
            domain
        } catch (e: Exception) {
            LogUtil.debug("getDailyDetailData${e.message}", LogPath.sportDir)
            null
        }
    }

    /**
     * Returns the API's data string, or an empty string when the data is null or the call fails.
     */
    suspend fun getUpToStandardCount(dateStr: String): String {
        return try {
            val bean = IStepDetailApiHelper.getTargetNum(
                dateStr
            ).await()
            val rank = bean.data
            return rank ?: ""
        } catch (e: Exception) {
            ""
        }
    }

}
