/*
 * Edits the band's screen brightness: a daytime level, plus an optional night level that applies
 * between a start time and an end time. initData takes the ScreenBrightness from the presenter and
 * the night switch from per-device storage keyed by MAC. The seek bars, toggle and time pickers
 * then update plain int fields rather than the bean. applyChanges copies those fields into the
 * bean only on leaving, and handleExit saves without asking whenever the result differs from a
 * fresh copy. showProgress and hideProgress close the page after the push, and only showProgress
 * stores the night switch.
 */
package com.lanmenix.iot.bracelet.setting.devicesettings;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.BaseBraceletActivity;
import com.lanmenix.iot.bracelet.detail.view.IDiaPlatView;
import com.lanmenix.iot.bracelet.setting.healthreminder.CoolNotDiPlresent;
import com.lanmenix.iot.bracelet.util.CommonUtil;
import com.lanmenix.iot.bracelet.util.DeviceManagerAnchorUtil;
import com.lanmenix.iot.bracelet.util.DialogUtil;
import com.lanmenix.iot.bracelet.util.SPForUser;
import com.lanmenix.iot.bracelet.util.TimeUtils;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.model.ScreenBrightness;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.SwitchButton;
import com.lanmenix.iot.common.widgets.TitleView;

import java.util.Locale;

