/*
 * Lets the user pick a daytime screen brightness and, if wanted, a separate night brightness with
 * a start and end time, then sends the result to the connected device. initData loads a
 * ScreenBrightness from the presenter into fields. The seek bars, the toggle and the time dialogs
 * edit those fields, and refreshTips rebuilds the night tip from them. Leaving through the title
 * bar or the back key runs back(). It uses setValue to copy the fields into the ScreenBrightness
 * and sends it only when it differs from the presenter's copy; syncSuccess or syncFail then closes
 * the screen.
 */
package com.lanmenix.link.sport.modules.coolplay.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.base.BaseMvpActivity;
import com.lanmenix.link.sport.customview.ItemCommonToggleLayout;
import com.lanmenix.link.sport.customview.TitleView;
import com.lanmenix.link.sport.modules.coolplay.mvp.CoolNotDiPlresent;
import com.lanmenix.link.sport.modules.coolplay.mvp.IDiaPlatView;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.odmframework.util.TimeUtils;
import com.lanmenix.link.sport.util.CommonUtil;
import com.lanmenix.link.sport.util.DialogUtil;
import com.lanmenix.link.sport.util.SPForUser;
import com.cylalia.ble.protocol.model.ScreenBrightness;

import java.util.Locale;

public class CoolBrightnessSetActivity extends BaseMvpActivity<CoolNotDiPlresent, IDiaPlatView> implements IDiaPlatView, View.OnClickListener {


    protected RelativeLayout rlStartTime;

    protected RelativeLayout rlEndTime;

    protected TextView tvStartTime;

    protected TextView tvEndTime;
    TitleView mTitleView;
    ItemCommonToggleLayout mBrightnewssNightSetLayout;
    TextView timeTipTv;
    TextView mTipTv;
    SeekBar mBrightnessSeekBar;
    SeekBar mBrightnessNightSeekBar;

    private TextView nightTipTv;
    private View nightSeekbarLayout;
    private View nightTimeLayout;


    /**
     * Day brightness. Like nightLevel it moves in steps of 20 from 20 to 100, tied to seek bar
     * progress 0 to 4 by level = (progress + 1) * 20.
     */
    private int level;
    private int nightLevel;
    private ScreenBrightness screenBrightness;
    private int timeMode;
    private boolean isOpenNightBrightness;
    /**
     * Top seek bar progress; with the 20-step mapping, progress 4 gives brightness 100.
     */
    static final int MAX_PROGRESS = 4;
    /**
     * Last progress reported by the night seek bar's listener; refreshTips compares it with the
     * maximum to pick the tip string. It stays 0 until that listener runs.
     */
    private int mNightProgress;
    /**
     * Night window taken from the device settings in initTime and changed by the time dialogs;
     * these reach the ScreenBrightness only in setValue, and only when night brightness is on.
     */
    private int startHour;
    private int startMin;
    private int endHour;
    private int endMin;

    @Override
    public int setContent() {
        return R.layout.sp_activity_cool_brightness_set;
    }


    @Override
    public void initView() {
        mTitleView = findViewById(R.id.titleView);
        mBrightnewssNightSetLayout = findViewById(R.id.icl_brightness_set_night);
        rlStartTime = findViewById(R.id.start_time_rl);
        rlEndTime = findViewById(R.id.end_time_rl);
        tvStartTime = findViewById(R.id.start_times_tv);
        tvEndTime = findViewById(R.id.end_times_tv);
        timeTipTv = findViewById(R.id.timeTipTv);
        mTipTv = findViewById(R.id.tipTv);
        timeTipTv.setVisibility(View.GONE);
        mBrightnessSeekBar = findViewById(R.id.seekbar_brightness);
        mBrightnessNightSeekBar = findViewById(R.id.seekbar_brightness_night);
        nightTipTv = findViewById(R.id.nightTipTv);
        nightSeekbarLayout = findViewById(R.id.nightSeekbarLayout);
        nightTimeLayout = findViewById(R.id.nightTimeLayout);

    }

