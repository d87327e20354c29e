package com.lanmenix.iot.common.widgets.wheel.date;

/** Scroll state of a date picker's wheels, as NumberPicker.OnScrollListener reports it. */
public interface OnPickerScrollStateChangedListener {
    void onScrollStateChanged(int state);
}
