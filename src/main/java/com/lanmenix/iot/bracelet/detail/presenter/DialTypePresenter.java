/*
 * Loads the dial type catalogue for the current device, downloads dial packages into a per-device
 * folder, and installs dials on the device. setDial is the path to the device for installs. With
 * isTransfer set, it stores the caller's ProgressListener in a field and hands the shared
 * transferCallback to BraceLetDeviceManager, which then reports progress, completion and errors
 * through it. Without isTransfer, a one-off ConfigCallback reports the result. setBitmapDial packs
 * two bitmaps into one model and always takes the transfer path.
 */
package com.lanmenix.iot.bracelet.detail.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.lanmenix.iot.bracelet.base.CommonCardPresenter;
import com.lanmenix.iot.bracelet.contract.DeviceConfigContract;
import com.lanmenix.iot.bracelet.contract.configs.DialConfig;
import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.bracelet.detail.view.DialTypeView;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManager;
import com.lanmenix.iot.common.ServerDataApi;
import com.lanmenix.iot.common.callback.TransferCallback;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.http.AngleFitSdk;
import com.lanmenix.iot.common.http.DownloadListener;
import com.lanmenix.iot.common.http.ResultCallback;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.model.DiaStyleModel;
import com.lanmenix.iot.common.model.dials.ServerFace;
import com.lanmenix.iot.common.model.ServerFaceList;
import com.lanmenix.iot.common.utils.FileStorage;
import com.lanmenix.iot.common.utils.ThreadUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DialTypePresenter extends CommonCardPresenter<DialTypeView> {

    private String bluetoothName;
    private String deviceMac;
    private BleDevice device;
    /**
     * setDial sets this before each transfer starts, and transferCallback reads it on each
     * progress event, so it must hold the listener of the transfer in flight.
     */
    private ProgressListener progressListener;
    //inner callback.
    private TransferCallback transferCallback = new TransferCallback() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSpeedChange(int speed) {

        }

        @Override
        public void onProgress(int progress) {
            // The listener field is read when the posted task runs, not when the progress event
            // arrives.
            ThreadUtil.runOnMainThread(() -> updateProgress(progress));
        }

        private void updateProgress(int progress) {
            progressListener.onProgressChange(progress);
        }

        @Override
        public void onComplete() {
            Logger.info("DialType", "tran end  success ");
            // A finished transfer records the market dial as -1, while the plain-config path in
            // setDial records the chosen index.
            getDeviceConfigManager().setMarketDial(-1);
            // Attachment is checked before posting, so the view is told only if it was attached
            // when the transfer ended.
            if (isAttachView()) {
                ThreadUtil.runOnMainThread(() -> hideProgress());
            }
        }

        private void hideProgress() {
            getView().onSetDialSuccess();
        }

        @Override
        public void onError(int errCode) {
            Logger.writeLog("Dial onErrorCode =" + errCode, Logger.DEVICE_TAG);
            if (isAttachView()) {
                ThreadUtil.runOnMainThread(() -> showTransferError(errCode));
            }
        }

        private void showTransferError(int errCode) {
            // Error code 11 is shown as a refused transfer, and every other code as a generic
            // failure.
            if (errCode == 11) {
                getView().onTransferRefused();
            } else {
                getView().onSetDialFailed();
            }
        }
    };

    public DialTypePresenter() {
        // Objects.requireNonNull makes construction throw NullPointerException when no device is
        // current.
        this.bluetoothName = Objects.requireNonNull(DeviceContract.getCurrentDevice()).getBluetoothName();
        this.deviceMac = DeviceContract.getDeviceMac();
        this.device = DeviceContract.getCurrentDevice();
    }

    /**
     * load dial type info.
     */
    public void loadDialTypeList() {
        Logger.info("DialType", "name = " + bluetoothName);
        ServerDataApi.getDialTypeList(bluetoothName, new ResultCallback() {
            @Override
            public void success(Object o) {
                // The payload is cast to a raw List and passed on as ServerFaceList entries
                // without checking element types.
                onDialTypesLoaded((List) o);
            }

            /**
             * get dial type list.
             *
             * @param dialListBean dialType info list.
             */
            public void onDialTypesLoaded(List<ServerFaceList> dialListBean) {
                if (isAttachView()) {
                    getView().showDialTypeList(dialListBean);
                }
            }

            @Override
            public void error(AGException e) {
                if (isAttachView()) {
                    getView().showLoadError(e);
                }
            }
        });
    }

    public void updateDialStatus(int status, int dialId) {
        String softVersion = DeviceContract.getDeviceInfo().getFirmwareVersion();
        // The status update only logs either outcome. The firmware version is read from the
        // current device info at call time.
        ServerDataApi.updateDialStatus(bluetoothName, deviceMac, dialId, status, softVersion, new ResultCallback() {
            @Override
            public void success(Object o) {
                Logger.info("DialType", "update status success result = " + o);
            }

            @Override
            public void error(AGException e) {
                Logger.info("DialType", "update status error = " + e);
            }
        });
    }

    public String buildDialPath(int dialId, String url) {
        // Colons are stripped so the MAC forms a single directory name. With dialId 7, the result
        // is <root>/<mac>/7, or <root>/<mac>/7/face.bin when url is "face.bin"; a null or empty
        // url gives the folder form.
        String mac = DeviceContract.getDeviceMac().replace(":", "");
        if (TextUtils.isEmpty(url)) {
            return FileStorage.getRootDir().getPath() + "/" + mac + "/" + dialId;
        } else {
            return FileStorage.getRootDir().getPath() + "/" + mac + "/" + dialId + "/" + url;
        }
    }

    /**
     * download Dial pack.
     *
     * @param type     dialPack type
     * @param fileName download file
     * @param dialId   dialId
     * @param url      download url
     * @param listener callBack listener
     */
    public void downloadDial(final int type, final String fileName,
                             final int dialId, final String url, final DownloadListener listener) {
        // Passing null as url yields the dial's folder, so a dial's download lands under
        // <root>/<mac>/<dialId> with fileName as the file inside it.
        String packTemp = buildDialPath(dialId, null);
        Logger.info("DialType", "download save path = " + packTemp);
        AngleFitSdk.getInstance().download(url, packTemp, fileName, new DownloadListener() {
            @Override
            public void onSuccess() {
                // The caller's listener may be null, and in that case each event is dropped.
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailed() {
                // A plain failure is turned into onError with code -1, so the caller's listener
                // has a single error path.
                onError(new AGException(-1));
            }

            @Override
            public void onError(AGException e) {
                if (listener != null) {
                    listener.onError(e);
                }
            }

            @Override
            public void onProgress(int progress, long downloadLength, long total) {
                if (listener != null) {
                    listener.onProgress(progress, downloadLength, total);
                }
            }
        });
    }

    /**
     * transfer dial to the device.
     *
     * @param modes    the modes required for setting dials.
     * @param index    the dial index.
     * @param listener callback listener.
     */
    public void setDial(List<DiaStyleModel> modes, int index, ProgressListener listener, boolean isTransfer) {
        if (device == null) {
            return;
        }
        DialConfig dialConfig = new DialConfig();
        dialConfig.setDialIndex(index);
        dialConfig.setDialModels(modes);
        if (isTransfer) {
            this.progressListener = listener;
            // The transfer path marks the config with transfer type 2 and reports through the
            // shared transferCallback instead of a per-call callback.
            dialConfig.setTransferType(2);
            BraceLetDeviceManager.getInstance().transferDial(device, dialConfig, transferCallback);
        } else {
            BraceLetDeviceManager.getInstance().setDial(device, dialConfig, new DeviceConfigContract.ConfigCallback() {
                @Override
                public void onSuccess(Object o) {
                    // Only the plain-config path records the given index as market dial, and it
                    // does so only after the device confirms.
                    getDeviceConfigManager().setMarketDial(index);
                    if (isAttachView()) {
                        getView().onSetDialSuccess();
                    }
                }

                @Override
                public void onFailure(Object o) {
                    Logger.writeLog("Dial onErrorCode = failCode=" + o, Logger.DEVICE_TAG);
                    if (isAttachView()) {
                        getView().onSetDialFailed();
                    }
                }
            });
        }
    }

    /**
     * set two dial to the device.
     *
     * @param positiveBitmap positive map.
     * @param negativeBitmap negative map.
     * @param index          the dial index.
     * @param listener       callback listener.
     */
    public void setBitmapDial(Bitmap positiveBitmap, Bitmap negativeBitmap, int index, ProgressListener listener) {
        // Both bitmaps are required. If either is null, nothing is sent and no callback fires.
        if (positiveBitmap == null || negativeBitmap == null) {
            return;
        }
        List<DiaStyleModel> datas = new ArrayList<>();
        ServerFace serverFace = new ServerFace();
        serverFace.setDialType(4);
        List<Bitmap> maps = new ArrayList<>();
        maps.add(positiveBitmap);
        maps.add(negativeBitmap);
        serverFace.setBitmaps(maps);
        // The caller's index goes on the ServerFace, while the DialConfig built in setDial always
        // carries 123 as its dial index.
        serverFace.setIndex(index);
        datas.add(serverFace);
        // isTransfer is true, so bitmap dials always go through transferDial and report through
        // listener and transferCallback.
        setDial(datas, 123, listener, true);
    }

    public interface ProgressListener {
        /**
         * on progress change.
         *
         * @param progress current progress.
         */
        void onProgressChange(int progress);
    }

    /**
     * Get screen style information.
     */
    public boolean isDisplayModeDefault() {
        // Returns true only when the stored display mode equals 1.
        return getDeviceConfigManager().getDisplayMode() == 1 ? true : false;
    }

    /**
     * Get watch dial index for db.
     * @return dial index
     */
    public int getWatchDialIndex3() {
        return getDeviceConfigManager().getWatchDialIndex();
    }
}
