/*
 * Callbacks AddTimeTaskPresenter makes after saving a timer: show the result, the switch state,
 * close the dialog, or report an error.
 */
package com.lanmenix.aiot.airpurifier.ui.timer.view;

import com.lanmenix.iot.common.mvp.IBaseView;

public interface IAirPurifierAddTimeTaskView extends IBaseView {

    void showTimerEnabled(String time, boolean turnOn);

    void showSwitchState(boolean on);

    void dismissLoadingDialog();

    void showSaveError();
}
