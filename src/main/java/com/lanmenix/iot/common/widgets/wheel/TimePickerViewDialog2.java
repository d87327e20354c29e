/*
 * Shows hour, minute and second wheels in a centered dialog whose width is 85% of the screen
 * width. The seconds use a second MinuteWheelNewView with the same 0–59 range as the minutes. Each
 * time a wheel finishes scrolling, all three wheels are read and the result is passed to the
 * optional OnWheelChangeListener. The confirm button is enabled only while all three wheels report
 * scroll state 0. No method in this class changes the ranges, the initial selection or the title,
 * so the wheels open at 0, 0 and 0.
 */
package com.lanmenix.iot.common.widgets.wheel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.widgets.wheel.date.HourWheelNewView;
import com.lanmenix.iot.common.widgets.wheel.date.MinuteWheelNewView;

public class TimePickerViewDialog2 extends DialogFragment {
    private static final String TAG = "TimePickerViewDialog2";
    private HourWheelNewView hourWheel;
    private MinuteWheelNewView minuteWheel;
    private MinuteWheelNewView secondWheel;
    private Button cancelButton;
    private Button sureButton;
    private TextView titleView;
    private View.OnClickListener cancelClickListener;
    private View.OnClickListener sureClickListener;
    private Window window;

    /**
     * Fixed defaults; no method in this class assigns these fields, so the hour range is always
     * 0–23 and the minute and second ranges are 0–59.
     */
    private int hourStart = 0;
    private int hourEnd = 23;
    private int minuteStart = 0;
    private int minuteEnd = 59;
    private int secondStart = 0;
    private int secondEnd = 59;
    private int selectedHour;
    private int selectedMinute;
    private int selectedSecond;

    private String title;


    @Override
    public void onStart() {
        super.onStart();
        // Read here rather than in onCreateView so that the width set below applies to the dialog
        // as it is shown.
        window = getDialog().getWindow();

        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(createWindowParams());
    }

    private WindowManager.LayoutParams createWindowParams() {
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER_HORIZONTAL;

        float screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The width is truncated to an int, e.g. 720 px * 0.85 = 612 px.
        params.width = (int) (screenWidth * 0.85f);
        return params;
    }

    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requested before the view is returned, because window features must be set before the
        // dialog's content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews(inflater);
        // The click listeners are read only here, so their setters must be called before the view
        // is created.
        cancelButton.setOnClickListener(cancelClickListener);
        sureButton.setOnClickListener(sureClickListener);
        return view;
    }


    private void initViews(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.realme_common_dialog_time_picker2, null);
        hourWheel = view.findViewById(R.id.wv_hour_picker);
        minuteWheel = view.findViewById(R.id.wv_minute_picker);
        secondWheel = view.findViewById(R.id.wv_second_picker);
        cancelButton = view.findViewById(R.id.btn_cancel);
        sureButton = view.findViewById(R.id.btn_continue);
        titleView = view.findViewById(R.id.tv_dialog_title);
        hourWheel.setHourRange(hourStart, hourEnd);
        hourWheel.setSelectedHour(selectedHour);
        minuteWheel.setMinuteRange(minuteStart, minuteEnd);
        minuteWheel.setSelectedMinute(selectedMinute);
        // The second wheel reuses the minute API: setMinuteRange and setSelectedMinute here act on
        // seconds.
        secondWheel.setMinuteRange(secondStart, secondEnd);
        secondWheel.setSelectedMinute(selectedSecond);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        // Allocated before any wheel listener is registered, because the listeners write into this
        // array by index.
        wheelScrollStates = new int[3];
        hourWheel.setOnWheelChangedListener(createWheelListener(0));
        minuteWheel.setOnWheelChangedListener(createWheelListener(1));
        secondWheel.setOnWheelChangedListener(createWheelListener(2));

    }


    /**
     * Last scroll state of the hour (0), minute (1) and second (2) wheel.
     */
    private int[] wheelScrollStates;

    /**
     * Index 0, 1 or 2 chooses this wheel's slot in wheelScrollStates; the finish handler reads all
     * three wheels no matter which one fired it.
     */
    private WheelView.OnWheelChangedListener createWheelListener(final int index) {
        return new WheelView.OnWheelChangedListener() {
            @Override
            public void onScrollStarted(int position) {

            }

            @Override
            public void onValueChanged(int oldValue, int newValue) {

            }

            @Override
            public void onScrollFinished(int position) {
                // The fields are refreshed from the wheels' current items, so after any wheel
                // stops they hold the full time, e.g. 7, 30 and 15.
                selectedHour = hourWheel.getSelectedHour().getValue();
                selectedMinute = minuteWheel.getSelectedMinute().getValue();
                selectedSecond = secondWheel.getSelectedMinute().getValue();
                // The field may be null.
                if(listener!=null){
                    listener.onTimeChanged(selectedHour,selectedMinute,selectedSecond);
                }
            }

            @Override
            public void onScrollStateChanged(int state) {
                wheelScrollStates[index] = state;
                // One wheel still scrolling, e.g. seconds in a non-zero state, keeps the button
                // disabled even when the other two have stopped.
                sureButton.setEnabled(wheelScrollStates[0] == 0 && wheelScrollStates[1] == 0 && wheelScrollStates[2] == 0);
            }
        };
    }


    public void setCancelClickListener(View.OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    public void setSureClickListener(View.OnClickListener sureClickListener) {
        this.sureClickListener = sureClickListener;
    }

    /**
     * Callback with the hour, minute and second read after a wheel finishes scrolling.
     */
    public interface OnWheelChangeListener {
        void onTimeChanged(int hour, int minute, int second);
    }

    /**
     * Package-private and optional; onScrollFinished checks it for null before each call.
     */
    OnWheelChangeListener listener;

    public void setOnWheelChangeListener(OnWheelChangeListener listener){
        this.listener = listener;
    }
}
