/*
 * Lifecycle hooks for a third-party device: connect and disconnect notices, an enable switch, and
 * a command send that does nothing by default.
 */
package com.lanmenix.iot.common;

import com.lanmenix.iot.common.callback.IFeedbackCallback;
import com.lanmenix.iot.common.devices.Device;

public interface IThirdPartyDeviceDelegate {

    void onConnected();

    void onDisconnected();

    void setEnabled(boolean valid);

    default void sendCommand(Device device, IFeedbackCallback callback, Object... conditions) {

    }

}
