/*
 * Handles the fetch, upload and firmware checks for a watch face on the current band.
 * fetchFaceAndDeploy first settles a firmware version, either the one passed in, the one read live
 * from the band, or a cached JSON copy. It then requests the face for that version and gives the
 * result to the view's onDeployFace. deployDial uploads a face and reports progress or the end of
 * the flow to the view. checkOtaRequired compares the face's required firmware with the stored one
 * and, when the band is older, shows a dialog and starts an OTA check; the firmware reaches the
 * presenter through handleMessage and is used when the dialog is clicked. Server results are
 * observed on the main thread and disposed with the view's lifecycle owner.
 */
package com.lanmenix.iot.bracelet.dial.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.api.DeviceDialApiHelper;
import com.lanmenix.iot.bracelet.contract.IBraceletContract;
import com.lanmenix.iot.bracelet.dial.views.IDialDeployView;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.bracelet.util.ToastUtil;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.dao.DataManager;
import com.lanmenix.iot.common.devices.DeviceInfo;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.model.dials.ServerFaceBean;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.ota.OtaHelper;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.DialogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DialDeployPresenter extends DialBasePresenter<IDialDeployView> {

    /**
     * The OTA prompt built by showOtaDialog; each call replaces it with a newly created dialog.
     */
    private Dialog otaDialog;
    /**
     * Firmware taken from a type-5001 message in handleMessage; while it is still null, a click on
     * the OTA dialog opens nothing.
     */
    private DfuFirmwareBeanRes dfuFirmware;

    /**
     * The upload only starts when called on the main looper; other threads hand the call to
     * the main thread and come back in through deployDialAsync.
     */
    public void deployDial(ServerFaceBean serverFaceBean) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            AndroidSchedulers.mainThread().scheduleDirect(() -> deployDialAsync(serverFaceBean));
            return;
        }
        // The upload runs on the io scheduler and its callbacks run on the main thread. The
        // subscription is disposed with the view's lifecycle owner, so no callback arrives after
        // that owner ends.
        DeviceDialApiHelper.uploadFace(device.getBluetoothName(), serverFaceBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner())).subscribe(new BaseObserver<String>() {
            @Override
            public void onSuccess(String dialId) {
                this.handleDialId(dialId);
            }

            private void handleDialId(String dialId) {
                LogUtil.debugAndSave("dial getDialIdInfo" + dialId, LogPath.dialLogDir);
                // A null id ends the flow with onSaveSuccess. Any other id is parsed as an int and
                // passed on as progress, so "45" gives onDeployProgress(45).
                if (dialId == null) {
                    if (DialDeployPresenter.this.isAttachView()) {
                        DialDeployPresenter.this.getView().onSaveSuccess();
                    }
                } else if (DialDeployPresenter.this.isAttachView()) {
                    DialDeployPresenter.this.getView().onDeployProgress(StringUtil.parseInt(dialId));
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                LogUtil.debugAndSave("dial errCode=" + errCode + "errMsg=" + errMsg, LogPath.dialLogDir);
                // A failure also ends in onSaveSuccess, the same call a null id makes, so the
                // error code is only visible in the dial log.
                if (DialDeployPresenter.this.isAttachView()) {
                    DialDeployPresenter.this.getView().onSaveSuccess();
                }
            }
        });
    }

    private void deployDialAsync(ServerFaceBean serverFaceBean) {
        this.deployDial(serverFaceBean);
    }

    /**
     * Does nothing while no view is attached. With an empty version the firmware is looked up
     * first, then this method is called again with it, so the second pass always takes the request
     * branch. A lookup that yields no version ends with onDeployFace(null).
     */
    public void fetchFaceAndDeploy(final ServerFaceBean serverFaceBean, final String firmwareVersion) {
        if (this.isAttachView()) {
            if (TextUtils.isEmpty(firmwareVersion)) {
                BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).fetchDeviceInfo(this.device, false, new IBraceletContract.IDeviceInfoCallback() {
                    @Override
                    public void onDeviceInfoFetch(DeviceInfo deviceInfo) {
                        if (deviceInfo == null) {
                            // When the live fetch returns null, falls back to the DeviceInfo
                            // cached as JSON under "deviceInfo_" plus the band's MAC.
                            deviceInfo = GsonUtil.fromJson(SPUtils.getString("deviceInfo_" + DialDeployPresenter.this.device.getMac(), ""), DeviceInfo.class);
                        }
                        if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getFirmwareVersion())) {
                            DialDeployPresenter.this.getView().onDeployFace((ServerFaceBean) null);
                            return;
                        }

                        String fvString = deviceInfo.getFirmwareVersion();
                        // The retry goes through ThreadUtil.execute with a non-empty version, so
                        // it cannot come back into this branch.
                        ThreadUtil.execute(() -> this.deployWithVersion(serverFaceBean, fvString));
                    }

                    private void deployWithVersion(ServerFaceBean bean, String version) {
                        DialDeployPresenter.this.fetchFaceAndDeploy(bean, version);
                    }
                });
            } else {
                // Requests the face by id, new-device flag and category id for the resolved
                // firmware version.
                DeviceDialApiHelper.getFaceById(serverFaceBean.getId(), serverFaceBean.isNewDeviceFace(), serverFaceBean.getCategoryId(), firmwareVersion).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(AutoDisposeUtils.autoDispose(this.getView().getLifecycleOwner())).subscribe(new BaseObserver<ServerFaceBean>() {
                    @Override
                    public void onSuccess(ServerFaceBean serverFaceBean) {
                        this.handleFace(serverFaceBean);
                    }

                    private void handleFace(ServerFaceBean dlBean) {
                        if (dlBean != null) {
                            LogUtil.debugAndSave("getFaceById result=" + dlBean.toString(), LogPath.serverDir);
                        }
                        if (DialDeployPresenter.this.isAttachView()) {
                            // serverFaceBean here is the caller's bean, captured from the outer
                            // method, not the onSuccess argument. Its control items, and its
                            // background URL when set, override the fetched bean's, but only when
                            // the caller's control items are non-empty; a background URL on its
                            // own is not copied.
                            if (dlBean != null && !TextUtils.isEmpty(serverFaceBean.getControlItems())) {
                                dlBean.setDeviceFaceTemplateControlList(GsonUtil.jsonToList(serverFaceBean.getControlItems(), ServerFaceBean.DeviceFaceTemplateControl[].class));
                                if (!TextUtils.isEmpty(serverFaceBean.getBackgroundUrl())) {
                                    dlBean.setBackgroundUrl(serverFaceBean.getBackgroundUrl());
                                }
                            }

                            DialDeployPresenter.this.getView().onDeployFace(dlBean);
                        }
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        LogUtil.debugAndSave("getFaceById errCode=" + errCode + " errMsg=" + errMsg, LogPath.serverDir);
                        // A failure reaches the view as onDeployFace(null), the same call as a
                        // missing firmware version.
                        DialDeployPresenter.this.getView().onDeployFace((ServerFaceBean) null);
                    }
                });
            }
        }
    }

    @Override
    public boolean checkConnected() {
        // The checks run in order. A missing or disabled adapter shows a Bluetooth-off toast. A
        // null device returns false with no toast. Otherwise the live BLE connection decides, with
        // a not-connected toast when it is down.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled()) {
            if (this.device == null) {
                return false;
            } else {
                boolean isConnect = BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).isBleDeviceConnected(this.device);
                if (!isConnect) {
                    ToastUtil.showToast(LibApp.getContext(), R.string.device_no_connect);
                }

                return isConnect;
            }
        } else {
            ToastUtil.showToast(LibApp.getContext(), R.string.phone_ble_close);
            return false;
        }
    }

    public boolean checkOtaRequired(ServerFaceBean faceBean, Activity activity) {
        String firmwareRequire = faceBean.getOtaVersion();
        DeviceInfo info = new DeviceInfo();
        info.setDevice(this.device);
        // The current firmware version comes from the stored DeviceDomain for this MAC; with no
        // stored record it is left unset on info.
        DeviceDomain deviceDomain = DataManager.getDevice(this.device.getMac());
        if (deviceDomain != null) {
            info.setFirmwareVersion(deviceDomain.getFirmwareVersion());
        }

        // Going offline short-circuits before checkConnected, so no Bluetooth toast appears then.
        // Offline and disconnected both return false without showing the OTA dialog.
        if (NetworkUtil.isNetworkAvailable(activity) && this.checkConnected()) {
            // An update is needed only when the face names a required version and OtaHelper
            // reports it newer than the band's. For example, an empty otaVersion always leads to
            // true here.
            boolean flag = !TextUtils.isEmpty(firmwareRequire) && OtaHelper.isNewerVersion(firmwareRequire, info.getFirmwareVersion());
            if (flag) {
                this.showOtaDialog(activity, info, activity.getResources().getString(R.string.band_face_need_ota_str));
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public void handleMessage(BaseMessage msg) {
        super.handleMessage(msg);
        // 5001 is the same message type that showOtaDialog passes to startOtaCheckService; only
        // messages of that type replace the firmware kept for the dialog click.
        if (msg.getType() == 5001) {
            this.dfuFirmware = (DfuFirmwareBeanRes) msg.getData();
        }

    }

    private void showOtaDialog(Activity activity, DeviceInfo deviceInfo, String formatString) {
        // Registering before the check service starts lets a result message sent right after the
        // start still reach handleMessage.
        EventBusHelper.register(this);
        DeviceDomain deviceDomain = new DeviceDomain();
        deviceDomain.setName(deviceInfo.getDeviceName());
        deviceDomain.setMacAddress(deviceInfo.getDeviceMac());
        deviceDomain.setDeviceId(String.valueOf(deviceInfo.getDevice().getmDeviceId()));
        deviceDomain.setSupportSplitRule(deviceInfo.isSupportSplitRule());
        deviceDomain.setFirmwareVersion(deviceInfo.getFirmwareVersion());
        OtaHelper.startOtaCheckService(activity, this.device, deviceDomain, 5001);
        this.otaDialog = DialogUtil.createMessageDialog(activity, "", "", formatString, false, (v) -> {
            this.onOtaDialogClick(activity, v);
        });
        if (!this.otaDialog.isShowing()) {
            this.otaDialog.show();
        }

    }

    /**
     * The OTA screen opens only if the firmware message has already arrived. Either way the
     * presenter unregisters here, so any later message is not received.
     */
    private void onOtaDialogClick(Activity activity, View view) {
        if (this.dfuFirmware != null) {
            OtaHelper.startOtaActivity(activity, this.device, this.dfuFirmware);
        }


        EventBusHelper.unregister(this);
    }

    public void syncDeviceInfo() {
        LogUtil.debugAndSave("dialUpload getDeviceInfo", LogPath.dialLogDir);
        // The fetched info, which may be null, goes straight to the view's onDeployDevice while a
        // view is present.
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).fetchDeviceInfo(this.device, true, new IBraceletContract.IDeviceInfoCallback() {
            @Override
            public void onDeviceInfoFetch(DeviceInfo deviceInfo) {
                LogUtil.debugAndSave("dialUpload getDeviceInfo--->" + deviceInfo, LogPath.dialLogDir);
                if (DialDeployPresenter.this.getView() != null) {
                    DialDeployPresenter.this.getView().onDeployDevice(deviceInfo);
                }

            }
        });
    }

    /**
     * Each map entry pairs a control id with a position. Every template control with that id gets
     * the position, and ids with no matching control are ignored; for example {3=1} sets configPos
     * 1 on the control whose controlId is 3. The face's control list must be non-null when the map
     * is not empty.
     */
    public void applyControlPositions(ServerFaceBean faceBean, HashMap<Integer, Integer> controlPositions) {
        Iterator entryIterator = controlPositions.entrySet().iterator();

        while (entryIterator.hasNext()) {
            Map.Entry<Integer, Integer> entry = (Map.Entry) entryIterator.next();

            for (int i = 0; i < faceBean.getDeviceFaceTemplateControlList().size(); ++i) {
                if (entry.getKey() == faceBean.getDeviceFaceTemplateControlList().get(i).controlId) {
                    faceBean.getDeviceFaceTemplateControlList().get(i).configPos = entry.getValue();
                }
            }
        }

    }

    /**
     * The long is cast to int, then 12 maps to 30 and any other value is multiplied by ten: 5
     * gives 50 and 12 gives 30.
     */
    public int toDeviceUnit(long unit) {
        int nUnit = (int) unit;
        return nUnit != 12 ? nUnit * 10 : 30;
    }

    /**
     * Observer that only logs. A success logs the returned id, or "null" when there is none, and a
     * failure is saved to the dial log.
     */
    private static class DeleteLocalDialObserver extends BaseObserver<String> {
        @Override
        public void onSuccess(String innerId) {
            this.logDeleteResult(innerId);
        }

        private void logDeleteResult(String id) {
            String result = id == null ? "null" : id;
            LogUtil.debug("deleteLocalDial", result);
        }

        @Override
        public void onFailed(int errCode, String errMsg) {
            LogUtil.debugAndSave("dial errCode=" + errCode + "errMsg=" + errMsg, LogPath.dialLogDir);
        }
    }
}
