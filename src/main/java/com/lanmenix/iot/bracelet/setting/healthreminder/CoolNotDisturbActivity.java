/*
 * Edits the device's do-not-disturb switch and time window. initData takes a DoNotDisturb from the
 * presenter, fills the time fields and texts, and shows the time rows only while the switch is on.
 * Time dialogs change only the int fields; leaving through back or the title runs checkAndExit,
 * where hasChanges copies the form into the DoNotDisturb and compares it by toString with a
 * freshly fetched one. save sends it through the presenter, whose showProgress closes the screen
 * with RESULT_OK and whose hideProgress keeps it open after a failure toast.
 */
package com.lanmenix.iot.bracelet.setting.healthreminder;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.BaseBraceletActivity;
import com.lanmenix.iot.bracelet.detail.view.IDiaPlatView;
import com.lanmenix.iot.bracelet.util.CommonUtil;
import com.lanmenix.iot.bracelet.util.DeviceManagerAnchorUtil;
import com.lanmenix.iot.bracelet.util.DialogUtil;
import com.lanmenix.iot.bracelet.util.TimeUtils;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.model.DoNotDisturb;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.SwitchButton;
import com.lanmenix.iot.common.widgets.TitleView;

@CreatePresenter(presenter = CoolNotDiPlresent.class)
public class CoolNotDisturbActivity extends BaseBraceletActivity<CoolNotDiPlresent,
        IDiaPlatView> implements View.OnClickListener, IDiaPlatView {

    protected TitleView titleView;
    protected ItemCommonToggleLayout toggleLayout;
    protected LinearLayout timeLayout;
    protected RelativeLayout startTimeLayout;
    protected RelativeLayout endTimeLayout;
    protected TextView startTimeText;
    protected TextView endTimeText;

    /**
     * Working copy that applyFormValues fills from the form and save sends to the device.
     */
    private DoNotDisturb doNotDisturb;

    private int startHour;
    private int endHour;
    private int startMinute;
    private int endMinute;
    /**
     * Hour-format type, refreshed before each time dialog opens and passed to it.
     */
    private int currentHour;

    @Override
    public int getLayoutResID() {
        return R.layout.sp_activity_not_disturb;
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.tv_not_disturb);
        toggleLayout = findViewById(R.id.icl_not_disturb);
        timeLayout = findViewById(R.id.setting_time_ll);
        startTimeLayout = findViewById(R.id.start_time_rl);
        endTimeLayout = findViewById(R.id.end_time_rl);
        startTimeText = findViewById(R.id.start_times_tv);
        endTimeText = findViewById(R.id.end_times_tv);

        titleView.setCenterText(getResources().getString(R.string.not_disturb));
    }

    @Override
    public void initData() {
        super.initData();
        doNotDisturb = mPresenter.getDoNotDisturb();
        currentHour = TimeUtils.getHourFormatType(this);
        // The switch is set before the visibility line below, which reads the state back from
        // toggleLayout.
        toggleLayout.setOpen(doNotDisturb.getOnOFf());
        bindDoNotDisturb(doNotDisturb);
        timeLayout.setVisibility(toggleLayout.isChecked() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initEvents() {
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        toggleLayout.setOnToggleListener((btn, isChecked) -> onToggleChanged(btn, isChecked));
        titleView.setLeftClickListener(view -> onTitleBackClick(view));
    }

    private void onToggleChanged(SwitchButton btn, boolean isChecked) {
        // Only the screen changes here; the DoNotDisturb takes the switch state later in
        // applyFormValues.
        toggleLayout.setOpen(isChecked);
        timeLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    private void onTitleBackClick(View view) {
        checkAndExit();
    }

    @Override
    public void onClick(View v) {
        // Two separate checks, but a view has one id, so at most one dialog opens per click.
        if (v.getId() == R.id.start_time_rl) {
            currentHour = TimeUtils.getHourFormatType(this);
            DialogUtil.showTimePickerDialog(this, startHour, startMinute, currentHour,
                    this::setStartTime);
        }
        if (v.getId() == R.id.end_time_rl) {
            currentHour = TimeUtils.getHourFormatType(this);
            DialogUtil.showTimePickerDialog(this, endHour, endMinute, currentHour,
                    this::setEndTime);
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

    private void bindDoNotDisturb(DoNotDisturb doNotDisturb) {
        // Fields and texts start from the stored window, so a time the user never touches is saved
        // with its loaded value.
        startHour = doNotDisturb.getStartHour();
        startMinute = doNotDisturb.getStartMinute();
        endHour = doNotDisturb.getEndHour();
        endMinute = doNotDisturb.getEndMinute();
        setTimeText(startTimeText, startHour, startMinute);
        setTimeText(endTimeText, endHour, endMinute);
    }

    private void setTimeText(TextView textView, int hour, int minute) {
        textView.setText(CommonUtil.formatTime(hour, minute, TimeUtils.isHourFormat24(this), this));
    }

    @Override
    public void showProgress() {
        // Success callback from the presenter: returns RESULT_OK and closes.
        dismissLoadingDialog();
        setResult(Activity.RESULT_OK);
        showToast(R.string.syn_success);
        finish();
    }

    @Override
    public void hideProgress() {
        // Failure callback: the screen stays open with the edits, so the user can try again.
        dismissLoadingDialog();
        showToast(getString(R.string.syn_failed));
    }

    @Override
    public void onBackPressed() {
        checkAndExit();
    }


    private boolean hasChanges() {
        // True when no stored value is available, so exit then goes through save.
        boolean hasChanges = true;
        DoNotDisturb doNotDisturb = mPresenter.getDoNotDisturb();
        if (doNotDisturb != null) {
            // Writes the form into the working copy first, so the toString comparison reflects the
            // current switch and times.
            applyFormValues();
            hasChanges = !doNotDisturb.toString().equals(this.doNotDisturb.toString());
        }
        return hasChanges;
    }

    private void checkAndExit() {
        if (hasChanges()) {
            save();
        } else {
            finish();
        }
    }

    private void save() {
        // When reached through checkAndExit with a stored value present, hasChanges has just run
        // applyFormValues, so onOFf already holds the switch state.
        DeviceManagerAnchorUtil.reportNoDisturbRemind(doNotDisturb.onOFf);
        if (mPresenter.isDeviceConnected()) {
            showLoadingDialog();
            // 只保存开关和时间
            applyFormValues();
            mPresenter.setDoNotDisturb(doNotDisturb);
        } else {
            // Without a connection the screen closes and nothing is sent.
            finish();
        }
    }

    private void applyFormValues() {
        // Called from both hasChanges and save; running it twice is harmless because it only
        // overwrites the same five values.
        doNotDisturb.setStartHour(startHour);
        doNotDisturb.setStartMinute(startMinute);
        doNotDisturb.setEndHour(endHour);
        doNotDisturb.setEndMinute(endMinute);
        doNotDisturb.setOnOFf(toggleLayout.isChecked());
    }

}
