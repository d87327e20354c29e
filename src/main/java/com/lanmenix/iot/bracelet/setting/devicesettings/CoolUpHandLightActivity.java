/*
 * Lets the user switch the raise-hand gesture on or off and set the start and end of its active
 * time window, then sends the result to the band through LongSitPresent on exit. The gesture read
 * from the presenter fills the toggle and the time fields. Picker callbacks and the toggle change
 * only those fields. fillGesture copies them back into the gesture just before it is compared or
 * sent. Both title back and system back go through tryExit, and a send closes the screen from
 * showSitReminder or showTip.
 */
package com.lanmenix.iot.bracelet.setting.devicesettings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.BaseBraceletActivity;
import com.lanmenix.iot.bracelet.detail.view.ILongSitView;
import com.lanmenix.iot.bracelet.setting.healthreminder.LongSitPresent;
import com.lanmenix.iot.bracelet.util.CommonUtil;
import com.lanmenix.iot.bracelet.util.DeviceManagerAnchorUtil;
import com.lanmenix.iot.bracelet.util.DialogUtil;
import com.lanmenix.iot.bracelet.util.TimeUtils;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.model.UpHandGesture;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.SwitchButton;
import com.lanmenix.iot.common.widgets.TitleView;

@CreatePresenter(presenter = LongSitPresent.class)
public class CoolUpHandLightActivity extends BaseBraceletActivity<LongSitPresent, ILongSitView> implements
        View.OnClickListener, ILongSitView {

    private TitleView titleView;
    private ItemCommonToggleLayout toggleLayout;
    private LinearLayout settingTimeLayout;
    private RelativeLayout startTimeLayout;
    private RelativeLayout endTimeLayout;
    private TextView startTimeText;
    private TextView endTimeText;
    private int startHour;
    private int endHour;
    private int startMinute;
    private int endMinute;
    private int hourFormat;

    private boolean enabled;
    private UpHandGesture gesture;

    @Override
    public int getLayoutResID() {
        return R.layout.sp_activity_cool_uphand_light;
    }

    @Override
    public void initViews() {
        titleView = (TitleView) findViewById(R.id.titleLayout);
        toggleLayout = findViewById(R.id.icl_uphand_light);
        settingTimeLayout = findViewById(R.id.setting_time_ll);
        startTimeLayout = findViewById(R.id.start_time_rl);
        endTimeLayout = findViewById(R.id.end_time_rl);
        startTimeText = findViewById(R.id.start_times_tv);
        endTimeText = findViewById(R.id.end_times_tv);
        titleView.setCenterText(getString(R.string.cool_raise_wake));
    }

    @Override
    public void initData() {
        super.initData();
        // The gesture object is kept and later changed in place by fillGesture, so it becomes the
        // payload sent to the device.
        gesture = mPresenter.getUpHandGesture();
        // 0xAA means on, 0x55 means off
        enabled = gesture.onOff == 0xAA;
        toggleLayout.setOpen(enabled);
        // The shown times use TimeUtils.isHourFormat24 rather than this value; hourFormat only
        // feeds the pickers and is read again before each one opens.
        hourFormat = TimeUtils.getHourFormatType(this);
        applyGesture(gesture);
        // The time rows are visible only while the feature is on; onToggleChanged keeps this in
        // step afterwards.
        settingTimeLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initEvents() {
        titleView.setLeftClickListener(view -> onBackClicked(view));
        toggleLayout.setOnToggleListener((button, isChecked) -> onToggleChanged(button, isChecked));
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
    }

    private void onBackClicked(View view) {
        tryExit();
    }

    private void onToggleChanged(SwitchButton button, boolean isChecked) {
        // Only the local flag changes; nothing reaches the device until exit.
        enabled = isChecked;
        settingTimeLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    /**
     * Seeds the editable start and end fields from the gesture and shows both times, so the
     * pickers open on the stored values.
     */
    private void applyGesture(UpHandGesture gesture) {
        startHour = gesture.startHour;
        startMinute = gesture.startMinute;
        endHour = gesture.endHour;
        endMinute = gesture.endMinute;
        showTimeText(startTimeText, startHour, startMinute);
        showTimeText(endTimeText, endHour, endMinute);
    }

    private void showTimeText(TextView view, int hour, int minute) {
        view.setText(CommonUtil.formatTime(hour, minute, TimeUtils.isHourFormat24(this), this));
    }

    @Override
    public void onBackPressed() {
        tryExit();
    }

    private boolean isModified() {
        // Reads the presenter's gesture again and compares string forms after fillGesture has
        // written the edited fields into the local gesture. A null result counts as modified, so
        // exit then tries to save.
        UpHandGesture remote = mPresenter.getUpHandGesture();
        if (remote != null) {
            fillGesture();
            return !remote.toString().equals(gesture.toString());
        }
        return true;
    }

    private void tryExit() {
        if (isModified()) {
            saveAndExit();
        } else {
            finish();
        }
    }

    private void saveAndExit() {
        DeviceManagerAnchorUtil.reportUpHandLight(enabled);
        // An enabled window whose start equals its end is never sent. For example, 08:30 to 08:30
        // gives 510 == 510 minutes, so the screen just closes, after the report above.
        if (enabled && ((gesture.startHour * 60 + gesture.startMinute) == (gesture.endHour * 60 + gesture.endMinute))) {
            finish();
            return;
        }

        // Without a connection the edits are dropped and the screen closes.
        if (mPresenter.checkConnected()) {
            showLoadingDialog();
            fillGesture();
            // Every sent gesture is marked as having a time range, whether it is on or off.
            gesture.hasTimeRange = 1;
            // The reply arrives through showSitReminder on success or showTip on failure. Both
            // dismiss the loading dialog and finish, and only success sets RESULT_OK.
            mPresenter.setUpHandGesture(gesture);
        } else {
            finish();
        }
    }

    @Override
    public void showSitReminder() {
        dismissLoadingDialog();
        setResult(RESULT_OK);
        showToast(R.string.syn_success);
        finish();
    }

    @Override
    public void showTip(String tips) {
        dismissLoadingDialog();
        showToast(R.string.syn_failed);
        finish();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.start_time_rl) {
            // The 12/24-hour preference is read again so the picker follows a change made while
            // this screen is open.
            hourFormat = TimeUtils.getHourFormatType(this);
            DialogUtil.showTimePickerDialog(this, startHour, startMinute, hourFormat,
                    (timeStr, hour, min) -> onStartTimeSet(timeStr, hour, min));
        } else if (vId == R.id.end_time_rl) {
            hourFormat = TimeUtils.getHourFormatType(this);
            DialogUtil.showTimePickerDialog(this, endHour, endMinute, hourFormat,
                    (timeStr, hour, min) -> onEndTimeSet(timeStr, hour, min));
        }
    }

    private void onStartTimeSet(String timeStr, int hour, int min) {
        // Picked times live only in these fields until fillGesture copies them into the gesture.
        startHour = hour;
        startMinute = min;
        startTimeText.setText(timeStr);
    }

    private void onEndTimeSet(String timeStr, int hour, int min) {
        endHour = hour;
        endMinute = min;
        endTimeText.setText(timeStr);
    }

    private void fillGesture() {
        gesture.startHour = startHour;
        gesture.startMinute = startMinute;
        gesture.endHour = endHour;
        gesture.endMinute = endMinute;
        gesture.onOff = enabled ? 0xAA : 0x55;
    }
}
