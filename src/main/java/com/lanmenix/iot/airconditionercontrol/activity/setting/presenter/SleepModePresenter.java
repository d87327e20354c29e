/*
 * Loads, saves and cancels the sleep-mode timers of one device through the timer manager from
 * AirConditionerControlManager, reporting results to an ISleepModeView. Saving and updating send
 * timers strictly one at a time: each request starts in the previous one's success callback and
 * the first failure ends the chain, so earlier timers stay written and later ones are never sent.
 * Deleting and disabling send every request at once with no callback. Requests go to the device
 * given to setDevice, which must be set first.
 */
package com.lanmenix.iot.airconditionercontrol.activity.setting.presenter;

import com.lanmenix.aiot.contract.accontroller.bean.RlSleepTimer;
import com.lanmenix.aiot.contract.accontroller.bean.RlSleepTimerTask;
import com.lanmenix.aiot.contract.accontroller.callback.IRlResultCallback;
import com.lanmenix.aiot.contract.common.timer.RlTimer;
import com.lanmenix.aiot.manager.accontrol.AirConditionerControlManager;
import com.lanmenix.iot.airconditionercontrol.activity.BaseAirconPresenter;
import com.lanmenix.iot.airconditionercontrol.activity.setting.view.ISleepModeView;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.Device;

import java.util.List;

/**
 * 类描述：睡眠模式
 */
public class SleepModePresenter extends BaseAirconPresenter<ISleepModeView> {

    private Device device;
    /**
     * Every query, update, delete and enable call here uses this same key to address the
     * sleep-mode timers.
     */
    private final String timerKey = "sleep_mode_timer";
    private AirConditionerControlManager controlManager;

    public SleepModePresenter() {
        controlManager = AirConditionerControlManager.getInstance();
    }

    /**
     * 设置设备
     */
    public void setDevice(Device device) {
        this.device = device;
    }

    /**
     * 加载睡眠定时
     */
    public void loadSleepTimers() {
        // A successful query hands the whole task to showTimerTask; a failure hands its code and
        // message to addSleepPoint.
        controlManager.getTimerManager2(device).queryTimerTasks(device, timerKey, new IRlResultCallback<RlSleepTimerTask>() {

            @Override
            public void onResult(RlSleepTimerTask src) {
                if (isAttachView()) {
                    getView().showTimerTask(src);
                }
            }

            @Override
            public void onFail(String errorCode, String message) {
                if (isAttachView()) {
                    getView().addSleepPoint(errorCode, message);
                }
            }

            ;
        });
    }

    /**
     * 保存睡眠定时
     */
    public void saveSleepTimers(Device device, final List<RlSleepTimer> timerList, boolean enabled) {
        // Requests go to the device field set by setDevice. Success of the whole chain calls
        // showLoading, a failure calls updateSleepPoint.
        saveTimerAt(timerList, 0, new IResultCallback() {

            @Override
            public void onSuccess() {
                if (!isAttachView()) {
                    return;
                }
                getView().showLoading();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (!isAttachView()) {
                    return;
                }
                getView().updateSleepPoint(errorCode, errorMessage);
            }
        });
    }

    // Saves the timers one after another, stopping at the first failure
    private void saveTimerAt(List<RlSleepTimer> timerList, int index, IResultCallback callback) {
        // Ends the chain: with three timers, indexes 0, 1 and 2 are sent, then index 3 equals the
        // size and reports success; an empty list succeeds at once.
        if (index == timerList.size()) {
            callback.onSuccess();
            return;
        }
        RlSleepTimer timer = timerList.get(index);
        controlManager.getTimerManager2(device).updateSleepTimer(device, timerKey, timer, new IResultCallback() {
            @Override
            public void onSuccess() {
                // Chaining inside the success callback keeps at most one request in flight and
                // preserves list order.
                saveTimerAt(timerList, index + 1, callback);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // The chain stops here, so timers after the failing one are never sent.
                callback.onFailure(errorCode, errorMessage);
            }
        });
    }

    /**
     * 更新睡眠定时
     */
    public void updateSleepTimers(Device device, RlSleepTimerTask timerTask) {
        // Same chaining as saveSleepTimers, but success hides loading and failure calls
        // removeSleepPoint.
        updateTimerAt(timerTask, 0, new IResultCallback() {

            @Override
            public void onSuccess() {
                if (!isAttachView()) {
                    return;
                }
                getView().hideLoading();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (!isAttachView()) {
                    return;
                }
                getView().removeSleepPoint(errorCode, errorMessage);
            }
        });
    }

    // Updates the timers one after another, stopping at the first failure
    private void updateTimerAt(RlSleepTimerTask timerTask, int index, IResultCallback callback) {
        if (index == timerTask.getTimerList().size()) {
            callback.onSuccess();
            return;
        }

        // The cast expects every entry of the task's timer list to be an RlSleepTimer.
        RlSleepTimer timer = (RlSleepTimer) timerTask.getTimerList().get(index);
        controlManager.getTimerManager2(device).updateSleepTimer(device, timerKey, timer, new IResultCallback() {
            @Override
            public void onSuccess() {
                updateTimerAt(timerTask, index + 1, callback);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                callback.onFailure(errorCode, errorMessage);
            }
        });
    }

    /**
     * 删除睡眠定时
     */
    public void deleteTimers(RlSleepTimerTask timerTask) {
        for (RlTimer timer : timerTask.getTimerList()) {
            // No callback is given, so results are not reported and the loop does not wait for one
            // delete before the next.
            controlManager.getTimerManager2(device).deleteSleepTimer(device, timerKey, timer.getTimerId(), null);
        }
    }

    /**
     * 取消定时
     */
    public void disableEnabledTimers(RlSleepTimerTask timerTask) {
        for (int i = 0; i < timerTask.getTimerList().size(); i++) {
            RlSleepTimer srcTimer = (RlSleepTimer) timerTask.getTimerList().get(i);
            // Only timers currently enabled get a disable request; disabled ones are skipped.
            if (srcTimer.isEnable()) {
                controlManager.getTimerManager2(device).enableSleepTimer(device, timerKey, srcTimer.getTimerId(), false, null);
            }
        }
    }

    /**
     * 编码睡眠定时
     */
    public String encodeTimerList(List<String> timeList, String day, boolean enabled) {
        // Delegates encoding to the device's infrared manager; the timer key is not involved.
        return controlManager.getInframedManager(device).encodeRemoteCommand(device, timeList, day, enabled);
    }
}
