/*
 * Passes cloud-platform settings for a bound device to its ICloudPlatformSettingModel. bindDevice
 * must be called before the other methods, because they all dereference the model.
 */
package com.lanmenix.iot.camera.activity.setting.present;

import com.lanmenix.aiot.contract.camera.callback.IResultCallback;
import com.lanmenix.aiot.contract.camera.contract.setting.ICloudPlatformSettingModel;
import com.lanmenix.iot.camera.activity.setting.view.ICloudPlatformSettingView;
import com.lanmenix.iot.camera.global.CameraSettingManager;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.mvp.BasePresenter;

public class CloudPlatformSettingPresenter extends BasePresenter<ICloudPlatformSettingView> {

    private ICloudPlatformSettingModel model;

    public void bindDevice(Device device) {
        model = CameraSettingManager.getCameraSettingContract(device);
    }


    public boolean isEnabled() {
        return model.isCloudEnabled();
    }

    public void setEnabled(boolean enable) {
        // Both callbacks are empty, so the view gets no success or failure report from this call.
        model.setCloudEnabled(enable, new IResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(String errorCode, String errorMsg) {

            }
        });
    }

    public void setResultCallback(IResultCallback callback) {
        // Hands the caller's callback to fetchCloudState, so the cloud state is delivered to that
        // callback and not to the view.
        model.fetchCloudState(callback);
    }

}
