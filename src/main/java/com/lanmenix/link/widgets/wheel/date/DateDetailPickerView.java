/*
 * Combines year, month, day, hour and minute wheels from one inflated layout into a date-and-time
 * picker. The view registers itself on all five wheels as both item-selected and wheel-changed
 * listener. Each selection runs through handleItemSelected, which keeps the month wheel from going
 * past the current month in the current year and pushes year and month into the day wheel. It then
 * reads all five wheels and reports them to an OnDateDetailSelectedListener. Scroll state changes
 * go to a separate listener, and most other public methods copy one style setting to every wheel,
 * or only to the year, month and day wheels.
 */
package com.lanmenix.link.widgets.wheel.date;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.lanmenix.R;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.lanmenix.iot.common.widgets.wheel.WheelView;
import com.lanmenix.iot.common.widgets.wheel.date.DayWheelView;
import com.lanmenix.iot.common.widgets.wheel.date.HourWheelView;
import com.lanmenix.iot.common.widgets.wheel.date.MinuteWheelView;
import com.lanmenix.iot.common.widgets.wheel.date.MonthWheelView;
import com.lanmenix.iot.common.widgets.wheel.date.OnPickerScrollStateChangedListener;
import com.lanmenix.iot.common.widgets.wheel.date.YearWheelView;

import java.util.Calendar;
import java.util.Date;

@Deprecated
public class DateDetailPickerView extends LinearLayout implements WheelView.OnItemSelectedListener, WheelView.OnWheelChangedListener {

    private YearWheelView yearWheel;
    private MonthWheelView monthWheel;
    private DayWheelView dayWheel;
    private TextView yearLabel, monthLabel, dayLabel;
    private TextView hourLabel;
    private HourWheelView hourWheel;
    private MinuteWheelView minuteWheel;

    private OnDateDetailSelectedListener dateSelectedListener;
    private OnPickerScrollStateChangedListener scrollStateListener;
    /**
     * Captured once at construction, so a picker kept open across a year or month boundary keeps
     * the old values; the month is 1-based because Calendar.MONTH counts from 0 and one is added.
     */
    private int todayYear;
    private int todayMonth;
    private int todayDay;
    /**
     * Holds the last month picked on the month wheel, or the one forced by the current-year clamp.
     * It starts at 0, so the clamp in handleItemSelected cannot fire before a month has been
     * picked.
     */
    private int selectedMonth;

    @Override
    public void onItemSelected(WheelView picker, Object data, int position) {
        // Every wheel's data is cast to Integer, so a wheel fed other value types throws
        // ClassCastException here.
        handleItemSelected(picker, (Integer) data, position);
    }

    public DateDetailPickerView(Context context) {
        this(context, null);
    }

    public DateDetailPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateDetailPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view first, because the lookups that follow search
        // inside it. The wheels must be found before listeners are attached, or those calls fail
        // on null.
        LayoutInflater.from(context).inflate(R.layout.layout_date_detail_picker_view, this);

        initializeWheelView();
        setOnItemSelectedListeners();
        setOnWheelChangedListeners();
        initializeLabels();

