/*
 * Relays a string result to the study list view's showMessage and a failure to showRename, doing
 * nothing once the view is detached. The presenter field must be assigned first.
 */
package com.lanmenix.iot.airconditionercontrol.activity.study.presenter;

import com.lanmenix.aiot.contract.accontroller.callback.IRlResultCallback;

class ViewStatusCallback implements IRlResultCallback<String> {
    StudyListPresenter presenter;

    @Override
    public void onResult(String data) {
        if (!presenter.isAttachView()) return;
        presenter.getView().showMessage(data);
    }

    @Override
    public void onFail(String code, String message) {
        if (!presenter.isAttachView()) return;
        presenter.getView().showRename(code, message);
    }
}
