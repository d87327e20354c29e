/*
 * Loads the user's cycle settings, keeps the effective start of the last period in a LiveData,
 * builds month calendar grids from stored period records and predicted phases, and edits the
 * stored records when a day is toggled. The usual path is queryUserInfo, then applyUserInfo, then
 * queryLastMenstrualRange, which sets lastMenstrualBeginData; the observer from initObserve then
 * posts RemoteMessage code 125 whenever that value is positive. loadMonthStatus fetches the
 * records that buildCalendarMonth merges with predictStatusForDate, which reads
 * lastMenstrualBeginData, menstrualDays and menstrualCycle. changePeriod writes records and then
 * calls dispatchPeriodUpdate to recompute the last-period range. applyUserInfo must run first,
 * because several paths use !! on lastMenstrualBegin and menstrualDays.
 */
package com.lanmenix.link.settings.womenshealth.presenter

import androidx.lifecycle.MutableLiveData

import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.db.data.menstrualstatus.MenstrualStatusDataSourceHelper
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper
import com.lanmenix.iot.common.devices.BleDevice
import com.lanmenix.iot.common.domain.MenstrualDomain
import com.lanmenix.iot.common.domain.UserInfoDomain
import com.lanmenix.iot.common.eventbus.EventBusHelper
import com.lanmenix.iot.common.eventbus.remote.RemoteMessage
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.model.womenhealth.MenstrualStatus
import com.lanmenix.iot.common.mvp.BasePresenter
import com.lanmenix.iot.common.rx.AutoDisposeUtils
import com.lanmenix.iot.common.utils.DateUtil
import com.lanmenix.iot.common.utils.SPUtils
import com.lanmenix.iot.common.utils.WeekUtil
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences
import com.lanmenix.iot.common.worker.WorkerUtil
import com.lanmenix.link.settings.womenshealth.MenstrualCalendarBean
import com.lanmenix.link.settings.womenshealth.view.PhysiologicalPeriodView

import io.reactivex.Observable

import java.util.Calendar

import kotlin.math.max

class PhysiologicalPeriodPresenter : BasePresenter<PhysiologicalPeriodView>() {

    /**
     * Written only by applyUserInfo; outside callers can read it but cannot set it.
     */
    var userInfo: UserInfoDomain? = null
        private set

    //上次经期开始时间，时间戳格式
    var lastMenstrualBegin: Long? = null
        private set

    //上次经期结束时间，时间戳格式
    var lastMenstrualEnd: Long = 0L

    //经期天数
    var menstrualDays: Int? = null
        private set

    //经期周期
    var menstrualCycle: Int? = null
        private set

    var bleDevice: BleDevice? = null

    private var menstrualAutoPredict: Boolean? = null

    // 一周的起始日，用于日历排列
    private val weekStart: Int = WeekUtil.getWeekFirstDayType()

    /**
     * Effective start of the last period, written by queryLastMenstrualRange and
     * dispatchPeriodUpdate. predictStatusForDate returns 0 while it is null, and every assignment
     * fires the observer registered in initObserve.
     */
    val lastMenstrualBeginData = MutableLiveData<Long>()

    /**
     * Copies the cycle settings, then starts the range query. userInfoDomain.lastMenstrualBegin
     * must be non-null, because queryLastMenstrualRange dereferences it with !!, which throws
     * NullPointerException on null.
     */
    fun applyUserInfo(userInfoDomain: UserInfoDomain) {
        userInfo = userInfoDomain
        lastMenstrualBegin = userInfoDomain.lastMenstrualBegin
        menstrualDays = userInfoDomain.menstrualDays
        menstrualCycle = userInfoDomain.menstrualCycle
        menstrualAutoPredict = userInfoDomain.menstrualAutoPredict
        queryLastMenstrualRange()
    }

    /**
     * Subscribes to the current-user stream, so each new emission re-applies the settings and
     * re-queries the range. The subscription is disposed with the view's lifecycle owner.
     */
    fun queryUserInfo(needToSetting: Boolean) {
        UserInfoDataSourceHelper.observeCurrentUser()
            .`as`(AutoDisposeUtils.autoDispose(view?.lifecycleOwner))
            .subscribe {
                applyUserInfo(it)
                // The view callback fires only when a view is attached and the caller asked for
                // it; applyUserInfo runs on every emission either way.
                if (isAttachView() && needToSetting) {
                    view?.onUserInfoLoaded(it)
                }
            }
    }

