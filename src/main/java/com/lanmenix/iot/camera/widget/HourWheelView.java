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
 * The type Hour wheel view.
 */
public class HourWheelView extends WheelView<WheelItem> {

    /**
     * The date fields hold a 1-based month, as read from the attributes; populateHours converts it
     * back to Calendar's 0-based month.
     */
    private Calendar calendar;
    private int year;
    private int month;
    private int day;
    /**
     * The hour shown by the first item: 0 for the default list, 1 for the setMaxData list.
     */
    private int firstHour;

    /**
     * Instantiates a new Hour wheel view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public HourWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Instantiates a new Hour wheel view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public HourWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HourWheelView);
        calendar = Calendar.getInstance();
        year = typedArray.getInt(R.styleable.HourWheelView_hour_wv_year, calendar.get(Calendar.YEAR));
        day = typedArray.getInt(R.styleable.HourWheelView_hour_wv_day, calendar.get(Calendar.DAY_OF_MONTH));
        // Calendar months are 0-based, so one is added to store a 1-based month. For example,
        // March is read as 2 and stored as 3.
        month = typedArray.getInt(R.styleable.HourWheelView_hour_wv_month, calendar.get(Calendar.MONTH) + 1);
        // Calendar.HOUR_OF_DAY is the 24-hour field, so the default selection lies between 0 and 23.
        int selectHour = typedArray.getInt(R.styleable.HourWheelView_selected_hour,
            Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        typedArray.recycle();
        // The items must exist before a selection is made, because the selection scrolls to an
        // item position.
        populateHours();
        setSelectedHour(selectHour);
    }

    /**
     * Populate hours.
     */
    private void populateHours() {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, 1);
        // Rolling changes only the hour field, so the date set above stays unchanged. Hour 1
        // rolled by -1 gives hour 0.
        calendar.roll(Calendar.HOUR_OF_DAY, -1);
        List<WheelItem> values = new ArrayList<>(1);
        // The default list holds hours 0 to 23 with no unit label, so item i sits at position i.
        for (int i = 0; i < 24; i++) {
            WheelItem item = new WheelItem(i, "");
            values.add(item);
        }
        firstHour = 0;
        super.setData(values);
    }

    /**
     * Sets max data.
     *
     * @param maxDuration the max duration
     */
    public void setMaxData(int maxDuration) {
        List<WheelItem> items = new ArrayList<>(1);
        String unit = getResources().getString(com.lanmenix.iot.camera.R.string.realme_camera_hour);
        for (int i = 1; i <= maxDuration; i++) {
            WheelItem item = new WheelItem(i, unit);
            items.add(item);
        }
        firstHour = 1;
        super.setData(items);
    }

    /**
     * Gets selected hour.
     *
     * @return the selected hour
     */
    public WheelItem getSelectedHour() {
        return getSelectedItemData();
    }

    /**
     * Sets selected hour.
     *
     * @param hour the hour
     */
    public void setSelectedHour(int hour) {
        selectHour(hour, false);
    }

    /**
     * Select hour.
     *
     * @param hour         the hour
     * @param smoothScroll the smooth scroll
     */
    public void selectHour(int hour, boolean smoothScroll) {
        selectHourAt(hour, smoothScroll, 0);
    }

    /**
     * Select hour at.
     *
     * @param hour         the hour
     * @param smoothScroll the smooth scroll
     * @param delay        the delay
     */
    public void selectHourAt(int hour, boolean smoothScroll, int delay) {
        // Hours outside the range of the loaded list are ignored without scrolling.
        if (hour >= firstHour && hour <= 23 + firstHour) {
            scrollToHourIndex(hour, smoothScroll, delay);
        }
    }

    /**
     * Scroll to hour index.
     *
     * @param hour         the hour
     * @param smoothScroll the smooth scroll
     * @param delay        the delay
     */
    private void scrollToHourIndex(int hour, boolean smoothScroll, int delay) {
        // Hour h maps to position h - firstHour. With the setMaxData list, which starts at 1, hour 3
        // selects the item showing 3.
        setSelectedItemPosition(hour - firstHour, smoothScroll, delay);
    }

    /**
     * Data comes only from populateHours and setMaxData, which call super.setData. Outside callers
     * are refused.
     */
    @Override
    public void setData(List<WheelItem> data) {
        throw new UnsupportedOperationException("You can not invoke setData method in " + HourWheelView.class
            .getSimpleName() + ".");
    }
}
