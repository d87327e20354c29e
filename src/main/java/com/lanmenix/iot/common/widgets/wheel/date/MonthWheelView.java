/*
 * A wheel of the month numbers 1 to 12, built on WheelView, in which a month's list position is
 * the month minus one. The constructor reads the wanted month from layout attributes, falling back
 * to the current month, then fills the list and selects that month. The public setData throws, so
 * the list can only change through populateMonths and setMaxData.
 */
package com.lanmenix.iot.common.widgets.wheel.date;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.widgets.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月份滚轮视图
 */

public class MonthWheelView extends WheelView<Integer> {

    public MonthWheelView(Context context) {
        this(context, null);
    }

    public MonthWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MonthWheelView);
        // Calendar.MONTH counts from 0, so adding one matches the 1-based values in the wheel; for
        // example, March gives 2 + 1 = 3.
        int selectedMonth = typedArray.getInt(R.styleable.MonthWheelView_wv_selectedMonth,
                Calendar.getInstance().get(Calendar.MONTH) + 1);
        typedArray.recycle();

        // The list must be filled before selecting, because selection works on positions in this
        // list.
        populateMonths();
        setSelectedMonth(selectedMonth);
    }

    private void populateMonths() {
        List<Integer> data = new ArrayList<>(1);
        for (int i = 1; i <= 12; i++) {
            data.add(i);
        }
        // This goes to super.setData because this class's own setData override throws.
        super.setData(data);
    }

    /**
     * Replaces the list with 1..month, so 2 gives [1, 2]; a month of 0 or less leaves an empty
     * list.
     */
    public void setMaxData(int month) {
        List<Integer> data = new ArrayList<>(1);
        for (int i = 1; i <= month; i++) {
            data.add(i);
        }
        super.setData(data);
    }

    public int getSelectedMonth() {
        return getSelectedItemData();
    }

    public void setSelectedMonth(int month) {
        setSelectedMonth(month, false);
    }

    public void setSelectedMonth(int month, boolean smoothScroll) {
        setSelectedMonth(month, smoothScroll, 0);
    }

    public void setSelectedMonth(int month, boolean smoothScroll, int velocity) {
        // Values outside 1..12 are ignored silently, and the current selection stays.
        if (month < 1 || month > 12) {
            return;
        }

        selectIndex(month, smoothScroll, velocity);
    }

    private void selectIndex(int month, boolean smoothScroll, int velocity) {
        // Month 1 sits at position 0, so month 7 maps to position 6.
        setSelectedItemPosition(month - 1, smoothScroll, velocity);
    }

    @Override
    public void setData(List<Integer> data) {
        throw new UnsupportedOperationException("You can not invoke setData method in " + MonthWheelView.class.getSimpleName() + ".");
    }
}