    /**
     * Looks for a stored record overlapping the span from the configured start up to now. The
     * effective begin is the later of the setting and the record's begin. For example, a setting
     * of March 1 and a record starting March 20 give March 20. Without a record, the setting is
     * used and the end is 0.
     */
    private fun queryLastMenstrualRange() {
        val queryBegin = lastMenstrualBegin!!
        val queryEnd = Calendar.getInstance().timeInMillis
        MenstrualStatusDataSourceHelper.observeOverlapping(queryBegin, queryEnd)
            .`as`(AutoDisposeUtils.autoDispose(view?.lifecycleOwner))
            .subscribe { lastRecord ->
                val actualBegin = if (lastRecord.isPresent) {
                    max(lastMenstrualBegin!!, lastRecord.get().menstrualBeginDate)
                } else {
                    lastMenstrualBegin
                }
                val actualEnd = if (lastRecord.isPresent) lastRecord.get().menstrualEndDate else 0L
                lastMenstrualEnd = actualEnd
                // Assigning here triggers the initObserve observer, so a positive begin leads to
                // notifyPeriodRefresh being called.
                lastMenstrualBeginData.value = actualBegin
                LogUtil.debugCallerAndSave(
                    "lastMenstrualBegin=${lastMenstrualBeginData.value?.let { DateUtil.formatMillis(it, "yyyy-MM-dd HH:mm:ss") }} lastEndTime=${DateUtil.formatMillis(lastMenstrualEnd, "yyyy-MM-dd HH:mm:ss")} settingCycle=${menstrualCycle} dfMenstrualDays=${menstrualDays}",
                    LogPath.logDir
                )
                if (isAttachView()) {
                    // The view hears that data is ready only after the LiveData and
                    // lastMenstrualEnd are both updated.
                    view?.onRequestStarted()
                }
            }
    }

    /**
     * Posts RemoteMessage code 125 on the event bus, then tells the attached view that the request
     * finished.
     */
    fun notifyPeriodRefresh() {
        EventBusHelper.post(RemoteMessage<Nothing, Nothing>(125))
        if (isAttachView()) {
            view?.onRequestFinished()
        }
    }

    /**
     * Registers the observer only if the view already has a lifecycle owner; if initObserve is
     * called before that, nothing is observed. Values of 0 or less are logged but trigger no
     * refresh.
     */
    fun initObserve() {
        view?.lifecycleOwner?.apply {
            lastMenstrualBeginData.observe(this) {
                LogUtil.debugAndSave("initObserve: lastMenstrualBegin 时间变更开始设置健康周期>>>", LogPath.syncDir)
                if (it > 0) {
                    notifyPeriodRefresh()
                    WorkerUtil.getNotificationId()
                }
            }
        }
    }

    /**
     * Returns the records overlapping a 42-day window that starts 6 days before the first of the
     * target month. For example, with diff 0 in March of a non-leap year, the start is February 23
     * at 00:00 and the end is April 6 at 00:00. The window covers the leading and trailing cells
     * that buildCalendarMonth adds.
     */
    fun loadMonthStatus(diff: Int) : Observable<List<MenstrualDomain>> {
        val calendar = Calendar.getInstance()
        // The day is set to 1 before the month shift, so shifting from the 31st cannot roll over
        // into a later month.
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.add(Calendar.MONTH, diff)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        calendar.add(Calendar.DAY_OF_MONTH, -6)

        val d1 = calendar.timeInMillis
        calendar.add(Calendar.DAY_OF_MONTH, 42)
        val startDate = d1
        val endDate = calendar.timeInMillis
        return MenstrualStatusDataSourceHelper.observeByPeriod(startDate, endDate)
    }