@CreatePresenter(presenter = CoolNotDiPlresent.class)
public class CoolBrightnessSetActivity extends BaseBraceletActivity<CoolNotDiPlresent, IDiaPlatView>
        implements View.OnClickListener, IDiaPlatView {
    private TitleView titleView;
    private ItemCommonToggleLayout nightToggle;
    private SeekBar brightnessSeekBar;
    private SeekBar nightSeekBar;
    private RelativeLayout startTimeLayout;
    private RelativeLayout endTimeLayout;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView timeTipText;
    private TextView tipText;
    /**
     * Night window chosen in the pickers; bindBrightness loads it from the bean, and it is written
     * back only while night mode is on.
     */
    private int startHour;
    private int endHour;
    private int startMinute;
    private int endMinute;
    private int timeFormat;
    private ScreenBrightness brightness;
    /**
     * Brightness in steps of 20 from 20 to 100, derived from seek bar progress as (progress+1)*20.
     */
    private int level;
    private int nightLevel;
    /**
     * Night switch state, kept in per-device local storage rather than read from the bean.
     */
    private boolean nightEnabled;
    private TextView nightTipText;
    private View nightSeekbarLayout;
    private View nightTimeLayout;
    /**
     * Last night seek bar progress seen by the listener, used to pick the maximum-level tip.
     */
    private int nightProgress;

    @Override
    public int getLayoutResID() {
        return R.layout.sp_activity_cool_brightness_set;
    }

    @Override
    public void initViews() {
        titleView =findViewById(R.id.titleView);
        nightToggle=findViewById(R.id.icl_brightness_set_night);
        startTimeLayout=findViewById(R.id.start_time_rl);
        endTimeLayout=findViewById(R.id.end_time_rl);
        startTimeText=findViewById(R.id.start_times_tv);
        endTimeText=findViewById(R.id.end_times_tv);
        timeTipText=findViewById(R.id.timeTipTv);
        tipText=findViewById(R.id.tipTv);

        timeTipText.setVisibility(View.GONE);

        brightnessSeekBar=findViewById(R.id.seekbar_brightness);
        nightSeekBar=findViewById(R.id.seekbar_brightness_night);

        nightTipText=findViewById(R.id.nightTipTv);

        nightSeekbarLayout=findViewById(R.id.nightSeekbarLayout);
        nightTimeLayout=findViewById(R.id.nightTimeLayout);
    }

    @Override
    public void initData() {
        super.initData();
        titleView.setCenterText(getString(R.string.cool_set_brightness));
        timeFormat = TimeUtils.getHourFormatType(this);

        nightEnabled= SPForUser.isNightBrightnessOpen(device.getMac());

        brightness=mPresenter.getScreenBrightness();
        // While the stored flag is unset, the level is forced to 100 and the flag is then set, so
        // this happens only once.
        if(!SPUtils.get("IS_SET_BRIGHTNESS",false)){
            brightness.level=100;
            SPUtils.put("IS_SET_BRIGHTNESS",true);
            tipText.setText(R.string.cool_set_brightness_tip_max);
        }
        level=brightness.level;
        nightLevel=brightness.nightLevel;
        // Five positions, 0 to 4, map to levels 20, 40, 60, 80 and 100.
        brightnessSeekBar.setMax(4);
        nightSeekBar.setMax(4);
        bindBrightness(brightness);
        nightToggle.setOpen(nightEnabled);
        // Inverse of the listener mapping: level 60 gives 60/20-1 = 2. Integer division rounds
        // other levels down, so 50 gives 1 and shows as 40. A level below 20 gives a negative
        // value, which SeekBar clamps to 0.
        brightnessSeekBar.setProgress((level/20)-1);
        nightSeekBar.setProgress((nightLevel/20)-1);
        tipText.setText(level==100?R.string.cool_set_brightness_tip_max: R.string.cool_set_brightness_tip);
        nightTipText.setText(nightLevel==100?R.string.band_cool_set_brightness_night_tip_max:R.string.cool_set_brightness_night_tip);
        updateNightVisibility(nightEnabled);

    }

    private void updateNightVisibility(boolean enable){
        nightTipText.setVisibility(enable?View.VISIBLE:View.GONE);
        nightSeekbarLayout.setVisibility(enable?View.VISIBLE:View.GONE);
        nightTimeLayout.setVisibility(enable?View.VISIBLE:View.GONE);
        updateNightTipText();
    }

    @Override
    public void initEvents() {
        titleView.setLeftClickListener(this::onBackClick);
        nightToggle.setOnToggleListener(this::onNightToggle);
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 3 gives level 80; the last position, 4, gives 100 and the maximum tip.
                level=(progress+1)*20;
                if(progress==seekBar.getMax()){
                    tipText.setText(R.string.cool_set_brightness_tip_max);
                }else{
                    tipText.setText(R.string.cool_set_brightness_tip);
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

                nightProgress=progress;

                nightLevel=(progress+1)*20;
                updateNightTipText();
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

    private void onBackClick(View view) {
        handleExit();
    }

    private void onNightToggle(SwitchButton view, boolean checked) {
        nightEnabled=checked;
        updateNightVisibility(nightEnabled);
        DeviceManagerAnchorUtil.reportBrightnessControl(nightEnabled);
    }

    private void updateNightTipText(){

        // These times are always padded as HH:mm, whatever 12- or 24-hour format the time rows
        // use.
        String startTimeStr=String.format("%02d",startHour)+":"+String.format("%02d",startMinute);
        String endTimeStr=String.format("%02d",endHour)+":"+String.format("%02d",endMinute);

        // Both seek bars have a max of 4, so this checks whether the night level is at its top
        // step. The last format argument is the step number, 1 to 5.
        if(nightProgress==brightnessSeekBar.getMax()) {
            nightTipText.setText(String.format(Locale.getDefault(),
                    getString(R.string.band_cool_set_brightness_night_tip_max),startTimeStr, endTimeStr, nightSeekBar.getProgress() + 1));
        }else{
            nightTipText.setText(String.format(Locale.getDefault(),
                    getString(R.string.cool_set_brightness_night_tip), startTimeStr, endTimeStr, nightSeekBar.getProgress() + 1));
        }

    }

    private void bindBrightness(ScreenBrightness data) {
        startHour = data.startHour;
        startMinute = data.startMinute;
        endHour = data.endHour;
        endMinute = data.endMinute;
        showTime(startTimeText, startHour, startMinute);
        showTime(endTimeText, endHour, endMinute);
    }

    private void showTime(TextView target, int hour, int minute) {

        String value = CommonUtil.formatTime(hour, minute, TimeUtils.isHourFormat24(this), this);

        target.setText(value);
    }
    @Override
    public void onBackPressed() {
        handleExit();
    }

    /**
     * applyChanges runs first so the bean holds the screen's values before its toString is
     * compared with a fresh copy. A null copy counts as changed.
     */
    private boolean hasChanges() {
        ScreenBrightness latestSetting = mPresenter.getScreenBrightness();
        if (latestSetting != null) {
            applyChanges();
            return !latestSetting.toString().equals(brightness.toString());
        }

        return true;
    }

    /**
     * Any change is saved at once, without asking the user.
     */
    private void handleExit() {
        if(hasChanges()){
            saveSettings();
        }else{
            finish();
        }
    }

    private void saveSettings() {
        // When disconnected, the page closes and the edits are dropped.
        if (mPresenter.isDeviceConnected()) {
            showLoadingDialog();
            applyChanges();
            mPresenter.setScreenBrightness(brightness);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.start_time_rl) {
            // The time format is read again on each click so the picker follows the current system
            // setting.
            timeFormat = TimeUtils.getHourFormatType(this);
            DialogUtil.showTimePickerDialog(this, startHour, startMinute, timeFormat, this::onStartTimePicked);
        } else if (view.getId() == R.id.end_time_rl) {
            timeFormat = TimeUtils.getHourFormatType(this);
            DialogUtil.showTimePickerDialog(this, endHour, endMinute, timeFormat, this::onEndTimePicked);
        }
    }

    private void onStartTimePicked(String time, int hour, int minute) {
        startHour = hour;
        startMinute = minute;
        startTimeText.setText(time);
        updateNightTipText();
    }

    private void onEndTimePicked(String time, int hour, int minute) {
        endHour = hour;
        endMinute = minute;
        endTimeText.setText(time);
        updateNightTipText();
    }
    private void applyChanges() {
        // Night fields are copied only while night mode is on, so turning it off keeps the bean's
        // previous night level and window. autoAdjustNight is set to 3 or 1, and mode is always
        // reset to 0.
        if (nightEnabled) {
            brightness.nightLevel = nightLevel;
            brightness.startHour = startHour;
            brightness.startMinute = startMinute;
            brightness.endHour = endHour;
            brightness.endMinute = endMinute;
            brightness.autoAdjustNight=3;
        } else {
            brightness.autoAdjustNight=1;
        }
        brightness.mode=0;
        brightness.level = level;
    }

    @Override
    public void showProgress() {
        dismissLoadingDialog();
        // RESULT_OK tells the caller the brightness was saved; the night switch is stored for this
        // MAC only on this path.
        setResult(Activity.RESULT_OK);
        SPForUser.setNightBrightnessOpen(device.getMac(),nightEnabled);
        finish();
    }

    @Override
    public void hideProgress() {
        // Failure path: no result is set and the night switch is not stored.
        dismissLoadingDialog();
        showToast(R.string.syn_failed);
        finish();
    }
}
