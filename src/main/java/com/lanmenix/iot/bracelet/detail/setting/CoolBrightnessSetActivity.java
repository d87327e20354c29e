/*
 * Sets the bracelet's screen brightness and an optional night brightness with its own start and
 * end time. Both sliders have five steps that map to levels 20 to 100, and the chosen levels,
 * night times and toggle are kept in fields while the user edits. On exit, applyToBrightness
 * copies those fields into the brightness bean, which is compared with a fresh copy from the
 * presenter. The bean is sent only if the two differ and the device is connected, and
 * onSyncSuccess or onSyncFailed then closes the screen. The night-mode flag is written to
 * DeviceHelper when toggled, and to CacheStore only after a successful send.
 */
package com.lanmenix.iot.bracelet.detail.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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
import com.lanmenix.iot.bracelet.util.CacheStore;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.model.ScreenBrightness;
import com.lanmenix.iot.common.utils.SpUtil;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.SwitchButton;

import java.util.Locale;

/**
 * 屏幕亮度设置界面
 */
@CreatePresenter(presenter = CoolNotDiPlresent.class)
public class CoolBrightnessSetActivity extends BaseMvpActivity<CoolNotDiPlresent, CoolNotDisturbView> implements View.OnClickListener, CoolNotDisturbView {

    TitleView titleView;
    ItemCommonToggleLayout nightToggle;
    SeekBar brightnessSeekBar;
    SeekBar nightSeekBar;
    protected RelativeLayout startTimeLayout;
    protected RelativeLayout endTimeLayout;
    protected TextView startTimeView;
    protected TextView endTimeView;
    TextView timeTipView;
    TextView tipView;
    /**
     * The night window picked by the user; it is copied into the bean only while night mode is on.
     */
    private int startHour;
    private int endHour;
    private int startMinute;
    private int endMinute;
    private int timeFormat;
    private ScreenBrightness brightness;
    /**
     * Brightness levels in steps of 20, from 20 to 100, derived from the slider positions.
     */
    private int level;
    private int nightLevel;
    private boolean nightModeOn;
    private TextView nightTipView;
    private View nightSeekLayout;
    private View nightTimeLayout;
    /**
     * Last night-slider position reported by its listener; updateNightTip uses it to pick the max
     * wording.
     */
    private int nightSeekProgress;

    @Override
    public int getDefaultLayoutResId() {
        return R.layout.sp_activity_cool_brightness_set;
    }

    @Override
    public void setupViews() {
        titleView = findViewById(R.id.titleView);
        nightToggle = findViewById(R.id.icl_brightness_set_night);
        startTimeLayout = findViewById(R.id.start_time_rl);
        endTimeLayout = findViewById(R.id.end_time_rl);
        startTimeView = findViewById(R.id.start_times_tv);
        endTimeView = findViewById(R.id.end_times_tv);
        timeTipView = findViewById(R.id.timeTipTv);
        tipView = findViewById(R.id.tipTv);
        timeTipView.setVisibility(View.GONE);
        brightnessSeekBar = findViewById(R.id.seekbar_brightness);
        nightSeekBar = findViewById(R.id.seekbar_brightness_night);
        nightTipView = findViewById(R.id.nightTipTv);
        nightSeekLayout = findViewById(R.id.nightSeekbarLayout);
        nightTimeLayout = findViewById(R.id.nightTimeLayout);
    }

    @Override
    public void initData() {
        titleView.setCenterText(getString(R.string.cool_set_brightness));
        timeFormat = DeviceTimeUtils.getTimeFormat(this);
        // The night toggle starts from CacheStore, not from the brightness bean.
        nightModeOn = CacheStore.isNightBrightnessOn();
        brightness = mPresenter.getBrightness2();
        // Only on the first visit, while IS_SET_BRIGHTNESS is unset, is the level raised to 100
        // and the flag stored, so later visits show the stored level.
        if (!(boolean) SpUtil.get("IS_SET_BRIGHTNESS", false)) {
            brightness.level = 100;
            SpUtil.put("IS_SET_BRIGHTNESS", true);
            tipView.setText(R.string.cool_set_brightness_tip_max);
        }
        level = brightness.level;
        nightLevel = brightness.nightLevel;
        // Five positions, 0 to 4, on each slider.
        brightnessSeekBar.setMax(4);
        nightSeekBar.setMax(4);
        showBrightness(brightness);
        nightToggle.setOpen(nightModeOn);
        // Level maps to position as level / 20 - 1. For example, 100 gives 4 and 60 gives 2, the
        // inverse of (progress + 1) * 20 in the listeners.
        brightnessSeekBar.setProgress(level / 20 - 1);
        nightSeekBar.setProgress(nightLevel / 20 - 1);
        tipView.setText(level == 100 ? R.string.cool_set_brightness_tip_max : R.string.cool_set_brightness_tip);

        nightTipView.setText(nightLevel == 100 ? R.string.band_cool_set_brightness_night_tip_max : R.string.cool_set_brightness_night_tip);
        updateNightViews(nightModeOn);
    }

    private void updateNightViews(boolean on) {
        nightTipView.setVisibility(on ? View.VISIBLE : View.GONE);
        nightSeekLayout.setVisibility(on ? View.VISIBLE : View.GONE);
        nightTimeLayout.setVisibility(on ? View.VISIBLE : View.GONE);
        updateNightTip();
    }

