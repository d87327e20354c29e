/*
 * View callbacks for a bracelet settings screen: device basic info, unbind and restart outcomes,
 * display mode and on/off states, each given with a FunctionShowBean list, a display failure, and
 * requests to open the camera or start a notice service.
 */
package com.lanmenix.link.sport.modules.coolplay.mvp;

import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.link.sport.base.IBaseView;
import com.lanmenix.link.sport.modules.coolplay.entity.FunctionShowBean;
import com.cylalia.ble.protocol.model.BasicInfo;

import java.util.List;

public interface IBraceletSet extends IBaseView {

    void setOpenCamera();

    void getDeviceBraceletInfoSucess(BasicInfo basicInfo);

    void getDeviceBraceletInfoFailed();

    void unBindFailed();

    void unBindSuccess();

    void reStartDeviceSuccess();

    void reStartDeviceFailed(AGException e);

    void displayMode(int mode, List<FunctionShowBean> functionShowBeans);

    void showOnOff(boolean isOpenCamera, List<FunctionShowBean> functionShowBeans);

    void displayFaile();

    void startNoticeService();
}
