/*
 * A wheel of consecutive years from startYear to endYear inclusive, in which a year's list
 * position is its offset from startYear. The constructor reads the range and the selected year
 * from layout attributes. By default it shows the hundred years up to the current one and selects
 * the current year. It then fills the list before selecting. setYearRange rebuilds the list from
 * new bounds, and the public setData throws, so the list always comes from the stored range.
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
 * 年份滚轮视图
 */

public class YearWheelView extends WheelView<Integer> {
    /**
     * Lower bound of the list, and also the offset that turns a year into a list position.
     */
    private int startYear;
    private int endYear;

    public YearWheelView(Context context) {
        this(context, null);
    }

    public YearWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YearWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.YearWheelView);
        startYear = typedArray.getInt(R.styleable.YearWheelView_wv_startYear,
                Calendar.getInstance().get(Calendar.YEAR) - 100);
        endYear = typedArray.getInt(R.styleable.YearWheelView_wv_endYear,
                Calendar.getInstance().get(Calendar.YEAR));
        int selectedYear = typedArray.getInt(R.styleable.YearWheelView_wv_selectedYear,
                Calendar.getInstance().get(Calendar.YEAR));
        typedArray.recycle();

        // The list is filled first, since setSelectedYear checks the range and selects by position
        // in this list.
        populateYears();
        setSelectedYear(selectedYear);
    }

    public void setYearRange(int start, int end) {
        this.startYear = start;
        this.endYear = end;
        // Only the list is rebuilt, and no year is picked here; callers call setSelectedYear
        // afterward if they need one.
        populateYears();
    }

    private void populateYears() {
        List<Integer> data = new ArrayList<>(1);
        // The range is inclusive, so 2000 to 2002 gives [2000, 2001, 2002]; a start greater than
        // the end gives an empty list.
        for (int i = this.startYear; i <= endYear; i++) {
            data.add(i);
        }
        super.setData(data);
    }

    public int getSelectedYear() {
        return getSelectedItemData();
    }

    public void setSelectedYear(int year) {
        setSelectedYear(year, false);
    }

    public void setSelectedYear(int year, boolean smoothScroll) {
        setSelectedYear(year, smoothScroll, 0);
    }

    public void setSelectedYear(int year, boolean smoothScroll, int velocity) {
        // Years outside the stored range are ignored, and the current selection stays.
        if (year < this.startYear || year > this.endYear) {
            return;
        }

        selectIndex(year, smoothScroll, velocity);
    }

    private void selectIndex(int year, boolean smoothScroll, int velocity) {
        // With startYear 1925, year 2000 maps to position 75.
        setSelectedItemPosition(year - this.startYear, smoothScroll, velocity);
    }

    @Override
    public void setData(List<Integer> data) {
        throw new UnsupportedOperationException("You can not invoke setData method in " + YearWheelView.class.getSimpleName() + ".");
    }
}
