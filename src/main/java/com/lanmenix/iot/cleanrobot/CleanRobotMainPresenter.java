/*
 * Links the cleaning-robot screen to the device's panel manager. setDevice must run first: it
 * resolves the device's contract through AIotManager and keeps its panel manager. The other
 * methods use that manager to handle an intent and to close, open and reset the panel. Opening
 * reports through a callback. On success it finishes the activity; on failure it shows a toast and
 * finishes the activity one second later.
 */
package com.lanmenix.iot.cleanrobot;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.lanmenix.aiot.contract.camera.callback.IResultCallback;
import com.lanmenix.aiot.contract.cleanrobot.ICleanRobotContract;
import com.lanmenix.aiot.contract.common.IRNPanelManager;
import com.lanmenix.aiot.manager.AIotManager;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.mvp.IBaseView;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.common.utils.ToastUtil;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * 清洁设备 主Activity的Presenter
 */
public class CleanRobotMainPresenter extends BasePresenter<IBaseView> {

    private Device device;
    private IRNPanelManager panelManager;

    public void setDevice(Device device) {
        this.device = device;
        ICleanRobotContract robotContract = (ICleanRobotContract) AIotManager.resolveManager(this.device);
        if (robotContract != null) {
            // If no contract resolves, panelManager stays null, and only destroyPanel checks for
            // that.
            panelManager = robotContract.getPanelManager(this.device);
        }
    }

    public void launchPanel(Intent intent) {
        panelManager.handlePanelIntent(device, intent);
    }

    public void startPanel(Activity activity) {
        panelManager.openPanel(activity, device, new IResultCallback() {
            @Override
            public void onSuccess() {
                // The check skips finishing once the presenter's view is no longer attached.
                if (isAttachView()) {
                    activity.finish();
                }
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                LogUtil.debugCallerAndSave("start panel falil " + errorCode + " " + errorMessage + "  " + device, LogPath.tuyaDir);
                if (isAttachView()) {
                    showLoadFailure(activity);
                }
            }
        });
    }

    public void resumePanel(){
        panelManager.closePanel();
    }

    public void destroyPanel() {
        if (panelManager != null) {
            panelManager.initPanel();
        }
    }

    private void showLoadFailure(@NonNull Activity activity) {
        ToastUtil.showInAppResource(com.lanmenix.iot.common.R.string.realme_common_loading_data_fail);
        // The timer delays finishing by one second after the toast and delivers on the main
        // thread. autoDispose ties it to the view's lifecycle owner, so it is dropped if that
        // lifecycle ends first.
        Observable.timer(1, TimeUnit.SECONDS)
            .as(ObservableUtils.ioToMainConverter())
            .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
            .subscribe(it -> finishIfAttached(activity, it));
    }

    private void finishIfAttached(@NonNull Activity activity, Long it) throws Exception {
        // Attachment is checked again because the view can detach during the delay.
        if (isAttachView()) {
            activity.finish();
        }
    }
}
