/*
 * Hour wheel whose items are TimeEntity objects for every hour from minHour to maxHour.
 * setHourRange rebuilds the list, and selection maps an hour to its position by subtracting
 * minHour. An hour outside the range is ignored, so callers re-select after changing the range, as
 * TimePickerViewDialog does. The public setData is blocked, so the items change only through the
 * range setter.
 */
package com.lanmenix.iot.common.widgets.wheel.date;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Keep;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.widgets.wheel.TimeEntity;
import com.lanmenix.iot.common.widgets.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * hour wheel view
 *
 */
@Keep
public class HourWheelNewView extends WheelView<TimeEntity> {

    private Calendar calendar;

    private int year;

    private int month;

    private int day;
    /**
     * Inclusive bounds; with the defaults the list has 24 items, from 0 to 23.
     */
    private int minHour = 0;
    private int maxHour = 23;


    public HourWheelNewView(Context context) {
        this(context, null);
    }

    public HourWheelNewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The default selected hour comes from Calendar.HOUR_OF_DAY, which is 0–23.
     */
    public HourWheelNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HourWheelView);
        calendar = Calendar.getInstance();
        year = typedArray.getInt(R.styleable.HourWheelView_hour_wv_year, calendar.get(Calendar.YEAR));
        day = typedArray.getInt(R.styleable.HourWheelView_hour_wv_day, calendar.get(Calendar.DAY_OF_MONTH));
        month = typedArray.getInt(R.styleable.HourWheelView_hour_wv_month, calendar.get(Calendar.MONTH) + 1);
        int hour = typedArray.getInt(R.styleable.HourWheelView_selected_hour, Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        typedArray.recycle();
        updateHours();
        // Runs after updateHours so that the position computed from minHour points into the new
        // list.
        setSelectedHour(hour);
    }

    private void updateHours() {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, day);
        calendar.set(Calendar.HOUR_OF_DAY, 1);
        calendar.roll(Calendar.HOUR_OF_DAY, -1);
        List<TimeEntity> timeEntities = new ArrayList<>(1);
        // E.g. a range of 8–20 gives 13 items, 8 through 20.
        for (int i = minHour; i <= maxHour; i++) {
            timeEntities.add(new TimeEntity(i,""));
        }
        super.setData(timeEntities);
    }

    /**
     * Rebuilds the items but does not select anything, so callers set the hour again afterwards.
     */
    public void setHourRange(int start, int end) {
        this.minHour = start;
        this.maxHour = end;
        updateHours();
    }


    public TimeEntity getSelectedHour() {
        return getSelectedItemData();
    }

    public void setSelectedHour(int hour) {
        selectHour(hour, false);
    }


    public void selectHour(int hour, boolean smoothScroll) {
        selectHour(hour, smoothScroll, 0);
    }


    public void selectHour(int hour, boolean smoothScroll, int delayScrollTime) {
        // An hour outside minHour–maxHour is ignored and the current position stays as it was.
        if (hour >= minHour && hour <= maxHour) {
            selectHourIndex(hour, smoothScroll, delayScrollTime);
        }
    }



    private void selectHourIndex(int index, boolean smoothScroll, int delayScrollTime) {
        // E.g. minHour 8 and hour 10 give position 2.
        setSelectedItemPosition(index - minHour, smoothScroll, delayScrollTime);
    }

    @Override
    public void setData(List<TimeEntity> data) {
        throw new UnsupportedOperationException("You can not invoke setData method in " + HourWheelNewView.class.getSimpleName() + ".");
    }
}
