/*
 * Reads and sets a device's relay switch through the device's third-party API manager and reports
 * the result to the web-settings view. If no manager exists for the device, nothing is sent and
 * the view gets no callback. Results are dropped once the view is detached.
 */
package com.lanmenix.aiot.activity.websetting.presenter;

import com.lanmenix.aiot.activity.websetting.view.IWebSettingView;
import com.lanmenix.aiot.contract.common.IThirdApiManager;
import com.lanmenix.aiot.manager.AIotManager;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.mvp.BasePresenter;

public class WebSettingPresenter extends BasePresenter<IWebSettingView> {

    public void setWifiRelay(Device device, boolean enabled) {
        IThirdApiManager mgr = AIotManager.getSharedInstance().getThirdApiManager(device);
        if (mgr != null) {
            mgr.setVoiceEnabled(enabled, (Boolean result) -> onRelaySetResult(result));
        }
    }

    private void onRelaySetResult(Boolean isSuccess) {
        if (!isAttachView()) {
            return;
        }
        // A null result counts as a failed save.
        if (isSuccess != null && isSuccess) {
            getView().onSaveSuccess();
        } else {
            getView().onSaveFailed();
        }
    }

    public void loadWifiRelay(Device device) {
        IThirdApiManager mgr = AIotManager.getSharedInstance().getThirdApiManager(device);
        if (mgr != null) {
            mgr.queryVoiceState((Boolean status) -> onRelayStatusFetched(status));
        }
    }

    private void onRelayStatusFetched(Boolean status) {
        if (!isAttachView()) {
            return;
        }
        // A null status counts as a failed load; any non-null value is passed to the view.
        if (status != null) {
            getView().onRelayStatusLoaded(status);
        } else {
            getView().onDataLoadFailed();
        }
    }
}
