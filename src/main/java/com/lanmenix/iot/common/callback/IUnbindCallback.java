/*
 * Reports whether unbinding a device worked; both outcomes do nothing by default, so implementers
 * override only what they need.
 */
package com.lanmenix.iot.common.callback;

import com.lanmenix.iot.common.devices.Device;

/** Outcome of unbinding a device. */
public interface IUnbindCallback {

    default void onUnbindSuccess(Device device) {
    }

    default void onUnbindFailed(Device device) {
    }
}
