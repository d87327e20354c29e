/*
 * Acts as a routing screen that decides where a scale device opens and then closes itself. A
 * virtual device is forwarded to the demo screen. A real one is matched by MAC to a calrovia
 * device-manager record, with a forced re-login when the record is missing. Once a record exists,
 * a data-consent dialog is shown until the user has accepted it once for that MAC, and acceptance
 * opens the web home page with JavaScript bridges bound to that device. Meanwhile a delayed check
 * may toast when a network is available.
 */
package com.lanmenix.iot.smartscale.devicebind.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calrovia.component.devicemanager.application.service.LZDeviceService;
import com.calrovia.component.devicemanager.utils.js.handler.DeviceJSHandler;
import com.calrovia.component.devicemanager.utils.js.handler.HomeInitJSHandler;
import com.calrovia.component.devicemanager.utils.js.handler.UserJsHandler;
import com.calrovia.component.devicemanager.utils.js.handler.WeightJSHandler;
import com.calrovia.weidong.lswebview.jump.JumpActionManage;
import com.calrovia.weidong.lswebview.webview.LSWebViewManager;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.authorizerecord.AuthorizeManager;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.dialogs.GDPRDialog;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.GdprUtils;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.smartscale.R;
import com.lanmenix.iot.smartscale.login.LxLogin;
import com.lanmenix.iot.smartscale.manager.LXDeviceManager;
import com.lanmenix.iot.smartscale.util.StateUtil;
import com.lanmenix.iot.statistics.StatisticsHelper;

public class SmartScaleHomeActivity extends BaseActivity {

    /**
     * Read once in initData; it stays null if the extra is missing, which the delayed network
     * check tests for.
     */
    private Device device;

    @Override
    public int getLayoutResID() {
        return 0;
    }

    @Override
    public void initData() {
        device = (Device) IntentUtils.getSerializableExtra(getIntent(), "KEY_DEVICE");
        // With no device there is nothing to route, so the failure is logged to the scale log
        // folder and the screen closes.
        if (device == null) {
            LogUtil.errorAndSave("---- initData ， device == null ， return", LogPath.smartScaleDir);
            finish();
            return;
        }

        if (device.isVirtual()) {
            // The device goes under KEY_DEVICE inside a Bundle sent as the "bundle" extra, which
            // is exactly what the demo screen's injection and initData read.
            Bundle bundle = new Bundle();
            bundle.putSerializable("KEY_DEVICE", device);
            ARouter.getInstance().build("/smartscale/FictitiousSmartScale")
                    .withBundle("bundle", bundle)
                    .navigation();
            finish();
            return;
        }

        StateUtil.initCommonContext(LibApp.getContext());
        LZDeviceService.getInstance().syncUserInfoFromService(null);
        // Null means the device manager has no record for this MAC yet, so a forced login runs
        // below before the lookup is tried again.
        com.calrovia.component.devicemanager.infrastructure.entity.Device lxDevice = LXDeviceManager.getDeviceByMac(device.getMac());
        if (lxDevice == null) {
            LogUtil.errorAndSave("LXDeviceManager.getLxDevice ， lxDevice == null , need Sync from Server ， mac = " + device.getMac(), LogPath.smartScaleDir);
            showLoadingDialog();
            // The loading dialog stays up until one of the two callbacks dismisses it.
            LxLogin.getInstance().forceInitAndLogin(new LZDeviceService.LSLoginListener() {
                @Override
                public void loginLSSuccess() {
                    LogUtil.debugCallerAndSave("---forceInitLxSdkAndLogin success ，", LogPath.smartScaleDir);
                    dismissLoadingDialog();
                    // Data receiving restarts after the new login and the lookup is retried once;
                    // this lxDevice shadows the outer null one.
                    LZDeviceService.getInstance().restartDataReceive();
                    com.calrovia.component.devicemanager.infrastructure.entity.Device lxDevice = LXDeviceManager.getDeviceByMac(device.getMac());
                    if (lxDevice == null) {
                        LogUtil.errorAndSave("----after forceInitLxSdkAndLogin  lxDevice == null !!!!", LogPath.smartScaleDir);
                        // Still missing after login: event 1300 is posted with the device, and
                        // this screen closes.
                        EventBusHelper.post(1300, device);
                        finish();
                    } else {
                        showGdprDialogAndJump(device, lxDevice);
                    }

                }

                @Override
                public void loginLSFail(String errorMessage) {
                    LogUtil.debugCallerAndSave("---forceInitLxSdkAndLogin fail ， errorMessage = " + errorMessage, LogPath.smartScaleDir);
                    dismissLoadingDialog();
                    // On login failure the screen just closes after logging the message.
                    finish();
                }
            });
        } else {
            showGdprDialogAndJump(device, lxDevice);
        }
    }

