/*
 * Edits the band's drink-water reminder (on/off, start and end time, repeat interval and a noon
 * rest window) and pushes the result to the device. initData seeds reminderBean from the presenter
 * and copies its fields into the widgets and into startHour, startMinute, endHour and endMinute;
 * the pickers and the interval list then update those fields as the user edits. Leaving by back or
 * by the title's left button runs saveOrExit, which saves only when the screen differs from the
 * stored copy, while the save text always saves. A device data listener, live from initData until
 * onDestroy, copies on/off changes reported by the band into the toggle.
 */
package com.lanmenix.iot.bracelet.detail.setting;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.common.view.TitleView;
import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.bracelet.detail.BaseMvpActivity;
import com.lanmenix.iot.bracelet.detail.adapter.DrinkIntervalAdapter;
import com.lanmenix.iot.bracelet.detail.presenter.CoolDrinkPresent;
import com.lanmenix.iot.bracelet.detail.view.CoolNotDisturbView;
import com.lanmenix.iot.bracelet.detail.view.MeasureListView;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManager;
import com.lanmenix.iot.bracelet.util.DeviceHelper;
import com.lanmenix.iot.bracelet.util.DeviceTimeUtils;
import com.lanmenix.iot.bracelet.util.TimeFormatter;
import com.lanmenix.iot.bracelet.util.TimePickerHelper;
import com.lanmenix.iot.bracelet.widgets.SwitchWithStartAndEndView;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.cmd.DataCmd;
import com.lanmenix.iot.common.listener.DeviceDataListener;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.model.DrinkWaterReminderBean;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.SwitchButton;

import java.util.Collections;
import java.util.List;

