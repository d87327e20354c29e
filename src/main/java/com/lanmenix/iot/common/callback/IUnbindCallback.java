package com.lanmenix.iot.common.callback;

import com.lanmenix.iot.common.devices.Device;

/** Outcome of unbinding a device; the longer names hand on to onSuccess and onFail. */
public interface IUnbindCallback {

    default void onSuccess(Device device) {
    }

    default void onFail(Device device) {
    }

    default void onUnbindSuccess(Device device) {
        onSuccess(device);
    }

    default void onFailure(Device device) {
        onFail(device);
    }

    default void onUnbindFailed(Device device) {
        onFail(device);
    }

    default void onUnbindFail(Device device) {
        onFail(device);
    }
}
