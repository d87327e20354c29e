/*
 * Shows a row of seven toggleable weekday labels and keeps a caller-supplied boolean array in step
 * with them. The constructor inflates the layout and collects the labels in order.
 * initAndSetDefault must run before any tap: it binds the array, sets the day names and attaches
 * the click handler. Each tap flips one label, writes its state into that array and passes the
 * same array to the listener.
 */
package com.lanmenix.link.sport.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanmenix.link.sport.R;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.widgets.ValueStateTextView;
import com.lanmenix.link.sport.util.SPForUser;
import com.lanmenix.link.sport.util.WeekUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class WeekDayCheckAlarm extends LinearLayout {
    private ValueStateTextView weekDay1;
    private ValueStateTextView weekDay2;
    private ValueStateTextView weekDay3;
    private ValueStateTextView weekDay4;
    private ValueStateTextView weekDay5;
    private ValueStateTextView weekDay6;
    private ValueStateTextView weekDay7;
    /**
     * The order here is the index setWeekDayCheck uses when it sets each label's text.
     */
    private ArrayList<ValueStateTextView> values = new ArrayList<>();
    private boolean[] repetitions;
    private boolean[] tempRepetitions = new boolean[7];
    private OnWeekCheckedChange onChange;
    private View.OnClickListener toggle = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ValueStateTextView tv = (ValueStateTextView) v;
            tv.setOpen(!tv.isOpen());
            // The tag set in initAndSetDefault is the child index, so tapping the third child
            // writes repetitions[2] in the caller's own array.
            repetitions[(int) v.getTag()] = tv.isOpen();
            LogUtil.i("repetitions:" + Arrays.toString(repetitions));
            if (onChange != null) {
                onChange.onChange(repetitions);
            }
        }
    };

    public WeekDayCheckAlarm(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.sp_weekday_check, this);
        weekDay1 = (ValueStateTextView) findViewById(R.id.week_day1);
        weekDay2 = (ValueStateTextView) findViewById(R.id.week_day2);
        weekDay3 = (ValueStateTextView) findViewById(R.id.week_day3);
        weekDay4 = (ValueStateTextView) findViewById(R.id.week_day4);
        weekDay5 = (ValueStateTextView) findViewById(R.id.week_day5);
        weekDay6 = (ValueStateTextView) findViewById(R.id.week_day6);
        weekDay7 = (ValueStateTextView) findViewById(R.id.week_day7);
        values.add(weekDay1);
        values.add(weekDay2);
        values.add(weekDay3);
        values.add(weekDay4);
        values.add(weekDay5);
        values.add(weekDay6);
        values.add(weekDay7);
    }

    /**
     * 传入定时闹钟当前pridicate
     */
    public void initAndSetDefault(boolean[] repetitions1) {
        // Keeps a reference to the caller's array rather than a copy, so toggles show up in it and
        // in getRepetition.
        this.repetitions = repetitions1;

        setWeekDayCheck();
        // Indexes by child position, so every child must be a ValueStateTextView and repetitions1
        // needs at least as many entries as there are children.
        for (int i = 0; i < this.getChildCount(); i++) {
            ValueStateTextView test = (ValueStateTextView) this.getChildAt(i);
            test.setOpen(repetitions1[i]);
            test.setOnClickListener(toggle);
            test.setTag(i);
        }
    }

    public boolean[] getRepetition() {
        return repetitions;
    }

    public void setOnChangeLinstener(OnWeekCheckedChange onChange) {
        this.onChange = onChange;
    }

    public void setWeekDayCheck() {
        // Day names are ordered from the user's saved week start day, and weeks must have no more
        // than seven entries.
        int[] weeks = WeekUtil.getWeeksByWeekStartDay(getContext(), SPForUser.getWeekStartDay());
        for (int i = 0; i < weeks.length; i++) {
            values.get(i).setText(weeks[i]);
        }
    }

    public interface OnWeekCheckedChange {
        void onChange(boolean[] dates);
    }

}
