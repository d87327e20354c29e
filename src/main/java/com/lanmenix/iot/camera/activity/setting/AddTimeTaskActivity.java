/*
 * Creates or edits one timed task for a camera, made of a start time, an end time and a set of
 * repeat days, and saves it through AddTimeTaskPresenter. A Timer passed in the intent switches
 * the screen to edit mode. In edit mode the timer is either a start time or an end time, depending
 * on its switch status. Saving is a chain: saveTimer sends one pending time, a presenter callback
 * clears that time, and checkSaveFinished either sends the next one or closes the screen once both
 * are empty.
 */
package com.lanmenix.iot.camera.activity.setting;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.lanmenix.aiot.contract.camera.bean.Timer;
import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.setting.contract.TimerCallback;
import com.lanmenix.iot.camera.activity.setting.present.AddTimeTaskPresenter;
import com.lanmenix.iot.camera.dialog.TimePickerDialog;
import com.lanmenix.iot.camera.utils.RepeatDaysFormatter;
import com.lanmenix.iot.camera.widget.TitleView;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.utils.IntentExtras;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.widgets.ItemCommonLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AddTimeTaskActivity extends BasicCameraSettingActivity<AddTimeTaskPresenter> implements TimerCallback {

    private static final String TAG = AddTimeTaskActivity.class.getSimpleName();

    private TitleView titleView;//标题
    private ItemCommonLayout startTimeItem;//开始时间
    private ItemCommonLayout endTimeItem;//结束时间
    private ItemCommonLayout repeatItem;//重复

    private String startTime;//开始
    private String endTime;//结束
    /**
     * Seven characters of '0' or '1', one per day, in the order SetTimingDateActivity builds them.
     */
    private String weekend;//星期

    /**
     * Passed through unchanged to every add and update call.
     */
    private int timingDataType;
    private List<String> timingData = new ArrayList<>();


    private Device device;
    private Timer timer;
    //是否开启定时任务
    private boolean switchStatus;


    @Override
    public void initData() {
        device = (Device) IntentExtras.getSerializable(getIntent(), "device_item");
        timingDataType = IntentExtras.getInt(getIntent(), "timing_data_type", 0);
        timingData = IntentExtras.getStringList(getIntent(), "timing_data");
        timer = (Timer) IntentExtras.getSerializable(getIntent(), "timer_id");
        // The default has no repeat day; fillTimerData overwrites it with the timer's loops when
        // editing.
        weekend = "0000000";
        mPresenter.setDevice(device);
        //编辑时间任务
        if (timer != null) {
            // fillTimerData writes into the views, so initViews must have run before initData.
            fillTimerData();
        }
    }

    /**
     * 填充已有定时任务的数据
     */
    private void fillTimerData() {
        titleView.setTitleName(R.string.realme_camera_edit_timing_data);
        titleView.setRightOperationTextColor(Color.BLACK);
        weekend = timer.getLoops();
        repeatItem.setValueText(RepeatDaysFormatter.format(this, weekend));
        switchStatus = timer.isSwitchStatus();
        // Only one of the two times is loaded. A timer with switch status true is a start time and
        // hides the end item; otherwise it is an end time and hides the start item.
        if (switchStatus) {
            startTime = timer.getTime();
            startTimeItem.setValueText(startTime);
            endTimeItem.setVisibility(View.GONE);
        } else {
            startTimeItem.setVisibility(View.GONE);
            endTime = timer.getTime();
            endTimeItem.setValueText(endTime);
        }
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.tv_title_view);//标题
        startTimeItem = findViewById(R.id.il_start_time);//开始时间
        endTimeItem = findViewById(R.id.il_end_time);//结束时间
        repeatItem = findViewById(R.id.il_repeat_type);//重复
        titleView.setRightOperationTextColor(getResources().getColor(com.lanmenix.iot.common.R.color.sp_device_item_value_color));
        bindClickListeners();
    }

    /**
     * 绑定各种点击事件
     */
    private void bindClickListeners() {
        titleView.setRightOperationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOperationBlocked()) {
                    return;
                }
                saveTimer();
            }
        });

        startTimeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(startTime, true);
            }
        });
        endTimeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(endTime, false);
            }
        });
        repeatItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddTimeTaskActivity.this, SetTimingDateActivity.class);
                intent.putExtra("timer_task_weekend", weekend);
                // Request code 100 is matched in onActivityResult, which reads the day string back
                // from the same extra key.
                startActivityForResult(intent, 100);
            }
        });
        titleView.setBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * 保存定时
     */
    private void saveTimer() {
        //保存开始时间
        if (!TextUtils.isEmpty(startTime)) {
            // The start time is sent first. When both times are empty, nothing is sent and no
            // loading dialog appears.
            showLoadingDialog();
            // An existing timer is updated only when its own kind matches the time being saved;
            // otherwise the time is added as a new timer. Example: editing a start timer where the
            // user also set an end time updates the start, then adds the end as a new timer.
            if (timer != null && switchStatus) {
                mPresenter.updateTimer(timingDataType, weekend, startTime, true, timer.getTimerId());
            } else {
                mPresenter.addTimer(timingDataType, weekend, startTime, true);
            }
        } else if (!TextUtils.isEmpty(endTime)) {
            showLoadingDialog();
            //保存结束时间
            if (timer != null && !switchStatus) {
                mPresenter.updateTimer(timingDataType, weekend, endTime, false, timer.getTimerId());
            } else {
                mPresenter.addTimer(timingDataType, weekend, endTime, false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request 100 is applied. The picker screen sets its result with the day
        // string whenever it is closed with back.
        if (requestCode == 100) {
            //选择星期
            weekend = data.getStringExtra("timer_task_weekend");
            repeatItem.setValueText(RepeatDaysFormatter.format(this, weekend));
        }
    }

    private void applyTimeToPicker(TimePickerDialog picker, String timeValue) {
        if (null == picker || TextUtils.isEmpty(timeValue)) {
            return;
        }
        // Expects hours and minutes split by a colon, so "07:30" sets 7 and 30. Text without a
        // colon is ignored, and non-numeric parts are caught and logged.
        if (timeValue.contains(":")) {
            String[] ht = timeValue.split(":");
            try {
                int h = Integer.parseInt(ht[0]);
                int m = Integer.parseInt(ht[1]);
                picker.setTime(h, m);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    private void showTimePicker(String time, boolean isStartTime) {
        TimePickerDialog timePicker = new TimePickerDialog();
        timePicker.show(getSupportFragmentManager(), "");
        applyTimeToPicker(timePicker, time);

        timePicker.setCancelListener(v -> dismissPicker(timePicker, v));
        timePicker.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedHour = timePicker.getHourPicker().getSelectedHour().getValue();
                int selectedMinute = timePicker.getMinutePicker().getSelectedMinute().getValue();
                String format = getString(com.lanmenix.iot.common.R.string.realme_common_hour_min_format2);
                // Locale.ENGLISH keeps the digits ASCII whatever the device language, so the
                // stored time does not depend on locale.
                String timeString = String.format(Locale.ENGLISH, format, selectedHour, selectedMinute);
                if (isStartTime) {
                    startTime = timeString;
                    startTimeItem.setValueText(timeString);
                } else {
                    endTime = timeString;
                    endTimeItem.setValueText(timeString);
                }
                // The save action text turns black once any time is chosen, the same color used in
                // edit mode.
                titleView.setRightOperationTextColor(Color.BLACK);
                timePicker.dismiss();
            }
        });
    }

    private static void dismissPicker(TimePickerDialog timePicker, View v) {
        timePicker.dismiss();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.realme_camera_activity_add_timing_date;
    }

    @Override
    public void onStartTimeSaved() {
        ToastUtil.showInAppResource(R.string.realme_camera_save_success);
        // Clearing the saved time lets checkSaveFinished move on to the end time or finish.
        startTime = "";
        checkSaveFinished();
    }

    @Override
    public void onStartTimeSaveFailed() {
        // A failure keeps the screen open with the times intact, so tapping save again retries
        // from the failed step.
        dismissLoadingDialog();
        ToastUtil.showInAppResource(R.string.realme_camera_save_failed);
    }

    @Override
    public void onEndTimeSaved() {
        ToastUtil.showInAppResource(R.string.realme_camera_save_success);
        endTime = "";
        checkSaveFinished();
    }

    @Override
    public void onSaveFailedAndFinish() {
        dismissLoadingDialog();
        ToastUtil.showInAppResource(R.string.realme_camera_save_failed);
        finish();
    }

    @Override
    public void onRepeatSaved() {
        ToastUtil.showInAppResource(R.string.realme_camera_save_success);
        // Clears the time that matches the edited timer's kind, as the matching success callback
        // would.
        if (switchStatus) {
            startTime = "";
        } else {
            endTime = "";
        }
        checkSaveFinished();
    }

    @Override
    public void onRepeatSaveFailed() {
        dismissLoadingDialog();
        ToastUtil.showInAppResource(R.string.realme_camera_save_failed);
    }

    private void checkSaveFinished() {
        // Both empty means every pending time has been saved; otherwise saveTimer sends the one
        // still set.
        if (StringUtil.isEmpty(startTime) && StringUtil.isEmpty(endTime)) {
            dismissLoadingDialog();
            finish();
        } else {
            saveTimer();
        }
    }
}
