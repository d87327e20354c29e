/*
 * Screen for adding a device's turn-on and turn-off timers, or for editing one existing timer; the
 * repeat days are picked in SetTimingDateActivity. Save runs saveNewTimer when no timer was passed
 * in and updateTimer otherwise. Both run checkConflicts against timerList, refuse to save on any
 * conflict, ask the presenter to delete exact duplicates, and then send one add or update request.
 * Each presenter callback clears the time it has just saved and calls saveNewTimer again, so a
 * start time and an end time picked together are sent one after the other. The screen closes once
 * both are empty. startTime, endTime, loops and timer are shared across the pickers, the checks
 * and these callbacks.
 */
package com.lanmenix.aiot.activity.timer;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.heytap.nearx.uikit.widget.panel.NearBottomSheetDialogFragment;
import com.lanmenix.aiot.activity.timer.presenter.AddTimeTaskPresenter;
import com.lanmenix.aiot.activity.timer.view.IAddTimeTaskView;
import com.lanmenix.aiot.contract.common.timer.RlTimer;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.utils.WeekUtil;
import com.lanmenix.iot.common.widgets.ItemCommonLayout;
import com.lanmenix.iot.common.widgets.wheel.TimePickerDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AddTimeTaskActivity extends BaseActivity<AddTimeTaskPresenter> implements IAddTimeTaskView {

    private static final String TAG = "AddTimeTaskActivity";

    private ItemCommonLayout startTimeLayout;
    private ItemCommonLayout endTimeLayout;
    private ItemCommonLayout repeatTypeLayout;

    private Device device;
    /**
     * 最大支持该时间设定
     */
    private int maxTimerCount = 15;
    /**
     * 该设备已添加的时间设定列表
     */
    private List<String> timeDateList = new ArrayList<>();
    /**
     * Existing timers of the device, taken from the intent; checkConflicts scans this list, and
     * nothing on this screen changes it after a save.
     */
    private ArrayList<RlTimer> timerList;

    /**
     * 开始时间
     */
    private String startTime;
    /**
     * 结束时间
     */
    private String endTime;
    /**
     * 重复周期
     */
    private String loops;

    /**
     * Time of the edited timer as it was on entry, so onTimerUpdated can swap it for the new value
     * in timeDateList.
     */
    private String originalTime;

    /**
     * Both lists are cleared and refilled by checkConflicts on every save: conflicts block the
     * save, and duplicates (same loops, time and on/off type) are sent for deletion before the new
     * timer goes out.
     */
    List<RlTimer> conflictTimers = new ArrayList<>();
    List<RlTimer> duplicateTimers = new ArrayList<>();

    /**
     * 当前编辑的定时任务名称
     */
    private String taskName = "timerTaskName";
    /**
     * 当前编辑的定时任务实体
     */
    private RlTimer timer;

    @Override
    public int getLayoutResID() {
        return com.lanmenix.aiot.R.layout.activity_add_time_task;
    }

    @Override
    public void initViews() {
        startTimeLayout = findViewById(com.lanmenix.aiot.R.id.il_start_time);
        endTimeLayout = findViewById(com.lanmenix.aiot.R.id.il_end_time);
        repeatTypeLayout = findViewById(com.lanmenix.aiot.R.id.il_repeat_type);
        commonTitleBarHelper.setLayoutMode(2);
        setTitle(R.string.realme_common_add_timing_data);

        commonTitleBarHelper.setRightText(R.string.realme_common_save);

        commonTitleBarHelper.setRightTextSize(14);
        commonTitleBarHelper.setRightTextColor(ContextCompat.getColor(this, R.color.color_FF63B2E4));
        // Save stays disabled until a time is picked, or until fillTimerInfo enables it in edit
        // mode.
        commonTitleBarHelper.getRightTextView(this).setEnabled(false);

        bindClickListeners();
    }

    private void bindClickListeners() {
        setRightOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // timer is non-null only while an existing timer is being edited; onTimerUpdated
                // resets it, so later saves take the add path.
                if (timer == null) {
                    saveNewTimer(false);
                } else {
                    updateTimer();
                }
            }
        });

        startTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only when canSetTime allows another time of this type under the
                // timer limit.
                if (!canSetTime(true)) {
                    showToast(R.string.realme_common_timer_task_max);
                } else {
                    showStartTimePicker();
                }
            }
        });
        endTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canSetTime(false)) {
                    showToast(R.string.realme_common_timer_task_max);
                } else {
                    showEndTimePicker();
                }
            }
        });

        repeatTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddTimeTaskActivity.this, SetTimingDateActivity.class);
                intent.putExtra("timer_loop", loops);
                // Request code 100 is matched in onActivityResult, which reads the new day mask
                // from the timer_loop extra.
                startActivityForResult(intent, 100);
            }
        });

        commonTitleBarHelper.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击返回
                onBackPressed();
            }
        });
    }

    private void saveNewTimer(boolean setThisNow) {
        String taskName = this.taskName;
        // timeDateList counts the timers already on the device, so once it reaches maxTimerCount
        // (15) no further add is sent.
        if (timeDateList.size() >= maxTimerCount) {
            showToast(R.string.realme_common_timer_task_max);
            return;
        }
        if (!TextUtils.isEmpty(startTime)) {
            // A turn-on and a turn-off at the same minute are rejected with the conflict message.
            if (startTime.equals(endTime)) {
                ToastUtil.showInAppContext(getString(com.lanmenix.aiot.R.string.link_timer_add_conflict_fail));
                return;
            }
        }
        conflictTimers.clear();
        duplicateTimers.clear();

        // Each picked time is checked with its own on/off type, so a start time can only duplicate
        // an existing turn-on timer with the same time and days.
        if (!TextUtils.isEmpty(startTime))
            checkConflicts(startTime, loops, true);
        if (!TextUtils.isEmpty(endTime))
            checkConflicts(endTime, loops, false);

        if (conflictTimers.size() > 0) {
            ToastUtil.showInAppContext(getString(com.lanmenix.aiot.R.string.link_timer_add_conflict_fail));
        } else {
            // Duplicates are deleted before the add so the device does not keep two identical
            // timers.
            mPresenter.deleteTimers(device, taskName, duplicateTimers);

            // Only one add is sent per call, turn-on first; any remaining time is sent from the
            // next call that onTimerAdded makes to this method.
            if (!StringUtil.isEmpty(startTime)) {
                showLoadingDialog();
                mPresenter.addTimer(device, taskName, loops, true, startTime, setThisNow);
            } else if (!StringUtil.isEmpty(endTime)) {
                showLoadingDialog();
                mPresenter.addTimer(device, taskName, loops, false, endTime, setThisNow);
            }
        }

    }

    private void checkConflicts(String time, String loops, boolean isOn) {
        // The edited timer is skipped so it neither conflicts with nor duplicates its own new
        // values. An exact match on loops, time and on/off type counts as a duplicate; anything
        // TimerUtils.isConflict reports counts as a conflict.
        for (int i = 0; i < timerList.size(); i++) {
            RlTimer bean = timerList.get(i);
            if (timer != null && timer.getTimerId().equals(bean.getTimerId())) {
                continue;
            }
            if (loops.equals(bean.getLoops()) && time.equals(bean.getTime()) && isOn == bean.isTrunOnOff()) {
                duplicateTimers.add(bean);
            } else if (TimerUtils.isConflict(bean, loops, time, isOn)) {
                conflictTimers.add(bean);
            }
        }
    }

    public void updateTimer() {
        conflictTimers.clear();
        duplicateTimers.clear();
        // Only the time matching the edited timer's type is checked, because the other picker is
        // hidden in edit mode.
        if (timer.isTrunOnOff() && !TextUtils.isEmpty(startTime))
            checkConflicts(startTime, loops, true);
        if (!timer.isTrunOnOff() && !TextUtils.isEmpty(endTime))
            checkConflicts(endTime, loops, false);

        if (conflictTimers.size() > 0) {
            ToastUtil.showInAppContext(getString(com.lanmenix.aiot.R.string.link_timer_add_conflict_fail));
        } else {
            mPresenter.deleteTimers(device, taskName, duplicateTimers);
            // The edited timer object is changed in place, keeping its timer id, and is re-enabled
            // before it is sent.
            timer.setLoops(loops);
            timer.setTime(timer.isTrunOnOff() ? startTime : endTime);
            timer.setEnable(true);
            showLoadingDialog();
            mPresenter.updateTimer(device, taskName, timer);
        }
    }

    /**
     * 更新和新增灯 时间用
     */
    private boolean canSetTime(boolean isOpenTime) {
        // Worked case with a limit of 15. When adding with 14 entries and a start time already
        // picked, only the start picker opens, since both times together would need two slots.
        // When editing with 15 entries, only the picker matching the edited timer's type opens.
        boolean canSetTime = false;
        if (timer != null) {
            if (timeDateList.size() == maxTimerCount) {
                //编辑时，数量已满只能修改与当前定时开关类型一致的时间
                canSetTime = isOpenTime == timer.isTrunOnOff();
            } else {
                canSetTime = true;
            }
        } else {
            if (timeDateList.size() == maxTimerCount) {
                //处理数量过多
                canSetTime = false;
            } else if (timeDateList.size() == maxTimerCount - 1) {
                //只剩一个名额时，只能修改已设置的那一项时间
                boolean isSetStartTime = !TextUtils.isEmpty(startTime);
                boolean isSetEndTime = !TextUtils.isEmpty(endTime);
                if (isSetStartTime) {
                    canSetTime = isOpenTime;
                } else if (isSetEndTime) {
                    canSetTime = !isOpenTime;
                } else {
                    canSetTime = true;
                }
            } else {
                canSetTime = true;
            }
        }
        return canSetTime;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // loops becomes the seven-character mask returned by the repeat-day screen, and the row
        // shows its text description.
        if (requestCode == 100) {
            loops = data.getStringExtra("timer_loop");
            repeatTypeLayout.setDes(WeekUtil.getRepeatDescription(this, loops));
            repeatTypeLayout.setDesColor(ContextCompat.getColor(this, R.color.common_theme_blue));
        }
    }

    private void showStartTimePicker() {
        int[] timeArray = parseHourMinute(startTime);
        // The picker opens at the current start time, or at 00:00 when none is set, because
        // parseHourMinute then returns zeros.
        TimePickerDialogFragment dialogFragment = TimePickerDialogFragment.Companion.newInstance(getString(R.string.realme_common_set_auto_turn_on_lamp), timeArray[0], timeArray[1]);
        NearBottomSheetDialogFragment sheetDialogFragment = new NearBottomSheetDialogFragment();
        sheetDialogFragment.setMainPanelFragment(dialogFragment);
        sheetDialogFragment.show(getSupportFragmentManager(), "fragment_time_picker");

        dialogFragment.setOnTimePickerListener(new TimePickerDialogFragment.OnTimePickerListener() {
            @Override
            public void onConfirm(int hour, int minute) {
                // Locale.ENGLISH keeps the digits ASCII whatever the device language, so the
                // stored time can match timer times as text in checkConflicts.
                String time = String.format(Locale.ENGLISH, getString(R.string.realme_common_hour_min_format2), hour, minute);
                startTime = time;
                startTimeLayout.setDes(time);
                startTimeLayout.setDesColor(ContextCompat.getColor(AddTimeTaskActivity.this, R.color.common_theme_blue));

                // Picking any time enables save.
                commonTitleBarHelper.setRightTextColor(ContextCompat.getColor(getContext(), R.color.common_theme_blue));
                commonTitleBarHelper.getRightTextView(AddTimeTaskActivity.this).setEnabled(true);

                sheetDialogFragment.dismiss();
            }

            @Override
            public void onCancel() {
                sheetDialogFragment.dismiss();
            }
        });
    }

    private void showEndTimePicker() {
        int[] timeArray = parseHourMinute(endTime);
        TimePickerDialogFragment dialogFragment = TimePickerDialogFragment.Companion.newInstance(getString(R.string.realme_common_set_auto_turn_off_lamp), timeArray[0], timeArray[1]);
        NearBottomSheetDialogFragment sheetDialogFragment = new NearBottomSheetDialogFragment();
        sheetDialogFragment.setMainPanelFragment(dialogFragment);
        sheetDialogFragment.show(getSupportFragmentManager(), "fragment_time_picker");

        dialogFragment.setOnTimePickerListener(new TimePickerDialogFragment.OnTimePickerListener() {
            @Override
            public void onCancel() {
                sheetDialogFragment.dismiss();
            }

            @Override
            public void onConfirm(int hour, int minute) {
                String time = String.format(Locale.ENGLISH, getString(R.string.realme_common_hour_min_format2), hour, minute);
                endTime = time;
                endTimeLayout.setDes(endTime);
                endTimeLayout.setDesColor(ContextCompat.getColor(AddTimeTaskActivity.this, R.color.common_theme_blue));

                commonTitleBarHelper.setRightTextColor(ContextCompat.getColor(getContext(), R.color.common_theme_blue));
                commonTitleBarHelper.getRightTextView(AddTimeTaskActivity.this).setEnabled(true);

                sheetDialogFragment.dismiss();
            }
        });

    }

    @Override
    public void initData() {
        device = (Device) IntentUtils.getSerializableExtra(getIntent(), "device");
        // Replaces the default empty list, so timeDateList comes entirely from the caller.
        timeDateList = (List<String>) IntentUtils.getSerializableExtra(getIntent(), "timer_date_list");
        timer = (RlTimer) IntentUtils.getSerializableExtra(getIntent(), "timer_data");//传递过来的是编辑对象
        timerList = (ArrayList<RlTimer>) IntentUtils.getSerializableExtra(getIntent(), "timer_list");

        if (getIntent().hasExtra("timer_task_name")) {
            //获取的要处理的定时任务名称
            taskName = IntentUtils.getStringExtra(getIntent(), "timer_task_name");
        }
        // Seven zeros means no repeat day is selected; fillTimerInfo overwrites this with the
        // edited timer's loops.
        loops = "0000000";
        mPresenter.setDevice(device);

        if (timer != null) {
            fillTimerInfo();
        }
    }

    private void fillTimerInfo() {
        //编辑定时任务进来
        commonTitleBarHelper.setTitleRes(R.string.realme_common_update_timing_data);

        commonTitleBarHelper.setRightTextColor(ContextCompat.getColor(this, R.color.common_theme_blue));
        commonTitleBarHelper.getRightTextView(this).setEnabled(true);

        loops = timer.getLoops();
        repeatTypeLayout.setDes(WeekUtil.getRepeatDescription(AddTimeTaskActivity.this, loops));
        repeatTypeLayout.setDesColor(ContextCompat.getColor(this, R.color.common_theme_blue));

        // Kept apart from startTime and endTime, which the user can change before saving.
        originalTime = timer.getTime();

        // An edited timer is either turn-on or turn-off, so only its own picker stays visible.
        if (timer.isTrunOnOff()) {
            startTime = timer.getTime();
            startTimeLayout.setDes(originalTime);
            startTimeLayout.setDesColor(ContextCompat.getColor(this, R.color.common_theme_blue));
            endTimeLayout.setVisibility(View.GONE);
        } else {
            endTime = timer.getTime();
            endTimeLayout.setDes(originalTime);
            endTimeLayout.setDesColor(ContextCompat.getColor(this, R.color.common_theme_blue));
            startTimeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTimerAdded(String time, boolean setThisNow) {
        // The new time is counted at once, so the follow-up saveNewTimer call checks the limit
        // against the updated count.
        timeDateList.add(time);
        // The flag passed back by the presenter decides which pending time is cleared; the
        // follow-up saveNewTimer(true) then sends the other time, if it is still set.
        if (setThisNow) {
            startTime = null;
        } else {
            endTime = null;
        }
        saveNewTimer(true);
        ToastUtil.showInAppResource(R.string.realme_common_save_success);

        // While a second add is pending, both the screen and the loading dialog stay open.
        if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
            dismissLoadingDialog();
            finish();
        }
    }

    @Override
    public void onTimerUpdated(String newTime) {
        // When the time changed, the entry for the old time is replaced; for example, editing
        // 07:30 to 08:00 removes "07:30" and adds "08:00".
        if (!originalTime.equals(newTime)) {
            timeDateList.remove(originalTime);
            timeDateList.add(newTime);
        }
        if (timer.isTrunOnOff()) {
            startTime = null;
            startTimeLayout.setDes(null);
        } else {
            endTime = null;
            endTimeLayout.setDes(null);
        }
        //编辑已完成，之后按新增流程处理
        timer = null;
        // The other picker is hidden in edit mode, so both times are empty here and no add is
        // sent; the check below then closes the screen.
        saveNewTimer(true);

        ToastUtil.showInAppResource(R.string.realme_common_save_success);
        if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
            dismissLoadingDialog();
            finish();
        }
    }

    @Override
    public void onTimerOperationFailed() {
        ToastUtil.showInAppResource(R.string.realme_common_save_fail);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    private int[] parseHourMinute(String time) {
        int[] result = new int[2];
        try {
            // Expects a two-digit hour and a two-digit minute around one separator, so "07:30"
            // gives {7, 30}. Null or shorter text throws; the exception is caught and leaves zeros
            // in any field not yet read.
            result[0] = Integer.valueOf(time.substring(0, 2));
            result[1] = Integer.valueOf(time.substring(3, 5));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Any picked time, including one prefilled in edit mode, makes back ask for confirmation
        // before the unsaved choice is dropped.
        if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
            super.onBackPressed();
        } else {
            showExitConfirmDialog();
        }
    }

    public void showExitConfirmDialog() {
        new CommonDialog.Builder(this)
                .setTitle(R.string.realme_common_tips)
                .setMessage(com.lanmenix.aiot.R.string.aiot_scene_edit_tip)
                .setPositiveButton(R.string.realme_common_sure, (dialog, which) -> {
                    onConfirmExit(dialog, which);
                })
                .setNegativeButton(R.string.realme_common_cancel, (dialog, which) -> {
                    dismissDialog(dialog, which);
                })
                .create().show();
    }

    /**
     * Closes without saving, so pending times are discarded.
     */
    private void onConfirmExit(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
