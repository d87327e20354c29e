/*
 * Shows a card with a seven-day menstrual-cycle strip, from three days before today to three days
 * after, and a status text for today. On init it subscribes to the current user's info. Each
 * emission first disposes the previous inner subscriptions. It then either shows a setup prompt,
 * when there is no last period begin, or stores the period length, cycle length and set begin
 * date. In that case it looks up the newest recorded period overlapping that date up to now, then
 * subscribes to the records inside the seven-day window. Each window emission builds seven day
 * beans from records plus predictions, paints the icons, and picks today's texts through one of
 * the show helpers. A click routes through startAction when logged in, or to login.
 */
package com.lanmenix.link.home.health.views

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.lanmenix.R
import com.lanmenix.databinding.LayoutCardWomenHealthBinding
import com.lanmenix.iot.account.accountHelper
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.db.data.menstrualstatus.MenstrualStatusDataSourceHelper
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper
import com.lanmenix.iot.common.domain.MenstrualDomain
import com.lanmenix.iot.common.domain.UserInfoDomain
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.model.womenhealth.MenstrualStatus
import com.lanmenix.iot.common.rx.AutoDisposeUtils
import com.lanmenix.iot.common.rx.Optional
import com.lanmenix.iot.common.utils.DateUtil
import com.lanmenix.iot.common.utils.SPUtils
import com.lanmenix.link.cache.CacheHelper
import com.lanmenix.link.settings.womenshealth.MenstrualCalendarBean
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.Calendar
import kotlin.math.max

/**
 * 经期状态卡片：显示今天前后 3 天的经期状态以及当前状态提示
 */
class WomenHealthCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {
    /**
     * View binding for the inflated card layout; assigned in init before initView runs, so every
     * helper below can read it.
     */
    private val binding: LayoutCardWomenHealthBinding

    /**
     * Route handed to startAction on click. It is the setting route while the no-data prompt
     * shows, and showCalendarIcons switches it to the home route once a window result arrives.
     */
    var path = "/health_reminder/WOMAN_HEALTHY_SETTING"

    /**
     * 经期设置中用户选择的最近一次经期的开始时间（不是从数据库中查询得到的最新的经期时间）
     */
    var lastMenstrualBeginBySetting: Long? = null

    /**
     * Period length in days, copied from user info by saveUserInfo before any query starts; later
     * code reads it with !!.
     */
    var dfMenstrualDays: Int? = null
    /**
     * Cycle length in days from user info. showStatusText reduces day offsets modulo this value,
     * while getDayStatus returns 0 when it is null or zero.
     */
    var userSettingMenstrualCycle: Int? = null

    /**
     * 最近一次经期的开始时间
     * 没有经期状态数据时， 就是用户设置中最近一次经期的开始时间；
     * 有经期状态数据， 并且比用户设置中最近一次经期的开始时间晚， 就是经期状态数据中最新的一个经期的开始时间
     */
    var lastMenstrualBegin: Long? = null

    // 最近一次经期状态的结束时间，没有经期状态数据时为 0
    var lastEndTime: Long = 0
    /**
     * Callback supplied by the host to open a route; when it is null, a logged-in click does
     * nothing.
     */
    var startAction: StartWomenHealthAction? = null
    /**
     * Subscription to the overlapping-record query, kept so a new user emission can dispose it
     * before starting one with the new settings.
     */
    private var overlappingDisposable: Disposable? = null
    /**
     * Subscription to the seven-day window query. It is disposed on each new user emission and on
     * each new overlap result, so only one window subscription stays active.
     */
    private var windowDisposable: Disposable? = null

    /**
     * Inflates the layout attached to this view, then wires subscriptions and click handling;
     * binding must be assigned first since every helper reads it.
     */
    init {
        binding = LayoutCardWomenHealthBinding.inflate(
            LayoutInflater.from(context), this, true
        )
        initView(context)
    }

    /**
     * The context is cast to LifecycleOwner for AutoDisposeUtils, so a non-null context that is
     * not a LifecycleOwner throws ClassCastException here. Each user emission restarts the whole
     * query chain below.
     */
    fun initView(context: Context?) {
        UserInfoDataSourceHelper.observeCurrentUser()
            .`as`(AutoDisposeUtils.autoDispose<UserInfoDomain>(context as LifecycleOwner?))
            .subscribe { userInfo: UserInfoDomain ->
                overlappingDisposable?.dispose()
                // Both inner subscriptions are disposed first, so queries built from the previous
                // user settings stop updating the card before it is redrawn.
                windowDisposable?.dispose()
                if (userInfo.lastMenstrualBegin == 0L) { // 即没设置用户信息也没有经期数据
                    // With no set begin date nothing is queried; only the prompt visibility and
                    // the route change.
                    showSettingPrompt()
                } else {
                    applyUserInfo(context, userInfo)
                }
            }
        // The range labels are computed once here, at the time of initialization, and are not
        // refreshed by later user or record emissions.
        showWeekRange()
        binding.root.setOnClickListener {
            // The route depends on path, so a click before any window result still leads to the
            // setting route.
            if (CacheHelper.isLoggedIn()) {
                startAction?.navigate(path)
            } else if (context != null) {
                accountHelper.login(context)
            }
        }
    }

