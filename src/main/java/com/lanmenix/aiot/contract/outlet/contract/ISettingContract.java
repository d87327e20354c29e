/*
 * Settings contract: every device detail operation, plus registering a callback that receives
 * control success and failure messages for a device.
 */
package com.lanmenix.aiot.contract.outlet.contract;

import com.lanmenix.aiot.contract.outlet.callback.IIotControlCallback;
import com.lanmenix.aiot.contract.outlet.contract.setting.IDeviceDetailModel;
import com.lanmenix.iot.common.devices.Device;

public interface ISettingContract extends IDeviceDetailModel {
    void registerControlCallback(Device device, IIotControlCallback callback);
}
