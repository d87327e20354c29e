/*
 * Drives installing a watch face on the current bracelet. deployDial first fetches a dial id from
 * RealmeDialApi for the face, stamps it on the transfer entity and sends the entity through
 * DialPresenterHelper; if the transfer fails, it asks the API to delete that id again.
 * transferDial sends an entity that already has its id. The device and its helper are captured
 * once in the constructor and shared by the methods, while isBluetoothReady and
 * checkFirmwareUpdate are checks a caller can run before a transfer. Transfer outcomes reach the
 * DialDeployView only while it is attached, and progress goes to the caller's ProgressCallback.
 */
package com.lanmenix.iot.bracelet.detail.presenter;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.api.RealmeDialApi;
import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.bracelet.detail.base.BaseMvpPresent;
import com.lanmenix.iot.bracelet.detail.view.DialDeployView;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManager;
import com.lanmenix.iot.bracelet.util.ToastUtils;
import com.lanmenix.iot.common.callback.TransferCallback;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceInfo;
import com.lanmenix.iot.common.AppContext;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.model.dials.DialTransfEntity;
import com.lanmenix.iot.common.model.dials.ServerFaceBean;
import com.lanmenix.iot.common.network.ResponseCallback;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.ota.OtaHelper;
import com.lanmenix.iot.common.log.LogTag;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.utils.OtaDialogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DialDeployPresenter extends BaseMvpPresent<DialDeployView> {

    /**
     * Transfer helper for device, from DialPresenterHelper.getInstance; checkFirmwareUpdate reads
     * its firmware record.
     */
    private DialPresenterHelper dialTransfer;
    /**
     * The current device when the presenter was created; later device changes are not picked up
     * here, except in isBluetoothReady, which reads the current device again.
     */
    private BleDevice device;

    public DialDeployPresenter() {
        device = DeviceContract.getCurrentDevice();
        dialTransfer = DialPresenterHelper.getInstance(device);
    }

    /**
     * Needs an attached view at call time, because the request is bound to the view's lifecycle
     * owner and is disposed with it. The id request runs on the io scheduler, and its callbacks
     * run on the main thread.
     */
    public void deployDial(DialTransfEntity model, ServerFaceBean faceBean, DialPresenterHelper.ProgressCallback callback) {
        RealmeDialApi.getDialId(device.getBluetoothName(), faceBean).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).as(AutoDisposeUtils.bindLifecycle(getView().getLifecycleOwner()))
            .subscribe(new ResponseCallback<String>() {
                @Override
                public void onSuccess(String model) {
                    onDialIdReceived(model);
                }

                public void onDialIdReceived(String dialId) {
                    // A null id means no transfer is attempted; the view, if attached, is told it
                    // failed.
                    if (dialId == null) {
                        if (!isAttachView()) {
                            return;
                        }
                        getView().onTransferFailed();
                        return;
                    }
                    Logger.d("dial getDialIdInfo" + dialId, LogTag.DIAL);
                    // The id must be a decimal number string; for example "1024" becomes 1024L.
                    long dialIdVaule = Long.parseLong(dialId);
                    final List<Long> currentDials = new ArrayList<>();
                    // The entity carries the id as an int, while currentDials keeps the full long
                    // for the delete request.
                    model.setId((int) dialIdVaule);
                    currentDials.add(dialIdVaule);
                    dialTransfer.transfer(model, true, new TransferCallback() {
                        @Override
                        public void onStart() {
                            Logger.d("dial transfer onStar", LogTag.DIAL);
                        }

                        @Override
                        public void onInfo(int processInfo) {
                            Logger.d("dial transfer onInfo" + processInfo, LogTag.DIAL);
                        }

                        @Override
                        public void onSuccess() {
                            Logger.d("dial transfer onSuccess", LogTag.DIAL);
                            if (!isAttachView()) {
                                return;
                            }
                            getView().onTransferSuccess();
                        }

                        @Override
                        public void onProgress(int progress) {
                            Logger.d("dial transfer onProgress" + progress, LogTag.DIAL);
                            // Progress goes straight to the caller's callback, with no attach
                            // check.
                            callback.onProgress(progress);
                        }

                        @Override
                        public void onError(int errorCode) {
                            Logger.d("dial transfer onError" + errorCode, LogTag.DIAL);
                            if (isAttachView()) {
                                getView().onTransferFailed();
                            }
                            // Runs whether or not the view is attached, so a failed install always
                            // requests removal of the id fetched above.
                            deleteLocalDials(currentDials);
                        }
                    });
                }

                @Override
                public void onFailed(int errorCode, String errorMessage) {
                    // Logged, and the view is told the transfer failed if still attached.
                    Logger.d("dial errCode=" + errorCode + "errMsg=" + errorMessage, LogTag.DIAL);
                    if (isAttachView()) {
                        getView().onTransferFailed();
                    }
                }
            });
    }


    /**
     * Uses the same transfer callbacks as deployDial, but for an entity whose id is already set:
     * there is no id request and no delete on error.
     */
    public void transferDial(DialTransfEntity model, DialPresenterHelper.ProgressCallback callback) {
        dialTransfer.transfer(model, true, new TransferCallback() {
            @Override
            public void onStart() {
                Logger.d("dial transfer onStar",LogTag.DIAL);
            }

            @Override
            public void onInfo(int processInfo) {
                Logger.d("dial transfer onInfo" + processInfo, LogTag.DIAL);
            }

            @Override
            public void onSuccess() {
                Logger.d("dial transfer onSuccess",LogTag.DIAL);
                if(!isAttachView()){
                    return;
                }
                getView().onTransferSuccess();
            }

            @Override
            public void onProgress(int progress) {
                Logger.d("dial transfer onProgress" + progress, LogTag.DIAL);
                callback.onProgress(progress);
            }

            @Override
            public void onError(int errorCode) {
                Logger.d("dial transfer onError" + errorCode, LogTag.DIAL);
                if(!isAttachView()){
                    return;
                }
                getView().onTransferFailed();
            }
        });
    }
    /**
     * Joins the ids with commas and sends them in one RealmeDialApi.deleteDials request. Example:
     * [12, 34] is built as "12,34," and becomes "12,34". The request is not bound to a lifecycle,
     * so it finishes even after the view goes away, and its outcome is only logged.
     */
    public void deleteLocalDials(final List<Long> currentDials) {
        StringBuilder sb = new StringBuilder();
        // Checked before the loop because deleteCharAt on an empty builder would throw.
        if (currentDials.size() < 1) {
            return;
        }
        for (Long dialId : currentDials) {
            sb.append(dialId.longValue()).append(",");
        }
        // Drop the trailing separator
        sb.deleteCharAt(sb.length() - 1);
        RealmeDialApi.deleteDials(sb.toString()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ResponseCallback<String>() {
                @Override
                public void onSuccess(String model) {
                    onDeleteResult(model);
                }

                public void onDeleteResult(String dialId) {
                    Logger.log("deleteLocalDial", dialId == null ? "null" : dialId);
                }

                @Override
                public void onFailed(int errorCode, String errorMessage) {
                    Logger.d("dial errCode=" + errorCode + "errMsg=" + errorMessage, LogTag.DIAL);
                }
            });
    }



    /**
     * Fetches the full face details, sending the firmware version from the cached DeviceInfo; with
     * no cached info nothing is requested and the view is not called. Like deployDial, it needs an
     * attached view when called, for the lifecycle binding.
     */
    public void loadFaceById(ServerFaceBean model) {
        DeviceInfo deviceInfo = BraceLetDeviceManager.getInstance().getCachedDeviceInfo(device.getMac());
        if (deviceInfo == null) {
            return;
        }
        String firmwareVersion = deviceInfo.getFirmwareVersion();
        RealmeDialApi.getFaceById(model.getId(), model.isNewDeviceFace(), model.getCategoryId(), firmwareVersion)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).as(AutoDisposeUtils.bindLifecycle(getView().getLifecycleOwner()))
            .subscribe(new ResponseCallback<ServerFaceBean>() {
                @Override
                public void onSuccess(ServerFaceBean model) {
                    onFaceLoaded(model);
                }

                public void onFaceLoaded(ServerFaceBean faceBean) {
                    Logger.d("getFaceById result=" + faceBean.toString(), LogTag.FACE);
                    if (!isAttachView()) {
                        return;
                    }
                    getView().showFaceInfo(faceBean);
                }

                @Override
                public void onFailed(int errorCode, String errorMessage) {
                    Logger.d("getFaceById errCode=" + errorCode + " errMsg=" + errorMessage, LogTag.FACE);
                    // The view receives null when the request fails.
                    getView().showFaceInfo(null);
                }
            });

    }

    /**
     * Returns true only when the Bluetooth adapter exists and is on, a current device is set, and
     * that device is connected. A toast explains an adapter that is off or a device that is not
     * connected; a missing current device returns false without a toast.
     */
    public boolean isBluetoothReady() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            ToastUtils.show(AppContext.getContext(), R.string.phone_ble_close);
            return false;
        }
        BleDevice bleDevice = DeviceContract.getCurrentDevice();
        if (bleDevice == null) {
            return false;
        }
        boolean isConnected = BraceLetDeviceManager.getInstance().isConnected(bleDevice);
        if (!isConnected) {
            ToastUtils.show(AppContext.getContext(), R.string.device_no_connect);
        }
        return isConnected;
    }

    public DialPresenterHelper getDialTransfer() {
        return dialTransfer;
    }

    /**
     * Returns false only when the OTA dialog was shown because OtaHelper.isNewerVersion matched the
     * face's OTA version against the device firmware. It returns true when device info or the
     * firmware record is missing.
     */
    public boolean checkFirmwareUpdate(ServerFaceBean faceBean, Activity activity) {
        String otaVersion = faceBean.getOtaVersion();
        DeviceInfo deviceInfo = BraceLetDeviceManager.getInstance().getCachedDeviceInfo(device.getMac());
        DfuFirmwareBeanRes otaFirmwareRes = dialTransfer.getFirmwareRes();
        if (deviceInfo != null && otaFirmwareRes != null) {
            boolean supportFace = OtaHelper.isNewerVersion(otaVersion, deviceInfo.getFirmwareVersion());
            if (supportFace) {
                // Replaces the record's description with the face-needs-OTA text before passing it
                // to the dialog.
                otaFirmwareRes.setDescription(activity.getResources().getString(com.lanmenix.iot.common.R.string.realme_face_need_ota_str));
                OtaDialogUtils.showOtaDialog(otaFirmwareRes, activity, device, null);
                return false;
            }
        }
        return true;
    }

    /**
     * Converts a scale code to a value: 12 maps to 30, and every other code is multiplied by 10,
     * so 5 gives 50. The long is narrowed to int first.
     */
    public int scaleValue(long scaleValue){
        int scale = (int) scaleValue;
        if(scale!=12){
            return scale * 10 ;
        }
        return  30;
    }
}
