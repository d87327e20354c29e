/*
 * Shows an hour wheel and a minute wheel in a centered dialog whose width is 85% of the screen
 * width. Ranges and the selected time are kept in fields until onCreateView inflates the layout;
 * initViews then pushes them into the wheels. After that, setHourRange and setMinuteRange go
 * straight to the wheels. Each wheel reports its scroll state into a shared array, and the confirm
 * button is enabled only while both wheels report state 0. The caller sets both click listeners
 * before the dialog is shown and reads the time through getHourWheel and getMinuteWheel.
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

public class TimePickerViewDialog extends DialogFragment {
    private static final String TAG = "TimePickerViewDialog";


    private HourWheelNewView hourWheel;
    private MinuteWheelNewView minuteWheel;
    private Button cancelButton;
    private Button sureButton;
    private TextView titleView;
    private View.OnClickListener cancelClickListener;
    private View.OnClickListener sureClickListener;
    /**
     * Assigned in onStart; createWindowParams reads it, so it must not run before onStart.
     */
    private Window window;

    /**
     * Defaults used by initViews; the range setters overwrite these only while the wheels do not
     * exist yet.
     */
    private int hourStart = 0;
    private int hourEnd = 23;
    private int minuteStart = 0;
    private int minuteEnd = 59;
    /**
     * Values passed to the constructor; scrolling the wheels does not update them, so the range
     * setters re-select these original values.
     */
    private int selectedHour;
    private int selectedMinute;
    private String title;

    /**
     * With this constructor the selected hour and minute stay 0 and the title stays null, so
     * initViews leaves the title view's text unchanged.
     */
    public TimePickerViewDialog() {
    }

    public TimePickerViewDialog(int selectedHour, int selectedMinute, String title) {
        this.selectedHour = selectedHour;
        this.selectedMinute = selectedMinute;
        this.title = title;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is read here rather than in onCreateView so that the width set below applies
        // to the dialog as it is shown.
        window = getDialog().getWindow();

        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(createWindowParams());
    }

    private WindowManager.LayoutParams createWindowParams() {
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER_HORIZONTAL;

        float screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The width is truncated to an int, e.g. 1080 px * 0.85 = 918 px.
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
        // The listeners are read only at this point, so setCancelClickListener and
        // setSureClickListener only take effect if they are called before the view is created.
        cancelButton.setOnClickListener(cancelClickListener);
        sureButton.setOnClickListener(sureClickListener);
        return view;
    }


    private void initViews(LayoutInflater inflater) {
        // Inflated without a parent; the dialog window sizes the view, and onStart sets its width.
        view = inflater.inflate(R.layout.realme_common_dialog_time_picker, null);
        hourWheel = view.findViewById(R.id.wv_hour_picker);
        minuteWheel = view.findViewById(R.id.wv_minute_picker);
        cancelButton = view.findViewById(R.id.btn_cancel);
        sureButton = view.findViewById(R.id.btn_continue);
        titleView = view.findViewById(R.id.tv_dialog_title);

        // The range is set before the selection because each wheel computes the item position as
        // the value minus the range start.
        hourWheel.setHourRange(hourStart, hourEnd);
        hourWheel.setSelectedHour(selectedHour);
        minuteWheel.setMinuteRange(minuteStart, minuteEnd);
        minuteWheel.setSelectedMinute(selectedMinute);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        // Index 0 or 1 chooses the slot in wheelScrollStates that this wheel writes to.
        hourWheel.setOnWheelChangedListener(createWheelListener(0));
        minuteWheel.setOnWheelChangedListener(createWheelListener(1));
    }

    /**
     * Last scroll state of the hour (0) and minute (1) wheel.
     */
    private final int[] wheelScrollStates = new int[2];

    /**
     * Each listener captures its own index, so the two wheels update separate slots while sharing
     * one enable check.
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

            }

            // Sure is enabled only while both wheels are in state 0.
            @Override
            public void onScrollStateChanged(int state) {
                wheelScrollStates[index] = state;
                // E.g. the hour wheel is still scrolling (state not 0) and the minute wheel has
                // stopped: the button stays disabled until the hour wheel reports 0 as well.
                sureButton.setEnabled(wheelScrollStates[0] == 0 && wheelScrollStates[1] == 0);
            }
        };
    }


    /**
     * 设置小时参数
     *
     * @param start 最小小时
     * @param end   最大小时
     */
    public void setHourRange(int start, int end) {
        // Before onCreateView the wheel is null, so the range is stored for initViews. Afterwards
        // the wheel rebuilds its items and the stored hour is selected again; if that hour falls
        // outside the new range, the wheel ignores it.
        if (hourWheel != null) {
            hourWheel.setHourRange(start, end);
            hourWheel.setSelectedHour(selectedHour);
        } else {
            hourStart = start;
            hourEnd = end;
        }
    }

    /**
     * 设置分钟参数
     *
     * @param start 最小分钟
     * @param end   最大分钟
     */
    public void setMinuteRange(int start, int end) {
        // Before onCreateView the range is stored for initViews. Afterwards the wheel is updated
        // at once; if the stored minute is outside the new range, MinuteWheelNewView selects the
        // range start instead.
        if (minuteWheel != null) {
            minuteWheel.setMinuteRange(start, end);
            minuteWheel.setSelectedMinute(selectedMinute);
        } else {
            minuteStart = start;
            minuteEnd = end;
        }
    }


    /**
     * Returns null until onCreateView has run; the caller reads the chosen hour from the wheel's
     * selected TimeEntity.
     */
    public HourWheelNewView getHourWheel() {
        return hourWheel;
    }

    public MinuteWheelNewView getMinuteWheel() {
        return minuteWheel;
    }

    public void setCancelClickListener(View.OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    public void setSureClickListener(View.OnClickListener sureClickListener) {
        this.sureClickListener = sureClickListener;
    }
}
