/*
 * Wraps the air conditioner control manager for one device stored by setDevice, and every other
 * method passes that device along, so setDevice must be called first. startCountDown sends the
 * seconds through setMode. A success result is ignored, and a failure is passed to the view's
 * onSaveFailed. getCountDown returns getCurrentMode, which the countdown screen treats as
 * remaining seconds.
 */
package com.lanmenix.iot.airconditionercontrol.activity.countdown.presenter;

import com.lanmenix.aiot.contract.accontroller.IAirConditionerControlContract;
import com.lanmenix.aiot.manager.accontrol.AirConditionerControlManager;
import com.lanmenix.iot.airconditionercontrol.activity.countdown.view.ICountDownView;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.mvp.BasePresenter;

public class CountDownPresenter extends BasePresenter<ICountDownView> {
    private IAirConditionerControlContract controller = AirConditionerControlManager.getInstance();
    private Device device;

    public void setDevice(Device device) {
        this.device = device;
    }

    public void startCountDown(int totalSeconds) {
        controller.getControlManager(device).setMode(device, totalSeconds, new IResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // The callback may arrive after the view has detached, so it is dropped then
                // instead of being sent to a closed screen.
                if (!isAttachView()) {
                    return;
                }
                getView().onSaveFailed(errorCode, errorMsg);
            }
        });
    }

    public int getCountDown() {
        return controller.getControlManager(device).getCurrentMode(device);
    }

    public boolean isDevicePowerOn() {
        return controller.isDevicePowerOn(device);
    }
}
