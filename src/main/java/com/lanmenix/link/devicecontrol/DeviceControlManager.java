/*
 * Remote-controller callbacks that only pass data on through the event bus. Configs go out as
 * message 808 and single function updates as message 809; both are consumed by
 * DeviceControlService.handleMessage, which builds and publishes the controls.
 */
package com.lanmenix.link.devicecontrol;

import androidx.core.util.Consumer;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.remotecontroller.AbstractRemoteController;
import com.lanmenix.iot.common.remotecontroller.IotControllerConfig;
import com.lanmenix.iot.common.remotecontroller.IotFunction;
import com.lanmenix.iot.common.utils.CallbackUtils;
import com.lanmenix.iot.common.utils.GsonUtil;

import java.util.List;

public class DeviceControlManager extends AbstractRemoteController {

    @Override
    public void syncIotConfigs(Device receiverDevice, List<IotControllerConfig> iotFunctions,
            Consumer<Boolean> callback) {
        LogUtil.saveVerbose("DeviceControlManager syncIotConfigs = " + GsonUtil.toJson(iotFunctions));
        EventBusHelper.post(808, iotFunctions);
        // Reports success as soon as the message is posted, before any subscriber has handled it.
        CallbackUtils.onCallback(callback, true);
    }

    @Override
    public void syncIotFunction(Device receiverDevice, Device sendDevice, IotFunction iotFunction,
            Consumer<Boolean> callback) {
        LogUtil.saveVerbose("DeviceControlManager syncIotFunction = " + iotFunction);
        // The order matters: case 809 in DeviceControlService casts element 0 to Device and
        // element 1 to IotFunction.
        Object[] objects = new Object[2];
        objects[0] = sendDevice;
        objects[1] = iotFunction;
        EventBusHelper.post(809, objects);
        CallbackUtils.onCallback(callback, true);
    }

}
