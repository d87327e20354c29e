/*
 * Edits the bracelet's long-sit reminder. It loads the presenter's stored LongSit into working
 * fields and views, and lets the user pick start and end times and an interval from a fixed list.
 * It then validates the result and sends it, together with the noon-rest window, through the
 * presenter. hasChanges compares the working fields with the presenter's record, so leaving the
 * screen either saves or just finishes. A device data listener, registered in initData and
 * unregistered in onDestroy, mirrors reminder on/off changes that the device reports. Capability
 * flags decide whether the schedule is fixed and whether the interval picker shows, and the sync
 * callbacks close the screen.
 */
package com.lanmenix.iot.bracelet.detail.setting;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.common.view.TitleView;
import com.lanmenix.iot.bracelet.detail.BaseMvpActivity;
import com.lanmenix.iot.bracelet.detail.presenter.LongSitPresent;
import com.lanmenix.iot.bracelet.detail.view.LongSitView;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManager;
import com.lanmenix.iot.bracelet.util.ClickThrottle;
import com.lanmenix.iot.bracelet.util.DeviceHelper;
import com.lanmenix.iot.bracelet.util.DeviceTimeUtils;
import com.lanmenix.iot.bracelet.util.TimeFormatter;
import com.lanmenix.iot.bracelet.util.TimePickerHelper;
import com.lanmenix.iot.bracelet.widgets.SwitchWithStartAndEndView;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.cmd.DataCmd;
import com.lanmenix.iot.common.listener.DeviceDataListener;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.model.LongSit;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.SwitchButton;
import com.lanmenix.iot.bracelet.contract.device.DeviceContract;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@CreatePresenter(presenter = LongSitPresent.class)
public class CoolLongSitActivtiy extends BaseMvpActivity<LongSitPresent, LongSitView> implements View.OnClickListener, LongSitView {
  protected TitleView titleView;
  protected ItemCommonToggleLayout remindToggle;
  protected RelativeLayout startTimeLayout;
  protected RelativeLayout endTimeLayout;
  protected TextView startTimeText;
  protected TextView endTimeText;
  protected LinearLayout longSitContainer;
  TextView saveText;
  /**
   * Interval choices in minutes; frequencyLabels is built in the same order, so one index selects
   * both a label and a value.
   */
  int[] intervalOptions = new int[]{30, 60, 120, 150, 180};
  ArrayList<String> frequencyLabels = new ArrayList<>();
  /**
   * Keeps its default 0, the first option, when the stored interval matches none of the choices.
   */
  int frequencyIndex;
  protected SwitchWithStartAndEndView notDisturbView;
  private int startHour;
  private int endHour;
  private int startMinute;
  private int endMinute;
  private boolean remindOn;
  /**
   * Re-read before every time picker opens, so each picker gets the current offset rather than the
   * one from initData.
   */
  private int zoneOffset;
  private TextView frequencyText;
  private int interval;
  private ClickThrottle clickThrottle;
  /**
   * Assigned from the capability in initData; while true, the toggle handlers never show the
   * editing container.
   */
  private boolean longSitDisabled;
  private DeviceCapability capability;
  private boolean noonRestOn;
  private int noonStartHour;
  private int noonStartMinute;
  private int noonEndHour;
  private int noonEndMinute;
  private final DeviceDataListener deviceListener = new DeviceDataListener() {
    @Override
    public <T> void onData(Device device, DataCmd dataCmd, T t) {
      // The payload is cast to boolean before the command is checked. It relies on getCmds
      // naming only LONG_SIT_REMIND.
      boolean longSitRemindOff = (boolean) t;
      if (dataCmd == DataCmd.LONG_SIT_REMIND) {
        onRemindChanged(longSitRemindOff);
      }
    }

    @Override
    public List<DataCmd> getCmds() {
      return Collections.singletonList(DataCmd.LONG_SIT_REMIND);
    }
  };
  /**
   * Start and end are parsed with the same pattern onto the same default date, so the difference
   * of their millisecond values is the span within one day.
   */
  SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

