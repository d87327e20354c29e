/*
 * Declares a callback that reports a picker's scroll state as an integer.
 */
package com.lanmenix.customview.wheel.date;

public interface OnPickerScrollStateChangedListener {
    void onScrollStateChanged(int state);
}
