/*
 * Drives a screen that creates or edits an air-purifier timer task made of an open timer at a
 * start time and a close timer at an end time. initViews reads from the intent the device, the
 * group being edited and a group to disable first, and initData binds the presenter and, when
 * editing, copies that group into the views. The title-bar action either adds the two timers one
 * after the other through submitTimer and the presenter's showTimerEnabled callback, or updates
 * them through saveTimer and showSwitchState. The open timer takes the user's switches, level and
 * repeat days; the close timer takes the device's current state from the presenter and repeat days
 * shifted by buildLoops when the period crosses midnight.
 */
package com.lanmenix.aiot.airpurifier.ui.timer;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.heytap.nearx.uikit.widget.panel.NearBottomSheetDialogFragment;
import com.heytap.nearx.uikit.widget.picker.NearTimePicker;
import com.lanmenix.aiot.airpurifier.R;
import com.lanmenix.aiot.airpurifier.ui.level.LevelDialogFragment;
import com.lanmenix.aiot.airpurifier.ui.timer.presenter.AddTimeTaskPresenter;
import com.lanmenix.aiot.airpurifier.ui.timer.view.IAirPurifierAddTimeTaskView;
import com.lanmenix.aiot.airpurifier.utils.AirPurifierStringUtils;
import com.lanmenix.aiot.contract.airpurifier.bean.RlAirPurifierTimer;
import com.lanmenix.aiot.contract.airpurifier.bean.RlAirPurifierTimerGroup;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.IntentExtras;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.widgets.nearx.NearItemLayout;
import com.lanmenix.iot.common.widgets.nearx.NearItemSwitchLayout;

import java.util.Locale;

/**
 * 添加定时任务 Activity
 *
 */