  @Override
  public int getDefaultLayoutResId() {
    return R.layout.lx_sp_activity_long_sit;
  }

  @Override
  public void setupViews() {
    clickThrottle = new ClickThrottle();
    titleView = findViewById(R.id.tv_cool_long_sit);

    remindToggle = findViewById(R.id.icl_longsit);
    startTimeLayout = findViewById(R.id.start_time_rl);
    endTimeLayout = findViewById(R.id.end_time_rl);
    startTimeText = findViewById(R.id.start_times_tv);
    endTimeText = findViewById(R.id.end_times_tv);
    longSitContainer = findViewById(R.id.ll_long_sit);
    saveText = findViewById(R.id.saveTv);
    frequencyText = findViewById(R.id.frequency_tv);
    titleView.setCenterText(getString(R.string.cool_long_sit));
    findViewById(R.id.timeTipTv).setVisibility(View.GONE);
    notDisturbView = findViewById(R.id.switch_not_disturb_view);
  }

  @Override
  public void setupEvents() {
    titleView.setLeftClickListener(view -> CoolLongSitActivtiy.this.onBackClick(view));
    saveText.setOnClickListener(view -> CoolLongSitActivtiy.this.onSaveClick(view));
    remindToggle.setOnToggleListener((v, isOpen) -> CoolLongSitActivtiy.this.onRemindToggle(v, isOpen));
    findViewById(R.id.frequency_rl).setOnClickListener(this);
    findViewById(R.id.start_time_rl).setOnClickListener(this);
    findViewById(R.id.end_time_rl).setOnClickListener(this);
  }

  private void onBackClick(View view) {
    handleBack();
  }

  private void onSaveClick(View view) {
    saveLongSit();
  }

  /**
   * Only updates the working flag; nothing reaches the device until a save or back press.
   */
  private void onRemindToggle(SwitchButton v, boolean isOpen) {
    remindOn = isOpen;
    if (!longSitDisabled) {
      longSitContainer.setVisibility(isOpen ? View.VISIBLE : View.GONE);
    }
  }

  @Override
  public void initData() {
    // Read before the device connects; a null record leaves every time field at 0 and the reminder
    // off.
    LongSit longSit = mPresenter.getLongSit();

    mPersenter.connectDevice(DeviceContract.getCurrentDevice());
    capability = DeviceContract.getCapability();
    if (longSit != null) {
      interval = longSit.getInterval();
      startHour = longSit.getStartHour();
      startMinute = longSit.getStartMinute();
      endHour = longSit.getEndHour();
      endMinute = longSit.getEndMinute();
      remindOn = longSit.isOnOff();
      noonRestOn = longSit.getNoontimeRestOnOff() != 0;
      noonStartHour = longSit.getNoontimeRestStartHour();
      noonStartMinute = longSit.getNoontimeRestStartMinute();
      noonEndHour = longSit.getNoontimeRestEndHour();
      noonEndMinute = longSit.getNoontimeRestEndMinute();
    }
    // Applied before longSitDisabled is known; the capability branch below may hide the container
    // again.
    longSitContainer.setVisibility(remindOn ? View.VISIBLE : View.GONE);
    zoneOffset = DeviceTimeUtils.getZoneOffset(this);
    if (longSit != null) {
      bindSit(longSit);
    }

    // Example: a stored interval of 60 adds labels for all five options and leaves frequencyIndex
    // at 1, which preselects that option in the picker.
    for (int i = 0; i < intervalOptions.length; i++) {
      frequencyLabels.add(formatInterval(intervalOptions[i]));
      if (interval == intervalOptions[i]) {
        frequencyIndex = i;
      }
    }
    remindToggle.setOpen(remindOn);
    notDisturbView.setSwitch(noonRestOn);
    notDisturbView.setTimeRange(noonStartHour, noonStartMinute, noonEndHour, noonEndMinute);
    longSitDisabled = capability.longsit;
    // Fixed 9:00-18:00 schedule: the editing controls are hidden
    if (longSitDisabled) {
      longSitContainer.setVisibility(View.GONE);
      saveText.setVisibility(View.GONE);
      remindToggle.setDes("9:00-18:00");
    }
    // Interval picker only for devices that support it
    findViewById(R.id.frequency_rl).setVisibility(capability.longsit_interval ? View.VISIBLE : View.GONE);
    // Hands the loaded record to the presenter, which is null when the presenter had none.
    if (capability.get_longsit_drinkwater) {
      mPersenter.saveLongSit(longSit);
    }
    // Registered against the current device; onDestroy must unregister from that same device with
    // the same listener instance.
    BraceLetDeviceManager.getInstance().registerDataCallBack(DeviceContract.getCurrentDevice(), deviceListener);

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    BraceLetDeviceManager.getInstance().unRegisterDataCallBack(DeviceContract.getCurrentDevice(), deviceListener);
  }

