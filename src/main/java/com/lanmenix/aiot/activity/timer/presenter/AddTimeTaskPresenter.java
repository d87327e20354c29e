/*
 * Sends timer creation, update and deletion for one device to the device's timer manager and
 * reports the outcome to the add-timer view. setDevice must run first, since it is the only place
 * timerManager is set. The result callbacks return early once the view is detached.
 */
package com.lanmenix.aiot.activity.timer.presenter;

import com.lanmenix.aiot.activity.timer.view.IAddTimeTaskView;
import com.lanmenix.aiot.contract.common.timer.IDeviceTimerManager;
import com.lanmenix.aiot.contract.common.timer.RlTimer;
import com.lanmenix.aiot.manager.AIotManager;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.mvp.BasePresenter;

import java.util.List;

public class AddTimeTaskPresenter extends BasePresenter<IAddTimeTaskView> {
	private static final String TAG = "AddTimeTaskPresenter";
	private IDeviceTimerManager timerManager;
	private Device device;

	public void setDevice(Device device) {
		this.device = device;
		timerManager = AIotManager.getSharedInstance().getTimerManager(device);
	}

	public void addTimer(Device device, String taskName,
								  String loots,
								  final boolean timeTrunOnOff,
								  final String timeSt,
								  final boolean showDialog) {
		// A new timer always starts enabled; the caller supplies its repeat pattern, time and
		// on/off action, and it is sent through updateTimer2.
		final RlTimer timer = new RlTimer();
		timer.setEnable(true);
		timer.setLoops(loots);
		timer.setTime(timeSt);
		timer.setTrunOnOff(timeTrunOnOff);
		timerManager.updateTimer2(device, taskName, timer, new IResultCallback() {
			@Override
			public void onFailure(String errorCode, String errorMsg) {
				if (!isAttachView()) {
					return;
				}
				getView().dismissLoadingDialog();
				getView().onTimerOperationFailed();
			}

			@Override
			public void onSuccess() {
				if (!isAttachView()) {
					return;
				}

				// On success the loading dialog is dismissed only if the caller asked for it; on
				// failure it is always dismissed.
				if(showDialog) {
					getView().dismissLoadingDialog();
				}
				getView().onTimerAdded(timeSt, timeTrunOnOff);
			}
		});
	}

	public void updateTimer(Device device, String taskName,final RlTimer timer) {
		timerManager.addTimer2(device,taskName, timer, new IResultCallback() {
			@Override
			public void onFailure(String errorCode, String errorMsg) {
				if (!isAttachView()) {
					return;
				}
				getView().dismissLoadingDialog();
				getView().onTimerOperationFailed();
			}

			@Override
			public void onSuccess() {
				if (!isAttachView()) {
					return;
				}

				// Passes the timer's time string to the view.
				getView().onTimerUpdated(timer.getTime());
			}
		});
	}

	public void deleteTimers(Device device,String sleepTaskName,List<RlTimer> timerList) {
		if (timerList == null) {
			return;
		}
		for (int i = 0; i < timerList.size(); i++) {
			// One delete call per timer with no callback, so the outcome of each deletion never
			// reaches the view; a null list sends nothing.
			timerManager.deleteSleepTimer( device,sleepTaskName, timerList.get(i).getTimerId(), null);
		}
	}
}
