/*
 * Bridges the guide page to AIotManager for binding a device: bindDevice2 starts the bind and
 * turns its callback into view calls. Step 1 of the bind reaches the view as onBindSuccess and
 * failures as showError; both are dropped once the view is detached.
 */
package com.lanmenix.aiot.activity.wifi.guide;

import com.lanmenix.aiot.manager.AIotManager;
import com.lanmenix.iot.common.callback.IBindDeviceCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.AccessPoint;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.PhoneModelBean;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.network.BaseObserver;

import java.util.List;

public class DeviceGuidePagePresenter extends BasePresenter<IDeviceGuidePageView> {

    public void bindDevice2(AccessPoint accessPoint, Device deviceDomain) {
        // With a missing access point or device the view gets showError with code -1 and no
        // message, and no bind is attempted.
        if (accessPoint == null || deviceDomain == null) {
            LogUtil.saveDebug("configDeviceWifi ----- data null ,return , accessPoint = " + accessPoint + " , deviceDomain = " + deviceDomain);
            getView().showError(-1, null);
            return;
        }

        AIotManager.getSharedInstance().bindDevice(deviceDomain, new IBindDeviceCallback() {
            @Override
            public void onStep(int step, Object... args) {
                // args[0] is cast to String and passed on as the switch id.
                if (step == 1 && isAttachView()) {
                    getView().onBindSuccess((String) args[0]);
                }

            }


            @Override
            public void onSuccess(Object... args) {

            }

            @Override
            public void onFail(int code, String msg, Object... args) {
                if (isAttachView()) {
                    getView().showError(code, msg);
                }
            }
        }, accessPoint, null, true);
    }

    /**
     * Forwards a phone model list to the view only while it is attached and only when the list is
     * non-null; failures are silent.
     */
    private static class PhoneModelsObserver extends BaseObserver<List<PhoneModelBean>> {
        DeviceGuidePagePresenter presenter;

        PhoneModelsObserver(DeviceGuidePagePresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onSuccess(List<PhoneModelBean> list) {
            showPhoneModels(list);
        }

        public void showPhoneModels(List<PhoneModelBean> list) {
            if (!this.presenter.isAttachView()) {
                return;
            }
            if (list != null) {
                this.presenter.getView().showPhoneModels(list);
            }
        }

        @Override
        public void onFailed(int code, String msg) {
        }
    }
}