    /**
     * Builds the day cells of a month grid: leading days of the previous month to line up with
     * weekStart, every day of the target month, then trailing days of the next month to complete
     * the last week. For past months (diff < 0), cells show only recorded days. For future months,
     * cells show only predictions. For the current month, days before today are recorded and days
     * from today on are predicted. A cycleDay of 1 marks a day with a recorded status; other
     * values come from predictPhase or the in-period scan.
     */
    fun buildCalendarMonth(
        diff: Int,
        dbData: List<MenstrualDomain>?
    ): List<MenstrualCalendarBean> {
        // Holds today's cycleDay once today's cell has been built; later cells in the in-period
        // scan use it to choose between 4 and 3.
        var currentDayStatus = 0
        val result = mutableListOf<MenstrualCalendarBean>()
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        // Read before the calendar moves to the target month, so it is always today's day number;
        // it is compared only when diff is 0.
        val todayDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.add(Calendar.MONTH, diff)
        // Number of leading cells before the first of the month. DAY_OF_WEEK runs from 1 (Sunday)
        // to 7. For example, with weekStart 1, a month starting on a Wednesday (4) gives (4 + 5 +
        // 1) % 7 = 3 leading cells.
        val dayOfWeeks = (calendar.get(Calendar.DAY_OF_WEEK) + 5 + weekStart) % 7
        if (dayOfWeeks > 0) {
            // Steps back one extra day because the loop increments before building each cell. For
            // example, with 3 leading cells, March 1 moves to February 25, and the loop builds
            // February 26, 27 and 28 in a non-leap year.
            calendar.add(Calendar.DAY_OF_MONTH, -dayOfWeeks - 1)
            for (i in 0 until dayOfWeeks) {
                calendar.add(Calendar.DAY_OF_MONTH, 1)
                val menstrualBean = toCalendarBean(calendar)
                // A duration of -1 marks previous-month filler cells, the trailing filler uses 1,
                // and cells of the target month keep the default.
                menstrualBean.duration = -1
                if (dbData != null) {
                    menstrualBean.status = findStatusForDate(calendar, dbData)
                    if (menstrualBean.status != null) {
                        menstrualBean.predicted = true
                        menstrualBean.cycleDay = 1
                    }
                } else {
                    // Leading cells get a prediction only when no records were passed in and the
                    // month is in the future.
                    if (diff > 0) {
                        menstrualBean.predicted = true
                        menstrualBean.cycleDay = predictStatusForDate(menstrualBean.year, menstrualBean.month, menstrualBean.day)
                    }
                }
                result.add(menstrualBean)
            }
            // The loop leaves the calendar on the last day of the previous month. Setting the day
            // to 1 and adding one month returns it to the target month, for example February 28 to
            // February 1 to March 1.
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            calendar.add(Calendar.MONTH, 1)
        }
        val maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        for (d in 1..maxDay) {
            calendar.set(Calendar.DAY_OF_MONTH, d)
            val menstrualBean = MenstrualCalendarBean()
            menstrualBean.day = d
            // Calendar months are 0-based, so March is stored as 2; isFutureDate and
            // predictStatusForDate expect the same numbering.
            menstrualBean.month = calendar.get(Calendar.MONTH)
            menstrualBean.year = calendar.get(Calendar.YEAR)
            when {
                diff > 0 -> {
                    menstrualBean.predicted = true
                    menstrualBean.cycleDay = predictStatusForDate(menstrualBean.year, menstrualBean.month, menstrualBean.day)
                }
                diff == 0 -> {
                    if (d >= todayDayOfMonth) {
                        menstrualBean.predicted = true
                        // Only today's cell is marked as periodStart, and that flag is what lets
                        // it write currentDayStatus below.
                        menstrualBean.periodStart = d == todayDayOfMonth
                        if ((dbData != null)) {
                            menstrualBean.status = findStatusForDate(calendar, dbData)
                            if (menstrualBean.status != null) {
                                menstrualBean.cycleDay = if (d == todayDayOfMonth) 1 else 4
                            } else {
                                var inPeriod = false
                                // A day without its own status counts as inside a period if it
                                // falls 1 to menstrualDays-1 days after any record's begin. With
                                // menstrualDays 5 and a record starting March 10, March 12 gives
                                // diffDay 2 and is in the period. March 15 gives 5, which is not
                                // below 5, so it falls through to prediction.
                                for (element in dbData) {
                                    val diffDay: Int =
                                        ((calendar.timeInMillis - element.menstrualBeginDate) / ONE_DAY_TIME).toInt()
                                    if (diffDay < menstrualDays!! && diffDay > 0) {
                                        menstrualBean.cycleDay = if (currentDayStatus == 1) 4 else 3
                                        inPeriod = true
                                        break
                                    }
                                }
                                if (!inPeriod) {
                                    menstrualBean.cycleDay =
                                        predictStatusForDate(menstrualBean.year, menstrualBean.month, menstrualBean.day)
                                }
                            }
                        } else {
                            menstrualBean.cycleDay =
                                predictStatusForDate(menstrualBean.year, menstrualBean.month, menstrualBean.day)
                        }
                        // Only the cell for today changes currentDayStatus; every other cell keeps
                        // the previous value.
                        currentDayStatus = if (menstrualBean.periodStart) menstrualBean.cycleDay else currentDayStatus
                    } else {
                        // Days of the current month before today show only what is recorded; they
                        // get no prediction.
                        if (dbData != null) {
                            menstrualBean.status = findStatusForDate(calendar, dbData)
                            if (menstrualBean.status != null) {
                                menstrualBean.predicted = true
                                menstrualBean.cycleDay = 1
                            }
                        }
                    }
                }
                else -> { //diff < 0
                    if (dbData != null) {
                        menstrualBean.status = findStatusForDate(calendar, dbData)
                        if (menstrualBean.status != null) {
                            menstrualBean.predicted = true
                            menstrualBean.cycleDay = 1
                        }
                    }
                }
            }
            result.add(menstrualBean)
        }
        // Pads the grid to whole weeks. The loop runs extra + 1 times, which is 7 - size % 7
        // cells. For example, 3 leading days plus 31 days give 34 cells; 34 % 7 = 6, so extra is 0
        // and one cell is added, making 35.
        if (result.size % 7 != 0) {
            val extra = 6 - result.size % 7
            if (extra >= 0) {
                for (i in 0..extra) {
                    val menstrualBean = MenstrualCalendarBean()
                    menstrualBean.duration = 1
                    // After the main loop the calendar sits on the last day of the target month,
                    // so each step moves into the next month.
                    calendar.add(Calendar.DAY_OF_MONTH, 1)
                    // The trailing filler always starts at day 1 of the next month, so its day
                    // numbers are i + 1.
                    menstrualBean.day = i + 1
                    menstrualBean.month = calendar.get(Calendar.MONTH)
                    menstrualBean.year = calendar.get(Calendar.YEAR)
                    // Current and future months get predictions for these cells; past months get
                    // only recorded statuses.
                    if (diff >= 0) {
                        menstrualBean.predicted = true
                        menstrualBean.cycleDay = predictStatusForDate(menstrualBean.year, menstrualBean.month, menstrualBean.day)
                    } else if (dbData != null) {
                        menstrualBean.status = findStatusForDate(calendar, dbData)
                        if (menstrualBean.status != null) {
                            menstrualBean.predicted = true
                            menstrualBean.cycleDay = 1
                        }
                    }
                    result.add(menstrualBean)
                }
            }
        }
        return result
    }

