/*
 * Screen that shows the chosen device's name and offers to add an air conditioner. initData reads
 * the device from the "KEY_DEVICE" extra after initViews has found the title view. Confirming the
 * add dialog forwards all of this activity's extras to SelectBrandActivity. The detail icon
 * forwards them to AirconDeviceDetailActivity. Both paths close this screen.
 */
package com.lanmenix.iot.airconditionercontrol.activity.aircon;

import android.view.View;

import com.lanmenix.iot.airconditionercontrol.R;
import com.lanmenix.iot.airconditionercontrol.activity.setting.AirconDeviceDetailActivity;
import com.lanmenix.iot.airconditionercontrol.weight.AddAirConditionDialog;
import com.lanmenix.iot.airconditionercontrol.weight.TitleView;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.IntentUtils;

public class AddAirConditionActivity extends BaseActivity {
    private TitleView titleView;
    private Device device;
    private AddAirConditionDialog addConditionDialog;


    @Override
    public int getLayoutResID() {
        return R.layout.realme_aircon_activity_add_air_condition;
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.titleView);
    }

    @Override
    public void initData() {
        device = (Device) IntentUtils.getSerializableExtra(getIntent(), "KEY_DEVICE");
        titleView.setTitleName(device.getShowName());
    }

    @Override
    public void initEvents() {
        super.initEvents();
        findViewById(R.id.tv_back).setOnClickListener(this::onBackClicked);
        findViewById(R.id.tv_add).setOnClickListener(this::onAddClicked);
        findViewById(R.id.iv_detail).setOnClickListener(this::onDetailClicked);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onAddClicked(View view) {
        showAddDialog();
    }

    private void onDetailClicked(View view) {
        startActivity(AirconDeviceDetailActivity.class, getIntent().getExtras());
        finish();
    }

    private void showAddDialog() {
        // The dialog is built on the first tap and reused afterwards, so the listener is attached
        // only once.
        if (null == addConditionDialog) {
            addConditionDialog = new AddAirConditionDialog(this);
            addConditionDialog.setOnAddAirConditionListener(new AddAirConditionDialog.OnAddAirConditionListener() {
                @Override
                public void onConfirm() {
                    addConditionDialog.dismiss();
                    // Passing the whole extras bundle carries KEY_DEVICE along to the brand
                    // selection screen.
                    startActivity(SelectBrandActivity.class, getIntent().getExtras());
                    finish();
                }
            });
        }
        addConditionDialog.show();
    }
}
