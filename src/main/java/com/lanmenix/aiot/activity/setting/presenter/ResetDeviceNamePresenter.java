/*
 * Renames a device in two stages and reports one outcome to IResetNamelView. The first stage is
 * AIotManager.resetDeviceName. A group reports success as soon as that stage succeeds. Any other
 * device is then renamed through DeviceApiHelper by its MAC. Server success reports success and
 * sends an "EXTRA_DEVICE_RENAME" receiver command. Server code 502 falls back to an offline rename
 * when the local record shows upload state 0. Every other failure reports onRenameFailed. Each
 * callback first checks that the view is still attached and drops the result otherwise.
 */
package com.lanmenix.aiot.activity.setting.presenter;

import com.lanmenix.aiot.activity.setting.view.IResetNamelView;
import com.lanmenix.aiot.manager.AIotManager;
import com.lanmenix.iot.common.api.device.DeviceApiHelper;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.dao.DataManager;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.remotecontroller.IotTextFunction;
import com.lanmenix.iot.common.remotecontroller.RemoteControllerHelper;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;

public class ResetDeviceNamePresenter extends BasePresenter<IResetNamelView> {
    /**
     * Server error code that triggers the local-only rename check in onFailed.
     */
    private final int offlineErrorCode = 502;

    public void renameDevice(final Device device, final String name) {
        AIotManager.getSharedInstance().resetDeviceName(device, name, new IResultCallback() {
            @Override
            public void onFailure(String msg, String code) {
                if (!isAttachView()) {
                    return;
                }
                getView().onRenameFailed();
            }

            @Override
            public void onSuccess() {
                if (!isAttachView()) {
                    return;
                }
                if (device.isGroup()) {
                    getView().onRenameSuccess(name);
                } else {
                    // The server call is keyed by MAC and bound to the view's lifecycle owner.
                    DeviceApiHelper.renameDevice(device.getMac(), name)
                    .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
                    .subscribe(new BaseObserver<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                            if (!isAttachView()) {
                                return;
                            }
                            // The view is told first, then the command is sent with the same new
                            // name. The view's own save and close run asynchronously after this.
                            getView().onRenameSuccess(name);
                            IotTextFunction function = new IotTextFunction("EXTRA_DEVICE_RENAME", name);
                            RemoteControllerHelper.sendReceiverCommand(device, function);
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            if (!isAttachView()) {
                                return;
                            }
                            // A device not yet uploaded to the server is renamed locally only
                            if (code == offlineErrorCode) {
                                DeviceDomain domain = DataManager.getDevice(device.getMac());
                                // If there is no local record, or its upload value is anything
                                // other than 0, the 502 code falls through to onRenameFailed.
                                if (domain != null && domain.getUpload() == 0) {
                                    getView().onRenameOffline(name);
                                    return;
                                }
                            }
                            getView().onRenameFailed();
                        }
                    });
                }
            }
        });
    }
}
