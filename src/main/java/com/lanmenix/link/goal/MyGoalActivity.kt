/*
 * Shows the user's four daily goals (steps, calories, stand, sport time) and lets each one be
 * changed through a single shared bottom wheel dialog. initData fills the rows with "--"
 * placeholders and asks the view model to load data. The goalDomainLiveData observer then stores
 * the four values in fields and shows them. Tapping a row builds that goal's option list and opens
 * the wheel at the nearest option; confirming passes the chosen index to saveGoal. saveGoal writes
 * the value into the current goal object and asks the view model to save it, and saveStateLiveData
 * reports the outcome to saveSuccess.
 */
package com.lanmenix.link.goal

import android.net.Uri
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.core.util.Consumer
import com.lanmenix.R
import com.lanmenix.databinding.ActivityMyGoalBinding
import com.lanmenix.databinding.DialogWheelviewGoalBinding
import com.lanmenix.iot.common.BusImpl
import com.lanmenix.iot.common.base.BaseVmVbActivity
import com.lanmenix.iot.common.dialogs.BaseBottomDialog
import com.lanmenix.iot.common.domain.GoalDomain
import com.lanmenix.iot.common.eventbus.EventBusHelper
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.ScreenUtil
import com.lanmenix.iot.common.utils.ToastUtil
import com.lanmenix.iot.common.widgets.wheel.WheelView
import com.lanmenix.link.util.DialogUtil

/**
 * 我的目标
 */
class MyGoalActivity : BaseVmVbActivity<MyGoalViewModel, ActivityMyGoalBinding>() {
    /**
     * Built once by initWheelDialog and then reused by all four pickers, which only swap the
     * title, unit, data and confirm listener.
     */
    private var bottomDialog: BaseBottomDialog? = null
    private var wheelBinding: DialogWheelviewGoalBinding? = null
    /**
     * Each goal field stays -1 until the first goal arrives; isGoalReady ignores row taps until
     * all four are set.
     */
    private var steps: Int = -1
    private var stand: Int = -1
    private var sportTime: Int = -1
    private var calories: Int = -1
    // 选择器滚动状态，0 时才允许确认
    private var wheelPosition = 0
    private var oldSupportStandPrimaryDevice = false//旧版支持站立设备 如路易斯

    override fun initViews() {
        commonTitleBarHelper.setTitle(R.string.link_user_item_my_goal)
        commonTitleBarHelper.setLeftClickListener { finish() }

    }

    override fun initData() {
        super.initData()
        // Must be read before the labels below, because createViewModel and getSleepLabel choose
        // their strings from this flag.
        oldSupportStandPrimaryDevice = viewModel!!.isOldSupportStandPrimaryDevice()
        binding!!.tvStepNumber.text = "-- " + getString(R.string.realme_common_step_str)
        binding!!.tvCaloriesNumber.text = "-- " + getString(R.string.realme_common_cal_str)
        // createViewModel returns the stand row title string; it does not create a view model.
        binding!!.tvStandTitle.text = createViewModel()
        binding!!.tvStandNumber.text = "-- " + getSleepLabel()
        binding!!.tvSportNumber.text = "-- " + getString(R.string.min)

        //刷新数据
        viewModel!!.getBandDevice()
        // Both results arrive later through the LiveData observed in createObserver, which
        // replaces the placeholder text.
        viewModel!!.getGoalData()

        //绑定点击事件
        bindClickListeners()
    }

    /**
     * 初始化Observer
     */
    override fun createObserver() {
        viewModel!!.goalDomainLiveData.observe(this) { goal ->
            steps = goal!!.numSteps
            val tmpStand: Int = goal.standTime
            // 4~12 视为小时，否则按分钟换算
            stand = if (tmpStand >= 4 && tmpStand < 13) tmpStand else (goal.standTime / 60f).toInt()
            sportTime = goal.sportTime
            calories = goal.calories
            binding!!.tvStepNumber.text = steps.toString() + " " + getString(R.string.realme_common_step_str)
            binding!!.tvCaloriesNumber.text = calories.toString() + " " + getString(R.string.realme_common_cal_str)
            binding!!.tvStandNumber.text = stand.toString() + " " + getSleepLabel()
            binding!!.tvSportNumber.text = sportTime.toString() + " " + getString(R.string.min)
        }
        viewModel!!.saveStateLiveData.observe(this) { success -> saveSuccess(success) }
    }

    private fun createViewModel(): String {
        return if (oldSupportStandPrimaryDevice) { //旧版支持站立设备 如路易斯
            getString(R.string.louis_band_stand_time)
        } else getString(R.string.band_number_of_standing)
    }

    private fun getSleepLabel(): String {
        return if (oldSupportStandPrimaryDevice) { //旧版支持站立设备 如路易斯
            getString(R.string.sleep_hour)
        } else getString(R.string.link_home_detail_count)
    }

