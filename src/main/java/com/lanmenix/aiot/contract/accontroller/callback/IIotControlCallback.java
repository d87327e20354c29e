/*
 * Receives the outcome of a control request as success, failure or warning text, and later the
 * refreshed Device when its state updates.
 */
package com.lanmenix.aiot.contract.accontroller.callback;

import com.lanmenix.iot.common.devices.Device;

public interface IIotControlCallback {
    /** 控制成功回调*/
    void onSuccess(String message);

    /** 控制失败回调*/
    void onFailure(String errorMessage);

    /** 控制警告*/
    void onWarning(String warnMessage);

    /** 设备状态刷新回调*/
    void onDeviceUpdated(Device rmDevice);
}
