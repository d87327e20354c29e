/*
 * Reports a created group, as a device plus its numeric ID, or an error code and message.
 */
package com.lanmenix.iot.common.callback.group;

import com.lanmenix.iot.common.devices.Device;

public interface IRLCreateGroupCallback {
    void onDeviceCreated(Device iotSubGroup, long groupId);

    void onError(String code, String message);
}
