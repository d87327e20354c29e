/*
 * Provides SD-card storage data and recording settings for a bound device. The model is fetched in
 * bindDevice and fetched again through getModel if it is null, and each public method logs and
 * returns a default when no model can be found. refreshStorage reads a "used|free|total" string
 * and formats each part into two-decimal text for the view.
 */
package com.lanmenix.iot.camera.activity.setting.present;

import android.text.TextUtils;

import com.lanmenix.aiot.contract.camera.callback.IResultCallback;
import com.lanmenix.aiot.contract.camera.contract.setting.IStorageSettingModel;
import com.lanmenix.iot.camera.activity.setting.view.IStorageSettingView;
import com.lanmenix.iot.camera.global.CameraSettingManager;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BasePresenter;

import java.text.DecimalFormat;

public class StorageSettingPresenter extends BasePresenter<IStorageSettingView> {

    /**
     * Kept so that getModel can retry the lookup later.
     */
    private Device device;
    private IStorageSettingModel model;

    public void bindDevice(Device device) {
        this.device = device;
        model = CameraSettingManager.getCameraSettingContract(device);
    }

    public void refreshStorage() {
        IStorageSettingModel model = getModel();
        if (model == null) {
            LogUtil.debugAndSave("getCameraSdcardStorage failed for model is null", LogPath.tuyaDir);
            return;
        }

        String cameraSdcardStorage = model.getStoragePath();
        showStorageInfo(cameraSdcardStorage);
    }

    public void showStorageInfo(String cameraStorage) {
        // A null or empty string shows nothing, and the view is left unchanged.
        if (TextUtils.isEmpty(cameraStorage)) {
            return;
        }
        float free;
        float total;
        float used;
        // The bar is escaped because split takes a regex. Fewer than three parts throws an index
        // exception, and a part that is not a number or is above Integer.MAX_VALUE throws
        // NumberFormatException.
        String parts[] = cameraStorage.split("\\|");
        // Each value is divided by 1024 twice; for example, "1048576|2097152|3145728" gives used
        // 1.0, free 2.0 and total 3.0.
        used = Integer.parseInt(parts[0]) / 1024.f / 1024.0f;
        free = Integer.parseInt(parts[1]) / 1024.f / 1024.0f;
        total = Integer.parseInt(parts[2]) / 1024.f / 1024.0f;
        // Always two decimals with at least one integer digit, so 0.5 becomes "0.50" and 1234.567
        // becomes "1234.57".
        DecimalFormat df = new DecimalFormat("##0.00");

        // The three strings are passed in the order used, free, total.
        getView().showStorageError(df.format(used), df.format(free), df.format(total));
    }

    public void queryStorage() {

        IStorageSettingModel model = getModel();
        if (model == null) {
            LogUtil.debugAndSave("queryCameraSdcardStorage failed for model is null", LogPath.tuyaDir);
            return;
        }
        // queryStorage works by calling ejectStorage on the model.
        model.ejectStorage();
    }

    public boolean isRecording() {
        IStorageSettingModel model = getModel();
        if (model == null) {
            LogUtil.debugAndSave("getRecordStatus failed for model is null", LogPath.tuyaDir);
            // Returns false when there is no model; otherwise it returns the model's
            // isStorageFull.
            return false;
        }
        return model.isStorageFull();
    }

    public int getRecordMode() {
        IStorageSettingModel model = getModel();
        if (model == null) {
            LogUtil.debugAndSave("getRecordMode failed for model is null", LogPath.tuyaDir);
            // Returns 0 when there is no model; otherwise it returns the model's getStorageUsage.
            return 0;
        }
        return model.getStorageUsage();
    }

    public void setRecordSwitch(boolean isChecked) {
        IStorageSettingModel model = getModel();
        if (model == null) {
            LogUtil.debugAndSave("setRecordSwitch failed for model is null", LogPath.tuyaDir);
            return;
        }
        // Both callbacks are empty, so the result is not reported.
        model.setLoopRecording(isChecked, new IResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(String errorCode, String errorMsg) {

            }
        });
    }

    public void setRecordMode(int mode) {
        IStorageSettingModel model = getModel();
        if (model == null) {
            LogUtil.debugAndSave("setRecordMode failed for model is null", LogPath.tuyaDir);
            return;
        }
        // As with setRecordSwitch, the outcome is discarded.
        model.setRecordMode(mode, new IResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(String errorCode, String errorMsg) {

            }
        });
    }

    /**
     * A cached model is returned as it is. A null lookup is not cached, so the next call tries
     * CameraSettingManager again.
     */
    private IStorageSettingModel getModel() {
        if (model != null) {
            return model;
        }
        model = CameraSettingManager.getCameraSettingContract(device);
        return model;
    }
}
