/*
 * Lets the user set period length, cycle length, the last period's start date and auto-prediction,
 * then saves them to the current user profile and a history record. Period length and cycle length
 * are kept as indexes into two option lists: the period index is days minus 2 and the cycle index
 * is days minus 15. initData converts stored values to these indexes and startUsing converts them
 * back. onClick opens picker dialogs, and their callbacks update the fields and labels. Changing
 * the period length also resizes the status record that covers today, and startUsing checks the
 * values, saves, opens the home route and closes.
 */
package com.lanmenix.link.settings.womenshealth

import android.icu.text.DateFormat
import android.os.Build
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.lanmenix.R
import com.lanmenix.iot.common.BusImpl
import com.lanmenix.iot.common.db.data.accessrecord.menstrual.MenstrualRecordSourceHelper
import com.lanmenix.iot.common.db.data.menstrualstatus.MenstrualStatusDataSourceHelper
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper
import com.lanmenix.iot.common.devices.BleDevice
import com.lanmenix.iot.common.domain.MenstrualRecordDomain
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.model.womenhealth.MenstrualStatus
import com.lanmenix.iot.common.mvp.BaseActivity
import com.lanmenix.iot.common.rx.AutoDisposeUtils
import com.lanmenix.iot.common.utils.IntentUtils
import com.lanmenix.iot.common.widgets.SwitchButton
import com.lanmenix.iot.common.widgets.TitleView
import com.lanmenix.iot.statistics.StatisticsHelper
import com.lanmenix.link.settings.womenshealth.presenter.PhysiologicalPeriodPresenter
import com.lanmenix.link.settings.womenshealth.view.PhysiologicalPeriodView
import com.lanmenix.link.util.DialogUtil

import io.reactivex.Observable

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

class SetPhysiologicalPeriodActivity : BaseActivity<PhysiologicalPeriodPresenter>(), View.OnClickListener, PhysiologicalPeriodView {
    private var titleView: TitleView? = null

    private var menstrualDaysText: TextView? = null
    private var cycleText: TextView? = null
    private var lastMenstrualText: TextView? = null
    private var menstrualDaysLayout: ConstraintLayout? = null
    private var betweenMenstruationLayout: ConstraintLayout? = null
    private var lastMenstruationLayout: ConstraintLayout? = null
    /**
     * Created only below API 24 (N). On newer systems applyLastMenstrualDate uses the ICU
     * DateFormat, so this stays null there.
     */
    private var dateFormat: SimpleDateFormat? = null
    /**
     * Midnight of the chosen start day. It is set in initData's user callback and replaced by each
     * date picked in the dialog.
     */
    private var lastMenstrualDate: Calendar? = null
    private var autoPredictSwitch: SwitchButton? = null
    private var startUsingButton: TextView? = null
    /**
     * Held as an index into menstrualDayOptions, not as a day count. The real length is this value
     * plus 2, so the default 5 means 7 days.
     */
    private var menstrualDays: Int = 5 // 经期天数
    /**
     * Also an index, into cycleLengthOptions. The real cycle is this value plus 15, so 13 means a
     * 28-day cycle.
     */
    private var cycleLength: Int = 13 //月经周期
    /**
     * Filled with "2" to "15": 14 entries, indexes 0 to 13.
     */
    private val menstrualDayOptions: MutableList<String> = ArrayList() // 月经天数选择范围
    /**
     * Filled with "15" to "90": 76 entries, indexes 0 to 75.
     */
    private val cycleLengthOptions: MutableList<String> = ArrayList() // 月经周期选择范围

    var device: BleDevice? = null
        private set

    override fun initData() {
         // The non-null cast throws if the intent has no "device" extra. startUsing forwards this
         // value to the home screen.
         device = IntentUtils.getSerializableExtra(intent,"device") as BleDevice
        UserInfoDataSourceHelper.observeCurrentUser()
                .`as`(AutoDisposeUtils.autoDispose(this)).subscribe {
                    // Starts from today at midnight, so a user whose lastMenstrualBegin is 0 sees
                    // today's date.
                    lastMenstrualDate = Calendar.getInstance().apply {
                        set(Calendar.MINUTE, 0)
                        set(Calendar.HOUR_OF_DAY, 0)
                        set(Calendar.SECOND, 0)
                        set(Calendar.MILLISECOND, 0)
                    }
                    it?.apply {
                        if (lastMenstrualBegin != 0L) {
                            lastMenstrualDate?.timeInMillis = lastMenstrualBegin
                            // The profile stores real day counts. Subtracting 2 and 15 turns them
                            // back into option indexes, so a stored 6-day period becomes index 4.
                            this@SetPhysiologicalPeriodActivity.menstrualDays = menstrualDays - 2 //经期天数
                            cycleLength = menstrualCycle - 15 //经期周期
                            autoPredictSwitch?.isChecked = menstrualAutoPredict
                        }
                    }
                    // Shows the date and the two labels from the values just loaded, or from today
                    // and the defaults.
                    applyLastMenstrualDate(lastMenstrualDate!!)
                    menstrualDaysText?.text = menstrualDayOptions[menstrualDays] + getString(R.string.scale_weightShare_index_d)
                    cycleText?.text = cycleLengthOptions[cycleLength] + getString(R.string.scale_weightShare_index_d)
                }
        // The date label uses this locale-based pattern only on old API levels.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            dateFormat = SimpleDateFormat("yyyy/MM/dd", context.resources.configuration.locale)
        }
        //titleView
        titleView?.apply {
            setCenterText(getString(R.string.louis_woman_heathy))
            setLeftClickListener {
                finish()
            }
        }
        // These guards stop the lists from doubling if this code runs again on the same instance.
        if (menstrualDayOptions.isEmpty()) {
            for (i in 2..15) {
                menstrualDayOptions.add(i.toString())
            }
        }

