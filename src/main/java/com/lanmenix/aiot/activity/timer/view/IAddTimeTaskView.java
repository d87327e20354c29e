/*
 * Defines the callbacks the add-timer presenter uses to report added or updated timers, failures
 * and dialog dismissal.
 */
package com.lanmenix.aiot.activity.timer.view;

import com.lanmenix.iot.common.mvp.IBaseView;

public interface IAddTimeTaskView extends IBaseView {

    void onTimerAdded(String time, boolean turnOnOff);

    void onTimerUpdated(String timerId);

    void onTimerOperationFailed();

    void dismissLoadingDialog();

}
