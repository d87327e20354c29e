/*
 * Adapts the lamp group model contract onto a group performer and a group manager obtained from
 * LampDeviceManager. The performer is fetched once in the constructor. Each request method passes
 * its arguments and callback straight through, so results arrive only through the given
 * LampGroupCallBack. getGroupCount instead asks the manager synchronously on every call.
 */
package com.lanmenix.iot.lamp.deviceInfo.lampGroups;

import com.lanmenix.aiot.contract.lamp.deviceInfo.ILampGroupModel;
import com.lanmenix.aiot.contract.lamp.deviceInfo.ILampGroupPerformer;
import com.lanmenix.aiot.contract.lamp.deviceInfo.LampGroupCallBack;
import com.lanmenix.aiot.manager.lamp.LampDeviceManager;
import com.lanmenix.iot.common.devices.Device;

import java.util.List;

public class LampGroupModelImpl implements ILampGroupModel {

    private ILampGroupPerformer performer;

    public LampGroupModelImpl(Device device) {
        performer = LampDeviceManager.getInstance().getGroupPerformer(device);
    }

    @Override
    public void queryGroup(String productID, long groupId, LampGroupCallBack callBack) {
        performer.queryGroup(productID, groupId, callBack);
    }

    @Override
    public void createGroup(long homeId, String productId, String name, List<String> groupMembers, LampGroupCallBack updateGroupCallback) {
        performer.createGroup3(homeId, productId, name, groupMembers, updateGroupCallback);
    }

    @Override
    public void updateGroupDevices(long groupId, List<String> groupMembers, LampGroupCallBack updateGroupCallback) {
        performer.updateGroupDevices(groupId,groupMembers,updateGroupCallback);
    }

    @Override
    public int getGroupCount(Device device) {
        // The device passed here, not the constructor's device, selects the group manager.
        return  LampDeviceManager.getInstance().getGroupManager(device).getGroupCount(device);
    }
}
