/*
 * Shows a success screen for the device passed in the intent: the title is the device's name, and
 * one of two success texts is chosen by the is_match_error flag. Back only closes the screen. Next
 * posts event 8001, which SelectBrandActivity handles by finishing itself, then opens the main
 * control screen with the same extras and closes this one.
 */
package com.lanmenix.iot.airconditionercontrol.activity.aircon;

import android.view.View;
import android.widget.TextView;

import com.lanmenix.iot.airconditionercontrol.R;
import com.lanmenix.iot.airconditionercontrol.activity.main.AirConditionerControlMainActivity;
import com.lanmenix.iot.airconditionercontrol.weight.TitleView;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.IntentUtils;

public class MatchSuccActivity extends BaseActivity {

    private TextView nextView;
    private TitleView titleView;
    private TextView tipView;

    private Device device;
    private boolean matchError;

    @Override
    public int getLayoutResID() {
        return R.layout.realme_aircon_activity_match_succ;
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.titleView);
        nextView = findViewById(R.id.tv_next);
        tipView = findViewById(R.id.tv_tip);
    }

    @Override
    public void initData() {
        device = (Device) IntentUtils.getSerializableExtra(getIntent(), "KEY_DEVICE");
        // When the extra is absent the flag defaults to true, which selects the match text rather
        // than the learn text.
        matchError = IntentUtils.getBooleanExtra(getIntent(), "is_match_error", true);
        // Without a device there is nothing to title, so the screen closes and the early return
        // skips the view updates.
        if (device == null) {
            finish();
            return;
        }
        titleView.setTitleName(device.getShowName());
        if (matchError) {
            tipView.setText(R.string.realme_aircon_match_succ);
        } else {
            tipView.setText(R.string.realme_aircon_learn_succ);
        }
    }

    @Override
    public void initEvents() {
        super.initEvents();
        findViewById(R.id.tv_back).setOnClickListener(this::onBackClick);
        findViewById(R.id.tv_next).setOnClickListener(this::onNextClick);
    }


    private void onBackClick(View view) {
        finish();
    }

    private void onNextClick(View view) {
        // The event is posted before the main screen starts so that SelectBrandActivity, which
        // finishes on 8001, leaves with this screen.
        EventBusHelper.post(8001);
        startActivity(AirConditionerControlMainActivity.class, getIntent().getExtras());
        finish();
    }
}
