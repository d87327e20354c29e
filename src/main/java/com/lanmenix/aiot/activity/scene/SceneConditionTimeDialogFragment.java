/*
 * Shows a bottom panel for choosing a time condition: a 24-hour picker plus a repeat mode of once,
 * every day or a custom cycle picked in SetTimingDateActivity. The current choice lives in
 * mCurrentSelectBean, mSelectDayLoop and mCurrentSelectCycleTime, and each mode click rewrites
 * them. Continue writes today's date, the picked time, the default time zone and the loop string
 * into the bean's display map, builds its name and passes it to the listener. setSelectCondition
 * must be called before the view is built so that initData can restore that choice; otherwise
 * one-time mode is preselected.
 */
package com.lanmenix.aiot.activity.scene;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.heytap.nearx.uikit.widget.panel.NearPanelFragment;
import com.heytap.nearx.uikit.widget.picker.NearTimePicker;
import com.lanmenix.aiot.R;
import com.lanmenix.aiot.activity.timer.SetTimingDateActivity;
import com.lanmenix.iot.common.scene.SceneConditionBean;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.WeekUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class SceneConditionTimeDialogFragment extends NearPanelFragment {
    private NearTimePicker nearTimePicker;

    /**
     * Loop strings stored under "loops" and compared in initData to tell the three modes apart;
     * any other value is treated as a custom cycle.
     */
    private final static String LOOP_EVERY_DAY = "1111111";
    private final static String LOOP_ONCE = "0000000";

    private final static String ENTITY_ID = "timer";
    private final static String CONDITION = "condition";

    /**
     * Replaced on each mode click; Continue then edits its name and display map in place.
     */
    private SceneConditionBean mCurrentSelectBean;
    private TextView textView;
    /**
     * The picked time as "HH:mm", written by Continue and read back in initData.
     */
    private String mCurrentSelectTime;

    private OnSceneTimeConditionSelectListener mListener;

    public SceneConditionTimeDialogFragment() {

    }

    public static SceneConditionTimeDialogFragment newInstance() {
        SceneConditionTimeDialogFragment fragment = new SceneConditionTimeDialogFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.aiot_fragment_scene_time_select, null,  false);
        ((ViewGroup)getContentView()).addView(rootView);
        // Clickable rows for one-time, every-day and custom modes, the two checkboxes used as
        // radio marks, and the text that shows the custom cycle.
        ConstraintLayout select_one_time = rootView.findViewById(R.id.saturday_item_view);
        ConstraintLayout selectEveryDay = rootView.findViewById(R.id.saturation_img);
        oneTime = rootView.findViewById(R.id.scale);
        everyDay = rootView.findViewById(R.id.rb_week);
        RelativeLayout customCycle = rootView.findViewById(R.id.save_image_matrix);
        textView = rootView.findViewById(R.id.tv_desc);


        nearTimePicker = rootView.findViewById(R.id.timerPicker);
        // In 24-hour mode the picker's hour feeds the "%02d" format directly, e.g. 19 rather than
        // 7 PM.
        nearTimePicker.setIs24HourView(true);
        nearTimePicker.setTextVisibility(View.GONE);
        Button btnCancel = rootView.findViewById(R.id.btn_cancel);


        select_one_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOneTimer();
            }
        });

        // Clearing mCurrentSelectCycleTime makes Continue keep the mode name instead of a leftover
        // custom description.
        selectEveryDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                everyDay.setBackground(getResources().getDrawable(com.lanmenix.iot.common.R.mipmap.sp_device_radio_select));
                oneTime.setBackground(getResources().getDrawable(com.lanmenix.iot.common.R.mipmap.sp_device_radio_unselect));
                textView.setVisibility(View.GONE);
                mSelectDayLoop = LOOP_EVERY_DAY;
                mCurrentSelectCycleTime = null;
                mCurrentSelectBean = new SceneConditionBean(
                        6,  getString(com.lanmenix.iot.common.R.string.realme_common_execute_every_day), 0, CONDITION, "TTM2", new Object[0]);
            }
        });

        // The bean is replaced before the date screen opens, but mSelectDayLoop and the
        // description change only when onActivityResult receives a cycle.
        customCycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                everyDay.setBackground(getResources().getDrawable(com.lanmenix.iot.common.R.mipmap.sp_device_radio_unselect));
                oneTime.setBackground(getResources().getDrawable(com.lanmenix.iot.common.R.mipmap.sp_device_radio_unselect));
                mCurrentSelectBean = new SceneConditionBean(
                        6, getString(com.lanmenix.iot.common.R.string.realme_lamp_self_define_str), 1, CONDITION, "TTM5", new Object[0]);

                Intent intent = new Intent(getContext(), SetTimingDateActivity.class);
                intent.putExtra(Intent.EXTRA_TITLE, getString(com.lanmenix.iot.common.R.string.realme_lamp_self_define_str));
                // Started from the fragment so that this fragment's onActivityResult receives the
                // result with ADD_TIME_DAY_REQUEST_CODE.
                startActivityForResult(intent, ADD_TIME_DAY_REQUEST_CODE);
            }
        });

        // mListener must be set before Cancel or Continue is tapped, since neither handler checks
        // it.
        btnCancel.setOnClickListener(v -> {
            mListener.onCancel();
        });

        Button btnContinue = rootView.findViewById(R.id.btn_continue);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> data = new HashMap<>();

                data.put("date", DateUtil.formatMillis(System.currentTimeMillis(), "yyyyMMdd"));
                // Hour 7 and minute 5 become "07:05"; Locale.ENGLISH keeps the digits ASCII
                // whatever the device locale.
                data.put("time", mCurrentSelectTime = String.format(Locale.ENGLISH, "%02d:%02d", nearTimePicker.getCurrentHour(), nearTimePicker.getCurrentMinute()));
                data.put("timezone_id", TimeZone.getDefault().getID());
                // The name becomes the mode name followed by the time, e.g. the every-day text
                // plus " 07:05".
                mCurrentSelectBean.conditionName = String.format("%1$s %2$s", mCurrentSelectBean.conditionName, mCurrentSelectTime);
                data.put("loops", mSelectDayLoop);

                // For a custom cycle the mode name is dropped and the cycle description is used
                // instead, giving "<description> 07:05".
                if(!StringUtil.isEmpty(mCurrentSelectCycleTime)){
                    mCurrentSelectBean.conditionName = String.format("%1$s %2$s", mCurrentSelectCycleTime, mCurrentSelectTime);
                }

                mCurrentSelectBean.display = data;
                mCurrentSelectBean.entity_id = ENTITY_ID;
                mListener.onConditionSelected(mCurrentSelectBean);
            }
        });

        initData();
    }

    /**
     * 回显已选条件的时间与循环方式：onlyOnce、every day 或自定义周期
     */
    private void initData() {
        // With no earlier choice, the panel starts in one-time mode with a fresh bean.
        if (mCurrentSelectBean == null) {
            setOneTimer();
            return;
        }

        // Expects a display map holding "loops" and "time" in the form Continue writes them.
        mSelectDayLoop = (String) mCurrentSelectBean.display.get("loops");
        mCurrentSelectTime = (String) mCurrentSelectBean.display.get("time");

        int[] time = getHourAndMinute(mCurrentSelectTime);
        nearTimePicker.setCurrentHour(time[0]);
        nearTimePicker.setCurrentMinute(time[1]);

        if (TextUtils.equals(mSelectDayLoop, LOOP_ONCE)) {
            oneTime.setBackground(getResources().getDrawable(com.lanmenix.iot.common.R.mipmap.sp_device_radio_select));
            everyDay.setBackground(getResources().getDrawable(com.lanmenix.iot.common.R.mipmap.sp_device_radio_unselect));
            textView.setVisibility(View.GONE);
            // The name is reset to the bare mode name because Continue appends the time again;
            // without this reset the time would appear twice.
            mCurrentSelectBean.conditionName = getString(com.lanmenix.iot.common.R.string.realme_common_execute_one_time);
        } else if (TextUtils.equals(mSelectDayLoop, LOOP_EVERY_DAY)) {
            oneTime.setBackground(getResources().getDrawable(com.lanmenix.iot.common.R.mipmap.sp_device_radio_unselect));
            everyDay.setBackground(getResources().getDrawable(com.lanmenix.iot.common.R.mipmap.sp_device_radio_select));
            textView.setVisibility(View.GONE);
            mCurrentSelectBean.conditionName = getString(com.lanmenix.iot.common.R.string.realme_common_execute_every_day);
        } else {
            everyDay.setBackground(getResources().getDrawable(com.lanmenix.iot.common.R.mipmap.sp_device_radio_unselect));
            oneTime.setBackground(getResources().getDrawable(com.lanmenix.iot.common.R.mipmap.sp_device_radio_unselect));
            textView.setVisibility(View.VISIBLE);
            // The cycle description is rebuilt from the loop string so that Continue can reuse it
            // in the name.
            textView.setText(mCurrentSelectCycleTime = WeekUtil.getRepeatDescription(getContext(), mSelectDayLoop));
            mCurrentSelectBean.conditionName = getString(com.lanmenix.iot.common.R.string.realme_lamp_self_define_str);
        }
    }

    /**
     * Sets the one-time radio state and a new one-time bean; it runs both on a row click and as
     * the default in initData.
     */
    private void setOneTimer() {
        oneTime.setBackground(getResources().getDrawable(com.lanmenix.iot.common.R.mipmap.sp_device_radio_select));
        everyDay.setBackground(getResources().getDrawable(com.lanmenix.iot.common.R.mipmap.sp_device_radio_unselect));
        textView.setVisibility(View.GONE);
        mSelectDayLoop = LOOP_ONCE;
        mCurrentSelectCycleTime = null;
        mCurrentSelectBean = new SceneConditionBean(
                6, getString(com.lanmenix.iot.common.R.string.realme_common_execute_one_time), 0, CONDITION, "TTM1", new Object[0]);
    }

    /**
     * onConditionSelected receives the finished bean; onCancel is called from the Cancel button.
     */
    interface OnSceneTimeConditionSelectListener {
        void onConditionSelected(SceneConditionBean bean);

        void onCancel();
    }

    public void setOnSceneTimeConditionSelectListener(OnSceneTimeConditionSelectListener listener) {
        mListener = listener;
    }


    /**
     * ADD_TIME_DAY_RESULT_CODE is the result code the date screen must return; any other result
     * code, including a cancel, leaves the current state unchanged.
     */
    private final static int ADD_TIME_DAY_REQUEST_CODE = 100;
    private final static int ADD_TIME_DAY_RESULT_CODE = 200;
    private String mSelectDayLoop;
    private CheckBox oneTime;
    private CheckBox everyDay;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ADD_TIME_DAY_RESULT_CODE) {
            if (requestCode == ADD_TIME_DAY_REQUEST_CODE && data != null) {
                // The chosen cycle arrives as the "timer_loop" extra and replaces the loop string
                // used by Continue.
                mSelectDayLoop = data.getStringExtra("timer_loop");
                textView.setVisibility(View.VISIBLE);
                textView.setText(mCurrentSelectCycleTime = WeekUtil.getRepeatDescription(getContext(), mSelectDayLoop));
            }
        }
    }

    private String mCurrentSelectCycleTime;

    /**
     * Call this before the view is built. initData rewrites conditionName on this same object, so
     * the caller's bean is changed.
     */
    public void setSelectCondition(SceneConditionBean selectCondition) {
        mCurrentSelectBean = selectCondition;
    }

    /**
     * Parses "HH:mm", e.g. "07:05" gives {7, 5}. A null or malformed string throws inside the try,
     * and any part not yet parsed stays 0.
     */
    private int[] getHourAndMinute(String time) {
        int[] res = new int[2];

        try {
            res[0] = Integer.valueOf(time.substring(0, 2));
            res[1] = Integer.valueOf(time.substring(3, 5));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}
