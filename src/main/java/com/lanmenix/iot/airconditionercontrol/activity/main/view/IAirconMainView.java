/*
 * Declares the callbacks through which a presenter updates the air-conditioner screen: loading and
 * progress state, status and error text, and delivery of the remote key table, firmware update
 * state, paired sub-device and learned keys.
 */
package com.lanmenix.iot.airconditionercontrol.activity.main.view;

import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredLearnedBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredSubDevBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlRemoteKeyBean;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.mvp.IBaseView;

import java.util.List;

/**
 * Callbacks of AirconMainPresenter to the air-conditioner remote screens.
 */
public interface IAirconMainView extends IBaseView {
    void setLoadingVisible(boolean show);

    void showLoading();

    void hideLoading();

    void showProgress(float progress);

    void showErrorInfo(String code, String msg);

    void showTipInfo(String code, String msg);

    void showMessage(String msg);

    void showRemoteKey(RlRemoteKeyBean remoteKeyBean);

    void showStatusText(String statusWord, String mode);

    void showFirmwareUpdate(DfuFirmwareBeanRes dfuFirmwareBeanRes, boolean hasUpgrade);

    /**
     * A null bean stands for a blaster with no paired AC; the main activity then opens the add
     * page.
     */
    void showSubDevice(RlInfraredSubDevBean subDevBean);

    void showDeviceInfo(String status, String appVersion);

    void showLearnedKeys(List<RlInfraredLearnedBean> keys);
}