@CreatePresenter(presenter = CoolDrinkPresent.class)
public class CoolDrinkRemindActivity extends BaseMvpActivity<CoolDrinkPresent, CoolNotDisturbView>
        implements View.OnClickListener, CoolNotDisturbView {
    TitleView titleView;
    ItemCommonToggleLayout drinkToggle;
    LinearLayout timeSettingLayout;
    RelativeLayout startTimeLayout;
    RelativeLayout endTimeLayout;
    TextView startTimeText;
    TextView endTimeText;
    TextView saveText;
    TextView tipText;
    MeasureListView intervalList;
    protected SwitchWithStartAndEndView noontimeRestSwitch;

    /**
     * Interval choices in minutes, shown in this order by DrinkIntervalAdapter; a click at list
     * position i selects intervalOptions[i], e.g. position 2 gives 60.
     */
    int[] intervalOptions = {15, 30, 60, 90, 120, 150};
    private DrinkIntervalAdapter intervalAdapter;
    /**
     * Interval written into reminderBean on save; initData replaces the 90 here with the stored
     * interval.
     */
    private int selectedInterval = 90;
    /**
     * Working copy that fillReminderBean overwrites from the screen before each comparison or
     * push.
     */
    private DrinkWaterReminderBean reminderBean;
    private int startHour;
    private int endHour;
    private int startMinute;
    private int endMinute;
    /**
     * Hour mode from DeviceTimeUtils, read again before each time picker opens so the picker
     * follows the current setting.
     */
    private int is24Hour;

    @Override
    public int getDefaultLayoutResId() {
        return R.layout.lx_sp_activity_cool_drink_remind;
    }

    @Override
    public void setupViews() {
        titleView = findViewById(R.id.drinkTitleView);
        drinkToggle = findViewById(R.id.icl_drink);
        timeSettingLayout = findViewById(R.id.setting_time_ll);
        startTimeLayout = findViewById(R.id.start_time_rl);
        endTimeLayout = findViewById(R.id.end_time_rl);
        startTimeText = findViewById(R.id.start_times_tv);
        endTimeText = findViewById(R.id.end_times_tv);
        saveText = findViewById(R.id.saveTv);
        intervalList = findViewById(R.id.timeListview);
        tipText = findViewById(R.id.drinkTipTv);

        findViewById(R.id.timeTipTv).setVisibility(View.GONE);
        noontimeRestSwitch = findViewById(R.id.switch_not_disturb_view);
    }

    @Override
    public void initData() {
        mPersenter.registerCapabilityListener(DeviceContract.getCurrentDevice());
        titleView.setCenterText(getString(R.string.cool_drind_remind));
        reminderBean = mPresenter.getDrinkWaterReminder3();
        selectedInterval = reminderBean.getInterval();
        is24Hour = DeviceTimeUtils.getHourMode(this);
        drinkToggle.setOpen(reminderBean.isOnOff());
        loadReminder(reminderBean);
        // The time rows show only while the reminder is on; the toggle listener and
        // onDrinkRemindChanged keep them in step afterwards.
        timeSettingLayout.setVisibility(reminderBean.isOnOff() ? View.VISIBLE : View.GONE);
        intervalAdapter = new DrinkIntervalAdapter(this, intervalOptions);
        intervalList.setAdapter(intervalAdapter);
        intervalAdapter.setSelectedInterval(selectedInterval);
        // The tip embeds the selected interval and is rebuilt the same way whenever the list
        // selection changes.
        tipText.setText(String.format(getString(R.string.cool_drink_tip), intervalAdapter.getSelectedInterval()));
        noontimeRestSwitch.setSwitch(reminderBean.getNoontimeRestOnOff() != 0);
        noontimeRestSwitch.setTime(reminderBean.getNoontimeRestStartHour(), reminderBean.getNoontimeRestStartMinute(),
                reminderBean.getNoontimeRestEndHour(), reminderBean.getNoontimeRestEndMinute());
        // Asks the presenter to pull the reminder only when the current device's function set has
        // this flag.
        if (DeviceContract.getSupportFunction().get_longsit_drinkwater) {
            mPersenter.pullReminder(reminderBean);
        }
        // Registered here and removed in onDestroy, so band reports reach this screen only while
        // it exists.
        BraceLetDeviceManager.getInstance().registerDataCallBack(DeviceContract.getCurrentDevice(), deviceListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BraceLetDeviceManager.getInstance().unRegisterDataCallBack(DeviceContract.getCurrentDevice(), deviceListener);
    }

    @Override
    public void setupEvents() {
        intervalList.setOnItemClickListener((adapterView, view, i, l) -> {
            intervalAdapter.setSelectedInterval(intervalOptions[i]);
            selectedInterval = intervalOptions[i];
            tipText.setText(String.format(getString(R.string.cool_drink_tip), intervalAdapter.getSelectedInterval()));
        });
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        drinkToggle.setOnToggleListener((button, isOpen) -> {
            // Only the UI changes here; the new on/off state reaches reminderBean and the device
            // when fillReminderBean runs during a save.
            drinkToggle.setOpen(isOpen);
            timeSettingLayout.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        });
        titleView.setLeftClickListener(view -> {
            saveOrExit();
        });
        saveText.setOnClickListener(view -> {
            saveReminder();
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.start_time_rl) {
            is24Hour = DeviceTimeUtils.getHourMode(this);
            // The picker opens on the current start time, and the chosen hour and minute reach
            // startHour and startMinute through updateStartTime; the end-time branch mirrors this.
            TimePickerHelper.showTimePicker(this, startHour, startMinute, is24Hour, (time, hour, minute) -> {
                updateStartTime(time, hour, minute);
            });
        } else if (id == R.id.end_time_rl) {
            is24Hour = DeviceTimeUtils.getHourMode(this);
            TimePickerHelper.showTimePicker(this, endHour, endMinute, is24Hour, (time, hour, minute) -> {
                updateEndTime(time, hour, minute);
            });
        }
    }

    /**
     * Stores the picked start time for fillReminderBean and shows the picker's own formatted
     * string rather than one built by showTime.
     */
    private void updateStartTime(String time, int hourOfDay, int minute) {
        startHour = hourOfDay;
        startMinute = minute;
        startTimeText.setText(time);
    }

    private void updateEndTime(String time, int hourOfDay, int minute) {
        endHour = hourOfDay;
        endMinute = minute;
        endTimeText.setText(time);
    }

    private void loadReminder(DrinkWaterReminderBean config) {
        startHour = config.getStartHour();
        startMinute = config.getStartMinute();
        endHour = config.getEndHour();
        endMinute = config.getEndMinute();
        // Both labels use the device's time format through TimeFormatter, so they can read in 12-
        // or 24-hour form.
        showTime(startTimeText, startHour, startMinute);
        showTime(endTimeText, endHour, endMinute);
    }

    private void showTime(TextView textView, int hourOfDay, int minute) {
        textView.setText(TimeFormatter.format(hourOfDay, minute, DeviceTimeUtils.getTimeFormat(this), this));
    }


    @Override
    public void onSyncSuccess() {
        dismissLoadingDialog();
        showToast(getString(R.string.syn_success));
        // A successful push closes the screen with RESULT_OK; a failed one leaves it open so the
        // user can try again.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onSyncFailed() {
        dismissLoadingDialog();
        showToast(getString(R.string.syn_failed));
    }


    @Override
    public void onBackPressed() {
        saveOrExit();
    }

    // Compares the stored settings with the values currently shown on screen
    private boolean hasChanges() {
        // If there is no stored copy, the screen counts as changed, so saveOrExit tries to save.
        DrinkWaterReminderBean config = mPresenter.getDrinkWaterReminder3();
        if (config != null) {
            // As a side effect, reminderBean now holds the on-screen values; saveReminder fills it
            // again before pushing anyway.
            fillReminderBean();
            // Unchanged only when both toString forms match and the noon rest widget reports no
            // change; any difference returns true.
            return !(config.toString().equals(reminderBean.toString()) && !noontimeRestSwitch.isChanged());
        }
        return true;
    }

    private void saveOrExit() {
        if (hasChanges()) {
            saveReminder();
        } else {
            finish();
        }
    }

    private void saveReminder() {
        // With no current device, or with an invalid noon rest window, saving returns silently and
        // the screen stays open, even when back was pressed.
        if (DeviceContract.getCurrentDevice() == null) {
            return;
        }
        if (!noontimeRestSwitch.isTimeValid()) {
            return;
        }
        // The on/off flag is stored through DeviceHelper before the connection check, so it is
        // kept even when the band is offline and nothing is pushed.
        DeviceHelper.setDrinkRemindOn(drinkToggle.isOpen());
        if (mPresenter.isDeviceConnected()) {
            fillReminderBean();
            // When the noon rest row is hidden, its switch is sent as 0 whatever the widget holds.
            if (noontimeRestSwitch.getVisibility() == View.GONE) {
                reminderBean.setNoontimeRestOnOff(0);
            }
            mPresenter.pushReminder(reminderBean);
        } else {
            // When offline, the screen closes without pushing and without setting a result.
            finish();
        }
    }

    private void fillReminderBean() {
        reminderBean.setInterval(selectedInterval);
        reminderBean.setStartHour(startHour);
        reminderBean.setStartMinute(startMinute);
        reminderBean.setEndHour(endHour);
        reminderBean.setEndMinute(endMinute);
        reminderBean.setOnOff(drinkToggle.isOpen());
        // Noon rest on/off is stored as 1 or 0, matching the getNoontimeRestOnOff() != 0 test in
        // initData.
        reminderBean.setNoontimeRestOnOff(noontimeRestSwitch.getSwitch() ? 1 : 0);
        reminderBean.setNoontimeRestStartHour(noontimeRestSwitch.getStartHour());
        reminderBean.setNoontimeRestStartMinute(noontimeRestSwitch.getStartMin());
        reminderBean.setNoontimeRestEndHour(noontimeRestSwitch.getEndHour());
        reminderBean.setNoontimeRestEndMinute(noontimeRestSwitch.getEndMin());
    }

    @Override
    public void setNoontimeRestVisible(boolean visible) {
        noontimeRestSwitch.setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.linview).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private final DeviceDataListener deviceListener = new DeviceDataListener() {
        @Override
        public <T> void onData(Device device, DataCmd cmd, T value) {
            // The value is read as a boolean; getCmds names DRINK_REMIND as the only command this
            // listener asks for.
            boolean onOff = (boolean) value;
            if (cmd == DataCmd.DRINK_REMIND) {
                onDrinkRemindChanged(onOff);
            }
        }

        @Override
        public List<DataCmd> getCmds() {
            return Collections.singletonList(DataCmd.DRINK_REMIND);
        }
    };

    @Override
    public void onDrinkRemindChanged(boolean onOff) {
        // Acts only when the band's state differs from the toggle, and sets RESULT_OK so the
        // caller learns of the change even if the user leaves without saving.
        if (drinkToggle.isOpen() != onOff) {
            setResult(RESULT_OK);
            reminderBean.setOnOff(onOff);
            drinkToggle.setOpen(onOff);
            timeSettingLayout.setVisibility(onOff ? View.VISIBLE : View.GONE);
        }
    }
}
