/*
 * Shows a single power switch for a device on the error layout, driven by AirconMainPresenter.
 * initData reads the Device from the host activity's intent and binds it. It then sets the switch
 * from the presenter's power state and starts listening for updates. A tap asks the presenter to
 * send the opposite power state, and the new state comes back through setLoadingVisible, which
 * selects or clears the switch. Listening stops when the fragment is hidden or its view is
 * destroyed and starts again when it is shown. Every other IAirconMainView callback is left empty,
 * so this screen reacts only to power.
 */
package com.lanmenix.iot.airconditionercontrol.activity.main;

import android.view.View;
import android.widget.ImageView;

import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredLearnedBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredSubDevBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlRemoteKeyBean;
import com.lanmenix.iot.airconditionercontrol.R;
import com.lanmenix.iot.airconditionercontrol.activity.main.presenter.AirconMainPresenter;
import com.lanmenix.iot.airconditionercontrol.activity.main.view.IAirconMainView;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.mvp.BaseFragment;
import com.lanmenix.iot.common.utils.IntentUtils;

import java.util.List;

public class AirconErrorFragment extends BaseFragment<AirconMainPresenter> implements IAirconMainView {
    private Device device;
    private ImageView switchView;

    @Override
    public int getLayoutResID() {
        return R.layout.realme_aircon_fragment_error;
    }

    @Override
    public void initData() {
        device = (Device) IntentUtils.getSerializableExtra(getActivity().getIntent(), "KEY_DEVICE");
        mPresenter.bindDevice(device);
        // The switch is set from the presenter's current state before listening starts, so it is
        // right before any update arrives.
        switchView.setSelected(mPresenter.isPowerOn());
        mPresenter.startListening(device);
    }

    @Override
    public void initViews() {
        super.initViews();
        // initData and initEvents both dereference switchView, so it has to be assigned here
        // before either of them uses it.
        switchView = (ImageView) mRootView.findViewById(R.id.iv_switch);
    }

    @Override
    public void initEvents() {
        super.initEvents();
        switchView.setOnClickListener(this::onSwitchClick);
    }

    private void onSwitchClick(View view) {
        // Sends the opposite of the current power state, so the switch toggles.
        mPresenter.sendPower(!mPresenter.isPowerOn());
    }

    @Override
    public void setLoadingVisible(boolean show) {
        // The presenter's onPowerChanged passes the new power state here.
        switchView.setSelected(show);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding releases the device and showing listens again, which keeps updates flowing only
        // while the fragment is visible.
        if (hidden) {
            mPresenter.releaseDevice(device);
        } else {
            mPresenter.startListening(device);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Also releases on view teardown, so a fragment that is destroyed while visible stops
        // listening too.
        mPresenter.releaseDevice(device);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showProgress(float progress) {

    }

    @Override
    public void showErrorInfo(String code, String msg) {

    }

    @Override
    public void showTipInfo(String code, String msg) {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showRemoteKey(RlRemoteKeyBean remoteKeyBean) {

    }

    @Override
    public void showStatusText(String statusWord, String mode) {

    }

    @Override
    public void showFirmwareUpdate(DfuFirmwareBeanRes dfuFirmwareBeanRes, boolean hasUpgrade) {

    }

    @Override
    public void showSubDevice(RlInfraredSubDevBean subDevBean) {

    }

    @Override
    public void showDeviceInfo(String status, String appVersion) {

    }

    @Override
    public void showLearnedKeys(List<RlInfraredLearnedBean> keys) {

    }
}
