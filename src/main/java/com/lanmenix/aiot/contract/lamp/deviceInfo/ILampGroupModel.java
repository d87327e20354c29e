/*
 * Lamp group operations: create a group from a list of device strings, query a group, replace its
 * devices and count groups for a Device; results arrive through LampGroupCallBack.
 */
package com.lanmenix.aiot.contract.lamp.deviceInfo;

import com.lanmenix.iot.common.devices.Device;

import java.util.List;

public interface ILampGroupModel {
    void createGroup(long groupId, String name, String type, List<String> list, LampGroupCallBack lampGroupCallBack);

    int getGroupCount(Device device);

    void queryGroup(String name, long groupId, LampGroupCallBack lampGroupCallBack);

    void updateGroupDevices(long groupId, List<String> list, LampGroupCallBack lampGroupCallBack);
}
