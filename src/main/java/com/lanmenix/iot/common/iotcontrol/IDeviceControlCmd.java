package com.lanmenix.iot.common.iotcontrol;

import com.lanmenix.iot.common.config.IConfig;

/** A control command sent to a device through sendDeviceControlCmd inside a ParcelableConfig. */
public interface IDeviceControlCmd extends IConfig {
}