    private fun showSettingPrompt() {
        binding.noData.visibility = VISIBLE
        path = "/health_reminder/WOMAN_HEALTHY_SETTING"
    }

    /**
     * Labels the window edges: start is today minus three days, end is start plus six, i.e. today
     * plus three, matching the seven beans. Example: today the 10th gives 7th to 13th.
     */
    private fun showWeekRange() {
        val calendarStart = Calendar.getInstance()
        calendarStart.add(Calendar.DAY_OF_MONTH, -3)
        val finalCalendarStart = Calendar.getInstance()
        // Year, month and day are copied onto a fresh instance, which keeps the current time of
        // day.
        finalCalendarStart[Calendar.YEAR] = calendarStart[Calendar.YEAR]
        finalCalendarStart[Calendar.MONTH] = calendarStart[Calendar.MONTH]
        finalCalendarStart[Calendar.DAY_OF_MONTH] = calendarStart[Calendar.DAY_OF_MONTH]
        binding.startDate.visibility = VISIBLE
        binding.startDate.text = DateUtil.formatDateMedium(finalCalendarStart.time)

        calendarStart.add(Calendar.DAY_OF_MONTH, 6)
        val finalCalendarEnd = Calendar.getInstance()
        finalCalendarEnd[Calendar.YEAR] = calendarStart[Calendar.YEAR]
        finalCalendarEnd[Calendar.MONTH] = calendarStart[Calendar.MONTH]
        finalCalendarEnd[Calendar.DAY_OF_MONTH] = calendarStart[Calendar.DAY_OF_MONTH]
        binding.endDate.visibility = VISIBLE
        binding.endDate.text = DateUtil.formatDateMedium(finalCalendarEnd.time)
    }

    // 将用户信息，经期天数，最后一次经期的开始日期保存；
    @SuppressLint("CheckResult")
    private fun applyUserInfo(context: Context?, domain: UserInfoDomain) {
        // Fields are stored before loadMenstrualStatus, which reads them with !!.
        saveUserInfo(domain)
        loadMenstrualStatus(context)
    }

    private fun saveUserInfo(domain: UserInfoDomain) {
        lastMenstrualBeginBySetting = domain.lastMenstrualBegin
        dfMenstrualDays = domain.menstrualDays
        userSettingMenstrualCycle = domain.menstrualCycle
    }

    // 实时计算经期数据；
    private fun loadMenstrualStatus(context: Context?) {
        // 查询用户设置的最近一次经期开始至今的经期状态
        overlappingDisposable = MenstrualStatusDataSourceHelper.observeOverlapping(
            lastMenstrualBeginBySetting!!, Calendar.getInstance().timeInMillis
        )
            .`as`(AutoDisposeUtils.autoDispose<Optional<MenstrualDomain>>(context as LifecycleOwner?))
            .subscribe { latestMenstrual: Optional<MenstrualDomain> ->
                // 经期状态中最新的一个经期状态的开始日期如果大于用户设置中的最近一次经期开始日期则取经期状态中的
                // 比如用户中设置 4 月 2 日来过经期，然后在 APP 中，在 4 月 10 日提前关闭经期，
                // 新的经期状态已经生成，则 lastMenstrualBegin 取经期状态中的 4 月 10 日
                lastMenstrualBegin = if (latestMenstrual.isPresent)
                    // lastMenstrualBegin is updated here, before the window query is subscribed,
                    // because showStatusText and the show helpers read it for every day offset.
                    max(
                        lastMenstrualBeginBySetting!!,
                        latestMenstrual.get()!!.menstrualBeginDate
                    )
                else
                    lastMenstrualBeginBySetting
                lastEndTime = if (latestMenstrual.isPresent)
                    latestMenstrual.get()!!.menstrualEndDate
                else
                    0
                // The previous window subscription is dropped first, so repeated overlap emissions
                // do not leave several window queries painting the card.
                windowDisposable?.dispose()
                windowDisposable = queryMenstrualDomains()
                    .`as`(AutoDisposeUtils.autoDispose<List<MenstrualDomain>>(context as LifecycleOwner?))
                    .subscribe { menstrualList: List<MenstrualDomain> ->
                        val menstrualCalendarBeans = buildCalendarBeans(menstrualList)
                        // Icons are painted before the status text; both read the same seven-bean
                        // list, whose index 3 is today.
                        showCalendarIcons(menstrualCalendarBeans)
                        showStatusText(menstrualList, menstrualCalendarBeans)
                    }
            }
    }

