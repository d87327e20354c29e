/*
 * Edits the drink-water reminder: its on/off switch, active time window, reminder interval and a
 * noon-rest period. initData fills the form from the cached DrinkWaterReminderBean, may ask the
 * device for its current switch, and registers dataCallback for device pushes; onDestroy
 * unregisters it. Edits stay in fields and views until collectFormValues copies them into
 * reminderBean, both when checking for changes and when saving. Saving pushes through
 * CoolDrinkPresent, whose showProgress and hideProgress report success (finish with RESULT_OK) or
 * failure (stay on screen).
 */
package com.lanmenix.iot.bracelet.setting.healthreminder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.BaseBraceletActivity;
import com.lanmenix.iot.bracelet.contract.device.BraceletDeviceHelper;
import com.lanmenix.iot.bracelet.detail.adapter.DrinkTimeAdapter;
import com.lanmenix.iot.bracelet.detail.view.IDiaPlatView;
import com.lanmenix.iot.bracelet.detail.view.MeasureListView;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.bracelet.manager.settings.constants.SettingsConstants;
import com.lanmenix.iot.bracelet.util.CommonUtil;
import com.lanmenix.iot.bracelet.util.DeviceManagerAnchorUtil;
import com.lanmenix.iot.bracelet.util.DialogUtil;
import com.lanmenix.iot.bracelet.util.TimeUtils;
import com.lanmenix.iot.bracelet.widgets.SwitchWithStartAndEndView;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.callback.IDataResultCallback;
import com.lanmenix.iot.common.cmd.HealthDataSyncCmd;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DrinkWaterReminderBean;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.TitleView;

import java.util.Collections;
import java.util.List;

/**
 * 介绍：喝水提醒
 */
@CreatePresenter(presenter = CoolDrinkPresent.class)
public class CoolDrinkRemindActivity extends BaseBraceletActivity<CoolDrinkPresent, IDiaPlatView> implements View.OnClickListener, IDiaPlatView {

    private TitleView titleView;
    private ItemCommonToggleLayout drinkToggle;
    private LinearLayout timeSettingLayout;
    private RelativeLayout startTimeLayout;
    private RelativeLayout endTimeLayout;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView saveText;
    private TextView tipText;
    private MeasureListView timeListView;
    /**
     * Window bounds as hour and minute pairs: loaded in showReminder and replaced by the time
     * pickers.
     */
    private int startHour;
    private int endHour;
    private int startMinute;
    private int endMinute;
    private DrinkTimeAdapter timeAdapter;
    /**
     * Selected reminder interval; it holds 90 only until initData loads the stored value.
     */
    private int interval = 90;
    private DrinkWaterReminderBean reminderBean;
    private int timeFormat;
    private SwitchWithStartAndEndView noonRestView;
    /**
     * Receives device-pushed values for the commands named in getSyncCmds, here only DRINK_REMIND.
     * The payload is cast to Boolean and applied through setSelected, so the toggle follows a
     * change made on the device while this screen is open.
     */
    private final IDataResultCallback dataCallback = new IDataResultCallback() {
        @Override
        public <T> void onData(Device device, HealthDataSyncCmd cmd, T data) {
            boolean onOff = (Boolean) data;
            if (cmd == HealthDataSyncCmd.DRINK_REMIND) {
                setSelected(onOff);
            }
        }

        @Override
        public void onError(Device device, HealthDataSyncCmd cmd, String sequenceNo, final String debugTip) {
            LogUtil.saveVerbose("IDataResultCallback onError ： " + debugTip);
        }

        @Override
        public List<HealthDataSyncCmd> getSyncCmds() {
            return Collections.singletonList(HealthDataSyncCmd.DRINK_REMIND);
        }
    };

