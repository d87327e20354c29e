package com.lanmenix.aiot.contract.common.callback;

import com.lanmenix.aiot.contract.common.bean.ota.OtaInfoBean;

import java.util.List;

/**
 * @Description 设备升级信息回调
 */

public interface IDeviceOtaInfoCallback {

    /**
     * 获取到了升级信息
     *
     * @param otaInfoBeanList
     */
    void onOtaInfoReceived(List<OtaInfoBean> otaInfoBeanList);

    /**
     * 拉取升级信息失败
     *
     * @param code
     * @param message
     */
    void onError(String code, String message);

}