    /**
     * 获取日历内页面数据源
     */
    private fun queryMenstrualDomains(): Observable<List<MenstrualDomain>> {
        // The query range runs from local midnight three days before today to local midnight three
        // days after today. Example: today the 10th gives 7th 00:00 to 13th 00:00.
        val startDate = Calendar.getInstance()
        startDate[Calendar.MINUTE] = 0
        startDate[Calendar.HOUR_OF_DAY] = 0
        startDate[Calendar.SECOND] = 0
        startDate[Calendar.MILLISECOND] = 0
        startDate.add(Calendar.DATE, -3)    //显示前 3 天数据
        val startTimeInMillis = startDate.timeInMillis
        startDate.add(Calendar.DATE, 6)     //显示后 3 天数据
        val endTimeInMillis = startDate.timeInMillis
        return MenstrualStatusDataSourceHelper.observeByPeriod(
            startTimeInMillis, endTimeInMillis
        )
    }

    /**
     * 拼接日历界面数据源
     *
     * @param dbData
     */
    private fun buildCalendarBeans(dbData: List<MenstrualDomain>): List<MenstrualCalendarBean> {
        // Always returns seven beans: index 0 is today minus three, index 3 is today, index 6 is
        // today plus three.
        val menstrualCalendarBeans = ArrayList<MenstrualCalendarBean>()
        // Holds today's cycle day once index 3 is built; before that it stays 0 unless a bean's
        // periodStart is set. It decides whether later inferred period days get 4 (period icon) or
        // 3 (no-state icon).
        var mstrualDay = 0

        val calendar = Calendar.getInstance()
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        // Starts one day before the window because the loop advances the calendar before using it.
        calendar.add(Calendar.DATE, -4)
        for (i in 0..6) {
            val menstrualCalendarBean = MenstrualCalendarBean()
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            // 数据库里存有数据的日期肯定在经期或易孕期里（每一条数据库存的经期状态对应的范围内每天对象的状态，
            // 比如数据库存的 4 月 2 日 - 4 月 5 日的经期状态，对于的状态值为 [实际经期，实际易孕，实际易孕，测试经期] 在
            // findMenstrualStatus 方法中对应的日期一一对应给出状态）
            val mstrualStatus = findMenstrualStatus(calendar, dbData)
            // Recorded data wins: any non-null status from a covering record makes the bean's
            // cycleDay 1.
            menstrualCalendarBean.status = mstrualStatus
            // 数据中没有的日期就根据设置的天数判断该日是什么状态
            if (menstrualCalendarBean.status == null) {
                var isPeriodDay = false
                for (domain in dbData) {
                    // Whole days since that record's begin, truncated. Example: record begins at
                    // midnight three days ago and calendar is today's midnight, giving 3.
                    val days = ((calendar.timeInMillis - domain.menstrualBeginDate)
                                / (24 * 60 * 60 * 1000)).toInt() // 计算和经期起始日相差的天数
                    // Only offsets strictly between 0 and the period length count, so the record's
                    // first day and days at or past the period length are excluded. Example:
                    // period 5 gives offsets 1 to 4.
                    if (days < dfMenstrualDays!! && days > 0) {
                        isPeriodDay = true
                        break
                    }
                }
                if (!isPeriodDay) { // 可能是排卵日，易孕期，经期之前的预测天
                    menstrualCalendarBean.cycleDay = getDayStatus(calendar)
                } else { // 可能是经期，也可能是排卵日，也可能是排卵日之前的天数
                    // 用户原因造成的经期天数超过原本设置的天数的情况下，走此处
                    menstrualCalendarBean.cycleDay = if (mstrualDay == 1) 4 else 3
                    if (menstrualCalendarBean.periodStart) {
                        mstrualDay = menstrualCalendarBean.cycleDay
                    }
                }
            } else {
                menstrualCalendarBean.cycleDay = 1
            }
            menstrualCalendarBeans.add(menstrualCalendarBean)
            // Today's cycle day is captured once its bean exists, so it only affects the three
            // later beans.
            if (i == 3) {
                // 选取今天信息
                mstrualDay = menstrualCalendarBeans[3].cycleDay
            }
        }
        return menstrualCalendarBeans
    }

    /**
     * Reads indices 0 to 6, which buildCalendarBeans always supplies. It also hides the no-data
     * prompt and switches the click route to the home page.
     */
    private fun showCalendarIcons(menstrualCalendarBeans: List<MenstrualCalendarBean>) {
        binding.noData.visibility = GONE
        path = "/health_reminder/WOMAN_HEALTHY_HOME"
        for (i in 0..6) {
            var view: ImageView?
            when (i) {
                0 -> view = binding.dayIcon0
                1 -> view = binding.dayIcon1
                2 -> view = binding.dayIcon2
                3 -> view = binding.dayIcon3
                4 -> view = binding.dayIcon4
                5 -> view = binding.dayIcon5
                6 -> view = binding.dayIcon6
                else -> view = binding.dayIcon0
            }
            // cycleDay：1、4 显示经期图标，2 显示易孕期图标，其他显示无状态图标
            var resourceId: Int
            when (menstrualCalendarBeans[i].cycleDay) {
                1 -> resourceId = R.drawable.bg_menstruation_state
                2 -> resourceId = R.drawable.bg_fertile_period_state
                4 -> resourceId = R.drawable.bg_menstruation_state
                else -> resourceId = R.drawable.bg_menstruation_nostate
            }
            view.setImageResource(resourceId)
        }
    }

