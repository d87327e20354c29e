/*
 * Screen for adding or editing one alarm and returning it to the caller. initViews reads the
 * alarm, the mode and the list position from the intent and wires the save button; initData sets
 * the alarm type label and the week-day checks; onStart fills the time wheels once. Saving builds
 * a new DongHaAlarm from the wheels, the chosen type and the week days, moves a one-off alarm
 * whose time has already passed to the next day, and returns it with the position and the raw week
 * selection.
 */
package com.lanmenix.iot.bracelet.detail.setting;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.common.view.TitleView;
import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.bracelet.detail.view.WeekDayCheckAlarm;
import com.lanmenix.iot.bracelet.util.DeviceTimeUtils;
import com.lanmenix.iot.bracelet.util.TimeFormatter;
import com.lanmenix.iot.bracelet.util.TimePickerHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.DeviceNames;
import com.lanmenix.iot.common.model.DongHaAlarm;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.IntentExtras;
import com.lanmenix.iot.common.utils.WeekUtil;
import com.lanmenix.iot.common.widgets.wheel.WheelView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 闹钟页面的添加与修改
 * alarm 设置闹钟时间
 */
public class CoolAddAlarmActivity extends BaseActivity {
    protected TitleView titleView;

    protected WheelView<String> amPmWheel;

    protected WheelView<String> hourWheel;

    protected WheelView<String> minuteWheel;

    WeekDayCheckAlarm weekDayCheck;

    View alarmTypeLayout;

    TextView alarmTypeText;

    TextView saveText;

    Drawable arrowDownIcon;
    Drawable arrowUpIcon;
    // 闹钟
    private DongHaAlarm alarm;
    // 3为添加闹钟，其他为编辑闹钟
    private int addOrEditMode;
    // 闹钟列表中的位置信息
    private int alarmPosition;
    // 时间格式 1-24小时制  2-12小时制（显示上午/下午）
    private int timeFormat;
    /**
     * Index into alarmTypes; 0 for a new alarm, otherwise taken from the passed alarm in initData
     * or from the picker.
     */
    private int alarmType;
    // 记录星期重复的数据
    private boolean[] weekRepeatFromIntent;
    /**
     * One flag per weekday; all false for a new alarm until the user checks days.
     */
    private boolean[] selectedWeekDays = new boolean[7];
    /**
     * Keeps onStart from refilling the wheels, so returning to the screen does not reset the
     * user's time.
     */
    private boolean wheelsInited;
    /**
     * Labels loaded in initData; alarmType must be a valid index into this list.
     */
    List<String> alarmTypes = null;

