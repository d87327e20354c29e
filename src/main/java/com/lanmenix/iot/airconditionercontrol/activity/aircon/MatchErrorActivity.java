/*
 * Shows why matching failed and leads the user to the learning list. initData closes the screen
 * when no device is passed. Otherwise it picks the message pair from the "is_match_error" extra.
 * Next opens a dialog, and either answer opens StudyListActivity with the extras plus
 * "is_has_screen", then closes this screen.
 */
package com.lanmenix.iot.airconditionercontrol.activity.aircon;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanmenix.iot.airconditionercontrol.R;
import com.lanmenix.iot.airconditionercontrol.activity.study.StudyListActivity;
import com.lanmenix.iot.airconditionercontrol.weight.SelectSubDevTypeDialog;
import com.lanmenix.iot.airconditionercontrol.weight.TitleView;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.IntentUtils;

public class MatchErrorActivity extends BaseActivity {
    private TitleView titleView;
    private TextView contentText;
    private TextView tipText;
    private Device device;
    private boolean isMatchError;

    @Override
    public int getLayoutResID() {
        return R.layout.realme_aircon_activity_match_error;
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.titleView);
        contentText = findViewById(R.id.tv_content);
        tipText = findViewById(R.id.tv_tip);
    }

    @Override
    public void initData() {
        device = (Device) IntentUtils.getSerializableExtra(getIntent(), "KEY_DEVICE");
        // Defaults to true, so only an explicit false shows the search error texts.
        isMatchError = IntentUtils.getBooleanExtra(getIntent(), "is_match_error", true);
        if (device == null) {
            finish();
            return;
        }
        titleView.setTitleName(device.getShowName());
        if (isMatchError) {
            contentText.setText(R.string.realme_aircon_match_error);
            tipText.setText(R.string.realme_aircon_match_error_tips);
        } else {
            contentText.setText(R.string.realme_aircon_search_error);
            tipText.setText(R.string.realme_aircon_search_error_tips);
        }

    }

    @Override
    public void initEvents() {
        super.initEvents();
        findViewById(R.id.tv_back).setOnClickListener(this::onBackClicked);
        findViewById(R.id.tv_next).setOnClickListener(this::onNextClicked);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onNextClicked(View view) {
        showSelectSubDevTypeDialog();
    }

    private void showSelectSubDevTypeDialog() {
        // A new dialog is built on every tap; the listener captures this local instance to dismiss
        // it.
        SelectSubDevTypeDialog dialog = new SelectSubDevTypeDialog(this,
                getString(R.string.realme_aircon_subdev_type_tips),
                R.mipmap.realme_aircon_type,
                getString(com.lanmenix.iot.common.R.string.realme_common_no),
                getString(com.lanmenix.iot.common.R.string.yes));
        dialog.setOnAddAirConditionListener(new SelectSubDevTypeDialog.OnAddAirConditionListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                Bundle bundle = getIntent().getExtras();
                // Confirm sends is_has_screen as false; cancel below sends true.
                bundle.putBoolean("is_has_screen", false);
                startActivity(StudyListActivity.class, bundle);
                finish();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                Bundle bundle = getIntent().getExtras();
                bundle.putBoolean("is_has_screen", true);
                startActivity(StudyListActivity.class, bundle);
                finish();
            }
        });
        dialog.show();
    }
}