    /**
     * Returns the first record whose begin and end, both inclusive, contain the calendar's
     * instant, or null when none does.
     */
    private fun findDomainOn(
        calendar: Calendar,
        dbData: List<MenstrualDomain>
    ): MenstrualDomain? {
        for (domain in dbData) {
            val beginTime = domain.menstrualBeginDate
            val endTime = domain.menstrualEndDate
            val tmpTime = calendar.timeInMillis
            if (tmpTime in beginTime..endTime) {
                return domain
            }
        }
        return null
    }

    // 如果calendar 恰好在 前一个经期结束日期的10天内，则需要考虑，当前处在上一个经期还是易孕期，
    // 以及上一个经期的结束剩余多少天。
    @SuppressLint("StringFormatMatches")
    private fun findDomainAtOffset(
        calendar: Calendar,
        offset: Long,
        dbData: List<MenstrualDomain>
    ): MenstrualDomain? {
        // Moves the instant back by offset whole days and returns the first record covering it. As
        // a side effect it shows an end countdown of 10 minus the whole days since that record's
        // end. Example: a record that ended 4 days before today gives 6.
        for (domain in dbData) {
            val beginTime = domain.menstrualBeginDate
            val endTime = domain.menstrualEndDate
            val tmpTime = calendar.timeInMillis - offset * (24 * 60 * 60 * 1000)
            if (tmpTime in beginTime..endTime) {
                val leftDays = 10 - (calendar.timeInMillis - domain.menstrualEndDate) / (24
                        * 60 * 60 * 1000)
                showEndCountdown(leftDays.toInt())
                return domain
            }
        }
        return null
    }

