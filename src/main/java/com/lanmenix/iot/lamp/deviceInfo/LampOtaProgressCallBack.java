/*
 * Forwards OTA status, error and step-progress events from the lamp callback to the presenter's
 * view as onOtaStatusChanged, onOtaFailed and onOtaProgress, each after the base class has handled
 * the event.
 */
package com.lanmenix.iot.lamp.deviceInfo;

import com.lanmenix.aiot.contract.lamp.ota.LampOtaAndRenameCallBack;

class LampOtaProgressCallBack extends LampOtaAndRenameCallBack {
    /**
     * Must be assigned before any event arrives, since each override reads its view; events are
     * dropped while the view is null.
     */
    LampAndOtaPresenter presenter;

    @Override
    public void onOtaProgress(int otaStatus) {
        super.onOtaProgress(otaStatus);
        if (presenter.getView() != null) {
            presenter.getView().onOtaStatusChanged(otaStatus);
        }
    }

    @Override
    public void onOtaError(int type, String path, String reason) {
        super.onOtaError(type, path, reason);
        if (presenter.getView() != null) {
            presenter.getView().onOtaFailed(type, path, reason);
        }
    }

    @Override
    public void onOtaStatus(int currentStep, int progress) {
        super.onOtaStatus(currentStep, progress);
        if (presenter.getView() != null) {
            presenter.getView().onOtaProgress(currentStep, progress);
        }
    }
}
