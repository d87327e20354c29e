/*
 * Drives the IR air-conditioner remote screen as the view of AirconMainPresenter. initData reads
 * the device from the intent, binds and registers it with the presenter and loads
 * AirConditionerConfig. It then either shows the offline fragment or asks for firmware info and
 * sub-devices. The view callbacks store the sub-device, key table and learned keys in the
 * AirConditionerConfig singleton, which refreshState reads back. Each key button asks the
 * presenter to send a pulse and then redraws power and temperature, and onDestroy releases the
 * device bound in initData.
 */
package com.lanmenix.iot.airconditionercontrol.activity.main;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredLearnedBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredSubDevBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlRemoteKeyBean;
import com.lanmenix.iot.airconditionercontrol.R;
import com.lanmenix.iot.airconditionercontrol.activity.aircon.AddAirConditionActivity;
import com.lanmenix.iot.airconditionercontrol.activity.countdown.CountDownActivity;
import com.lanmenix.iot.airconditionercontrol.activity.main.presenter.AirconMainPresenter;
import com.lanmenix.iot.airconditionercontrol.activity.main.view.IAirconMainView;
import com.lanmenix.iot.airconditionercontrol.activity.setting.AirconDeviceDetailActivity;
import com.lanmenix.iot.airconditionercontrol.activity.statistics.StatisticsActivity;
import com.lanmenix.iot.airconditionercontrol.constant.AirConditionerConfig;
import com.lanmenix.iot.airconditionercontrol.weight.TitleView;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.IntentUtils;

import java.util.List;

/**
 * IR air-conditioner remote home (route /ac_controller/HOME). It loads the AC paired to the IR
 * blaster, its key table and learned keys, then sends power, mode, temperature, fan and swing
 * pulses. An offline blaster shows AirconOfflineFragment; a blaster with no AC opens
 * AddAirConditionActivity.
 */
public class AirConditionerControlMainActivity extends BaseActivity<AirconMainPresenter> implements IAirconMainView {

    private TitleView titleView;
    private View controlPanel;
    private View powerView;
    private TextView temperatureView;
    private TextView statusView;
    private View otaDotView;

    /**
     * Kept from initData so that onDestroy can release the same device from the presenter.
     */
    private Device device;

    @Override
    public int getLayoutResID() {
        return R.layout.realme_aircon_activity_main;
    }

    @Override
    public void initViews() {
        super.initViews();
        titleView = findViewById(R.id.titleView);
        controlPanel = findViewById(R.id.ll_control);
        powerView = findViewById(R.id.iv_power);
        temperatureView = findViewById(R.id.tv_temperature);
        statusView = findViewById(R.id.tv_status);
        otaDotView = findViewById(R.id.v_ota_dot);
    }

    @Override
    public void initData() {
        // The intent must carry the device under KEY_DEVICE, because the title, the presenter
        // binding and the config load all use it.
        device = (Device) IntentUtils.getSerializableExtra(getIntent(), "KEY_DEVICE");
        titleView.setTitleName(device.getShowName());
        mPresenter.bindDevice(device);
        mPresenter.registerListener(device);
        AirConditionerConfig.getInstance().load(device);
        // When offline, the control panel is hidden behind the offline fragment and no firmware or
        // sub-device request is made.
        if (!mPresenter.isConnected()) {
            showFragment(new AirconOfflineFragment());
            return;
        }
        mPresenter.loadFirmwareInfo();
        // The sub-device result arrives in showSubDevice, which then starts the key table and
        // learned-code loads.
        mPresenter.loadSubDevices();
    }

