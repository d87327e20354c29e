/*
 * Lets the user pick a birth year and month on two wheels, starting from the stored user info and
 * falling back to defaults. initData loads the current user's birthday, keeps each default where
 * the stored value is zero, and selects the result on the wheels. The year listener stops the
 * month wheel from going past the current month when the current year is picked. The next button
 * copies year, month and day into the user info object, hands it to the presenter to save and
 * opens the height screen.
 */
package com.lanmenix.ui;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanmenix.iot.common.LibSDK;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.wheel.WheelView;
import com.lanmenix.iot.common.widgets.wheel.date.MonthWheelView;
import com.lanmenix.iot.common.widgets.wheel.date.YearWheelView;

import java.util.Calendar;

/**
 * 设置生日页面
 */

public class SetBirthdayActivity extends SetUserInBasefoActivity {
    @BindView(R.id.wv_year)
    YearWheelView mWvYear;
    @BindView(R.id.wv_month)
    MonthWheelView mWvMonth;

    /**
     * The default birth year is 25 years before the current year, so a clock in year Y gives Y -
     * 25; month 6 and day 1 complete the default.
     */
    private int DEFAULT_YEAR = Calendar.getInstance().get(Calendar.YEAR) - 25;
    private int DEFAULT_MONTH = 6;
    private int DEFAULT_DAY = 1;

    UserInfoDomain domain;
    UserInfoDomain tempDomain;
    private int year = DEFAULT_YEAR;


    private int month = DEFAULT_MONTH;
    private int day = DEFAULT_DAY;


    @Override
    public void initView() {
        mWvYear.setSelectedYear(year);
        mWvMonth.setSelectedMonth(month);
    }

    @Override
    public void initEvent() {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        mWvYear.setOnItemSelectedListener(new WheelView.OnItemSelectedListener<Integer>() {
            @Override
            public void onItemSelected(WheelView<Integer> wheelView, Integer item, int position) {
                year = item;
                // In the current year the month wheel is capped at the current month and a later
                // selection is pulled back, e.g. month 9 with current month 4 becomes 4; any other
                // year restores all 12 months.
                if (currentYear == year) {
                    mWvMonth.setMaxData(currentMonth);
                    if (month > currentMonth) {
                        month = currentMonth;
                        mWvMonth.setSelectedMonth(month);
                    }
                } else {
                    mWvMonth.setMaxData(12);
                }
            }
        });
        mWvMonth.setIntegerNeedFormat("%02d");
        mWvMonth.setOnItemSelectedListener(new WheelView.OnItemSelectedListener<Integer>() {
            @Override
            public void onItemSelected(WheelView<Integer> wheelView, Integer item, int position) {
                month = item;
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        domain = LibSDK.getCurrentUserInfo();
        // Zero means the stored field is unset, so the default stays.
        if (domain.getYear() != 0) {
            year = domain.getYear();
        }
        if (domain.getMonth() != 0) {
            month = domain.getMonth();
        }
        if (domain.getDay() != 0) {
            day = domain.getDay();
        }
        mWvYear.setSelectedYear(year);
        mWvMonth.setSelectedMonth(month);
    }


    @Override
    public int setContent() {
        return R.layout.activity_setbirthday;
    }


    @OnClick(R.id.tv_next)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                // sendData must run first so the saved object carries the wheel selections.
                sendData();
                mineInfoPresenter.saveBirthday(domain);
                startActivity(new Intent(this, SetHeight2Activity.class));
                break;
        }
    }

    private void sendData() {
        domain.setYear(year);
        domain.setMonth(month);
        // No wheel changes the day, so it is either the stored day or the default 1.
        domain.setDay(day);
    }

    @Override
    public void updateUserName(boolean flag) {

    }

    @Override
    public void updateBirthday(boolean flag) {
        super.updateBirthday(flag);
    }

}
