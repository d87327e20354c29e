/*
 * Empty IDeviceControlCmd implementation with no fields or methods of its own.
 */
package com.lanmenix.iot.bracelet.contract.control;

import com.lanmenix.iot.common.iotcontrol.IDeviceControlCmd;

public class FindBraceletDeviceCmd implements IDeviceControlCmd {
}
