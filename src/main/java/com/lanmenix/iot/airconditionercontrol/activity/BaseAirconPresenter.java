/*
 * Base presenter that registers itself as a status listener for one device with the air
 * conditioner control manager. It gives empty bodies for every callback, so subclasses override
 * only the events they need. Register and unregister should be called with the same device.
 */
package com.lanmenix.iot.airconditionercontrol.activity;

import com.lanmenix.aiot.contract.accontroller.callback.IDevStatusListener;
import com.lanmenix.aiot.manager.accontrol.AirConditionerControlManager;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.mvp.BasePresenter;

public class BaseAirconPresenter<V> extends BasePresenter<V> implements IDevStatusListener {
    public void registerDevStatusListener(Device device) {
        // The presenter itself is the listener, so removal in unregisterDevStatusListener finds it
        // by passing this again.
        AirConditionerControlManager.getInstance().addDevStatusListener(device, this);
    }

    public void unregisterDevStatusListener(Device device) {
        AirConditionerControlManager.getInstance().removeDevStatusListener(device, this);
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onProgress(float percent) {

    }

    @Override
    public void onError(String code, String message) {

    }

    @Override
    public void onPowerChanged(boolean isOn) {

    }

    @Override
    public void onLockChanged(boolean isLocked) {

    }

    @Override
    public void onSwitchChanged(boolean isOn) {

    }
}
