package com.lanmenix.iot.camera.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.lanmenix.aiot.contract.camera.bean.WheelItem;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.widgets.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The type Minute wheel view.
 * 分钟wheel view
 */
public class MinuteWheelView extends WheelView<WheelItem> {
    /**
     * The Calendar.
     */
    private Calendar calendar;
    /**
     * The Year.
     */
    private int year;
    /**
     * The Month.
     */
    private int month;
    /**
     * The Day.
     */
    private int day;
    /**
     * The Hour.
     */
    private int hour;


    /**
     * Instantiates a new Minute wheel view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public MinuteWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Instantiates a new Minute wheel view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public MinuteWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MinuteWheelView);
        calendar = Calendar.getInstance();
        year = typedArray.getInt(R.styleable.MinuteWheelView_minute_wv_year, calendar.get(Calendar.YEAR));
        day = typedArray.getInt(R.styleable.MinuteWheelView_minute_wv_day, calendar.get(Calendar.DAY_OF_MONTH));
        month = typedArray.getInt(R.styleable.MinuteWheelView_minute_wv_month, calendar.get(Calendar.MONTH) + 1);
        // The default hour is the current 24-hour hour plus one.
        hour = typedArray.getInt(R.styleable.MinuteWheelView_minute_wv_hour, calendar.get(Calendar.HOUR_OF_DAY) + 1);
        int selectMinute = typedArray.getInt(R.styleable.MinuteWheelView_wv_selected_minute,
            Calendar.getInstance().get(Calendar.MINUTE));
        typedArray.recycle();
        populateMinutes();
        setSelectedMinute(selectMinute);
    }

    /**
     * Populate minutes.
     */
    private void populateMinutes() {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 1);
        // Rolling changes only the minute field, leaving date and hour as set. Minute 1 rolled by
        // -1 gives minute 0.
        calendar.roll(Calendar.MINUTE, -1);
        List<WheelItem> values = new ArrayList<>(1);
        // The default list holds minutes 0 to 59 with no unit label.
        for (int i = 0; i < 60; i++) {
            WheelItem item = new WheelItem(i, "");
            values.add(item);
        }
        super.setData(values);
    }

    /**
     * Sets max data.
     *
     * @param maxDuration the max duration
     */
    public void setMaxData(int maxDuration) {
        List<WheelItem> items = new ArrayList<>(1);
        String unit = getResources().getString(com.lanmenix.iot.camera.R.string.realme_camera_minute);
        for (int i = 1; i <= maxDuration; i++) {
            WheelItem item = new WheelItem(i, unit);
            items.add(item);
        }
        super.setData(items);
    }

    /**
     * Gets selected minute.
     *
     * @return the selected minute
     */
    public WheelItem getSelectedMinute() {
        return getSelectedItemData();
    }

    /**
     * Sets selected minute.
     *
     * @param minute the minute
     */
    public void setSelectedMinute(int minute) {
        selectMinute(minute, false);
    }

    /**
     * Select minute.
     *
     * @param minute       the minute
     * @param smoothScroll the smooth scroll
     */
    public void selectMinute(int minute, boolean smoothScroll) {
        selectMinuteAt(minute, smoothScroll, 0);
    }

    /**
     * Select minute at.
     *
     * @param minute       the minute
     * @param smoothScroll the smooth scroll
     * @param delay        the delay
     */
    public void selectMinuteAt(int minute, boolean smoothScroll, int delay) {
        // Only minutes 1 to 60 are accepted; anything else is ignored without scrolling.
        if (minute >= 1 && minute <= 60) {
            scrollToMinuteIndex(minute, smoothScroll, delay);
        }
    }

    /**
     * Scroll to minute index.
     *
     * @param minute       the minute
     * @param smoothScroll the smooth scroll
     * @param delay        the delay
     */
    private void scrollToMinuteIndex(int minute, boolean smoothScroll, int delay) {
        // Minute m maps to position m - 1. In the default 0 to 59 list, minute 15 selects the item
        // showing 14; in the setMaxData list it selects the item showing 15.
        int index = minute - 1;
        setSelectedItemPosition(index, smoothScroll, delay);
    }

    /**
     * Data comes only from populateMinutes and setMaxData, which call super.setData. Outside
     * callers are refused.
     */
    @Override
    public void setData(List<WheelItem> data) {
        throw new UnsupportedOperationException("You can not invoke setData method in " + MinuteWheelView.class
            .getSimpleName() + ".");
    }

}
