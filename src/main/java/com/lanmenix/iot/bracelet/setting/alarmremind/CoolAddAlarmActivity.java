/*
 * Lets the user add or edit one bracelet alarm. The launching intent picks add or edit mode and a
 * position in the shared SingleAlarmList, and wheel and weekday widgets collect the time and
 * repeat days. Saving builds an alarm item and puts it into that shared list; AlarmRemindDomain
 * items are then inserted or updated in the local alarm data source, and the screen returns its
 * result only when that write completes, while other items return at once. The device capability
 * callback sets how many alarm slots exist, which bounds the index given to a new alarm.
 */
package com.lanmenix.iot.bracelet.setting.alarmremind;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.BaseBraceletActivity;
import com.lanmenix.iot.bracelet.contract.device.BraceletDeviceHelper;
import com.lanmenix.iot.bracelet.detail.view.WeekDayCheckAlarm;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.bracelet.util.CommonUtil;
import com.lanmenix.iot.bracelet.util.DialogUtil;
import com.lanmenix.iot.bracelet.util.SPForUser;
import com.lanmenix.iot.bracelet.util.TimeUtils;
import com.lanmenix.iot.common.IHealthDeviceDelegate;
import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.db.data.deviceconfig.AlarmRemindDataSourceHelper;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.domain.AlarmRemindDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DongHaAlarm;
import com.lanmenix.iot.common.model.alarmreminder.AlarmItem;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.WeekUtil;
import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.iot.common.widgets.wheel.WheelView;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Implements the capability callback so that fetchCapability in initData can report the device's
 * maximum alarm count back to this screen.
 */
public class CoolAddAlarmActivity extends BaseBraceletActivity implements IHealthDeviceDelegate.IDeviceCapabilityCallback {

    private TitleView titleView;

    private WheelView<String> amPmWheel;
    private WheelView<String> hourWheel;
    private WheelView<String> minuteWheel;
    private WeekDayCheckAlarm weekDayCheck;

    private TextView deleteText;

    /**
     * Index into the shared alarm list from the "position" extra; -1 means a new alarm, which is
     * appended on save and removed again if the database write fails.
     */
    private int alarmPosition;
    /**
     * The alarm at alarmPosition when that position lies inside the list; null for a new alarm,
     * which makes onStart and initData use their defaults.
     */
    private AlarmItem editingAlarm;
    /**
     * Set from the device capability; until the callback runs it stays 0, and findFreeAlarmIndex
     * then returns 0.
     */
    private int maxAlarmCount;
    private int weekStartDay;

    /**
     * Repeat flags read from the intent in edit mode and, after a save, the flags sent back in the
     * result.
     */
    private boolean[] weekRepeat;
    /**
     * Current weekday selection of seven flags; all false for a new alarm until the widget reports
     * a change.
     */
    private boolean[] selectedWeekDays = new boolean[7];
    /**
     * Guards onStart so the wheels are filled only once for each activity instance.
     */
    private boolean wheelsInited;

    private View alarmTypeLayout;
    private TextView alarmTypeText;
    /**
     * Position in alarmTypeNames; it stays 0 for a new alarm.
     */
    private int alarmTypeIndex;
    private List<String> alarmTypeNames = null;

    private SingleAlarmList alarmList;

