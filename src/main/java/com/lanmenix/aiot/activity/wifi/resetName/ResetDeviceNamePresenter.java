/*
 * Renames a device in two steps: the device-side rename through AIotManager, then, only after it
 * succeeds, the server rename through DeviceApiHelper. A device-side failure reports
 * onRenameFailed, while the server step reports onRenameResult either way and flags whether it
 * failed. Every callback first checks that the view is still attached, so nothing is delivered to
 * a closed page. renameDeviceSilently runs only the device-side step and only logs failures.
 */
package com.lanmenix.aiot.activity.wifi.resetName;

import com.lanmenix.aiot.manager.AIotManager;
import com.lanmenix.iot.common.api.device.DeviceApiHelper;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;

public class ResetDeviceNamePresenter extends BasePresenter<IResetNamelView> {


    public void renameDevice(Device device, final String newName) {
        AIotManager.getSharedInstance().resetDeviceName(device, newName, new IResultCallback() {


            @Override
            public void onSuccess() {
                if (!isAttachView()) {
                    return;
                }
                // The server call is bound to the view's lifecycle, so it is dropped if the page
                // goes away.
                DeviceApiHelper.renameDevice(device.getMac(), newName)
                        .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
                        .subscribe(new BaseObserver<Object>() {
                            @Override
                            public void onSuccess(Object o) {
                                if (!isAttachView()) {
                                    return;
                                }
                                getView().onRenameResult(newName, false);

                            }

                            @Override
                            public void onFailed(int code, String error) {

                                if (!isAttachView()) {
                                    return;
                                }
                                // A server failure still reports the new name, flagged as failed,
                                // so the view saves it locally.
                                getView().onRenameResult(newName, true);
                            }
                        });
            }

            @Override
            public void onFailure(String code, String error) {
                if (!isAttachView()) {
                    return;
                }
                getView().onRenameFailed();
            }
        });
    }


    public void renameDeviceSilently(Device device, String newName) {

        AIotManager.getSharedInstance().resetDeviceName(device, newName, new IResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String errorCode, String error) {
                LogUtil.error("syncDeviceName error: " + error + "code: " + errorCode, LogPath.DEVICE_SYNC);
            }
        });

    }

}