    /**
     * @return 当前日期在经期内时返回对应的经期状态，不是则返回null
     */
    fun findStatusForDate(
        queryDate: Calendar,
        dbData: List<MenstrualDomain>,
    ): MenstrualStatus? {
        // Dates after the current moment never have a recorded status, so every day after now in
        // the grid gets null here.
        if (queryDate.timeInMillis > Calendar.getInstance().timeInMillis) {
            return null
        }
        // Returns the status from the first record whose inclusive begin-to-end range contains the
        // date. The index is the whole-day offset from the begin: a begin of March 10 at 00:00 and
        // a query of March 12 at 00:00 give index 2. This requires menstrualStatus to hold one
        // entry per day, starting at the begin.
        for (domain in dbData) {
            if (queryDate.timeInMillis >= domain.menstrualBeginDate && queryDate.timeInMillis <= domain.menstrualEndDate) {
                val diffDay: Int =
                    ((queryDate.timeInMillis - domain.menstrualBeginDate) / ONE_DAY_TIME).toInt()
                return domain.menstrualStatus[diffDay]
            }
        }
        return null
    }

    /**
     * Folds year and month into a single month count, so March 2025 becomes 2025 * 12 + 2 = 24302.
     * Within the same month the day decides. Today itself returns false.
     */
    fun isFutureDate(menstrual: MenstrualCalendarBean): Boolean {
        val today = Calendar.getInstance()
        val currentYM: Int = today.get(Calendar.YEAR) * 12 + today.get(Calendar.MONTH)
        val clickYM: Int = menstrual.year * 12 + menstrual.month
        return currentYM < clickYM || currentYM == clickYM && today.get(Calendar.DAY_OF_MONTH) < menstrual.day
    }

    /**
     * Copies only the date fields; the caller fills in status and prediction.
     */
    private fun toCalendarBean(calendar: Calendar): MenstrualCalendarBean {
        val result = MenstrualCalendarBean()
        result.day = calendar.get(Calendar.DAY_OF_MONTH)
        result.month = calendar.get(Calendar.MONTH)
        result.year = calendar.get(Calendar.YEAR)
        return result
    }

    // 根据上次经期开始时间、经期天数和周期预测指定日期的状态
    private fun predictStatusForDate(year: Int, month: Int, day: Int): Int {
        // Builds local midnight of the given date. The month is expected to be 0-based, as
        // Calendar uses.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.MILLISECOND, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.DAY_OF_MONTH, day)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.YEAR, year)
        // Returns 0 if the last begin, the period length or the cycle length is still unset.
        return lastMenstrualBeginData.value?.let { lmb ->
            menstrualDays?.let { md ->
                menstrualCycle?.let { mc ->
                    predictPhase(lmb, md, mc, calendar)
                }
            }
        } ?: 0
    }

