/*
 * Callback the countdown presenter uses to report a failed countdown send to its screen.
 */
package com.lanmenix.iot.airconditionercontrol.activity.countdown.view;

public interface ICountDownView {
    void onSaveFailed(String errorCode, String errorMsg);
}