    @Override
    public int getLayoutResID() {
        return R.layout.lx_sp_activity_cool_drink_remind;
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.drinkTitleView);
        drinkToggle = findViewById(R.id.icl_drink);
        timeSettingLayout = findViewById(R.id.setting_time_ll);
        startTimeLayout = findViewById(R.id.start_time_rl);
        endTimeLayout = findViewById(R.id.end_time_rl);
        startTimeText = findViewById(R.id.start_times_tv);
        endTimeText = findViewById(R.id.end_times_tv);
        saveText = findViewById(R.id.saveTv);
        timeListView = findViewById(R.id.timeListview);
        tipText = findViewById(R.id.drinkTipTv);
        findViewById(R.id.timeTipTv).setVisibility(View.GONE);
        noonRestView = findViewById(R.id.switch_not_disturb_view);
    }

    @Override
    public void initData() {
        super.initData();
        // The result arrives later in onDeviceCapabilityFetch and decides whether the noon-rest
        // view is shown.
        mPersenter.fetchCapability(device);
        titleView.setCenterText(getString(R.string.cool_drind_remind));
        reminderBean = mPresenter.getDrinkReminder();
        interval = reminderBean.getInterval();
        timeFormat = TimeUtils.getHourFormatType(this);
        drinkToggle.setOpen(reminderBean.isOnOff());
        showReminder(reminderBean);
        // The time settings are visible only while the reminder is on.
        timeSettingLayout.setVisibility(reminderBean.isOnOff() ? View.VISIBLE : View.GONE);
        timeAdapter = new DrinkTimeAdapter(this, SettingsConstants.drinkWaterIntervals);
        timeListView.setAdapter(timeAdapter);
        // Highlights the stored interval in the list; the tip text then shows the adapter's
        // selected value.
        timeAdapter.setSelectedTime(interval);
        tipText.setText(String.format(getString(R.string.cool_drink_tip), timeAdapter.getSelectedTime()));
        // Any non-zero stored flag counts as noon rest being on.
        noonRestView.setSwitch(reminderBean.getNoontimeRestOnOff() != 0);
        noonRestView.setTime(reminderBean.getNoontimeRestStartHour(), reminderBean.getNoontimeRestStartMinute(), reminderBean.getNoontimeRestEndHour(), reminderBean.getNoontimeRestEndMinute());
        // Runs only when the device capability has get_longsit_drinkwater set. A differing answer
        // from the device reaches setSelected through the presenter.
        if (BraceletDeviceHelper.getDeviceCapability(device.getMac()).get_longsit_drinkwater) {
            //同步设备开关值
            mPersenter.syncOnOffSetting(reminderBean);
        }
        // Registration is paired with stopDataSync in onDestroy. Without it, the
        // activity would keep receiving callbacks after it is gone.
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).startDataSync(device, dataCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).stopDataSync(device, dataCallback);
    }

    @Override
    public void initEvents() {
        timeListView.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes the same drinkWaterIntervals array the adapter was built from, so
            // the highlighted item, interval and tip stay in step.
            timeAdapter.setSelectedTime(SettingsConstants.drinkWaterIntervals[position]);
            interval = SettingsConstants.drinkWaterIntervals[position];
            tipText.setText(String.format(getString(R.string.cool_drink_tip), timeAdapter.getSelectedTime()));
        });
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        drinkToggle.setOnToggleListener((v, on) -> {
            // Only the views change here; the new state reaches reminderBean in collectFormValues.
            drinkToggle.setOpen(on);
            timeSettingLayout.setVisibility(on ? View.VISIBLE : View.GONE);
        });
        titleView.setLeftClickListener(v -> exitOrSave());
        saveText.setOnClickListener(v -> saveReminder());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start_time_rl) {
            // The hour format is read again each time a picker opens, so a format change made
            // since initData is used.
            timeFormat = TimeUtils.getHourFormatType(CoolDrinkRemindActivity.this);
            DialogUtil.showTimePickerDialog(this, startHour, startMinute, timeFormat, (result, hourNow, minuteNow) -> {
                startHour = hourNow;
                startMinute = minuteNow;
                startTimeText.setText(result);
            });
        } else if (id == R.id.end_time_rl) {
            timeFormat = TimeUtils.getHourFormatType(CoolDrinkRemindActivity.this);
            DialogUtil.showTimePickerDialog(this, endHour, endMinute, timeFormat, (result, hourNow, minuteNow) -> {
                endHour = hourNow;
                endMinute = minuteNow;
                endTimeText.setText(result);
            });
        }
    }

    private void showReminder(final DrinkWaterReminderBean drinkWaterReminderBean) {
        startHour = drinkWaterReminderBean.getStartHour();
        startMinute = drinkWaterReminderBean.getStartMinute();
        endHour = drinkWaterReminderBean.getEndHour();
        endMinute = drinkWaterReminderBean.getEndMinute();
        showTime(startTimeText, startHour, startMinute);
        showTime(endTimeText, endHour, endMinute);
    }

    private void showTime(final TextView textView, int hour, int minute) {
        // Uses 24-hour or 12-hour style according to TimeUtils.isHourFormat24.
        textView.setText(CommonUtil.formatTime(hour, minute, TimeUtils.isHourFormat24(this), this));
    }

    @Override
    public void showProgress() {
        // Called after the presenter's push is acked: closes the loading dialog, toasts success
        // and leaves with RESULT_OK.
        dismissLoadingDialog();
        showToast(getString(R.string.syn_success));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void hideProgress() {
        // The push failed; the screen stays open so the save can be tried again.
        dismissLoadingDialog();
        showToast(getString(R.string.syn_failed));
    }

    @Override
    public void onBackPressed() {
        exitOrSave();
    }

    private boolean hasChanges() {
        // Starts from true, so with no stored reminder the screen always saves. Otherwise it
        // copies the form into reminderBean and compares the toString output of the stored and
        // form beans, plus the noon-rest view's own change flag. For example, moving the interval
        // from 90 to 60 makes the strings differ and counts as a change.
        boolean hasChanged = true;
        DrinkWaterReminderBean local = mPresenter.getDrinkReminder();
        if (local != null) {
            //采集数据
            collectFormValues();
            String oldValue = local.toString();
            String newValue = reminderBean.toString();
            if (oldValue.equals(newValue) && !noonRestView.isChanged()) {
                hasChanged = false;
            }
        }
        return hasChanged;
    }

    private void exitOrSave() {
        // An unchanged form closes without setting a result here; a changed one goes through
        // saveReminder, which may leave the screen open.
        if (hasChanges()) {
            saveReminder();
        } else {
            finish();
        }
    }

    private void saveReminder() {
        if (device == null) {
            return;
        }
        // With noon rest on and an invalid time range, the save is dropped after a log line and
        // the screen stays open.
        if (noonRestView.getSwitch() && !noonRestView.isTimeRangeValid()) {
            LogUtil.debug("notDisturb is On & canSave false", LogPath.syncDir);
            return;
        }
        DeviceManagerAnchorUtil.reportDrinkWaterRemind(drinkToggle.isChecked());
        //是否已连接设备
        if (mPresenter.checkConnected()) {
            collectFormValues();
            // When the noon-rest view is hidden, as setNapSettingVisible does for devices without
            // nap support, the flag is sent as 0 whatever the switch shows.
            if (noonRestView.getVisibility() == View.GONE) {
                reminderBean.setNoontimeRestOnOff(0);
            }
            mPresenter.syncDrinkReminder(reminderBean);
        } else {
            // Without a connection the form is only copied into reminderBean and the screen
            // closes; nothing is pushed or saved here.
            LogUtil.debug("isBleConnect false do not push to devices", LogPath.syncDir);
            collectFormValues();
            finish();
        }
    }

    private void collectFormValues() {
        // Copies every form value into reminderBean; the noon-rest switch becomes 1 or 0.
        reminderBean.setInterval(interval);
        reminderBean.setStartHour(startHour);
        reminderBean.setStartMinute(startMinute);
        reminderBean.setEndHour(endHour);
        reminderBean.setEndMinute(endMinute);
        reminderBean.setOnOff(drinkToggle.isChecked());
        reminderBean.setNoontimeRestOnOff(noonRestView.getSwitch() ? 1 : 0);
        reminderBean.setNoontimeRestStartHour(noonRestView.getStartHour());
        reminderBean.setNoontimeRestStartMinute(noonRestView.getStartMin());
        reminderBean.setNoontimeRestEndHour(noonRestView.getEndHour());
        reminderBean.setNoontimeRestEndMinute(noonRestView.getEndMin());
    }

    @Override
    public void setNapSettingVisible(boolean visible) {
        noonRestView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The divider is shown and hidden together with the noon-rest view.
        findViewById(R.id.linview).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSelected(boolean selected) {
        // Applies an on/off value reported by the device, and acts only when it differs from the
        // toggle. It then sets RESULT_OK, which stays in place if the screen later closes through
        // finish without a save.
        if (drinkToggle.isChecked() != selected) {
            setResult(RESULT_OK);
            reminderBean.setOnOff(selected);
            drinkToggle.setOpen(selected);
            timeSettingLayout.setVisibility(selected ? View.VISIBLE : View.GONE);
        }
    }
}
