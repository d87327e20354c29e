/*
 * Serializable control configuration holding per-device configs, stored and returned as the same
 * list reference, null until set.
 */
package com.lanmenix.iot.common.iotcontrol;

import java.io.Serializable;
import java.util.List;

public class IotControlConfig implements IIotConfit, Serializable {
    private List<IotDeviceConfig> iotDeviceConfigs;

    public List<IotDeviceConfig> getIotDeviceConfigs() {
        return iotDeviceConfigs;
    }

    public void setIotDeviceConfigs(List<IotDeviceConfig> iotDeviceConfigs) {
        this.iotDeviceConfigs = iotDeviceConfigs;
    }
}
