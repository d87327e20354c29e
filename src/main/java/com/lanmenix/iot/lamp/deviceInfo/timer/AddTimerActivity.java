/*
 * Screen for adding one lamp on/off timer, or editing an existing one, by picking a time on hour
 * and minute wheels and a repeat pattern of week days. In add mode, onStart reads the timers
 * shared by TimerSwitchActivity into on and off lookups, so that saveTimerSettings can reject a
 * time that clashes with an existing one. In edit mode, only the side (on or off) of the edited
 * timer is shown. The repeat pattern is a seven-character loop string. It is edited in
 * CustomizeRepeatedActivity and handed back through the TimerCounter singleton, which onRestart
 * reads. Saving goes through LampTimerPresenter, whose callbacks (onTimeCleared, onTaskUpdated,
 * onSaveFailed) decide whether to save the other side or close the screen.
 */
package com.lanmenix.iot.lamp.deviceInfo.timer;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lanmenix.aiot.contract.lamp.bean.LampTimer;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.IntentExtras;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.utils.WeekUtil;
import com.lanmenix.iot.lamp.R;
import com.lanmenix.iot.common.widgets.wheel.TimeEntity;
import com.lanmenix.iot.lamp.bean.TimerBean;
import com.lanmenix.iot.lamp.config.LampConfigManager;
import com.lanmenix.iot.lamp.widget.LampTitleLayout;
import com.lanmenix.iot.common.widgets.wheel.WheelView;
import com.lanmenix.iot.common.widgets.wheel.date.HourWheelNewView;
import com.lanmenix.iot.common.widgets.wheel.date.MinuteWheelNewView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加定时
 *
 */
