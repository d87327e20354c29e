/*
 * Receives group results: the new group id, the loaded device list of a group, or a failure with
 * code, message and detail.
 */
package com.lanmenix.aiot.contract.lamp.deviceInfo;

import com.lanmenix.aiot.contract.lamp.bean.LampGroupDeviceInfo;

import java.util.List;

public interface LampGroupCallBack {
    void onGroupCreated(long groupId);

    void onGroupDevicesLoaded(long groupId, List<LampGroupDeviceInfo> list);

    void onGroupFailed(String code, String message, String detail);
}
