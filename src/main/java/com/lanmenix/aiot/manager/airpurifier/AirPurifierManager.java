/*
 * Routes air-purifier requests for a device to whichever vendor manager handles it, through one
 * eagerly built shared instance. Control, timer and online checks find that manager with
 * AIotManager.resolveManager, while status refresh, listener changes and online-state observation
 * use the inherited getSubManager. Each lookup result is cast to IAirPurifierContract, so the
 * manager found for a device must implement that interface. When no manager is found, getters
 * return null or false, void methods do nothing, and the observable reports an error.
 */
package com.lanmenix.aiot.manager.airpurifier;

import com.lanmenix.aiot.contract.airpurifier.IAirPurifierContract;
import com.lanmenix.aiot.contract.airpurifier.IAirPurifierControlManager;
import com.lanmenix.aiot.contract.airpurifier.IAirPurifierTimerManager;
import com.lanmenix.aiot.contract.airpurifier.callback.IAirPurifierDevStatusListener;
import com.lanmenix.aiot.manager.AIotBaseManager;
import com.lanmenix.aiot.manager.AIotManager;
import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;

import io.reactivex.Observable;

public class AirPurifierManager extends AIotBaseManager implements IAirPurifierContract {
    private static AirPurifierManager instance = new AirPurifierManager();

    public static AirPurifierManager getInstance() {
        return instance;
    }

    /**
     * Classifies purely from the device name through IotVendorManager and, unlike
     * CameraManager.adjustDeviceType, leaves the device's stored type untouched.
     */
    public static boolean adjustDeviceType(Device device) {
        return IotVendorManager.getDeviceType(device.getName()) == DeviceType.AIR_PURIFIER;
    }

    @Override
    public IAirPurifierControlManager getControlManager(Device device) {
        IAirPurifierContract contract = (IAirPurifierContract) AIotManager.resolveManager(device);
        return contract != null ? contract.getControlManager(device) : null;
    }

    @Override
    public boolean isOnline(Device device) {
        IAirPurifierContract contract = (IAirPurifierContract) AIotManager.resolveManager(device);
        // A device with no resolved manager counts as offline rather than raising an error.
        return contract != null && contract.isOnline(device);
    }

    @Override
    public IAirPurifierTimerManager getTimerManager3(Device device) {
        IAirPurifierContract contract = (IAirPurifierContract) AIotManager.resolveManager(device);
        return contract != null ? contract.getTimerManager3(device) : null;
    }

    @Override
    public void refreshStatus(Device device) {
        // Uses the inherited sub-manager lookup instead of AIotManager.resolveManager; a device
        // with no sub-manager is skipped silently, so the caller gets no sign that nothing was
        // refreshed.
        IAirPurifierContract contract = (IAirPurifierContract) getSubManager(device);
        if (contract != null) {
            contract.refreshStatus(device);
        }
    }

    @Override
    public void removeDevStatusListener(Device device, IAirPurifierDevStatusListener listener) {
        IAirPurifierContract contract = (IAirPurifierContract) getSubManager(device);
        if (contract != null) {
            contract.removeDevStatusListener(device, listener);
        }
    }

    @Override
    public Observable<Boolean> observeOnlineState(Device deviceMac) {
        IAirPurifierContract contract = (IAirPurifierContract) getSubManager(deviceMac);
        // With no sub-manager the failure reaches subscribers as onError instead of being thrown
        // at call time; the message embeds the device's string form.
        return contract != null
                ? contract.observeOnlineState(deviceMac)
                : Observable.error(new Exception("baseMananger is null，deviceMac： " + deviceMac));
    }

    @Override
    public void addDevStatusListener(Device device, IAirPurifierDevStatusListener listener) {
        IAirPurifierContract contract = (IAirPurifierContract) getSubManager(device);
        if (contract != null) {
            contract.addDevStatusListener(device, listener);
        }
    }
}
