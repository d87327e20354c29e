/*
 * Relays timer-creation requests from a settings screen to a TimerTaskService built for one
 * device, and reports each outcome back to the attached TimerCallback view. bindDevice must run
 * before either add method, because it is the only place the service field is set. Both add
 * methods pass their arguments straight through. Their asynchronous callbacks first check that a
 * view is still attached, and drop any result that arrives after detachment.
 */
package com.lanmenix.iot.camera.activity.setting.present;

import com.lanmenix.aiot.contract.camera.callback.TimerOperationCallback;
import com.lanmenix.aiot.contract.camera.service.timer.TimerTaskService;
import com.lanmenix.iot.camera.activity.setting.view.TimerCallback;
import com.lanmenix.iot.camera.helper.TimerTaskFactory;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.mvp.BasePresenter;

public class AddTimeTaskPresenter extends BasePresenter<TimerCallback> {
    private TimerTaskService timerTaskService;

    public void bindDevice(Device device) {
        timerTaskService = TimerTaskFactory.createService(device);
    }

    public void addTimerTask(int loopValueCode, String remark, String loopHex, boolean smartHome, String minute) {
        // Only this variant forwards a minute value. Failures reach the view without the error
        // code or message.
        timerTaskService.addTimerTask(loopValueCode, remark, loopHex, smartHome, minute, new TimerOperationCallback() {
            @Override
            public void onSuccess() {
                if (!isAttachView()) return;
                getView().onAddTaskSuccess();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (!isAttachView()) return;
                getView().onAddTaskFailed();
            }
        });
    }

    public void addTimerTaskSimple(int loopValueCode, String remark, String loopHex, boolean smartHome) {
        timerTaskService.addSimpleTimerTask(loopValueCode, remark, loopHex, smartHome, new TimerOperationCallback() {
            @Override
            public void onSuccess() {
                if (!isAttachView()) return;
                // The callback captures the caller's smartHome flag, which picks the smart-home or
                // the normal view method for both success and failure.
                if (smartHome) {
                    getView().onSmartHomeTaskSuccess();
                } else {
                    getView().onNormalTaskSuccess();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (!isAttachView()) return;
                if (smartHome) {
                    getView().onSmartHomeTaskFailed();
                } else {
                    getView().onNormalTaskFailed();
                }
            }
        });
    }
}
