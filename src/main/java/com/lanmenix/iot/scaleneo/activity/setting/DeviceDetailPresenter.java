/*
 * Backs the scale settings screen: it loads firmware info for the bound device, looks up its
 * model, unbinds or removes it, and forwards intents to a panel. bindDevice must be called first,
 * because every other method reads the stored device. Unbinding takes two steps: an
 * AIotScaleNeoManager call, then, on success, LinkDeviceManager.unbindDevice, whose Boolean
 * decides whether success is broadcast and shown. Unbind results reach IDeviceDetailView only
 * while a view is attached.
 */
package com.lanmenix.iot.scaleneo.activity.setting;

import android.content.Intent;

import com.lanmenix.aiot.contract.common.IAIotCommonManager;
import com.lanmenix.aiot.contract.common.IRNPanelManager;
import com.lanmenix.aiot.manager.AIotManager;
import com.lanmenix.aiot.manager.cleanrobot.CleanRobotManager;
import com.lanmenix.aiot.manager.scaleneo.AIotScaleNeoManager;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.device.LinkDeviceManager;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.rx.ObservableUtils;

import java.util.Objects;

public class DeviceDetailPresenter extends BasePresenter<IDeviceDetailView> {

    private Device device;

    private IAIotCommonManager commonManager;

    private final int timeoutSeconds = 25;


    public DeviceDetailPresenter() {

    }

    public void bindDevice(Device device) {
        this.device = device;
        // commonManager is read only by getDeviceKey; loadOtaInfo looks the manager up again.
        this.commonManager = AIotManager.getCommonManager();
    }

    public void loadOtaInfo() {
        // requireNonNull throws NullPointerException when no common manager is available. The
        // request goes through ioToMainConverter and is bound to the view's lifecycle owner.
        // Errors are only printed, so the view gets no failure callback.
        Objects.requireNonNull(AIotManager.getCommonManager())
                .getDeviceOTAInfo(device)
                .as(ObservableUtils.ioToMainConverter())
                .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
                .subscribe(res -> onOtaInfoLoaded(res), t -> t.printStackTrace());
    }

    /**
     * Passes the whole response to showOtaInfo first, then passes its current version and whether
     * a newer one exists to showVersion.
     */
    private void onOtaInfoLoaded(DfuFirmwareBeanRes res) throws Exception {
        getView().showOtaInfo(res);

        String version = res.getCurrentVersion();
        getView().showVersion(version, res.isHasNewVersion());
    }

    public String getDeviceKey() {
        // Relies on bindDevice having set commonManager.
        return commonManager.getDeviceModel(device);
    }

    public void unbindDevice() {
        // unbindDevice and removeDevice differ only in calling unbindDevice3 or unbindDevice2;
        // both continue into linkDevice with the device the callback returns.
        AIotScaleNeoManager.getInstance().unbindDevice3(device, new IUnbindCallback() {
            @Override
            public void onUnbindSuccess(Device device) {
                linkDevice(device);
            }

            @Override
            public void onUnbindFailed(Device device) {
                if (isAttachView()) {
                    getView().showUnbindFailure();
                }
            }
        });
    }

    public void removeDevice() {
        AIotScaleNeoManager.getInstance().unbindDevice2(device, new IUnbindCallback() {
            @Override
            public void onUnbindSuccess(Device device) {
                linkDevice(device);
            }

            @Override
            public void onUnbindFailed(Device device) {
                if (isAttachView()) {
                    getView().showUnbindFailure();
                }
            }
        });
    }

    private void linkDevice(Device device) {
        LinkDeviceManager.unbindDevice(device)
                .as(AutoDisposeUtils.autoDispose(isAttachView() ? getView().getLifecycleOwner() : null))
                .subscribe(aBoolean -> onLinkResult(device, aBoolean)
                        , throwable -> onLinkError(throwable));
    }

    private void onLinkResult(Device device, Boolean aBoolean) throws Exception {
        // true leads to onUnbindSuccess; false, like an error in the stream, shows the failure.
        if (aBoolean) {
            onUnbindSuccess(device);
        } else {
            onUnbindFailure();
        }
    }

    private void onLinkError(Throwable throwable) throws Exception {
        onUnbindFailure();
    }

    private void onUnbindSuccess(Device device) {
        // Event code 118 with the unbound device is posted whether or not a view is attached.
        EventBusHelper.post(118, device);
        if (isAttachView()) {
            getView().showUnbindSuccess();
        }
    }

    private void onUnbindFailure() {
        if (isAttachView()) {
            getView().showUnbindFailure();
        }
    }

    public void sendIntentToPanel(Intent intent) {
        // The panel manager comes from CleanRobotManager for this device; when it is null, the
        // intent is dropped without notice.
        IRNPanelManager commonService = CleanRobotManager.getInstance().getPanelManager(device);
        if (commonService == null) {
            return;
        }
        commonService.handlePanelIntent(device, intent);
    }
}