    /**
     * Turns both timestamps into whole days since the epoch by dividing by ONE_DAY_TIME. It then
     * takes the position within the cycle as the elapsed days modulo mc, so mc must be positive.
     * Dates before the begin get 0. With md 5 and mc 28, 28 > 5 + 18, so the last branch applies
     * and positions 9 to 18 give 2. Elapsed day 40 gives 40 % 28 = 12, which is 2; elapsed day 30
     * gives 2, which is 4.
     */
    private fun predictPhase(lmb: Long, md: Int, mc: Int, queryDate: Calendar): Int {
        val today = queryDate.timeInMillis / ONE_DAY_TIME
        val beginDate = lmb / ONE_DAY_TIME
        var flag = 0
        val passHowDay = today - beginDate
        if (passHowDay < 0) {
            return flag
        }
        val predictDay = (passHowDay % mc).toInt()
        when {
            (predictDay < md) -> {  //经期
                flag = 4
            }
            // When the cycle is at most nine days longer than the period, every non-period day
            // gets 3.
            mc <= md + 9 -> {
                flag = 3
            }
            // With md 5 and mc 20 (20 ≤ 23), positions 5 to 10 give 2 and positions 11 to 19 give
            // 0.
            mc <= md + 18 -> {
                flag = if (predictDay <= mc - 10) 2 else 0
            }
            else -> {
                flag = if (predictDay <= mc - 10 && predictDay >= mc - 19) 2 else 0
            }
        }
        return flag;
    }