    @Override
    public void initData() {
        mTitleView.setCenterText(getString(R.string.cool_set_brightness));
        timeMode = TimeUtils.getTimeMode(this);
        isOpenNightBrightness = SPForUser.getIsOpenNightBrightness();
        screenBrightness = mPresenter.getScreenBrightness();
        // On the very first visit the flag is not yet stored, so the loaded level is replaced by
        // 100 and the flag is set; later visits keep the device's value.
        boolean isSetBrightness = (boolean) SPUtils.get("IS_SET_BRIGHTNESS", false);
        if (!isSetBrightness) {
            screenBrightness.level = 100;
            SPUtils.put("IS_SET_BRIGHTNESS", true);
            mTipTv.setText(R.string.cool_set_brightness_tip_max);
        }
        level = screenBrightness.level;
        nightLevel = screenBrightness.nightLevel;
        mBrightnessSeekBar.setMax(MAX_PROGRESS);
        mBrightnessNightSeekBar.setMax(MAX_PROGRESS);
        initTime(screenBrightness);
        mBrightnewssNightSetLayout.setOpen(isOpenNightBrightness);
        // Inverse of the listener mapping: level 60 gives 60 / 20 - 1 = 2.
        mBrightnessSeekBar.setProgress((level / 20) - 1);
        mBrightnessNightSeekBar.setProgress((nightLevel / 20) - 1);
        // Chosen from the level just loaded, so it also covers the first-visit case above.
        mTipTv.setText(level == 100 ? R.string.cool_set_brightness_tip_max : R.string.cool_set_brightness_tip);
        nightTipTv.setText(nightLevel == 100 ? R.string.band_cool_set_brightness_night_tip_max : R.string.cool_set_brightness_night_tip);
        updateNightLayout(isOpenNightBrightness);
    }

    /**
     * Shows or hides the night tip, seek bar and time rows together, then refreshes the tip so it
     * reflects the current times and level.
     */
    private void updateNightLayout(boolean isOpen) {
        nightTipTv.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        nightSeekbarLayout.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        nightTimeLayout.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        refreshTips();
    }


