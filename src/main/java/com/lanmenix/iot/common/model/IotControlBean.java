/*
 * Carries one control request: the IotFunction to run and the Device meant to receive it, both set
 * through plain setters and left null until then.
 */
package com.lanmenix.iot.common.model;

import com.lanmenix.iot.common.config.IConfig;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.remotecontroller.IotFunction;

public class IotControlBean implements IConfig{

    private IotFunction iotFunction;
    private Device receiverDevice;

    public Device getReceiverDevice() {
        return receiverDevice;
    }

    public void setReceiverDevice(Device receiverDevice) {
        this.receiverDevice = receiverDevice;
    }



    public IotFunction getIotFunction() {
        return iotFunction;
    }

    public void setIotFunction(IotFunction iotFunction) {
        this.iotFunction = iotFunction;
    }
}
