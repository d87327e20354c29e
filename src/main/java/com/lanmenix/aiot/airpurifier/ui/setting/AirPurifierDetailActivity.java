/*
 * Shows an air purifier's detail screen: a title bar, a settings fragment placed in R.id.settings,
 * and an unbind button. Unbinding goes button, confirm dialog, network check, loading dialog, then
 * mPresenter.unbindDevice(). The presenter answers through onDeviceRemoved or showUnbindFailure,
 * and both close the loading dialog. Event-bus messages turn the unbind button on or off or close
 * the screen. Activity results are passed on to every hosted fragment, so the fragment can see
 * when its OTA request returns.
 */
package com.lanmenix.aiot.airpurifier.ui.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.heytap.nearx.uikit.widget.NearOutlineButton;
import com.lanmenix.aiot.airpurifier.R;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.widgets.TitleView;

import java.util.ArrayList;
import java.util.List;

public class AirPurifierDetailActivity extends BaseActivity<DeviceDetailPresenter> implements IDeviceDetailView {

    /**
     * Set enabled at startup from the "is_local_mode" extra, then switched by message types 10001
     * and 10002 in handleMessage.
     */
    NearOutlineButton unbindButton;
    /**
     * Created on first use and reused; its buttons are bound again on every show.
     */
    CommonDialog unbindDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated, the FragmentManager restores the fragment by itself, so
        // adding it again here would stack a second copy.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.settings, new AirPurifierDeviceDetailFragment());
            ft.commit();
        }
        initTitleView();
        initUnbindButton();
    }

    @Override
    public void initData() {
        // The fragment reads the same "KEY_DEVICE" extra into its own presenter; this one feeds
        // the activity's presenter, which is used for unbinding.
        Device device = (Device) IntentUtils.getSerializableExtra(getIntent(), "KEY_DEVICE");
        mPresenter.setDevice(device);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aiot_airpurifier_activity_device_detail;
    }

    @Override
    public void onDeviceRemoved() {
        // Success path of unbindDevice: toast, close the loading dialog opened in
        // onUnbindConfirmed, and leave the screen, since the device is gone.
        showToast(com.lanmenix.iot.common.R.string.realme_common_unbind_succ);
        dismissLoadingDialog();
        finish();
    }

    @Override
    public void showUnbindFailure() {
        showToast(com.lanmenix.iot.common.R.string.realme_common_device_detele_fail);
        dismissLoadingDialog();
    }

    @Override
    public void showSwitchError() {
        ToastUtil.showInAppContext(getString(com.lanmenix.iot.common.R.string.realme_common_loading_network_error));
    }

    @Override
    public void handleMessage(BaseMessage message) {
        // 10001 and 10002 disable and re-enable unbinding (the fragment handles the same types as
        // offline/online), 118 closes the screen, and other types are ignored.
        switch (message.getType()) {
            case 10001:
                unbindButton.setEnabled(false);
                break;
            case 10002:
                unbindButton.setEnabled(true);
                break;
            case 118:
                finish();
                break;
            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forward results to the hosted fragments (e.g. the OTA request)
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        // Guards a null list before iterating; an empty list simply forwards nothing.
        if (fragmentList == null) {
            return;
        }
        for (Fragment fragment : fragmentList) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showUnbindDialog() {
        if (unbindDialog == null) {
            unbindDialog = new CommonDialog(getContext(), CommonDialog.TYPE.TITLE_TEXT);
        }
        unbindDialog.setTitle(getString(com.lanmenix.iot.common.R.string.realme_common_unbind));
        unbindDialog.setMessage(getString(com.lanmenix.iot.common.R.string.realme_common_unbind_notice));
        // Both callbacks are rebound on every show, so the reused dialog always points at the
        // current handlers.
        unbindDialog.setYesButton(getString(com.lanmenix.iot.common.R.string.delete), () -> onUnbindConfirmed());
        unbindDialog.setNoButton(getString(com.lanmenix.iot.common.R.string.cancel), () -> onUnbindCancelled());
        unbindDialog.show();
    }
    /**
     * The dialog is left as is here; a missing network stops before the loading dialog opens, so
     * no spinner is left without a presenter callback to close it.
     */
    private void onUnbindConfirmed() {
        if (hasNoNetwork()) {
            return;
        }
        showLoadingDialog();
        mPresenter.unbindDevice();
    }

    private void onUnbindCancelled() {
        unbindDialog.dismiss();
    }

    /**
     * Inverted on purpose so callers can write "if (hasNoNetwork()) return;"; the toast is shown
     * only in the failing case.
     */
    private boolean hasNoNetwork() {
        boolean available = NetworkUtil.isNetworkAvailable(getContext());
        if (!available) {
            ToastUtil.showInAppContext(getString(com.lanmenix.iot.common.R.string.realme_common_loading_network_error));
        }
        return !available;
    }

    private void initTitleView() {
        TitleView titleView = findViewById(R.id.tv_title_view);
        titleView.setCenterText(getString(com.lanmenix.iot.common.R.string.realme_camera_device_detail));
        titleView.setLeftClickListener((this::onBackClicked));
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void initUnbindButton() {
        unbindButton = findViewById(R.id.tv_unbind);
        unbindButton.setOnClickListener(this::onUnbindClicked);
        // In local mode unbinding is disabled and the text is greyed, because a button only
        // disabled would still look active.
        boolean offLine = IntentUtils.getBooleanExtra(getIntent(), "is_local_mode", false);
        unbindButton.setEnabled(!offLine);
        unbindButton.setTextColor(offLine ? Color.LTGRAY : Color.BLACK);
    }

    private void onUnbindClicked(View view) {
        showUnbindDialog();
    }

    /**
     * Left empty here; the hosted fragment implements the same view interface with its own
     * presenter and draws these states.
     */
    @Override
    public void showFirmwareInfo(DfuFirmwareBeanRes firmwareInfo) {

    }

    @Override
    public void showVersion(String version, boolean isVisibility) {

    }

    @Override
    public void showPowerState(boolean isPowerOn) {

    }

    @Override
    public void showDeviceInfoItems(ArrayList<String> items) {

    }
}
