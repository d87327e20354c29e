/*
 * Base screen for a firmware upgrade. It reads the firmware description and target device from its
 * launch intent, shows the new version, and sends clicks on the upgrade button to a method that
 * subclasses can override. The intent keys "OTA_BEAN" and "OTA_DEVICE" are the same strings that
 * OtaHelper writes into its OTA launch intents. initData reads fields that initViews fills, so the
 * views must be bound before the data step runs.
 */
package com.lanmenix.iot.common.ota;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.widgets.WaveLoadingView;

/**
 * P is passed through to BaseActivity. The view fields are protected so that subclasses can drive
 * the same layout.
 */
public class OtaBaseActivity<P extends BasePresenter> extends BaseActivity<P> implements View.OnClickListener {

    protected TextView tvUpgrade;
    protected TextView tvNewVersionTip;
    protected TextView tvNewVersion;
    protected TextView tvHintDes;
    protected TextView tvPromptTop;
    protected TextView tvPromptBottom;
    protected LinearLayout noticeLayout;
    protected WaveLoadingView waveLoadingView;
    protected DfuFirmwareBeanRes dfuFirmwareBeanRes;
    protected Device device;
    private boolean hasStarted = false;
    int pendingState = -1;

    @Override
    public void initViews() {
        // Every view here must exist in activity_ota_common. A missing id leaves the field null,
        // and the code that uses it later throws.
        tvNewVersionTip = findViewById(R.id.tv_new_version_tip);
        tvNewVersion = findViewById(R.id.tv_new_version);
        waveLoadingView = findViewById(R.id.wave_view);
        tvUpgrade = findViewById(R.id.tv_upgrade);
        tvUpgrade.setOnClickListener(this);

        tvHintDes = findViewById(R.id.tv_hint_des);
        tvPromptTop = findViewById(R.id.tv_prompt_top);
        tvPromptBottom = findViewById(R.id.tv_prompt_bottom);
        noticeLayout = findViewById(R.id.notice_layout);
        // The back arrow goes through onBackPressed, so it behaves the same as the system back
        // action.
        findViewById(R.id.left_back_img).setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }


    @Override
    public void initData() {
        // The firmware bean is required: without it the screen finishes at once and shows nothing.
        // The device may still be null at this point.
        dfuFirmwareBeanRes = (DfuFirmwareBeanRes) IntentUtils.getSerializableExtra(getIntent(), "OTA_BEAN");
        device = (Device) IntentUtils.getParcelableExtra(getIntent(), "OTA_DEVICE");
        if (dfuFirmwareBeanRes == null) {
            LogUtil.log(" dfuFirmwareBeanRes == null , finish activity");
            // The return is needed because showNewVersionInfo dereferences dfuFirmwareBeanRes.
            finish();
            return;
        }
        showNewVersionInfo();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_ota_common;
    }



    /**
     * Does nothing in this class. The upgrade button only has an effect in a subclass that
     * overrides this method.
     */
    public void onUpgrade() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_upgrade) {
            onUpgrade();
        }
    }


    protected void showNewVersionInfo() {
        waveLoadingView.setBorderPaintColor(WaveLoadingView.BleState.BLE_CONNECT_INIT);

        // The version string is placed into the localized format string. For example, a getVersion
        // of "1.0.3" fills its placeholder.
        tvNewVersion.setText(String.format(getString(R.string.realme_common_ota_update_new_version), dfuFirmwareBeanRes.getVersion())) ;
        setHintVisible(true);
    }

    /**
     * The notice layout becomes INVISIBLE and keeps its space, while the hint text becomes GONE
     * and collapses. In this class it is only ever called with true.
     */
    private void setHintVisible(boolean value) {
        noticeLayout.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
        tvHintDes.setVisibility(value ? View.VISIBLE : View.GONE);
    }
}
