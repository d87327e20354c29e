/*
 * Lays out an hour wheel (0–23) and a minute wheel (0–59) in a centred horizontal row. One shared
 * change listener on both wheels reads both current values and reports them together, so moving
 * either wheel yields the full time. The hour wheel's formatter chooses between 24-hour and
 * 12-hour text, while the stored value is always the hour of day.
 */
package com.heytap.nearx.uikit.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.util.Locale;

/** Hour and minute wheels side by side. */
public class NearTimePicker extends LinearLayout {

    /** Told the hour of day and minute after either wheel moves. */
    public interface OnTimeChangedListener {
        void onTimeChanged(NearTimePicker view, int hourOfDay, int minute);
    }

    private final NearNumberPicker hourPicker;
    private final NearNumberPicker minutePicker;
    private boolean is24HourView;
    private int textVisibility = VISIBLE;
    private OnTimeChangedListener onTimeChangedListener;

    public NearTimePicker(Context context) {
        this(context, null);
    }

    public NearTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NearTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        hourPicker = new NearNumberPicker(context);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        minutePicker = new NearNumberPicker(context);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        // Minutes always show two digits, e.g. 5 becomes "05"; Locale.ENGLISH keeps Western digits
        // whatever the device locale.
        minutePicker.setFormatter(value -> String.format(Locale.ENGLISH, "%02d", value));
        // Typed as the kit's listener so the wrapping overload is used; it ignores which wheel
        // fired and reads both wheels afresh.
        NearNumberPicker.OnValueChangeListener changed = (picker, oldVal, newVal) -> {
            if (onTimeChangedListener != null) {
                onTimeChangedListener.onTimeChanged(this, getCurrentHour(), getCurrentMinute());
            }
        };
        hourPicker.setOnValueChangedListener(changed);
        minutePicker.setOnValueChangedListener(changed);
        addView(hourPicker);
        addView(minutePicker);
        // Starts in 12-hour display and installs the hour formatter.
        setIs24HourView(false);
    }

    public void setIs24HourView(Boolean is24) {
        is24HourView = is24 != null && is24;
        // The formatter reads the field when it formats, not when it is set. In 12-hour mode 0
        // shows as "12 AM", 12 as "12 PM" and 13 as "1 PM"; in 24-hour mode 13 shows as "13".
        hourPicker.setFormatter(value -> is24HourView
                ? String.format(Locale.ENGLISH, "%02d", value)
                : String.format(Locale.ENGLISH, "%d %s", value % 12 == 0 ? 12 : value % 12, value < 12 ? "AM" : "PM"));
        // Redraws the wheel so the new format shows at once.
        hourPicker.invalidate();
    }

    public boolean is24HourView() {
        return is24HourView;
    }

    /** Shows or hides the unit labels; the wheels carry no labels of their own. */
    public void setTextVisibility(int visibility) {
        textVisibility = visibility;
    }

    public int getTextVisibility() {
        return textVisibility;
    }

    public Integer getCurrentHour() {
        return hourPicker.getValue();
    }

    /**
     * A null hour throws on unboxing, and the platform picker does not report values set this way
     * to the change listener.
     */
    public void setCurrentHour(Integer hour) {
        hourPicker.setValue(hour);
    }

    public Integer getCurrentMinute() {
        return minutePicker.getValue();
    }

    public void setCurrentMinute(Integer minute) {
        minutePicker.setValue(minute);
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        onTimeChangedListener = listener;
    }
}
