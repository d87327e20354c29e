/*
 * Bridges the app's devices to the Tuya panel SDK through one lazily created shared instance.
 * openPanel maps the device to an SDK DeviceBean, stores the caller's callback and registers a
 * panel-open listener, then asks the panel caller service to open the panel. The listener reports
 * success to the stored callback once the SDK says a panel opened, and initPanel clears the
 * callback and unregisters the listener. handlePanelIntent saves an Intent and installs this
 * object as router listener, so a later "gotoPanelMore" router event starts that Intent.
 * autoCheckOta asks the SDK for OTA info and may show a firmware update dialog built from the
 * local device record.
 */
package com.lanmenix.aiot.vendor.tuya.rnpanel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.aiot.common.utils.WifiDeviceFirmwareUpdateHelper;
import com.lanmenix.aiot.contract.camera.callback.IResultCallback;
import com.lanmenix.aiot.contract.common.IRNPanelManager;
import com.lanmenix.aiot.vendor.tuya.common.CommSdkInit;
import com.lanmenix.aiot.vendor.tuya.common.FamilyManager;
import com.lanmenix.aiot.vendor.tuya.common.TuyaBaseManager;
import com.lanmenix.aiot.vendor.tuya.common.utils.TuyaDeviceHelper;
import com.lanmenix.aiot.vendor.tuya.router.RlRouterEventListener;
import com.lanmenix.iot.common.GlobalParas;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.LibSDK;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.utils.MacUtils;
import com.lanmenix.iot.common.utils.StringUtil;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.ota.service.AbsOtaCallerService;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.panelcaller.api.OnPanelOpenListener;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

import java.util.Collections;
import java.util.List;

public class TuyaRNPanelManager implements IRNPanelManager, RlRouterEventListener {

    /**
     * Created once by registerPanelListener and reused after that; initPanel unregisters it and
     * sets it back to null, so the next openPanel builds a new one.
     */
    private OnPanelOpenListener panelOpenListener;
    /**
     * Saved by handlePanelIntent and started by onRouterEvent; each handlePanelIntent call
     * replaces the earlier Intent.
     */
    private Intent moreIntent;

    /**
     * The constructor is private, so getInstance is the only way to get an instance.
     */
    private TuyaRNPanelManager() {
    }

    /**
     * volatile so that a thread passing the outer null check in getInstance sees a fully
     * constructed object.
     */
    private static volatile TuyaRNPanelManager instance;

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * saw null from each creating an instance.
     */
    public static TuyaRNPanelManager getInstance() {
        if (instance == null) {
            synchronized (TuyaRNPanelManager.class) {
                if (instance == null) {
                    instance = new TuyaRNPanelManager();
                }
            }
        }
        return instance;
    }

    /**
     * Callback from the latest openPanel. The panel-open listener reads it when the event arrives,
     * so a second openPanel replaces the first caller's callback. initPanel sets it to null.
     */
    private IResultCallback resultCallback;

    @Override
    public void openPanel(Activity context, Device device, IResultCallback callback) {
        // Without a current home, this fails with code "-1" before any SDK lookup or listener
        // registration.
        if (FamilyManager.getInstance().getCurrentHome() == null) {
            if (callback != null) {
                callback.onFail("-1", "tuya home is null " + device.getMac());
            }
            return;
        }

        AbsPanelCallerService panelCallerService = (AbsPanelCallerService) MicroContext.getServiceManager().findServiceByInterface(AbsPanelCallerService.class.getName());
        DeviceBean tuyaDevice = TuyaDeviceHelper.getDeviceBean2(device);
        // Fails with code "1007" when the device has no matching SDK DeviceBean.
        if (tuyaDevice == null) {
            if (callback != null) {
                callback.onFail("1007", "tuyaDevice is null " + device.getMac());
            }
            return;
        }
        // The callback and listener are set up before goPanelWithCheckAndTip, so the open
        // notification for this request reaches this callback.
        resultCallback = callback;
        registerPanelListener();

        // For the scale type only, the BLE data cache for this dev id is cleared and the device is
        // handed to the delegate at the router path before the panel opens.
        if (device.getDeviceType() == DeviceType.SMART_SCALE_NEO) {
            LogUtil.d("tuyatyble_-----clearBleDataCache");
            TuyaHomeSdk.getBleManager().clearBleDataCache(Collections.singletonList(tuyaDevice.getDevId()));
            TuyaBaseManager tuyaBaseManager = (TuyaBaseManager) ARouter.getInstance().build("/tuya_SMART_SCALE_NEO/DEVICE_DELEGATE").navigation();
            if (tuyaBaseManager != null) {
                tuyaBaseManager.onDeviceEntered(context, device);
            }
        }

        // Success is reported later and asynchronously by the panel-open listener, not by this
        // call.
        panelCallerService.goPanelWithCheckAndTip(context, tuyaDevice.getDevId());

        // If the SDK user has an empty nickname, the app's show name is pushed to the SDK. The
        // outcome is only logged and does not affect the open callback.
        User user = FamilyManager.getInstance().getCurrentUser();
        if (user != null && TextUtils.isEmpty(user.getNickName())) {
            String showName = LibSDK.getUserInfo().getShowName();
            TuyaHomeSdk.getUserInstance().updateNickName(showName, new IReNickNameCallback() {
                @Override
                public void onSuccess() {
                    LogUtil.e("tuya user updateNickName succ " + showName, LogPath.tuyaDir);
                }

                @Override
                public void onError(String code, String error) {
                    LogUtil.e("tuya user updateNickName fail " + code + " error " + error, LogPath.tuyaDir);
                }
            });
        }


    }

