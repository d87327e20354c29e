/*
 * Combines a toggle row with a start/end time pair: turning the toggle on reveals the time rows,
 * and tapping either row opens a time picker whose result updates the stored hour and minute and
 * that row's text. setSwitch and setTime seed both the current values and a baseline copy, so
 * isChanged can report whether the user altered anything since then. Callers seed with setSwitch
 * and setTime before reading isChanged, and call isTimeRangeValid before saving, which toasts when
 * the end is not after the start.
 */
package com.lanmenix.iot.bracelet.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.util.CommonUtil;
import com.lanmenix.iot.bracelet.util.DialogUtil;
import com.lanmenix.iot.bracelet.util.TimeUtils;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.NormalToast;
import com.lanmenix.iot.common.widgets.SwitchButton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SwitchWithStartAndEndView extends LinearLayout implements View.OnClickListener {
    private ItemCommonToggleLayout toggleLayout;
    /**
     * Live toggle state, changed by user taps; initialSwitch holds the value last passed to
     * setSwitch and is compared against it in isChanged.
     */
    private boolean switchOn;
    private boolean initialSwitch;

    private LinearLayout startEndLayout;
    protected TextView startTimeView;
    protected TextView endTimeView;


    /**
     * Current times, updated by setTime and by the pickers; the initial copies below change only
     * in setTime.
     */
    private int startHour, startMin, endHour, endMin;
    private int initialStartHour, initialStartMin, initialEndHour, initialEndMin;

    private String title;

    public SwitchWithStartAndEndView(Context context) {
        super(context);
    }

    public SwitchWithStartAndEndView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SwitchWithStartAndEndView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    protected void initView(Context context, AttributeSet attrs) {
        // Inflates with attachToRoot true, so the findViewById calls below search the inflated
        // children of this layout.
        LayoutInflater.from(context).inflate(R.layout.sp_switch_start_end_view, this, true);
        toggleLayout = findViewById(R.id.icl_switch);
        startEndLayout = findViewById(R.id.ll_start_end);
        startTimeView = findViewById(R.id.start_times_tv);
        endTimeView = findViewById(R.id.end_times_tv);
        findViewById(R.id.timeTipTv).setVisibility(View.GONE);
        // The title comes from the ItemCommonLayout styleable's lable_text attribute; the array is
        // recycled at the end of the method, after the listeners are set.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.lanmenix.iot.common.R.styleable.ItemCommonLayout);
        String title = typedArray.getString(com.lanmenix.iot.common.R.styleable.ItemCommonLayout_lable_text);
        setTitle(title);
        // switchOn is still false here, so the time rows start hidden until setSwitch or a toggle
        // tap shows them.
        setStartEndLayoutVisibility(switchOn);
        toggleLayout.setOnToggleListener((s,bl) -> onSwitchToggled(s, bl));
        findViewById(R.id.start_time_rl).setOnClickListener(this);
        findViewById(R.id.end_time_rl).setOnClickListener(this);
        typedArray.recycle();
    }

    private void onSwitchToggled(SwitchButton s, boolean bl) {
        // Updates only the live value, not initialSwitch, so a tap makes isChanged true until
        // setSwitch is called again.
        switchOn = bl;
        setStartEndLayoutVisibility(bl);
    }

    public void setSwitch(boolean isOn) {
        switchOn = isOn;
        // Resets the baseline too, so right after this call isChanged no longer counts the switch
        // as changed.
        initialSwitch = isOn;
        toggleLayout.setOpen(isOn);
        setStartEndLayoutVisibility(isOn);
    }

    public void setStartEndLayoutVisibility(boolean visible) {
        startEndLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitle(String str) {
        this.title = str;
        toggleLayout.setTitle(str);
    }

    /**
     * Seeds both live and baseline values and formats each row in the device's 12- or 24-hour
     * style; picker results later overwrite only the live values.
     */
    public void setTime(int startHour, int startMin, int endHour, int endMin) {
        this.startHour = startHour;
        initialStartHour = startHour;

        this.startMin = startMin;
        initialStartMin = startMin;

        this.endHour = endHour;
        initialEndHour = endHour;

        this.endMin = endMin;
        initialEndMin = endMin;

        updateTimeText(this.startTimeView, startHour, startMin);
        updateTimeText(this.endTimeView, endHour, endMin);
    }

    public boolean isChanged() {
        return initialSwitch != switchOn || initialStartHour != startHour ||
                initialStartMin != startMin || initialEndHour != endHour ||
                initialEndMin != endMin;
    }

    /**
     * Builds each time as H:m:00 and parses both on the same day, so the range cannot cross
     * midnight: 08:00 to 22:30 passes, while 22:00 to 06:00 or equal times such as 07:15 to 07:15
     * fail. Only the range-check failure shows its message as a toast; any other exception, such
     * as a parse error, just returns false.
     */
    public boolean isTimeRangeValid() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
            Date startDate = sdf.parse(startHour + ":" + startMin + ":00");
            Date endDate = sdf.parse(endHour + ":" + endMin + ":00");
            if (startDate == null || endDate == null) {
                throw new NullPointerException("startDate or endDate is null");
            }
            if (endDate.getTime() <= startDate.getTime()) {
                String errorMsg = getContext().getString(R.string.link_watch_longsit_time_tip);
                throw new UnsupportedOperationException(errorMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof UnsupportedOperationException) {
                String message = e.getMessage();
                NormalToast.show(getContext().getApplicationContext(),message, 1);
            }
            return false;
        }
        return true;
    }

    public boolean getSwitch() {
        return switchOn;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMin() {
        return startMin;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMin() {
        return endMin;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public void onClick(View v) {
        // Each row opens a picker preset with that row's current values in the device's hour
        // format; the chosen hour and minute come back through onStartTimeSet or onEndTimeSet.
        int vId = v.getId();
        if (vId == R.id.start_time_rl) {
            int formatType = TimeUtils.getHourFormatType(getContext());
            DialogUtil.showTimePickerDialog(getContext(), startHour, startMin, formatType,
                    (time, hour, min) -> onStartTimeSet(time, hour, min));
        } else if (vId == R.id.end_time_rl) {
            int format = TimeUtils.getHourFormatType(getContext());
            DialogUtil.showTimePickerDialog(getContext(), endHour, endMin, format,
                    (time, hour, min) -> onEndTimeSet(time, hour, min));
        }

    }

    /**
     * Stores the picked time and shows the picker's own formatted string instead of calling
     * updateTimeText; the baseline stays unchanged so isChanged sees the edit.
     */
    private void onStartTimeSet(String time, int hour, int min) {
        startHour = hour;
        startMin = min;
        startTimeView.setText(time);
    }

    private void onEndTimeSet(String time, int hour, int min) {
        endHour = hour;
        endMin = min;
        endTimeView.setText(time);
    }

    /**
     * Reads the 24-hour preference on every call, so the text follows the system setting in force
     * when setTime runs.
     */
    private void updateTimeText(TextView view, int hour, int min) {
        boolean hourFormat24 = TimeUtils.isHourFormat24(getContext());
        String time = CommonUtil.formatTime(hour, min, hourFormat24, getContext());
        view.setText(time);
    }
}
