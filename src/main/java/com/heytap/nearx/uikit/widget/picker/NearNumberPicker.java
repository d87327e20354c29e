package com.heytap.nearx.uikit.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/** The kit's wheel of numbers, on top of the platform NumberPicker. */
public class NearNumberPicker extends NumberPicker {

    /** Told the old and new value whenever the wheel settles on another one. */
    public interface OnValueChangeListener {
        void onValueChange(NearNumberPicker picker, int oldVal, int newVal);
    }

    public NearNumberPicker(Context context) {
        super(context);
    }

    public NearNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        setOnValueChangedListener(listener == null ? null
                : (NumberPicker.OnValueChangeListener) (picker, oldVal, newVal) -> listener.onValueChange(this, oldVal, newVal));
    }

    @Override
    public void setDisplayedValues(String[] displayedValues) {
        // The platform picker checks the values against the range, so widen the range first.
        if (displayedValues != null && getMaxValue() - getMinValue() + 1 > displayedValues.length) {
            super.setDisplayedValues(null);
            setMaxValue(getMinValue() + displayedValues.length - 1);
        }
        super.setDisplayedValues(displayedValues);
    }
}
