/*
 * Connects the lamp info screen to a LampOtaAndRenameModelImpl built for one device and turns
 * model callbacks into ILampAndOtaView calls. The three model requests pass anonymous callbacks
 * that override only the events they use, and each checks that the view is present before touching
 * it. A device unbind takes two steps: the model unbind, then on success a link unbind through
 * LinkDeviceManager. Only when both succeed is event 118 posted with the device and the view told.
 * Group removal posts the same event directly when the model reports it finished.
 */
package com.lanmenix.iot.lamp.deviceInfo;

import com.lanmenix.aiot.contract.lamp.bean.DeviceOtaInfo;
import com.lanmenix.aiot.contract.lamp.ota.ILampOtaAndRenameModel;
import com.lanmenix.aiot.contract.lamp.ota.LampOtaAndRenameCallBack;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.device.LinkDeviceManager;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;

public class LampAndOtaPresenter extends BasePresenter<ILampAndOtaView> {
    /**
     * Created once from the device given to the constructor; every request method goes through it.
     */
    public ILampOtaAndRenameModel model;

    public LampAndOtaPresenter(Device device) {
        model = new LampOtaAndRenameModelImpl(device);
    }

    /**
     * Firmware info arrives through onOtaInfoLoaded; every other callback event is left to the
     * base class.
     */
    public void requestOtaInfo(String deviceId) {
        model.startOta(deviceId, new LampOtaAndRenameCallBack() {
            @Override
            public void onOtaInfoLoaded(DeviceOtaInfo otaInfo) {
                super.onOtaInfoLoaded(otaInfo);
                if (getView() != null) {
                    getView().showOtaInfo(otaInfo);
                }
            }
        });
    }

    /**
     * A model failure is reported at once, while a model success only starts the link unbind in
     * checkLinkStatus, so the view hears success only after both steps.
     */
    public void unbindDevice(Device device) {
        model.unbindDevice(device, new IUnbindCallback() {
            @Override
            public void onUnbindSuccess(Device device) {
                checkLinkStatus(device);
            }

            @Override
            public void onUnbindFailed(Device device) {
                if (getView() != null) {
                    getView().onUnbindFailed();
                }
            }
        });
    }

    /**
     * groupId is handed to startGroupOta; completion arrives as onOtaFinished and failure as
     * onRenameFailed, which map to the view's unbind success and failure.
     */
    public void removeFromGroup(final long groupId, final Device device) {
        model.startGroupOta(groupId, new LampOtaAndRenameCallBack() {
            @Override
            public void onOtaFinished() {
                super.onOtaFinished();
                // Event 118 carries the device; the info screen reacts to it by clearing temporary
                // config values and closing.
                EventBusHelper.post(118, device);
                if (getView() != null) {
                    getView().onUnbindSuccess();
                }

            }

            @Override
            public void onRenameFailed(String tips, String tipsMessage) {
                super.onRenameFailed(tips, tipsMessage);
                if (getView() != null) {
                    getView().onUnbindFailed();
                }
            }
        });
    }

    /**
     * The signal value arrives as the string passed to onOtaSuccess, and errors come through
     * onOtaFailed; both go to the matching wifi-signal view methods.
     */
    public void requestWifiSignal(String deviceId) {
        model.startRename(deviceId, new LampOtaAndRenameCallBack() {
            @Override
            public void onOtaSuccess(String wifiSignal) {
                super.onOtaSuccess(wifiSignal);
                if (getView() != null) {
                    getView().onWifiSignal(wifiSignal);
                }
            }

            @Override
            public void onOtaFailed(String errorCode, String errorMsg) {
                super.onOtaFailed(errorCode, errorMsg);
                if (getView() != null) {
                    getView().onWifiSignalFailed(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * If the view is already gone the link unbind still runs, without lifecycle binding.
     * Otherwise the subscription is disposed with the view's lifecycle.
     */
    private void checkLinkStatus(Device deviceLink) {
        LinkDeviceManager.unbindDevice(deviceLink)
                .as(AutoDisposeUtils.autoDispose(isAttachView() ? getView().getLifecycleOwner() : null))
                .subscribe(ret -> handleLinkResult(deviceLink, ret),
                        this::handleLinkError);
    }

    /**
     * true means the link unbind succeeded; false is reported to the view exactly like a stream
     * error.
     */
    private void handleLinkResult(Device deviceLink, Boolean ret) throws Exception {
        if (ret) {
            onUnbindSuccess(deviceLink);
        } else {
            notifyUnbindFailed();
        }
    }

    private void handleLinkError(Throwable throwable) throws Exception {
        notifyUnbindFailed();
    }

    /**
     * Posts the same event type 118 as the group removal path before notifying an attached view.
     */
    private void onUnbindSuccess(Device deviceLink) {
        EventBusHelper.post(118, deviceLink);
        if (isAttachView()) {
            getView().onUnbindSuccess();
        }
    }

    private void notifyUnbindFailed() {
        if (isAttachView()) {
            getView().onUnbindFailed();
        }
    }

}