public class AddTimerActivity extends BaseActivity<LampTimerPresenter> implements View.OnClickListener,
        LampTimerView {

    private TextView startTimeTextView;
    private TextView endTimeTextView;
    private TextView repeatTextView;
    private View startLayout;
    private View endLayout;
    private View repeatLayout;

    /**
     * Which side the open time picker edits. The wheel listeners and onTimeSelected read it to
     * pick between the start and end fields.
     */
    private ChooseType chooseType;
    /**
     * Hour and minute of the lamp-on time. The wheel listeners write them while the wheels scroll,
     * but the text view only shows them after confirm.
     */
    private int startHour;
    private int startMinute = 0;
    /**
     * Hour and minute of the lamp-off time, handled the same way as the start fields.
     */
    private int endHour;
    private int endMinute = 0;

    /**
     * Seven flags, one character per day, with index 0 for Sunday. "0000000" means run once, and
     * it is the value used whenever no loop has been chosen.
     */
    private String loopString = "0000000";
    private String deviceId;

    private LampTitleLayout titleLayout;

    /**
     * The timer count held by TimerCounter plus one, computed when a time is confirmed. When it
     * reaches 30, maxTaskCount and maxTaskReached limit which side can still be picked.
     */
    private int selectedCount = 0;
    private int saveCount = 0;
    private int maxTaskCount = 0;
    private boolean maxTaskReached = false;

    /**
     * 存放开灯定时的时间
     */
    private List<String> startTimeStrings = new ArrayList<>();

    /**
     * 存放开灯定时的时间和循环时间
     */
    private Map<String, TimerBean> onTimerBeans = new HashMap<>();

    /**
     * 存放关灯定时的时间
     */
    private List<String> endTimeStrings = new ArrayList<>();

    /**
     * 存放关灯定时的时间和循环时间
     */
    private Map<String, TimerBean> offTimerBeans = new HashMap<>();
    /**
     * Non-null only in edit mode, where it comes from the "lampTimer" extra when "isEdit" is true.
     */
    private LampTimer editingTimer = null;

    @Override
    public void initViews() {
        // The title layout must be set up first, because initData later changes its description
        // text in edit mode.
        initTitleLayout();

        startTimeTextView = findViewById(R.id.start_time_text_view);
        endTimeTextView = findViewById(R.id.end_time_text_view);
        repeatTextView = findViewById(R.id.repeat_text_view);

        startLayout = findViewById(R.id.start_constraint_layout);
        endLayout = findViewById(R.id.end_constraint_layout);
        repeatLayout = findViewById(R.id.repeat_constraint_layout);

        startLayout.setOnClickListener(this);
        endLayout.setOnClickListener(this);
        repeatLayout.setOnClickListener(this);
    }

    private void initTitleLayout() {
        titleLayout = findViewById(R.id.add_timer_title_layout);
        // Saving stays disabled until a time is confirmed, or until the repeat pattern of an
        // edited timer differs from its stored loops.
        titleLayout.setRightTextViewEnable(false);
        titleLayout.setOnViewClickListener(new LampTitleLayout.OnViewClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                saveTimerSettings();
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            deviceId = IntentExtras.getStringExtra(intent, "deviceId");
            Logger.log("DeviceInfo", "TimerSwitchActivity getData deviceId: " + deviceId);
            boolean isEdit = IntentExtras.getBooleanExtra(intent, "isEdit", false);
            if (isEdit) {
                editingTimer = (LampTimer) IntentExtras.getObjectExtra(intent, "lampTimer");
            }
        }
        Device mDevice = LampConfigManager.getInstance().getDevice();
        // The presenter is made here, after initViews, and attached before fillEditingTimer runs.
        // Any later save call needs mPersenter to be non-null.
        mPersenter = new LampTimerPresenter(mDevice);
        mPersenter.attachView(this);
        if (editingTimer != null) {
            titleLayout.setDescTextView(getString(com.lanmenix.iot.common.R.string.realme_common_update_timing_data));
            fillEditingTimer();
        }
    }

    private void fillEditingTimer() {
        // A stored value ending in "true}" marks a lamp-on timer, and any other value is taken as
        // lamp-off. The time is split on ':' and parsed, so "07:30" gives hour 7 and minute 30.
        // Hiding the other layout keeps the edit to one side only.
        boolean isOpenLight = editingTimer.getmValue().endsWith("true}");
        String timeStr = editingTimer.getmTime();
        if (isOpenLight) {
            startTimeTextView.setText(timeStr);
            String[] times = timeStr.split(":");
            startHour = Integer.parseInt(times[0]);
            startMinute = Integer.parseInt(times[1]);
            endLayout.setVisibility(View.GONE);
        } else {
            startLayout.setVisibility(View.GONE);
            String[] times = timeStr.split(":");
            endHour = Integer.parseInt(times[0]);
            endMinute = Integer.parseInt(times[1]);
            endTimeTextView.setText(timeStr);
        }

        String repeatText = WeekUtil.getRepeatDescription(this, editingTimer.getmLoops());
        // Seeds loopString from the edited timer, so that saving without opening the repeat screen
        // keeps the original days.
        loopString = editingTimer.getmLoops();
        repeatTextView.setText(repeatText);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_add_timer;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Holds the loop string that CustomizeRepeatedActivity published. It is null if the repeat
        // screen was not opened, or after onPause cleared it.
        String loopString = TimerCounter.getInstance().getLoopString();
        Logger.log("RepeatedActivity", "AddTimerActivity onRestart: " + loopString);
        // In add mode a null value falls back to "0000000" through applyRepeatLoop. In edit mode a
        // null value keeps the loops of the edited timer.
        if (editingTimer == null) {
            applyRepeatLoop(loopString);
        } else {
            if (loopString == null) {
                return;
            }
            applyRepeatLoop(loopString);
            // For an edited timer, save is enabled only when the chosen days differ from the
            // stored ones. For example, "0111110" against a stored "0111110" keeps it disabled.
            if (editingTimer.getmLoops().equals(loopString)) {
                titleLayout.setRightTextViewEnable(false);
            } else {
                titleLayout.setRightTextViewEnable(true);
            }
        }
    }

    private void applyRepeatLoop(String loopString) {
        // An empty value and all zeros both mean run once. The field is normalised to "0000000" so
        // later comparisons and saves always see seven characters.
        if (TextUtils.isEmpty(loopString) || loopString.equals("0000000")) {
            repeatTextView.setText(getString(com.lanmenix.iot.common.R.string.realme_common_execute_one_time));
            this.loopString = "0000000";
        } else {
            this.loopString = loopString;
            showRepeatText(loopString);
        }
    }

    private void showRepeatText(String loopString) {
        String repeatStr;
        // All seven days get the every-day label. Any other pattern is turned into text by
        // LoopFormatUtils.
        if (loopString.equals("1111111")) {
            repeatStr = getString(com.lanmenix.iot.common.R.string.realme_common_execute_every_day);
            repeatTextView.setText(repeatStr);
        } else {
            repeatStr = com.lanmenix.aiot.vendor.tuya.lamp.utils.LoopFormatUtils
                    .formatLoops(this, loopString);
            repeatTextView.setText(repeatStr);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each start, including a return from the repeat screen, so the clash lookups are
        // rebuilt from the current shared list. Edit mode skips them, and its saves never consult
        // them.
        if (editingTimer == null) {
            loadExistingTimers();
        }
    }

    private void loadExistingTimers() {
        // Reads the static list that TimerSwitchActivity holds. It must be non-null by the time
        // this screen starts.
        List<LampTimer> lampTimers = TimerSwitchActivity.sharedTimers;
        startTimeStrings.clear();
        endTimeStrings.clear();
        onTimerBeans.clear();
        offTimerBeans.clear();
        for (LampTimer timer : lampTimers) {
            String valueStr = timer.getmValue();
            String timeStr = timer.getmTime();
            // The hour and minute are parsed to ints, so "08:05" becomes the list entry "8:5". The
            // maps, however, are keyed by the raw getmTime() string. Lookups in saveTimerSettings
            // only match when the formatted time equals that raw form.
            String[] times = timeStr.split(":");
            int timeInt = Integer.parseInt(times[0]);
            int minuteInt = Integer.parseInt(times[1]);
            String timeLocalStr = timeInt + ":" + minuteInt;
            Logger.log("TimerSwitchActivity", "saveTheSettingTime Timer timeStr: " + timer.getmTime()
                    + ", value(): " + timer.getmValue()
                    + ", timeLocalStr: " + timeLocalStr
                    + ", mLoopString: " + timer.getmLoops());
            // strip the surrounding braces, the value ends with the on/off flag
            String trueOrFalseStr = valueStr.substring(1, valueStr.length() - 1);
            // Timers whose value ends neither in "true" nor in "false" are left out of both
            // lookups.
            if (trueOrFalseStr.endsWith("true")) {
                startTimeStrings.add(timeLocalStr);
                TimerBean timerBean = new TimerBean(timeLocalStr, true, timer.getmLoops());
                onTimerBeans.put(timer.getmTime(), timerBean);
            } else if (trueOrFalseStr.endsWith("false")) {
                endTimeStrings.add(timeLocalStr);
                TimerBean timerBean = new TimerBean(timeLocalStr, false, timer.getmLoops());
                offTimerBeans.put(timer.getmTime(), timerBean);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The shared loop string is cleared only when this screen is really closing. Leaving
        // briefly for the repeat screen keeps it, so onRestart can read it back.
        if (isFinishing()) {
            TimerCounter.getInstance().setLoopString(null);
        }
    }


    private void saveTimerSettings() {
        // With both sides set to the same hour and minute, the save is refused with the exists
        // tip. For example, on at 7:30 and off at 7:30 is refused.
        if (startHour == endHour && startMinute == endMinute
                && !startTimeTextView.getText().equals(getString(com.lanmenix.iot.common.R.string.realme_common_unset))
                && !endTimeTextView.getText().equals(getString(com.lanmenix.iot.common.R.string.realme_common_unset))) {
            ToastUtil.showInAppContext(getString(com.lanmenix.iot.common.R.string.realme_common_exist_tip));
            return;
        }
        String timePartFormat = getString(com.lanmenix.iot.common.R.string.realme_common_hour_min_format2);
        String startTimeStr = null;
        // The unset label in a text view means that side was never confirmed, so its time string
        // stays null and it is skipped.
        if (!startTimeTextView.getText().equals(getString(com.lanmenix.iot.common.R.string.realme_common_unset))) {
            startTimeStr = String.format(Locale.ENGLISH, timePartFormat, startHour, startMinute);
            Logger.log("TimerSwitchActivity", "saveTheSettingTime startTimeStr: " + startTimeStr
                    + ", mLoopString: " + loopString);
            // A new on time is checked against both existing on timers and existing off timers at
            // the same time string. TimerBean.isRepeated compares the stored loops with the chosen
            // loopString, and the save stops if it reports a repeat.
            if (onTimerBeans.containsKey(startTimeStr)) {
                TimerBean timerBean = onTimerBeans.get(startTimeStr);
                if (timerBean != null) {
                    boolean repeated = timerBean.isRepeated(loopString);
                    Logger.log("TimerSwitchActivity", "saveTheSettingTime startTime repeated: " + repeated);
                    if (repeated) {
                        ToastUtil.showInAppContext(getString(com.lanmenix.iot.common.R.string.realme_common_exist_tip));
                        return;
                    }
                }
            }
            if (offTimerBeans.containsKey(startTimeStr)) {
                TimerBean timerBean = offTimerBeans.get(startTimeStr);
                if (timerBean != null) {
                    boolean repeated = timerBean.isRepeated(loopString);
                    if (repeated) {
                        ToastUtil.showInAppContext(getString(com.lanmenix.iot.common.R.string.realme_common_exist_tip));
                        return;
                    }
                }
            }
        }
        String endTimeStr = null;
        if (!endTimeTextView.getText().equals(getString(com.lanmenix.iot.common.R.string.realme_common_unset))) {
            endTimeStr = String.format(Locale.ENGLISH, timePartFormat, endHour, endMinute);
            Logger.log("TimerSwitchActivity", "saveTheSettingTime endTime endTimeStr: " + endTimeStr);
            // The off time goes through the same two checks, first against off timers and then
            // against on timers.
            if (offTimerBeans.containsKey(endTimeStr)) {
                TimerBean timerBean = offTimerBeans.get(endTimeStr);
                if (timerBean != null) {
                    boolean repeated = timerBean.isRepeated(loopString);
                    Logger.log("TimerSwitchActivity", "saveTheSettingTime endTime repeated: " + repeated);
                    if (repeated) {
                        ToastUtil.showInAppContext(getString(com.lanmenix.iot.common.R.string.realme_common_exist_tip));
                        return;
                    }
                }
            }
            if (onTimerBeans.containsKey(endTimeStr)) {
                TimerBean timerBean = onTimerBeans.get(endTimeStr);
                if (timerBean != null) {
                    boolean repeated = timerBean.isRepeated(loopString);
                    if (repeated) {
                        ToastUtil.showInAppContext(getString(com.lanmenix.iot.common.R.string.realme_common_exist_tip));
                        return;
                    }
                }
            }
        }
        // Only one side is sent per call, and the on time takes precedence. When both are set, the
        // off time is saved later, after onTimeCleared marks the on side unset and calls this
        // method again.
        if (!TextUtils.isEmpty(startTimeStr)) {
            saveTimerOn(startTimeStr);
        } else if (!TextUtils.isEmpty(endTimeStr)) {
            saveTimerOff(endTimeStr);
        }
    }

    private void saveTimerOn(String startTimeStr) {
        this.showLoadingDialog();
        if (editingTimer == null) {
            // The single data point "20" carries the on/off state, set to true here. The two tag
            // strings and the true flag passed to updateTimer are interpreted by the presenter.
            Map<String, Object> map = new HashMap<>();
            map.put("20", true);
            mPersenter.updateTimer("link_timer_switch_on_off", deviceId,
                    loopString, map,
                    startTimeStr, false, "link_timer_switch_on", true);
            saveCount++;
            return;
        }
        // In edit mode the existing task is updated in place through its id instead of being
        // created.
        updateEditingTimer(true);
    }

    private void saveTimerOff(String endTimeStr) {
        this.showLoadingDialog();
        if (editingTimer == null) {
            // Mirrors saveTimerOn with the data point "20" set to false and the off tags.
            Map<String, Object> map = new HashMap<>();
            map.put("20", false);
            mPersenter.updateTimer("link_timer_switch_on_off", deviceId,
                    loopString, map, endTimeStr,
                    false, "link_timer_switch_off", false);
            saveCount++;
            return;
        }
        updateEditingTimer(false);
    }

    private void updateEditingTimer(boolean isOpenLight) {
        String taskId = editingTimer.getmTimerId();
        String strRemark = editingTimer.getRemark();
        // Builds a one-element array of the form {"time": formatted time, "dps": "{\"20\":true}"}.
        // The dps entry is the string form of a JSON object, not a nested object. If a
        // JSONException occurs, the array may be sent incomplete or empty.
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();
        JSONObject jsonValue = new JSONObject();
        String timePartFormat = getString(com.lanmenix.iot.common.R.string.realme_common_hour_min_format2);
        try {
            if (isOpenLight) {
                json.put("time", String.format(Locale.ENGLISH, timePartFormat, startHour, startMinute));
                jsonValue.put("20", true);
            } else {
                json.put("time", String.format(Locale.ENGLISH, timePartFormat, endHour, endMinute));
                jsonValue.put("20", false);
            }
            json.put("dps", jsonValue.toString());
            jsonArray.put(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reuses the timer's name, id and remark, so only the time, the on/off state and the loops
        // change.
        mPersenter.addTimer(editingTimer.getmTimerName(), loopString, deviceId,
                taskId, jsonArray.toString(),
                false, strRemark);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start_constraint_layout) {
            chooseType = ChooseType.START_TIME;
            // Once onTimeSelected has recorded the 30 limit, the start picker is blocked when
            // maxTaskReached is true, and the end picker (below) is blocked when it is false.
            if (maxTaskCount == 30 && maxTaskReached) {
                ToastUtil.showInAppContext(getString(com.lanmenix.iot.common.R.string.realme_common_timer_task_max));
            } else {
                showTimePicker(getString(com.lanmenix.iot.common.R.string.realme_common_set_auto_turn_on_lamp));
            }
        } else if (id == R.id.end_constraint_layout) {
            chooseType = ChooseType.END_TIME;
            if (maxTaskCount == 30 && !maxTaskReached) {
                ToastUtil.showInAppContext(getString(com.lanmenix.iot.common.R.string.realme_common_timer_task_max));
            } else {
                showTimePicker(getString(com.lanmenix.iot.common.R.string.realme_common_set_auto_turn_off_lamp));
            }
        } else if (id == R.id.repeat_constraint_layout) {
            // The current loop string is passed so the repeat screen opens with those days ticked.
            // The result comes back through TimerCounter in onRestart, not as an activity result.
            Intent intent = new Intent(this, CustomizeRepeatedActivity.class);
            intent.putExtra("loopStr", loopString);
            startActivity(intent);
        } else if (id == R.id.cancel_text_view) {
            if (timePickerDialog != null && timePickerDialog.isShowing()) {
                timePickerDialog.dismiss();
            }
        } else if (id == R.id.make_sure_text_view) {
            if (timePickerDialog != null && timePickerDialog.isShowing()) {
                timePickerDialog.dismiss();
            }
            // The wheel listeners have already stored the picked hour and minute, so confirming
            // only needs to display them and update the limit tracking.
            onTimeSelected();
        }
    }

    private void onTimeSelected() {
        String timePartFormat;
        if (chooseType == ChooseType.START_TIME) {
            timePartFormat = getString(com.lanmenix.iot.common.R.string.realme_common_hour_min_format2);
            String startStr = String.format(Locale.ENGLISH, timePartFormat, startHour, startMinute);
            startTimeTextView.setText(startStr);
        } else if (chooseType == ChooseType.END_TIME) {
            timePartFormat = getString(com.lanmenix.iot.common.R.string.realme_common_hour_min_format2);
            String endStr = String.format(Locale.ENGLISH, timePartFormat, endHour, endMinute);
            endTimeTextView.setText(endStr);
        }
        titleLayout.setRightTextViewEnable(true);

        // Example: a timer count of 29 gives 30, which shows the limit tip. If the start text is
        // still unset at that point (an off time was just picked), maxTaskReached becomes true.
        selectedCount = TimerCounter.getInstance().getTimerCount() + 1;
        if (selectedCount == 30) {
            maxTaskCount = selectedCount;
            ToastUtil.showInAppContext(getString(com.lanmenix.iot.common
                    .R.string.realme_common_timer_task_max));
            if (startTimeTextView.getText().equals(getString(com.lanmenix.iot.common.R.string.realme_common_unset))) {
                maxTaskReached = true;
            }
        }
    }

    private enum ChooseType {
        START_TIME,
        END_TIME
    }

    private CommonDialog timePickerDialog;

    private void showTimePicker(String tipStr) {
        // A new dialog is built on every call and fills the full display width. The field it
        // leaves is what the cancel and confirm branches of onClick check.
        timePickerDialog = new CommonDialog(this,
                com.lanmenix.iot.common.R.style.dialog);
        timePickerDialog.setContentView(R.layout.lamp_timer_dialog_layout);
        timePickerDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        timePickerDialog.setCancelable(true);
        timePickerDialog.getWindow().getAttributes().width =
                (int) (getWindowManager().getDefaultDisplay().getWidth() * 1.0F);

        TextView tipTextView = timePickerDialog.findViewById(R.id.choose_time_text_view);
        tipTextView.setText(tipStr);

        HourWheelNewView hourWheelView = timePickerDialog.findViewById(R.id.hour_wheel_view);
        if (chooseType == ChooseType.START_TIME) {
            // The wheel is given the stored value + 1, while the listeners store
            // item.getValue() unchanged. Keep both sides in step if wheel indexing changes.
            hourWheelView.setSelectedHour(startHour + 1);
        } else if (chooseType == ChooseType.END_TIME) {
            hourWheelView.setSelectedHour(endHour + 1);
        }
        // Each scroll step writes item.getValue() straight into the field for the current side, so
        // the field tracks the wheel before confirm.
        hourWheelView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener<TimeEntity>() {
            @Override
            public void onItemSelected(WheelView<TimeEntity> wheelView, TimeEntity item, int position) {
                int hour = item.getValue();
                if (chooseType == ChooseType.START_TIME) {
                    startHour = hour;
                } else if (chooseType == ChooseType.END_TIME) {
                    endHour = hour;
                }
            }
        });

        MinuteWheelNewView minuteWheelView = timePickerDialog.findViewById(R.id.minute_wheel_view);
        if (chooseType == ChooseType.START_TIME) {
            minuteWheelView.setSelectedMinute(startMinute + 1);
        } else if (chooseType == ChooseType.END_TIME) {
            minuteWheelView.setSelectedMinute(endMinute + 1);
        }
        minuteWheelView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener<TimeEntity>() {
            @Override
            public void onItemSelected(WheelView<TimeEntity> wheelView, TimeEntity item, int position) {
                int minute = item.getValue();
                if (chooseType == ChooseType.START_TIME) {
                    startMinute = minute;
                } else if (chooseType == ChooseType.END_TIME) {
                    endMinute = minute;
                }
            }
        });

        // One listener serves both wheels. Only the scroll-state change is used, and it is used to
        // gate the confirm button.
        WheelView.OnWheelChangedListener onWheelChangedListener = new WheelView.OnWheelChangedListener() {
            @Override
            public void onValueChanged(int oldValue, int newValue) {

            }

            @Override
            public void onScrollFinished(int currentItem) {

            }

            @Override
            public void onScrollStateChanged(int currentItem) {
                // the confirm button is only usable while the wheels are idle
                boolean isEnabled = (currentItem == 0);
                timePickerDialog.findViewById(R.id.make_sure_text_view).setEnabled(isEnabled);
            }

            @Override
            public void onScrollStarted(int currentItem) {

            }
        };

        hourWheelView.setOnWheelChangedListener(onWheelChangedListener);

        minuteWheelView.setOnWheelChangedListener(onWheelChangedListener);

        timePickerDialog.findViewById(R.id.cancel_text_view).setOnClickListener(this);
        timePickerDialog.findViewById(R.id.make_sure_text_view).setOnClickListener(this);

        if (!timePickerDialog.isShowing()) {
            timePickerDialog.show();
        }
    }

    @Override
    public void onTimersCleared() {

    }

    @Override
    public void onTimeCleared(boolean isOnOff) {
        if (isOnOff) {
            startTimeTextView.setText(getString(com.lanmenix.iot.common.R.string.realme_common_unset));
        } else {
            endTimeTextView.setText(getString(com.lanmenix.iot.common.R.string.realme_common_unset));
        }
        saveTimerSettings();

        if (startTimeTextView.getText().equals(getString(com.lanmenix.iot.common.R.string.realme_common_unset))
                && endTimeTextView.getText().toString().equals(getString(com.lanmenix.iot.common.R.string.realme_common_unset))) {
            dismissLoadingDialog();
            finish();
        }
    }

    @Override
    public void onTimerListChanged(List<LampTimer> timerList) {

    }

    @Override
    public void onTimerError(String errorCode) {

    }

    /**
     * The parameter carries the operation tag. Only a successful update of an
     * existing task closes the screen.
     */
    @Override
    public void onTaskUpdated(String operationTag) {
        if (operationTag.equals("updateTheTimerTaskProperty")) {
            finish();
        }
    }

    @Override
    public void onSaveFailed(String error, String strErrorCode, String strCode) {
        // A failed add keeps the screen open so the user can retry. A failed update of an existing
        // task shows the same message and then closes.
        dismissLoadingDialog();
        if (error.equals("addDeviceTimerTask")) {
            ToastUtil.showInAppResource(com.lanmenix.iot.common.R.string.realme_common_save_fail);
        } else if (error.equals("updateTheTimerTaskProperty")) {
            ToastUtil.showInAppResource(com.lanmenix.iot.common.R.string.realme_common_save_fail);
            finish();
        }
    }

}
