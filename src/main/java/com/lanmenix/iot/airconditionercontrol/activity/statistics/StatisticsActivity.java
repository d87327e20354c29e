/*
 * Shows an air conditioner's energy statistics for a chosen day, week, month or year, drawing each
 * period as a power line chart and an energy column chart. The period radio group and the
 * previous/next arrows move the shared calendar field and then call one show method. That method
 * sets the date label, opens a loading dialog and asks the presenter for data. The presenter
 * answers through one of the view callbacks, which build axis labels, scale the values with
 * fillChartData and hand them to both charts. While the screen is started, the presenter polls the
 * device and pushes live readings to showTemperature.
 */
package com.lanmenix.iot.airconditionercontrol.activity.statistics;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanmenix.aiot.contract.accontroller.bean.RlStatisticsBean;
import com.lanmenix.iot.airconditionercontrol.R;
import com.lanmenix.iot.airconditionercontrol.activity.statistics.presenter.StatisticsPresenter;
import com.lanmenix.iot.airconditionercontrol.activity.statistics.view.IStatisticsView;
import com.lanmenix.iot.airconditionercontrol.utils.AirconKeyUtils;
import com.lanmenix.iot.airconditionercontrol.utils.SpanUtils;
import com.lanmenix.iot.airconditionercontrol.weight.TitleView;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.FloatUtil;
import com.lanmenix.iot.common.utils.IntentUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class StatisticsActivity extends BaseActivity<StatisticsPresenter> implements IStatisticsView {
    private TitleView titleView;
    private RadioButton dayButton;
    private RadioButton monthButton;
    private RadioButton yearButton;
    private RadioGroup periodGroup;
    private ImageView previousDateButton;
    private TextView dateText;
    private ImageView nextDateButton;

    private TextView eleText;
    private TextView eleLabel;
    private TextView powerText;
    private TextView powerLabel;

    private ChartView chartView;
    private ColumnChartView columnChartView;

    private Device device;
    private Calendar calendar;

    /**
     * Selected period: 0 is day, 1 is week, 2 is month and 3 is year. shiftForward and
     * shiftBackward branch on it, and any value other than 0, 1 or 2 falls into their year branch.
     */
    private int periodType;
    protected SimpleDateFormat dayFormat = new SimpleDateFormat(DateUtil.buildDayMonthPattern("/"),
            Locale.CHINA);
    protected SimpleDateFormat monthFormat = new SimpleDateFormat(DateUtil.buildMonthYearPattern("/"),
            Locale.CHINA);
    /**
     * Compact date sent to the presenter for day and week queries; for example, 5 March 2024
     * becomes "20240305".
     */
    private SimpleDateFormat compactDayFormat = new SimpleDateFormat(
            "yyyyMMdd", Locale.CHINA);

    @Override
    public int getLayoutResID() {
        return R.layout.realme_aircon_activity_statistics;
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.titleView);
        dayButton = findViewById(R.id.rb_day);
        monthButton = findViewById(R.id.rb_month);
        yearButton = findViewById(R.id.rb_year);
        periodGroup = findViewById(R.id.radigGroup);
        previousDateButton = findViewById(R.id.iv_date_left);
        dateText = findViewById(R.id.tv_date);
        nextDateButton = findViewById(R.id.iv_date_right);
        eleText = findViewById(R.id.tv_ele);
        eleLabel = findViewById(R.id.tv_ele_label);
        powerText = findViewById(R.id.tv_power);
        powerLabel = findViewById(R.id.tv_power_label);
        chartView = findViewById(R.id.chartView);
        columnChartView = findViewById(R.id.columnChartView);
        // The column chart shows energy in kW·h while the line chart shows power in w, which is
        // why fillChartData multiplies each value by 1000 for the line chart.
        columnChartView.setClickPointValueUnit("kW·h");
        chartView.setClickPointValueUnit("w");
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        device = (Device) IntentUtils.getSerializableExtra(intent, "KEY_DEVICE");
        // setDevice must run before getPower and loadElectricity, because it supplies the
        // presenter's device and contracts.
        mPresenter.setDevice(device);
        setFormattedText(powerText, String.valueOf(mPresenter.getPower()));
        showLoadingDialog();
        mPresenter.loadElectricity();

        // The screen opens on today, which is the latest period, so there is nothing ahead to move
        // to; showDay then sets the button from the date.
        nextDateButton.setEnabled(false);
        calendar = Calendar.getInstance();
        showDay();
    }
    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void initEvents() {
        titleView.setBackClickListener(view -> onBackClick(view));
        periodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching period always restarts at the current date, so the next arrow starts
                // disabled.
                calendar = Calendar.getInstance();
                nextDateButton.setEnabled(false);
                if (checkedId == R.id.rb_month) {
                    periodType = 2;
                    showMonth();
                } else if (checkedId == R.id.rb_year) {
                    periodType = 3;
                    showYear();
                } else if (checkedId == R.id.rb_week) {
                    periodType = 1;
                    // Week mode moves the calendar to Monday of the current week, which showWeek
                    // treats as the first of seven days.
                    calendar.setFirstDayOfWeek(Calendar.MONDAY);
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                    showWeek();
                } else {
                    periodType = 0;
                    showDay();
                }
            }
        });
        previousDateButton.setOnClickListener(view -> onPreviousClick(view));
        nextDateButton.setOnClickListener(view -> onNextClick(view));
    }

    private void onPreviousClick(View view) {
        shiftBackward();
    }

    private void onNextClick(View view) {
        shiftForward();
    }

    /**
     * Loads hourly data for the calendar's day. The next arrow is enabled only when that day is
     * not today, so shiftForward needs no extra check for days.
     */
    private void showDay() {
        dateText.setText(dayFormat.format(calendar.getTime()));
        showLoadingDialog();
        mPresenter.loadDayData(compactDayFormat.format(calendar.getTime()));
        nextDateButton.setEnabled(!AirconKeyUtils.isSameDay(calendar));
    }

    /**
     * Shows the month label and requests that month's per-day data, which comes back through
     * showHourly.
     */
    private void showMonth() {
        String monthString = monthFormat.format(calendar.getTime());
        dateText.setText(monthString);
        showLoadingDialog();
        mPresenter.loadMonthData(calendar);
    }

    /**
     * Requests the twelve monthly values of the calendar year, which come back through
     * showMonthly.
     */
    private void showYear() {
        dateText.setText(String.valueOf(calendar.get(Calendar.YEAR)));
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        showLoadingDialog();
        mPresenter.loadYearData(year);
    }

    /**
     * Sends the range from the calendar date to six days later; for example, Monday 20240304 gives
     * an end of 20240310. The label joins both days formatted with dayFormat.
     */
    private void showWeek() {
        String start = compactDayFormat.format(calendar.getTime());
        Calendar endCalendar = (Calendar) calendar.clone();
        endCalendar.add(Calendar.DAY_OF_YEAR, 6);
        String end = compactDayFormat.format(endCalendar.getTime());
        String dateValue = String.format("%s - %s", dayFormat.format(calendar.getTime()), dayFormat.format(endCalendar.getTime()));
        dateText.setText(dateValue);
        showLoadingDialog();
        mPresenter.loadWeekData(start, end);
    }

    /**
     * Advances one unit of the current period and reloads. After the move, the next arrow is
     * disabled once the new position is the current week, month or year, so the user cannot page
     * into the future.
     */
    private void shiftForward() {
        if (periodType == 0) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            showDay();
        } else if (periodType == 1) {
            calendar.add(Calendar.DAY_OF_YEAR, 7);
            showWeek();
            nextDateButton.setEnabled(!AirconKeyUtils.isSameWeek(calendar));
        } else if (periodType == 2) {
            calendar.add(Calendar.MONTH, 1);
            showMonth();
            nextDateButton.setEnabled(!AirconKeyUtils.isSameMonth(calendar));
        } else {
            calendar.add(Calendar.YEAR, 1);
            showYear();
            nextDateButton.setEnabled(!AirconKeyUtils.isSameYear(calendar));
        }
    }

    private void shiftBackward() {
        // Going back always leaves a later period to return to, so the next arrow is enabled
        // before moving.
        nextDateButton.setEnabled(true);
        if (periodType == 0) {
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            showDay();
        } else if (periodType == 1) {
            calendar.add(Calendar.DAY_OF_YEAR, -7);
            showWeek();
        } else if (periodType == 2) {
            calendar.add(Calendar.MONTH, -1);
            showMonth();
        } else {
            calendar.add(Calendar.YEAR, -1);
            showYear();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPresenter.startPolling();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.stopPolling();
    }

    @Override
    public void showMessage(String message) {
        dismissLoadingDialog();
        setFormattedText(eleText, message);
    }

    @Override
    public void showStatistics(List<RlStatisticsBean> values) {
        dismissLoadingDialog();

        // Builds 25 axis labels from 0:00 to 24:00, plus a second label set of hour ranges such as
        // "3:00-4:00" that is passed to the charts alongside them.
        List<String> labelList = new ArrayList<>();
        List<String> labelList1 = new ArrayList<>();
        for (int i = 0; i <= 24; i++) {
            labelList.add(i + ":00");
            labelList1.add(String.format("%d:00-%d:00", i, i + 1));
        }

        ArrayList<Float> data = new ArrayList<>();
        ArrayList<Float> data1 = new ArrayList<>();
        float max = fillChartData(values, data, data1);
        columnChartView.setMaxValue(max);
        // The line chart holds values multiplied by 1000, so its ceiling is scaled the same way.
        chartView.setMaxValue(max * 1000);
        columnChartView.setLabelsShowPeriod(6);
        chartView.setLabelsShowPeriod(6);
        chartView.setData(data, labelList, labelList1);
        columnChartView.setData(data1, labelList, labelList1);
    }

    @Override
    public void showHourly(List<RlStatisticsBean> values) {
        dismissLoadingDialog();
        List<String> labelList = new ArrayList<>();
        List<String> labelList1 = new ArrayList<>();
        // Labels each value with its day of the month, starting at 1. The helper copies only the
        // calendar's month, and the second label set holds those days formatted with dayFormat.
        int month = calendar.get(Calendar.MONTH);
        Calendar helper = Calendar.getInstance();
        helper.set(Calendar.MONTH, month);

        for (int i = 0; i < values.size(); i++) {
            labelList.add(String.valueOf(i + 1));
            helper.set(Calendar.DAY_OF_MONTH, i + 1);
            labelList1.add(dayFormat.format(helper.getTime()));
        }

        ArrayList<Float> data = new ArrayList<>();
        ArrayList<Float> data1 = new ArrayList<>();
        float max = fillChartData(values, data, data1);
        columnChartView.setMaxValue(max);
        chartView.setMaxValue(max * 1000);
        columnChartView.setLabelsShowPeriod(2);
        chartView.setLabelsShowPeriod(2);
        chartView.setData(data, labelList, labelList1);
        columnChartView.setData(data1, labelList, labelList1);
    }

    @Override
    public void showDaily(List<RlStatisticsBean> values) {
        dismissLoadingDialog();
        List<String> labelList = new ArrayList<>();
        // Labels start at the week's first day and advance one day per value, so seven values give
        // seven consecutive dates. The same list serves as both label sets.
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(calendar.getTime());

        ArrayList<Float> data1 = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            labelList.add(dayFormat.format(calendar2.getTime()));
            calendar2.add(Calendar.DAY_OF_MONTH, 1);
        }

        ArrayList<Float> data = new ArrayList<>();
        float max = fillChartData(values, data, data1);
        columnChartView.setMaxValue(max);
        chartView.setMaxValue(max * 1000);
        chartView.setLabelsShowPeriod(1);
        chartView.setData(data, labelList, labelList);
        columnChartView.setLabelsShowPeriod(1);
        columnChartView.setData(data1, labelList, labelList);

    }

    @Override
    public void showMonthly(List<RlStatisticsBean> values) {
        dismissLoadingDialog();
        List<String> labelList = new ArrayList<>();
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(calendar.getTime());
        List<String> labelList1 = new ArrayList<>();
        // The day is fixed to 1 before the month changes, so that, for example, a calendar on 31
        // January does not roll over into March when set to February.
        calendar2.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 1; i <= 12; i++) {
            calendar2.set(Calendar.MONTH, i - 1);
            labelList.add(String.valueOf(i));
            labelList1.add(monthFormat.format(calendar2.getTime()));
        }
        ArrayList<Float> data = new ArrayList<>();
        ArrayList<Float> data1 = new ArrayList<>();
        float max = fillChartData(values, data, data1);
        columnChartView.setMaxValue(max);
        chartView.setMaxValue(max * 1000);
        chartView.setLabelsShowPeriod(1);
        chartView.setData(data, labelList, labelList1);
        columnChartView.setLabelsShowPeriod(1);
        columnChartView.setData(data1, labelList, labelList1);

    }

    @Override
    public void showError(String code, String message) {
        dismissLoadingDialog();
        showToast(com.lanmenix.iot.common.R.string.realme_common_loading_data_fail);
    }

    @Override
    public void showTemperature(float value) {
        setFormattedText(powerText, String.valueOf(value));
    }

    /**
     * Fills data with each value times 1000 at one decimal and data1 with each value at two
     * decimals, both in input order. It returns a chart ceiling: the largest value divided by 3,
     * plus 0.1, rounded to one decimal, then times 3. For example, a largest value of 2.0 gives
     * about 0.767, which rounds to 0.8, so the ceiling is about 2.4. An empty list gives 0.3.
     * Adding 0.1 before rounding keeps the ceiling above the tallest bar and above zero.
     */
    private float fillChartData(List<RlStatisticsBean> values, List<Float> data, List<Float> data1) {
        float max = 0;
        for (RlStatisticsBean v : values) {
            data.add(FloatUtil.round(v.getValue() * 1000, 1));
            data1.add(FloatUtil.round(v.getValue(), 2));
            if (max < v.getValue()) {
                max = v.getValue();
            }
        }

        return FloatUtil.round(max / 3 + 0.1f, 1) * 3;
    }

    /**
     * Draws the integer part at size 28 and the part after the dot, dot included, at size 14; for
     * example, "23.5" shows "23" large and ".5" small. The value must contain a dot, which
     * String.valueOf of a float always produces.
     */
    private void setFormattedText(TextView v, String value) {
        String[] array = value.split("\\.");
        SpanUtils bu = new SpanUtils();
        bu.append(array[0]);
        bu.setFontSize(28, true);
        bu.append("." + array[1]);
        bu.setFontSize(14, true);
        v.setText(bu.create());
    }
}
