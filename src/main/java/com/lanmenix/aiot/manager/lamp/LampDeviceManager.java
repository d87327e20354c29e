/*
 * Routes lamp operations to a per-device sub-manager found with getSubManager, and keeps
 * IotLampManager's registry in step with connection checks and unbind results. The getters cast
 * the looked-up sub-manager to ILampContract and delegate to it. When no sub-manager matches, they
 * return null, an empty string or false. isDeviceConnected and unbindDevice3 have side effects: a
 * connection query registers the device as connected or disconnected, and a successful unbind
 * unregisters it after the caller's callback runs. setDeviceStatus hands a string to LampStatus,
 * which renders it into the status views.
 */
package com.lanmenix.aiot.manager.lamp;

import android.view.View;
import android.widget.TextView;

import com.lanmenix.aiot.contract.lamp.ILampContract;
import com.lanmenix.aiot.contract.lamp.bean.LampDevice;
import com.lanmenix.aiot.contract.lamp.bean.LampGroupDevice;
import com.lanmenix.aiot.contract.lamp.device.ILampDeviceController;
import com.lanmenix.aiot.contract.lamp.deviceInfo.ILampGroupPerformer;
import com.lanmenix.aiot.contract.lamp.ota.IOtaUpgradeAndRename;
import com.lanmenix.aiot.contract.common.IAIotCommonManager;
import com.lanmenix.aiot.manager.AIotBaseManager;
import com.lanmenix.aiot.manager.lamp.status.LampStatus;
import com.lanmenix.iot.common.BaseDeviceManager;
import com.lanmenix.iot.common.IThirdPartyDeviceDelegate;
import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.callback.IBindDeviceCallback;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DeviceLatestData;
import com.lanmenix.iot.common.widgets.CircleView;

import org.json.JSONException;

public class LampDeviceManager extends AIotBaseManager implements ILampContract {

    /**
     * Built eagerly when the class loads, so the synchronized block in getInstance only reads this
     * field and never creates another instance.
     */
    private static LampDeviceManager instance = new LampDeviceManager();

    public static LampDeviceManager getInstance() {
        synchronized (LampDeviceManager.class) {
            return instance;
        }
    }

    /**
     * The device's type is changed only when this returns true; a name that maps to another type
     * leaves the device untouched.
     */
    public static boolean adjustDeviceType(Device device) {
        if (IotVendorManager.getDeviceType(device.getName()) == DeviceType.LAMP) {
            device.setDeviceType(DeviceType.LAMP);
            return true;
        }
        return false;
    }

    /**
     * Builds a throwaway Device with a fixed lamp name and LAMP type only as a lookup key, because
     * onDisconnected has no real device to route by; the result is null when nothing matches.
     */
    private ILampContract getLampContract() {
        Device device = new Device();
        device.setName("realme Lamp");
        device.setDeviceType(DeviceType.LAMP);
        return (ILampContract) getSubManager(device);
    }

    @Override
    public void onDisconnected() {
        // The disconnection goes only to the single sub-manager resolved from the fixed lamp key.
        IThirdPartyDeviceDelegate bleContract = getLampContract();
        if (bleContract != null) {
            bleContract.onDisconnected();
        }
    }

