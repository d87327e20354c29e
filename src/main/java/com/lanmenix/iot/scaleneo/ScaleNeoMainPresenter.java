/*
 * Holds the bound Device and the IRNPanelManager resolved for it, and forwards panel open, close,
 * release, init and intent calls for ScaleNeoMainActivity and ScaleNeoRouterInterceptor.
 * bindDevice must be called before the other methods. showPanel opens the panel for an activity
 * and finishes that activity on success, or after a toast and a one-second delay on failure, each
 * time only while a view is attached.
 */
package com.lanmenix.iot.scaleneo;

import android.app.Activity;
import android.content.Intent;

import com.lanmenix.aiot.contract.camera.callback.IResultCallback;
import com.lanmenix.aiot.contract.common.IRNPanelManager;
import com.lanmenix.aiot.contract.scaleneo.IScaleNeoContract;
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

public class ScaleNeoMainPresenter extends BasePresenter<IBaseView> {

    private Device device;
    private IRNPanelManager panelManager;


    public void bindDevice(Device device) {
        this.device = device;
        // resolveManager's result is cast to IScaleNeoContract; when it returns null, panelManager
        // keeps its previous value, which is null on a new presenter.
        IScaleNeoContract scaleNeoContract = (IScaleNeoContract) AIotManager.resolveManager(this.device);
        if (scaleNeoContract != null) {
            this.panelManager = scaleNeoContract.getPanelManager(this.device);
        }
    }

    public void sendIntent(Intent intent) {
        panelManager.handlePanelIntent(device, intent);
    }

    public void showPanel(Activity activity) {
        // resumePanel runs before every openPanel, so the manager's releasePanel is always called
        // ahead of opening.
        resumePanel();
        panelManager.openPanel(activity, device, new IResultCallback() {
            @Override
            public void onSuccess() {
                if (isAttachView()) {
                    activity.finish();
                }
            }

            @Override
            public void onFail(String code, String err) {
                // The failure code, message and device are logged under LogPath.tuyaDir before the
                // attachment check.
                LogUtil.debugCallerAndSave("start panel falil " + code + " " + err + "  " + device, LogPath.tuyaDir);
                if (isAttachView()) {
                    onPanelLoadFail(activity);
                }
            }
        });
    }

    public void resumePanel() {
        // Forwards to the manager's releasePanel; the activity calls this after a denied
        // permission, and showPanel calls it before opening.
        panelManager.releasePanel();
    }

    public void releasePanel() {
        if (this.panelManager != null) {
            // Forwards to the manager's initPanel, and checks for an unresolved manager because
            // this runs from onDestroy.
            this.panelManager.initPanel();
        }
    }

    private void onPanelLoadFail(Activity activity) {
        ToastUtil.showInAppResource(com.lanmenix.iot.common.R.string.realme_common_loading_data_fail);
        // The one-second timer is bound through AutoDisposeUtils to the view's lifecycle owner,
        // and finishIfAttached checks attachment again when it fires.
        Observable.timer(1, TimeUnit.SECONDS)
                .as(ObservableUtils.ioToMainConverter())
                .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
                .subscribe(time -> finishIfAttached(activity, time));
    }

    private void finishIfAttached(Activity activity, Long time) throws Exception {
        if (isAttachView()) {
            activity.finish();
        }
    }

    public void pausePanel() {
        // Forwards to the manager's closePanel.
        panelManager.closePanel();
    }
}
