/*
 * Edits the bracelet's do-not-disturb switch and its start and end times. initData copies the
 * presenter's DoNotDisturb into the switch and four hour and minute fields, and the time pickers
 * then edit those fields. Leaving compares the edited values with the presenter's copy. When
 * something changed and the device is connected, the model is sent through the presenter, and the
 * result returns through onSaveSuccess or onSaveFailed. There is no confirm step: any change is
 * saved on exit.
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
import com.lanmenix.iot.bracelet.detail.presenter.CoolNotDiPlresent;
import com.lanmenix.iot.bracelet.detail.view.CoolNotDisturbView;
import com.lanmenix.iot.bracelet.util.DeviceHelper;
import com.lanmenix.iot.bracelet.util.DeviceTimeUtils;
import com.lanmenix.iot.bracelet.util.TimeFormatter;
import com.lanmenix.iot.bracelet.util.TimePickerHelper;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.model.DoNotDisturb;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.SwitchButton;

@CreatePresenter(presenter = CoolNotDiPlresent.class)
public class CoolNotDisturbActivity extends BaseMvpActivity<CoolNotDiPlresent, CoolNotDisturbView> implements View.OnClickListener, CoolNotDisturbView {

    protected TitleView titleView;
    protected ItemCommonToggleLayout notDisturbToggle;
    protected LinearLayout timeSettingLayout;
    protected RelativeLayout startTimeLayout;
    protected RelativeLayout endTimeLayout;
    protected TextView startTimeText;
    protected TextView endTimeText;
    /**
     * Working copies of the times; the picker callbacks change these and the labels, and only
     * applyToModel writes them into doNotDisturb.
     */
    private int startHour;
    private int endHour;
    private int startMinute;
    private int endMinute;
    /**
     * The model that is sent on save; applyToModel overwrites its times and switch with the
     * screen's values.
     */
    private DoNotDisturb doNotDisturb;
    private int timeFormat;

    @Override
    public int getLayoutId() {
        return R.layout.sp_activity_not_disturb;
    }

    @Override
    public void setupViews() {
        titleView = findViewById(R.id.tv_not_disturb);
        notDisturbToggle = findViewById(R.id.icl_not_disturb);
        timeSettingLayout = findViewById(R.id.setting_time_ll);
        startTimeLayout = findViewById(R.id.start_time_rl);
        endTimeLayout = findViewById(R.id.end_time_rl);
        startTimeText = findViewById(R.id.start_times_tv);
        endTimeText = findViewById(R.id.end_times_tv);
        titleView.setCenterText(getResources().getString(R.string.not_disturb));

    }

    @Override
    public void initData() {
        doNotDisturb = mPresenter.getDoNotDisturb2();
        timeFormat = DeviceTimeUtils.getTimeFormat(this);
        notDisturbToggle.setOpen(doNotDisturb.getOnOFf());
        showSettings(doNotDisturb);
        // The time rows are shown only while the switch is on; onNotDisturbToggled keeps them in
        // step afterwards.
        timeSettingLayout.setVisibility(notDisturbToggle.isOpen() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setupEvents() {
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        notDisturbToggle.setOnToggleListener(this::onNotDisturbToggled);
        titleView.setLeftClickListener(this::onBackClick);
    }

    private void onNotDisturbToggled(SwitchButton sb, boolean isOpen) {
        notDisturbToggle.setOpen(isOpen);
        timeSettingLayout.setVisibility(isOpen ? View.VISIBLE : View.GONE);
    }

    private void onBackClick(View v) {
        exitPage();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start_time_rl) {
            // The format is read again on every tap, so a change to the phone's time format since
            // the screen opened reaches the picker.
            timeFormat = DeviceTimeUtils.getTimeFormat(this);
            // The picker opens at the current working values and reports back the formatted text
            // plus the chosen hour and minute.
            TimePickerHelper.show(this, startHour, startMinute, this.timeFormat, this::setStartTime);
        } else if (id == R.id.end_time_rl) {
            timeFormat = DeviceTimeUtils.getTimeFormat(this);
            TimePickerHelper.show(this, endHour, endMinute, timeFormat, this::setEndTime);
        }
    }

    private void setStartTime(String fmtTime, int hour, int minute) {
        startHour = hour;
        startMinute = minute;
        startTimeText.setText(fmtTime);
    }

    private void setEndTime(String fmtTime, int hour, int minute) {
        endHour = hour;
        endMinute = minute;
        endTimeText.setText(fmtTime);
    }

    private void showSettings(DoNotDisturb doNotDisturb) {
        startHour = doNotDisturb.getStartHour();
        startMinute = doNotDisturb.getStartMinute();
        endHour = doNotDisturb.getEndHour();
        endMinute = doNotDisturb.getEndMinute();
        formatTime(startTimeText, startHour, startMinute);
        formatTime(endTimeText, endHour, endMinute);
    }

    private void formatTime(TextView el, int hour, int minute) {
        // Used only at load; after that the labels show the text the picker returns.
        String fmtTime = TimeFormatter.format(hour, minute, DeviceTimeUtils.getHourFormat(this), this);
        el.setText(fmtTime);
    }

    @Override
    public void onSaveSuccess() {
        dismissLoadingDialog();
        // RESULT_OK is set only after a confirmed save, just before finishing.
        setResult(Activity.RESULT_OK);
        showToast(R.string.syn_success);
        finish();
    }

    @Override
    public void onSaveFailed() {
        // The screen stays open with the edits kept, so leaving again retries the save.
        dismissLoadingDialog();
        showToast(getString(R.string.syn_failed));
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    /**
     * Starts as changed, so a null model from the presenter counts as a change. applyToModel runs
     * before the comparison, which also leaves doNotDisturb holding the screen's values for any
     * save that follows. The two models are then compared by their toString text.
     */
    private boolean isChanged() {
        boolean changed = true;
        DoNotDisturb lastInfoDoNotDisturbModel = mPresenter.getDoNotDisturb2();
        if (lastInfoDoNotDisturbModel != null) {
            applyToModel();
            String lastDoNotDisturbTogglelInfo = lastInfoDoNotDisturbModel.toString();
            String DoNotDisturbTogglelInfo = doNotDisturb.toString();
            if (lastDoNotDisturbTogglelInfo.equals(DoNotDisturbTogglelInfo)) {
                changed = false;
            }
        }
        return changed;
    }

    private void exitPage() {
        // Both the title's back button and the system back key come here.
        if (isChanged()) {
            saveSettings();
        } else {
            finish();
        }
    }

    private void saveSettings() {
        // Reads onOFf after isChanged has already applied the screen values, so it reports the
        // switch as shown.
        DeviceHelper.onNotDisturbChanged(doNotDisturb.onOFf);
        // When disconnected, the screen closes without sending and without RESULT_OK, and the
        // edits are dropped.
        if (mPresenter.isDeviceConnected()) {
            showLoadingDialog();
            applyToModel();
            // The outcome arrives later through onSaveSuccess or onSaveFailed.
            mPresenter.setDoNotDisturb(doNotDisturb);
        } else {
            finish();
        }
    }

    private void applyToModel() {
        doNotDisturb.setStartHour(startHour);
        doNotDisturb.setStartMinute(startMinute);
        doNotDisturb.setEndHour(endHour);
        doNotDisturb.setEndMinute(endMinute);
        doNotDisturb.setOnOFf(notDisturbToggle.isOpen());
    }
}
