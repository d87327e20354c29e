/*
 * Row of seven ValueStateTextView day toggles inflated from a layout. Call setWeekStartDay before
 * setRepetition: setRepetition relabels the days for that start day and maps each on-screen slot
 * to an index of the repetition array through mapDayIndex. Each slot's open state comes from that
 * index, and the index is stored in the view's tag. A click flips the slot, writes the result back
 * into the same array at the tagged index, and passes the array to the listener. Clicks do nothing
 * until setRepetition has attached the click listener.
 */
package com.lanmenix.iot.bracelet.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.utils.WeekUtil;

import java.util.ArrayList;

public class WeekDayCheckAlarm extends LinearLayout {

    private ValueStateTextView weekDay1;
    private ValueStateTextView weekDay2;
    private ValueStateTextView weekDay3;
    private ValueStateTextView weekDay4;
    private ValueStateTextView weekDay5;
    private ValueStateTextView weekDay6;
    private ValueStateTextView weekDay7;

    /**
     * Holds the seven day views in the order week_day1 to week_day7; updateDayNames labels them by
     * this order.
     */
    private ArrayList<ValueStateTextView> dayViews = new ArrayList<>();
    int[] dayNameIds = new int[]{R.string.week_sunday,R.string.week_monday,R.string.week_tuesday,
        R.string.week_wednesday,R.string.week_thursday,R.string.week_friday,R.string.week_saturday};
    int weekStartDay;
    public interface OnWeekCheckedChange{
        void onChange(boolean[] repetition);
    }
    private boolean [] dayStates = new boolean[7];
    private OnWeekCheckedChange onChangeListener;
    public WeekDayCheckAlarm(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.lx_sp_weekday_check,this);
        weekDay1 = (ValueStateTextView) findViewById(R.id.week_day1);
        weekDay2 = (ValueStateTextView) findViewById(R.id.week_day2);
        weekDay3 = (ValueStateTextView) findViewById(R.id.week_day3);
        weekDay4 = (ValueStateTextView) findViewById(R.id.week_day4);
        weekDay5 = (ValueStateTextView) findViewById(R.id.week_day5);
        weekDay6 = (ValueStateTextView) findViewById(R.id.week_day6);
        weekDay7 = (ValueStateTextView) findViewById(R.id.week_day7);

        //初始化
        dayViews.add(weekDay1);
        dayViews.add(weekDay2);
        dayViews.add(weekDay3);
        dayViews.add(weekDay4);
        dayViews.add(weekDay5);
        dayViews.add(weekDay6);
        dayViews.add(weekDay7);


    }

    public void setWeekStartDay(int weekStartDay){
        this.weekStartDay = weekStartDay;
    }
    private boolean repetition[];
    /**
     * Keeps the caller's array itself, so clicks change it in place and getRepetition returns that
     * same array; it needs at least seven entries.
     */
    public void setRepetition(boolean[] repetition){
        this.repetition = repetition;

        updateDayNames();
        // Casts every direct child, so the inflated layout must contain only ValueStateTextView
        // children at this level.
        for(int i=0;i<getChildCount();i++){
            ValueStateTextView item = (ValueStateTextView) getChildAt(i);

            item.setOpen(repetition[mapDayIndex(i)]);
            item.setOnClickListener(dayClickListener);
            item.setTag(mapDayIndex(i));
        }
    }

    /**
     * Maps a slot to a repetition index. With start day 0, slot 0 maps to 1 and slot 6 to 0. With
     * start day 3, slot 0 maps to 6 and slot 1 to 0. Any other start day keeps the slot number.
     */
    private int mapDayIndex(int index){
        if(weekStartDay == 0){
            return (index + 1) % 7;
        }else if(weekStartDay == 3){
            return (index + 6)%7;
        }

        return index;
    }

    public boolean[] getRepetition(){
        return repetition;
    }

    public void setOnChangeLinstener(OnWeekCheckedChange onChangeLinstener){
        this.onChangeListener = onChangeLinstener;
    }

    /**
     * Is only attached by setRepetition, so repetition is non-null whenever this listener runs.
     */
    private OnClickListener dayClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ValueStateTextView check = (ValueStateTextView) v;
            check.setOpen(!check.isOpen());

            // Uses the index stored in the tag, not the slot position, so the write lands on the
            // mapped day.
            repetition[(int)v.getTag()] = check.isOpen();

            if (onChangeListener != null) {
                onChangeListener.onChange(repetition);
            }
        }
    };

    public void  updateDayNames(){
        // 按一周的起始日排列星期名称
        int[] weekNames = WeekUtil.reorderWeekNames(getContext(), weekStartDay, new int[]{
                R.string.week_sunday,
                R.string.week_monday,
                R.string.week_tuesday,
                R.string.week_wednesday,
                R.string.week_thursday,
                R.string.week_friday,
                R.string.week_saturday,
        });
        // Assumes the reorderWeekNames result has at least seven entries.
        for (int i = 0; i < 7; i++) {
            ValueStateTextView weekDay = dayViews.get(i);
            weekDay.setText(weekNames[i]);
        }
    }
}
