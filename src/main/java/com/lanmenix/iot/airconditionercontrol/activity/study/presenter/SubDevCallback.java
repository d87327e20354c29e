/*
 * Forwards a single sub-device result to the study list view's addSubDev, or a failure to
 * updateStatus, only while the view is attached. The presenter field must be set before use.
 */
package com.lanmenix.iot.airconditionercontrol.activity.study.presenter;

import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredSubDevBean;
import com.lanmenix.aiot.contract.accontroller.callback.IRlResultCallback;

class SubDevCallback implements IRlResultCallback<RlInfraredSubDevBean> {
    StudyListPresenter presenter;

    @Override
    public void onResult(RlInfraredSubDevBean data) {
        if (!presenter.isAttachView()) return;
        presenter.getView().addSubDev(data);
    }

    @Override
    public void onFail(String code, String message) {
        if (!presenter.isAttachView()) return;
        presenter.getView().updateStatus(code, message);
    }
}