    /**
     * Receives the result from saveStateLiveData after viewModel.saveGoal runs.
     */
    private fun saveSuccess(success: Boolean) {
        // The loading dialog from saveGoal is closed whether or not the save succeeded.
        dismissLoadingDialog()
        if (success) {
            EventBusHelper.post(1100)
            ToastUtil.showPlainToast(this, getString(R.string.set_success))
        } else {
            ToastUtil.showPlainToast(this, getString(R.string.set_fail))
        }
    }

    /**
     * Changes the object held in goalDomainLiveData in place, so untouched goals keep their
     * current values. If the LiveData has no value yet, nothing is saved and no loading dialog
     * appears. Only the step picker passes a callback.
     */
    private fun saveGoal(
            steps: Int,
            stand: Int,
            calories: Int,
            sportTime: Int,
            callback: Consumer<Boolean>?) {
        viewModel!!.goalDomainLiveData.value?.run {
            numSteps = steps
            // The stand picker works in the 4..12 unit, so a pick of 8 is stored as 480, which the
            // observer's 4..12 check / 60 maps back to 8.
            standTime = stand * 60
            this.calories = calories
            this.sportTime = sportTime
            showLoadingDialog()
            viewModel!!.saveGoal(this, callback)
        }
    }

    /**
     * Becomes true only after the goal observer has run at least once.
     */
    private val isGoalReady: Boolean
        get() = steps != -1 && stand != -1 && sportTime != -1 && calories != -1

    private fun bindClickListeners() {
        binding!!.layoutStep.setOnClickListener { onGoalItemClick(it) }
        binding!!.layoutCalories.setOnClickListener { onGoalItemClick(it) }
        binding!!.layoutStand.setOnClickListener { onGoalItemClick(it) }
        binding!!.layoutSport.setOnClickListener { onGoalItemClick(it) }
    }