        todayYear = Calendar.getInstance().get(Calendar.YEAR);
        todayMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        todayDay = Calendar.getInstance().get(Calendar.DATE) + 1;
    }

    private void initializeLabels() {
        yearLabel = findViewById(R.id.tv_year);
        monthLabel = findViewById(R.id.tv_month);
        dayLabel = findViewById(R.id.tv_day);
        hourLabel = findViewById(R.id.tv_hour);
    }

    private void setOnWheelChangedListeners() {
        yearWheel.setOnWheelChangedListener(this);
        monthWheel.setOnWheelChangedListener(this);
        dayWheel.setOnWheelChangedListener(this);
        hourWheel.setOnWheelChangedListener(this);
        minuteWheel.setOnWheelChangedListener(this);
    }

    private void setOnItemSelectedListeners() {
        yearWheel.setOnItemSelectedListener(this);
        monthWheel.setOnItemSelectedListener(this);
        dayWheel.setOnItemSelectedListener(this);
        hourWheel.setOnItemSelectedListener(this);
        minuteWheel.setOnItemSelectedListener(this);
    }

    private void initializeWheelView() {
        yearWheel = findViewById(R.id.wv_year);
        monthWheel = findViewById(R.id.wv_month);
        dayWheel = findViewById(R.id.wv_day);
        hourWheel = findViewById(R.id.wv_hour);
        minuteWheel = findViewById(R.id.wv_minute);
    }

    /**
     * Branches on the wheel's view id: year and month picks adjust other wheels first, while hour
     * and minute picks go straight to reading and reporting.
     */
    public void handleItemSelected(WheelView<Integer> picker, Integer data, int position) {
        if (picker.getId() == R.id.wv_year) {
            dayWheel.setYear(data);
            // Example: with the current month 5 and month 9 picked earlier, choosing the current
            // year caps the month wheel at 5 and moves both the month and day wheels to 5.
            // Choosing any other year lifts the cap to 12 without changing the month.
            if (todayYear == data) {
                monthWheel.setMaxData(todayMonth);

                if (selectedMonth > todayMonth) {
                    selectedMonth = todayMonth;
                    monthWheel.setSelectedMonth(selectedMonth);
                    dayWheel.setMonth(selectedMonth);
                }
            } else {
                monthWheel.setMaxData(12);
            }
        } else if (picker.getId() == R.id.wv_month) {
            // The day wheel gets the new month before the reads below, so the reported day comes
            // from the day wheel after it has been given this month.
            dayWheel.setMonth(data);
            selectedMonth = data;
        }
        // Values are read back from the wheels rather than taken from data, so they include any
        // clamping done above.
        int year = yearWheel.getSelectedYear();
        int month = monthWheel.getSelectedMonth();
        int day = dayWheel.getSelectedDay();
        int hour = hourWheel.getSelectedHour();
        int minute = minuteWheel.getSelectedMinute();

        if (dateSelectedListener != null) {

            // The date stays null when any wheel is hidden, for example after
            // setDayVisible(false); the five numbers are still reported.
            Date date = null;
            try {
                // A full date is only reported when every wheel is shown
                if (yearWheel.getVisibility() == VISIBLE &&
                        monthWheel.getVisibility() == VISIBLE &&
                        dayWheel.getVisibility() == VISIBLE &&
                        hourWheel.getVisibility() == VISIBLE &&
                        minuteWheel.getVisibility() == VISIBLE) {
                    date = TimeUtil.createDate(year, month, day, hour, minute, 0);
                }

                dateSelectedListener.onDateSelected(this, year, month, day, hour, minute, date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setDayVisible(boolean show) {
        if (show) {
            showDayWheel();
        } else {
            hideDayWheel();
        }

    }

    /**
     * Changes only the year, month and day labels; the hour label keeps its size.
     */
    public void setLabelTextSize(float size) {
        yearLabel.setTextSize(size);
        monthLabel.setTextSize(size);
        dayLabel.setTextSize(size);
    }

    public void setLabelTextColorRes(@ColorRes int colorRes) {
        // Turns the resource into a color int through the view's context, then applies it the same
        // way setLabelTextColor does.
        int color = ContextCompat.getColor(getContext(), colorRes);
        setLabelTextColor(color);
    }

    public void setLabelTextColor(int color) {
        yearLabel.setTextColor(color);
        monthLabel.setTextColor(color);
        dayLabel.setTextColor(color);
        hourLabel.setTextColor(color);
        hourLabel.setTextColor(color);
    }

    public void setShowLabel(boolean show) {
        if (show) {
            setLabelVisibility(VISIBLE);
        } else {
            setLabelVisibility(GONE);
        }
    }

    /**
     * Toggles only the four labels; the wheels keep their own visibility.
     */
    private void setLabelVisibility(int visibility) {
        yearLabel.setVisibility(visibility);
        monthLabel.setVisibility(visibility);
        dayLabel.setVisibility(visibility);
        hourLabel.setVisibility(visibility);
    }

    /**
     * With the day wheel gone, handleItemSelected reports a null date until showDayWheel is
     * called.
     */
    public void hideDayWheel() {
        setViewsVisibility(GONE, dayWheel, dayLabel);
    }

    public void showDayWheel() {
        setViewsVisibility(VISIBLE, dayWheel, dayLabel);
    }

    /**
     * Either view may be null and is then skipped.
     */
    private void setViewsVisibility(int visibility, WheelView picker, TextView label) {
        if (picker != null) {
            picker.setVisibility(visibility);
        }
        if (label != null) {
            label.setVisibility(visibility);
        }
    }

    public int getSelectedYear() {
        return yearWheel.getSelectedYear();
    }

    public void setSelectedYear(int year) {
        selectYear(year, false);
    }

    public void selectYear(int year, boolean animated) {
        selectYearAt(year, animated, 0);
    }

    /**
     * Sets the month cap the same way a year pick on the wheel does, but does not itself change
     * selectedMonth or the day wheel.
     */
    public void selectYearAt(int year, boolean animated, int duration) {
        yearWheel.setSelectedYear(year, animated, duration);

        if (year == todayYear) {
            monthWheel.setMaxData(todayMonth);
        } else {
            monthWheel.setMaxData(12);
        }
    }

    public int getSelectedMonth() {
        return monthWheel.getSelectedMonth();
    }

    /**
     * Unlike a pick on the wheel, this does not itself update selectedMonth or the day wheel's
     * month.
     */
    public void setSelectedMonth(int month) {
        monthWheel.setSelectedMonth(month, false);
    }

    public int getSelectedDay() {
        return dayWheel.getSelectedDay();
    }

    public void setSelectedDay(int day) {
        dayWheel.selectDay(day, false);
    }

    public void setSelectedHour(int hour) {
        hourWheel.selectHour(hour, false);
    }

    public void setSelectedMinute(int minute) {
        minuteWheel.selectMinute(minute, false);
    }

    /**
     * Parts are joined with hyphens and not zero-padded, so month 3 and day 7 come out as 3 and 7,
     * not 03 and 07.
     */
    public String getSelectedDate() {
        return String.valueOf(getSelectedYear()) + "-" + getSelectedMonth() + "-" + getSelectedDay();
    }

    /**
     * Covers the year, month and day wheels only.
     */
    public void setResetSelectedPosition(boolean reset) {
        yearWheel.setResetSelectedPosition(reset);
        monthWheel.setResetSelectedPosition(reset);
        dayWheel.setResetSelectedPosition(reset);
    }

    public void setVisibleItems(int count) {
        yearWheel.setVisibleItems(count);
        monthWheel.setVisibleItems(count);
        dayWheel.setVisibleItems(count);
        hourWheel.setVisibleItems(count);
        minuteWheel.setVisibleItems(count);
    }

    /**
     * Hour and minute wheels are not changed by this setting.
     */
    public void setAutoFitTextSize(boolean autoFit) {
        yearWheel.setAutoFitTextSize(autoFit);
        monthWheel.setAutoFitTextSize(autoFit);
        dayWheel.setAutoFitTextSize(autoFit);
    }

    public void setTextSize(float textSize) {
        applyTextSize(textSize, false);
    }

    /**
     * The remeasure flag goes unchanged to all five wheels; setTextSize passes false.
     */
    public void applyTextSize(float textSize, boolean remeasure) {
        yearWheel.setTextSize(textSize, remeasure);
        monthWheel.setTextSize(textSize, remeasure);
        dayWheel.setTextSize(textSize, remeasure);
        hourWheel.setTextSize(textSize, remeasure);
        minuteWheel.setTextSize(textSize, remeasure);
    }

    /**
     * Only the year, month and day wheels get the typeface.
     */
    public void setTypeface(Typeface typeface) {
        yearWheel.setTypeface(typeface);
        monthWheel.setTypeface(typeface);
        dayWheel.setTypeface(typeface);
    }

    /**
     * Resolves the color resource through the view's context, then sets it on all five wheels.
     */
    public void setNormalItemTextColorRes(@ColorRes int color) {
        setNormalItemTextColor(ContextCompat.getColor(getContext(), color));
    }

    public void setNormalItemTextColor(int color) {
        yearWheel.setNormalItemTextColor(color);
        monthWheel.setNormalItemTextColor(color);
        dayWheel.setNormalItemTextColor(color);
        hourWheel.setNormalItemTextColor(color);
        minuteWheel.setNormalItemTextColor(color);
    }

    public void setSelectedItemTextColorRes(@ColorRes int color) {
        setSelectedItemTextColor(ContextCompat.getColor(getContext(), color));
    }

    public void setSelectedItemTextColor(int color) {
        yearWheel.setSelectedItemTextColor(color);
        monthWheel.setSelectedItemTextColor(color);
        dayWheel.setSelectedItemTextColor(color);
        hourWheel.setSelectedItemTextColor(color);
        minuteWheel.setSelectedItemTextColor(color);
    }

    /**
     * Cyclic scrolling is set for year, month and day only.
     */
    public void setCyclic(boolean cyclic) {
        yearWheel.setCyclic(cyclic);
        monthWheel.setCyclic(cyclic);
        dayWheel.setCyclic(cyclic);
    }

    public void setLineSpacing(float dp) {
        applyLineSpacing(dp, false);
    }

    /**
     * Like applyTextSize, the remeasure flag is passed to all five wheels, and setLineSpacing
     * calls this with false.
     */
    public void applyLineSpacing(float dp, boolean remeasure) {
        yearWheel.setLineSpacing(dp, remeasure);
        monthWheel.setLineSpacing(dp, remeasure);
        dayWheel.setLineSpacing(dp, remeasure);
        hourWheel.setLineSpacing(dp, remeasure);
        minuteWheel.setLineSpacing(dp, remeasure);
    }

    public void setSoundEffect(boolean enabled) {
        yearWheel.setSoundEffect(enabled);
        monthWheel.setSoundEffect(enabled);
        dayWheel.setSoundEffect(enabled);
        hourWheel.setSoundEffect(enabled);
        minuteWheel.setSoundEffect(enabled);
    }

    /**
     * The sound resource is set on the year, month and day wheels only, while setSoundEffect and
     * setPlayVolume reach all five.
     */
    public void setSoundEffectResource(int resource) {
        yearWheel.setSoundEffectResource(resource);
        monthWheel.setSoundEffectResource(resource);
        dayWheel.setSoundEffectResource(resource);
    }

    public void setPlayVolume(float volume) {
        yearWheel.setPlayVolume(volume);
        monthWheel.setPlayVolume(volume);
        dayWheel.setPlayVolume(volume);
        hourWheel.setPlayVolume(volume);
        minuteWheel.setPlayVolume(volume);
    }

    public void setShowDivider(boolean show) {
        yearWheel.setShowDivider(show);
        monthWheel.setShowDivider(show);
        dayWheel.setShowDivider(show);
        hourWheel.setShowDivider(show);
        minuteWheel.setShowDivider(show);
    }

    public void setDividerColorRes(@ColorRes int color) {
        setDividerColor(ContextCompat.getColor(getContext(), color));
    }

    public void setDividerColor(int color) {
        yearWheel.setDividerColor(color);
        monthWheel.setDividerColor(color);
        dayWheel.setDividerColor(color);
        hourWheel.setDividerColor(color);
        minuteWheel.setDividerColor(color);
    }

    public void setDividerHeight(float height) {
        applyDividerHeight(height, false);
    }

    /**
     * setDividerHeight calls this with remeasure false; the value goes to all five wheels.
     */
    public void applyDividerHeight(float dp, boolean remeasure) {
        yearWheel.setDividerHeight(dp, remeasure);
        monthWheel.setDividerHeight(dp, remeasure);
        dayWheel.setDividerHeight(dp, remeasure);
        hourWheel.setDividerHeight(dp, remeasure);
        minuteWheel.setDividerHeight(dp, remeasure);
    }

    /**
     * Divider type, like the selected-rect flag below, applies to the year, month and day wheels
     * only.
     */
    public void setDividerType(int type) {
        yearWheel.setDividerType(type);
        monthWheel.setDividerType(type);
        dayWheel.setDividerType(type);
    }

    public void setDrawSelectedRect(boolean draw) {
        yearWheel.setDrawSelectedRect(draw);
        monthWheel.setDrawSelectedRect(draw);
        dayWheel.setDrawSelectedRect(draw);
    }

    public void setSelectedRectColorRes(@ColorRes int color) {
        setSelectedRectColor(ContextCompat.getColor(getContext(), color));
    }

    /**
     * The rectangle color reaches all five wheels, although setDrawSelectedRect turns drawing on
     * only for year, month and day.
     */
    public void setSelectedRectColor(int color) {
        yearWheel.setSelectedRectColor(color);
        monthWheel.setSelectedRectColor(color);
        dayWheel.setSelectedRectColor(color);
        hourWheel.setSelectedRectColor(color);
        minuteWheel.setSelectedRectColor(color);
    }

    /**
     * Curved drawing and its arc direction, factor and refract ratio settings apply to the year,
     * month and day wheels only.
     */
    public void setCurved(boolean curved) {
        yearWheel.setCurved(curved);
        monthWheel.setCurved(curved);
        dayWheel.setCurved(curved);
    }

    public void setCurvedArcDirection(int direction) {
        yearWheel.setCurvedArcDirection(direction);
        monthWheel.setCurvedArcDirection(direction);
        dayWheel.setCurvedArcDirection(direction);
    }

    public void setCurvedArcDirectionFactor(float factor) {
        yearWheel.setCurvedArcDirectionFactor(factor);
        monthWheel.setCurvedArcDirectionFactor(factor);
        dayWheel.setCurvedArcDirectionFactor(factor);
    }

    public void setCurvedRefractRatio(float ratio) {
        yearWheel.setCurvedRefractRatio(ratio);
        monthWheel.setCurvedRefractRatio(ratio);
        dayWheel.setCurvedRefractRatio(ratio);
    }

    public OnDateDetailSelectedListener getOnDateDetailSelectedListener() {
        return dateSelectedListener;
    }

    public void setOnDateDetailSelectedListener(OnDateDetailSelectedListener listener) {
        this.dateSelectedListener = listener;
    }

    /**
     * Stored only. It is called from onScrollStateChanged.
     */
    public void setOnPickerScrollStateChangedListener(OnPickerScrollStateChangedListener scrollListener) {
        this.scrollStateListener = scrollListener;
    }

    public YearWheelView getYearWv() {
        return yearWheel;
    }

    public MonthWheelView getMonthWv() {
        return monthWheel;
    }

    public DayWheelView getDayWv() {
        return dayWheel;
    }

    public TextView getYearTv() {
        return yearLabel;
    }

    public TextView getMonthTv() {
        return monthLabel;
    }

    public TextView getDayTv() {
        return dayLabel;
    }

    /**
     * Receives the five wheel values from handleItemSelected; dateTime is null unless all five
     * wheels are visible.
     */
    public interface OnDateDetailSelectedListener {
        void onDateSelected(DateDetailPickerView picker, int year, int month, int day, int time, int minute, Date dateTime);
    }

    /**
     * The other wheel-change callbacks are left empty; this view only forwards scroll state.
     */
    @Override
    public void onScrollStarted(int offset) {

    }

    @Override
    public void onValueChanged(int oldPosition, int newPosition) {

    }

    @Override
    public void onScrollFinished(int position) {

    }

    @Override
    public void onScrollStateChanged(int state) {
        // Scroll state from any of the five wheels is passed on unchanged; with no listener set,
        // it is dropped.
        if (scrollStateListener != null) {
            scrollStateListener.onScrollStateChanged(state);
        }
    }
}
