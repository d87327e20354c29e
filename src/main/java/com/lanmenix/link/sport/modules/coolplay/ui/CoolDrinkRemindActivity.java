/*
 * Edits the drink-water reminder: on/off, start and end times, repeat days and reminder interval.
 * Values are read once from the presenter into a bean and local fields. The fields change as the
 * user edits and are copied back into the bean only when leaving. On back or title-left, the bean
 * is compared with a fresh copy from the presenter. It is sent only if something differs and
 * Bluetooth is connected. Either sync result closes the screen.
 */
package com.lanmenix.link.sport.modules.coolplay.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmenix.iot.common.model.DrinkWaterReminderBean;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.base.BaseMvpActivity;
import com.lanmenix.link.sport.customview.ItemCommonToggleLayout;
import com.lanmenix.link.sport.customview.MeasureListView;
import com.lanmenix.link.sport.customview.TitleView;
import com.lanmenix.link.sport.customview.WeekDayCheckAlarm;
import com.lanmenix.link.sport.modules.coolplay.adapter.DrinkTimeAdapter;
import com.lanmenix.link.sport.modules.coolplay.mvp.CoolDrinkPresent;
import com.lanmenix.link.sport.modules.coolplay.mvp.IDiaPlatView;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.odmframework.util.TimeUtils;
import com.lanmenix.link.sport.util.CommonUtil;
import com.lanmenix.link.sport.util.DialogUtil;

import java.util.Arrays;

/**
 * Water remind
 */
public class CoolDrinkRemindActivity extends BaseMvpActivity<CoolDrinkPresent, IDiaPlatView> implements IDiaPlatView, View.OnClickListener {
    TitleView mTitleView;
    ItemCommonToggleLayout ictDrink;
    RelativeLayout rlStartTime;
    RelativeLayout rlEndTime;
    TextView tvStartTime;
    TextView tvEndTime;
    LinearLayout llSetDrink;
    WeekDayCheckAlarm repeatWeekDay;
    MeasureListView mListView;
    TextView drinkTipTv;
    /**
     * Clock-mode setting from TimeUtils. It is re-read before each time picker opens, so a change
     * made elsewhere is picked up.
     */
    private int timeMode;
    private DrinkTimeAdapter drinkTimeAdapter;
    private DrinkWaterReminderBean drinkWaterReminderBean;
    /**
     * Latest repeat-day selection from the week widget, one entry per day. It is copied so later
     * changes inside the widget do not alter it.
     */
    private boolean[] tempWeek = new boolean[7];
    /**
     * Interval choices shown in the list. A click at position i selects times[i], e.g. position 3
     * selects 90.
     */
    int[] times = new int[]{15, 30, 60, 90, 120, 150};
    /**
     * Starts at 90 but is replaced in initData by the bean's saved interval.
     */
    private int selValue = 90;
    /**
     * Start and end time of the reminder window as picked in the dialogs. They are written into
     * the bean only by setValue.
     */
    private int startHour;
    private int startMin;
    private int endHour;
    private int endMin;

    @Override
    public int setContent() {
        return R.layout.sp_activity_cool_drink_remind;
    }

    @Override
    public void initView() {
        mTitleView = findViewById(R.id.drinkTitleView);
        ictDrink = findViewById(R.id.icl_drink);
        llSetDrink = findViewById(R.id.setting_time_ll);
        rlStartTime = findViewById(R.id.start_time_rl);
        rlEndTime = findViewById(R.id.end_time_rl);
        tvStartTime = findViewById(R.id.start_times_tv);
        tvEndTime = findViewById(R.id.end_times_tv);
        repeatWeekDay = findViewById(R.id.repeat_week_day);
        mListView = findViewById(R.id.timeListview);
        drinkTipTv = findViewById(R.id.drinkTipTv);
    }

    @Override
    public void initData() {
        mTitleView.setCenterText(getString(R.string.cool_drind_remind));
        drinkWaterReminderBean = mPresenter.getDrink();
        selValue = drinkWaterReminderBean.getInterval();
        timeMode = TimeUtils.getTimeMode(this);

        ictDrink.setOpen(drinkWaterReminderBean.isOnOff());
        repeatWeekDay.initAndSetDefault(drinkWaterReminderBean.getWeeks());
        initTime(drinkWaterReminderBean);
        // The time, repeat and interval settings are shown only while the reminder is on. The
        // toggle listener keeps this in step later.
        llSetDrink.setVisibility(drinkWaterReminderBean.isOnOff() ? View.VISIBLE : View.GONE);
        drinkTimeAdapter = new DrinkTimeAdapter(this, times);
        mListView.setAdapter(drinkTimeAdapter);
        // Marks the saved interval in the list. The tip text below then shows the adapter's
        // selected value through the format string.
        drinkTimeAdapter.setSelectedValue(selValue);
        drinkTipTv.setText(String.format(getString(R.string.cool_drink_tip), drinkTimeAdapter.getSelectedValue()));

    }