    /**
     * Tells observers of the goal content URI that the goals changed. It does nothing when
     * BusImpl.debugEnabled is set, and it only notifies on API 24 and above. Exceptions are only
     * logged.
     */
    private fun notifyGoalChanged() {
        if (BusImpl.debugEnabled) {
            return
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val uri = Uri.parse("content://com.lanmenix.linkcn.GoalProvider")
                // This three-argument overload with an int flags value exists only from API 24,
                // which is why the SDK check comes first.
                contentResolver.notifyChange(uri, null, 0)
                LogUtil.saveDebug("notifyStepObserver " + uri + " success")
            } else {
                LogUtil.saveDebug("notifyStepObserver sdk int " + Build.VERSION.SDK_INT + " wrong")
            }
        } catch (e: java.lang.Exception) {
            LogUtil.saveDebug("notifyStepObserver exception " + e.message)
        }
    }

    /**
     * Each branch builds an ascending option list and opens the wheel at the first option at or
     * above the current value, or at the last option if none is. For example, with steps at 7500
     * the step list starts 3000, 4000 and so on, and index 5 (8000) is chosen; with steps at 35000
     * the last index, 27 (30000), is chosen.
     */
    private fun onGoalItemClick(v: View) {
        if (!isGoalReady) {
            return
        }

        when (v) {
            binding!!.layoutStep -> {
                val wheelDataList: MutableList<Int> = ArrayList()
                var defaultWheelPos = -1
                // 28 options, from 3000 to 30000 in steps of 1000.
                for (i in 3000..30000 step 1000) {
                    if (i >= steps && defaultWheelPos == -1) {
                        defaultWheelPos = wheelDataList.size
                    }
                    wheelDataList.add(i)
                }
                // The listener receives a wheel index, which is turned back into a value through
                // wheelDataList.
                showWheelDialog(getString(R.string.realme_common_step), getString(R.string.realme_common_step_str), wheelDataList, (if (defaultWheelPos == -1) wheelDataList.size - 1 else defaultWheelPos), DialogUtil.OnWheelSelectorListener { wheelPos: Any? ->
                    if (wheelPos is Int) {
                        saveGoal(
                                wheelDataList[wheelPos],
                                stand,
                                calories,
                                sportTime
                        ) { success: Boolean ->
                            if (success) {
                                // Only a successful step save notifies the content URI; the other
                                // three pickers pass no callback.
                                notifyGoalChanged()
                            }
                        }
                    }
                })
            }

            binding!!.layoutCalories -> {
                val wheelDataList: MutableList<Int> = ArrayList()
                var defaultWheelPos = -1
                // 30 options, from 100 to 3000.
                for (i in 100..3000 step 100) {
                    if (i >= calories && defaultWheelPos == -1) {
                        defaultWheelPos = wheelDataList.size
                    }
                    wheelDataList.add(i)
                }
                showWheelDialog(getString(R.string.realme_common_cal), getString(R.string.realme_common_cal_str), wheelDataList, (if (defaultWheelPos == -1) wheelDataList.size - 1 else defaultWheelPos), DialogUtil.OnWheelSelectorListener { wheelPos: Any? ->
                    if (wheelPos is Int) {
                        saveGoal(
                                steps,
                                stand,
                                wheelDataList[wheelPos],
                                sportTime, null
                        )
                    }
                })
            }

            binding!!.layoutStand -> {
                val wheelDataList: MutableList<Int> = ArrayList()
                var defaultWheelPos = -1
                // 9 options, 4..12, the same range the observer treats as a value already in
                // hours.
                for (i in 4..12) {
                    if (i >= stand && defaultWheelPos == -1) {
                        defaultWheelPos = wheelDataList.size
                    }
                    wheelDataList.add(i)
                }
                // The title and unit follow oldSupportStandPrimaryDevice, the same as the stand
                // row.
                showWheelDialog(createViewModel(), getSleepLabel(), wheelDataList, (if (defaultWheelPos == -1) wheelDataList.size - 1 else defaultWheelPos), DialogUtil.OnWheelSelectorListener { wheelPos: Any? ->
                    if (wheelPos is Int) {
                        saveGoal(
                                steps,
                                wheelDataList[wheelPos],
                                calories,
                                sportTime, null
                        )
                    }
                })
            }

            binding!!.layoutSport -> {
                val wheelDataList: MutableList<Int> = ArrayList()
                var defaultWheelPos = -1
                // 46 options, from 15 to 240 minutes in steps of 5.
                for (i in 15..240 step 5) {
                    if (i >= sportTime && defaultWheelPos == -1) {
                        defaultWheelPos = wheelDataList.size
                    }
                    wheelDataList.add(i)
                }
                showWheelDialog(getString(R.string.band_sport_time), getString(R.string.min), wheelDataList, (if (defaultWheelPos == -1) wheelDataList.size - 1 else defaultWheelPos), DialogUtil.OnWheelSelectorListener { wheelPos: Any? ->
                    if (wheelPos is Int) {
                        saveGoal(
                                steps,
                                stand,
                                calories,
                                wheelDataList[wheelPos], null
                        )
                    }
                })
            }

            else -> {}
        }
    }

    /**
     * 选择器的数据
     * [defaultWheelPos] 选择器的默认位置
     */
    private fun showWheelDialog(title: String,
                                unit : String,
                                list: MutableList<Int>,
                                defaultWheelPos: Int,
                                listener: DialogUtil.OnWheelSelectorListener) {
        // The first call builds the dialog and binding; later calls reuse them.
        if (bottomDialog == null) {
            initWheelDialog()
        }
        if (wheelBinding != null) {
            wheelBinding!!.wheelTitle.text = title
            wheelBinding!!.tvWheelUnit.text = unit
            wheelBinding!!.wheelView.setData(list)
            wheelBinding!!.wheelView.selectedItemPosition = defaultWheelPos
            // The confirm listener is replaced on every show, so it always calls the listener of
            // the row tapped last.
            wheelBinding!!.tvConfirm.setOnClickListener { v: View? ->
                if(wheelPosition == 0){
                    // Passes the selected index, not the value, to the row's listener.
                    listener.onWheelSelect(wheelBinding!!.wheelView.selectedItemPosition)
                    bottomDialog?.dismiss()
                }
            }
        }
        if (bottomDialog != null) {
            // Reapplied on every show as well as once in initWheelDialog.
            bottomDialog!!.adjustNavigationLayout(wheelBinding?.navigationView, this)
        }
        if (bottomDialog != null) {
            bottomDialog!!.show()
        }
    }

    /**
     * 初始化选择器BottomDialog
     */
    private fun initWheelDialog() {
        // Inflated without a parent because the root becomes the dialog's content view just below.
        wheelBinding = DialogWheelviewGoalBinding.inflate(LayoutInflater.from(this), null, false)
        bottomDialog = BaseBottomDialog(this, R.style.MyDialog)
        bottomDialog?.apply {
                    setContentView(wheelBinding!!.root)
                    val win = window
                    if (win != null) {
                        win.setGravity(Gravity.BOTTOM)
                        val lp = win.attributes
                        // Sets the width on the window's attributes object to the full screen
                        // width from ScreenUtil.
                        lp.width = ScreenUtil.getScreenWidth(this@MyGoalActivity)
                    }
                    setCancelable(true)
                    // The navigation view comes from the dialog layout; it is null only if
                    // wheelBinding is.
                    adjustNavigationLayout(wheelBinding?.navigationView, this@MyGoalActivity)
                }


        if (wheelBinding != null) {
            // Set once here; showWheelDialog never changes it.
            wheelBinding!!.wheelView.setSoundEffect(true)
            // Cancel closes the dialog without calling the row listener, so nothing is saved.
            wheelBinding!!.tvCancel.setOnClickListener {
                bottomDialog?.dismiss()
            }
            // Of the four callbacks, only onScrollStateChanged does anything; it feeds
            // wheelPosition, which gates the confirm button.
            wheelBinding!!.wheelView.setOnWheelChangedListener(object : WheelView.OnWheelChangedListener{
                override fun onValueChanged(i: Int, i2: Int) {

                }

                override fun onScrollFinished(i: Int) {

                }

                override fun onScrollStateChanged(i: Int) {
                    wheelPosition = i
                }

                override fun onScrollStarted(i: Int) {

                }

            })
        }
    }

    /**
     * The companion object is empty.
     */
    companion object
}
