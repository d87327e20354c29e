package com.lanmenix.iot.common.remotecontroller;

/** Whether a device is online, sent to the remote controller as a read-only switch: 1 on line, 0 off line. */
public class IotOnlineFunction extends IotFunction {
    public static final String ONLINE_NAME = "ONLINE";
    public static final IotOnlineFunction ON_LINE = new IotOnlineFunction(1);
    public static final IotOnlineFunction OFF_LINE = new IotOnlineFunction(0);

    private IotOnlineFunction(int value) {
        setType(FunctionType.SWITCH);
        setFunctionName(ONLINE_NAME);
        setFunctionNameEnum(ONLINE_NAME);
        currentValue = value;
    }
}
