/*
 * Handles renaming a lamp. A rename result from the lamp callback is reported to the view as an
 * operation failure, while onOtaStart sends the rename to the server through DeviceApiHelper with
 * the device MAC and newName. That request is bound to the view's lifecycle, and its outcome
 * reaches the view as operation success or failure only while the view is attached.
 */
package com.lanmenix.iot.lamp.deviceInfo;

import com.lanmenix.aiot.contract.lamp.ota.LampOtaAndRenameCallBack;
import com.lanmenix.iot.common.api.device.DeviceApiHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;

class LampRenameCallBack extends LampOtaAndRenameCallBack {
    LampAndOtaPresenter presenter;
    Device device;
    /**
     * presenter, device and newName must all be set before onOtaStart, which reads each of them.
     */
    String newName;

    @Override
    public void onRenameResult(String errorCode, String msg) {
        super.onRenameResult(errorCode, msg);
        if (presenter.getView() != null) {
            presenter.getView().onOperationFailed(errorCode, msg);
        }
    }

    @Override
    public void onOtaStart() {
        super.onOtaStart();
        // Without a view there is no lifecycle owner to bind to, so the rename request is not sent
        // at all.
        if (presenter.getView() != null) {
            DeviceApiHelper.renameDevice(device.getMac(), newName)
                    .as(AutoDisposeUtils.autoDispose(presenter.getView().getLifecycleOwner()))
                    .subscribe(new BaseObserver<Object>() {
                        @Override
                        public void onSuccess(Object t) {
                            if (!presenter.isAttachView()) {
                                return;
                            }
                            presenter.getView().onOperationSuccess();
                        }

                        @Override
                        public void onFailed(int errorCode, String msg) {
                            if (!presenter.isAttachView()) {
                                return;
                            }
                            // The numeric error code becomes a string to match the view's
                            // signature.
                            presenter.getView().onOperationFailed("" + errorCode, msg);
                        }
                    });
        }
    }
}
