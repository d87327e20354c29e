/*
 * Lets the user pick a birthday on year, month and day wheels, limited to dates at least 18 years
 * before today within a 100-year range. The selection starts at a default of June 1, 25 years
 * back, and initData replaces each part with the stored user value where one is set. Each wheel
 * listener updates its selected field and narrows the wheels below it: the year narrows month and
 * day, and the month narrows day. Tapping next copies the selection into the user info, hands it
 * to the presenter and opens the height screen for the same device.
 */
package com.lanmenix.link.settings.userinfo;

import android.view.View;

import com.lanmenix.R;
import com.lanmenix.databinding.ActivitySetbirthdayBinding;
import com.lanmenix.iot.common.LibSDK;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.widgets.wheel.WheelView;

import java.util.Calendar;

public class SetBirthdayActivity extends SetUserInBasefoActivity implements View.OnClickListener {
    
    private ActivitySetbirthdayBinding binding;
    /**
     * Field initialisers run before initData, so the selected values start from these defaults and
     * are overwritten only by nonzero stored values.
     */
    private int defaultYear = Calendar.getInstance().get(Calendar.YEAR) - 25;
    private int defaultMonth = 6;
    private int defaultDay = 1;
    private int selectedYear = defaultYear;
    private int selectedMonth = defaultMonth;
    private int selectedDay = defaultDay;
    UserInfoDomain userInfo;
    
    @Override
    protected void initContentView() {
        binding = ActivitySetbirthdayBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }
    
    @Override
    public void showTargetSetResult(boolean fromPairing) {}
    
    @Override
    public void initEvents() {
        binding.nextLayoutBinding.tvNext.setOnClickListener(this);
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        binding.yearWheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener<Integer>() {
            @Override
            public void onItemSelected(WheelView<Integer> wheelView, Integer data, int position) {
                selectedYear = data;
                // The end year is 18 years before the current year; in it the month wheel stops at
                // the current month and the day wheel stops at today, e.g. on March 10 the months
                // run to 3 and March runs to day 10.
                if (data == currentYear - 18) {
                    binding.monthWheel.setMaxData(currentMonth);
                    if (selectedMonth > currentMonth) {
                        selectedMonth = currentMonth;
                    }
                    
                    // The day cap applies only when the month also equals the current month; an
                    // earlier month of the end year keeps its full length.
                    if (selectedMonth == currentMonth) {
                        binding.dayWheel.setMaxData(currentDay);
                        if (selectedDay > currentDay) {
                            selectedDay = currentDay;
                        }
                    }
                } else {
                    // In any other year the month wheel goes back to 12 and the day wheel follows
                    // the calendar, e.g. February of a leap year gets 29.
                    binding.dayWheel.setMaxData(getDaysInMonth(selectedYear, selectedMonth));
                    binding.monthWheel.setMaxData(12);
                }
            }
        });
        
        // Month numbers are shown zero-padded, so 3 appears as 03.
        binding.monthWheel.setIntegerNeedFormat("%02d");
        binding.monthWheel.setOnItemSelectedListener((wheelView, data, position) -> {
            selectedMonth = data;
            // In the end year, months from the current one on are capped at today; every other
            // month takes its day count from the calendar.
            if (data >= currentMonth && selectedYear == currentYear - 18) {
                binding.dayWheel.setMaxData(currentDay);
                if (selectedDay > currentDay) {
                    selectedDay = currentDay;
                }
            } else {
                binding.dayWheel.setMaxData(getDaysInMonth(selectedYear, selectedMonth));
            }
        });
        
        binding.dayWheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener<Integer>() {
            @Override
            public void onItemSelected(WheelView<Integer> wheelView, Integer data, int position) {
                selectedDay = data;
            }
        });
    }
    
    /**
     * Takes a 1-based month and turns it into Calendar's 0-based month, then sets the first day.
     * Rolling DAY_OF_MONTH back by one wraps within the same month to its last day without
     * touching the month or year, so February of a leap year gives 29.
     */
    public static int getDaysInMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.roll(Calendar.DAY_OF_MONTH, -1);
        int daysInMonth = cal.get(Calendar.DAY_OF_MONTH);
        return daysInMonth;
    }
    
    /**
     * Needs userInfo from initData; otherwise it has nothing to write into.
     */
    private void applySelectedBirthday() {
        userInfo.setYear(selectedYear);
        userInfo.setMonth(selectedMonth);
        userInfo.setDay(selectedDay);
    }
    
    @Override
    public void initData() {
        super.initData();
        userInfo = LibSDK.getUserInfo();
        // A stored zero means the part was never set, so the default stays.
        if (userInfo.getYear() != 0) {
            selectedYear = userInfo.getYear();
        }
        
        if (userInfo.getMonth() != 0) {
            selectedMonth = userInfo.getMonth();
        }
        
        if (userInfo.getDay() != 0) {
            selectedDay = userInfo.getDay();
        }
        
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int startYear = currentYear - 100;
        int endYear = currentYear - 18;
        // Opening on the end year applies the same caps as the year listener: a month before the
        // current one keeps its full day count, while the current month is capped at today.
        if (selectedYear == endYear) {
            binding.monthWheel.setMaxData(currentMonth);
            if (selectedMonth < currentMonth) {
                binding.dayWheel.setMaxData(SetBirthdayActivity.getDaysInMonth(selectedYear, selectedMonth));
            } else {
                binding.dayWheel.setMaxData(currentDay);
            }
        }
        
        // The year range is set before the selection, so the selected year falls inside the range
        // that the wheel offers.
        binding.yearWheel.setYearRange(startYear, endYear);
        binding.yearWheel.setSelectedYear(selectedYear);
        binding.monthWheel.setSelectedMonth(selectedMonth);
        binding.dayWheel.setSelectedDay(selectedDay);
    }
    
    @Override
    public void setupViews() {
        binding.yearWheel.setSelectedYear(selectedYear);
        binding.monthWheel.setSelectedMonth(selectedMonth);
        binding.dayWheel.setSelectedDay(selectedDay);
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Saving and navigation happen only for the next button; taps on other views are ignored.
        if (id == R.id.tv_next) {
            applySelectedBirthday();
            presenter.updateBirthday(userInfo);
            startActionWithDevice("com.lanmenix.iot.ACTION_SET_HEIGHT", device);
        }
        
    }
    
    @Override
    public int layoutId() {
        return R.layout.activity_setbirthday;
    }
}