    /**
     * Opens the SDK firmware upgrade page only when the OTA caller service exists and reports that
     * the device supports upgrade. Otherwise it only logs, or does nothing when the service is
     * missing.
     */
    @Override
    public void launchPanel(Context context, Device device) {
        DeviceBean tuyaDevice = TuyaDeviceHelper.getDeviceBean2(device);
        if (tuyaDevice == null) {
            LogUtil.e("deviceBean is null", LogPath.tuyaDir);
            return;
        }

        AbsOtaCallerService panelCallerService = (AbsOtaCallerService) MicroContext.getServiceManager().findServiceByInterface(AbsOtaCallerService.class.getName());
        if (panelCallerService != null) {
            boolean supportUpgrade = panelCallerService.isSupportUpgrade(tuyaDevice.getDevId());
            if (supportUpgrade) {
                panelCallerService.goFirmwareUpgrade(context, tuyaDevice.getDevId());
            } else {
                LogUtil.e("isSupportUpgrade " + panelCallerService.isSupportUpgrade(tuyaDevice.getDevId()), LogPath.tuyaDir);
            }
        }
    }

    @Override
    public void closePanel() {
        // Posts the same PageCloseEventModel on the SDK event bus that the scale manager posts
        // after a successful unbind.
        TuyaSmartSdk.getEventBus().post(new PageCloseEventModel());
    }

    @Override
    public void releasePanel() {
        // Only re-syncs the family device list. It does not touch the stored callback or the
        // listener.
        FamilyManager.getInstance().syncDevices();
    }

    @Override
    public void handlePanelIntent(Device device, Intent intent) {
        // Last call wins, because a single Intent slot is shared across all devices.
        moreIntent = intent;
        CommSdkInit.setRouterEventListener(this);
    }

    @Override
    public void onRouterEvent(int routerLevel, UrlBuilder urlBuilder) {
        // Reacts only when the target is "panelAction" and the "action" param is "gotoPanelMore".
        // The saved Intent is started from the application context.
        if (urlBuilder.target.equals("panelAction") && urlBuilder.params.getString("action").equals("gotoPanelMore")) {
            LibApp.getContext().startActivity(moreIntent);
        }
    }

