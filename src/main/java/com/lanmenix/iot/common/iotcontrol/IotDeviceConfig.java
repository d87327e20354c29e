package com.lanmenix.iot.common.iotcontrol;

import java.io.Serializable;

/**
 * One device's entry in an IotControlConfig list. Nothing in the tree reads a field of it yet;
 * it is Serializable because the config that holds the list is.
 */
public class IotDeviceConfig implements Serializable {
}
