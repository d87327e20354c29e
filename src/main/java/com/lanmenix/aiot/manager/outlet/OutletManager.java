/*
 * Routes outlet operations to a per-device sub-manager from getSubManager and keeps
 * IotOutletManager's registry and function pushes in step with binding, connection queries,
 * unbinding and control results. Wi-Fi binding success and connected queries register the device,
 * disconnected queries register it as disconnected, and unbind success unregisters it.
 * listenStatus also installs this class as the control callback. onControlSuccess and
 * onControlFailed then receive a device id, rebuild a Device from the stored record and push the
 * switch or online function. The relay and setting getters return 0, null or false when no
 * sub-manager matches.
 */
package com.lanmenix.aiot.manager.outlet;

import android.view.View;
import android.widget.TextView;

import com.lanmenix.aiot.contract.outlet.IOutletContract;
import com.lanmenix.aiot.contract.outlet.callback.IDevStatusListener;
import com.lanmenix.aiot.contract.outlet.callback.IIotControlCallback;
import com.lanmenix.aiot.contract.outlet.constant.ContractConstantData;
import com.lanmenix.aiot.contract.outlet.contract.ISettingContract;
import com.lanmenix.aiot.contract.common.IAIotCommonManager;
import com.lanmenix.aiot.manager.AIotBaseManager;
import com.lanmenix.iot.common.BaseDeviceManager;
import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.callback.IBindDeviceCallback;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.callback.IStatusCallback;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.remotecontroller.IotFunction;
import com.lanmenix.iot.common.widgets.CircleView;