    /**
     * Chooses today's texts from the bean at index 3. A recorded period day shows status from its
     * record; other days use the offset since lastMenstrualBegin, reduced modulo the cycle, to
     * pick predicted-period, fertile-window or countdown texts. Branches that set text return
     * early, except the fallback countdown and a status-1 day with no covering record; those two
     * reach the ovulation check.
     */
    @SuppressLint("StringFormatMatches")
    private fun showStatusText(
        menstrualList: List<MenstrualDomain>,
        menstrualCalendarBeans: List<MenstrualCalendarBean>,
    ) {
        // Both are hidden on every call, so values from a previous result disappear unless a
        // branch shows them again.
        binding.day.visibility = GONE
        binding.ovulationDayIcon.visibility = GONE
        var showOvulation = false
        val calendar = Calendar.getInstance()
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        // 界面显示处理
        if (menstrualCalendarBeans.size < 4) {
            // Log only; buildCalendarBeans always returns seven beans.
            LogUtil.d("showText MenstrualList size mistake", LogPath.WOMEN_HEALTH)
            return
        }
        val menstrualCalendarBean = menstrualCalendarBeans[3]
        val status = menstrualCalendarBean.cycleDay
        if (status == 1) {
            // If no record covers today's midnight, no text is set here and control falls to the
            // ovulation check.
            val findData = findDomainOn(calendar, menstrualList)
            if (findData != null) { //当发生在经期
                LogUtil.d("showPeriodData return", LogPath.WOMEN_HEALTH)
                showPeriodStatus(calendar, findData)
                return
            }
        } else {
            // Whole days from lastMenstrualBegin to today's midnight. Truncation makes a begin
            // later on the same day give 0, so the return below needs a begin at least a full day
            // ahead.
            val passedTime = calendar.timeInMillis - lastMenstrualBegin!!
            var days = (passedTime / (24 * 60 * 60 * 1000)) // 相对于最近一次经期开始日的相差的天数
            if (days < 0) return
            // 考虑用户的周期大于实际生理周期的情况
            if (days >= userSettingMenstrualCycle!!) {
                // Example: cycle 28 and 30 days passed give day 2 of the current cycle.
                days = (days % userSettingMenstrualCycle!!)
            }
            if (menstrualCalendarBean.cycleDay == 4) {    //经期
                LogUtil.d("showPrePeriodData return", LogPath.WOMEN_HEALTH)
                // cycleDay 4 marks a predicted period day, so days is the 0-based index inside
                // that period.
                showPrePeriodStatus(days, calendar)
                return
            } else if (userSettingMenstrualCycle!! >= dfMenstrualDays!! + 10
                && userSettingMenstrualCycle!! <= dfMenstrualDays!! + 18
            ) {
                //经期结束后，易孕日未到
                if (days < dfMenstrualDays!!) {
                    LogUtil.d(
                        "showFertileFewDayLater 几天后开始易孕期， return",
                        LogPath.WOMEN_HEALTH
                    )
                    // When the cycle lies between period+10 and period+18 days, the fertile window
                    // runs from day period to day cycle-10. Example: cycle 20, period 5 gives days
                    // 5 to 10, and day 3 counts down 2 days.
                    showFertileCountdown(days)
                    return
                } else if (days <= userSettingMenstrualCycle!! - 10) { //易孕期内
                    // Example: cycle 20, period 5, day 7 gives a plain countdown of 20-10-7 = 3
                    // days.
                    showDayText(resources.getString(R.string.band_fertile_period))
                    // implantDay is the index inside the window. For example, with period 5 and
                    // day 7, the index is 2; the end countdown shows the days left until cycle - 10.
                    val implantDay = days - dfMenstrualDays!!
                    // Looks for a record still covering the window's first day, i.e. today minus
                    // implantDay days. If one exists, findDomainAtOffset has already shown its own
                    // countdown and the plain one is skipped.
                    val implantTimeDomain =
                        findDomainAtOffset(calendar, implantDay, menstrualList)
                    if (implantTimeDomain != null) {
                        LogUtil.d(
                            "经期太长,占用了易孕期，目前在易孕期内，x 天后结束， return",
                            LogPath.WOMEN_HEALTH
                        )
                        return
                    } else {
                        // 目前在易孕期内，x 天后结束
                        showEndCountdown((userSettingMenstrualCycle!! - 10 - days).toInt())
                        LogUtil.d("目前在易孕期内，x 天后结束， return", LogPath.WOMEN_HEALTH)
                        return
                    }
                }
            } else if (userSettingMenstrualCycle!! > dfMenstrualDays!! + 18) {
                // For cycles longer than period+18 the fertile window is fixed at ten days, days
                // cycle-19 to cycle-10. Example: cycle 28 gives days 9 to 18.
                if (days <= userSettingMenstrualCycle!! - 10 && days >= userSettingMenstrualCycle!! - 19) { //在易孕期内，计算游距离易孕期结束还有几天，以及游距离排卵日还有几天
                    showDayText(resources.getString(R.string.band_fertile_period))
                    // The hint is hidden so that only showOvulationInfo or showFertilityEnds can
                    // show it again in this branch.
                    binding.additionalNotes.visibility = GONE
                    // Index inside the ten-day window, 0 on its first day. Example: cycle 28, day
                    // 12 gives 3.
                    val implantDay =
                        days - userSettingMenstrualCycle!! + 19
                    val implantTimeDomain =
                        findDomainAtOffset(calendar, implantDay, menstrualList)
                    if (implantTimeDomain != null) {
                        LogUtil.d(
                            "findEasyPregnancyData -2  易孕期， return",
                            LogPath.WOMEN_HEALTH
                        )
                        return  //易孕期内
                    }

                    // Days left in the window after today. Example: index 3 gives 6, and index 9
                    // (day cycle-10) gives 0.
                    val endFertileTime = 10 - (implantDay + 1)
                    if (endFertileTime > 0) { // 易孕期剩余时间
                        // 易孕期剩余时间， x 天后排卵日
                        showOvulationInfo(endFertileTime.toInt(), calendar)
                    } else if (endFertileTime == 0L) { // 排卵日-易孕期的最后一天
                        // 已经排卵
                        showFertilityEnds(calendar)
                    }
                    LogUtil.d("end 易孕期逻辑， return", LogPath.WOMEN_HEALTH)
                    return
                }
                if (days < userSettingMenstrualCycle!! - 19) {    //易孕期开始
                    binding.dayText.visibility = GONE
                    // Days until the window opens. Example: cycle 28, day 5 gives 4.
                    val day = (userSettingMenstrualCycle!! - days - 19).toInt()
                    showDayNumText(
                        resources.getQuantityString(
                            R.plurals.band_a_few_days_later,
                            day,
                            day
                        )
                    )
                    showHintText(context.getString(R.string.band_fertile_period_begins))
                    LogUtil.d("易孕期开始， return", LogPath.WOMEN_HEALTH)
                    return
                }
            }
            LogUtil.d("其他状态， begin", LogPath.WOMEN_HEALTH)
            // 预测的下一次经期的开始
            val menstrualValidDate =
                lastMenstrualBegin!! + (passedTime / (userSettingMenstrualCycle!! * (24 * 60 * 60 * 1000L)) + 1) * userSettingMenstrualCycle!! * (24 * 60 * 60 * 1000L)
            val day =
                ((menstrualValidDate - calendar.timeInMillis) / (24 * 60 * 60 * 1000)).toInt()
            binding.dayText.visibility = GONE
            showDayNumText(
                resources.getQuantityString(R.plurals.band_a_few_days_later, day, day)
            )
            showHintText(resources.getString(R.string.band_menstrual_period_begins))
            LogUtil.d("其他状态， end", LogPath.WOMEN_HEALTH)
        }
        // Today is marked as ovulation when its whole-day count since the epoch equals that of
        // lastMenstrualBegin plus cycle minus 14 days. Only that one date is compared, not later
        // cycles. Example: begin on day D with cycle 28 gives D+14.
        LogUtil.d("其他状态， 检测是否排卵日", LogPath.WOMEN_HEALTH)
        // 是否为排卵日
        showOvulation = ((userSettingMenstrualCycle != null) && (lastMenstrualBegin != null)
                && (calendar.timeInMillis / (24 * 60 * 60 * 1000)
                == (lastMenstrualBegin!! + userSettingMenstrualCycle!! * (24 * 60 * 60 * 1000L) - 14 * 24 * 60 * 60 * 1000) / (24 * 60 * 60 * 1000)))
        if (showOvulation) {
            binding.ovulationDayIcon.visibility = VISIBLE
        }
    }

