/*
 * Shows and changes the state an outlet's relay takes, offered as three radio buttons for on, off
 * and memory. initData passes the intent's device to the presenter and checks the button that
 * matches the presenter's current relay status. Checking a button sends the matching state through
 * OutletManager at once. On success the chosen button's label goes back to the caller under
 * "realyDesc" and the page closes.
 */
package com.lanmenix.iot.outlet.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanmenix.aiot.contract.outlet.constant.ContractConstantData.RelayStatysType;
import com.lanmenix.aiot.manager.outlet.OutletManager;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.outlet.R;
import com.lanmenix.iot.outlet.activity.main.presenter.OutletMainPresenter;
import com.lanmenix.iot.outlet.weight.TitleView;

public class RelaySettingActivity extends BaseActivity<OutletMainPresenter> {

    private TitleView titleView;
    private RadioGroup modeGroup;
    private RadioButton openRadio;
    private RadioButton closeRadio;
    private RadioButton keepRadio;

    private Device device;

    @Override
    public void initData() {
        device = (Device) IntentUtils.getSerializableExtra(getIntent(), "KEY_DEVICE");
        mPresenter.setDevice(device);

        checkRelayStatus();
    }

    /**
     * Needs the radio buttons found in initViews. A null status leaves every button unchecked, and
     * any value other than on, off or memory changes nothing.
     */
    private void checkRelayStatus() {
        RelayStatysType relayStatysType = mPresenter.getRelayStatus();
        if (relayStatysType != null) {
            switch (relayStatysType) {
                case on:
                    openRadio.setChecked(true);
                    break;
                case off:
                    closeRadio.setChecked(true);
                    break;
                case memory:
                    keepRadio.setChecked(true);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.realme_outlet_activity_relay_setting;
    }

    @Override
    public void initViews() {
        super.initViews();
        titleView = findViewById(R.id.titleView);
        modeGroup = findViewById(R.id.radioGroup);
        openRadio = findViewById(R.id.rb_open);
        closeRadio = findViewById(R.id.rb_close);
        keepRadio = findViewById(R.id.rb_keep);
    }

    @Override
    public void initEvents() {
        super.initEvents();
        titleView.setBackClickListener(this::closePage);
        modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Kept because inside the IResultCallback below, `this` means the callback, and
                // onFailure needs this listener to reattach it.
                final RadioGroup.OnCheckedChangeListener listener = this;
                final RelayStatysType relayStatysType;
                final String relayDesc;
                if (checkedId == R.id.rb_open) {
                    relayStatysType = RelayStatysType.on;
                    relayDesc = openRadio.getText().toString();
                } else if (checkedId == R.id.rb_close) {
                    relayStatysType = RelayStatysType.off;
                    relayDesc = closeRadio.getText().toString();
                } else {
                    relayStatysType = RelayStatysType.memory;
                    relayDesc = keepRadio.getText().toString();
                }
                // The request is sent on every check change, so each tap is saved immediately; the
                // page has no separate save step.
                OutletManager.getInstance().setRelayStatus(device, relayStatysType, new IResultCallback() {
                    @Override
                    public void onSuccess() {
                        Intent result = new Intent();
                        result.putExtra("realyDesc",relayDesc);
                        showToast(com.lanmenix.iot.common.R.string.realme_common_save_success);
                        // The caller receives RESULT_OK and the chosen button's text in the result
                        // intent's extras.
                        setResult(RESULT_OK,result);
                        finish();
                    }

                    // On failure the message is shown, the device's current state is checked again
                    // without sending a request, and the page stays open.
                    @Override
                    public void onFailure(String code, String errorMsg) {
                        showToast(com.lanmenix.iot.common.R.string.realme_common_save_fail);
                        modeGroup.setOnCheckedChangeListener(null);
                        modeGroup.clearCheck();
                        checkRelayStatus();
                        modeGroup.setOnCheckedChangeListener(listener);
                    }
                });
            }
        });
    }

    //================================= Action ====================================

    private void closePage(View  view){
        this.finish();
    }
}
