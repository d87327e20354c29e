/*
 * Shows a bottom-panel picker with hour, minute and second wheels and reports the chosen hour and
 * minute to a listener. newInstance stores the title, hour and minute in the fragment arguments.
 * initView inflates the layout into the panel's content view and then sets up the pickers, the
 * buttons and the starting values, in that order. The listener must be set through
 * setOnTimePickerListener before a button is tapped, or the taps do nothing.
 */
package com.lanmenix.iot.common.widgets.wheel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.heytap.nearx.uikit.widget.panel.NearPanelFragment
import com.heytap.nearx.uikit.widget.picker.NearNumberPicker
import com.lanmenix.iot.common.R
import java.util.Calendar

class TimePickerDialogFragment : NearPanelFragment() {

    private lateinit var mHouPicker: NearNumberPicker
    private lateinit var mMinPicker: NearNumberPicker
    private lateinit var mSecPicker: NearNumberPicker

    private var mListener: OnTimePickerListener? = null

    companion object {

        /**
         * A null hour or minute is stored as 0, so the wheels then open at 0 instead of the
         * current time.
         */
        fun newInstance(title: String?, hour: Int?, minute: Int?): TimePickerDialogFragment {
            val fragment = TimePickerDialogFragment()

            val bundle = Bundle()
            bundle.putString(KEY_TITLE, title)
            bundle.putInt(KEY_HOUR, hour ?: 0)
            bundle.putInt(KEY_MINUTE, minute ?: 0)
            fragment.arguments = bundle

            return fragment
        }

        private const val KEY_TITLE = "arg_title"
        private const val KEY_HOUR = "arg_hour"
        private const val KEY_MINUTE = "arg_minute"
    }


    /**
     * initPickerLayout must run before initData, because initData writes to the lateinit picker
     * fields that initPickerLayout assigns.
     */
    override fun initView(panelView: View) {
        super.initView(panelView)
        val view = LayoutInflater.from(context)
            .inflate(R.layout.realme_common_fragment_time_picker, null, false)

        val contentViews = contentView as ViewGroup
        contentViews.addView(view)


        initPickerLayout(view)
        initButtonLayout(view)
        initData()
    }

    private fun initButtonLayout(view: View) {
        val btnCancel = view.findViewById<Button>(R.id.btn_cancel)!!
        btnCancel.setOnClickListener {
            mListener?.onCancel()
        }

        val btnContinue = view.findViewById<Button>(R.id.btn_continue)!!
        btnContinue.setOnClickListener {
            val hour = mHouPicker.value
            val minute = mMinPicker.value
            mListener?.onConfirm(hour, minute)
        }
    }

    private fun initPickerLayout(view: View) {
        mHouPicker = view.findViewById(R.id.picker_hour)!!
        mMinPicker = view.findViewById(R.id.picker_minute)!!
        mSecPicker = view.findViewById(R.id.picker_second)!!
        // Upper bounds of 23 and 59 limit the wheels to a 24-hour clock with 60 minutes and 60
        // seconds.
        mHouPicker.setMaxValue(23)
        mMinPicker.setMaxValue(59)
        mSecPicker.setMaxValue(59)

        val title = view.findViewById<TextView>(R.id.tv_title)!!
        arguments?.let {
            title.text = it.getString(KEY_TITLE)
        }
    }

    private fun initData() {
        // The clock values are used only when arguments are null. A fragment built by newInstance
        // always has hour and minute set, so in that case only the second wheel shows the clock.
        var hour = Calendar.getInstance().get(Calendar.HOUR)
        var minute = Calendar.getInstance().get(Calendar.MINUTE)
        val second = Calendar.getInstance().get(Calendar.SECOND)

        arguments?.let {
            hour = it.getInt(KEY_HOUR)
            minute = it.getInt(KEY_MINUTE)
        }

        mHouPicker.value = hour
        mMinPicker.value = minute
        mSecPicker.value = second
    }

    fun setOnTimePickerListener(listener: OnTimePickerListener?) {
        // Passing null clears the listener, and both buttons then do nothing.
        this.mListener = listener
    }

    interface OnTimePickerListener {
        fun onCancel()
        fun onConfirm(h: Int, m: Int)
    }
}
