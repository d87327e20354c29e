/*
 * Makes sure Wi-Fi permissions are granted and Wi-Fi is on before a subclass goes on through
 * onWifiReady. When permissions are missing, onCreate requests them. checkWifiAndProceed then runs
 * from the grant callback and again on each onResume while wifiRequested is set. wifiRequested is
 * cleared while an enable request is pending, and set back in onStop or once Wi-Fi comes on, so
 * coming back from the system prompt does not start a second request. A denied permission, or
 * Wi-Fi that stays off, closes the screen.
 */
package com.lanmenix.aiot.activity.wifi;

import android.os.Build;
import android.os.Bundle;

import com.lanmenix.aiot.R;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.utils.PermissionHelper;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.wifi.WifiAdmin;

import java.util.List;

public abstract class WifiBaseActivity<P extends BasePresenter> extends BaseActivity<P> {

    /**
     * Starts true so the first onResume with permissions already granted checks Wi-Fi straight
     * away.
     */
    private boolean wifiRequested = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean allGranted = PermissionUtil.allPermissionsGranted(PermissionConstant.getWifiPermissions());
        if (!allGranted) {
            mPermissionHelper.request(PermissionConstant.getWifiPermissions(), new PermissionHelper.PermissionCallBack() {
                @Override
                public void onGranted() {
                    // onPermissionReady is reached only through this callback, so it does not run
                    // in onCreate when permissions were already granted.
                    checkWifiAndProceed();
                    onPermissionReady();
                }

                @Override
                public void onDenied(List<String> deniedList, List<String> unDeniedList) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wifiRequested && PermissionUtil.allPermissionsGranted(PermissionConstant.getWifiPermissions())) {
            checkWifiAndProceed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        wifiRequested = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WifiAdmin.removeWifiListListener(this);
    }

    protected void checkWifiAndProceed() {
        if (!WifiAdmin.isWifiEnabled()) {
            // From Android 10 (Q) on, apps can no longer switch Wi-Fi on themselves, so the user
            // is told and the screen closes.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                ToastUtil.showInAppResource(R.string.link_wifi_scan_fail_tip4_new);
                finish();
            }else {
                wifiRequested = false;
                WifiAdmin.enableWifi(enable -> onWifiEnabled(enable));
            }

        } else {
            onWifiReady();
        }
    }

    private void onWifiEnabled(boolean enableWifiResult) {
        LogUtil.saveDebug("enableWifi onEnableWifiResult === " + enableWifiResult);
        // A refused enable request closes the screen; success re-arms the onResume check before
        // going on.
        if (enableWifiResult) {
            wifiRequested = true;
            onWifiReady();
        } else {
            finish();
        }
    }

    protected abstract void onPermissionReady();

    public abstract void onWifiReady();

}