    @Override
    public void initEvent() {
        repeatWeekDay.setOnChangeLinstener(week -> {
            // Copies the whole array the widget reports, keeping a private snapshot.
            tempWeek = Arrays.copyOfRange(week, 0, week.length);
            LogUtil.d("onChange:" + Arrays.toString(tempWeek));
        });

        mListView.setOnItemClickListener((parent, view, position, id) -> {
            drinkTimeAdapter.setSelectedValue(times[position]);
            selValue = times[position];
            drinkTipTv.setText(String.format(getString(R.string.cool_drink_tip), drinkTimeAdapter.getSelectedValue()));
        });
        rlStartTime.setOnClickListener(this);
        rlEndTime.setOnClickListener(this);
        ictDrink.setOnToggleListener((button, checkValue) -> {
            // Hides the settings panel when switched off, though the start, end and interval
            // fields keep their values.
            ictDrink.setOpen(checkValue);
            llSetDrink.setVisibility(checkValue ? View.VISIBLE : View.GONE);
        });
        mTitleView.setLeftClickListener(view -> back());
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start_time_rl) {
            logClickEvent("selectStartTime");
            timeMode = TimeUtils.getTimeMode(this);
            // Opens the picker at the current start time. On confirm, the hour and minute are
            // stored and the formatted value the dialog returns is shown.
            DialogUtil.showNotDisturbDialog(this, startHour, startMin, timeMode, (value, hour, min) -> {
                LogUtil.d(" debug_log " + " value " + value + " hour " + hour + " min " + min);
                startHour = hour;
                startMin = min;
                tvStartTime.setText(value);
            });
        } else if (id == R.id.end_time_rl) {
            logClickEvent("selectEndTime");
            timeMode = TimeUtils.getTimeMode(this);
            // Same flow as the start picker, but for the end of the reminder window.
            DialogUtil.showNotDisturbDialog(this, endHour, endMin, timeMode, (value, hour, min) -> {
                LogUtil.d(" debug_log " + " value---- " + value + " hour " + hour + " min " + min);

                endHour = hour;
                endMin = min;
                tvEndTime.setText(value);
            });
        }
    }

    /**
     * Loads the saved hours and minutes into the fields and shows them in 12- or 24-hour form,
     * whichever TimeUtils reports.
     */
    private void initTime(DrinkWaterReminderBean drinkWaterReminderBean) {
        startHour = drinkWaterReminderBean.getStartHour();
        startMin = drinkWaterReminderBean.getStartMinute();
        endHour = drinkWaterReminderBean.getEndHour();
        endMin = drinkWaterReminderBean.getEndMinute();
        showTime(tvStartTime, startHour, startMin);
        showTime(tvEndTime, endHour, endMin);

    }

    private void showTime(TextView view, int hour, int min) {
        view.setText(CommonUtil.timeFormatter(hour, min, TimeUtils.is24Hour(this), this));
    }


    @Override
    public void syncSuccess() {
        dismissLoadingDialog();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The screen closes even on failure, so unsent edits are dropped after the toast.
     */
    @Override
    public void syncFail() {
        dismissLoadingDialog();
        showToast(getString(R.string.syn_failed));
        finish();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * setValue first writes the current screen state into drinkWaterReminderBean. The check then
     * compares the two beans by their toString output. If the presenter returns null, the data is
     * treated as changed and a save is attempted.
     */
    private boolean isSave() {
        DrinkWaterReminderBean temp = mPresenter.getDrink();
        if (temp != null) {
            // Check whether the data is consistent.
            setValue();
            if (temp.toString().equals(drinkWaterReminderBean.toString())) {
                return false;
            }
        }
        return true;
    }

    private void back() {
        if (isSave()) {
            save();
        } else {
            finish();
        }
    }

    /**
     * Without Bluetooth the screen closes and the edits are not sent. When connected, the result
     * arrives in syncSuccess or syncFail.
     */
    private void save() {
        if (mPresenter.isBleConnect()) {
            showLoadingDialog();

            setValue();
            mPresenter.setDrink(drinkWaterReminderBean);
        } else {
            finish();
        }
    }

    /**
     * Copies interval, window times and on/off from the fields and toggle into the bean. This must
     * run before comparing or sending, since edits live only in the fields until then.
     */
    private void setValue() {
        drinkWaterReminderBean.setInterval(selValue);
        drinkWaterReminderBean.setStartHour(startHour);
        drinkWaterReminderBean.setStartMinute(startMin);
        drinkWaterReminderBean.setEndHour(endHour);
        drinkWaterReminderBean.setEndMinute(endMin);
        drinkWaterReminderBean.setOnOff(ictDrink.isOpen());
    }

}