  @Override
  public void onClick(View v) {
    int vId = v.getId();
    if (vId == R.id.start_time_rl) {
      zoneOffset = DeviceTimeUtils.getZoneOffset(this);
      TimePickerHelper.showTimePicker(this, startHour, startMinute, zoneOffset, (time, hour, minute) -> onStartTimeSelected(time, hour, minute));
    } else if (vId == R.id.end_time_rl) {
      zoneOffset = DeviceTimeUtils.getZoneOffset(this);
      TimePickerHelper.showTimePicker(this, endHour, endMinute, zoneOffset, (time, hour, minute) -> onEndTimeSelected(time, hour, minute));
    } else if (vId == R.id.frequency_rl) {
      TimePickerHelper.showOptionPicker(this, frequencyLabels, frequencyIndex, getString(R.string.lx_choose_time), selected -> onFrequencySelected(selected));
    }

  }

  private void onStartTimeSelected(String time, int hour, int minute) {
    startHour = hour;
    startMinute = minute;
    startTimeText.setText(time);
  }

  private void onEndTimeSelected(String time, int hour, int minute) {
    endHour = hour;
    endMinute = minute;
    endTimeText.setText(time);
  }

  /**
   * The picker returns the chosen index, which drives the label, frequencyIndex and interval
   * together so the three stay in step.
   */
  private void onFrequencySelected(Object selected) {
    frequencyIndex = (int) selected;
    frequencyText.setText(frequencyLabels.get(frequencyIndex));
    interval = intervalOptions[frequencyIndex];
  }

  /**
   * Renders the times through showTime, which follows the device's 12/24-hour setting, and labels
   * the record's own interval even if it is not one of the choices.
   */
  private void bindSit(LongSit longSit) {
    startHour = longSit.getStartHour();
    startMinute = longSit.getStartMinute();
    endHour = longSit.getEndHour();
    endMinute = longSit.getEndMinute();
    showTime(startTimeText, startHour, startMinute);
    showTime(endTimeText, endHour, endMinute);
    frequencyText.setText(formatInterval(longSit.getInterval()));
  }

  /**
   * Example: 120 gives "2" and 150 gives "2.5" (150/60 = 2 plus the ".5" suffix); any value not
   * divisible by 60 is shown with ".5".
   */
  private String formatInterval(int interval) {
    if (interval % 60 == 0) {
      return interval / 60 + " " + getString(R.string.sleep_hour);
    } else {
      return interval / 60 + ".5 " + getString(R.string.sleep_hour);
    }
  }

  private void showTime(TextView timeTextView, int hours, int minutes) {
    String hourStr = TimeFormatter.format(hours, minutes, DeviceTimeUtils.is24HourFormat(this), this);
    timeTextView.setText(hourStr);
  }