    @Override
    public void initViews() {
        alarmList = SingleAlarmList.getInstance();
        titleView = findViewById(R.id.tv_add_alarm_title);
        amPmWheel = findViewById(R.id.wl_alarm_am_pm);
        hourWheel = findViewById(R.id.wl_alarm_set_hour);
        minuteWheel = findViewById(R.id.wl_alarm_set_min);
        weekDayCheck = findViewById(R.id.repeat_week_day);

        alarmTypeLayout = findViewById(R.id.alarmTypeLayout);
        alarmTypeText = findViewById(R.id.alarmTypeTv);
        deleteText = findViewById(R.id.deleteTv);

        final Intent intent = getIntent();
        int addOrEdit = IntentUtils.getIntExtra(intent,
                "addOrEdit", -1);
        alarmPosition = IntentUtils.getIntExtra(intent, "position", -1);

        // A position past the end of the list leaves editingAlarm null, so the default time and
        // type are shown.
        if(alarmPosition > -1){
            if(alarmList.getAlarmList().size() > alarmPosition)
                editingAlarm = alarmList.getAlarmList().getAlarm(alarmPosition);
        }

        titleView.setLeftClickListener(this::onCancelClick);

        Drawable drawableCancel = getDrawable(com.lanmenix.iot.common.R.mipmap.lx_ic_cancl);
        drawableCancel.setTint(getResources().getColor(R.color.black_full));
        titleView.setLeftDrawable(drawableCancel);

        Drawable drawableDone = getDrawable(R.drawable.ic_baseline_done_24);
        drawableDone.setTint(getResources().getColor(R.color.black_full));
        drawableDone.setTintMode(PorterDuff.Mode.SRC_ATOP);
        titleView.setRightDrawable(drawableDone);

        titleView.setRightImgVisiable(true);
        titleView.setRightClickListener(this::onSaveClick);

        // Mode 4 is editing and mode 3 is adding; any other value sets no title and leaves the
        // delete text as the layout defines it.
        if (addOrEdit == 4) {
            weekRepeat = IntentUtils.getBooleanArrayExtra(intent, "WeekRepeat");
            titleView.setCenterText(getResources().getString(R.string.alter_alarm));
            deleteText.setVisibility(View.VISIBLE);
        } else if (addOrEdit == 3) {
            titleView.setCenterText(getResources().getString(R.string.add_alarm));
            deleteText.setVisibility(View.GONE);
        }

        Drawable drawableArrowDown = getResources().getDrawable(R.mipmap.lx_ic_cool_arrow_down);
        drawableArrowDown.setBounds(0,0,drawableArrowDown.getIntrinsicWidth(),drawableArrowDown.getIntrinsicHeight());

        Drawable drawableArrowUp = getResources().getDrawable(R.mipmap.lx_ic_cool_arrow_up);
        drawableArrowUp.setBounds(0,0,drawableArrowUp.getIntrinsicWidth(),drawableArrowUp.getIntrinsicHeight());
    }

    /**
     * Cancel finishes without setResult, so the caller receives Android's default canceled result.
     */
    private void onCancelClick(View v){
        finish();
    }

    private void onSaveClick(View v){
        saveAlarm();
    }

    private void onDeleteClick(View v){
        // Deletion is only reported to the caller through the IsDelete flag; the shared list is
        // not changed here.
        finishWithResult(true);
    }

    @Override
    public void initEvents() {
        deleteText.setOnClickListener(this::onDeleteClick);
        alarmTypeLayout.setOnClickListener(this::onAlarmTypeClick);
        weekDayCheck.setOnChangeLinstener(this::onWeekDaysChanged);
    }

    private void onAlarmTypeClick(View v){
        DialogUtil.showAlarmTypeDialog(this, alarmTypeIndex, this::onAlarmTypeSelected);
    }

    private void onAlarmTypeSelected(Object answer){
        // The dialog hands back the chosen position as an Integer, used both as the stored alarm
        // type and as the index into the names list.
        alarmTypeIndex = (Integer) answer;
        alarmTypeText.setText(alarmTypeNames.get(alarmTypeIndex));
    }

    private void onWeekDaysChanged(boolean[] choosedWeekDays){
        // Copies the array so that later changes the widget makes to its own array do not alter
        // the selection that is saved.
        selectedWeekDays = Arrays.copyOfRange(choosedWeekDays, 0, choosedWeekDays.length);
    }