public class OutletManager extends AIotBaseManager implements IOutletContract,
        IIotControlCallback, ISettingContract {

    /**
     * Created eagerly at class load, so getInstance returns it without locking.
     */
    private static OutletManager instance = new OutletManager();

    public static OutletManager getInstance() {
        return instance;
    }

    /**
     * Sets SMART_OUTLET only when the name maps to that type; the return value tells whether the
     * device was changed.
     */
    public static boolean adjustDeviceType(Device device) {
        if (IotVendorManager.getDeviceType(device.getName()) == DeviceType.SMART_OUTLET) {
            device.setDeviceType(DeviceType.SMART_OUTLET);
            return true;
        }
        return false;
    }

    @Override
    public void configDeviceWifi(Device device, IBindDeviceCallback bindDeviceCallback, Object...
            bindObject) {
        BaseDeviceManager offlineDeviceManager = (BaseDeviceManager) getSubManager(device);
        if (offlineDeviceManager != null) {
            // On success the caller's callback runs first and the device is then registered, even
            // when the caller's callback is null. Steps and failures register nothing, and when no
            // sub-manager matches, no callback fires at all.
            offlineDeviceManager.configDeviceWifi(device, new IBindDeviceCallback() {
                @Override
                public void onSuccess(Object... args) {
                    if (bindDeviceCallback != null) {
                        bindDeviceCallback.onSuccess(args);
                    }
                    IotOutletManager.getInstance().registerDevice(device);
                }

                @Override
                public void onStep(int step, Object... args) {
                    if (bindDeviceCallback != null) {
                        bindDeviceCallback.onStep(step, args);
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg, Object... obj) {
                    if (bindDeviceCallback != null) {
                        bindDeviceCallback.onFail(errorCode, errorMsg, obj);
                    }
                }

            }, bindObject);
        }
    }

    @Override
    public boolean isDeviceConnected(Device device) {
        // Every matched lookup starts the notify service and then registers non-group, non-shared
        // devices as connected or disconnected; an unmatched device returns false and is not
        // registered.
        BaseDeviceManager manager = (BaseDeviceManager) getSubManager(device);
        if (manager != null) {

            boolean isDeviceConnected = manager.isDeviceConnected(device);
            startNotifyAllServiceIfNeeded();

            if (!device.isGroup() && !getDeviceShareManager(device).isShared(device)) {
                if (isDeviceConnected) {
                    IotOutletManager.getInstance().registerDevice(device);
                } else {
                    IotOutletManager.getInstance().registerDisconnectDevice(device);
                }
            }
            return isDeviceConnected;
        }
        return false;
    }

    @Override
    public void resetDevice(Device device) {
        // A missing sub-manager makes the reset a silent no-op.
        ISettingContract contract = (ISettingContract) getSubManager(device);
        if (contract != null) {
            contract.resetDevice(device);
        }
    }

    @Override
    public void listenStatus(Device device, IStatusCallback callback) {
        BaseDeviceManager manager = (BaseDeviceManager) getSubManager(device);
        if (manager != null) {
            manager.listenStatus(device, callback);
        }
        // Runs even when no sub-manager matched; registerControlCallback then does nothing, so
        // control results for this device never reach onControlSuccess or onControlFailed.
        registerControlCallback(device, this);
    }

    @Override
    public void unbindDevice3(Device device, IUnbindCallback unbindCallback) {
        IAIotCommonManager manager = getSubManager(device);
        if (manager != null) {
            // Unregistering after the caller's success callback also clears the device's function
            // cache in IotOutletManager; a failed unbind changes nothing.
            manager.unbindDevice3(device, new IUnbindCallback() {
                @Override
                public void onUnbindSuccess(Device device) {
                    if (unbindCallback != null) {
                        unbindCallback.onUnbindSuccess(device);
                    }
                    IotOutletManager.getInstance().unregisterDevice(device);
                }

                @Override
                public void onUnbindFailed(Device device) {
                    if (unbindCallback != null) {
                        unbindCallback.onUnbindFailed(device);
                    }
                }
            });
        }
    }

    @Override
    public void setRelayChannel(Device device, int channel, IResultCallback callback) {
        IOutletContract manager = (IOutletContract) getSubManager(device);
        if (manager != null) {
            manager.setRelayChannel(device, channel, callback);
        }
    }

    /**
     * Returns 0 for an unmatched device, which callers cannot tell apart from a device that
     * reports 0 itself.
     */
    @Override
    public int getChannelCount(Device device) {
        IOutletContract manager = (IOutletContract) getSubManager(device);
        if (manager != null) {
            return manager.getChannelCount(device);
        }
        return 0;
    }

    @Override
    public void setRelayStatus(Device device, ContractConstantData.RelayStatysType statysType,
                               IResultCallback callback) {
        IOutletContract manager = (IOutletContract) getSubManager(device);
        if (manager != null) {
            manager.setRelayStatus(device, statysType, callback);
        }
    }

    @Override
    public ContractConstantData.RelayStatysType getRelayStatus(Device device) {
        // A null here means no sub-manager matched, so callers must check before using the result.
        IOutletContract manager = (IOutletContract) getSubManager(device);
        if (manager != null) {
            return manager.getRelayStatus(device);
        }
        return null;
    }

    @Override
    public boolean isRelayOn(Device device) {
        IOutletContract manager = (IOutletContract) getSubManager(device);
        if (manager != null) {
            return manager.isRelayOn(device);
        }
        return false;
    }

    @Override
    public void registerStatusListener(Device device, IDevStatusListener listener) {
        IOutletContract outletContract = (IOutletContract) getSubManager(device);
        if (outletContract != null) {
            outletContract.registerStatusListener(device, listener);
        }
    }


    @Override
    public String getDeviceId(Device device) {
        ISettingContract manager = (ISettingContract) getSubManager(device);
        if (manager != null) {
            return manager.getDeviceId(device);
        }
        return null;
    }

    @Override
    public void registerControlCallback(Device device, IIotControlCallback callback) {
        ISettingContract manager = (ISettingContract) getSubManager(device);
        if (manager != null) {
            manager.registerControlCallback(device, callback);
        }
    }

    @Override
    public void onControlSuccess(String deviceId) {
        // A control result carries only an id; an id with no stored record is ignored.
        Device device = getDeviceByDomainId(deviceId);
        if (device == null) {
            return;
        }

        // Success pushes the current switch state, read through isDevicePowerOn; if the state has
        // not changed, the function cache filters the push out.
        IotFunction funcion = IotOutletManager.getInstance().getSwitchFunction(device);
        IotOutletManager.getInstance().notifyController(device, funcion);
    }

    @Override
    public void onControlFailed(String deviceId) {
        Device device = getDeviceByDomainId(deviceId);
        if (device == null) {
            return;
        }
        // Failure pushes the online state instead; building it calls isDeviceConnected, which may
        // register the device again.
        IotFunction funcion = IotOutletManager.getInstance().getOnlineFunction(device);
        IotOutletManager.getInstance().notifyController(device, funcion);
    }

    private Device getDeviceByDomainId(String deviceId) {
        // The id is looked up with getDeviceByMac, so it has to be the MAC the record was stored
        // under; each call returns a new Device object.
        DeviceDomain deviceDomain =
                DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(deviceId);
        if (deviceDomain == null) {
            return null;
        }

        // Only the MAC and the five fields set below are copied; every other Device field keeps
        // its constructor default.
        Device device = new Device(deviceDomain.getMacAddress());
        device.setName(deviceDomain.getName());
        device.setShowName(deviceDomain.getShowName());
        device.setDeviceType(DeviceType.getDeviceType(deviceDomain.getDeviceType()));
        device.setDeviceId(deviceDomain.getDeviceId());
        device.setGroup(deviceDomain.isGroup());
        return device;
    }

    @Override
    public void setDeviceStatus(Device device, CircleView mCircleStatus, View mIvStatus,
                                TextView mTvStatus) {
        // The base class fills the views first, and the text is then overwritten with an on or
        // closed label based on isDevicePowerOn.
        super.setDeviceStatus(device, mCircleStatus, mIvStatus, mTvStatus);

        if (isDevicePowerOn(device)) {
            mTvStatus.setText(R.string.realme_common_device_turnon);
        } else {
            mTvStatus.setText(R.string.realme_common_device_closed);
        }
    }
}
