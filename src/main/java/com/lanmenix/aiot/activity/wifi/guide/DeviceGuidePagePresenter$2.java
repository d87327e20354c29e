package com.lanmenix.aiot.activity.wifi.guide;

import com.lanmenix.iot.common.model.PhoneModelBean;
import com.lanmenix.iot.common.network.BaseObserver;

import java.util.List;

/**
 * Observer that passes the phone model list to the presenter's view.
 */
class DeviceGuidePagePresenter$2 extends BaseObserver<List<PhoneModelBean>> {
    DeviceGuidePagePresenter presenter;

    DeviceGuidePagePresenter$2(DeviceGuidePagePresenter DeviceGuidePagePresenter) {
        this.presenter = DeviceGuidePagePresenter;
    }

    @Override
    public void onSuccess(List<PhoneModelBean> list) {
        showPhoneModels(list);
    }

    public void showPhoneModels(List<PhoneModelBean> list) {
        // Results arriving after the view has detached are dropped.
        if (!this.presenter.isAttachView()) {
            return;
        }
        // A null list is never forwarded.
        if (list != null) {
            ((IDeviceGuidePageView) this.presenter.getView()).showPhoneModels(list);
        }
    }

    @Override
    public void onFailed(int code, String msg) {
    }
}
