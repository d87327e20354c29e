/*
 * Defines the callbacks the timer-list presenter uses to report a loaded task, an empty list, a
 * load failure, a deletion and an on/off change.
 */
package com.lanmenix.aiot.activity.timer.view;

import com.lanmenix.aiot.contract.common.timer.RlTimerTask;
import com.lanmenix.iot.common.mvp.IBaseView;

public interface ITimeTaskView extends IBaseView {

	void onTasksLoaded(RlTimerTask timerTask);

	void onTaskDeleted(String timerId);

	void onOpenStatusUpdated(String timerId, boolean open);

	void onTasksEmpty();

	void onLoadFailed();
}
