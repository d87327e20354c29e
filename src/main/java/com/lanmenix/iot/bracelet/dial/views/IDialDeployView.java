/*
 * Adds three required callbacks to IBaseDialView, which report the target device, an integer
 * progress and the server face being deployed.
 */
package com.lanmenix.iot.bracelet.dial.views;

import com.lanmenix.iot.common.devices.DeviceInfo;
import com.lanmenix.iot.common.model.dials.ServerFaceBean;

public interface IDialDeployView extends IBaseDialView {
    void onDeployDevice(DeviceInfo deviceInfo);
    void onDeployProgress(int progress);
    void onDeployFace(ServerFaceBean serverFaceBean);


}