    @Override
    public void configDeviceWifi(Device device, IBindDeviceCallback bindDeviceCallback, Object...
            bindObject) {
        // When no sub-manager matches, neither callback is ever called, so a caller waiting on
        // bindDeviceCallback gets no answer.
        BaseDeviceManager offlineDeviceManager = (BaseDeviceManager) getSubManager(device);
        if (offlineDeviceManager != null) {

            // Each event is relayed unchanged, and the null checks allow a null callback. Nothing
            // is registered with IotLampManager here; registration happens through later
            // isDeviceConnected calls.
            offlineDeviceManager.configDeviceWifi(device, new IBindDeviceCallback() {
                @Override
                public void onSuccess(Object... args) {
                    if (bindDeviceCallback != null) {
                        bindDeviceCallback.onSuccess(args);
                    }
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
    public void unbindDevice3(Device device, IUnbindCallback unbindCallback) {
        IAIotCommonManager manager = getSubManager(device);
        if (manager != null) {
            // The wrapper runs the caller's success callback first and only then unregisters the
            // device from IotLampManager; a failed unbind leaves the registration in place.
            manager.unbindDevice3(device, new IUnbindCallback() {
                @Override
                public void onUnbindSuccess(Device device) {
                    if (unbindCallback != null) {
                        unbindCallback.onUnbindSuccess(device);
                    }
                    IotLampManager.getInstance().unregister(device);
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
    public boolean isDeviceConnected(Device device) {
        BaseDeviceManager manager = (BaseDeviceManager) getSubManager(device);
        if (manager != null) {
            boolean isDeviceConnected = manager.isDeviceConnected(device);
            // Runs on every matched lookup, whatever the connection result.
            startNotifyAllServiceIfNeeded();

            // Group and shared devices are never registered. For other devices, every query
            // refreshes the registry: true calls register, and false calls registerDisconnect.
            if (!device.isGroup() && !getDeviceShareManager(device).isShared(device)) {
                if (isDeviceConnected) {
                    IotLampManager.getInstance().register(device);
                } else {
                    IotLampManager.getInstance().registerDisconnect(device);
                }
            }
            return isDeviceConnected;
        }
        // An unmatched device reads as disconnected and is registered neither way.
        return false;
    }

    @Override
    public ILampDeviceController getDeviceController(Device device) {
        // A null result means no sub-manager matched the device; the cast throws
        // ClassCastException if the matched manager is not an ILampContract.
        ILampContract manager = (ILampContract) getSubManager(device);
        if (manager == null) {
            return null;
        }
        return manager.getDeviceController(device);
    }

    @Override
    public IOtaUpgradeAndRename getOtaUpgrader(Device device) {
        ILampContract manager = (ILampContract) getSubManager(device);
        if (manager == null) {
            return null;
        }
        return manager.getOtaUpgrader(device);
    }

    @Override
    public ILampGroupPerformer getGroupPerformer(Device device) {
        ILampContract manager = (ILampContract) getSubManager(device);
        if (manager == null) {
            return null;
        }
        return manager.getGroupPerformer(device);
    }

    @Override
    public LampDevice getLampDevice(Device device, String json) {
        ILampContract manager = (ILampContract) getSubManager(device);
        if (manager == null) {
            return null;
        }
        return manager.getLampDevice(device, json);
    }


    @Override
    public LampGroupDevice getLampGroupDevice(Device device, long groupId) {
        ILampContract manager = (ILampContract) getSubManager(device);
        if (manager == null) {
            return null;
        }
        return manager.getLampGroupDevice(device, groupId);
    }

    @Override
    public String getDeviceIconUrl(Device device) {
        // Defaults to an empty string, so an unmatched device yields "" rather than null; a
        // matched manager's own return value is passed through unchanged, and getDeviceName below
        // follows the same rule.
        String iconUrl = "";
        ILampContract manager = (ILampContract) getSubManager(device);
        if (manager != null) {
            iconUrl = manager.getDeviceIconUrl(device);
        }
        return iconUrl;
    }


    @Override
    public boolean isDeviceSupported2(Device device) {
        ILampContract manager = (ILampContract) getSubManager(device);
        if (manager != null) {
            return manager.isDeviceSupported2(device);
        } else {
            return false;
        }
    }

    @Override
    public DeviceLatestData getLatestData(Device device) {
        return super.getLatestData(device);
    }

    @Override
    public String getDeviceName(Device device) {
        String deviceName = "";
        ILampContract manager = (ILampContract) getSubManager(device);
        if (manager != null) {
            deviceName = manager.getDeviceName(device);
        }
        return deviceName;
    }

    @Override
    public void setDeviceStatus(Device device, CircleView circleView, View ivState, TextView
            tvState) {
        // The value from getDeviceName is what LampStatus.applyStatus parses as the JSON status
        // object.
        final String status = getDeviceName(device);
        try {
            LampStatus.applyStatus(status, circleView, ivState, tvState);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.errorAndSave("setDeviceStatus error", LogPath.tuyaDir);
        }
    }

}