public class AirPurifierTimerDetailActivity extends BaseActivity<AddTimeTaskPresenter> implements
    IAirPurifierAddTimeTaskView {

  /**
   * Replaced in initViews by the intent's task name and passed as the name to every add and update
   * call.
   */
  private String timerTaskName = "timerTaskName";
  /**
   * levelMode, levelValue and customValue come from the level dialog or the edited group and are
   * written only into the open timer.
   */
  private int levelMode = 1;
  private int levelValue;
  private int customValue;
  private Device device;
  private String remark;
  /**
   * Seven characters of '0' or '1', character i matching child i of repeatLayout; it is reread
   * from the checkboxes before each save.
   */
  private String repeatLoops;
  /**
   * Both stay null until a time is picked or loaded; they are compared as strings for equality
   * and, in buildLoops, for order.
   */
  private String startTime;
  private String endTime;

  /**
   * A group taken from the intent that is disabled through the presenter before saving; it is set
   * to null in the callback so the retried save goes on to the real work.
   */
  private RlAirPurifierTimerGroup enableTaskGroup;
  private RlAirPurifierTimerGroup timerGroup;
  private NearTimePicker endPicker;
  private NearTimePicker startPicker;
  private NearItemLayout startTimeItem;
  private NearItemLayout endTimeItem;
  private NearItemLayout levelItem;
  private NearItemSwitchLayout beepItem;
  private NearItemSwitchLayout screenLightItem;
  private NearItemSwitchLayout buttonLightItem;
  private NearItemSwitchLayout childLockItem;
  private NearItemSwitchLayout uvItem;
  private ConstraintLayout repeatLayout;
  /**
   * Created on the first level dialog and reused for later ones.
   */
  private NearBottomSheetDialogFragment bottomSheet;

  @Override
  public int getLayoutResID() {
    return R.layout.aiot_airpurifier_activity_timer_detail;
  }

  @Override
  public void initViews() {
    // Without a device the screen closes before any view is looked up.
    device = (Device) IntentExtras.getObjectExtra(getIntent(), "KEY_DEVICE");

    if (device == null) {
      LogUtil.saveLog("Intent device == null,return", LogPath.tuyaDir);
      finish();
      return;
    }

    // A non-null timerGroup means edit mode: it picks the title-bar action and makes initData call
    // fillTimerData.
    timerGroup = (RlAirPurifierTimerGroup) IntentExtras.getObjectExtra(getIntent(), "timer_data");
    enableTaskGroup = (RlAirPurifierTimerGroup) IntentExtras.getObjectExtra(getIntent(), "enableTask");
    timerTaskName = IntentUtils.getStringExtra(getIntent(), "timer_task_name");
    endPicker = findViewById(R.id.timerPicker_end);
    startPicker = findViewById(R.id.timerPicker_start);
    levelItem = findViewById(R.id.item_level_select);
    beepItem = findViewById(R.id.item_beep);
    buttonLightItem = findViewById(R.id.item_button_light);
    screenLightItem = findViewById(R.id.item_screen_light);
    childLockItem = findViewById(R.id.item_child_lock);
    uvItem = findViewById(R.id.item_uv);
    repeatLayout = findViewById(R.id.cl_repeat);

    initTitleBar();

    initTimePickers();

    levelItem.setOnClickListener((v) -> {
      showLevelDialog();
    });
  }

  @Override
  public void initData() {
    // No day selected by default; both save paths reject "0000000" until a box is checked.
    repeatLoops = "0000000";
    mPresenter.bindDevice(device);
    // The default custom level is the device's current one. fillTimerData overwrites this value
    // when a group is being edited.
    customValue = mPresenter.getTimerMinutes();

    if (timerGroup != null) {
      fillTimerData();
    }

  }

  /**
   * 填充定时器数据
   */
  private void fillTimerData() {
    RlAirPurifierTimer closeTimer = null;
    RlAirPurifierTimer openTimer = null;
    RlAirPurifierTimer timer;
    // Switch and level settings are read from the open timer when there is one, otherwise from the
    // close timer.
    openTimer = timerGroup.getOpenTimer();
    closeTimer = timerGroup.getCloseTimer();
    timer = timerGroup.getOpenTimer();
    if (timer == null) {
      timer = closeTimer;
    }

    remark = timer.getRemark();
    repeatLoops = timer.getLoops();
    setRepeatLoops(repeatLoops);
    screenLightItem.setChecked(timer.screenLight);
    buttonLightItem.setChecked(timer.buttonLight);
    childLockItem.setChecked(timer.childLock);
    uvItem.setChecked(timer.uv);
    beepItem.setChecked(timer.beep);
    levelMode = timer.levelMode;
    levelValue = timer.levelValue;
    customValue = timer.customValue;

    levelItem.setAssignment(
        AirPurifierStringUtils.getModeOrLevelText(this, levelMode, levelValue));

    // The picker is set to the stored time so label and picker agree, e.g. "08:30" gives hour 8
    // and minute 30.
    if (openTimer != null) {
      startTime = openTimer.getTime();
      startTimeItem.setAssignment(startTime);
      startTimeItem.setSummary(null);
      int[] time = parseTime(startTime);
      startPicker.setCurrentHour(time[0]);
      startPicker.setCurrentMinute(time[1]);
    }

    if (closeTimer != null) {
      endTime = closeTimer.getTime();
      endTimeItem.setAssignment(endTime);
      endTimeItem.setSummary(null);
      int[] time = parseTime(endTime);
      endPicker.setCurrentHour(time[0]);
      endPicker.setCurrentMinute(time[1]);
    }

  }

  private void initTitleBar() {
    commonTitleBarHelper.setLayoutMode(1);
    commonTitleBarHelper.setLeftIconRes(R.mipmap.aiot_airpurifier_ic_sure);
    setTitle(R.string.aiot_airpurifier_timer_task_setting);
    // New tasks go through submitTimer; an edited group goes through saveOpenTimer, which updates
    // the open timer and then the close one.
    commonTitleBarHelper.setRightClickListener((view) -> {
      if (timerGroup == null) {
        submitTimer(false);
      } else {
        saveOpenTimer();
      }
    });
  }

  /**
   * 初始化定时选择器.
   */
  private void initTimePickers() {
    startTimeItem = findViewById(R.id.item_start_time);
    endTimeItem = findViewById(R.id.item_end_time);

    // The first tap copies the picker's current value into the label and field, since
    // onTimeChanged fires only on a change; later taps only switch which picker is shown.
    startTimeItem.setOnClickListener((v) -> {
      if (TextUtils.isEmpty(startTime)) {
        //获取当前选中的时间
        int start_hour = startPicker.getCurrentHour();
        int start_min = startPicker.getCurrentMinute();

        String startTimeALL = String.format(Locale.ENGLISH,
            getString(com.lanmenix.iot.common.R.string.realme_common_hour_min_format2), start_hour,
            start_min);
        startTimeItem.setAssignment(startTimeALL);
        startTimeItem.setSummary(null);
        startTime = startTimeALL;
      }
      startPicker.setVisibility(View.VISIBLE);
      endPicker.setVisibility(View.GONE);
    });

    endTimeItem.setOnClickListener((v) -> {
      if (TextUtils.isEmpty(endTime)) {
        //获取当前选中的时间
        int end_hour = endPicker.getCurrentHour();
        int end_min = endPicker.getCurrentMinute();

        String endTimeAll = String.format(Locale.ENGLISH,
            getString(com.lanmenix.iot.common.R.string.realme_common_hour_min_format2), end_hour,
            end_min);
        endTimeItem.setAssignment(endTimeAll);
        endTimeItem.setSummary(null);
        endTime = endTimeAll;
      }
      startPicker.setVisibility(View.GONE);
      endPicker.setVisibility(View.VISIBLE);
    });

    // 24-hour pickers keep hourOfDay in 0..23 for the formatted time.
    startPicker.setIs24HourView(true);
    startPicker.setTextVisibility(View.GONE);
    endPicker.setIs24HourView(true);
    endPicker.setTextVisibility(View.GONE);

    // Each change rewrites both the label and the field, so the last value shown is the one saved.
    startPicker.setOnTimeChangedListener(new NearTimePicker.OnTimeChangedListener() {
      @Override
      public void onTimeChanged(NearTimePicker view, int hourOfDay, int minute) {
        String startTimeAll = String.format(Locale.ENGLISH,
            getString(com.lanmenix.iot.common.R.string.realme_common_hour_min_format2), hourOfDay,
            minute);
        startTimeItem.setAssignment(startTimeAll);
        startTimeItem.setSummary(null);
        startTime = startTimeAll;
      }
    });
    endPicker.setOnTimeChangedListener(new NearTimePicker.OnTimeChangedListener() {
      @Override
      public void onTimeChanged(NearTimePicker view, int hourOfDay, int minute) {
        String endTimeAll = String.format(Locale.ENGLISH,
            getString(com.lanmenix.iot.common.R.string.realme_common_hour_min_format2), hourOfDay,
            minute);
        endTimeItem.setAssignment(endTimeAll);
        endTimeItem.setSummary(null);
        endTime = endTimeAll;
      }
    });
  }

  /**
   * 设置重复周期.
   */
  private void setRepeatLoops(String repeatLoops) {
    // Character i drives child i, e.g. "1010000" checks the first and third boxes and clears the
    // rest.
    for (int i = 0; i < repeatLoops.length(); i++) {
      CheckBox checkBox = (CheckBox) repeatLayout.getChildAt(i);
      checkBox.setChecked(repeatLoops.charAt(i) == '1');
    }
  }

  /**
   * 获取重复周期.
   */
  private String getRepeatLoops() {
    StringBuffer stringBuffer = new StringBuffer();
    // Builds one character per child in child order, the inverse of setRepeatLoops; every child
    // must be a CheckBox.
    for (int i = 0; i < repeatLayout.getChildCount(); i++) {
      CheckBox checkBox = (CheckBox) repeatLayout.getChildAt(i);
      stringBuffer.append(checkBox.isChecked() ? "1" : "0");
    }
    return stringBuffer.toString();
  }

  /**
   * 显示风速选择对话框
   */
  private void showLevelDialog() {
    // The dialog opens on the current mode, level and custom value.
    LevelDialogFragment fragment = LevelDialogFragment.newInstance(device, true, levelMode,
        levelValue, customValue);
    fragment.setOnLevelSelectListener(new LevelDialogFragment.OnLevelSelectListener() {
      @Override
      public void onManualLevelSelected(int levelMode, int levelValue) {
        AirPurifierTimerDetailActivity.this.levelMode = levelMode;
        AirPurifierTimerDetailActivity.this.levelValue = levelValue;
            levelItem.setAssignment(AirPurifierStringUtils
                .getModeOrLevelText(getContext(), AirPurifierTimerDetailActivity.this.levelMode,
                    AirPurifierTimerDetailActivity.this.levelValue));
      }

      @Override
      public void onPresetModeSelected(int levelMode) {
        // A preset mode leaves levelValue as it was, so the label is built from the new mode and
        // the old level.
        AirPurifierTimerDetailActivity.this.levelMode = levelMode;
            levelItem.setAssignment(AirPurifierStringUtils
                .getModeOrLevelText(getContext(), AirPurifierTimerDetailActivity.this.levelMode,
                    AirPurifierTimerDetailActivity.this.levelValue));
      }

      @Override
      public void onCustomLevelSelected(int minute) {
        // Only the stored value changes here; the level label is not refreshed.
        customValue = minute;
      }
    });

    if (bottomSheet == null) {
      bottomSheet = new NearBottomSheetDialogFragment();
    }
    bottomSheet.setMainPanelFragment(fragment);
    bottomSheet.show(getSupportFragmentManager(), "fragment_level");

  }


  @Override
  public void showTimerEnabled(String remark, boolean turnOn) {
    if (turnOn) {
      startTimeItem.setAssignment(null);
    } else {
      endTimeItem.setAssignment(null);
    }
    submitTimer(true);
    showToast(com.lanmenix.iot.common.R.string.realme_common_save_success);
    if (TextUtils.isEmpty(startTimeItem.getAssignment())
        && TextUtils.isEmpty(endTimeItem.getAssignment())) {
      dismissLoadingDialog();
      setResult(Activity.RESULT_OK);
      finish();
    }
  }

  @Override
  public void showSwitchState(boolean isLast) {

    // true means the open timer was updated, so the close timer follows; false ends the edit and
    // closes with RESULT_OK.
    if (isLast) {
      //上面保存成功的话，这里开始保存另一个定时.
      saveTimer(timerGroup.getCloseTimer(), false);
    } else {
      showToast(com.lanmenix.iot.common.R.string.realme_common_save_success);
      dismissLoadingDialog();
      setResult(Activity.RESULT_OK);
      finish();
    }
  }

  @Override
  public void showSaveError() {
    // Only a toast; the screen stays open so the user can try again.
    showToast(com.lanmenix.iot.common.R.string.realme_common_save_fail);
  }

  @Override
  public void dismissLoadingDialog() {
    super.dismissLoadingDialog();
  }

  /**
   * 新增定时器.
   */
  private void submitTimer(boolean isEnabled) {
    final String name = timerTaskName;


    // Checks run in order: start set, end set, times differ, at least one day, a level chosen; the
    // first failure shows its toast and stops.
    if (TextUtils.isEmpty(startTime)) {
      showToast(com.lanmenix.iot.common.R.string.realme_common_time_start_unselect);
      return;
    }

    if (TextUtils.isEmpty(endTime)) {
      showToast(com.lanmenix.iot.common.R.string.realme_common_time_end_unselect);
      return;
    }

    if (TextUtils.equals(startTime, endTime)) {
      showToast(getString(R.string.link_timer_add_conflict_fail));
      return;
    }

    repeatLoops = getRepeatLoops();
    if (TextUtils.equals(repeatLoops, "0000000")) {
      showToast(com.lanmenix.iot.common.R.string.realme_common_repeat_unselect);
      return;
    }

    if (TextUtils.isEmpty(levelItem.getAssignment())) {
      showToast(getString(R.string.aiot_airpurifier_level_select));
      return;
    }

    // The remark is generated once and kept in the field, so the second call from showTimerEnabled
    // gives the close timer the same remark as the open timer.
    if (TextUtils.isEmpty(remark)) {
      remark = String.valueOf(System.currentTimeMillis());
    }

    // The other group is disabled first, then this method runs again with isEnabled false now that
    // enableTaskGroup is null.
    if (enableTaskGroup != null) {
      mPresenter.setTimerGroupEnabled(enableTaskGroup, false, (aBoolean) -> {
        enableTaskGroup = null;
        submitTimer(false);
      });
    } else {

      //新增一个同一个时间段的定时任务
      RlAirPurifierTimer timer = new RlAirPurifierTimer();
      timer.setRemark(remark);
      // A non-empty start label means the open timer is still to be added; the close branch runs
      // only after showTimerEnabled clears that label.
      if (!StringUtil.isEmpty(startTimeItem.getAssignment())) {
        timer.beep = beepItem.isChecked();
        timer.screenLight = screenLightItem.isChecked();
        timer.buttonLight = buttonLightItem.isChecked();
        timer.childLock = childLockItem.isChecked();
        timer.uv = uvItem.isChecked();

        timer.levelMode = levelMode;
        timer.levelValue = levelValue;
        timer.customValue = customValue;

        showLoadingDialog();
        mPresenter
            .addTimer(device, name, repeatLoops, true, startTime, timer, isEnabled);
      } else if (!StringUtil.isEmpty(endTimeItem.getAssignment())) {
        // The close timer copies the device's current state from the presenter instead of the
        // screen's switches.
        timer.beep = mPresenter.isPowerOn();
        timer.screenLight = mPresenter.isSleepMode();
        timer.buttonLight = mPresenter.isLightOn();
        timer.childLock = mPresenter.isChildLockOn();
        timer.uv = mPresenter.isAutoMode();

        timer.levelMode = mPresenter.getModeValue();
        timer.levelValue = mPresenter.getSpeedLevel();
        timer.customValue = mPresenter.getTimerMinutes();
        showLoadingDialog();
        // Close-timer days go through buildLoops so an end time past midnight falls on the next
        // day.
        mPresenter.addTimer(device, name, buildLoops(), false, endTime, timer, isEnabled);
      }
    }


  }

  /**
   * 保存Open Timer（Timer表示定时器）
   */
  public void saveOpenTimer() {
    // The edit chain always starts from the open timer; showSwitchState then triggers the close
    // timer.
    repeatLoops = getRepeatLoops();
    saveTimer(timerGroup.getOpenTimer(), true);
  }

  /**
   * 保存Timer
   */
  private void saveTimer(RlAirPurifierTimer timer, boolean isStart) {
    final String name = timerTaskName;
    repeatLoops = getRepeatLoops();

    if (TextUtils.equals(startTime, endTime)) {
      showToast(getString(R.string.link_timer_add_conflict_fail));
      return;
    }

    if (TextUtils.equals(repeatLoops, "0000000")) {
      showToast(com.lanmenix.iot.common.R.string.realme_common_repeat_unselect);
      return;
    }

    // Only a different group is disabled; if the ids match, the save goes straight on. The retry
    // restarts from saveOpenTimer.
    if (enableTaskGroup != null && !TextUtils.equals(enableTaskGroup.getTimerGroupId(),
        timerGroup.getTimerGroupId())) {
      mPresenter.setTimerGroupEnabled(enableTaskGroup, false, (aBoolean) -> {
        enableTaskGroup = null;
        saveOpenTimer();
      });
      return;
    }

    // The time comes from the timer's own on/off flag rather than from isStart.
    timer.setTime(timer.isTrunOnOff() ? startTime : endTime);
    timer.setEnable(true);
    showLoadingDialog();
    // The open timer takes the screen's days and settings; the close timer takes shifted days and
    // the device's current state, as in submitTimer.
    if (isStart) {
      timer.setLoops(repeatLoops);
      timer.beep = beepItem.isChecked();
      timer.screenLight = screenLightItem.isChecked();
      timer.buttonLight = buttonLightItem.isChecked();
      timer.childLock = childLockItem.isChecked();
      timer.uv = uvItem.isChecked();

      timer.levelMode = levelMode;
      timer.levelValue = levelValue;
      timer.customValue = customValue;
    } else {
      timer.setLoops(buildLoops());
      timer.beep = mPresenter.isPowerOn();
      timer.screenLight = mPresenter.isSleepMode();
      timer.buttonLight = mPresenter.isLightOn();
      timer.childLock = mPresenter.isChildLockOn();
      timer.uv = mPresenter.isAutoMode();

      timer.levelMode = mPresenter.getModeValue();
      timer.levelValue = mPresenter.getSpeedLevel();
      timer.customValue = mPresenter.getTimerMinutes();
    }
    // The outcome comes back through showSwitchState or showSaveError.
    mPresenter.updateTimer(device, name, timer, isStart);
  }


  /**
   * 解析时间
   */
  private int[] parseTime(String time) {
    // Expects two-digit hour at positions 0-1 and minute at 3-4; on a parse failure the unparsed
    // parts stay 0.
    int[] result = new int[2];
    try {
      result[0] = Integer.valueOf(time.substring(0, 2));
      result[1] = Integer.valueOf(time.substring(3, 5));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * 构建Loops (循环)， 跨天的话特殊处理
   */
  private String buildLoops() {
    // Zero-padded "HH:mm" strings sort in time order, so start before end means the same day and
    // the days are kept. Otherwise the end is on the next day and the days rotate right by one,
    // e.g. "1000000" becomes "0100000" and "0000001" becomes "1000000".
    if (startTime.compareTo(endTime) < 0) {
      return repeatLoops;
    }
    return repeatLoops.charAt(6) + repeatLoops.substring(0, 6);
  }

}
