/*
 * Edits the raise-to-wake setting: an on/off toggle plus a start and end time, read from the
 * presenter's UpHandGesture. initData copies the gesture into local hour and minute fields, the
 * time pickers and the toggle change only those fields, and fillGesture writes them back into the
 * gesture. Back or the title arrow calls exitOrSave, which compares the stored and edited gestures
 * by toString and saves only when they differ. The sync callbacks then close the screen.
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
import com.lanmenix.iot.bracelet.util.DeviceHelper;
import com.lanmenix.iot.bracelet.util.DeviceTimeUtils;
import com.lanmenix.iot.bracelet.util.TimeFormatter;
import com.lanmenix.iot.bracelet.util.TimePickerHelper;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.model.UpHandGesture;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.SwitchButton;

@CreatePresenter(presenter = LongSitPresent.class)
public class CoolUpHandLightActivity extends BaseMvpActivity<LongSitPresent, LongSitView> implements View.OnClickListener, LongSitView {


    TitleView titleView;
    protected ItemCommonToggleLayout toggleLayout;
    protected LinearLayout timeSettingLayout;
    protected RelativeLayout startTimeLayout;
    protected RelativeLayout endTimeLayout;
    protected TextView startTimeText;
    protected TextView endTimeText;


    /**
     * Current toggle state. The gesture encodes it as 0xaa for on and 0x55 for off, as set in
     * fillGesture.
     */
    boolean upHandLightOn;

    private int startHour;
    private int endHour;
    private int startMinute;
    private int endMinute;

    /**
     * Re-read before each time picker opens, so a change to the phone's 12/24-hour setting is
     * picked up.
     */
    private int timeFormat;
    private UpHandGesture gesture;

    @Override
    public int getDefaultLayoutResId() {
        return R.layout.sp_activity_cool_uphand_light;
    }


    @Override
    public void setupViews() {
        titleView = findViewById(R.id.titleLayout);
        toggleLayout = findViewById(R.id.icl_uphand_light);
        timeSettingLayout = findViewById(R.id.setting_time_ll);
        startTimeLayout = findViewById(R.id.start_time_rl);
        endTimeLayout = findViewById(R.id.end_time_rl);
        startTimeText = findViewById(R.id.start_times_tv);
        endTimeText = findViewById(R.id.end_times_tv);

        titleView.setCenterText(getString(R.string.cool_raise_wake));
    }

    @Override
    public void initData() {
        gesture = mPresenter.getUpHandGesture();
        upHandLightOn = gesture.onOff == 0xaa;
        toggleLayout.setOpen(upHandLightOn);
        timeFormat = DeviceTimeUtils.getTimeFormat(this);
        showGesture(gesture);
        // The time rows are shown only while the toggle is on, both here and in onToggleChanged.
        timeSettingLayout.setVisibility(upHandLightOn ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setupEvents() {
        titleView.setLeftClickListener(view -> onTitleBackClick(view));
        toggleLayout.setOnToggleListener(
                (button, isOn) -> onToggleChanged(button, isOn));

        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
    }

    private void onTitleBackClick(View view) {
        exitOrSave();
    }

    private void onToggleChanged(SwitchButton button,
                                 boolean isOn) {
        upHandLightOn = isOn;
        timeSettingLayout.setVisibility(isOn ? View.VISIBLE : View.GONE);
    }

    private void showGesture(UpHandGesture gesture) {
        startHour = gesture.startHour;
        startMinute = gesture.startMinute;
        endHour = gesture.endHour;
        endMinute = gesture.endMinute;
        showTime(startTimeText, startHour, startMinute);
        showTime(endTimeText, endHour, endMinute);
    }

    /**
     * Formats with getTimeFormatType, a different call from the getTimeFormat value handed to the
     * pickers.
     */
    private void showTime(TextView timeText, int hour, int minute) {
        String timeStr = TimeFormatter.format(hour, minute, DeviceTimeUtils.getTimeFormatType(this),
                this);
        timeText.setText(timeStr);
    }

    @Override
    public void onBackPressed() {
        exitOrSave();
    }

    /**
     * fillGesture runs here before the comparison, so saveGesture later works with the edited
     * values. A missing stored gesture counts as a change.
     */
    private boolean hasChanges() {
        UpHandGesture old = mPresenter.getUpHandGesture();
        if (old != null) {
            fillGesture();
            return !old.toString().equals(gesture.toString());
        }
        return true;
    }

    private void exitOrSave() {
        if (hasChanges()) { // 保存的值 && 做出了更改
            saveGesture();
        } else {
            finish();
        }
    }

    private void saveGesture() {
        // The switch state is stored locally before any of the checks below, even when nothing is
        // sent to the device.
        DeviceHelper.saveUpHandLightSwitch(upHandLightOn);
        // Times become minutes since midnight; for example, 22:30 gives 22 * 60 + 30 = 1350.
        int startTimeInt = gesture.startHour * 60 + gesture.startMinute;
        int endTieInt = gesture.endHour * 60 + gesture.endMinute;
        // Only an enabled gesture with equal start and end (a zero-length span) is skipped; a
        // disabled one with equal times still goes on to be sent.
        if (upHandLightOn && startTimeInt == endTieInt) { // 如果开关开了，但是时间跨度为 0, 就不设置
            finish();
            return;
        }
        if (mPresenter.isDeviceConnected()) {
            showLoadingDialog(); // 显示正在加载
            fillGesture();

            // Marks the gesture as carrying a time range before it is sent.
            gesture.hasTimeRange = 1;
            mPresenter.saveUpHandGesture(gesture);
        } else {
            // Without a connection the screen closes, and only the local switch value stored above
            // is kept.
            finish();
        }
    }


    @Override
    public void onSyncSuccess() {
        dismissLoadingDialog();
        // Only a successful sync reports RESULT_OK; a failure closes without setting a result.
        setResult(Activity.RESULT_OK);
        showToast(R.string.syn_success);
        finish();
    }

    @Override
    public void onSyncFailed(String message) {
        dismissLoadingDialog();
        showToast(R.string.syn_failed);
        finish();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start_time_rl) {
            timeFormat = DeviceTimeUtils.getTimeFormat(this);
            // The picker opens at the current values and calls onStartTimeSet with the chosen time
            // and its display text.
            TimePickerHelper.showTimePicker(this, startHour, startMinute, timeFormat, this::onStartTimeSet);
        } else if (id == R.id.end_time_rl) {
            timeFormat = DeviceTimeUtils.getTimeFormat(this);
            TimePickerHelper.showTimePicker(this, endHour, endMinute, timeFormat, this::onEndTimeSet);
        }
    }

    private void onStartTimeSet(String displayTime, int hour,
                                int minute) {
        startHour = hour;
        startMinute = minute;
        startTimeText.setText(displayTime);
    }

    private void onEndTimeSet(String displayTime, int hour,
                              int minute) {
        endHour = hour;
        endMinute = minute;
        endTimeText.setText(displayTime);
    }

    private void fillGesture() {
        gesture.startHour = startHour;
        gesture.startMinute = startMinute;
        gesture.endHour = endHour;
        gesture.endMinute = endMinute;
        gesture.onOff = upHandLightOn ? 0xaa : 0x55;
    }
}
