package com.lanmenix.iot.common.callback;

/** The power state a device reports after a switch. */
public interface IPowerOnStateChangeCallBack {
    void onDevicePowerOnChange(boolean powerOn);
}