    @Override
    public void initEvent() {
        mTitleView.setLeftClickListener(v -> back());
        mBrightnewssNightSetLayout.setOnToggleListener((button, isOpen) -> {
            isOpenNightBrightness = isOpen;
            updateNightLayout(isOpen);
        });
        mBrightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0..4 maps to 20..100; progress 3 gives 80. Only the field changes here;
                // nothing is sent until back().
                level = (progress + 1) * 20;
                LogUtil.d("白天亮度=" + level);
                if (progress == mBrightnessSeekBar.getMax()) {
                    mTipTv.setText(R.string.cool_set_brightness_tip_max);
                } else {
                    mTipTv.setText(R.string.cool_set_brightness_tip);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mBrightnessNightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mNightProgress = progress;
                nightLevel = (progress + 1) * 20;
                LogUtil.d("夜间亮度=" + nightLevel);
                refreshTips();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        rlStartTime.setOnClickListener(this);
        rlEndTime.setOnClickListener(this);

    }

    /**
     * Builds the night tip from zero-padded times (hour 7, minute 5 become "07:05") and the night
     * step number, progress + 1, from 1 to 5. The max variant is picked when the stored night
     * progress equals the day seek bar's maximum; both bars use MAX_PROGRESS.
     */
    private void refreshTips() {
        String startTime = String.format("%02d", startHour) + ":" + String.format("%02d", startMin);
        String endTime = String.format("%02d", endHour) + ":" + String.format("%02d", endMin);
        if (mNightProgress == mBrightnessSeekBar.getMax()) {
            nightTipTv.setText(String.format(Locale.getDefault(), getString(R.string.band_cool_set_brightness_night_tip_max), startTime, endTime, mBrightnessNightSeekBar.getProgress() + 1));
        } else {
            nightTipTv.setText(String.format(Locale.getDefault(), getString(R.string.cool_set_brightness_night_tip), startTime, endTime, mBrightnessNightSeekBar.getProgress() + 1));
        }
    }

    /**
     * 初始化时间
     *
     * @param screenBrightness 屏幕亮度
     */
    private void initTime(ScreenBrightness screenBrightness) {
        startHour = screenBrightness.startHour;
        startMin = screenBrightness.startMinute;
        endHour = screenBrightness.endHour;
        endMin = screenBrightness.endMinute;
        showTime(tvStartTime, startHour, startMin);
        showTime(tvEndTime, endHour, endMin);
    }

    private void showTime(TextView textView, int hour, int min) {
        // The display follows the 12/24-hour setting, while the fields keep the raw hour and
        // minute.
        String dateTime = CommonUtil.timeFormatter(hour, min, TimeUtils.is24Hour(this), this);
        textView.setText(dateTime);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * 判断有没有改变
     */
    private boolean isSave() {
        // Compares a fresh copy from the presenter with this screen's object after setValue has
        // written the edits into it; equal toString output means nothing changed. A null copy
        // counts as changed, so the save path runs.
        ScreenBrightness screenBrightness = mPresenter.getScreenBrightness();
        if (screenBrightness != null) {
            setValue();
            return !screenBrightness.toString().equals(this.screenBrightness.toString());
        }
        return true;
    }

    /**
     * Unchanged settings close the screen at once; changed ones go through save(), which closes it
     * later from a sync callback.
     */
    private void back() {
        if (isSave()) {
            save();
        } else {
            finish();
        }
    }

    /**
     * 保存,设置完成之后会收到回调
     */
    private void save() {
        // With no Bluetooth connection the edits are dropped and the screen just closes. Otherwise
        // the loading dialog stays up until syncSuccess or syncFail.
        if (mPresenter.isBleConnect()) {
            showLoadingDialog();
            setValue();
            mPresenter.setBrightness(screenBrightness);
        } else {
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start_time_rl) {
            logClickEvent("selectStartTime");
            // The time mode is read again on each tap, so the dialog follows a setting change made
            // after initData.
            timeMode = TimeUtils.getTimeMode(this);
            // The field, the label and the night tip change here.
            DialogUtil.showNotDisturbDialog(this, startHour, startMin, timeMode, (value, hour, min) -> {
                LogUtil.d(" debug_log  value " + value + " hour " + hour + " min " + min);
                startHour = hour;
                startMin = min;
                tvStartTime.setText(value);
                refreshTips();
            });
        } else if (id == R.id.end_time_rl) {
            logClickEvent("selectEndtime");
            timeMode = TimeUtils.getTimeMode(this);
            DialogUtil.showNotDisturbDialog(this, endHour, endMin, timeMode, (value, hour, min) -> {
                LogUtil.d(" debug_log  value---- " + value + " hour " + hour + " min " + min);
                endHour = hour;
                endMin = min;
                tvEndTime.setText(value);
                refreshTips();
            });
        }
    }

    /**
     * 设置参数
     */
    private void setValue() {

        // Night values are written only when the toggle is on. When it is off, the object keeps
        // whatever night fields it had, and only autoAdjustNight changes.
        if (isOpenNightBrightness) {
            screenBrightness.nightLevel = nightLevel;
            screenBrightness.startHour = startHour;
            screenBrightness.startMinute = startMin;
            screenBrightness.endHour = endHour;
            screenBrightness.endMinute = endMin;
            screenBrightness.autoAdjustNight = 3;

        } else {
            screenBrightness.autoAdjustNight = 1;

        }
        // mode and level are set on every call, whatever the toggle.
        screenBrightness.mode = 0;
        screenBrightness.level = level;

    }

    @Override
    public void syncSuccess() {
        dismissLoadingDialog();
        setResult(RESULT_OK);
        // The toggle state is stored locally only after the device confirms; on failure the
        // earlier stored state stays.
        SPForUser.setIsOpenNightBrightness(isOpenNightBrightness);
        finish();
    }

    @Override
    public void syncFail() {
        dismissLoadingDialog();
        showToast(R.string.syn_failed);
        finish();
    }
}
