/*
 * Shows a quick cooling screen with one toggle row and a back button. It reads the Device from the
 * launching intent into a DeviceDetailPresenter, then wires the toggle listener and a back action
 * that closes the screen.
 */
package com.lanmenix.iot.airconditionercontrol.activity.setting;

import android.view.View;

import com.lanmenix.iot.airconditionercontrol.R;
import com.lanmenix.iot.airconditionercontrol.activity.setting.presenter.DeviceDetailPresenter;
import com.lanmenix.iot.airconditionercontrol.weight.TitleView;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.SwitchButton;

public class QuickColdActivity extends BaseActivity<DeviceDetailPresenter> {
    private TitleView titleView;
    private ItemCommonToggleLayout quickColdToggle;
    private Device device;

    @Override
    public void initData() {
        // The detail screen starts this activity with its own intent extras, so the same
        // "KEY_DEVICE" entry is read here.
        device = (Device) IntentUtils.getSerializableExtra(getIntent(), "KEY_DEVICE");
        mPresenter.setDevice(device);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.realme_aircon_activity_quick_cold;
    }

    @Override
    public void initViews() {
        // The base setup runs first, before this screen looks up its own views.
        super.initViews();
        titleView = findViewById(R.id.titleView);
        quickColdToggle = findViewById(R.id.item_quick_cold);
    }

    @Override
    public void initEvents() {
        super.initEvents();
        quickColdToggle.setOnToggleListener(new ItemCommonToggleLayout.OnToggleListener() {
            @Override
            public void onToggle(SwitchButton view, boolean isOn) {

            }
        });

        // Back only calls finish; it returns no result to the caller.
        titleView.setBackClickListener(this::onBackClick);
    }

    private void onBackClick(View v) {
        finish();
    }

}