    @Override
    public void initEvents() {
        super.initEvents();
        titleView.setBackClickListener(v -> finish());
        titleView.setRightOperationClickListener(v ->
                startActivity(AirconDeviceDetailActivity.class, getIntent().getExtras()));
        // Power sends the opposite of the presenter's current power state, so each tap toggles it;
        // every key handler passes its sent flag on to send.
        powerView.setOnClickListener(v -> send(mPresenter.sendPower(!mPresenter.isPowerOn())));
        findViewById(R.id.tv_temperature_up).setOnClickListener(v -> send(mPresenter.temperatureUp()));
        findViewById(R.id.tv_temperature_down).setOnClickListener(v -> send(mPresenter.temperatureDown()));
        findViewById(R.id.tv_mode).setOnClickListener(v -> send(mPresenter.sendModePulse()));
        findViewById(R.id.tv_wind_speed).setOnClickListener(v -> send(mPresenter.sendWindSpeedPulse()));
        findViewById(R.id.tv_swing_up_down).setOnClickListener(v -> send(mPresenter.swingUpDown()));
        findViewById(R.id.tv_swing_left_right).setOnClickListener(v -> send(mPresenter.swingLeftRight()));
        findViewById(R.id.tv_count_down).setOnClickListener(v ->
                startActivity(CountDownActivity.class, getIntent().getExtras()));
        findViewById(R.id.tv_statistics).setOnClickListener(v ->
                startActivity(StatisticsActivity.class, getIntent().getExtras()));
    }

    /** A key that the remote does not have, nor was learned, is reported instead of sent. */
    private void send(boolean sent) {
        if (!sent) {
            showToast(R.string.realme_aircon_key_not_supported);
        }
        // Runs whether or not the pulse went, so the screen afterwards always shows the
        // presenter's power state and the config temperature.
        refreshState();
    }

    private void refreshState() {
        AirConditionerConfig config = AirConditionerConfig.getInstance();
        powerView.setSelected(mPresenter.isPowerOn());
        temperatureView.setText(getString(R.string.realme_aircon_temperature_value, config.temper));
    }

    private void showFragment(Fragment fragment) {
        controlPanel.setVisibility(View.GONE);
        // commitAllowingStateLoss lets the swap go through even after the activity state was
        // saved, where a plain commit would throw.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void setLoadingVisible(boolean show) {
        powerView.setSelected(show);
    }

    @Override
    public void showLoading() {
        refreshState();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showProgress(float progress) {
    }

    @Override
    public void showErrorInfo(String code, String msg) {
        statusView.setText(msg);
    }

    @Override
    public void showTipInfo(String code, String msg) {
        statusView.setText(msg);
    }

    @Override
    public void showMessage(String msg) {
        statusView.setText(msg);
    }

    @Override
    public void showRemoteKey(RlRemoteKeyBean remoteKeyBean) {
        AirConditionerConfig.getInstance().setRemoteKey(remoteKeyBean);
        // Runs after setRemoteKey so the flags are worked out from the key table just stored, and
        // before refreshState redraws.
        AirConditionerConfig.getInstance().refreshFlags();
        refreshState();
    }

    @Override
    public void showStatusText(String statusWord, String mode) {
        statusView.setText(mode);
    }

    @Override
    public void showFirmwareUpdate(DfuFirmwareBeanRes dfuFirmwareBeanRes, boolean hasUpgrade) {
        otaDotView.setVisibility(hasUpgrade ? View.VISIBLE : View.GONE);
    }

    /** The last AC paired to the blaster is the one controlled; without one the add page opens. */
    @Override
    public void showSubDevice(RlInfraredSubDevBean subDevBean) {
        if (subDevBean == null) {
            showDeviceInfo(null, null);
            return;
        }
        AirConditionerConfig.getInstance().setSubDev(subDevBean);
        // The remote id is numeric in the bean but sent as a string; the learned codes are looked
        // up by the sub-device id instead.
        mPresenter.sendRemoteKey(String.valueOf(subDevBean.getRemoteId()));
        mPresenter.loadLearnedCodes(subDevBean.getDevId());
    }

    @Override
    public void showDeviceInfo(String status, String appVersion) {
        // The arguments are ignored: any call leaves this screen for the add page, and finish
        // keeps this screen off the back stack.
        startActivity(AddAirConditionActivity.class, getIntent().getExtras());
        finish();
    }

    @Override
    public void showLearnedKeys(List<RlInfraredLearnedBean> keys) {
        AirConditionerConfig.getInstance().setLearnedList(keys);
        // Scans the list just stored, so it must follow setLearnedList.
        AirConditionerConfig.getInstance().scanLearnedKeys();
        refreshState();
    }

    @Override
    protected void onDestroy() {
        // initData may not have run or the presenter may be gone, so release only when both exist,
        // and do it before super tears the activity down.
        if (device != null && mPresenter != null) {
            mPresenter.releaseDevice(device);
        }
        super.onDestroy();
    }
}
