/*
 * Settings screen for a camera's platform features: a mobile tracking switch bound to the
 * presenter, and a calibration entry confirmed through a dialog that then shows a loading
 * indicator. The device comes from the intent and is bound to the presenter before the switch
 * state is read. Network checks from the base class gate both the switch and the calibration.
 */
package com.lanmenix.iot.camera.activity.setting;

import android.view.View;

import com.lanmenix.aiot.contract.camera.callback.IResultCallback;
import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.setting.present.CloudPlatformSettingPresenter;
import com.lanmenix.iot.camera.activity.setting.view.ICloudPlatformSettingView;
import com.lanmenix.iot.camera.dialog.TipViewDialog;
import com.lanmenix.iot.camera.widget.TitleView;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.widgets.ItemCommonLayout;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.SwitchButton;

public class CloudPlatformSettingActivity extends BasicCameraSettingActivity<CloudPlatformSettingPresenter> implements ICloudPlatformSettingView {

    private static final String TAG = "CloudPlatformSettingActivity";
    private TitleView titleView;
    private ItemCommonToggleLayout mobileTrackingToggle;
    private ItemCommonLayout cloudCalibrationLayout;
    private Device device;

    @Override
    public void initData() {
        // Uses mobileTrackingToggle, so initViews must have run first; the presenter needs the
        // device bound before isEnabled is read.
        device = (Device) IntentUtils.getSerializableExtra(getIntent(), "device_item");
        mPresenter.bindDevice(device);
        mobileTrackingToggle.setOpen(mPresenter.isEnabled());
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.tv_title_view);
        mobileTrackingToggle = findViewById(R.id.tl_mobile_tracking);
        cloudCalibrationLayout = findViewById(R.id.il_cloud_calibration);
        setListeners();
    }

    private void setListeners() {
        titleView.setBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The activity's Supplier, which reports network availability and toasts when offline, is
        // handed to the switch as its enable controller.
        mobileTrackingToggle.getSwitchButton().setEnableController(this);
        mobileTrackingToggle.setOnToggleListener(new ItemCommonToggleLayout.OnToggleListener() {
            @Override
            public void onToggle(SwitchButton switchButton, boolean isToggle) {
                // The new switch state is passed straight to the presenter.
                mPresenter.setEnabled(isToggle);
            }
        });
        cloudCalibrationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCalibrationDialog();
            }
        });
    }

    private void showCalibrationDialog() {
        TipViewDialog dialog = new TipViewDialog(getString(R.string.realme_camera_cloud_calibration),
                getString(R.string.realme_camera_cloud_calibration_des));
        // The sure listener is attached after show; the tag "BD" identifies the dialog fragment in
        // the manager.
        dialog.show(getSupportFragmentManager(), "BD");
        dialog.setOnSureClickListener(view -> {
            onCalibrationConfirmed(dialog, view);
        });
    }

    private void onCalibrationConfirmed(TipViewDialog dialog, View view) {
        // When offline, checkNetworkUnavailable has already shown the error toast, so only the
        // dialog is closed.
        if (checkNetworkUnavailable()) {
            dialog.dismiss();
            return;
        }
        // Success only logs, leaving the loading indicator to the timed dismissal below; failure
        // dismisses it at once.
        mPresenter.setResultCallback(new IResultCallback() {
            @Override
            public void onSuccess() {
                LogUtil.debug(TAG, "setCloudCalibration -> onSuccess");
            }

            @Override
            public void onFail(String errorCode, String errorDesc) {
                LogUtil.debug(TAG, "setCloudCalibration -> onError");
                dismissLoadingDialog();
            }
        });
        dialog.dismiss();
        LogUtil.debug(TAG, "showLoadingDialog -> ");
        showLoadingDialog(getString(R.string.realme_camera_correcting));
        // Caps the loading indicator at 20000 ms (20 s), whether or not a result has arrived.
        postHandler(new Runnable() {
            @Override
            public void run() {
                LogUtil.debug(TAG, "dismissLoadingDialog -> ");
                dismissLoadingDialog();
            }
        }, 20000L);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.realme_camera_activity_cloudplatform_setting;
    }
}
