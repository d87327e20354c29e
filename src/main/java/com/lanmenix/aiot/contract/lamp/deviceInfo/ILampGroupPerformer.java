/*
 * The same create, query and update group operations as the group model, without the per-device
 * count; results go to LampGroupCallBack.
 */
package com.lanmenix.aiot.contract.lamp.deviceInfo;

import java.util.List;

public interface ILampGroupPerformer {
    void createGroup3(long groupId, String name, String type, List<String> list, LampGroupCallBack lampGroupCallBack);

    void queryGroup(String name, long groupId, LampGroupCallBack lampGroupCallBack);

    void updateGroupDevices(long groupId, List<String> list, LampGroupCallBack lampGroupCallBack);
}
