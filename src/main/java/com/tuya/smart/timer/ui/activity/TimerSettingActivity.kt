/*
 * Runs a screen for creating or editing a device timer: hour, minute and AM/PM pickers, a repeat
 * pattern, a remark and a notification switch are gathered and handed to a view model for saving.
 * onCreate wires click listeners, builds the view model and subscribes to its LiveData, then reads
 * intent extras, which seeds the view model and builds the menu and pickers. State flows one way:
 * the view model publishes values such as title mode, default time, loops, DP list, loading and
 * errors, and observers push them into views, while user actions call view model methods. The
 * repeat pattern is edited on a separate screen opened through the router with request code 3, and
 * its result returns through onActivityResult. The formatter and observer objects at the end serve
 * the pickers and view model events.
 */
package com.tuya.smart.timer.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.android.device.bean.AlarmTimerBean
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.network.error.api.NetworkErrorHandler
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.timer.sdk.AbsTimerService
import com.tuya.smart.timer.ui.R
import com.tuya.smart.timer.ui.adapter.TimerDpListAdapter
import com.tuya.smart.timer.ui.enums.TIME_MODE
import com.tuya.smart.timer.ui.repository.TimerSettingRepository
import com.tuya.smart.timer.ui.util.buildMicroService
import com.tuya.smart.timer.ui.viewmodel.TimerSettingViewModel
import com.tuya.smart.timing.api.usecase.ITimerSettingUseCase
import com.tuya.smart.uispecs.component.AdaptiveItemView
import com.tuya.smart.uispecs.component.NumberPicker
import com.tuya.smart.uispecs.component.SwitchButton
import com.tuya.smart.uispecs.component.recyclerView.decorator.HorizontalDividerItemDecoration
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuya.smart.utils.CommonUtil
import com.tuya.smart.utils.TimeZoneUtils
import com.tuya.smart.widget.loading.TYLoadingToastController
import com.tuya.smart.widget.loading.api.ITYLoadingToastController
import com.tuyasmart.stencil.base.activity.BaseActivity
import com.tuyasmart.stencil.bean.AlarmDpBean
import com.tuyasmart.stencil.bean.AlarmTimerWrapperBean

/**
 * Open so that subclasses can replace initViewModel, initExtraData, initData, getRepository and
 * initViewModelListener.
 */
open class TimerSettingActivity : BaseActivity(), View.OnClickListener {
    /**
     * Assigned only when alarmDpList emits, so reading it before that throws an
     * uninitialized-property error.
     */
    protected lateinit var mTimerDpListAdapter: TimerDpListAdapter
    /**
     * Null only until initExtraData runs, which replaces a missing extra with a fresh wrapper.
     */
    protected var alarmBean: AlarmTimerWrapperBean? = null
    protected open var mViewModel: TimerSettingViewModel? = null
    private var mTaskName: String?=null
    /**
     * Zero means the toolbar keeps its default background.
     */
    private var mTitleColor: Int = 0
    /**
     * Any nonzero value hides the repeat row in initView.
     */
    private var mRepeatMode: Int = 0
    private val MAX_HOUR_24 = 23
    private val MAX_HOUR_12 = 12
    private val MIN_HOUR_12 = 1
    private val MIN_HOUR_24 = 0
    private val MIN_MINUTE = 0
    private val MAX_MINUTE = 59
    private val NORMAL_HOUR = 8
    private val NORMAL_MINUTE = 0
    /**
     * Overwritten by initTimeMode from the system 12/24-hour setting; it decides hour ranges,
     * AM/PM conversion in setNumberPicker, and is passed to savaTimer.
     */
    private var mTimeMode: TIME_MODE = TIME_MODE.MODE_24
    /**
     * Replaced by a new controller each time showLoding emits true; a later false dismisses only
     * the most recent one.
     */
    private var mLoadingDialog: ITYLoadingToastController? = null

    override fun getPageName(): String {
        return TimerSettingActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, because every later init step looks views up with
        // findViewById.
        setContentView(R.layout.panel_activity_setting_alarm)
        initToolbar()
        hideTitleBarLine()
        initListener()
        // Must run before initExtraData, which calls mViewModel?.initData; with a null view model
        // that call would be skipped without error.
        initViewModel()
        initViewModelListener()
        initExtraData()
        initData()
    }