    /**
     * On the first start the wheels are set to the stored time, or 9:00 for a new alarm; a later
     * start keeps the user's selection.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (wheelsInited) {
            return;
        }
        wheelsInited = true;

        final int format = TimeUtils.getHourFormatType(this);
        int hour = 9;
        int min = 0;
        if (editingAlarm != null) {
            hour = editingAlarm.getAlarmHour();
            min = editingAlarm.getAlarmMinute();
        }

        List<String> amOrPm = CommonUtil.getAmPmList(this);
        amPmWheel.setData(amOrPm);
        List<String> minutes = CommonUtil.getMinutes();
        minuteWheel.setData(minutes);
        // Format 1 uses a 24-hour wheel whose position equals the hour, so 9:00 selects position
        // 9; the hidden AM/PM wheel stays at 0.
        if (format == 1) {
            amPmWheel.setVisibility(View.GONE);
            amPmWheel.setSelectedItemPosition(0);
            List<String> hours = CommonUtil.getHours24();
            hourWheel.setData(hours);
            hourWheel.setSelectedItemPosition(hour);
        } else if (format == 2) {
            amPmWheel.setVisibility(View.VISIBLE);
            // Position 0 means AM and 1 means PM, matching buildAlarmItem, which passes position 0
            // as AM.
            boolean isAm = CommonUtil.isAm(hour);
            if (!isAm) {
                amPmWheel.setSelectedItemPosition(1);
            } else {
                amPmWheel.setSelectedItemPosition(0);
            }
            List<String> months = CommonUtil.getMonths();
            hourWheel.setData(months);
            // The 12-hour value is shifted down by one to get the wheel position, so 9 selects
            // position 8; a result of 0 would give -1 and is wrapped to position 11.
            int hour12 = CommonUtil.toHour12(hour) - 1;
            if(hour12 < 0)
                hour12 += 12;
            hourWheel.setSelectedItemPosition(hour12);
        }
        // The minute position equals the minute value, so minute 30 selects position 30.
        minuteWheel.setSelectedItemPosition(min);
    }

    @Override
    public void initData() {
        super.initData();
        // Without a device nothing can be saved, so the screen closes before any capability fetch.
        if (device == null) {
            LogUtil.debugAndSave("getCurBleDevice is null", LogPath.bugDir);
            finish();
            return;
        }
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).fetchCapability(device, false, this);

        final String vendor = IotVendorManager.getVendor(device.getBluetoothName());
        // Only the "ido" vendor shows the type picker; other vendors still save alarmTypeIndex,
        // which is 0 unless the edited alarm has another type.
        if("ido".equals(vendor)){
            alarmTypeLayout.setVisibility(View.VISIBLE);
        }

        if (editingAlarm != null) {
            alarmTypeIndex = editingAlarm.getAlarmType();
            // In edit mode the repeat days come from the intent's WeekRepeat extra, not from the
            // stored alarm.
            selectedWeekDays = weekRepeat;
        }
        alarmTypeNames = Arrays.asList(getResources().getStringArray(R.array.alarmType));
        alarmTypeText.setText(alarmTypeNames.get(alarmTypeIndex));

        // The week start is read per device, keyed by its MAC address.
        weekStartDay = SPForUser.getWeekStartIndex(device.getMac());
        weekDayCheck.setWeekStartDay(weekStartDay);
        showWeekDays(selectedWeekDays);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.lx_activity_add_alarm;
    }

    private void showWeekDays(final boolean[] repeat) {
        weekDayCheck.setRepetition(repeat);
    }

    @Override
    public void onDeviceCapabilityFetch(DeviceCapability capability) {
        // A null capability leaves the alarm limit unknown, so the screen closes rather than
        // saving with a limit of 0.
        if (capability == null) {
            finish();
            return;
        }
        maxAlarmCount = capability.supportEventRemindsMaxSize;
    }

    /**
     * Returns the lowest free slot from 1 to maxAlarmCount; with a limit of 5 and stored indexes 1
     * and 3, the candidates become [2, 4, 5] and 2 is returned.
     */
    private int findFreeAlarmIndex(){
        List<Integer> allIndexes = new ArrayList<>();
        for(int i = 0; i < maxAlarmCount; i++)
            allIndexes.add(i + 1);

        if(maxAlarmCount > alarmList.getAlarmList().size()) {
            for (AlarmItem item : alarmList.getAlarmList().getAlarms()) {
                // Boxing the value makes remove drop the matching element rather than the element
                // at that position.
                allIndexes.remove(new Integer(item.getAlarmIndex()));
            }
            return allIndexes.get(0);
        }
        // 0 is returned when the list already holds maxAlarmCount or more alarms.
        return 0;
    }

