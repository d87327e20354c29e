/*
 * Callback for lamp commands: plain success and failure messages, a coded result, and per-device
 * power change or power failure.
 */
package com.lanmenix.aiot.contract.lamp.device;

public interface ControllerDeviceCallBack {
    void onFailure(String message);

    void onPowerStateChange(String deviceId, boolean powerOn);

    void onPowerStateFailure(String deviceId, boolean powerOn);

    void onResult(String code, String result);

    void onSuccess(String message);
}