  @Override
  public void onSyncSuccess() {
    dismissLoadingDialog();
    showToast(R.string.syn_success);
    setResult(Activity.RESULT_OK);
    finish();
  }

  @Override
  public void onSyncFail(String message) {
    dismissLoadingDialog();
    showToast(R.string.syn_failed);
    finish();
  }

  @Override
  public void onBackPressed() {
    handleBack();
  }

  /**
   * A missing record counts as changed, so backing out then always attempts a save.
   */
  private boolean hasChanges() {
    LongSit currentLongSit = mPresenter.getLongSit();
    boolean changed;
    if (currentLongSit == null) {
      changed = true;
    } else {
      changed = currentLongSit.isOnOff() != remindOn
          || currentLongSit.getInterval() != interval
          || currentLongSit.getStartHour() != startHour || currentLongSit.getStartMinute() != startMinute
          || currentLongSit.getEndHour() != endHour || currentLongSit.getEndMinute() != endMinute || notDisturbView.hasChanged();
    }
    return changed;
  }

  /**
   * The throttle drops rapid repeats, covering both the title arrow and the system back key, which
   * share this path.
   */
  private void handleBack() {
    if (clickThrottle.isThrottled()) {
      return;
    }
    if (hasChanges()) {
      saveLongSit();
    } else {
      finish();
    }
  }

  private void saveLongSit() {
    // The on/off flag goes to DeviceHelper before any check below can return, so it is recorded
    // even when validation rejects the save.
    DeviceHelper.setLongSitRemind(remindOn);
    if (remindOn) {
      try {
        Date startDate = timeFormat.parse(startHour + ":" + startMinute + ":00");
        Date endDate = timeFormat.parse(endHour + ":" + endMinute + ":00");
        long startTime = startDate.getTime();
        long endTime = endDate.getTime();
        // An end earlier than the start is rejected, so a window cannot cross midnight.
        if (endTime < startTime) {
          showToast(getString(R.string.link_watch_longsit_time_tip));
          return;
        } else if (Math.abs(startTime - endTime) / (1000 * 60) < interval) {
          showToast(getString(R.string.long_sit_warm_tip));
          return;
        } else {
          // The noon-rest view runs its own check; an invalid window returns without sending.
          if (!notDisturbView.isValid()) {
            return;
          }
        }
      } catch (ParseException e) {
        // A parse failure skips the remaining checks and carries on to send.
        e.printStackTrace();
      }
    }
    // When the presenter is not ready, the screen closes without sending anything.
    if (mPresenter.isReady()) {
      showLoadingDialog();
      boolean switchOn = remindOn;
      // All seven weekdays follow the single reminder flag.
      boolean[] days = new boolean[]{switchOn, switchOn, switchOn, switchOn, switchOn, switchOn, switchOn};
      Logger.info("sui", "switch = " + notDisturbView.getSwitch() + ", view = " + notDisturbView);
      // A hidden noon-rest view is forced off so its switch state is not sent.
      if (notDisturbView.getVisibility() == View.GONE) {
        notDisturbView.setSwitch(false);
      }
      mPresenter.saveLongSitSchedule(startHour, startMinute, endHour, endMinute, remindOn, days, interval,
          notDisturbView.getSwitch(), notDisturbView.getStartHour(), notDisturbView.getStartMin(), notDisturbView.getEndHour(), notDisturbView.getEndMin());
    } else {
      finish();
    }
  }

  @Override
  public void setNotDisturbVisible(boolean visible) {
    notDisturbView.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onRemindChanged(boolean isOpen) {
    if (remindOn != isOpen) {
      setResult(Activity.RESULT_OK);
      remindToggle.setOpen(isOpen);
      remindOn = isOpen;
      if (!longSitDisabled) {
        longSitContainer.setVisibility(isOpen ? View.VISIBLE : View.GONE);
      }
    }
  }
}
