/*
 * Edits the long-sit settings: on or off, the interval in minutes, a start and end time, and the
 * repeat weekdays. initData reads the stored LongSit from the presenter into fields and widgets.
 * The listeners set in initEvent update those fields as the user edits, and nothing is sent until
 * save. Leaving through the back key or the title's back button compares the fields with the
 * stored LongSit; if anything differs, the user is asked whether to save first.
 */
package com.lanmenix.link.sport.modules.coolplay.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.base.BaseMvpActivity;
import com.lanmenix.iot.common.widgets.SwitchButton;
import com.lanmenix.link.sport.customview.TitleView;
import com.lanmenix.link.sport.customview.WeekDayCheckAlarm;
import com.lanmenix.link.sport.customview.dialog.CommonDialog;
import com.lanmenix.link.sport.modules.coolplay.mvp.ILongSitView;
import com.lanmenix.link.sport.modules.coolplay.mvp.LongSitPresent;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.odmframework.util.TimeUtils;
import com.lanmenix.link.sport.util.CommonUtil;
import com.lanmenix.link.sport.util.DialogUtil;
import com.lanmenix.link.sport.util.WeekUtil;
import com.cylalia.ble.protocol.model.LongSit;

import java.util.Arrays;

public class CoolLongSitActivtiy extends BaseMvpActivity<LongSitPresent, ILongSitView> implements ILongSitView, View.OnClickListener {

    protected TitleView tvTitle;
    protected SwitchButton sbLongSitOnoff;
    protected SeekBar sbLongTime;
    protected RelativeLayout rlStartTime;
    protected RelativeLayout rlEndTime;

    protected TextView tvStartTime;
    protected TextView tvEndTime;
    WeekDayCheckAlarm repeatWeekDay;
    protected TextView tvLongTime;
    protected LinearLayout llLongSit;
    TextView minTv;
    TextView maxTv;
    TextView saveTv;

    private boolean isLongSitOnoff;
    private int startHour;
    private int startMin;
    private int endHour;
    private int endMin;
    /**
     * Repeat weekdays in the stored LongSit format. The widget works with tempWeekRepeat in
     * display format instead, and save converts it back into this field.
     */
    private boolean[] weekState;
    private int timeMode;


    /**
     * The interval runs from 15 to 180 minutes in steps of PER (5 minutes). A scale of 1.0 leaves
     * the seek bar progress unchanged.
     */
    private final int LONGSIT_MIN = 15;
    private final int LONGSIT_MAX = 180;
    private final float LONGSIT_SCALE = 1.0f;
    private final int PER = 5;
    private int longSitInterval = 0;

    @Override
    public int setContent() {
        return R.layout.sp_activity_long_sit;
    }

    @Override
    public void initView() {

        tvTitle = findViewById(R.id.tv_cool_long_sit);
        sbLongSitOnoff = findViewById(R.id.sb_longsit_onoff);
        sbLongTime = findViewById(R.id.sb_long_sit_time);
        rlStartTime = findViewById(R.id.start_time_rl);
        rlEndTime = findViewById(R.id.end_time_rl);
        tvStartTime = findViewById(R.id.start_times_tv);
        tvEndTime = findViewById(R.id.end_times_tv);
        repeatWeekDay = findViewById(R.id.repeat_week_day);
        tvLongTime = findViewById(R.id.tv_sit_time);
        llLongSit = findViewById(R.id.ll_long_sit);
        minTv = findViewById(R.id.minTv);
        maxTv = findViewById(R.id.maxTv);
        saveTv = findViewById(R.id.saveTv);
        tvTitle.setCenterText(getString(R.string.cool_long_sit));
        // 33 steps cover the whole range: (180 - 15) / 5 = 33, so progress 33 means 180 minutes.
        sbLongTime.setMax(33);

    }

    @Override
    public void initEvent() {
        minTv.setText(LONGSIT_MIN+getString(R.string.min));
        maxTv.setText(LONGSIT_MAX+getString(R.string.min));
        tvTitle.setLeftClickListener(view -> back());
        saveTv.setOnClickListener(view -> save());
        sbLongSitOnoff.setOnCheckedChangeListener((buttonView, isChecked) -> {
            LogUtil.d("isChecked "+ isChecked);
            isLongSitOnoff = isChecked;
            // Switching off only hides the block of interval, time and weekday settings. The
            // values are kept and are still sent on save.
            llLongSit.setVisibility(isLongSitOnoff ? View.VISIBLE : View.GONE);
        });
        sbLongTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogUtil.d("longSit progress:"+progress);
                // Maps seek bar progress to minutes. For example, progress 9 gives 9 * 5 + 15 =
                // 60, and progress 0 gives 15.
                longSitInterval = (int)(progress * LONGSIT_SCALE)* PER + LONGSIT_MIN;
                tvLongTime.setText(getString(R.string.coollong_sit_time)+"("+longSitInterval+getString(R.string.min)+")");

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        repeatWeekDay.setOnChangeLinstener(week -> {
            // Copies the array, so later changes the widget makes to its own array do not alter
            // the value compared and saved here.
            tempWeekRepeat = Arrays.copyOfRange(week, 0, week.length);
            LogUtil.d("onChange:" + Arrays.toString(tempWeekRepeat));
        });

        findViewById(R.id.start_time_rl).setOnClickListener(this::onClick);
        findViewById(R.id.end_time_rl).setOnClickListener(this::onClick);
    }

