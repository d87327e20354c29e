/*
 * Edits one alarm, new or existing, and returns it to the calling screen as an activity result.
 * initView reads the alarm, the mode and the list position from the Intent. initData sets the
 * alarm type and the weekday picker, and onStart sets the time wheels once in 24- or 12-hour form.
 * The type dialog and weekday picker update typeAlarm and tempAlarm. The title action builds a
 * DongHaAlarm from the wheels and those fields and returns it with the position and weekday flags.
 */
package com.lanmenix.link.sport.modules.coolplay.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanmenix.iot.common.model.DongHaAlarm;
import com.prinono.app.comm.lib.utils.DateUtil;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.base.BaseActivity;
import com.lanmenix.link.sport.customview.TitleView;
import com.lanmenix.link.sport.customview.WeekDayCheckAlarm;
import com.lanmenix.iot.common.widgets.wheel.WheelView;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.odmframework.util.TimeUtils;
import com.lanmenix.link.sport.util.CommonUtil;
import com.lanmenix.link.sport.util.DialogUtil;
import com.lanmenix.link.sport.util.WeekUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class CoolAddAlarmActivity extends BaseActivity {

    protected TitleView titleView;
    protected WheelView<String> wlAmOrPm;
    protected WheelView<String> wlHourSet;
    protected WheelView<String> wlMinSet;
    WeekDayCheckAlarm repeatWeekDay;
    /**
     * 3 marks a new alarm; any other value, including the default -1, opens in edit mode and reads
     * the WeekRepeat extra.
     */
    private int titleType;//取值范围：add或者edit
    private boolean[] curWeekRepeat;
    /**
     * Position passed in by the caller, returned unchanged under "pos".
     */
    private int postion;
    /**
     * Working weekday flags; all false for a new alarm, meaning no repeat.
     */
    private boolean[] tempAlarm = new boolean[7];
    private DongHaAlarm selsetAlarm;
    private int timeMode;
    private int typeAlarm;

    View alarmTypeLayout;
    TextView alarmTypeTv;
    Drawable arrowDownDrawable;
    Drawable arrowUpDrawable;
    List<String> alarmTyps = null;
    private boolean wheelsInited;

    @Override
    public int setContent() {
        return R.layout.sp_activity_add_alarm;
    }

    /**
     * Sets the wheels to the passed alarm's time, or 9:00 without one, on the first start only, so a
     * return from the background keeps the user's selection.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (wheelsInited) {
            return;
        }
        wheelsInited = true;
        timeMode = TimeUtils.getTimeMode(this);
        int curHour = 9;
        int curMin = 0;
        if (selsetAlarm != null) {
            curHour = selsetAlarm.getAlarmHour();
            curMin = selsetAlarm.getAlarmMinute();
        }
        int curHour_24 = curHour;
        int curMin_24 = curMin;
        wlAmOrPm.setData(CommonUtil.getAmPmStrings());
        wlMinSet.setData(CommonUtil.getMinNumbers());
        // In 24-hour mode the hidden AM/PM wheel sits at 0 and the hour is its own wheel position.
        if (timeMode == 1) {
            wlAmOrPm.setVisibility(View.GONE);
            wlAmOrPm.setSelectedItemPosition(0);
            wlHourSet.setData(CommonUtil.get24HourNumbers());
            wlHourSet.setSelectedItemPosition(curHour_24);
        } else if (timeMode == 2) {
            wlAmOrPm.setVisibility(View.VISIBLE);
            wlAmOrPm.setSelectedItemPosition(CommonUtil.isAM(curHour_24) ? 0 : 1);
            wlHourSet.setData(CommonUtil.get12HourNumbers());
            // The 12-hour wheel is indexed from the value minus one; a result of -1, from a
            // 12-hour value of 0, wraps to position 11.
            int hour12 = CommonUtil.format24To12(curHour_24) - 1;
            hour12 = hour12 >= 0 ? hour12 : hour12 + 12;
            wlHourSet.setSelectedItemPosition(hour12);
        }
        // Minutes are their own wheel position in both modes.
        wlMinSet.setSelectedItemPosition(curMin_24);

        wlAmOrPm.setSoundEffect(true);
        wlHourSet.setSoundEffect(true);
        wlMinSet.setSoundEffect(true);
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.tv_add_alarm_title);
        titleView.setTitleAction(R.string.alarm_save, v -> startIntent());
        wlAmOrPm = findViewById(R.id.wl_alarm_am_pm);
        wlHourSet = findViewById(R.id.wl_alarm_set_hour);
        wlMinSet = findViewById(R.id.wl_alarm_set_min);
        repeatWeekDay = findViewById(R.id.repeat_week_day);
        alarmTypeLayout = findViewById(R.id.alarmTypeLayout);
        alarmTypeTv = findViewById(R.id.alarmTypeTv);
        selsetAlarm = (DongHaAlarm) getIntent().getSerializableExtra("Alarm");
        titleType = getIntent().getIntExtra("addOrEdit", -1);
        postion = getIntent().getIntExtra("position", -1);
        titleView.setLeftClickListener(v -> finish());
        if (3 != titleType) {
            curWeekRepeat = getIntent().getBooleanArrayExtra("WeekRepeat");
            titleView.setCenterText(getResources().getString(R.string.alter_alarm));
        } else {
            titleView.setCenterText(getResources().getString(R.string.add_alarm));
        }

        arrowDownDrawable = getResDrawable(R.mipmap.ic_cool_arrow_down);
        arrowDownDrawable.setBounds(0, 0, arrowDownDrawable.getIntrinsicWidth(), arrowDownDrawable.getIntrinsicHeight());
        arrowUpDrawable = getResDrawable(R.mipmap.ic_cool_arrow_up);
        arrowUpDrawable.setBounds(0, 0, arrowUpDrawable.getIntrinsicWidth(), arrowUpDrawable.getIntrinsicHeight());
    }

    @Override
    public void initEvent() {
        alarmTypeLayout.setOnClickListener(view -> {
            logClickEvent("showAlarmTypeDialog");
            // The dialog returns the chosen type's index, which also indexes the alarmType string
            // array.
            DialogUtil.showWheelAlarmTypeDialog(this, typeAlarm, selected -> {
                typeAlarm = (Integer) selected;
                alarmTypeTv.setText(alarmTyps.get(typeAlarm));
            });
        });

        repeatWeekDay.setOnChangeLinstener(booleans -> {
            // Copies the flags, so tempAlarm no longer shares the array the picker passed in.
            tempAlarm = Arrays.copyOfRange(booleans, 0, booleans.length);
            LogUtil.d("onChange:" + Arrays.toString(tempAlarm));
        });

    }

    @Override
    public void initData() {
        // Editing starts from the passed alarm's type and the WeekRepeat flags, whose array
        // tempAlarm then shares; a new alarm keeps type 0 and all days off.
        if (selsetAlarm != null) {
            typeAlarm = selsetAlarm.getAlarmType();
            tempAlarm = curWeekRepeat;
            LogUtil.d("typeAlarm " + typeAlarm);
        }
        alarmTyps = Arrays.asList(getResources().getStringArray(R.array.alarmType));
        alarmTypeTv.setText(alarmTyps.get(typeAlarm));
        setWeekState(tempAlarm);
    }

    private void setWeekState(boolean[] weekState) {
        repeatWeekDay.initAndSetDefault(weekState);
    }

    /**
     * Builds the alarm from today's date, the wheel time, and the chosen type and days, keeping
     * the id when editing. It also sets curWeekRepeat, which startIntent reads afterwards.
     */
    private DongHaAlarm getAlarmData() {
        DongHaAlarm item = new DongHaAlarm();
        int year = DateUtil.getCurrentYear();
        int month = DateUtil.getCurrentMonth();
        int day = DateUtil.getCurrentDay();
        item.setYear(year);
        item.setMonth(month);

        if (selsetAlarm != null) {
            item.setAlarmId(selsetAlarm.getAlarmId());
        }

        int hour = Integer.parseInt(wlHourSet.getSelectedItemData());
        int minute = Integer.parseInt(wlMinSet.getSelectedItemData());
        // AM/PM position 0 is AM; the 12-hour value is turned back into 0–23 before storing.
        if (!TimeUtils.is24Hour(this)) {
            boolean isAm = wlAmOrPm.getSelectedItemPosition() == 0;
            hour = CommonUtil.format12To24(hour, isAm);
        }
        curWeekRepeat = tempAlarm;
        item.setWeekRepeat(WeekUtil.getWeekRepeat(curWeekRepeat));

        boolean bNoRepeat = true;
        for (int i = 0; i < tempAlarm.length; i++) {
            if (tempAlarm[i]) {
                bNoRepeat = false;
            }
        }

        // A one-off alarm for which isOuted reports true is moved to tomorrow. Year and month
        // shift by the difference between tomorrow's and today's calendar fields, so they keep
        // DateUtil's numbering: on the last day of a year, the year rises by 1 and the month falls
        // by 11.
        if (bNoRepeat && CommonUtil.isOuted(year, month, day, hour, minute)) {
            Calendar today = Calendar.getInstance();
            Calendar tomorrow = (Calendar) today.clone();
            tomorrow.add(Calendar.DAY_OF_MONTH, 1);
            item.setYear(year + tomorrow.get(Calendar.YEAR) - today.get(Calendar.YEAR));
            item.setMonth(month + tomorrow.get(Calendar.MONTH) - today.get(Calendar.MONTH));
            item.setDay(tomorrow.get(Calendar.DAY_OF_MONTH));
        } else {
            item.setDay(day);
        }

        LogUtil.d(" 时 " + hour + " 分 " + minute);

        item.setAlarmHour(hour);
        item.setAlarmMinute(minute);
        item.setAlarmType(typeAlarm);
        // Each returned alarm is switched on, with syn set to true.
        item.setOn_off(true);
        item.setSyn(true);

        return item;
    }

    /**
     * getAlarmData runs before the WeekRepeat extra is added, so that extra carries the days just
     * saved.
     */
    private void startIntent() {
        dismissLoadingDialog();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("alarm", getAlarmData());
        intent.putExtras(bundle);
        intent.putExtra("pos", postion);
        intent.putExtra("WeekRepeat", curWeekRepeat);
        setResult(RESULT_OK, intent);
        finish();
    }

}