    /**
     * Shows the "ends in x days" plural in the day-number field; the count also selects the plural
     * form.
     */
    @SuppressLint("StringFormatMatches")
    private fun showEndCountdown(leftDays: Int) {
        showDayNumText(
            resources.getQuantityString(
                R.plurals.band_end_in_a_few_days,
                leftDays,
                leftDays
            )
        )
    }

    /**
     * Used while the day offset is still below the period length. The day-text field is hidden, so
     * only the countdown and the fertile-begins hint show.
     */
    @SuppressLint("StringFormatMatches")
    private fun showFertileCountdown(days: Long) {
        // Days until the fertile window. For example, with period 5 and day 2, it shows 3.
        val laterDays = (dfMenstrualDays!! - days).toInt()
        binding.dayText.visibility = GONE
        showDayNumText(
            resources.getQuantityString(
                R.plurals.band_a_few_days_later,
                laterDays,
                laterDays
            )
        )
        showHintText(context.getString(R.string.band_fertile_period_begins))
    }

    /**
     * Shows the days left in the fertile window, then the days to ovulation, taken as
     * lastMenstrualBegin plus cycle minus 14 days. Example: cycle 28 with the begin 12 days ago
     * gives 2. A negative result sets no hint.
     */
    @SuppressLint("StringFormatMatches")
    private fun showOvulationInfo(endFertileTime: Int, calendar: Calendar) {
        showDayNumText(
            resources.getQuantityString(
                R.plurals.band_end_in_a_few_days,
                endFertileTime,
                endFertileTime
            )
        )
        val ovulationDay =
            ((lastMenstrualBegin!! + userSettingMenstrualCycle!! * (24 * 60 * 60 * 1000L)
                    - 14 * (24 * 60 * 60 * 1000) - calendar.timeInMillis) / (24
                    * 60 * 60 * 1000)) // 排卵日的时间在上一次经期开始的基础上往后（用户的生理周期-14）天；
        if (ovulationDay > 0) {
            showHintText(
                resources.getQuantityString(
                    R.plurals.band_a_few_days_after_ovulation,
                    ovulationDay.toInt(),
                    ovulationDay.toInt()
                )
            )
        } else if (ovulationDay == 0L) {
            showHintText(
                resources.getString(R.string.band_today_is_ovulation_day)
            )
            binding.ovulationDayIcon.visibility = VISIBLE
        }
    }

    // 易孕期剩余0天的情况, 直接获取距离下训经期开始时间
    @SuppressLint("StringFormatMatches")
    private fun showFertilityEnds(calendar: Calendar) {
        // On the window's last day, shows the ends-today text at 18 sp and the days until
        // lastMenstrualBegin plus one cycle. Example: cycle 28 with the begin 18 days ago gives
        // 10.
        binding.dayText.visibility = GONE
        showDayNumText(resources.getString(R.string.band_fertility_period_ends_today))
        binding.dayNum.textSize = 18f
        val days = ((lastMenstrualBegin!! + userSettingMenstrualCycle!!
                * (24 * 60 * 60 * 1000L)
                - calendar.timeInMillis) / (24 * 60
                * 60 * 1000)).toInt()
        showHintText(
            resources.getQuantityString(
                R.plurals.band_menstrual_period_starts_days_later,
                days,
                days
            )
        )
    }

    /**
     * Formats the 1-based period day as a plural and stores that string through SPUtils under
     * "menstrualDays" with the app context, then shows it.
     */
    private fun showMenstrualDays(menstrualDay: Int) {
        val menstrualDayStr = resources.getQuantityString(
            R.plurals.band_days, menstrualDay, menstrualDay
        )
        SPUtils.put(LibApp.getContext(), "menstrualDays", menstrualDayStr)
        showDayNumText(menstrualDayStr)
    }