    private AlarmItem buildAlarmItem(){
        // The loading dialog opened here is closed by finishWithResult or by the save error
        // handler.
        showLoadingDialog();

        AlarmItem item;
        int alarmIndex;
        AlarmRemindDomain alarmRemindDomain;

        final String vendor = IotVendorManager.getVendor(device.getBluetoothName());
        // For the "ido" vendor a fresh DongHaAlarm is built even in edit mode; only the id is
        // copied from the edited alarm below.
        if("ido".equals(vendor)){
            item = new DongHaAlarm();
        }else if (editingAlarm == null) {
            alarmIndex = findFreeAlarmIndex();
            alarmRemindDomain = new AlarmRemindDomain();
            alarmRemindDomain.setAlarmIndex(alarmIndex);
            item = alarmRemindDomain;
            alarmRemindDomain.setUserId(BraceletDeviceHelper.getUserInfoDomain().getUserId());
            alarmRemindDomain.setDeviceId(device.getMac());
        }else{
            // Editing reuses the existing object, so the changes below show in the shared list
            // even before storage.
            item = this.editingAlarm;
        }

        final int currentYear = DateUtil.getYear();
        final int currentMonth = DateUtil.getMonth();
        final int currentDay = DateUtil.getDayOfMonth();
        item.setYear(currentYear);
        item.setMonth(currentMonth);

        if(editingAlarm != null)
            item.setAlarmId(editingAlarm.getAlarmId());

        // The wheel entries are numeric text, so the selected hour and minute parse directly.
        int hour = Integer.parseInt(hourWheel.getSelectedItemData());
        int minute = Integer.parseInt(minuteWheel.getSelectedItemData());

        if (!TimeUtils.isHourFormat24(this)) {
            // In 12-hour mode the hour is converted to 24-hour form, with position 0 of the AM/PM
            // wheel meaning AM.
            hour = CommonUtil.to24Hour(hour, amPmWheel.getSelectedItemPosition() == 0);
        }

        weekRepeat = this.selectedWeekDays;

        if("ido".equals(vendor)){
            // For the ido vendor the flags are stored in the order WeekUtil gives for storage;
            // weekRepeat keeps the original order for the result.
            item.setWeekRepeat(WeekUtil.reorderWeekFlagsToStorage(weekRepeat));
        }else{
            item.setWeekRepeat(weekRepeat);
        }

        boolean hasRepeat = false;
        for(boolean seleccted : weekRepeat) {
            if (seleccted) {
                hasRepeat = true;
                break;
            }
        }

        // a non-repeating alarm is moved to the next day when the date check holds
        if(!hasRepeat && CommonUtil.isValidDate(currentYear, currentMonth, currentDay, hour, minute)) {
            // Only the differences between today and tomorrow from Calendar are added, so year and
            // month keep DateUtil's numbering; on the last day of December the year rises by one,
            // the month drops by eleven and the day becomes 1.
            Calendar today = Calendar.getInstance();
            Calendar tomorrow = (Calendar) today.clone();
            tomorrow.add(Calendar.DAY_OF_MONTH, 1);
            item.setYear(currentYear + tomorrow.get(Calendar.YEAR) - today.get(Calendar.YEAR));
            item.setMonth(currentMonth + tomorrow.get(Calendar.MONTH) - today.get(Calendar.MONTH));
            item.setDay(tomorrow.get(Calendar.DAY_OF_MONTH));
        }else {
            item.setDay(currentDay);
        }

        item.setAlarmHour(hour);
        item.setAlarmMinute(minute);
        item.setAlarmType(alarmTypeIndex);
        // A saved alarm is always switched on and marked as synced.
        item.setOn_off(true);
        item.setSyn(true);

        // The item goes into the shared list before storage; for a new alarm the error handler in
        // saveAlarm removes it again.
        if(alarmPosition != -1)
            this.alarmList.getAlarmList().setAlarm(alarmPosition, item);
        else
            this.alarmList.getAlarmList().addAlarm(item);

        return item;
    }

    private void saveAlarm() {
        if (device == null) {
            LogUtil.debugAndSave("getCurBleDevice is null", LogPath.bugDir);
            finish();
            return;
        }

        final AlarmItem item = buildAlarmItem();

        // Only AlarmRemindDomain items are written to the database; other items finish at once,
        // with the shared list already updated.
        if(item instanceof AlarmRemindDomain){
            Consumer<Boolean> onResult = CoolAddAlarmActivity::onSaveResult;
            Consumer<Throwable> onError = throwable -> {
                onSaveError(throwable);
                // A new alarm that was not saved leaves the shared list again.
                if (alarmPosition == -1) {
                    alarmList.getAlarmList().getAlarms().remove(item);
                }
                dismissLoadingDialog();
            };
            Action onComplete = this::onSaveComplete;

            final AlarmRemindDomain alarmRemindDomain = (AlarmRemindDomain) item;
            // Both flags are cleared so the stored record shows that it has not yet been sent to
            // the device or the server.
            alarmRemindDomain.setIsSyncToDevice(false);
            alarmRemindDomain.setIsSyncToServer(false);

            // The subscription is bound to this activity through AutoDisposeUtils; on error the
            // screen stays open, and on completion it returns its result.
            AlarmRemindDataSourceHelper.insertOrUpdate(alarmRemindDomain)
                    .as(AutoDisposeUtils.autoDispose(this))
                    .subscribe(
                    onResult,

                    onError,

                    onComplete
            );
        }else{
            finishWithResult(false);
        }
    }

    private static void onSaveResult(Boolean aBoolean) throws Exception {

    }

    private static void onSaveError(Throwable throwable) throws Exception {
        LogUtil.debugAndSave("startIntent onError", LogPath.bugDir);
    }

    /**
     * Completion, not the emitted value, is what closes the screen.
     */
    private void onSaveComplete() throws Exception {
        finishWithResult(false);
    }

    private void finishWithResult(final boolean isDeleteAlarm){
        Bundle mBundle = new Bundle();
        dismissLoadingDialog();

        Intent intent = new Intent();
        intent.putExtras(mBundle);
        intent.putExtra("pos", alarmPosition);
        // WeekRepeat holds the selection from the last save, or the intent's value when the screen
        // closes by delete.
        intent.putExtra("WeekRepeat", weekRepeat);
        intent.putExtra("IsDelete", isDeleteAlarm);
        // Save and delete both return RESULT_OK, and the IsDelete flag tells the caller which one
        // happened.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
