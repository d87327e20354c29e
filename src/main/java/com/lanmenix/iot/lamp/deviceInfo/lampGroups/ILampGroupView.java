/*
 * View callbacks the presenter uses to deliver a loaded device list with its home id, a failure,
 * or a group result.
 */
package com.lanmenix.iot.lamp.deviceInfo.lampGroups;

import com.lanmenix.aiot.contract.lamp.bean.LampGroupDeviceInfo;

import java.util.List;

public interface ILampGroupView {

    void onGroupInfoLoaded(long homeId, List<LampGroupDeviceInfo> groupDeviceInfos);

    void onError(String descStr, String errorCode, String error);

    void onGroupCreated(long result);

}
