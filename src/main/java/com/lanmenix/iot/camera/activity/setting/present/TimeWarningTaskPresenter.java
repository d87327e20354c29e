/*
 * Loads and deletes one device's timer tasks through a TimerTaskService, limiting each to the task
 * kind chosen by taskType. bindDevice must run first, because it alone assigns the service.
 * setTaskType should run before loading or deleting: taskType starts at 0, which matches no task
 * and maps to an empty task name. Load and delete results go to the attached TimerTaskView and are
 * dropped once it detaches.
 */
package com.lanmenix.iot.camera.activity.setting.present;

import com.lanmenix.aiot.contract.camera.callback.TimerListCallback;
import com.lanmenix.aiot.contract.camera.callback.TimerOperationCallback;
import com.lanmenix.aiot.contract.camera.bean.TimerListBean;
import com.lanmenix.aiot.contract.camera.service.timer.TimerTaskService;
import com.lanmenix.iot.camera.activity.setting.view.TimerTaskView;
import com.lanmenix.iot.camera.helper.TimerTaskFactory;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.utils.ToastUtil;

import java.util.ArrayList;

public class TimeWarningTaskPresenter extends BasePresenter<TimerTaskView> {
    private TimerTaskService timerTaskService;
    /**
     * Task kind 1, 2 or 3. It picks both the bean taken from the loaded list and the task name
     * sent with deletes.
     */
    private int taskType;

    public void bindDevice(Device device) {
        timerTaskService = TimerTaskFactory.createService(device);
    }

    public void loadTimerTasks() {
        timerTaskService.getAllTimerTaskByDeviceId(new TimerListCallback() {
            @Override
            public void onSuccess(ArrayList<TimerListBean> timerListBeanList) {
                if (!isAttachView()) return;
                TimerListBean timerListBean = findMatchingTask(timerListBeanList);
                // The bean may be the fallback from findMatchingTask, so a null or empty timer
                // list on it means no task of this kind exists.
                if (timerListBean.getTimerList() != null && !timerListBean.getTimerList().isEmpty()) {
                    getView().showTimerTask(timerListBean);
                } else {
                    getView().showNoTimerTask();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // Failures are only logged. The view is not notified, so it keeps whatever it
                // showed before.
                Logger.log("TimeWarningTaskPresenter", "getAllTimerTaskByDeviceId -> " + errorCode + "," + errorMsg);
            }
        });
    }

    /**
     * Returns the first bean in list order whose task type equals taskType, checking types 1 to 3
     * only. With no match, including an empty list, it returns a newly constructed bean instead of
     * null.
     */
    private TimerListBean findMatchingTask(ArrayList<TimerListBean> timerList) {
        for (int i = 0; i < timerList.size(); i++) {
            final TimerListBean timerListBean = timerList.get(i);
            if (taskType == 1 && timerListBean.getTimerInfo().getTaskType() == 1) {
                return timerListBean;
            }
            if (taskType == 2 && timerListBean.getTimerInfo().getTaskType() == 2) {
                return timerListBean;
            }
            if (taskType == 3 && timerListBean.getTimerInfo().getTaskType() == 3) {
                return timerListBean;
            }
        }
        return new TimerListBean();
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public void saveTimerTask(String taskName, Device device, String hex, boolean canLoop) {
        timerTaskService.saveTimerTask(taskName, hex, canLoop, new TimerOperationCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
            }
        });
    }

    public void deleteTask(final String taskId) {
        String taskName = getTaskName();
        timerTaskService.deleteTimerTask(taskName, taskId, new TimerOperationCallback() {
            @Override
            public void onSuccess() {
                if (!isAttachView()) return;
                getView().onTaskDeleted(taskId);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (!isAttachView()) return;
                // The message is a plural resource read with quantity 1 and format argument 1,
                // then shown as an application-context toast.
                ToastUtil.showInAppContext(getView().getContext().getResources().getQuantityString(R.plurals.realme_common_delete_timer_failed, 1, 1));
            }
        });
    }

    private String getTaskName() {
        String taskName;
        // Maps taskType 1, 2 and 3 to fixed name keys, and anything else, including the unset 0,
        // to an empty string.
        switch (taskType) {
            case 1:
                taskName = "timer_task_name";
                break;
            case 2:
                taskName = "warning_timer_task_name";
                break;
            case 3:
                taskName = "record_timer_task_name";
                break;
            default:
                taskName = "";
        }
        return taskName;
    }
}
