/*
 * Keeps the outlet remote-controller registry: it records outlet devices that have a controller,
 * registers and unregisters them with IotControllerHelper under a fixed class name, and pushes
 * function changes to them. Every pushed function is first checked against IotFunctionCacheUtils,
 * and one equal to the cached value for that device is dropped. Switch and online state are read
 * from OutletManager. Reading the online state calls OutletManager.isDeviceConnected, which may in
 * turn call registerDevice here.
 */
package com.lanmenix.aiot.manager.outlet;

import com.lanmenix.aiot.manager.IotFunctionCacheUtils;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.remotecontroller.IotControllerConfig;
import com.lanmenix.iot.common.remotecontroller.IotControllerHelper;
import com.lanmenix.iot.common.remotecontroller.IotFunction;
import com.lanmenix.iot.common.remotecontroller.IotOnlineFunction;
import com.lanmenix.iot.common.remotecontroller.IotSwitchFunction;
import com.lanmenix.iot.common.remotecontroller.RemoteControllerHelper;

import java.util.ArrayList;
import java.util.List;

public class IotOutletManager {
    /**
     * Holds the devices registered as connected; it is only used to skip a repeat registerDevice.
     */
    private List<Device> devices = new ArrayList<>();

    private IotOutletManager() {
    }

    /**
     * volatile lets the double-checked getInstance publish a fully built instance without taking
     * the lock on every call.
     */
    private volatile static IotOutletManager singleton;

    public static IotOutletManager getInstance() {
        if (singleton == null) {
            synchronized (IotOutletManager.class) {
                if (singleton == null) {
                    singleton = new IotOutletManager();
                }
            }
        }
        return singleton;
    }

    public void registerDevice(Device device) {
        // contains relies on Device.equals, so a repeat call for the same device returns before
        // logging or registering a second controller.
        if (devices.contains(device)) {
            return;
        }
        devices.add(device);

        LogUtil.debugCallerAndSave("IotOutletManager register iot " + device.getMac(),
                LogPath.controllerDir);

        IotControllerConfig config = new IotControllerConfig();
        config.setDevice(device);
        String className = "com.lanmenix.iot.outlet.utils.IotOutletController";
        config.setClassName(className);
        IotControllerHelper.registerController(config);
    }

    /**
     * Neither checks nor updates the devices list, so each disconnect report registers again, and
     * it does not block a later registerDevice.
     */
    public void registerDisconnectDevice(Device device) {
        LogUtil.saveVerbose("IotOutletManager registerDisconnectDevice iot " + device.getMac());
        IotControllerConfig config = new IotControllerConfig();
        config.setDevice(device);
        String className = "com.lanmenix.iot.outlet.utils.IotOutletController";
        config.setClassName(className);
        IotControllerHelper.registerControllerWithExtra(config);
    }

    public void unregisterDevice(Device device) {
        // Clearing the function cache means the first function pushed after a re-register is not
        // filtered out as a repeat.
        devices.remove(device);

        LogUtil.debugCallerAndSave("IotOutletManager unregister iot " + device.getMac(),
                LogPath.controllerDir);
        IotControllerHelper.unregisterController(device);
        IotFunctionCacheUtils.getInstance().clearDeviceCache(device);
    }


    public void notifyController(Device device, IotFunction iotFunction) {
        // Only a function that differs from its cached counterpart is recorded and sent; the cache
        // is updated before sending, so the next identical function is suppressed.
        boolean isCache = IotFunctionCacheUtils.getInstance().isFunctionCached(device,
                iotFunction);

        if (isCache) {
            LogUtil.debugCallerAndSave("IotOutManager notifyController " +
                    "filter by equlas lastcache  " + iotFunction.getFunctionNameEnum() +
                    " " + iotFunction.getCurrentValue(), LogPath.controllerDir);
            return;
        }

        IotFunctionCacheUtils.getInstance().cacheFunction(device, iotFunction);

        LogUtil.debugCallerAndSave("outlet iot " + "notify controll " + iotFunction
                        .getFunctionNameEnum(),
                LogPath.logDir);

        RemoteControllerHelper.sendReceiverCommand(device, iotFunction);
    }

    public List<IotFunction> getFunctions(Device device) {
        // Caching both functions here makes a later notifyController with the same values a no-op;
        // building the online function also runs OutletManager.isDeviceConnected.
        List<IotFunction> iotFunctionList = new ArrayList<>();
        iotFunctionList.add(getSwitchFunction(device));
        iotFunctionList.add(getOnlineFunction(device));
        IotFunctionCacheUtils.getInstance().cacheFunctions(device, iotFunctionList);
        return iotFunctionList;
    }


    public IotFunction getSwitchFunction(Device device) {
        IotSwitchFunction iotSwitchFunction = new IotSwitchFunction();
        iotSwitchFunction.setFunctionNameEnum(FunctionNameEnum.SWITCH.toString());
        // 1 when OutletManager reports the power on, otherwise 0.
        iotSwitchFunction.setCurrentValue(OutletManager.getInstance().isDevicePowerOn(device) ?
                1 :
                0);
        iotSwitchFunction.setFunctionName(LibApp.getContext().getString(R.string.realme_aircon_onoff));
        return iotSwitchFunction;
    }

    public IotFunction getOnlineFunction(Device device) {
        // Returns one of two shared constants rather than a new object.
        return OutletManager.getInstance().isDeviceConnected(device) ?
                IotOnlineFunction.ON_LINE :
                IotOnlineFunction.OFF_LINE;
    }

    public enum FunctionNameEnum {
        SWITCH
    }

}