    private void onBackClick(View view) {
        handleExit();
    }

    @Override
    public void setupEvents() {
        titleView.setLeftClickListener(this::onBackClick);
        nightToggle.setOnToggleListener(this::onNightToggle);
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Position maps to level as (progress + 1) * 20. For example, position 2 gives 60,
                // and the top position 4 gives 100 along with the max tip.
                level = (progress + 1) * 20;
                if (progress == brightnessSeekBar.getMax()) {
                    tipView.setText(R.string.cool_set_brightness_tip_max);
                } else {
                    tipView.setText(R.string.cool_set_brightness_tip);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        nightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                nightSeekProgress = progress;
                nightLevel = (progress + 1) * 20;
                updateNightTip();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
    }

    private void onNightToggle(SwitchButton sb, boolean on) {
        nightModeOn = on;
        updateNightViews(on);
        // Saved through DeviceHelper right away, whether or not the bean is sent later.
        DeviceHelper.setNightBrightness(on);
    }

    private void updateNightTip() {
        // The times are shown as raw zero-padded hour and minute, e.g. 22:05, whatever the label
        // format, and the last format argument is the step 1 to 5 (position plus one).
        String startTime = String.format("%02d", startHour) + ":" + String.format("%02d", startMinute);
        String endTime = String.format("%02d", endHour) + ":" + String.format("%02d", endMinute);
        // The max wording is chosen when the stored night position equals the main slider's max;
        // both sliders share a max of 4.
        if (nightSeekProgress == brightnessSeekBar.getMax()) {
            nightTipView.setText(String.format(Locale.getDefault(), getString(R.string.band_cool_set_brightness_night_tip_max), startTime, endTime, nightSeekBar.getProgress() + 1));
        } else {
            nightTipView.setText(String.format(Locale.getDefault(), getString(R.string.cool_set_brightness_night_tip), startTime, endTime, nightSeekBar.getProgress() + 1));
        }
    }


    private void showBrightness(ScreenBrightness brightness) {
        //  根据不同时间格式显示对应的时间
        this.startHour = brightness.startHour;
        this.startMinute = brightness.startMinute;
        this.endHour = brightness.endHour;
        this.endMinute = brightness.endMinute;
        setTimeText(startTimeView, startHour, startMinute);
        setTimeText(endTimeView, endHour, endMinute);
    }

    private void setTimeText(TextView timeView, int hour, int minute) {
        timeView.setText(TimeFormatter.formatTime(hour, minute, DeviceTimeUtils.getTimeStyle(this), this));
    }


    @Override
    public void onBackPressed() {
        handleExit();
    }

    private boolean hasChanges() {
        // If the presenter returns no bean, the screen counts as changed. Otherwise
        // applyToBrightness first writes the current UI values into brightness, so the toString
        // comparison sees the edits.
        ScreenBrightness curr = mPresenter.getBrightness2();
        boolean changed = true;
        if (curr != null) {
            applyToBrightness();
            changed = !curr.toString().equals(brightness.toString());
        }
        return changed;
    }

    private void handleExit() {
        if (hasChanges()) {
            // A changed bean is sent if the device is connected; otherwise the screen closes
            // without sending.
            saveOrExit();
        } else {
            finish();
        }
    }

    private void saveOrExit() {
        if (mPresenter.isDeviceConnected()) {
            showLoadingDialog();
            applyToBrightness();
            mPresenter.setBrightness2(brightness);
        } else {
            finish();
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.start_time_rl) {
            timeFormat = DeviceTimeUtils.getTimeFormat(this);
            // timeFormat is read again before each picker, so the picker follows the current
            // device setting.
            TimePickerHelper.showTimePicker(this, startHour, startMinute, timeFormat, this::onStartTimePicked);
        } else if (id == R.id.end_time_rl) {
            timeFormat = DeviceTimeUtils.getTimeFormat(this);
            TimePickerHelper.showTimePicker(this, endHour, endMinute, timeFormat, this::onEndTimePicked);
        }
    }

    /**
     * Only the fields, the label and the night tip change here. The bean is updated when exiting.
     */
    private void onStartTimePicked(String s, int h, int m) {
        startHour = h;
        startMinute = m;
        startTimeView.setText(s);
        updateNightTip();
    }

    private void onEndTimePicked(String s, int h, int m) {
        endHour = h;
        endMinute = m;
        endTimeView.setText(s);
        updateNightTip();
    }

    /**
     * With night mode off, only autoAdjustNight changes, and the bean's night level and times keep
     * their loaded values. In both cases mode is set to 0 and level to the main slider's value.
     */
    private void applyToBrightness() {
        if (nightModeOn) {
            brightness.nightLevel = nightLevel;
            brightness.startHour = startHour;
            brightness.startMinute = startMinute;
            brightness.endHour = endHour;
            brightness.endMinute = endMinute;
            brightness.autoAdjustNight = 3;
        } else {
            brightness.autoAdjustNight = 1;
        }
        brightness.mode = 0;
        brightness.level = level;
    }

    @Override
    public void onSyncSuccess() {
        dismissLoadingDialog();
        setResult(RESULT_OK);
        // The night-mode flag is stored in CacheStore only after a successful send.
        CacheStore.setNightBrightnessOn(nightModeOn);
        finish();
    }

    @Override
    public void onSyncFailed() {
        dismissLoadingDialog();
        showToast(R.string.syn_failed);
        finish();
    }

}