    /**
     * Runs only for an Activity context, because the dialog needs one. The flow is: OTA info, then
     * the SDK DeviceBean by devId, then the formatted mac, then the local record loaded by mac,
     * then a Device, then showUpgradeDialog. Errors on the database path go to handleError.
     */
    @Override
    public void autoCheckOta(Context context, String devId) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            ITuyaOta iTuyaOta = TuyaHomeSdk.newOTAInstance(devId);
            if (iTuyaOta == null) {
                return;
            }
            iTuyaOta.getOtaInfo(new IGetOtaInfoCallback() {
                @Override
                public void onSuccess(List<UpgradeInfoBean> list) {
                    // A null or empty update list ends the check with no lookup.
                    if (list == null || list.size() == 0) return;

                    DeviceBean deviceBean = FamilyManager.getInstance().getDeviceById(devId);
                    if (deviceBean == null) return;
                    String mac = MacUtils.formatMac(deviceBean.getMac());
                    DeviceDomainDataSourceHelper.getInstance().loadDeviceByMac(mac)
                            .map(domain -> toDevice(domain))
                            .subscribe(device -> showUpgradeDialog(activity, list, device), throwable -> handleError(throwable));
                }

                // Builds a Device from the stored domain record: mac, name, show name, type mapped
                // from its stored type, id and group flag.
                private Device toDevice(DeviceDomain domain) throws Exception {
                    Device device = new Device(domain.getMacAddress());
                    final DeviceType deviceType = DeviceType.getDeviceType(domain.getDeviceType());
                    device.setName(domain.getName());
                    device.setShowName(domain.getShowName());
                    device.setDeviceType(deviceType);
                    device.setDeviceId(domain.getDeviceId());
                    device.setGroup(domain.isGroup());
                    return device;
                }

                // The activity is checked again because this runs after async callbacks. The loop
                // stops at the first entry with status 1, so at most one dialog appears. For
                // example, statuses [0, 1, 1] use only the second entry. Upgrade type 2 marks the
                // update as forced, and forced updates always show. Non-forced updates show only
                // when the tracking entry for this mac is empty.
                private void showUpgradeDialog(Activity activity, List<UpgradeInfoBean> list, Device device) throws Exception {
                    if (activity.isFinishing()) {
                        return;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        UpgradeInfoBean item = list.get(i);
                        int upgradeStatus = item.getUpgradeStatus();
                        if (upgradeStatus == 1) {
                            DfuFirmwareBeanRes firmwareBeanRes = new DfuFirmwareBeanRes();
                            firmwareBeanRes.setDescription(item.getDesc());
                            firmwareBeanRes.setDeviceName(device.getName());
                            firmwareBeanRes.setFileUrl(item.getDownloadingDesc());
                            firmwareBeanRes.setVersion(item.getVersion());
                            firmwareBeanRes.setId(device.getDeviceId());
                            int upgradeType = item.getUpgradeType();
                            firmwareBeanRes.setForced(upgradeType == 2);
                            // The OTA battery value is fixed at 25 for every dialog built here.
                            firmwareBeanRes.setOtaBattery(25);
                            String v = GlobalParas.sharedTrackingData.get(device.getMac());
                            if (firmwareBeanRes.getForced()) {
                                WifiDeviceFirmwareUpdateHelper.showFirmwareUpdateDialog(activity, device, firmwareBeanRes);
                            } else if (StringUtil.isEmpty(v)) {
                                WifiDeviceFirmwareUpdateHelper.showFirmwareUpdateDialog(activity, device, firmwareBeanRes);
                            }
                            break;
                        }
                    }
                }

                private void handleError(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    LogUtil.e("autoCheckOta fail " + throwable.getMessage(), LogPath.tuyaDir);
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    LogUtil.e("autoCheckOta fail " + errorCode + "  " + errorMsg, LogPath.tuyaDir);
                }
            });
        }
    }

    /**
     * Undoes openPanel's setup: the callback is dropped, and the listener is unregistered and
     * nulled if one exists.
     */
    @Override
    public void initPanel() {
        resultCallback = null;
        if (panelOpenListener != null) {
            AbsPanelCallerService panelCallerService = (AbsPanelCallerService) MicroContext.getServiceManager().findServiceByInterface(AbsPanelCallerService.class.getName());
            panelCallerService.unregisterPanelOpenListener(panelOpenListener);
            panelOpenListener = null;
        }
    }

    /**
     * Reuses the existing listener object but registers it with the service on every call.
     */
    private void registerPanelListener() {
        if (panelOpenListener == null) {
            panelOpenListener = new OnPanelOpenListener() {
                @Override
                public void onOpenPanel(String panelName, long time) {
                    LogUtil.e("panelOpen " + panelName + "  " + time, LogPath.tuyaDir);

                    // The callback is read when the event fires, so a callback nulled by initPanel
                    // gets nothing.
                    if (resultCallback != null) {
                        resultCallback.onSuccess();
                    }
                }
            };
        }

        AbsPanelCallerService panelCallerService = (AbsPanelCallerService) MicroContext.getServiceManager().findServiceByInterface(AbsPanelCallerService.class.getName());
        panelCallerService.registerPanelOpenListener(panelOpenListener);
    }

}
