/*
 * Shows a smart outlet's power state and lets the user toggle it, open the countdown page and open
 * the device detail. initData reads the device from the intent and hands it to the presenter. It
 * then draws the state, syncs the name and, for a device that is not virtual, fetches update info.
 * It also starts DeviceStatusUtils listening for this device, and onDestroy stops it. Each redraw
 * reads power and connection from the presenter, and bus messages decide when to redraw:
 * data-point changes for this mac, renames and unbinds.
 */
package com.lanmenix.iot.outlet.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.outlet.R;
import com.lanmenix.iot.outlet.activity.countdown.CountDownActivity;
import com.lanmenix.iot.outlet.activity.main.presenter.OutletMainPresenter;
import com.lanmenix.iot.outlet.activity.main.view.IOutletMainView;
import com.lanmenix.iot.outlet.activity.setting.OutletDeviceDetailActivity;
import com.lanmenix.iot.outlet.utils.DeviceStatusUtils;
import com.lanmenix.iot.outlet.weight.TitleView;

/**
 * Smart outlet home (route /smartsOutlet/HOME): power switch, countdown and the device detail.
 * While it is open, the outlet's reported power and countdown reach the bus (7001, 7002) for the
 * countdown page.
 */
public class OutletMainActivity extends BaseActivity<OutletMainPresenter> implements IOutletMainView {

    private TitleView titleView;
    private ImageView powerView;
    private TextView statusView;
    private View countDownView;
    private View otaDotView;

    private Device device;

    @Override
    public int getLayoutResID() {
        return R.layout.realme_outlet_activity_main;
    }

    @Override
    public void initViews() {
        super.initViews();
        titleView = findViewById(R.id.titleView);
        powerView = findViewById(R.id.iv_power);
        statusView = findViewById(R.id.tv_status);
        countDownView = findViewById(R.id.ll_count_down);
        otaDotView = findViewById(R.id.v_ota_dot);
    }

    @Override
    public void initData() {
        // Later steps use the device directly, so the page expects the KEY_DEVICE extra to be
        // present.
        device = (Device) IntentUtils.getSerializableExtra(getIntent(), "KEY_DEVICE");
        mPresenter.setDevice(device);
        titleView.setTitleName(device.getShowName());
        // Must come after setDevice, because refreshPower asks the presenter for the connection
        // and power state.
        refreshPower();
        mPresenter.syncShowName();
        // Virtual devices never fetch update info, so their update dot keeps the state it has in
        // the layout.
        if (!device.isVirtual()) {
            mPresenter.fetchOtaInfo();
        }
        DeviceStatusUtils.getInstance().startListening(device);
    }

    @Override
    protected void onDestroy() {
        // Pairs with startListening in initData and uses the same device object.
        DeviceStatusUtils.getInstance().stopListening(device);
        super.onDestroy();
    }

    @Override
    public void initEvents() {
        super.initEvents();
        titleView.setBackClickListener(v -> finish());
        // The detail and countdown pages both get this page's own extras, so they receive the same
        // device.
        titleView.setRightOperationClickListener(v ->
                startActivity(OutletDeviceDetailActivity.class, getIntent().getExtras()));
        powerView.setOnClickListener(v -> {
            // A tap while offline only shows a toast; nothing is sent.
            if (!mPresenter.isConnected()) {
                showToast(R.string.realme_outlet_device_offline);
                return;
            }
            // Asks for the opposite of the presenter's current power state; the view is not
            // redrawn here.
            mPresenter.setPowerOn(!mPresenter.isPowerOn());
        });
        countDownView.setOnClickListener(v -> startActivity(CountDownActivity.class, getIntent().getExtras()));
    }

    private void refreshPower() {
        // Offline takes priority: an offline outlet shows the offline text and an unselected
        // button, whatever its last power state.
        if (!mPresenter.isConnected()) {
            powerView.setSelected(false);
            statusView.setText(R.string.realme_outlet_device_offline);
        } else if (mPresenter.isPowerOn()) {
            showPowerOn();
        } else {
            showPowerOff();
        }
    }

    @Override
    public void showPowerOff() {
        powerView.setSelected(false);
        statusView.setText(R.string.realme_outlet_power_off);
    }

    @Override
    public void showPowerOn() {
        powerView.setSelected(true);
        statusView.setText(R.string.realme_outlet_power_on);
    }

    @Override
    public void showOtaInfo(DfuFirmwareBeanRes res, boolean hasNewVersion) {
        // GONE rather than INVISIBLE, so the dot takes no space when there is no new version.
        otaDotView.setVisibility(hasNewVersion ? View.VISIBLE : View.GONE);
    }

    /**
     * 112 carries the mac of a device whose data points changed; 119 a renamed device; 118 closes
     * the device pages after an unbind.
     */
    @Override
    public void handleMessage(BaseMessage message) {
        super.handleMessage(message);
        switch (message.getType()) {
            case 112:
                // Only a change for this page's device, matched by mac, redraws the power state.
                if (device != null && device.getMac().equals(message.getData())) {
                    refreshPower();
                }
                break;
            case 119:
                // The held device and the title both take the new name, but only when the renamed
                // device's mac matches this page's device.
                Device renamed = (Device) message.getData();
                if (device != null && renamed != null && device.getMac().equals(renamed.getMac())) {
                    device.setShowName(renamed.getShowName());
                    titleView.setTitleName(renamed.getShowName());
                }
                break;
            case 118:
                // Closes on any 118 message, whichever device it refers to.
                finish();
                break;
            default:
                break;
        }
    }
}