    // type 0: 重新查询并在变化时更新；1: 按传入的起止时间更新；2: 重新查询
    private fun dispatchPeriodUpdate(begin : Long, end : Long, type : Int) {
        // Type 0 is used after a merge or deletion, type 1 after saving a new record, and type 2
        // after an update. Type 0 needs lastMenstrualBegin to be non-null.
        when(type) {
            0 -> {
                val queryBegin = lastMenstrualBegin!!
                val queryEnd = Calendar.getInstance().timeInMillis
                MenstrualStatusDataSourceHelper.observeOverlapping(queryBegin, queryEnd)
                    .`as`(AutoDisposeUtils.autoDispose(view?.lifecycleOwner))
                    .subscribe { lastRecord ->
                        val actualBegin = if (lastRecord.isPresent) {
                            max(lastMenstrualBegin!!, lastRecord.get().menstrualBeginDate)
                        } else {
                            lastMenstrualBegin
                        }
                        val actualEnd = if (lastRecord.isPresent) lastRecord.get().menstrualEndDate else 0L
                        // Writes only when something changed, because every setValue fires the
                        // observer in initObserve, which posts RemoteMessage<Nothing, Nothing>(125) again.
                        if (actualBegin != lastMenstrualBeginData.value || actualEnd != lastMenstrualEnd)  {
                            lastMenstrualEnd = actualEnd
                            lastMenstrualBeginData.value = actualBegin
                        }
                        LogUtil.debugAndSave("lastMenstrualBegin = ${DateUtil.formatMillis(lastMenstrualBeginData.value!!,
                            "yyyy-MM-dd HH:mm:ss")}",
                            LogPath.syncDir)
                        view?.onRequestStarted()
                    }
            }
            1 -> {
                // Type 1 does nothing while the LiveData is null, apart from notifying the view.
                lastMenstrualBeginData.value?.let { lastBegin ->
                    if (lastBegin < begin) {
                        lastMenstrualEnd = 0
                        lastMenstrualBeginData.value = begin
                        // Logs the previous begin, captured before the assignment.
                        LogUtil.debugAndSave("lastMenstrualBegin = ${DateUtil.formatMillis(lastBegin, 
                            "yyyy-MM-dd HH:mm:ss")}", LogPath.syncDir)
                    } else if (end > lastBegin) {
                        lastMenstrualEnd = end
                        lastMenstrualBeginData.value = lastMenstrualBeginData.value
                    }
                }
                view?.onRequestStarted()
            }
            2 -> {
                queryLastMenstrualRange()
            }
        }
    }

    /**
     * Joins two records separated by the toggled day. The second record is deleted first. Once
     * that completes, the first record gets one filler status for the day after its end, followed
     * by all of the second record's statuses, and takes over the second record's end. For example,
     * records March 1–5 and March 7–10 become March 1–10 with ten entries, which keeps the
     * one-entry-per-day layout that findStatusForDate relies on. The list needs at least two
     * records.
     */
    private fun updateAndDeleteMenstrual(list: List<MenstrualDomain>) {
        MenstrualStatusDataSourceHelper.deleteDomain(list[1])
            .`as`(AutoDisposeUtils.autoDispose(view?.lifecycleOwner))
            .subscribe {
                val merge: MenstrualDomain = list[0]
                val mergeStatus = merge.menstrualStatus
                mergeStatus.add(MenstrualStatus().apply {
                    date = merge.menstrualEndDate + ONE_DAY_TIME
                })
                merge.menstrualStatus.addAll(list[1].menstrualStatus)
                merge.menstrualEndDate = list[1].menstrualEndDate
                MenstrualStatusDataSourceHelper.updateDomain(merge)
                    .`as`(AutoDisposeUtils.autoDispose(view?.lifecycleOwner))
                    .subscribe { result ->
                        LogUtil.debugCallerAndSave("保存结果： $result", LogPath.logDir)
                        dispatchPeriodUpdate(list[1].menstrualBeginDate, list[1].menstrualEndDate, 0)
                    }
            }
    }

    /**
     * Toggles a tapped day. A cycleDay of 1 removes the day, and any other value adds it. In the
     * add path, the view is updated before the database work starts.
     */
    fun changePeriod(menstrual: MenstrualCalendarBean) {
        var queryStart: Long
        var queryEnd: Long
        if (menstrual.cycleDay == 1) {
            val calendar = Calendar.getInstance().apply {
                set(Calendar.DAY_OF_MONTH, menstrual.day)
                set(Calendar.MONTH, menstrual.month)
                set(Calendar.YEAR, menstrual.year)
                set(Calendar.MINUTE, 0)
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            queryStart = calendar.timeInMillis
            queryEnd = calendar.timeInMillis
            MenstrualStatusDataSourceHelper.observeOverlapping(queryStart, queryEnd)
                .`as`(AutoDisposeUtils.autoDispose(view?.lifecycleOwner))
                .subscribe {
                    if (it.isPresent) {
                        val merge = it.get()
                        // If the tapped day is not the record's begin, the record is cut so that
                        // it ends on the tapped day, and entries dated after that are dropped. If
                        // the tapped day is the begin, the whole record is deleted and the stored
                        // custom start is removed.
                        if (merge.menstrualBeginDate != calendar.timeInMillis) {
                            merge.menstrualEndDate = calendar.timeInMillis
                            val list = mutableListOf<MenstrualStatus>()
                            for (item in merge.menstrualStatus) {
                                if (item.date > merge.menstrualEndDate) {
                                    break
                                } else {
                                    list.add(item)
                                }
                            }
                            merge.menstrualStatus = list
                            MenstrualStatusDataSourceHelper.updateDomain(merge)
                                .`as`(AutoDisposeUtils.autoDispose(view?.lifecycleOwner))
                                .subscribe {
                                    dispatchPeriodUpdate(merge.menstrualBeginDate, merge.menstrualEndDate, 2)
                                }
                        } else {
                            MenstrualStatusDataSourceHelper.deleteDomain(merge)
                                .`as`(AutoDisposeUtils.autoDispose(view?.lifecycleOwner))
                                .subscribe { rong ->
                                    LogUtil.debugAndSave("rong deletw = ${rong}",  LogPath.syncDir)
                                    menstrual.cycleDay = 0
                                    view?.onCalendarLoaded(menstrual)
                                    dispatchPeriodUpdate(merge.menstrualBeginDate, merge.menstrualEndDate, 0)
                                }
                            // Runs right away, not after the delete completes, and also posts
                            // RemoteMessage<Nothing, Nothing>(125).
                            deleteCustomLastMenstrualTime()
                        }
                        LogUtil.debugAndSave("menstrualBeginDate = ${
                            DateUtil.formatMillis(it.get().menstrualBeginDate,
                                "yyyy-MM-dd HH:mm:ss")}",
                            LogPath.syncDir)
                    }
                }
        } else {
            menstrual.cycleDay = 1
            menstrual.status = MenstrualStatus()
            view?.onCalendarLoaded(menstrual)
            val calendar = Calendar.getInstance().apply {
                set(Calendar.DAY_OF_MONTH, menstrual.day)
                set(Calendar.MONTH, menstrual.month)
                set(Calendar.YEAR, menstrual.year)
                set(Calendar.MINUTE, 0)
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            // Searches from two days before the tapped day up to menstrualDays days after it, so
            // records near the day on either side are found and can be extended or merged.
            queryStart = calendar.timeInMillis - ONE_DAY_TIME * 2
            queryEnd = calendar.timeInMillis +  menstrualDays!! * ONE_DAY_TIME
            MenstrualStatusDataSourceHelper.observeByPeriod(queryStart, queryEnd)
                .`as`(AutoDisposeUtils.autoDispose(view?.lifecycleOwner))
                .subscribe {
                    when (it.size) {
                        0 -> {
                            //没有找到
                            val endDate = calendar.timeInMillis + (menstrualDays!! -1)* ONE_DAY_TIME
                            val save = MenstrualDomain()
                            save.menstrualBeginDate = calendar.timeInMillis
                            save.menstrualEndDate = endDate
                            save.menstrualStatus = mutableListOf()
                            val total: Long =
                                (save.menstrualEndDate - save.menstrualBeginDate) / ONE_DAY_TIME
                            for (i in 0..total) {
                                val status = MenstrualStatus()
                                status.date = calendar.timeInMillis + i * ONE_DAY_TIME
                                save.menstrualStatus.add(status)
                            }
                            saveCustomLastMenstrualTime(save.menstrualBeginDate)
                            MenstrualStatusDataSourceHelper.saveDomain(save)
                                .`as`(AutoDisposeUtils.autoDispose(view?.lifecycleOwner))
                                .subscribe {
                                    dispatchPeriodUpdate(calendar.timeInMillis, endDate, 1)
                                }
                        }
                        1 -> {
                            //找到了一个
                            val merge: MenstrualDomain = it[0]
                            // If the record began earlier, it is extended forward to the tapped
                            // day. With the end on March 5 and the tap on March 7, total is 2 and
                            // March 6 and 7 are appended.
                            if (merge.menstrualBeginDate < calendar.timeInMillis) {
                                //日期往后移了
                                val total: Long =
                                    (calendar.timeInMillis - merge.menstrualEndDate) / ONE_DAY_TIME
                                for (i in 0 until total) {
                                    val status = MenstrualStatus()
                                    status.date = merge.menstrualEndDate + (i + 1) * ONE_DAY_TIME
                                    merge.menstrualStatus.add(status)
                                }
                                // 更新的时候记得更新endDate 和 beginDate
                                merge.menstrualEndDate = calendar.timeInMillis
                            } else {
                                //日期往前移了
                                val total: Long =
                                    (merge.menstrualBeginDate - calendar.timeInMillis) / ONE_DAY_TIME
                                // Otherwise days are inserted at the front, nearest first. With
                                // the begin on March 10 and the tap on March 8, March 9 and then
                                // March 8 are inserted at index 0, giving March 8, 9, 10.
                                for (i in 1..total) {
                                    val status = MenstrualStatus()
                                    status.date = merge.menstrualBeginDate - i * ONE_DAY_TIME
                                    merge.menstrualStatus.add(0, status)
                                }
                                merge.menstrualBeginDate = calendar.timeInMillis
                                saveCustomLastMenstrualTime(merge.menstrualBeginDate)
                            }
                            updateMenstrualAndRefreshPage(merge)
                        }
                        else -> {
                            //找到了多个，可能需要合并 it[0] 和 it[1]
                            var index = 0
                            // If the tapped day is after it[0]'s begin and more than a day after
                            // its end, it[0] is extended, unless it[1] begins within a day, in
                            // which case index 1 is picked. If the day is within a day of it[0]'s
                            // end and it[1] also begins within a day, the two records are merged
                            // instead. A day before it[0]'s begin prepends to it[0].
                            val days =
                                if (calendar.timeInMillis > it[0].menstrualBeginDate) {
                                    if (calendar.timeInMillis - it[0].menstrualEndDate > ONE_DAY_TIME) {
                                        if (it[1].menstrualBeginDate - calendar.timeInMillis > ONE_DAY_TIME) {
                                            (calendar.timeInMillis - it[0].menstrualEndDate) / ONE_DAY_TIME
                                        } else {
                                            index = 1
                                            (it[1].menstrualBeginDate - calendar.timeInMillis) / ONE_DAY_TIME
                                        }
                                    } else {
                                        if (it[1].menstrualBeginDate - calendar.timeInMillis <= ONE_DAY_TIME) {
                                            //两个集合需要合并
                                            updateAndDeleteMenstrual(it)
                                            return@subscribe
                                        }
                                        (calendar.timeInMillis - it[0].menstrualEndDate) / ONE_DAY_TIME
                                    }
                                } else {
                                    (it[0].menstrualBeginDate - calendar.timeInMillis) / ONE_DAY_TIME
                                }
                            val result: MenstrualDomain = it[index]
                            // When the begin is earlier, days equals the gap from the end to the
                            // tapped day, so the appended entries stay one per day.
                            if (result.menstrualBeginDate < calendar.timeInMillis) {
                                //日期往后移了
                                for (i in 0 until days) {
                                    val status = MenstrualStatus()
                                    status.date = result.menstrualEndDate + (i + 1) * ONE_DAY_TIME
                                    result.menstrualStatus.add(status)
                                }
                                result.menstrualEndDate = calendar.timeInMillis
                            } else {
                                //日期往前移了
                                val total: Long =
                                    (result.menstrualBeginDate - calendar.timeInMillis) / ONE_DAY_TIME
                                for (i in 1..total) {
                                    val status = MenstrualStatus()
                                    status.date = result.menstrualBeginDate - i * ONE_DAY_TIME
                                    result.menstrualStatus.add(0, status)
                                }
                                // 更新的时候记得更新endDate 和 beginDate
                                result.menstrualBeginDate = calendar.timeInMillis
                                saveCustomLastMenstrualTime(result.menstrualBeginDate)
                            }
                            updateMenstrualAndRefreshPage(result)
                        }
                    }
                }
        }
    }

    /**
     * Writes the cell's status into the slot for its day in the record that covers it; nothing
     * happens if no record covers the day.
     */
    fun updateMenstrualStatus(menstrualCalendarBean: MenstrualCalendarBean) {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, menstrualCalendarBean.year)
        calendar.set(Calendar.MONTH, menstrualCalendarBean.month)
        calendar.set(Calendar.DAY_OF_MONTH, menstrualCalendarBean.day)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        LogUtil.debugAndSave("需要更新经期状态时间：${DateUtil.formatMillis(calendar.timeInMillis, "yyyy-MM-dd HH:mm:ss")}", LogPath.syncDir)
        MenstrualStatusDataSourceHelper.observeCoveringDate(calendar.timeInMillis)
            .`as`(AutoDisposeUtils.autoDispose(view?.lifecycleOwner))
            .subscribe {
                if (it.isPresent.not()) {
                    LogUtil.debugAndSave("updateMenstrualStatus 未查询到指定数据，return ", LogPath.syncDir)
                    return@subscribe
                }
                val record = it.get()
                // The slot is the whole-day offset from the record's begin: a begin of March 10
                // and a day of March 13 give index 3.
                val index = ((calendar.timeInMillis - record.menstrualBeginDate)  / ONE_DAY_TIME).toInt()
                record.menstrualStatus[index] = menstrualCalendarBean.status
                LogUtil.debugAndSave("MenstrualStatusDataSourceHelper.update index: $index", LogPath.syncDir)
                MenstrualStatusDataSourceHelper.updateDomain(record).subscribe()
            }
    }

    /**
     * Saves the record, and after the save runs type 2, which recomputes the last-period range
     * from the database.
     */
    private fun updateMenstrualAndRefreshPage(data: MenstrualDomain) {
        MenstrualStatusDataSourceHelper.updateDomain(data).`as`(AutoDisposeUtils.autoDispose(view?.lifecycleOwner)).subscribe {
            dispatchPeriodUpdate(data.menstrualBeginDate, data.menstrualEndDate, 2)
        }
    }

    /**
     * Stores the time and posts RemoteMessage<Nothing, Nothing>(125) only when it is later than the stored one; 0 is
     * the default when nothing is stored.
     */
    private fun saveCustomLastMenstrualTime(time : Long) {
        val key = getCustomLastMenstrualKey()
        val last = MultiProcessSharedPreferences.getDefaultSharedPreferences(
            LibApp.getContext()
        ).getValue(key, 0L, true)
        // Moving the start earlier does not change the stored value. With March 10 stored, a new
        // start of March 8 is not written and no message is posted.
        if (time > last) {
            LogUtil.debugAndSave("saveCustomLastMenstrualTimeAndNotify 经期开始时间变更，下发给设备", LogPath.healthDir)
            MultiProcessSharedPreferences.getDefaultSharedPreferences(
                LibApp.getContext()
            ).putValue(key, time)
            EventBusHelper.post(RemoteMessage<Nothing, Nothing>(125))
        }
    }

    /**
     * With the key removed, the next saveCustomLastMenstrualTime compares against 0, so any
     * positive time is stored and posts the message.
     */
    private fun deleteCustomLastMenstrualTime() {
        LogUtil.debugAndSave("deleteCustomLastMenstrualTimeAndNotify 经期开始时间变更,采用预测经期设置，下发给设备", LogPath.healthDir)
        MultiProcessSharedPreferences.getDefaultSharedPreferences(
            LibApp.getContext()
        ).edit().remove(getCustomLastMenstrualKey()).apply()
        EventBusHelper.post(RemoteMessage<Nothing, Nothing>(125))
    }

    /**
     * The key ends with the USER_ID read through SPUtils, so each user has a separate custom
     * start.
     */
    private fun getCustomLastMenstrualKey() : String {
        return "custom_last_menstrual_time${SPUtils.get(
            LibApp.getContext(),
            "USER_ID",
            ""
        )}"
    }

    companion object {
        /**
         * Milliseconds in 24 hours (24 × 60 × 60 × 1000); every day offset in this class is a
         * difference of timestamps divided by this value.
         */
        private const val ONE_DAY_TIME = 86400000L
    }
}
