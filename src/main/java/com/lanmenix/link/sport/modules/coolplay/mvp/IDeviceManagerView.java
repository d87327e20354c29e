/*
 * View callbacks for device management: device info, unbind and restart outcomes, and the results
 * of setting the long-sit reminder, display mode and incoming-call reminder, each given as a flag
 * plus an AGException.
 */
package com.lanmenix.link.sport.modules.coolplay.mvp;

import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.link.sport.base.IBaseView;
import com.lanmenix.link.sport.modules.coolplay.entity.DeviceBaseInfo;

public interface IDeviceManagerView extends IBaseView {

    void getDeviceBraceletInfo(DeviceBaseInfo deviceBaseInfo);

    void unBindFailed();

    void unBindSuccess();

    void reStartDeviceSuccess();

    void reStartDeviceFailed(AGException e);

    void setLongSitRemindResult(boolean ret, AGException e);

    void setDisplayModeResult(boolean ret, AGException e);

    void setInCallRemindResult(boolean ret, AGException e);
}