    /**
     * The dialog work is posted to the UI thread because this may be called from the login
     * callback. The consent flag is kept per MAC and defaults to true, so a new device asks first.
     * Accepting stores false and later opens go straight to the web home, while declining leaves
     * it true so the dialog appears again next time.
     */
    private void showGdprDialogAndJump(Device device, com.calrovia.component.devicemanager.infrastructure.entity.Device
            lxDevice) {
        LogUtil.debugCallerAndSave("----jump ,lxDevice = " + GsonUtil.toJson(lxDevice), LogPath.smartScaleDir);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String deviceInfoKey = GdprUtils.buildDeviceInfoKey(device.getMac());
                String title = getString(R.string.scale_message_info);
                if (SPUtils.get(deviceInfoKey, true)) {
                    new GDPRDialog.Builder(SmartScaleHomeActivity.this)
                            .setContent(title)
                            .setPositiveListener((di, i) -> onPositiveClick(deviceInfoKey, device, lxDevice, di, i))
                            .setNegativeListener((di, i) -> onNegativeClick(device, di, i))
                            .create()
                            .show();
                } else {
                    openHomeUri(lxDevice.getId(), device.getMac());
                }
            }

            private void onPositiveClick(String deviceInfoKey, Device device,
                    com.calrovia.component.devicemanager.infrastructure.entity.Device lxDevice, DialogInterface di, int i) {
                // Cleared before the jump so this MAC skips the prompt from now on.
                SPUtils.put(deviceInfoKey, false);
                recordAuthorization(device, true);
                openHomeUri(lxDevice.getId(), device.getMac());
            }

            private void onNegativeClick(Device device, DialogInterface di, int i) {
                recordAuthorization(device, false);
                finish();
            }
        });
    }

    private void recordAuthorization(Device device, boolean isAgree) {
        // Adds a record of category "4" with "1" for agree or "2" for decline, plus the device's
        // name and MAC.
        AuthorizeManager.addRecord("4", isAgree ? "1" : "2", device.getName(),
                device.getMac());
    }

    /**
     * Reports the health-card click before leaving. The weight title string, the calrovia device
     * id and the MAC make up the home URI.
     */
    public void openHomeUri(String deviceId, String deviceMac) {
        reportHealthCardClick();
        // The page's bridges for this scale, built by the web screen; those of an earlier scale go.
        LSWebViewManager manager = LSWebViewManager.getInstance();
        manager.getExtraJSBridgeFactoryList().clear();
        manager.registerJsBridgeFactory(page -> new HomeInitJSHandler(page.getLSWebView(), page));
        manager.registerJsBridgeFactory(page -> new UserJsHandler(page.getLSWebView(), page));
        // deviceId and deviceMac are captured by the factory lambdas, so bridges built later for
        // the web page carry this scale's ids.
        manager.registerJsBridgeFactory(page -> new WeightJSHandler(page.getLSWebView(), page, deviceId));
        manager.registerJsBridgeFactory(page -> new DeviceJSHandler(page.getLSWebView(), page, deviceMac));
        Intent jumpIntent = JumpActionManage.getHomeIntent(this, JumpActionManage.getHomeUri(this.getString(R.string.scale_weight_title),
                deviceId, deviceMac));
        SmartScaleHomeActivity.this.startActivity(jumpIntent);
        // Closes this routing screen so that going back from the web page does not return to it.
        finish();
    }

    @Override
    public void initViews() {
        super.initViews();

        // Waits one second on the main thread, then runs the check on a worker thread. Its null
        // and isVirtual tests keep the toast from showing for a device that initData has already
        // sent away.
        ThreadUtil.runOnMainThreadDelayed(() -> {
            scheduleNetworkCheck();
        }, 1000);
    }

    private void scheduleNetworkCheck() {
        ThreadUtil.execute(() -> {
            checkNetworkAndToast();
        });
    }

    private void checkNetworkAndToast() {
        // Either check is enough: for example, Wi-Fi connected with isNetworkAvailable false still
        // shows the toast.
        if ((NetworkUtil.isNetworkAvailable(getContext())
                || NetworkUtil.isWifiConnected(getContext())) && device != null && !device.isVirtual()) {
            ToastUtil.showInAppContext(getString(R.string.scale_toast));
        }
    }

    private void reportHealthCardClick() {
        Bundle bundle = new Bundle();
        // Sent as health/health_card_click with health_card=bodyfat_scale each time the web home
        // is opened.
        bundle.putString("health_card", "bodyfat_scale");
        StatisticsHelper.Companion.getApi().onEvent("health", "health_card_click", bundle);
    }

}
