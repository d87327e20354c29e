/*
 * Edits the bracelet's sedentary reminder: on/off, a start and end time, a reminder interval and a
 * noon-rest window held by swView. initData seeds the fields from the presenter's stored LongSit
 * and decides which rows are shown from the device's DeviceCapability. It also starts a data sync
 * whose callback mirrors the device's reported on/off into the switch. Time and frequency dialogs
 * write straight into the fields. Leaving through back or the title calls checkAndExit, which
 * saves only when the fields differ from the stored LongSit; save validates the window, then sends
 * everything through the presenter, whose showSitReminder or showTip callbacks end the screen, and
 * onDestroy stops the sync with the same callback.
 */
package com.lanmenix.iot.bracelet.setting.healthreminder;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.BaseBraceletActivity;
import com.lanmenix.iot.bracelet.contract.device.BraceletDeviceHelper;
import com.lanmenix.iot.bracelet.detail.view.ILongSitView;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.bracelet.manager.settings.constants.SettingsConstants;
import com.lanmenix.iot.bracelet.util.ClickUtil;
import com.lanmenix.iot.bracelet.util.CommonUtil;
import com.lanmenix.iot.bracelet.util.DeviceManagerAnchorUtil;
import com.lanmenix.iot.bracelet.util.DialogUtil;
import com.lanmenix.iot.bracelet.util.TimeUtils;
import com.lanmenix.iot.bracelet.widgets.SwitchWithStartAndEndView;
import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.callback.IDataResultCallback;
import com.lanmenix.iot.common.cmd.HealthDataSyncCmd;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.LongSit;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.SwitchButton;
import com.lanmenix.iot.common.widgets.TitleView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@CreatePresenter(presenter = LongSitPresent.class)
public class CoolLongSitActivtiy extends BaseBraceletActivity<LongSitPresent, ILongSitView>
        implements View.OnClickListener, ILongSitView {

    private TitleView titleView;
    private ItemCommonToggleLayout toggleLayout;
    private RelativeLayout frequencyLayout;
    private TextView frequencyText;
    private RelativeLayout startTimeLayout;
    private RelativeLayout endTimeLayout;
    private LinearLayout longSitLayout;
    private TextView startTimeText;
    private TextView endTimeText;
    /**
     * Edited reminder window as hour and minute values; they start from the stored LongSit and are
     * changed only by the time dialogs.
     */
    private int startHour;
    private int endHour;
    private int startMinute;
    private int endMinute;
    private boolean onOff;
    /**
     * Hour-format type from TimeUtils, refreshed before each time dialog opens and passed to it.
     */
    private int currentHour;
    /**
     * Display labels built in initData in the same order as SettingsConstants.longSitIntervals, so
     * one index selects both a label and its interval.
     */
    private ArrayList<String> frequencyStrs = new ArrayList<>();
    private int frequencyPosition;
    private TextView saveText;
    /**
     * Reminder interval; save compares it with the length of the window in minutes.
     */
    private int interval;
    private ClickUtil mClickUtil;
    private SwitchWithStartAndEndView swView;
    /**
     * Noon-rest values from the stored LongSit, used only to seed swView; at save time the values
     * are read back from swView itself.
     */
    private int startHourRelax;
    private int startMinuteRelax;
    private int endHourRelax;
    private int endMinuteRelax;
    private boolean swOnOffRelax;
    /**
     * Copied from deviceCap.longsit; when set, the window and frequency rows and the save button
     * are hidden.
     */
    private boolean isJustCool;
    /**
     * Assigned in initData, so the toggle listener relies on initData having run first.
     */
    private DeviceCapability deviceCap;

    /**
     * Only LONG_SIT_REMIND is subscribed through getSyncCmds. Its data carries the device's current
     * on/off state as a Boolean, which is mirrored into the switch.
     */
    private final IDataResultCallback dataCallBack = new IDataResultCallback() {
        @Override
        public <T> void onData(Device device, HealthDataSyncCmd cmd, T data) {
            boolean longSit = (Boolean) data;
            if (cmd == HealthDataSyncCmd.LONG_SIT_REMIND) {
                setVibrate(longSit);
            }
        }

        @Override
        public void onError(Device device, HealthDataSyncCmd cmd, String errorCode, String errorMsg) {
            LogUtil.debugAndSave("IDataResultCallback onError ： " + errorMsg, LogPath.SYNC_DIR);
        }

        @Override
        public List<HealthDataSyncCmd> getSyncCmds() {
            return Collections.singletonList(HealthDataSyncCmd.LONG_SIT_REMIND);
        }
    };


    @Override
    public int getLayoutResID() {
        return R.layout.lx_sp_activity_long_sit;
    }

    @Override
    public void initViews() {
        mClickUtil = new ClickUtil();
        titleView = findViewById(R.id.tv_cool_long_sit);
        toggleLayout = findViewById(R.id.band_wearingstate);
        startTimeLayout = findViewById(R.id.start_time_rl);
        endTimeLayout = findViewById(R.id.end_time_rl);
        startTimeText = findViewById(R.id.start_times_tv);
        endTimeText = findViewById(R.id.end_times_tv);
        longSitLayout = findViewById(R.id.ll_long_sit);
        saveText = findViewById(R.id.saveTv);
        frequencyText = findViewById(R.id.frequency_tv);
        frequencyLayout = findViewById(R.id.frequency_rl);
        swView = findViewById(R.id.switch_not_disturb_view);
        titleView.setCenterText(getString(R.string.cool_long_sit));
        findViewById(R.id.timeTipTv).setVisibility(View.GONE);
    }

    @Override
    public void initEvents() {
        titleView.setLeftClickListener(view -> onLeftClick(view));
        saveText.setOnClickListener(view -> onSaveClick(view));
        toggleLayout.setOnToggleListener((btn, isChecked) -> onToggleChanged(btn, isChecked));
        frequencyLayout.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
    }

    private void onLeftClick(View view) {
        checkAndExit();
    }

    private void onSaveClick(View view) {
        save();
    }

    private void onToggleChanged(SwitchButton btn, boolean isChecked) {
        // Only records the new state; nothing reaches the device until save runs.
        onOff = isChecked;
        if (!isJustCool) {
            longSitLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
        // This second check can show the rows again after the first one skipped them, so devices
        // with configurable long-sit parameters follow the switch even when isJustCool is set.
        if (deviceCap.isSupportLongsitParamConfig) {
            longSitLayout.setVisibility(onOff ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the device for an EVENT_REMIND sync with a null payload on every resume, not only
        // on first open.
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).requestHealthDataSync(device, HealthDataSyncCmd.EVENT_REMIND, (Object) null);
    }

    @Override
    public void initData() {
        super.initData();
        // A null LongSit leaves every field at its default of 0 or false, so the switch opens off.
        LongSit longSit = mPresenter.getLongSit();
        mPersenter.loadCapability(device);
        deviceCap = BraceletDeviceHelper.getDeviceCapability(device.getMac());

        if (longSit != null) {
            interval = longSit.getInterval();
            startHour = longSit.getStartHour();
            startMinute = longSit.getStartMinute();
            endHour = longSit.getEndHour();
            endMinute = longSit.getEndMinute();
            onOff = longSit.isOnOff();
            // The noon-rest flag is an int on LongSit; 0 means off and any other value means on.
            swOnOffRelax = (longSit.getNoontimeRestOnOff() == 0) ? false : true;
            startHourRelax = longSit.getNoontimeRestStartHour();
            startMinuteRelax = longSit.getNoontimeRestStartMinute();
            endHourRelax = longSit.getNoontimeRestEndHour();
            endMinuteRelax = longSit.getNoontimeRestEndMinute();
        }
        // Provisional visibility: the capability checks below may hide the rows and then show them
        // again.
        longSitLayout.setVisibility(onOff ? View.VISIBLE : View.GONE);
        currentHour = TimeUtils.getHourFormatType(this);
        bindLongSit(longSit);
        // Each interval is formatted into a label, and the entry equal to the stored interval sets
        // the selected index; a match at the third entry gives frequencyPosition 2, while no match
        // leaves it at 0.
        for (int i = 0; i < SettingsConstants.longSitIntervals.length; i++) {
            frequencyStrs.add(TimeUtils.formatSleepDuration(SettingsConstants.longSitIntervals[i]));
            if (interval == SettingsConstants.longSitIntervals[i]) {
                frequencyPosition = i;
            }
        }
        toggleLayout.setOpen(onOff);

        swView.setSwitch(swOnOffRelax);
        swView.setTime(startHourRelax, startMinuteRelax, endHourRelax, endMinuteRelax);

        // Runs after the visibility set above, so devices with only the basic reminder end up with
        // the configurable rows and the save button hidden.
        isJustCool = deviceCap.longsit;
        if (isJustCool) {
            longSitLayout.setVisibility(View.GONE);
            saveText.setVisibility(View.GONE);
            // The special band name and known watch names show no time description; other devices
            // show a fixed 9:00-18:00 label.
            if (WearGlobal.specialBandName.equals(device.getName()) || IotVendorManager.isKnownWatchName(device.getName())) {
                toggleLayout.setDes("");
            } else {
                toggleLayout.setDes("9:00-18:00");
            }

        }

        // Applied last, so for devices with configurable parameters the switch state decides
        // visibility whatever isJustCool did.
        if (deviceCap.isSupportLongsitParamConfig) {
            longSitLayout.setVisibility(onOff ? View.VISIBLE : View.GONE);
        }

        frequencyLayout.setVisibility(deviceCap.longsit_interval ? View.VISIBLE : View.GONE);

        // For devices with this capability the stored LongSit is pushed through the presenter as
        // soon as the screen opens.
        if (deviceCap.get_longsit_drinkwater) {
            mPersenter.pushLongSit(longSit);
        }

        // Paired with stopDataSync in onDestroy; the same callback instance must be
        // passed to both.
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).startDataSync(device, dataCallBack);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).stopDataSync(device, dataCallBack);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.start_time_rl) {
            // currentHour is re-read before each picker so a change to the system hour format
            // since the last opening is used.
            currentHour = TimeUtils.getHourFormatType(this);
            DialogUtil.showTimePickerDialog(this, startHour, startMinute, currentHour,
                    (time, hour, min) -> setStartTime(time, hour, min));
        } else if (v.getId() == R.id.end_time_rl) {
            currentHour = TimeUtils.getHourFormatType(this);
            DialogUtil.showTimePickerDialog(this, endHour, endMinute, currentHour,
                    (time, hour, min) -> setEndTime(time, hour, min));
        } else if (v.getId() == R.id.frequency_rl) {
            // The dialog hands the selected position back as an Object, which setFrequency casts
            // to an index.
            DialogUtil.showHeartRateDialog(this, frequencyStrs, frequencyPosition,
                    getString(R.string.lx_choose_time), pos ->
                            setFrequency(pos));
        }
    }

    private void setStartTime(String time, int hour, int min) {
        startHour = hour;
        startMinute = min;
        startTimeText.setText(time);
    }

    private void setEndTime(String time, int hour, int min) {
        endHour = hour;
        endMinute = min;
        endTimeText.setText(time);
    }

    private void setFrequency(Object object) {
        // The position indexes both frequencyStrs and longSitIntervals, which initData built in
        // the same order.
        frequencyPosition = (int) object;
        frequencyText.setText(frequencyStrs.get((int) object));
        interval = SettingsConstants.longSitIntervals[frequencyPosition];
    }


    private void bindLongSit(LongSit longSit) {
        // With no stored LongSit the time and frequency texts stay as the layout defines them.
        if (longSit == null) {
            LogUtil.debugAndSave("longSit is null return", LogPath.LOG_DIR);
            return;
        }
        startHour = longSit.getStartHour();
        startMinute = longSit.getStartMinute();
        endHour = longSit.getEndHour();
        endMinute = longSit.getEndMinute();
        setTimeText(startTimeText, startHour, startMinute);
        setTimeText(endTimeText, endHour, endMinute);
        // The label is formatted from the stored interval directly, not taken from frequencyStrs.
        frequencyText.setText(TimeUtils.formatSleepDuration(longSit.getInterval()));
    }

    private void setTimeText(TextView textView, int hour, int minute) {
        // Formats according to the system 12/24-hour setting, read again on each call.
        textView.setText(CommonUtil.formatTime(hour, minute, TimeUtils.isHourFormat24(this), this));
    }

    @Override
    public void showSitReminder() {
        dismissLoadingDialog();
        showToast(R.string.syn_success);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showTip(String msg) {
        dismissLoadingDialog();
        showToast(R.string.syn_failed);
        finish();
    }

    @Override
    public void onBackPressed() {
        checkAndExit();
    }


    private boolean isChanged() {
        // Defaults to true, so with no stored LongSit every exit goes through save.
        boolean isChanged = true;
        LongSit longSit = mPresenter.getLongSit();
        if (longSit != null) {
            // Compares the six main fields with the stored values and asks swView whether the
            // noon-rest settings changed.
            isChanged = longSit.isOnOff() != onOff ||
                    longSit.getInterval() != interval ||
                    longSit.getStartHour() != startHour ||
                    longSit.getStartMinute() != startMinute ||
                    longSit.getEndHour() != endHour ||
                    longSit.getEndMinute() != endMinute||swView.isChanged();

        }
        return isChanged;
    }

    private void checkAndExit() {
        // Taps that ClickUtil counts as too fast are ignored, so one exit does not start two
        // saves.
        if (mClickUtil.isFastClick()) {
            return;
        }
        if (isChanged()) {
            save();
        } else {
            finish();
        }
    }

    SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

    private void save() {
        // Reported before validation, so it is recorded even when a check below stops the save.
        DeviceManagerAnchorUtil.reportLongSitRemind(onOff);

        // Only an enabled reminder is validated; turning it off skips every check.
        if (onOff) {
            try {
                // Builds strings such as 9:5:00 from the unpadded fields; the HH:mm:ss pattern
                // still parses them as 09:05:00.
                Date dateStart = format.parse(startHour + ":" + startMinute + ":00");
                Date dateEnd = format.parse(endHour + ":" + endMinute + ":00");
                if (dateStart == null || dateEnd == null) {
                    LogUtil.debugAndSave("time Parse startDate or endDate is null" + swView, LogPath.SYNC_DIR);
                    return;
                }
                // An end earlier than the start is rejected; an equal end passes on to the
                // interval check.
                if (dateEnd.getTime() < dateStart.getTime()) {
                    showToast(getString(R.string.link_watch_longsit_time_tip));
                    return;
                } else {
                    // Window length in minutes is the millisecond difference divided by 60000;
                    // 09:00 to 10:00 gives 60, so an interval of 90 is rejected with a toast.
                    if (Math.abs((dateStart.getTime() - dateEnd.getTime()) / 60000) < interval) {
                        showToast(getString(R.string.long_sit_warm_tip));
                        return;
                    }
                    // The noon-rest range is checked only while its switch is on; an invalid range
                    // ends save without a toast from this method.
                    if (swView.getSwitch()) {
                        if (!swView.isTimeRangeValid()) return;
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
                LogUtil.debugAndSave("time Parse Exception" + " return " + swView, LogPath.SYNC_DIR);
                return;
            }
        }

        // When the device is not connected the screen closes without sending, and the edits are
        // dropped.
        if (mPresenter.isDeviceConnected()) {
            showLoadingDialog();
            // remind on every day of the week
            boolean[] weeks = new boolean[7];
            weeks[0] = true;
            weeks[1] = true;
            weeks[2] = true;
            weeks[3] = true;
            weeks[4] = true;
            weeks[5] = true;
            weeks[6] = true;
            LogUtil.debugAndSave("switch = " + swView.getSwitch()
                    + ", view = " + swView, LogPath.SYNC_DIR);
            if (swView.getVisibility() == View.GONE) {
                // A hidden noon-rest view is forced off, so the device is never sent an enabled
                // noon rest the user cannot see.
                swView.setSwitch(false);
            }
            // The loading dialog shown above is dismissed by showSitReminder or showTip.
            mPresenter.setLongSitConfig(startHour, startMinute, endHour, endMinute,
                    onOff, weeks, interval, swView.getSwitch(),
                    swView.getStartHour(), swView.getStartMin(),
                    swView.getEndHour(), swView.getEndMin());
        } else {
            finish();
        }
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        // Presenter callback that shows or hides the noon-rest view; while it is hidden, save
        // sends its switch as off.
        swView.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setVibrate(boolean isOn) {
        // Acts only on a real change, so repeated reports of the same state do nothing; a change
        // marks the result OK and updates the switch and, unless isJustCool, the rows.
        if (onOff != isOn) {
            setResult(Activity.RESULT_OK);
            toggleLayout.setOpen(isOn);
            this.onOff = isOn;
            if (!isJustCool) {
                longSitLayout.setVisibility(onOff ? View.VISIBLE : View.GONE);
            }
        }
    }
}
