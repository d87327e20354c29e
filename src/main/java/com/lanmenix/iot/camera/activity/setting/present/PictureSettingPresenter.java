/*
 * Connects the picture settings screen to an IPictureSettingModel obtained in bindDevice. The
 * getters read the model directly. The setters send a value, and on success pass the same
 * requested value to a view method; on failure some of them pass errorMsg to another view method.
 * Each callback first checks isAttachView, because it can arrive after the view has detached.
 */
package com.lanmenix.iot.camera.activity.setting.present;

import com.lanmenix.aiot.contract.camera.callback.IResultCallback;
import com.lanmenix.aiot.contract.camera.contract.setting.IPictureSettingModel;
import com.lanmenix.iot.camera.activity.setting.view.IPictureSettingView;
import com.lanmenix.iot.camera.global.CameraSettingManager;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.mvp.BasePresenter;

public class PictureSettingPresenter extends BasePresenter<IPictureSettingView> {

    /**
     * This field is public and stays null until bindDevice has run.
     */
    public IPictureSettingModel model;

    public void bindDevice(Device device) {
        model = CameraSettingManager.getCameraSettingContract(device);
    }

    public String getFormat() {
        return model.getPictureMode();
    }

    public boolean isToggleOn() {
        return model.isWideDynamicRange();
    }

    public int getQuality() {
        return model.getBrightness();
    }

    public void setToggle(boolean toggle) {
        // Calls setNightMode. On success the view gets setWatermarkEnabled with the requested
        // value, and on failure the error message goes to setPhotoSize.
        model.setNightMode(toggle, new IResultCallback() {
            @Override
            public void onFail(String errorCode, String errorMsg) {
                if (!isAttachView()) {
                    return;
                }
                getView().setPhotoSize(errorMsg);

            }

            @Override
            public void onSuccess() {

                if (!isAttachView()) {
                    return;
                }
                getView().setWatermarkEnabled(toggle);
            }
        });

    }

    public void setMode(int qualityTag) {
        // Calls setPictureQuality. On success the tag goes to setPhotoQuality, and on failure the
        // error message goes to setPhotoPath.
        model.setPictureQuality(qualityTag, new IResultCallback() {
            @Override
            public void onFail(String errorCode, String errorMsg) {

                if (!isAttachView()) {
                    return;
                }
                getView().setPhotoPath(errorMsg);

            }

            @Override
            public void onSuccess() {
                if (!isAttachView()) {
                    return;
                }
                getView().setPhotoQuality(qualityTag);
            }
        });

    }

    public void setQualityLevel(int qualityLevel) {
        // Calls setBrightness. On success the level goes to setPhotoCount, and a failure is
        // ignored.
        model.setBrightness(qualityLevel, new IResultCallback() {
            @Override
            public void onSuccess() {
                if (!isAttachView()) {
                    return;
                }
                getView().setPhotoCount(qualityLevel);
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {

            }
        });

    }

    public int getMode() {
        // Returns the model's contrast value.
        return model.getContrast();
    }

    public void applyToDevice(Device device, boolean enable) {
        // This call takes its Device explicitly instead of using a bound one, and because the
        // callback is null, no result is reported.
        model.setFlipMode(device, enable, null);
    }

    public boolean isSupported(Device device) {
        return model.isFlipSupported(device);
    }
}
