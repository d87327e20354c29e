/*
 * Presenter that links the air purifier main screen to the shared AirPurifierManager singleton.
 * bindDevice must run first: it stores the device and caches the control and common managers,
 * which the plain getters use directly. The setters fetch the control manager again on each call
 * and do nothing if it is null. Their failures reach the view through showOperationFailed. Device
 * updates arrive through the on...Changed overrides once registerListener has run, and reach the
 * view only while it is attached; for virtual devices several setters call those overrides
 * directly so the screen reacts without a real device.
 */
package com.lanmenix.aiot.airpurifier.ui.main;

import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.lanmenix.aiot.airpurifier.ui.BaseAirPurifierPresenter;
import com.lanmenix.aiot.contract.accontroller.callback.IRlResultCallback;
import com.lanmenix.aiot.contract.airpurifier.IAirPurifierControlManager;
import com.lanmenix.aiot.contract.airpurifier.IAirPurifierTimerManager;
import com.lanmenix.aiot.contract.airpurifier.bean.RlAirPurifierTimerGroup;
import com.lanmenix.aiot.contract.common.IAIotCommonManager;
import com.lanmenix.aiot.contract.common.bean.ota.OtaInfoBean;
import com.lanmenix.aiot.contract.common.callback.IDeviceOtaInfoCallback;
import com.lanmenix.aiot.manager.airpurifier.AirPurifierManager;
import com.lanmenix.iot.common.api.device.DeviceApiHelper;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class AirPurifierMainPresenter extends BaseAirPurifierPresenter<IAirPurifierMainView> {
    /**
     * Set by bindDevice and dereferenced by almost every method, so bindDevice must come before
     * any other call.
     */
    private Device device;
    /**
     * Cached at bind time and used without a null check by the simple getters, unlike the setters,
     * which look the manager up again.
     */
    private IAirPurifierControlManager controlManager;

    private IAIotCommonManager commonManager;

    public void bindDevice(Device device) {
        this.device = device;
        controlManager = AirPurifierManager.getInstance().getControlManager(this.device);
        commonManager = AirPurifierManager.getInstance();
    }

    /**
     * Starts status listening with no result callback, then adds this presenter as a listener so
     * the overrides below receive updates; unregisterListener removes it again.
     */
    public void registerListener(Device device) {
        //listen device
        AirPurifierManager.getInstance().listenStatus(device, null);
        AirPurifierManager.getInstance().addDevStatusListener(device, this);
    }

    public void unregisterListener(Device device) {
        AirPurifierManager.getInstance().removeDevStatusListener(device, this);
    }

    /**
     * Only asks the manager to refresh the device status; the status listener stays registered
     * until unregisterListener is called.
     */
    public void releaseDevice(Device device) {
        AirPurifierManager.getInstance().refreshStatus(device);
    }

    /**
     * A virtual device counts as connected; any other device is checked through the common
     * manager.
     */
    public boolean isConnected() {
        if (device.isVirtual()) {
            return true;
        }
        return commonManager.isDeviceConnected(device);
    }

    /**
     * Reports the manager's online state for the bound device.
     */
    public boolean isManaged() {
        return AirPurifierManager.getInstance().isOnline(device);
    }

    /**
     * Virtual devices skip the OTA query entirely. The callback reads only the first entry of the
     * list, so an empty list is ignored, as are errors.
     */
    public void checkFirmwareUpdate() {
        if (device.isVirtual()) return;
        IDeviceOtaInfoCallback deviceOtaInfoCallback = new IDeviceOtaInfoCallback() {
            @Override
            public void onError(String code, String msg) {
            }

            @Override
            public void onOtaInfoReceived(List<OtaInfoBean> list) {
                if (!isAttachView() || list.isEmpty()) return;
                DfuFirmwareBeanRes firmwareRes = new DfuFirmwareBeanRes();
                firmwareRes.setDescription(list.get(0).getDesc());
                firmwareRes.setDeviceName(device.getName());
                firmwareRes.setFileUrl(list.get(0).getDownloadingDesc());
                firmwareRes.setVersion(list.get(0).getVersion());
                firmwareRes.setId(device.getDeviceId());
                // An upgradeType of 2 marks the update as forced; any other value leaves it
                // optional.
                if (list.get(0).getUpgradeType() == 2) {
                    firmwareRes.setForced(true);
                } else {
                    firmwareRes.setForced(false);
                }
                boolean upgrading = false;
                // An upgradeStatus of 1 is passed to the view as upgrading=true; every other value
                // passes false.
                if (list.get(0).getUpgradeStatus() == 1) {
                    upgrading = true;
                }
                getView().showFirmwareUpdate(firmwareRes, upgrading);
            }
        };
        // Each call passes a newly created callback, and its result arrives asynchronously through
        // onOtaInfoReceived.
        commonManager.addOtaInfoCallback(device, deviceOtaInfoCallback);
    }

    /**
     * Asks the device's share manager whether the device is shared; syncDeviceName relies on this.
     */
    public boolean isShared() {
        return commonManager.getDeviceShareManager(device).isShared(device);
    }

    /**
     * Returns early without a control manager even though the power command goes through the
     * common manager, which gets a null callback so failures are not shown.
     */
    public void turnPower(boolean power) {
        if (AirPurifierManager.getInstance().getControlManager(device) == null) return;

        commonManager.turnDevicePowerOn(device, power, null);
        //判断是否是虚拟设备
        if (device.isVirtual()) {
            onPowerChanged(power);
            if (!power) {
                setTimerMinutes(0);
                onModeChanged(0);
            }
        }
    }

    /**
     * The null check uses the bound device, but the power state is read for the device passed in.
     */
    public boolean isPowerOn(Device device) {
        if (AirPurifierManager.getInstance().getControlManager(this.device) == null) return false;
        boolean power = commonManager.isDevicePowerOn(device);
        return power;
    }

    /**
     * Sends the value through setUvOn; a virtual device instead echoes it through onLockChanged,
     * which updates the view's child lock.
     */
    public void setPower(boolean power) {
        //判断是否是虚拟设备
        if (device.isVirtual()) {
            onLockChanged(power);
            return;
        }
        IAirPurifierControlManager airPurifierControlManager = AirPurifierManager.getInstance().getControlManager(device);
        if (airPurifierControlManager == null) {

            return;
        }
        airPurifierControlManager.setUvOn(device, power, new IResultCallback() {
            @Override
            public void onFailure(String code, String msg) {
                if (!isAttachView()) return;
                getView().showOperationFailed();
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * The manager is looked up for the bound device but queried with the device passed in.
     */
    public boolean isChildLockOn(Device device) {
        IAirPurifierControlManager airPurifierControlManager = AirPurifierManager.getInstance().getControlManager(this.device);
        if (airPurifierControlManager == null) return false;
        return airPurifierControlManager.isChildLockOn(device);
    }

    /**
     * A virtual device echoes the value through onSwitchChanged, which drives showSleepMode.
     */
    public void setChildLock(boolean open) {
        //判断是否是虚拟设备
        if (device.isVirtual()) {
            onSwitchChanged(open);
            return;
        }
        IAirPurifierControlManager airPurifierControlManager = AirPurifierManager.getInstance().getControlManager(device);
        if (airPurifierControlManager == null) {

            return;
        }
        airPurifierControlManager.setChildLock(device, open, new IResultCallback() {
            @Override
            public void onFailure(String code, String msg) {
                if (!isAttachView()) return;
                getView().showOperationFailed();
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * Returns the manager's isUvOn value for the passed device.
     */
    public boolean isSleepOn(Device device) {
        IAirPurifierControlManager airPurifierControlManager = AirPurifierManager.getInstance().getControlManager(this.device);
        if (airPurifierControlManager == null) return false;
        return airPurifierControlManager.isUvOn(device);
    }

    /**
     * Virtual devices read 10 and a missing manager reads 0; otherwise the value comes from the
     * manager's getPm25.
     */
    public int getFanSpeed() {
        //判断是否是虚拟设备
        if (device.isVirtual()) return 10;
        IAirPurifierControlManager airPurifierControlManager = AirPurifierManager.getInstance().getControlManager(device);
        if (airPurifierControlManager == null) {

            return 0;
        }
        return airPurifierControlManager.getPm25(device);
    }

    /**
     * Returns the manager's getMode value.
     */
    public int getFilterLife() {
        return controlManager.getMode(device);
    }

    /**
     * Returns the manager's getLevel value.
     */
    public int getPurifyLevel() {
        return controlManager.getLevel(device);
    }

    /**
     * Virtual devices read a fixed 3500.
     */
    public int getMaxRunTime() {
        if (device.isVirtual()) return 3500;
        return controlManager.getMaxRunTime(device);
    }

    /**
     * Virtual devices read a fixed 100; otherwise the value comes from the manager's
     * getFilterLife.
     */
    public int getMaxLevel() {
        if (device.isVirtual()) return 100;
        return controlManager.getFilterLife(device);
    }

    /**
     * Whether the warning reminder is on (the settings screen's switch), which lets the fault
     * notices show. Virtual devices read off. A missing control manager reads as on (true), as the
     * settings screen's does, unlike the other getters, which fall back to false or 0.
     */
    public boolean isAutoMode() {
        if (device.isVirtual()) return false;
        IAirPurifierControlManager airPurifierControlManager = AirPurifierManager.getInstance().getControlManager(device);
        if (airPurifierControlManager == null) {

            return true;
        }
        return airPurifierControlManager.isSwitchFeatureOn(device);
    }

    /**
     * Returns the manager's getTimer value for the bound device.
     */
    public int getTimerMinutes() {
        return controlManager.getTimer(device);
    }

    /**
     * The argument is in hours. A virtual device reports hours*60 to the view, so 2 shows as 120.
     * Unlike the other virtual branches it does not return, so setTimer still receives the raw
     * hours if a manager exists.
     */
    public void setTimerMinutes(int hours) {
        //判断是否是虚拟设备
        if (device.isVirtual()) {
            onModeChanged(hours * 60);
        }
        IAirPurifierControlManager airPurifierControlManager = AirPurifierManager.getInstance().getControlManager(device);
        if (airPurifierControlManager == null) {

            return;
        }
        airPurifierControlManager.setTimer(device, hours, new IResultCallback() {
            @Override
            public void onFailure(String code, String msg) {
                if (!isAttachView()) return;
                getView().showOperationFailed();
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * The level is sent through the manager's setMode.
     */
    public void setFanSpeed(int level) {
        IAirPurifierControlManager airPurifierControlManager = AirPurifierManager.getInstance().getControlManager(device);
        if (airPurifierControlManager == null) {

            return;
        }
        airPurifierControlManager.setMode(device, level, new IResultCallback() {
            @Override
            public void onFailure(String code, String msg) {
                if (!isAttachView()) return;
                getView().showOperationFailed();
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * The level is sent through the manager's setSpeed.
     */
    public void setPurifyLevel(int level) {
        IAirPurifierControlManager airPurifierControlManager = AirPurifierManager.getInstance().getControlManager(device);
        if (airPurifierControlManager == null) {

            return;
        }
        airPurifierControlManager.setSpeed(device, level, new IResultCallback() {
            @Override
            public void onFailure(String code, String msg) {
                if (!isAttachView()) return;
                getView().showOperationFailed();
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * Returns the manager's getSpeed value.
     */
    public int getMode() {
        return controlManager.getSpeed(device);
    }

    /**
     * The mode is sent through the manager's setLevel.
     */
    public void setMode(int mode) {
        IAirPurifierControlManager airPurifierControlManager = AirPurifierManager.getInstance().getControlManager(device);
        if (airPurifierControlManager == null) {

            return;
        }
        airPurifierControlManager.setLevel(device, mode, new IResultCallback() {
            @Override
            public void onFailure(String code, String msg) {
                if (!isAttachView()) return;
                getView().showOperationFailed();
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * The consumer receives true only on success while the view is attached; on failure the view
     * shows the error and the consumer is not called; with no manager, neither happens.
     */
    public void resetFilter(Consumer<Boolean> consume) {
        IAirPurifierControlManager airPurifierControlManager = AirPurifierManager.getInstance().getControlManager(device);
        if (airPurifierControlManager == null) {

            return;
        }
        airPurifierControlManager.resetFilter(device, new IResultCallback() {
            @Override
            public void onFailure(String code, String msg) {
                if (!isAttachView()) return;
                getView().showOperationFailed();
            }

            @Override
            public void onSuccess() {
                if (!isAttachView()) return;
                consume.accept(true);
            }
        });
    }

    /**
     * Without a timer manager, only the loading dialog is dismissed.
     */
    public void loadTimerGroups() {
        IAirPurifierTimerManager timerManager3 = AirPurifierManager.getInstance().getTimerManager3(device);
        if (timerManager3 == null) {
            getView().dismissLoadingDialog();
            return;
        }
        timerManager3.queryTimerGroups(device, "timerTaskName", new IRlResultCallback<ArrayList<RlAirPurifierTimerGroup>>() {
            @Override
            public void onResult(ArrayList<RlAirPurifierTimerGroup> timerGroups) {
                if (!isAttachView()) return;
                //只获取一个定时任务
                for (RlAirPurifierTimerGroup rlCommonTimerGroup : timerGroups) {
                    if (rlCommonTimerGroup.isEnable()) {
                        //获取到开启的timer group
                        getView().showTimerGroup(rlCommonTimerGroup);
                        return;
                    }
                }
                getView().showTimerGroup(null);
            }

            @Override
            public void onFail(String code, String msg) {
                if (!isAttachView()) return;
                getView().showTimerLoadFailed();
            }
        });
    }

    public int getFilterRemain() {
        int filterLife = controlManager.getStatus(device);
        return filterLife;
    }

    /**
     * Runs only for shared devices. The name from the common manager's getDeviceId is compared
     * with the shown name, and nothing happens when they match.
     */
    public void syncDeviceName() {
        if (!isShared()) return;
        String deviceName = commonManager.getDeviceId(device);
        if (TextUtils.equals(device.getShowName(), deviceName)) {
            return;
        }
        // autoDispose ties the rename request to the view's lifecycle owner, so it is disposed
        // along with that owner.
        DeviceApiHelper.renameDevice(device.getMac(), deviceName)
                .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        if (!isAttachView()) return;
                        // On success the new name is applied locally, saved with flag false, and
                        // broadcast as event 119.
                        device.setShowName(deviceName);
                        DeviceDomain deviceDomain = new DeviceDomain();
                        deviceDomain.setMacAddress(device.mac);
                        deviceDomain.setShowName(device.getShowName());
                        DeviceDomainDataSourceHelper.getInstance().saveShowName(deviceDomain, false).subscribe();
                        EventBusHelper.post(119, device);
                    }

                    @Override
                    public void onFailed(int code, String data) {
                        if (!isAttachView()) return;
                        // On failure the new name is still applied locally and broadcast. The
                        // saved record differs from the success path: upload is set to 0 and
                        // saveShowName gets true.
                        device.setShowName(deviceName);
                        DeviceDomain deviceDomain = new DeviceDomain();
                        deviceDomain.setMacAddress(device.mac);
                        deviceDomain.setShowName(device.getShowName());
                        deviceDomain.setUpload(0);
                        DeviceDomainDataSourceHelper.getInstance().saveShowName(deviceDomain, true).subscribe();
                        EventBusHelper.post(119, device);
                    }
                });
    }

    /**
     * Returns the manager's online-state observable for the bound device, not the power state.
     */
    public Observable<Boolean> observePower() {
        return AirPurifierManager.getInstance().observeOnlineState(device);
    }

    /**
     * Each listener override below drops the update when no view is attached.
     */
    @Override
    public void onPowerChanged(boolean powerOn) {
        if (!isAttachView()) return;
        getView().showPowerState(powerOn);
    }

    @Override
    public void onModeChanged(int mode) {
        if (!isAttachView()) return;
        getView().showTimerMinutes(mode);
    }

    @Override
    public void onFilterChanged(int filterLife) {
        if (!isAttachView()) return;
        getView().showFilterLife(filterLife);
    }

    @Override
    public void onLockChanged(boolean isLocked) {
        if (!isAttachView()) return;
        getView().showChildLock(isLocked);
    }

    @Override
    public void onSwitchChanged(boolean isOpen) {
        if (!isAttachView()) return;
        getView().showSleepMode(isOpen);
    }

    @Override
    public void onConnected() {
        if (!isAttachView()) return;
        getView().hideLoading();
    }

    @Override
    public void onSpeedChanged(int speed) {
        if (!isAttachView()) return;
        getView().showFanSpeed(speed);
    }

    @Override
    public void onDisconnected() {
        if (!isAttachView()) return;
        getView().showLoading();
    }
}
