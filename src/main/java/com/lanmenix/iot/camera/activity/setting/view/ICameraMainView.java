/*
 * View contract for the camera main screen, which receives firmware update information.
 */
package com.lanmenix.iot.camera.activity.setting.view;

import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.mvp.IBaseView;

public interface ICameraMainView extends IBaseView {
    void updateFirmware(DfuFirmwareBeanRes updateBean, boolean b);
}
