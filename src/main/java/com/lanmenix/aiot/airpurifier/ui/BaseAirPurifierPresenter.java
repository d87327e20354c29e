/*
 * Base presenter that subscribes itself to AirPurifierManager's status events for one device and
 * gives each event an empty handler, so subclasses override only the events they need.
 */
package com.lanmenix.aiot.airpurifier.ui;

import com.lanmenix.aiot.contract.airpurifier.callback.IAirPurifierDevStatusListener;
import com.lanmenix.aiot.manager.airpurifier.AirPurifierManager;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.mvp.BasePresenter;

public class BaseAirPurifierPresenter<V> extends BasePresenter<V> implements  IAirPurifierDevStatusListener {

    /**
     * Registration passes this presenter itself as the listener, so unregister later with the same
     * device object.
     */
    public void registerDevStatusListener(Device deviceSDK) {
        AirPurifierManager.getInstance().addDevStatusListener(deviceSDK,this);
    }

    public void unregisterDevStatusListener(Device deviceSDK){
        AirPurifierManager.getInstance().removeDevStatusListener(deviceSDK,this);
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onModeChanged(int value) {

    }

    @Override
    public void onPowerChanged(boolean isOn) {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onSpeedChanged(int mode) {

    }

    @Override
    public void onLockChanged(boolean isLock) {

    }

    @Override
    public void onFilterChanged(int residue) {

    }

    @Override
    public void onSwitchChanged(boolean turn) {

    }
}
