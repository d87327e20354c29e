/*
 * Callback the countdown presenter uses to report a failed save to its screen.
 */
package com.lanmenix.iot.outlet.activity.countdown.view;

public interface ICountDownView {
    void onSaveError(String code, String msg);
}