    /**
     * For a predicted period day with 0-based offset days, shows day days+1. It then sets a
     * countdown while days remain, the period-end text on the last day, or a fertile-begins
     * countdown once past the period length. The fertile start is five days before ovulation, i.e.
     * lastMenstrualBegin plus cycle minus 19 days. Example: period 5, day 4 gives "5 days" and
     * leftDays 0.
     */
    @SuppressLint("StringFormatMatches")
    private fun showPrePeriodStatus(days: Long, calendar: Calendar) {
        showDayText(resources.getString(R.string.band_menstrual_period))
        showMenstrualDays((days + 1).toInt())
        val leftDays = (dfMenstrualDays!! - (days + 1)).toInt()
        if (leftDays > 0L) {
            showHintText(resources.getQuantityString(R.plurals.band_end_in_a_few_days, leftDays, leftDays))
        } else if (leftDays == 0) {
            binding.dayNum.visibility = GONE
            showDayText(resources.getString(R.string.band__menstrual_period_end))
            binding.dayText.textSize = 18f
            // fertileTime only feeds the log line below.
            val fertileTime = Calendar.getInstance()
            val beginTime = (lastMenstrualBegin!! + userSettingMenstrualCycle!!
                    * (24 * 60 * 60 * 1000L) - 14 * (24 * 60 * 60 * 1000) - 5 * (24 * 60 * 60 * 1000))
            fertileTime.timeInMillis = beginTime
            LogUtil.d("计算结果：" + fertileTime.timeInMillis, LogPath.MENSTRUAL)
            // The difference is taken in whole days from today's midnight, so it holds across a
            // year boundary.
            val nextFertileDuration = ((beginTime - calendar.timeInMillis) / (24 * 60 * 60 * 1000)).toInt()
            showHintText(
                resources.getQuantityString(
                    R.plurals.band_starts_a_few_days_after_the_fertile_period,
                    nextFertileDuration, nextFertileDuration
                )
            )
        } else if (leftDays < 0) {
            val beginTime = (lastMenstrualBegin!! + userSettingMenstrualCycle!!
                    * (24 * 60 * 60 * 1000L) - 14 * (24 * 60 * 60 * 1000) - 5 * (24 * 60 * 60 * 1000))
            val nextFertileDuration = ((beginTime - calendar.timeInMillis) / (24 * 60 * 60 * 1000)).toInt()
            binding.dayText.visibility = GONE
            // With zero or fewer days the day-number field keeps the period-day text set above,
            // and only the hint changes.
            if (nextFertileDuration > 0) {
                showDayNumText(
                    resources.getQuantityString(
                        R.plurals.band_a_few_days_later, nextFertileDuration,
                        nextFertileDuration
                    )
                )
            }
            showHintText(resources.getString(R.string.band_fertile_period_begins))
        }
    }

    /**
     * Works like showPrePeriodStatus, but for a recorded period, so the day index counts from the
     * record's begin date. Example: a record that began 2 days ago with period 5 shows "3 days"
     * and ends in 2 days. On the last day the fertile start uses the record's begin; past the
     * period length it uses lastMenstrualBegin.
     */
    @SuppressLint("StringFormatMatches")
    private fun showPeriodStatus(
        calendar: Calendar,
        findData: MenstrualDomain
    ) {
        showDayText(resources.getString(R.string.band_menstrual_period))
        showMenstrualDays(
            (((calendar.timeInMillis - (findData.menstrualBeginDate)
                    ) / (24 * 60 * 60 * 1000))
                    + 1).toInt()
        )

        val leftDays = (dfMenstrualDays!! - (((calendar.timeInMillis - findData.menstrualBeginDate)
                / (24 * 60 * 60 * 1000)) + 1)).toInt()
        if (leftDays > 0) {
            showHintText(
                resources.getQuantityString(
                    R.plurals.band_end_in_a_few_days, leftDays,
                    leftDays
                )
            )
        } else if (leftDays == 0) {
            binding.dayNum.visibility = GONE
            showDayText(resources.getString(R.string.band__menstrual_period_end))
            binding.dayText.textSize = 18f

            val beginTime = findData.menstrualBeginDate + userSettingMenstrualCycle!! * (24 * 60 * 60 * 1000L) - 14 * (24 * 60 * 60 * 1000) - 5 * (24 * 60 * 60 * 1000)
            val nextFertileDuration = ((beginTime - calendar.timeInMillis) / (24 * 60 * 60 * 1000)).toInt()
            showHintText(
                resources.getQuantityString(
                    R.plurals.band_starts_a_few_days_after_the_fertile_period,
                    nextFertileDuration, nextFertileDuration
                )
            )
        } else if (leftDays < 0) {
            val beginTime = lastMenstrualBegin!! + userSettingMenstrualCycle!! * (24 * 60 * 60 * 1000L) - 14 * (24 * 60 * 60 * 1000) - 5 * (24 * 60 * 60 * 1000)
            val nextFertileDuration = ((beginTime - calendar.timeInMillis) / (24 * 60 * 60 * 1000)).toInt()
            binding.dayText.visibility = GONE
            if (nextFertileDuration > 0) {
                showDayNumText(
                    resources.getQuantityString(
                        R.plurals.band_a_few_days_later, nextFertileDuration,
                        nextFertileDuration
                    )
                )
            }
            showHintText(resources.getString(R.string.band_fertile_period_begins))
        }
    }

