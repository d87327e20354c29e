/*
 * Declares the view callbacks for sleep-mode settings: a loading indicator, adding, updating and
 * removing sleep points by MAC and operation, and showing a timer task.
 */
package com.lanmenix.iot.airconditionercontrol.activity.setting.view;

import com.lanmenix.aiot.contract.accontroller.bean.RlSleepTimerTask;

public interface ISleepModeView {

    void showLoading();

    void hideLoading();

    void updateSleepPoint(String mac, String operation);

    void addSleepPoint(String mac, String operation);

    void removeSleepPoint(String mac, String operation);

    void showTimerTask(RlSleepTimerTask timerTask);

}