    @Override
    public void initViews() {
        titleView = findViewById(R.id.tv_add_alarm_title);

        amPmWheel = this.findViewById(R.id.wl_alarm_am_pm);
        hourWheel = this.findViewById(R.id.wl_alarm_set_hour);
        minuteWheel = this.findViewById(R.id.wl_alarm_set_min);

        weekDayCheck = findViewById(R.id.repeat_week_day);

        alarmTypeLayout = findViewById(R.id.alarmTypeLayout);
        alarmTypeText = findViewById(R.id.alarmTypeTv);
        saveText = findViewById(R.id.saveTv);

        //获取传过来的intent中的信息
        Intent intent = getIntent();
        // Null when adding; when present, its id, time and type seed the screen.
        alarm = (DongHaAlarm) IntentExtras.getSerializableExtra(intent, "Alarm");
        // A missing extra gives -1, which is not 3 and so opens the edit form.
        addOrEditMode = IntentExtras.getIntExtra(intent, "addOrEdit", -1);
        alarmPosition = IntentExtras.getIntExtra(intent, "position", -1);
        titleView.setLeftClickListener(this::onBackClicked);
        if (3 != addOrEditMode) { // 编辑闹钟
            // Read only in edit mode; initData copies it into selectedWeekDays when an alarm was
            // passed.
            weekRepeatFromIntent = IntentExtras.getBooleanArrayExtra(intent, "WeekRepeat");
            titleView.setCenterText(getResources().getString(R.string.alter_alarm));
            saveText.setText(R.string.alter);
            saveText.setOnClickListener(this::onEditSaveClicked);
        } else {
            titleView.setCenterText(getResources().getString(R.string.add_alarm));
            saveText.setText(com.lanmenix.iot.common.R.string.add);
            saveText.setOnClickListener(this::onSaveClicked);
        }

        arrowDownIcon = getResources().getDrawable(R.mipmap.lx_ic_cool_arrow_down);
        arrowDownIcon.setBounds(0, 0, arrowDownIcon.getIntrinsicWidth(), arrowDownIcon.getIntrinsicHeight());
        arrowUpIcon = getResources().getDrawable(R.mipmap.lx_ic_cool_arrow_up);
        arrowUpIcon.setBounds(0, 0, arrowUpIcon.getIntrinsicWidth(), arrowUpIcon.getIntrinsicHeight());
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Both modes save the same way; only the title and button text differ.
     */
    private void onEditSaveClicked(View v) {
        finishWithResult();
    }

    private void onSaveClicked(View v) {
        finishWithResult();
    }

    @Override
    public void initEvents() {
        alarmTypeLayout.setOnClickListener(this::onAlarmTypeClicked);
        weekDayCheck.setOnChangeLinstener(this::onWeekDaysChanged);
    }

    private void onAlarmTypeClicked(View v) {
        TimePickerHelper.showAlarmTypePicker(this, alarmType, this::onAlarmTypeSelected);
    }

    private void onAlarmTypeSelected(Object selected) {
        // The picker hands back the chosen index, which is also the position of its label in
        // alarmTypes.
        alarmType = (int) selected;
        alarmTypeText.setText(alarmTypes.get(alarmType));
    }

    private void onWeekDaysChanged(boolean[] weekDays) {
        // Stores a full copy, so later changes the view makes to its own array do not alter the
        // selection.
        selectedWeekDays = Arrays.copyOfRange(weekDays, 0, weekDays.length);
    }

    /**
     * The wheels are filled here rather than in initViews. On the first start they are set to the
     * stored alarm time, or to 09:00 for a new alarm; a later start keeps the user's selection.
     * timeFormat 1 means 24-hour and 2 means 12-hour with AM/PM.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (wheelsInited) {
            return;
        }
        wheelsInited = true;
        timeFormat = DeviceTimeUtils.getTimeFormat(this);
        int hour = 9;
        int minute = 0;
        // 编辑闹钟初始化
        if (alarm != null) {
            hour = alarm.getAlarmHour();
            minute = alarm.getAlarmMinute();
        }
        // 设置12/24小时制时间数据
        amPmWheel.setData(TimeFormatter.getAmPmList());
        minuteWheel.setData(TimeFormatter.getMinuteList());
        if (timeFormat == 1) {
            this.amPmWheel.setVisibility(View.GONE);
            // Hidden in 24-hour mode but kept at position 0.
            this.amPmWheel.setSelectedItemPosition(0);
            this.hourWheel.setData(TimeFormatter.get24HourList());
            // The wheel position is used directly as the hour, and below as the minute, e.g. 09:00
            // selects hour position 9 and minute position 0.
            this.hourWheel.setSelectedItemPosition(hour);
        } else if (timeFormat == 2) {
            this.amPmWheel.setVisibility(View.VISIBLE);
            amPmWheel.setSelectedItemPosition(TimeFormatter.isAm(hour) ? 0 : 1);
            this.hourWheel.setData(TimeFormatter.get12HourList());
            // The position is the value from to12Hour minus 1, so 12 maps to position 11; a value
            // of 0 would give -1, which is wrapped to 11 as well.
            int showHour = TimeFormatter.to12Hour(hour) - 1;
            if (showHour < 0) {
                showHour = 12 + showHour;
            }
            hourWheel.setSelectedItemPosition(showHour);
        }
        this.minuteWheel.setSelectedItemPosition(minute);
        amPmWheel.setSoundEffect(true);
        hourWheel.setSoundEffect(true);
        minuteWheel.setSoundEffect(true);
    }

    @Override
    public void initData() {
        // intent携带闹钟数据
        if (alarm != null) {
            alarmType = alarm.getAlarmType();
            // Editing takes the week days passed in the intent instead of the all-false default.
            selectedWeekDays = this.weekRepeatFromIntent;
        }
        alarmTypes = Arrays.asList(getResources().getStringArray(R.array.alarmType));
        // Before an edit sets alarmType it is 0, so a new alarm shows the first label.
        alarmTypeText.setText(alarmTypes.get(alarmType));

        setWeekDays(selectedWeekDays);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.lx_activity_add_alarm;
    }

    /**
     * 设置星期
     */
    private void setWeekDays(boolean[] selectedWeekDays) {
        weekDayCheck.setCheckedDays(selectedWeekDays);
    }

    private DongHaAlarm buildAlarm() {
        // finishWithResult dismisses this dialog once the alarm is built.
        showLoadingDialog();
        // A fresh object on every save; only the id is carried over from the alarm being edited.
        DongHaAlarm alarm = new DongHaAlarm();
        int year = DateUtil.getYear();
        int month = DateUtil.getMonth();
        int day = DateUtil.getDay();
        alarm.setYear(year);
        alarm.setMonth(month);
        if (this.alarm != null) {
            alarm.setAlarmId(this.alarm.getAlarmId());
        }
        // The wheels hold hour and minute as text, parsed back to numbers here.
        int hour = Integer.parseInt(hourWheel.getSelectedItemData());
        int minute = Integer.parseInt(minuteWheel.getSelectedItemData());
        if (!DeviceTimeUtils.is24HourFormat(this)) {
            // In 12-hour mode the displayed hour is converted back using the AM/PM wheel, where
            // position 0 means AM.
            boolean am = amPmWheel.getSelectedItemPosition() == 0;
            hour = TimeFormatter.to24Hour(hour, am);
        }
        // The raw selection, before any band reordering, is what finishWithResult returns under
        // "WeekRepeat".
        weekRepeatFromIntent = this.selectedWeekDays;
        BleDevice device = DeviceContract.getCurrentDevice();
        if (device != null) {
            // Devices whose Bluetooth name contains "band", or equals the band model name, get the
            // week repeat converted by WeekUtil. All other devices, and the case with no
            // device, get the raw array.
            if (device.getBluetoothName().toLowerCase().contains("band") || device.getBluetoothName().equalsIgnoreCase(DeviceNames.BAND_MODEL_NAME)) {
                alarm.setWeekRepeat(WeekUtil.reorderWeekFlagsToStorage(this.selectedWeekDays));
            } else {
                alarm.setWeekRepeat(this.selectedWeekDays);
            }
        } else {
            alarm.setWeekRepeat(this.selectedWeekDays);
        }

        // Stays true only when no day is checked, i.e. a one-off alarm.
        boolean noneSelected = true;
        for (int i = 0; i < this.selectedWeekDays.length; ++i) {
            if (this.selectedWeekDays[i]) {
                noneSelected = false;
            }
        }
        // A one-off alarm whose time today has passed moves to the next day; repeating alarms and
        // future times keep today's date.
        if (noneSelected && TimeFormatter.isTimePassed(year, month, day, hour, minute)) {
            Calendar today = Calendar.getInstance();
            // Example: on the 30th of a 30-day month the else branch runs and the alarm moves to
            // the 1st of the next month.
            if (day < today.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                alarm.setDay(day + 1);
            } else {
                boolean december = today.get(Calendar.MONTH) == Calendar.DECEMBER;
                alarm.setYear(december ? year + 1 : year);
                // month - 11 turns December's value into January's in the same numbering, e.g. 12
                // into 1 or 11 into 0, alongside the year increment.
                alarm.setMonth(december ? month - 11 : month + 1);
                alarm.setDay(1);
            }
        } else {
            alarm.setDay(day);
        }
        alarm.setAlarmHour(hour);
        alarm.setAlarmMinute(minute);
        alarm.setAlarmType(alarmType);
        // Every saved alarm is returned switched on, whatever state the edited alarm had.
        alarm.setOn_off(true);
        alarm.setSyn(true);
        return alarm;
    }

    /**
     * The result carries "alarm", "pos" (the position from the intent, -1 if it was absent) and
     * "WeekRepeat", then the screen finishes with RESULT_OK.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        DongHaAlarm newAlarm = buildAlarm();
        dismissLoadingDialog();
        bundle.putSerializable("alarm", newAlarm);
        intent.putExtras(bundle);
        intent.putExtra("pos", alarmPosition);
        intent.putExtra("WeekRepeat", weekRepeatFromIntent);
        setResult(RESULT_OK, intent);
        finish();
    }
}
