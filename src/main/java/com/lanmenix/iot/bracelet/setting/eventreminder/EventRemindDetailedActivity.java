/*
 * An editor screen for a single event reminder. It reads the device and an optional existing
 * reminder from the launching intent, then fills the year, month, day, hour and minute wheels.
 * Each wheel callback stores its value in one of the selected fields. It then rebuilds the day
 * list if the month length changed, and refreshes the summary text under the date or time toggle.
 * Opening either picker closes the other. On save, buildEventRemind writes the wheel values, title
 * and slot index into the reminder and clears its sync flags when anything changed. The reminder
 * is then returned to the caller. initData uses the views found in initViews, so it must run after
 * them.
 */
package com.lanmenix.iot.bracelet.setting.eventreminder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.contract.device.BraceletDeviceHelper;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.bracelet.util.CommonUtil;
import com.lanmenix.iot.bracelet.util.DialogUtil;
import com.lanmenix.iot.common.IHealthDeviceDelegate;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.domain.EventRemindDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.widgets.ItemCommonLayout;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.SwitchButton;
import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.iot.common.widgets.wheel.WheelView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements the capability callback so that the device can replace the default title byte limit.
 */
public class EventRemindDetailedActivity extends BaseActivity
    implements View.OnClickListener, IHealthDeviceDelegate.IDeviceCapabilityCallback {

  private TitleView titleView;
  private EditText titleEdit;
  private ItemCommonToggleLayout dateToggle;
  private View dateContainer;
  private WheelView<Integer> yearWheel;
  private WheelView<Integer> monthWheel;
  private WheelView<Integer> dayWheel;
  private ItemCommonToggleLayout timeToggle;
  private View timeContainer;
  private WheelView<Integer> hourWheel;
  private WheelView<Integer> minuteWheel;
  private ItemCommonLayout repeatLayout;

  /**
   * The reminder being edited, either read from the intent or created in initData; it is changed
   * in place and returned on save.
   */
  private EventRemindDomain eventRemind;
  /**
   * Taken from the "position" extra (-2 when absent) and handed back as the result code in
   * setResult.
   */
  private int position;

  /**
   * Month is 1-based (1 to 12) here, unlike Calendar.MONTH; hour runs 0 to 23.
   */
  private int selectedYear;
  private int selectedMonth;
  private int selectedDay;
  private int selectedHour;
  private int selectedMinute;

  /**
   * Reused for every text update; they are created in initData, so updateDateText and
   * updateTimeText must not run before it.
   */
  private StringBuilder dateBuilder;
  private StringBuilder timeBuilder;

  /**
   * Set only when an existing reminder was passed in; otherwise they stay null and 0.
   */
  private String originalTitle;
  private long originalDate;
  private EventRemindDomain.Repeat originalRepeat;
  private List<DialogUtil.SingleSelectItemInfo> repeatOptions;
  /**
   * Backs dayWheel and is refilled in place by updateDayItems, so its size is always the length of
   * the selected month.
   */
  private final List<Integer> dayItems = new ArrayList<>();
  private BleDevice device;
  /**
   * UTF-8 byte cap for the title: 48 until onDeviceCapabilityFetch replaces it.
   */
  private int maxTitleBytes = 48;
  /**
   * Records which day list is loaded (0 before the first), so that updateDayItems can skip
   * rebuilding when the month length class has not changed.
   */
  int monthDayType = 0;
  int type31Days = 1;
  int type30Days = 2;
  int typeFebruary = 3;

  @Override
  public int getLayoutResID() {
    return R.layout.activity_cool_event_remind_detailed;
  }

  @Override
  public void initViews() {
    super.initViews();
    titleView = findViewById(R.id.eventRemindTitleTv);
    titleEdit = findViewById(R.id.eventRemindTitleEdit);
    dateToggle = findViewById(R.id.linkDateLayout);
    dateContainer = findViewById(R.id.dataWheel);
    yearWheel = dateContainer.findViewById(R.id.leftWheelView);
    monthWheel = dateContainer.findViewById(R.id.centerWheelView);
    dayWheel = dateContainer.findViewById(R.id.rightWheelView);
    timeToggle = findViewById(R.id.linkTimeLayout);
    timeContainer = findViewById(R.id.timeWheel);
    hourWheel = timeContainer.findViewById(R.id.leftWheelView);
    minuteWheel = timeContainer.findViewById(R.id.centerWheelView);
    hourWheel.setSoundEffect(true);
    minuteWheel.setSoundEffect(true);
    // The layout's third wheel is hidden, so only hours and minutes can be edited.
    WheelView<Integer> secondWheel = timeContainer.findViewById(R.id.rightWheelView);
    repeatLayout = findViewById(R.id.linkRepeatLayout);

    Drawable drawableLeft = getDrawable(com.lanmenix.iot.common.R.mipmap.lx_ic_cancl);
    drawableLeft.setTint(getResources().getColor(R.color.black_full));
    titleView.setLeftDrawable(drawableLeft);
    titleView.setCenterText(com.lanmenix.iot.common.R.string.watch_event_reminder_detail);
    Drawable drawableRight = getDrawable(R.drawable.ic_baseline_done_24);
    drawableRight.setTint(getResources().getColor(R.color.black_full));
    titleView.setRightDrawable(drawableRight);
    titleView.setRightImgVisiable(true);

    // Both pickers start collapsed; the chosen values still show as descriptions on the toggle
    // rows.
    dateToggle.setOpen(false);
    timeToggle.setOpen(false);
    dateContainer.setVisibility(View.GONE);
    timeContainer.setVisibility(View.GONE);

    secondWheel.setVisibility(View.GONE);
    hourWheel.setCyclic(true);
  }

  @Override
  public void initEvents() {
    titleView.setLeftClickListener(this::onBackClick);
    titleView.setRightClickListener(this::onSaveClick);

    titleEdit.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

          }

          @Override
          public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            // Trims the text, then drops the last character until the UTF-8 length fits. With a
            // limit of 48, seventeen 3-byte characters (51 bytes) are cut to sixteen (48 bytes).
            // setText fires this watcher again, but the shortened text already fits, so the loop
            // does not repeat. The trimmed text is written back only when the limit was exceeded.
            String str = s.toString().trim();
            byte[] maxNameBuffer = str.getBytes(StandardCharsets.UTF_8);
            if (maxNameBuffer.length > maxTitleBytes) {
              while (maxNameBuffer.length > maxTitleBytes) {
                str = str.substring(0, str.length() - 1);
                maxNameBuffer = str.getBytes(StandardCharsets.UTF_8);
              }
              titleEdit.setText(str);
              titleEdit.setSelection(str.length());
              showToast(R.string.band_content_length_reached);
            }
          }

          @Override
          public void afterTextChanged(Editable s) {
            // Save is enabled only while the title has at least one non-space character.
            if (s.toString().trim().length() == 0) {
              titleView.setRightClickable(false);
            } else {
              titleView.setRightClickable(true);
            }
          }
        });

    dateToggle.setOnToggleListener(this::onDateToggled);
    dateToggle.setOnClickListener(this::onDateLayoutClick);
    timeToggle.setOnToggleListener(this::onTimeToggled);
    timeToggle.setOnClickListener(this::onTimeLayoutClick);
    yearWheel.setOnItemSelectedListener(this::onYearSelected);
    monthWheel.setOnItemSelectedListener(this::onMonthSelected);
    dayWheel.setOnItemSelectedListener(this::onDaySelected);
    hourWheel.setOnItemSelectedListener(this::onHourSelected);
    minuteWheel.setOnItemSelectedListener(this::onMinuteSelected);
    titleView.setOnClickListener(this);
    repeatLayout.setOnClickListener(this);
  }

  private void onBackClick(View v) {
    onBackPressed();
  }

  private void onSaveClick(View v) {
    // Runs before the empty-title check, so the reminder is changed even when saving then stops.
    buildEventRemind();

    if (TextUtils.isEmpty(eventRemind.getMTitle())) {
      return;
    }

    Intent intent = new Intent();
    intent.putExtra(EventRemindDomain.class.getName(), eventRemind);
    setResult(position, intent);
    finish();
  }

  private void onDateToggled(SwitchButton button, boolean isChecked) {
    setDatePickerOpen(isChecked);
  }

  private void onDateLayoutClick(View view) {
    // A tap on the row flips the picker based on the toggle's current state.
    setDatePickerOpen(!dateToggle.isChecked());
  }

  private void onTimeToggled(SwitchButton button, boolean isChecked) {
    setTimePickerOpen(isChecked);
  }

  private void onTimeLayoutClick(View view) {
    setTimePickerOpen(!timeToggle.isChecked());
  }

  private void onYearSelected(WheelView wheelView, Integer item, int position) {
    // A year change can change February's length, so the day list is recomputed before the text.
    selectedYear = yearWheel.getSelectedItemData();
    updateDayItems();
    updateDateText();
  }

  private void onMonthSelected(WheelView wheelView, Integer item, int position) {
    selectedMonth = monthWheel.getSelectedItemData();
    updateDayItems();
    updateDateText();
  }

  private void onDaySelected(WheelView wheelView, Integer item, int position) {
    selectedDay = dayWheel.getSelectedItemData();
    updateDateText();
  }

  private void onHourSelected(WheelView wheelView, Integer item, int position) {
    selectedHour = hourWheel.getSelectedItemData();
    updateTimeText();
  }

  private void onMinuteSelected(WheelView wheelView, Integer item, int position) {
    selectedMinute = minuteWheel.getSelectedItemData();
    updateTimeText();
  }

  /**
   * Hides the keyboard first. Opening the date picker also closes the time picker, so at most one
   * wheel group is visible.
   */
  private void setDatePickerOpen(boolean isOpen) {
    hideKeyboard(titleEdit);
    dateToggle.setOpen(isOpen);
    dateContainer.setVisibility(isOpen ? View.VISIBLE : View.GONE);

    if (isOpen) {
      timeToggle.setOpen(false);
      timeContainer.setVisibility(View.GONE);
    }
  }

  private void setTimePickerOpen(boolean isOpen) {
    hideKeyboard(titleEdit);
    timeToggle.setOpen(isOpen);
    timeContainer.setVisibility(isOpen ? View.VISIBLE : View.GONE);

    if (isOpen) {
      dateToggle.setOpen(false);
      dateContainer.setVisibility(View.GONE);
    }
  }

  private void buildEventRemind() {
    // Calendar.getInstance starts at the current moment in the default zone. The month is set
    // minus one because Calendar months are 0-based: selectedMonth 3 becomes MONTH 2, which is
    // March. updateDayItems has already clamped the day, so the fields form a real date.
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.YEAR, selectedYear);
    calendar.set(Calendar.MONTH, selectedMonth - 1);
    calendar.set(Calendar.DAY_OF_MONTH, selectedDay);
    calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
    calendar.set(Calendar.MINUTE, selectedMinute);

    // Seconds and milliseconds come from the current moment, not the wheels. An unchanged time can
    // therefore differ from the original by under a minute, which is why the check below compares
    // whole minutes.
    long date = calendar.getTimeInMillis();
    eventRemind.setMDate(date);
    String title = titleEdit.getText().toString();
    eventRemind.setMTitle(title);

    // New or changed reminders must be synced again
    if (eventRemind.getMEventId() == null
        || eventRemind.getMDate() / DateUtils.MINUTE_IN_MILLIS
            != originalDate / DateUtils.MINUTE_IN_MILLIS
        || !eventRemind.getMRepeat().equals(originalRepeat)
        || !eventRemind.getMTitle().equals(originalTitle)) {
      eventRemind.setIsSyncToDevice(false);
      eventRemind.setSyncToServer(false);
    }

    // A reminder for which isNeedSetGray is false keeps its nonzero slot, or gets the lowest free
    // slot from EventRemindHelper. That slot is 0 when every slot is taken. All other reminders
    // are set to slot 0.
    if (!EventRemindDomain.isNeedSetGray(eventRemind)) {
      int index = eventRemind.getEventIndex();
      if (index == 0) {
        index = EventRemindHelper.allocateEventIndex();
        eventRemind.setEventIndex(index);
      }
    } else {
      eventRemind.setEventIndex(0);
    }
  }

  /**
   * Builds an unpadded "year/month/day" string, for example "2024/3/5". The weekday string
   * resource looked up from that text with the pattern "yyyy/MM/dd" is appended after a space.
   */
  private void updateDateText() {
    dateBuilder.delete(0, dateBuilder.length());
    dateBuilder
        .append(selectedYear)
        .append("/")
        .append(selectedMonth)
        .append("/")
        .append(selectedDay);

    String recentDate = dateBuilder.toString();
    dateBuilder
        .append(" ")
        .append(
            getResources()
                .getString(CommonUtil.getWeekDayResFromString(recentDate, "yyyy/MM/dd")));

    dateToggle.setDes(dateBuilder.toString());
  }

  /**
   * Pads each part to two digits: hour 7 and minute 5 give "07:05".
   */
  private void updateTimeText() {
    timeBuilder.delete(0, timeBuilder.length());
    if (selectedHour >= 10) {
      timeBuilder.append(selectedHour);
    } else {
      timeBuilder.append("0").append(selectedHour);
    }

    timeBuilder.append(":");

    if (selectedMinute >= 10) {
      timeBuilder.append(selectedMinute);
    } else {
      timeBuilder.append("0").append(selectedMinute);
    }

    timeToggle.setDes(timeBuilder.toString());
  }

  @Override
  public void initData() {
    device = (BleDevice) IntentUtils.getSerializableExtra(getIntent(), "KEY_DEVICE");
    // Without a device the screen closes at once and no other setup runs.
    if (device == null) {
      finish();
      return;
    }
    BraceLetDeviceManagerProxy.getInstance(this).fetchCapability(device, false, this);
    eventRemind = (EventRemindDomain) getIntent().getSerializableExtra(EventRemindDomain.class.getName());

    // A new reminder gets the current user, the device MAC and a one-time repeat. An existing one
    // has its title, date and repeat saved for the change check in buildEventRemind.
    if (eventRemind == null) {
      eventRemind = new EventRemindDomain();
      UserInfoDomain userInfoDomain = BraceletDeviceHelper.getUserInfoDomain();
      eventRemind.setUserId(userInfoDomain.getUserId());
      eventRemind.setDeviceId(device.getMac());
      eventRemind.setMRepeat(EventRemindDomain.Repeat.ONE_TIME);
    } else {
      originalTitle = eventRemind.getMTitle();
      originalDate = eventRemind.getMDate();
      originalRepeat = eventRemind.getMRepeat();
    }

    // An existing title enables save at once; otherwise save is disabled after a 500 ms delay.
    if (eventRemind.getMTitle() != null && !eventRemind.getMTitle().isEmpty()) {
      titleEdit.setText(eventRemind.getMTitle());
      titleView.setRightClickable(true);
    } else {
      postHandler(this::disableSaveButton, 500L);
    }
    position = getIntent().getIntExtra("position", -2);

    int textResId = getRepeatTextRes();
    repeatLayout.setDes(getResources().getString(textResId));

    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(System.currentTimeMillis());
    int currentYear = calendar.get(Calendar.YEAR);
    List<Integer> yearItems = new ArrayList<>();

    // For these three device names, the years run from 1000 to 3000 inclusive. Otherwise they run
    // from the current year for ten years: 2025 gives 2025 to 2034.
    if (WearGlobal.calroviaBandA.equals(device.getName())
        || WearGlobal.idoWatchSecondary.equals(device.getName())
        || WearGlobal.talbeToWatch.equals(device.getName())) {
      for (int i = 1000; i < 3001; i++) {
        yearItems.add(i);
      }
    } else {
      for (int i = currentYear; i < currentYear + 10; i++) {
        yearItems.add(i);
      }
    }
    yearWheel.setData(yearItems);

    List<Integer> monthItems = new ArrayList<>();
    for (int i = 1; i <= 12; i++) {
      monthItems.add(i);
    }
    monthWheel.setData(monthItems);

    for (int i = 1; i <= 31; i++) {
      dayItems.add(i);
    }
    dayWheel.setData(dayItems);

    List<Integer> hourItems = new ArrayList<>();
    for (int i = 0; i < 24; i++) {
      hourItems.add(i);
    }
    hourWheel.setData(hourItems);

    List<Integer> minuteItems = new ArrayList<>();
    for (int i = 0; i < 60; i++) {
      minuteItems.add(i);
    }
    minuteWheel.setData(minuteItems);

    dateBuilder = new StringBuilder();
    timeBuilder = new StringBuilder();

    // A date of 0 means no time has been set yet, so the wheels start five minutes from now.
    if (eventRemind.getMDate() != 0) {
      calendar.setTimeInMillis(eventRemind.getMDate());
    } else {
      calendar.setTimeInMillis(System.currentTimeMillis() + 5 * DateUtils.MINUTE_IN_MILLIS);
    }
    selectedYear = calendar.get(Calendar.YEAR);
    selectedMonth = calendar.get(Calendar.MONTH) + 1;
    selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
    selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
    selectedMinute = calendar.get(Calendar.MINUTE);
    // Runs before the wheels are positioned, so the day list matches the month and the day is
    // clamped to it.
    updateDayItems();

    // A stored year outside the list is still made selectable. With 2025 to 2034 and a stored
    // 2023, 2023 goes in at index 0; a stored 2040 is appended at the end.
    if (yearItems.indexOf(selectedYear) == -1) {
      yearItems.add(selectedYear < yearItems.get(0) ? 0 : yearItems.size(), selectedYear);
      yearWheel.setData(yearItems);
    }
    yearWheel.setSelectedItemPosition(yearItems.indexOf(selectedYear));
    monthWheel.setSelectedItemPosition(monthItems.indexOf(selectedMonth));
    dayWheel.setSelectedItemPosition(dayItems.indexOf(selectedDay));
    hourWheel.setSelectedItemPosition(hourItems.indexOf(selectedHour));
    minuteWheel.setSelectedItemPosition(minuteItems.indexOf(selectedMinute));

    // Called directly so that the toggle texts show the starting values.
    updateDateText();
    updateTimeText();
  }

  private void disableSaveButton() {
    titleView.setRightClickable(false);
  }

  @Override
  public void onClick(View v) {
    hideKeyboard(titleEdit);

    // A click on the title bar does nothing beyond hiding the keyboard.
    if (v.getId() == R.id.eventRemindTitleTv) {

    } else if (v.getId() == R.id.linkRepeatLayout) {
      // Built once, in the order that onRepeatSelected maps: 0 none, 1 daily, 2 weekly, 3 monthly,
      // 4 yearly.
      if (repeatOptions == null) {
        repeatOptions = new ArrayList<>();
        repeatOptions.add(new DialogUtil.SingleSelectItemInfo(
            com.lanmenix.iot.common.R.string.watch_event_reminder_repeat_no, false));
        repeatOptions.add(
            new DialogUtil.SingleSelectItemInfo(
                com.lanmenix.iot.common.R.string.watch_event_reminder_repeat_day, false));
        repeatOptions.add(
            new DialogUtil.SingleSelectItemInfo(
                com.lanmenix.iot.common.R.string.watch_event_reminder_repeat_week, false));
        repeatOptions.add(
            new DialogUtil.SingleSelectItemInfo(
                com.lanmenix.iot.common.R.string.watch_event_reminder_repeat_month, false));
        repeatOptions.add(
            new DialogUtil.SingleSelectItemInfo(
                com.lanmenix.iot.common.R.string.watch_event_reminder_repeat_year, false));
      }
      // Marks the option whose text resource matches the reminder's current repeat.
      for (DialogUtil.SingleSelectItemInfo item : repeatOptions) {
        if (item.getStringResId() == getRepeatTextRes()) {
          item.setSelected(true);
        }
      }

      DialogUtil.showSingleSelectDialog(
          getResources().getString(com.lanmenix.iot.common.R.string.realme_common_repeat_type),
          repeatOptions,
          this,
          this::onRepeatSelected);
    }
  }

  private void onRepeatSelected(int position) {
    repeatLayout.setDes(getResources().getString(repeatOptions.get(position).getStringResId()));
    EventRemindDomain.Repeat repeat = EventRemindDomain.Repeat.ONE_TIME;
    // Any index outside 1 to 4 leaves the repeat as ONE_TIME.
    switch (position) {
      case 0:
        break;
      case 1:
        repeat = EventRemindDomain.Repeat.DAILY;
        break;
      case 2:
        repeat = EventRemindDomain.Repeat.WEEKLY;
        break;
      case 3:
        repeat = EventRemindDomain.Repeat.MONTHLY;
        break;
      case 4:
        repeat = EventRemindDomain.Repeat.ANNUALLY;
        break;
    }
    eventRemind.setMRepeat(repeat);
  }

  /**
   * Returns the label resource for the current repeat, or 0 for any other value. It drives both
   * the row text and the match in the repeat dialog.
   */
  private int getRepeatTextRes() {
    int repeatTextRes = 0;
    switch (eventRemind.getMRepeat()) {
      case ONE_TIME:
        repeatTextRes = com.lanmenix.iot.common.R.string.watch_event_reminder_repeat_no;
        break;
      case ANNUALLY:
        repeatTextRes = com.lanmenix.iot.common.R.string.watch_event_reminder_repeat_year;
        break;
      case DAILY:
        repeatTextRes = com.lanmenix.iot.common.R.string.watch_event_reminder_repeat_day;
        break;
      case WEEKLY:
        repeatTextRes = com.lanmenix.iot.common.R.string.watch_event_reminder_repeat_week;
        break;
      case MONTHLY:
        repeatTextRes = com.lanmenix.iot.common.R.string.watch_event_reminder_repeat_month;
        break;
      default:
        break;
    }
    return repeatTextRes;
  }

  private void updateDayItems() {
    // Month lengths: January, March, May, July, August, October and December have 31 days; April,
    // June, September and November have 30. February is always rebuilt because its length depends
    // on the year: 2024 gives 29, 1900 gives 28, 2000 gives 29. A month outside 1 to 12 throws.
    switch (selectedMonth) {
      case 1:
      case 3:
      case 5:
      case 7:
      case 8:
      case 10:
      case 12:
        if (monthDayType != type31Days) {
          monthDayType = type31Days;
          dayItems.clear();
          for (int i = 1; i <= 31; i++) {
            dayItems.add(i);
          }
          dayWheel.setData(dayItems);
        }
        break;
      case 4:
      case 6:
      case 9:
      case 11:
        if (monthDayType != type30Days) {
          monthDayType = type30Days;
          dayItems.clear();
          for (int i = 1; i <= 30; i++) {
            dayItems.add(i);
          }
          dayWheel.setData(dayItems);
        }
        break;
      case 2:
        monthDayType = typeFebruary;
        if (isLeapYear(selectedYear)) {
          dayItems.clear();
          for (int i = 1; i <= 29; i++) {
            dayItems.add(i);
          }
        } else {
          dayItems.clear();
          for (int i = 1; i <= 28; i++) {
            dayItems.add(i);
          }
        }
        dayWheel.setData(dayItems);
        break;
      default:
        throw new IllegalStateException("Unexpected value: " + selectedMonth);
    }
    // Clamps a day that no longer exists, so moving from 31 March to April selects day 30.
    if (selectedDay > dayItems.size()) {
      selectedDay = dayItems.size();
      dayWheel.setSelectedItemPosition(selectedDay - 1);
    }
  }

  private boolean isLeapYear(int year) {
    // The Gregorian rule: years divisible by 4 are leap years, except centuries not divisible by
    // 400.
    return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
  }

  private void hideKeyboard(EditText v) {
    // Clears focus first. The keyboard is hidden only if the window's decor view already exists,
    // since its token is needed.
    v.clearFocus();
    InputMethodManager imm =
        (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
    View decorView = getWindow().peekDecorView();
    if (null != decorView) {
      imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
    }
  }

  @Override
  public void onDeviceCapabilityFetch(DeviceCapability deviceCapability) {
    // A null capability closes the screen. Otherwise the device's limit applies, and text already
    // typed is checked against it only on the next edit.
    if (deviceCapability == null) {
      finish();
      return;
    }
    maxTitleBytes = deviceCapability.editMaxBytesLength;
  }
}
