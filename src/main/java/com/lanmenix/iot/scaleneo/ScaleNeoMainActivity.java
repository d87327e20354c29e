/*
 * Entry screen for a scale device that mostly forwards to a panel driven by ScaleNeoMainPresenter.
 * initViews reads the Device from the intent and sends virtual devices to
 * FictitiousScaleNeoActivity. For other devices it binds the presenter, closes any open panel and
 * hands the panel an intent for ScaleNeoDeviceDetailActivity. A consent dialog then runs once per
 * device MAC: agreeing leads to the location permission step, and declining closes the screen.
 * Whether permission is granted or denied, loadPanel opens the panel.
 */
package com.lanmenix.iot.scaleneo;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.lanmenix.iot.common.authorizerecord.AuthorizeManager;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.dialogs.GDPRDialog;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.utils.GdprUtils;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.PermissionHelper;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.phonemode.PhoneModeSupport;
import com.lanmenix.iot.scaleneo.activity.FictitiousScaleNeoActivity;
import com.lanmenix.iot.scaleneo.activity.setting.ScaleNeoDeviceDetailActivity;

import java.util.List;

@PhoneModeSupport(2)
public class ScaleNeoMainActivity extends BaseActivity<ScaleNeoMainPresenter> {
    private Device device;

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {

        // KEY_DEVICE must hold a Device; the same key is used when forwarding to the virtual
        // screen and by ScaleNeoRouterInterceptor.
        device = (Device) IntentUtils.getSerializableExtra(getIntent(), "KEY_DEVICE");
        // Virtual devices skip the panel entirely: the device is re-packed under KEY_DEVICE, and
        // this activity finishes and returns before any presenter call.
        if (device.isVirtual()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("KEY_DEVICE", device);
            startActivity(FictitiousScaleNeoActivity.class, bundle);
            finish();
            return;
        }

        // bindDevice must run first, because pausePanel and sendIntent use the panel manager it
        // resolves.
        mPersenter.bindDevice(device);
        mPresenter.pausePanel();
        // 设备详情页的 intent 交给面板
        Intent intent = new Intent(this.getApplicationContext(), ScaleNeoDeviceDetailActivity.class);
        // The intent is built on the application context, so FLAG_ACTIVITY_NEW_TASK is needed to
        // start it; it carries all of this activity's extras, including KEY_DEVICE.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(getIntent().getExtras());
        mPresenter.sendIntent(intent);
        showGdprDialog();
    }

    /**
     * 获取布局id
     *
     * @return 布局
     */
    @Override
    public int getLayoutResID() {
        return R.layout.aiot_scaleneo_activity_main;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first, then the presenter's releasePanel, which does nothing if no
        // panel manager was resolved.
        mPresenter.releasePanel();
    }

    private void showGdprDialog() {
        String saveKey = GdprUtils.buildDeviceInfoKey(device.getMac());
        String content = getString(com.lanmenix.iot.common.R.string.scale_message_info);
        // The stored flag defaults to true, meaning consent has not been given yet; onGdprAgree
        // writes false, so later visits for the same MAC go straight to the permission check.
        if (!SPUtils.get(saveKey, true)) {
            requestLocationPermission();
            return;
        }
        GDPRDialog dialog = new GDPRDialog.Builder(this)
                .setContent(content)
                .setPositiveListener(((dialog1, which) -> onGdprAgree(saveKey, dialog1, which)))
                .setNegativeListener(((dialog12, which) -> onGdprDecline(dialog12, which)))
                .create();
        dialog.show();

    }

    private void onGdprAgree(String saveKey, DialogInterface dialog, int which) {
        // Saving false before the permission request means the dialog is not shown again, even if
        // the permission step is abandoned.
        SPUtils.put(saveKey, false);
        recordAuthorize(device, true);
        requestLocationPermission();
    }


    private void onGdprDecline(DialogInterface dialog, int which) {
        recordAuthorize(device, false);
        // Declining records the refusal and closes the screen without opening the panel.
        finish();
    }

    private void recordAuthorize(Device device, boolean authorize) {
        // Records the choice with code "1" for agree and "2" for decline, tagged with the device
        // name and MAC.
        AuthorizeManager.addRecord(AuthorizeManager.DEFAULT_OPERATION_CODE, authorize
                ? "1" : "2", device.getName(), device.getMac());
    }

    /**
     * 检测地理位置权限
     */
    private void requestLocationPermission() {
        // When every permission from PermissionConstant.getLocationPermissions is already granted,
        // the panel opens without a prompt.
        if (checkPermission(PermissionConstant.getLocationPermissions())) {
            loadPanel();
            return;
        }

        LogUtil.saveVerbose("check location gps permission deny");
        mPermissionHelper.request(new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION},
                new PermissionHelper.PermissionCallBack() {
                    @Override
                    public void onGranted() {
                        loadPanel();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermission, List<String> noAskPermissions) {
                        LogUtil.saveVerbose("check location gps permission deny");
                        showToast(com.lanmenix.iot.common.R.string.realme_common_set_gps_tip);
                        // A denial still opens the panel after a toast, so location is not
                        // required to continue.
                        mPersenter.resumePanel();
                        loadPanel();
                    }
                });
    }

    private void loadPanel() {
        // On success the presenter finishes this activity; on failure it shows a toast and
        // finishes it one second later.
        mPresenter.showPanel(this);
    }

}
