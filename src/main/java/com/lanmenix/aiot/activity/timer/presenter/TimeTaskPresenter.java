/*
 * Loads one device's timer task by name and switches or deletes single timers through the device's
 * timer manager, turning each result into a call on the timer-list view. setDevice must run first,
 * since it sets both the device and the manager that every other method uses. Each callback
 * returns early once the view is detached, so late results are dropped.
 */
package com.lanmenix.aiot.activity.timer.presenter;

import com.lanmenix.aiot.activity.timer.view.ITimeTaskView;
import com.lanmenix.aiot.contract.common.callback.timer.IRlGetTimerTaskWithDevIdTaskNameCallback;
import com.lanmenix.aiot.contract.common.timer.IDeviceTimerManager;
import com.lanmenix.aiot.contract.common.timer.RlTimerTask;
import com.lanmenix.aiot.manager.AIotManager;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.utils.ToastUtil;

public class TimeTaskPresenter extends BasePresenter<ITimeTaskView> {
    private Device device;
    IDeviceTimerManager timerManager;

    public void setDevice(Device device) {
        this.device = device;
        timerManager = AIotManager.getSharedInstance().getTimerManager(device);
    }

    public void loadTasks(String taskName) {
        timerManager.getTimerTasks(device, taskName,new IRlGetTimerTaskWithDevIdTaskNameCallback() {
            @Override
            public void onSuccess(RlTimerTask timerTask) {
                if (!isAttachView()) {
                    return;
                }
                // A null task, a null timer list and an empty timer list all lead to the empty
                // state rather than to a load.
                if (timerTask == null || timerTask.getTimerList() == null || timerTask.getTimerList().isEmpty()) {
                    getView().onTasksEmpty();
                } else {
                    getView().onTasksLoaded(timerTask);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (!isAttachView()) {
                    return;
                }
                getView().onLoadFailed();
            }
        });
    }

    /**
     * Unlike the other methods, this uses the device passed in, not the one stored by setDevice.
     */
    public void updateOpenStatus(String taskName,final Device deviceId,final String timerId, final boolean open) {
        timerManager.enableSleepTimer(deviceId,taskName, timerId, open, new IResultCallback() {
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (!isAttachView()) {
                    return;
                }
                // The change did not apply, so the view is given back the previous state.
                getView().onOpenStatusUpdated(timerId, !open);
            }

            @Override
            public void onSuccess() {
                if (!isAttachView()) {
                    return;
                }
                // The view hears the new state once the change has applied.
                getView().onOpenStatusUpdated(timerId, open);
            }
        });
    }

    public void deleteTask(String taskName,final String timerId) {
        timerManager.deleteSleepTimer(device,taskName, timerId, new IResultCallback() {
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (!isAttachView()) {
                    return;
                }
                // On failure the user sees a toast with the quantity-one form of the delete-failed
                // text and the view keeps the timer; onTaskDeleted runs only on success.
                ToastUtil.showInAppContext(getView().getContext().getResources().getQuantityString(R.plurals.realme_common_delete_timer_failed, 1, 1));
            }

            @Override
            public void onSuccess() {
                if (!isAttachView()) {
                    return;
                }
                getView().onTaskDeleted(timerId);
            }
        });
    }
}
