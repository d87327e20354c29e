/*
 * Presents watch-face operations for the bound bracelet device to an IDialCloudView: fetching the
 * server's face list, reporting a face's status to the server, downloading face files into a
 * per-device folder, and pushing faces to the device. The caller chooses one of two push paths: an
 * OTA transfer whose callbacks report progress through the listener kept in progressListener, or a
 * settings push acknowledged through IPushCallback. Status reporting needs the firmware version,
 * which is cached in firmwareVersion and fetched from the device on first use. Subscriptions are
 * bound to the view's lifecycle owner, and most callbacks check isAttachView before touching the
 * view.
 */
package com.lanmenix.iot.bracelet.dial;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.lanmenix.iot.bracelet.api.DeviceDialApiHelper;
import com.lanmenix.iot.bracelet.base.CommonCardPresenter;
import com.lanmenix.iot.bracelet.contract.IBraceletContract;
import com.lanmenix.iot.bracelet.contract.configs.DialPlateConfig;
import com.lanmenix.iot.bracelet.contract.device.BraceletDeviceHelper;
import com.lanmenix.iot.bracelet.detail.presenter.ConfigPushWrapper;
import com.lanmenix.iot.bracelet.detail.view.IDialCloudView;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.common.IPushCallback;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.api.file.FileApiHelper;
import com.lanmenix.iot.common.callback.IOTACallback;
import com.lanmenix.iot.common.devices.DeviceInfo;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.dials.DiaStyleModel;
import com.lanmenix.iot.common.model.dials.ServerFace;
import com.lanmenix.iot.common.model.dials.ServerFaceList;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.common.utils.FileUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DialTypePresenter extends CommonCardPresenter<IDialCloudView> {

    /**
     * Cached firmware version; empty means not yet known, and updateDialStatus then looks it up
     * before calling the server.
     */
    private String firmwareVersion = "";
    /**
     * Set by syncDialPlate only on the OTA path and read in iotaCallback.onProgress; it holds the
     * listener from the most recent OTA sync.
     */
    private SyncProgressListener progressListener;

    public interface SyncProgressListener {
        void onProgressChange(int percent);
    }

    /**
     * Fetches faces for the device's Bluetooth name on the io scheduler and delivers them on the
     * main thread. getView() is called while subscribing, so a view must be attached when this
     * runs.
     */
    public void loadDialList() {
        LogUtil.verbose("sui", "name = " + device.getBluetoothName());
        DeviceDialApiHelper.listFaces(device.getBluetoothName()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object obj) {
                        // The observer hands back an untyped object, which is cast to the list
                        // type the view expects.
                        showFaceList((List<ServerFaceList>) obj);
                    }

                    public void showFaceList(List<ServerFaceList> list) {
                        if (isAttachView()) {
                            getView().showData(list);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        if (isAttachView()) {
                            // The numeric failure code is wrapped in an AGException for the view.
                            getView().showError(new AGException(errorCode));
                        }
                    }
                });
    }

    /**
     * Sends a face status to the server, which needs the firmware version first. The first call
     * reads it from the current device domain. If it is still empty, the device is queried, and
     * once the device answers with a non-empty version this method calls itself with the same
     * arguments, which now takes the server path.
     */
    public void updateDialStatus(int status, int dialId) {
        if ("".equals(firmwareVersion)) {
            firmwareVersion = BraceletDeviceHelper.getCurrentDeviceDomain().getFirmwareVersion();
        }
        if ("".equals(firmwareVersion) || TextUtils.isEmpty(firmwareVersion)) {
            // Firmware version unknown yet: fetch it from the device and retry
            BraceLetDeviceManagerProxy.getInstance(LibApp.getContext())
                    .fetchDeviceInfo(device, false, new IBraceletContract.IDeviceInfoCallback() {
                        @Override
                        public void onDeviceInfoFetch(DeviceInfo deviceInfo) {
                            firmwareVersion = deviceInfo.getFirmwareVersion();
                            // If the device also reports an empty version, the status is not sent.
                            if (!TextUtils.isEmpty(firmwareVersion)) {
                                updateDialStatus(status, dialId);
                            }
                        }
                    });
            // The server call happens only in the retried call made from the device-info callback.
            return;
        }
        // Success and failure are only logged, so the caller learns nothing about the outcome.
        DeviceDialApiHelper.updateFaceStatus(DialTypePresenter.this.device.getBluetoothName(),
                DialTypePresenter.this.device.getMac(), dialId, status, firmwareVersion)
                .as(ObservableUtils.ioToMainConverter())
                .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
                .subscribe(DialTypePresenter::onUpdateStatusResult,
                        DialTypePresenter::onUpdateStatusError);
    }

    private static void onUpdateStatusResult(NetResult result) throws Exception {
        LogUtil.verbose("sui", "update status success result = " + result);
    }

    private static void onUpdateStatusError(Throwable throwable) throws Exception {
        LogUtil.verbose("sui", "update status error = " + throwable.getMessage());
    }


    /**
     * Builds <dial dir>/<MAC without colons>/<id>, with /<fileName> appended when a name is given;
     * e.g. MAC AA:BB:CC:DD:EE:FF, id 7 and no name give <dial dir>/AABBCCDDEEFF/7.
     */
    public String getDialSavePath(int dialPlateId, String fileName) {
        String dialDir;
        String macAddress = device.getMac().replace(":", "");
        if (TextUtils.isEmpty(fileName)) {
            dialDir = FileUtil.getDialDir().getPath() + "/" + macAddress +
                    "/" + dialPlateId;
        } else {
            dialDir = FileUtil.getDialDir().getPath() + "/" + macAddress +
                    "/" + dialPlateId + "/" + fileName;
        }
        return dialDir;
    }

    /**
     * Downloads into the face's folder; the path carries no file name, which is passed to the
     * downloader separately. Integer progress goes to the view, an error calls showLoadComplete,
     * and completion calls showEmpty.
     */
    public void downloadDial(String fileName, int dialPlateId, String url) {
        String downloadPath = getDialSavePath(dialPlateId, null);
        LogUtil.verbose("sui", "download save path = " + downloadPath);
        FileApiHelper.INSTANCE.download(url, downloadPath,
                fileName).as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
                .subscribe(DialTypePresenter.this::onDownloadProgress,
                        DialTypePresenter.this::onDownloadError,
                        DialTypePresenter.this::onDownloadComplete);
    }

    private void onDownloadProgress(Integer progress) throws Exception {
        getView().setProgress(progress);
    }

    private void onDownloadError(Throwable error) throws Exception {
        getView().showLoadComplete();
    }

    private void onDownloadComplete() throws Exception {
        getView().showEmpty();
    }

    /**
     * Pushes faces to the device and does nothing when no device is bound. With supportOta, the
     * config gets command type 2 and is sent by startOta2, with results arriving in iotaCallback.
     * Otherwise it is sent as a settings push, and on acknowledgement the id is stored as the
     * watch dial.
     */
    public void syncDialPlate(List<DiaStyleModel> dialPlateList, int dialPlateId,
                              SyncProgressListener listener, boolean supportOta) {
        if (device == null) {
            return;
        }
        DialPlateConfig dialPlateConfig = new DialPlateConfig<>();
        dialPlateConfig.setDialPlateId(dialPlateId);
        dialPlateConfig.setDialPlateData(dialPlateList);
        if (supportOta) {
            // Stored before the transfer starts so the progress callbacks find a listener.
            this.progressListener = listener;
            dialPlateConfig.setCmdType(2);
            BraceLetDeviceManagerProxy.getInstance(LibApp.getContext())
                    .startOta2(device, dialPlateConfig, iotaCallback);
        } else {
            ConfigPushWrapper.syncSettings(device, dialPlateConfig, new IPushCallback() {
                @Override
                public void onPushAck(Object data) {
                    // Runs before the view check, so the chosen dial is saved even if the view has
                    // already detached.
                    getDeviceConfigPresenter().setWatchDial(dialPlateId);
                    if (isAttachView()) {
                        getView().showProgress();
                    }
                }

                @Override
                public void onPushError(Object failCode) {
                    LogUtil.debugAndSave("Dial onErrorCode = failCode=" + failCode,
                            LogUtil.tagSuffix);
                    if (isAttachView()) {
                        getView().hideProgress();
                    }
                }
            });
        }
    }

    /**
     * Wraps the two bitmaps, kept in on-then-off order, into one ServerFace of dial type 4 at the
     * given index, and sends it over OTA with plate id 123. Nothing is sent if either bitmap is
     * null.
     */
    public void syncCustomDial(Bitmap on, Bitmap off, int index,
                               SyncProgressListener listener) {
        if (on != null && off != null) {
            List<DiaStyleModel> dialData = new ArrayList<>();
            ServerFace serverFace = new ServerFace();
            serverFace.setDialType(4);
            List<Bitmap> list = new ArrayList<>();
            list.add(on);
            list.add(off);
            serverFace.setBitmaps(list);
            serverFace.setIndex(index);
            dialData.add(serverFace);
            syncDialPlate(dialData, 123, listener, true);
        }
    }

    public boolean isDialSelected() {
        // Selected only when the stored display mode equals 1 (2-column grid, H_ band dials).
        return getDeviceConfigPresenter().getDisplayMode2() == 1;
    }

    public int getCurrentDialIndex() {
        return getDeviceConfigPresenter().getWatchDial2();
    }

    /**
     * Receives the startOta2 callbacks; listener and view work is handed to ThreadUtil.execute.
     */
    private IOTACallback iotaCallback = new IOTACallback() {

        @Override
        public void onInfo(int errorCode) {

        }

        @Override
        public void onStage(int errorCode) {
            IOTACallback.super.onStage(errorCode);
        }

        @Override
        public void onComplete() {
            LogUtil.verbose("sui", "tran end  success ");
            // After a finished transfer, the stored watch dial is reset to -1.
            getDeviceConfigPresenter().setWatchDial(-1);
            if (isAttachView()) {
                ThreadUtil.execute(this::hideProgressDone);
            }
        }

        private void hideProgressDone() {
            getView().showProgress();
        }

        @Override
        public void onProgress(int progress) {
            // There is no isAttachView check here; the callback reaches the listener stored by
            // syncDialPlate.
            ThreadUtil.execute(() -> reportProgress(progress));
        }

        private void reportProgress(int progress) {
            progressListener.onProgressChange(progress);
        }

        @Override
        public void onErrorCode(int total) {
            LogUtil.debugAndSave("Dial onErrorCode =" + total, LogUtil.tagSuffix);
            if (isAttachView()) {
                ThreadUtil.execute(() -> handleErrorCode(total));
            }
        }

        private void handleErrorCode(int total) {
            // Code 0x0b hides the loading indicator, and any other code hides the progress view.
            if (total == 0x0b) {
                getView().hideLoading();
            } else {
                getView().hideProgress();
            }
        }

        @Override
        public void onError(int errorCode, String otaFile) {
            LogUtil.debugAndSave("Dial onErrorCode =" + errorCode, LogUtil.tagSuffix);
            if (isAttachView()) {
                ThreadUtil.execute(() -> handleError(errorCode));
            }
        }

        private void handleError(int errorCode) {
            if (errorCode == 0x0b) {
                getView().hideLoading();
            } else {
                getView().hideProgress();
            }
        }

        @Override
        public void onStart() {
        }
    };
}