    /**
     * Shows the day label and sets it to scroll as a single-line marquee.
     */
    private fun showDayText(string: String) {
        binding.dayText.visibility = VISIBLE
        binding.dayText.text = string
        setMarqueeText(binding.dayText)
    }

    /**
     * Shows the day-number text with the same single-line marquee setup.
     */
    private fun showDayNumText(string: String) {
        binding.dayNum.visibility = VISIBLE
        binding.dayNum.text = string
        setMarqueeText(binding.dayNum)
    }

    /**
     * Sets and shows the hint; unlike the two fields above, it gets no marquee setup, and a null
     * string is accepted.
     */
    private fun showHintText(string: String?) {
        binding.additionalNotes.visibility = VISIBLE
        binding.additionalNotes.text = string
    }

    /**
     * A marquee only scrolls on a single-line view in the selected state; a repeat limit of -1
     * makes it scroll indefinitely. The !! means a null view throws.
     */
    private fun setMarqueeText(textView: TextView?) {
        textView!!.ellipsize = TextUtils.TruncateAt.MARQUEE
        textView.marqueeRepeatLimit = -1
        textView.setSingleLine(true)
        textView.isSelected = true
        textView.isFocusable = true
        textView.isFocusableInTouchMode = true
    }

    /**
     * Predicts a cycle-day code for days without recorded status: 4 for a predicted period, 3 when
     * the cycle has no fertile window, 2 for the fertile window, and 0 otherwise. It also returns
     * 0 on missing data or a day before lastMenstrualBegin. Both instants are counted in whole
     * days since the epoch, then reduced modulo the cycle. Example: cycle 28, period 5 gives 4 for
     * offsets 0–4, 2 for 9–18, and 0 otherwise.
     */
    private fun getDayStatus(calendar: Calendar): Int {
        if (lastMenstrualBegin == null || (dfMenstrualDays == 0)
            || (userSettingMenstrualCycle == null) || (userSettingMenstrualCycle == 0)
        ) {
            return 0
        }

        val tdays =
            ((calendar.timeInMillis / (24 * 60 * 60 * 1000))
                    - (lastMenstrualBegin!! / (24 * 60 * 60 * 1000)))
        if (tdays < 0) {
            return 0
        }
        // Example: 30 days after the begin with cycle 28 gives offset 2, a predicted period day
        // when the period is at least 3 days.
        val days = (tdays % userSettingMenstrualCycle!!)
        if (days < dfMenstrualDays!!) {
            return 4
        } else if (userSettingMenstrualCycle!! <= dfMenstrualDays!! + 9) {
            // 1）当用户设置的生理周期小于等于用户经期（的天数）+ 9 天的情况下，无易孕期
            return 3
        } else if (userSettingMenstrualCycle!! <= dfMenstrualDays!! + 18) {
            // 2）当用户设置的生理周期大于用户经期（的天数）+ 9天，小于等于 用户经期（的天数）+ 18天
            // 的情况下，有易孕期，但可能没有排卵日
            if (days <= userSettingMenstrualCycle!! - 10) {
                // Example: cycle 20, period 5 gives 2 for offsets 5 to 10, while 11 to 19 fall
                // through to 0.
                return 2
            }
        } else {
            // 3）当用户设置的生理周期大于用户经期（的天数）+ 18 天的情况下，有易孕期，有排卵日
            val start = userSettingMenstrualCycle!! - 19
            if (days <= userSettingMenstrualCycle!! - 10 && days >= start) {
                return 2
            }
        }
        return 0
    }

    // 处理该事件 出现在数据库中的日期的状态
    fun findMenstrualStatus(
        calendar: Calendar,
        dbData: List<MenstrualDomain>
    ): MenstrualStatus? {
        // Instants after now return null, so only past days and today's midnight can take a
        // recorded status. Otherwise the status list of the first covering record is indexed by
        // whole days since its begin. Example: a record that began two days earlier gives index 2.
        if (calendar.timeInMillis > Calendar.getInstance().timeInMillis) {
            return null
        }
        for (domain in dbData) {
            if ((calendar.timeInMillis >= domain.menstrualBeginDate)
                && (calendar.timeInMillis <= domain.menstrualEndDate)
            ) {
                return domain.menstrualStatus.get(
                    ((calendar.timeInMillis - (domain.menstrualBeginDate))
                            / (24 * 60 * 60 * 1000)).toInt()
                )
            }
        }
        return null
    }

    /**
     * Callback type supplied by the host; it receives the current path on a logged-in click.
     */
    fun interface StartWomenHealthAction {
        fun navigate(path: String)
    }
}
