/*
 * Forwards clean-robot panel and unbind requests to the vendor manager AIotManager resolves for
 * the device, through one eagerly built shared instance. The resolved manager is cast to
 * ICleanRobotContract; if none is found the panel getter returns null and unbinding does nothing.
 */
package com.lanmenix.aiot.manager.cleanrobot;

import com.lanmenix.aiot.contract.cleanrobot.ICleanRobotContract;
import com.lanmenix.aiot.contract.common.IRNPanelManager;
import com.lanmenix.aiot.manager.AIotBaseManager;
import com.lanmenix.aiot.manager.AIotManager;
import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;

public class CleanRobotManager extends AIotBaseManager implements ICleanRobotContract {

    private static CleanRobotManager instance = new CleanRobotManager();

    public CleanRobotManager() {
    }

    public static CleanRobotManager getInstance() {
        return instance;
    }

    public static boolean adjustDeviceType(Device device) {
        return IotVendorManager.getDeviceType(device.getName()) == DeviceType.CLEAN_ROBOT;
    }

    @Override
    public IRNPanelManager getPanelManager(Device device) {
        ICleanRobotContract contract = (ICleanRobotContract) AIotManager.resolveManager(device);
        return contract != null ? contract.getPanelManager(device) : null;
    }

    @Override
    public void unbindRobot(Device device, IUnbindCallback unbindCallback) {
        ICleanRobotContract contract = (ICleanRobotContract) AIotManager.resolveManager(device);
        // With no resolved manager, unbindCallback is never invoked, so a caller waiting on it
        // gets no result.
        if (contract != null) {
            contract.unbindRobot(device, unbindCallback);
        }
    }

}
