/*
 * Contract for robot-cleaner devices that adds robot unbinding and a per-device panel manager to
 * the common device manager.
 */
package com.lanmenix.aiot.contract.cleanrobot;

import com.lanmenix.aiot.contract.common.IAIotCommonManager;
import com.lanmenix.aiot.contract.common.IRNPanelManager;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.devices.Device;

public interface ICleanRobotContract extends IAIotCommonManager {
    void unbindRobot(Device device, IUnbindCallback callback);
    IRNPanelManager getPanelManager(Device device);
}
