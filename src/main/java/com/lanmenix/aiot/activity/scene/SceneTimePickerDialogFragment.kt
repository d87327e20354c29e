/*
 * Shows a bottom panel where the user picks a scene delay as hours, minutes and seconds, and
 * returns it as a SceneTaskBean. newInstance puts an optional existing task into the arguments.
 * initView inflates the layout, wires the pickers and buttons, then initData fills the pickers
 * from that task. Hour and minute changes re-clamp the other pickers so the chosen time stays in
 * range. Results go only to the listener set through setOnSceneDelayTimeListener; with none set,
 * the buttons do nothing.
 */
package com.lanmenix.aiot.activity.scene

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.heytap.nearx.uikit.widget.panel.NearPanelFragment
import com.heytap.nearx.uikit.widget.picker.NearNumberPicker
import com.lanmenix.aiot.R
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.scene.SceneTaskBean
import java.io.Serializable

class SceneTimePickerDialogFragment : NearPanelFragment() {

    private lateinit var mHouPicker: NearNumberPicker
    private lateinit var mMinPicker: NearNumberPicker
    private lateinit var mSecPicker: NearNumberPicker

    private var mTaskBean: SceneTaskBean? = null

    private var mListener: OnSceneDelayTimeListener? = null

    override fun initView(panelView: View) {
        super.initView(panelView)
        val view = LayoutInflater.from(context).inflate(R.layout.aiot_fragment_scene_time_picker, null, false)
        (contentView as ViewGroup).addView(view)
        initPickerLayout(view)
        initButtonLayout(view)
        // Runs last because it writes to the pickers, which are lateinit and only assigned in
        // initPickerLayout.
        initData()
    }

    private fun initButtonLayout(view: View) {
        view.findViewById<Button>(R.id.btn_cancel).setOnClickListener { mListener?.onCancel() }
        view.findViewById<Button>(R.id.btn_continue).setOnClickListener {
            val hour = mHouPicker.value
            val minute = mMinPicker.value
            val second = mSecPicker.value
            // The values are read at click time, so hour 1, minute 30, second 0 gives a task for
            // one hour thirty minutes under the localized delay title.
            val taskBean = SceneTaskBean.createByDelayTime(getString(R.string.aiot_scene_delay), hour, minute, second)
            mListener?.onConfirm(taskBean)
        }
    }

    private fun initPickerLayout(view: View) {
        // 初始化 picker 选项
        mHouPicker = view.findViewById(R.id.picker_hour)
        mMinPicker = view.findViewById(R.id.picker_minute)
        mSecPicker = view.findViewById(R.id.picker_second)

        mHouPicker.maxValue = 5
        mMinPicker.maxValue = 59
        mSecPicker.maxValue = 59

        // Only hour and minute changes re-clamp; the seconds picker has no listener because its
        // value never affects the ranges.
        mHouPicker.setOnValueChangedListener { _, _, _ -> resetSecondPickerRange() }
        mMinPicker.setOnValueChangedListener { _, _, _ -> resetSecondPickerRange() }
    }

    // Keeps the delay at one second or more and at most five hours
    private fun resetSecondPickerRange() {
        val hour = mHouPicker.value
        val minute = mMinPicker.value

        // With no hours or minutes, seconds start at 1, so 0:00:00 cannot be chosen.
        if (hour == 0 && minute == 0) {
            mMinPicker.maxValue = 59
            mSecPicker.maxValue = 59
            mSecPicker.minValue = 1
        } else if (hour == 5) {
            mMinPicker.maxValue = 0
            mSecPicker.minValue = 0
            mSecPicker.maxValue = 0
        } else {
            mMinPicker.maxValue = 59
            mSecPicker.maxValue = 59
            mSecPicker.minValue = 0
        }
    }

    private fun initData() {
        arguments?.let {
            this.mTaskBean = it.getSerializable(ARG_TASK_BEAN) as SceneTaskBean?
        }

        // Without a task, seconds start at 1 with a minimum of 1, matching the 0:00 case of
        // resetSecondPickerRange.
        mTaskBean?.let {
            var hour = 0
            var minute = 0
            var seconds = 1
            // Each key must hold a String; a missing key or non-String value throws and is caught,
            // keeping the values parsed so far and the defaults for the rest.
            try {
                hour = (it.executor_property?.get("hours") as String).toInt()
                minute = (it.executor_property?.get("minutes") as String).toInt()
                seconds = (it.executor_property?.get("seconds") as String).toInt()
            } catch (e: Exception) {
                LogUtil.saveVerbose("cast delay time error ${it.executor_property?.toString()}")
            }

            mHouPicker.value = hour
            mMinPicker.value = minute
            mSecPicker.value = seconds
            // Applies the ranges for the restored hour and minute, since they are set here in code
            // rather than by the user.
            resetSecondPickerRange()
        } ?: run { mSecPicker.value = 1; mSecPicker.minValue = 1 }
    }

    fun setOnSceneDelayTimeListener(listener: OnSceneDelayTimeListener?) {
        this.mListener = listener
    }


    companion object {
        private const val ARG_TASK_BEAN = "arg_task_bean"

        fun newInstance(bean: SceneTaskBean?): SceneTimePickerDialogFragment {
            val fragment = SceneTimePickerDialogFragment()
            val args = Bundle()
            // A null bean is stored as null, which gives a panel that starts at 0:00:01.
            args.putSerializable(ARG_TASK_BEAN, bean as Serializable?)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * onConfirm gets a new task built from the picked time; neither callback dismisses the panel
     * here.
     */
    interface OnSceneDelayTimeListener {
        fun onConfirm(bean: SceneTaskBean)
        fun onCancel()
    }
}