    @Override
    public void initData() {

        // With no stored settings, the fields keep their defaults: off, interval 0 and both times
        // at hour 0, minute 0. The time views are left unfilled because initTime is skipped.
        LongSit longSit = mPresenter.getLongsit();
        if(longSit != null){
            longSitInterval = longSit.getInterval();
            startHour = longSit.getStartHour();
            startMin = longSit.getStartMinute();
            endHour = longSit.getEndHour();
            endMin = longSit.getEndMinute();

            weekState = longSit.getWeeks();

            isLongSitOnoff = longSit.isOnOff();
        }

        llLongSit.setVisibility(isLongSitOnoff ? View.VISIBLE : View.GONE);
        timeMode = TimeUtils.getTimeMode(this);

        if(longSit != null){
            initTime(longSit);
        }

        tvLongTime.setText(getString(R.string.coollong_sit_time)+"("+longSitInterval+getString(R.string.min)+")");
        sbLongSitOnoff.setChecked(isLongSitOnoff);
        // This reverses the progress mapping. The division is done in int before conversion, so an
        // interval off the 5-minute grid is rounded down: 62 gives (62 - 15) / 5 = 9. An interval
        // of 0 gives -3, which SeekBar clamps to progress 0.
        float time = (longSitInterval -LONGSIT_MIN)/PER;
        LogUtil.d("longSit time:"+time);
        sbLongTime.setProgress((int) time);

        // tempWeekRepeat holds the weekdays in the view's format, converted with getDisplayWeekRepeat.
        // save() converts them back with getWeekRepeat into weekState.
        tempWeekRepeat = WeekUtil.getDisplayWeekRepeat(weekState);
        setWeekState(tempWeekRepeat);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.start_time_rl:
                logClickEvent("selectStartTime");
                // The time mode is read again on each click, so the picker follows the current 12-
                // or 24-hour setting.
                timeMode = TimeUtils.getTimeMode(this);
                DialogUtil.showNotDisturbDialog(this, startHour, startMin,
                        timeMode, (value, hour, min) -> {
                    LogUtil.d(" debug_log  value " + value + " hour " + hour + " min " + min);
                    startHour = hour;
                    startMin = min;
                    tvStartTime.setText(value);
                });
                break;
            case R.id.end_time_rl:
                logClickEvent("startEndTime");
                timeMode = TimeUtils.getTimeMode(this);
                DialogUtil.showNotDisturbDialog(this, endHour, endMin,
                        timeMode, (value, hour, min) -> {
                    LogUtil.d(" debug_log  value " + value + " hour " + hour + " min " + min);
                    endHour = hour;
                    endMin = min;
                    tvEndTime.setText(value);
                });
                break;
                default:
                    break;
        }
    }
    private void initTime(LongSit longSit) {


        startHour = longSit.getStartHour();
        startMin = longSit.getStartMinute();
        endHour = longSit.getEndHour();
        endMin = longSit.getEndMinute();
        showTime(tvStartTime, startHour, startMin);
        showTime(tvEndTime, endHour, endMin);
    }
    private void showTime(TextView tvTime, int hour, int min) {
        // Formats a stored time using the 24-hour setting. It is used only when loading; later
        // picks show the dialog's own text.
        tvTime.setText(CommonUtil.timeFormatter(hour,min, TimeUtils.is24Hour(this), this));
    }



    private void setWeekState(boolean[] state){
        repeatWeekDay.initAndSetDefault(state);
    }


    @Override
    public void showSynSuccess() {

        dismissLoadingDialog();
        showToast(R.string.syn_success);
        finish();
    }

    @Override
    public void showSynFail(String mes) {
        dismissLoadingDialog();
        // Unlike success, failure leaves the screen open with the edits kept, so the user can save
        // again.
        showToast(R.string.syn_failed);
    }

    /**
     * Written by initData and the weekday listener, and read by isSave and save.
     */
    private boolean[] tempWeekRepeat;

    @Override
    public void onBackPressed() {
        back();
    }

    private  boolean isSave(){

        LongSit longSit = mPresenter.getLongsit();
        // Without stored settings, every exit counts as a change, so the save prompt is always
        // shown.
        if(longSit == null){
            return true;
        }

        boolean checked = longSit.isOnOff();
        int interval = longSit.getInterval();
        boolean[] temp = longSit.getWeeks();
        int sHour = longSit.getStartHour();
        int sMin = longSit.getStartMinute();
        int eHour = longSit.getEndHour();
        int eMin = longSit.getEndMinute();

       // Weekdays are compared as the string forms of both arrays, which checks them element by
       // element. The widget copy is converted with getWeekRepeat first, so both sides use the
       // stored format.
       return checked != isLongSitOnoff|| interval != longSitInterval||
                !Arrays.toString(temp).equals(Arrays.toString(WeekUtil.getWeekRepeat(tempWeekRepeat)))||
                sHour != startHour||sMin!=startMin||eHour!=endHour||eMin!=endMin;
    }
    private void back(){

        if(isSave()){
            CommonDialog dialog = new CommonDialog(this, CommonDialog.TYPE.TEXT);
            dialog.setMessage(getString(R.string.save_tip));
            // Yes only starts the save and closes the dialog. The screen closes later, in
            // showSynSuccess, and stays open if Bluetooth is not connected.
            dialog.setYesOnclickListener(getString(R.string.yes), () -> {
                save();
                dialog.dismiss();
            });
            dialog.setNoOnclickListener(getString(R.string.no), () -> {
                dialog.dismiss();
                finish();
            });
            dialog.show();
        }else {
            finish();
        }
    }
    private void save(){

        // Without a Bluetooth connection nothing happens: no dialog, no message, and the screen
        // stays open.
        if(mPresenter.isBleConnect()){
            showLoadingDialog();
            // weekState is updated only here, just before sending, so until a save is attempted it
            // keeps the stored value.
            weekState =WeekUtil.getWeekRepeat(tempWeekRepeat);
            mPresenter.setLongSitData(startHour, startMin, endHour, endMin, isLongSitOnoff,weekState, longSitInterval);
        }

    }

}
