/*
 * One selectable countdown option made of a text label and a checkbox, set up from XML attributes.
 * Its index attribute picks a preset duration in minutes, and a tap on the label reports the index
 * through one of two listener types depending on isCheckReback. The checked field mirrors the
 * checkbox and is changed through setCheckBoxState.
 */
package com.lanmenix.iot.lamp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmenix.iot.lamp.R;

public class TimeDownItemView extends RelativeLayout {

    private TextView timeNumView;
    private CheckBox checkBox;
    /**
     * Copy of the checkbox state that the click handler reads; setCheckBoxState updates both
     * together.
     */
    private boolean checked;
    private int index, minutes;
    private boolean checkReback = false;// 为 true 时点击总是回调 TimerItemClickListener

    public interface TimeDownItemClickListener {
        void onTimeDownItemClick(int index);
    }

    private TimeDownItemClickListener itemClickListener;

    public interface TimerItemClickListener {
        void onTimerItemClick(int index);
    }

    private TimerItemClickListener timerItemClickListener;

    public TimeDownItemView(Context context) {
        this(context, null);
    }

    public TimeDownItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeDownItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.time_down_item_layout, this);
        timeNumView = findViewById(R.id.time_num_text_view);
        checkBox = findViewById(R.id.time_down_checkBox);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.timeDownItemView);
        index = attributes.getInt(R.styleable.timeDownItemView_index, 0);
        Log.d("TimeDown", "TimeDownItemView index: " + index);
        String numText = attributes.getString(R.styleable.timeDownItemView_text);
        checkReback = attributes.getBoolean(R.styleable.timeDownItemView_isCheckReback, false);
        timeNumView.setText(numText);
        checked = attributes.getBoolean(R.styleable.timeDownItemView_checked, false);
        checkBox.setChecked(checked);
        // Only the label reacts to taps; the flags and listeners are read at tap time, so setters
        // may be called after construction.
        timeNumView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkReback) {
                    // With checkReback false, tapping an item that is already checked does
                    // nothing.
                    if (!checked && null != itemClickListener) {
                        itemClickListener.onTimeDownItemClick(index);
                    }
                } else {
                    // With checkReback true, every tap is reported whatever the checked state.
                    if (null != timerItemClickListener) {
                        timerItemClickListener.onTimerItemClick(index);
                    }
                }
            }
        });
        // Must run after index is read from the attributes, since the duration depends on it.
        computeMinutes();
        attributes.recycle();
    }

    /**
     * Index 0, 1, 2 and 3 map to 10, 20, 30 and 60 minutes; any other index leaves minutes at 0.
     */
    private void computeMinutes() {
        if (index == 0) { // 10分钟
            minutes = 10;
        } else if (index == 1) { // 20分钟
            minutes = 20;
        } else if (index == 2) { // 30分钟
            minutes = 30;
        } else if (index == 3) {
            minutes = 60;
        }
    }

    public int getMinutes() {
        return minutes;
    }

    public void setItemClickListener(TimeDownItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setTimerItemClickListener(TimerItemClickListener listener) {
        timerItemClickListener = listener;
    }

    public void setCheckBoxState(boolean isChecked) {
        checked = isChecked;
        checkBox.setChecked(checked);
    }

    public boolean getCheckBoxState() {
        return checked;
    }
}