        if (cycleLengthOptions.isEmpty()) {
            for (i in 15..90) {
                cycleLengthOptions.add(i.toString())
            }
        }
        woMenCardStatistics()
    }

    override fun initViews() {
        //titleView
        titleView = findViewById(R.id.tv_title)
        menstrualDaysText = findViewById(R.id.textview3) //经期天数
        cycleText = findViewById(R.id.textview6)
        lastMenstrualText = findViewById(R.id.textview9)
        menstrualDaysLayout = findViewById(R.id.cl_menstrual_days)
        betweenMenstruationLayout = findViewById(R.id.cl_between_menstruation)
        lastMenstruationLayout = findViewById(R.id.cl_last_menstruation)
        autoPredictSwitch = findViewById(R.id.switchButton)
        startUsingButton = findViewById(R.id.tv_startusing)
    }

    override fun initEvents() {
        menstrualDaysLayout?.setOnClickListener(this)
        betweenMenstruationLayout?.setOnClickListener(this)
        lastMenstruationLayout?.setOnClickListener(this)
        startUsingButton?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cl_menstrual_days -> { // 经期天数
                showMenstrualDay()
            }
            R.id.cl_between_menstruation -> { // 月经周期
                showCycleLengthDialog()
            }
            R.id.cl_last_menstruation -> { //最近一次经期开始时间
                showLastMenstrualDialog()
            }
            R.id.tv_startusing -> {
                startUsing()
            }
        }
    }

    private fun showMenstrualDay() {
        DialogUtil.showMenstruationDialog(getString(R.string.louis_woman_heathy_physiological_days), this@SetPhysiologicalPeriodActivity, menstrualDays, getString(R.string.scale_weightShare_index_d),
                menstrualDayOptions) { t: Any? -> onMenstrualDaySelected(t) }
    }

    private fun onMenstrualDaySelected(t: Any?) {
        // The dialog returns the selected index, not the day count.
        menstrualDays = t as Int
        menstrualDaysText?.text = menstrualDayOptions[menstrualDays] + getString(R.string.scale_weightShare_index_d)
        val todayTimeInMillis = Calendar.getInstance().apply {
            set(Calendar.MINUTE, 0)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        // Looks up the status record whose period covers today. If there is none, only the label
        // changes.
        MenstrualStatusDataSourceHelper.observeCoveringDate(todayTimeInMillis)
                .`as`(AutoDisposeUtils.autoDispose(this))
                .subscribe { optional ->
                    if (optional.isPresent) {
                        val domain = optional.get()
                        // Difference between the new real length (index plus 2) and the number of
                        // days the record holds. A record holding 5 days with 7 picked gives a
                        // step of 2.
                        val step = menstrualDays + 2 - domain.menstrualStatus.size
                        if (step > 0) {
                            (1..step).forEach {
                                // Each new day is dated one day after the current end. With a step
                                // of 2, entries land at end plus 1 day and end plus 2 days, and
                                // the end date then moves forward by 2 days.
                                domain.menstrualStatus.add(MenstrualStatus().apply {
                                    date = domain.menstrualEndDate + it * DateUtils.DAY_IN_MILLIS
                                })
                            }
                            domain.menstrualEndDate += step * DateUtils.DAY_IN_MILLIS
                            MenstrualStatusDataSourceHelper.updateDomain(domain)
                                    .`as`(AutoDisposeUtils.autoDispose(this))
                                    .subscribe {
                                    }
                        } else if (step < 0) {
                            // Shortening removes only days that fall after today. If the shortened
                            // end is still after today, all -step days go. Otherwise only the
                            // whole days between today and the current end go: a step of -2 with
                            // the end 1 day after today removes just 1 day.
                            var passDaysCount = if (domain.menstrualEndDate + step * DateUtils.DAY_IN_MILLIS > todayTimeInMillis) {
                                -step
                            } else {
                                ((domain.menstrualEndDate - todayTimeInMillis) / DateUtils.DAY_IN_MILLIS).toInt()
                            }
                            if (passDaysCount >= 1) {
                                (1..passDaysCount).forEach {
                                    // Removes from the tail, so the list is taken to be ordered by
                                    // date with the latest entry last.
                                    domain.menstrualStatus.removeAt(domain.menstrualStatus.size - 1)
                                }
                            }
                            domain.menstrualEndDate -= passDaysCount * DateUtils.DAY_IN_MILLIS
                            MenstrualStatusDataSourceHelper.updateDomain(domain)
                                    .`as`(AutoDisposeUtils.autoDispose(this))
                                    .subscribe {
                                    }
                        }
                    }
                }
    }

    private fun showCycleLengthDialog() {
        DialogUtil.showMenstruationDialog(getString(R.string.louis_woman_heathy_physiological_cycle_length), this@SetPhysiologicalPeriodActivity, cycleLength, getString(R.string.scale_weightShare_index_d),
                cycleLengthOptions) { t: Any? -> onCycleLengthSelected(t) }
    }

    private fun onCycleLengthSelected(t: Any?) {
        cycleLength = t as Int
        cycleText?.text = cycleLengthOptions[cycleLength] + getString(R.string.scale_weightShare_index_d)
    }

    private fun showLastMenstrualDialog() {
        // Needs lastMenstrualDate to have been set by initData's callback, because the !! throws
        // otherwise.
        val calendar = lastMenstrualDate!!
        DialogUtil.showTitledLastPeriodDialog(getString(R.string.louis_woman_heathy_physiological_last),
                this@SetPhysiologicalPeriodActivity, intArrayOf(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)),
                false) { year: Int, month: Int, day: Int -> onLastMenstrualDateSet(year, month, day) }
    }

    private fun onLastMenstrualDateSet(year: Int, month: Int, day: Int) {
        // The time fields are zeroed first because Calendar.set(year, month, day) keeps the
        // current hour. This keeps the stored timestamp at midnight.
        val calendar = Calendar.getInstance().apply {
            set(Calendar.MINUTE, 0)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        calendar.set(year, month - 1, day)
        applyLastMenstrualDate(calendar)
    }

    /**
     * Both the initial load and the picker go through here, so the field and the label always show
     * the same date.
     */
    private fun applyLastMenstrualDate(calendar: Calendar) {
        lastMenstrualDate = calendar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            lastMenstrualText?.text = DateFormat.getDateInstance().format(Date(calendar.timeInMillis))
        } else {
            lastMenstrualText?.text = dateFormat!!.format(Date(calendar.timeInMillis))
        }

    }

    private fun startUsing() {
        // In real days this rejects a cycle shorter than the period plus 5. A 15-day period (index
        // 13) with a 15-day cycle (index 0) fails because 8 < 13. A 10-day period (index 8) with
        // the same cycle passes because 8 < 8 is false.
        if (8 + cycleLength < menstrualDays) {
            showToast(R.string.realme_common_woman_heathy_period_error_message)
            return
        }
        if (lastMenstrualDate != null) {
            // 存储一次记录
            saveRecordIfNeed(MenstrualRecordDomain(BusImpl.getInstance().userId,
                    System.currentTimeMillis(), 2 + menstrualDays, 15 + cycleLength, lastMenstrualDate!!.timeInMillis))
        }
        UserInfoDataSourceHelper.observeCurrentUser()
                .`as`(AutoDisposeUtils.autoDispose(this))
                .subscribe { it ->
                    it?.apply {
                        // The profile gets the same real values, undoing the subtraction done in
                        // initData.
                        menstrualAutoPredict = autoPredictSwitch!!.isChecked
                        lastMenstrualBegin = lastMenstrualDate!!.timeInMillis
                        menstrualDays = this@SetPhysiologicalPeriodActivity.menstrualDays + 2
                        menstrualCycle = cycleLength + 15
                    }
                    UserInfoDataSourceHelper.saveUserInfo(it)
                            .`as`(AutoDisposeUtils.autoDispose(this))
                            .subscribe { _ ->
                                mPersenter?.notifyPeriodRefresh()
                                // Passes the device from the intent on under the same "device"
                                // key.
                                ARouter.getInstance().build("/health_reminder/WOMAN_HEALTHY_HOME").withSerializable("device",device as Serializable?).navigation()
                                finish()
                            }
                }
    }

    private fun saveRecordIfNeed(record: MenstrualRecordDomain) {
        val observable = MenstrualRecordSourceHelper.save(record)
        // Success and failure are only logged. startUsing carries on without waiting for this
        // save.
        observable.subscribe({ t -> LogUtil.saveVerbose("saveRecordIfNeed $t ") }
        ) { throwable -> LogUtil.saveDebug("saveRecordIfNeed exception : " + throwable.message) }
    }

    // 延迟3秒上报女性健康卡片点击统计
    private fun woMenCardStatistics() {
        // Sends the card-click event once, 3000 ms after initData, through the same autoDispose
        // wrapper used by the other subscriptions.
        Observable.timer(3000, TimeUnit.MILLISECONDS)
                .`as`(AutoDisposeUtils.autoDispose(this))
                .subscribe {
                    Bundle().apply {
                        putString("health_card", "female_health")
                        StatisticsHelper.api.onEventLegacy("health_card_click", this)
                    }
                }
    }

    override fun getLayoutResID(): Int {
        // This layout must contain every id looked up in initViews.
        return R.layout.activity_set_physiological_period
    }
}
