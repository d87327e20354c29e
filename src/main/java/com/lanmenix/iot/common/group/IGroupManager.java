/*
 * Declares group operations for a device: reading its group ids and count against a maximum,
 * creating a group from device ids, renaming, listing and adding member devices, and unbinding.
 * Results of the asynchronous operations arrive through the supplied callbacks.
 */
package com.lanmenix.iot.common.group;

import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.callback.group.IRLCreateGroupCallback;
import com.lanmenix.iot.common.callback.group.IRLGetDevsFromGroupByPidCallback;
import com.lanmenix.iot.common.devices.Device;

import java.util.List;

public interface IGroupManager {

    List<String> getGroupIds(Device device);

    int getGroupCount(Device device);

    int getMaxGroupCount();

    void createGroup(Device device, String groupName, List<String> devIds, IRLCreateGroupCallback callback);

    void unbindDevice(Device device, IUnbindCallback callback);

    void renameGroup(Device device, String groupId, IResultCallback callback);

    void getDevicesInGroup(Device device, IRLGetDevsFromGroupByPidCallback callback);

    void addDevicesToGroup(Device device, List<String> devIds, IResultCallback callback);
}
