package com.lanmenix.iot.common.remotecontroller;

/**
 * An on/off function, shown as a switch: currentValue 1 is on, 0 is off.
 */
public class IotSwitchFunction extends IotFunction {

    public IotSwitchFunction() {
        setType(FunctionType.SWITCH);
        setModifyEnable(true);
    }
}
