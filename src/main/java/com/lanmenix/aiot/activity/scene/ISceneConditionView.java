/*
 * View contract for a scene condition screen that receives the device list to show.
 */
package com.lanmenix.aiot.activity.scene;

import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.mvp.IBaseView;

import java.util.List;

public interface ISceneConditionView extends IBaseView {
    void showDevices(List<DeviceDomain> domainList);
}
