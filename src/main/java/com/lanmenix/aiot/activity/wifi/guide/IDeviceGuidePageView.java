/*
 * View contract for the guide page, which DeviceGuidePagePresenter calls with phone models, bind
 * failures and the first bind step.
 */
package com.lanmenix.aiot.activity.wifi.guide;

import com.lanmenix.iot.common.model.PhoneModelBean;
import com.lanmenix.iot.common.mvp.IBaseView;

import java.util.List;

public interface IDeviceGuidePageView extends IBaseView {

    /**
     * 手机型号数据
     *
     * @param phoneModels
     */
    void showPhoneModels(List<PhoneModelBean> phoneModels);

    void showError(int code, String msg);

    void onBindSuccess(String switchId);
}