    protected open fun initViewModel() {
        mViewModel = ViewModelProvider(this).get(TimerSettingViewModel::class.java)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Request code 3 matches the one used when opening the repeat screen in onClick; a
                // cancelled result or a missing extra changes nothing.
                3 -> {
                    data?.let {
                        it.getStringExtra("extra_choose_day_mode")?.let { it1 ->
                            mViewModel?.savaLoop(it1)
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    open fun initData(){}

    protected open fun initExtraData(){
        // orEmpty guarantees mTaskName is non-null after this point.
        mTaskName = intent.getStringExtra("extra_task_name").orEmpty()
        mRepeatMode = intent.getIntExtra("extra_repeat_mode", 0)
        mTitleColor = intent.getIntExtra("extra_title_background_color", 0)
        // With no wrapper under GWTIMER, a new one with mode 0 and an empty AlarmTimerBean is
        // used.
        alarmBean = intent.getParcelableExtra<AlarmTimerWrapperBean>(GWTIMER) ?: kotlin.run {
            AlarmTimerWrapperBean().apply {
                mode = 0
                alarmTimerBean = AlarmTimerBean()
            }
        }
        mViewModel?.initData(alarmBean,mTaskName, getRepository())
        // initTitle and initView are private and run only from here, so an override of
        // initExtraData that skips super gets no save menu or configured pickers.
        initTitle()
        initView()
    }

    /**
     * Default data source; subclasses override this to give initData a different repository.
     */
    open fun getRepository(): ITimerSettingUseCase.IRepository {
        return TimerSettingRepository(buildMicroService(AbsTimerService::class.java))
    }

    private fun initTitle() {
        setMenu(R.menu.panel_toolbar_top_add_alarm, object : Toolbar.OnMenuItemClickListener {
            override fun onMenuItemClick(menuItem: MenuItem): Boolean {
                if (menuItem.itemId == R.id.action_menu_save) {
                    // Picker values are read at tap time; in 24-hour mode the hidden meridiem
                    // picker still supplies its value, which is 0 unless setNumberPicker changed
                    // it.
                    mViewModel?.savaTimer(
                        mTimeMode,
                        findViewById<NumberPicker>(R.id.np_hour).value,
                        findViewById<NumberPicker>(R.id.np_minute).value,
                        findViewById<NumberPicker>(R.id.np_meridiem).value
                    )
                }
                // Returning false leaves the click unconsumed for other handlers.
                return false
            }
        })

        mToolBar.menu.findItem(R.id.action_menu_save).let { item ->
            val spTitle = SpannableString(item.title)
            @ColorInt val color = resources.getColor(R.color.primary_button_bg_color)
            spTitle.setSpan(ForegroundColorSpan(color), 0, spTitle.length, 0)
            item.title = spTitle
        }
        setDisplayHomeAsUpEnabled()
        if (mTitleColor != 0) {
            mToolBar.setBackgroundColor(mTitleColor)
        }
    }

    private fun initView() {
        findViewById<SwitchButton>(R.id.timer_switch).setOnCheckedChangeListener { _, isChecked ->
            mViewModel?.setSwitchStatus(isChecked)
        }
        // A nonzero repeat mode removes the row, so the loop cannot be opened for editing from
        // this screen.
        if (mRepeatMode != 0) {
            findViewById<RelativeLayout>(R.id.rl_add_alarm_repeat_layout).visibility = View.GONE
        }
        initTimeMode()
    }

    /**
     * The meridiem picker maps 0 to the AM label and 1 to PM; hours span 1..12 in 12-hour mode and
     * 0..23 otherwise, and 8:00 is shown until defaltPickerTimer emits.
     */
    private fun initTimeMode() {
        findViewById<NumberPicker>(R.id.np_meridiem).maxValue = 1
        findViewById<NumberPicker>(R.id.np_meridiem).minValue = 0
        findViewById<NumberPicker>(R.id.np_meridiem).value = 0
        findViewById<NumberPicker>(R.id.np_meridiem).disableInput()
        findViewById<NumberPicker>(R.id.np_meridiem).displayedValues = arrayOf(
            getString(R.string.timer_am), getString(R.string.timer_pm)
        )
        if (CommonUtil.isTimeMode12Hour(this)) {
            mTimeMode = TIME_MODE.MODE_12
            findViewById<NumberPicker>(R.id.np_hour).maxValue = MAX_HOUR_12
            findViewById<NumberPicker>(R.id.np_hour).minValue = MIN_HOUR_12
        } else {
            mTimeMode = TIME_MODE.MODE_24
            findViewById<NumberPicker>(R.id.np_hour).maxValue = MAX_HOUR_24
            findViewById<NumberPicker>(R.id.np_hour).minValue = MIN_HOUR_24
        }
        findViewById<NumberPicker>(R.id.np_hour).value = NORMAL_HOUR
        findViewById<NumberPicker>(R.id.np_hour).formatter = TimeModeHourFormatter

        findViewById<NumberPicker>(R.id.np_minute).minValue = MIN_MINUTE
        findViewById<NumberPicker>(R.id.np_minute).maxValue = MAX_MINUTE
        findViewById<NumberPicker>(R.id.np_minute).value = NORMAL_MINUTE
        findViewById<NumberPicker>(R.id.np_minute).formatter = TimeModeMinuteFormatter
    }

    protected open fun initViewModelListener() {
        // A timerMode of 0 titles the screen as adding a timer; any other value titles it as
        // editing.
        mViewModel?.timerMode?.observe(this, Observer {
            if (it == 0) {
                title = getString(R.string.add_alarm_timer)
            } else {
                title = getString(R.string.edit_timer)
            }
        })
        mViewModel?.defaltPickerTimer?.observe(this, Observer {
            setNumberPicker(it)
        })
        mViewModel?.nullDevice?.observe(this, NullDeviceObserver(this))
        mViewModel?.deviceBean?.observe(this, object : Observer<DeviceBean> {
            override fun onChanged(deviceBean: DeviceBean) {
                // A missing timezone on a device that is not shared triggers a timezone update
                // request.
                if (deviceBean.timezoneId.isEmpty() && !deviceBean.isShare) {
                    mViewModel?.updateDevTimeZone(deviceBean.devId)
                }
                // The deviceBean, isSupporPush and isGroup observers all set rl_timer_switch
                // visibility, so whichever fires last decides what is shown.
                if (deviceBean.isVirtual) {
                    findViewById<RelativeLayout>(R.id.rl_timer_switch).visibility = View.GONE
                }
            }
        })
        mViewModel?.gcmTip?.observe(this, Observer {
            initGCMTip(it)
        })
        mViewModel?.showLoding?.observe(this, object :Observer<Boolean>{
            override fun onChanged(b: Boolean) {
                if (b){
                    // Each true value builds and shows a new loading controller.
                    mLoadingDialog= TYLoadingToastController.newBuilder()
                    mLoadingDialog?.show(this@TimerSettingActivity)
                }else{
                    mLoadingDialog?.dismiss()
                }
            }
        })
        mViewModel?.showErrorTip?.observe(this,object :Observer<Result>{
            override fun onChanged(t: Result) {
                // Passes the error code and message from the Result to the shared network error
                // display.
                NetworkErrorHandler.showErrorTip(this@TimerSettingActivity,t.errorCode,t.error)
            }
        })
        mViewModel?.isSupporPush?.observe(this,object :Observer<Boolean>{
            override fun onChanged(b: Boolean) {
                if (b){
                    findViewById<RelativeLayout>(R.id.rl_timer_switch).visibility=View.VISIBLE
                }else{
                    findViewById<RelativeLayout>(R.id.rl_timer_switch).visibility=View.GONE
                }
            }
        })
        mViewModel?.remark?.observe(this, Observer {
            findViewById<AdaptiveItemView>(R.id.tv_remark).setSubtitle(it)
        })
        mViewModel?.loops?.observe(this, Observer {
            setRepeatShowTime(it)
        })
        mViewModel?.alarmDpList?.observe(this, object : Observer<List<AlarmDpBean>> {
            override fun onChanged(list: List<AlarmDpBean>) {
                findViewById<RecyclerView>(R.id.rv_add_alarm_list).addItemDecoration(
                    HorizontalDividerItemDecoration.Builder(this@TimerSettingActivity)
                        .color(resources.getColor(R.color.ty_theme_color_b6_n7))
                        .sizeResId(R.dimen.single_pix)
                        .build()
                )
                // Each emission builds a fresh adapter over the new list and attaches it.
                mTimerDpListAdapter = TimerDpListAdapter(
                    this@TimerSettingActivity,
                    R.layout.panel_list_item_setting,
                    list
                )
                findViewById<RecyclerView>(R.id.rv_add_alarm_list).adapter = mTimerDpListAdapter
            }
        })
        mViewModel?.isGroup?.observe(this, Observer<Boolean> {
            if (it) {
                findViewById<RelativeLayout>(R.id.rl_timer_switch).visibility = View.GONE
            }
        })
        mViewModel?.isAppPush?.observe(this,object :Observer<Boolean>{
            override fun onChanged(t: Boolean) {
                findViewById<SwitchButton>(R.id.timer_switch).setChecked(t)
            }
        })

        // Crash messages are only logged; nothing is shown to the user.
        mViewModel?.crashError?.observe(this,CrashErrorObserver)
        mViewModel?.finishActivity?.observe(this,object :Observer<Boolean>{
            // Any emitted value, true or false, sets RESULT_OK and leaves the screen.
            override fun onChanged(t: Boolean) {
                setResult(Activity.RESULT_OK)
                onBackPressed()
            }
        })
    }

    private fun setRepeatShowTime(loop: String) {
        // The loop is a seven-character string of 0/1 flags; given the labels matched here, the
        // first and last characters are the weekend days, and patterns other than these four are
        // rendered by CommonUtil.getRepeatString.
        when (loop) {
            "0111110" -> findViewById<TextView>(R.id.tv_add_alarm_repeat_setting).setText(
                R.string.weekday
            )
            "1000001" -> findViewById<TextView>(R.id.tv_add_alarm_repeat_setting).setText(
                R.string.weekend
            )
            "1111111" -> findViewById<TextView>(R.id.tv_add_alarm_repeat_setting).setText(
                R.string.everyday
            )
            "0000000" -> findViewById<TextView>(R.id.tv_add_alarm_repeat_setting).setText(
                R.string.clock_timer_once
            )
            else -> findViewById<TextView>(R.id.tv_add_alarm_repeat_setting)
                .setText(CommonUtil.getRepeatString(this, loop))
        }
    }

    private fun initGCMTip(timeZoneId: String) {
        // Makes the tip visible and fills its format string with the value
        // TimeZoneUtils.getTimezoneGCMById returns for the id.
        BaseActivity.setViewVisible(findViewById<TextView>(R.id.tv_gcm_tip))
        findViewById<TextView>(R.id.tv_gcm_tip).setText(
            String.format(
                getString(R.string.ty_tp_timer_zone_remian),
                TimeZoneUtils.getTimezoneGCMById(timeZoneId)
            )
        )
    }

    /**
     * 设置时分
     */
    private fun setNumberPicker(defaltPickerTimer: String) {
        // Expects "hour:minute" text; input without a colon or with non-numeric parts throws, from
        // the index or from toInt.
        var timer: Array<String> = defaltPickerTimer.split(":").toTypedArray()
        findViewById<NumberPicker>(R.id.np_minute).value = timer[1].toInt()
        var hour = timer[0].toInt()
        // Trace in 12-hour mode: "13:05" gives minute 5, hour 1 and PM; "12:00" stays 12 with PM;
        // "00:30" becomes 12 with AM; in 24-hour mode the hour is kept and the meridiem picker is
        // hidden.
        if (mTimeMode == TIME_MODE.MODE_12) {
            findViewById<NumberPicker>(R.id.np_meridiem).visibility = View.VISIBLE
            if (hour >= 12) {
                if (hour == 12) {
                    hour = 12
                } else {
                    hour -= 12
                }
                findViewById<NumberPicker>(R.id.np_meridiem).value = 1
            } else {
                if (hour == 0) {
                    hour = 12
                }
                findViewById<NumberPicker>(R.id.np_meridiem).value = 0
            }

        } else {
            findViewById<NumberPicker>(R.id.np_meridiem).visibility = View.GONE
        }
        // Set last so the converted hour, not the raw one, reaches the picker.
        findViewById<NumberPicker>(R.id.np_hour).value = hour
    }

    private fun initListener() {
        findViewById<RelativeLayout>(R.id.rl_remark).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_add_alarm_repeat_layout).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rl_remark -> {
                // Opens a text input prefilled with the current remark; the entered text goes to
                // the view model's saveListener.
                FamilyDialogUtils.showInputDialog(
                    this,
                    resources.getString(R.string.ty_share_edit_alias),
                    "",
                    "",
                    mViewModel?.remark?.value,
                    mViewModel?.saveListener ?: null
                )
            }
            R.id.rl_add_alarm_repeat_layout -> {
                // Passes the current loop and title color so the repeat screen can show the
                // existing choice and matching toolbar; request code 3 routes its result to
                // onActivityResult.
                val bundle = Bundle()
                bundle.putString("extra_choose_day_mode", mViewModel?.loops?.value)
                bundle.putInt("extra_title_background_color", mTitleColor)
                UrlRouter.execute(
                    UrlRouter.makeBuilder(
                        this,
                        "alarmOptionActivity",
                        bundle,
                        3
                    )
                )
            }
        }
    }

    companion object {
        /**
         * Intent key under which an existing timer wrapper is passed in.
         */
        const val GWTIMER = "GWTIMER"
    }
}

/**
 * Pads single digits to two characters: 7 becomes "07", 15 stays "15".
 */
object TimeModeHourFormatter : NumberPicker.Formatter {
    override fun format(value: Int): String {
        var tmp = value
        if (tmp < 10) {
            return "0$tmp"
        } else {
            return "" + tmp
        }
    }
}

/**
 * Same padding for minutes: 5 becomes "05", 45 stays "45".
 */
object TimeModeMinuteFormatter : NumberPicker.Formatter {
    override fun format(value: Int): String {
        var tmp = value
        if (tmp < 10) {
            return "0$tmp"
        } else {
            return "" + tmp
        }
    }
}

/**
 * Closes the screen on any emission, whether true or false.
 */
class NullDeviceObserver(private val activity: TimerSettingActivity) : Observer<Boolean> {
    override fun onChanged(t: Boolean) {
        activity.finish()
    }
}

/**
 * Only writes the message to the error log under the activity's tag.
 */
object CrashErrorObserver :Observer<String>{
    override fun onChanged(t: String) {
        Log.e("TimerSettingActivity", t)
    }
}
