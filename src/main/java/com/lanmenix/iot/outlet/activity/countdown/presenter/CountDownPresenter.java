/*
 * Links the countdown screen to the outlet model for one device. setDevice must be called first,
 * because every other method passes that device on. setCountDown sends seconds through
 * setRelayChannel and ignores success. Failures reach the view only while it is attached.
 * getCountDown reads the model's channel count, and isPowerOn asks the OutletManager singleton.
 */
package com.lanmenix.iot.outlet.activity.countdown.presenter;

import com.lanmenix.aiot.contract.outlet.contract.IOutletModel;
import com.lanmenix.aiot.manager.outlet.OutletManager;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.outlet.activity.countdown.view.ICountDownView;
import com.lanmenix.iot.outlet.activity.main.model.OutletModelImpl;

public class CountDownPresenter extends BasePresenter<ICountDownView> {
    private Device device;
    private IOutletModel model = new OutletModelImpl();


    public void setDevice(Device device) {
        this.device = device;
    }

    public void setCountDown(int countDownSeconds) {
        model.setRelayChannel(device, countDownSeconds, new IResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // The callback may arrive after the screen has gone, so it returns without
                // touching the view.
                if (!isAttachView()) {
                    return;
                }
                getView().onSaveError(errorCode, errorMsg);
            }
        });

    }

    public int getCountDown() {
        return model.getChannelCount(device);
    }

    public boolean isPowerOn() {
        return OutletManager.getInstance().isDevicePowerOn(device);
    }

}
