/*
 * Shows a help text with a Wi-Fi name filled in. The name is the SSID of the current main camera
 * proxy's device when it has one, and a built-in default prefix otherwise. The back button closes
 * the page.
 */
package com.lanmenix.iot.camera.activity.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.CameraBaseActivity;
import com.lanmenix.iot.camera.activity.logic.MainCameraVOHelper;
import com.lanmenix.iot.camera.widget.TitleView;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogUtil;

public class RelayModeHelperActivity extends CameraBaseActivity {
    private TitleView titleView;
    private TextView relayModeHelperText;

    /**
     * Default name, kept when there is no proxy or when the device's ssid is empty.
     */
    private String wifiPrefix = "realme-camera-SL";

    @Override
    public int getLayoutResID() {
        return R.layout.activity_relay_mode_helper;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.tv_title_view);
        relayModeHelperText = findViewById(R.id.relay_mode_helper);
        // The proxy may be null, for example when no camera session exists. The default name is
        // then used.
        if (MainCameraVOHelper.getInstance().getProxy() != null) {
            Device device = MainCameraVOHelper.getInstance().getProxy().getDevice();
            LogUtil.debug("RelayModeHelperActivity", "wifiPrefix -> " + device.ssid);
            // TextUtils.isEmpty treats null and "" alike, so either one keeps the default.
            if (!TextUtils.isEmpty(device.ssid)) {
                wifiPrefix = device.ssid;
            }
        }
        // The chosen name fills the format argument of the help string.
        relayModeHelperText.setText(getString(R.string.realme_camera_relay_mode_helper, wifiPrefix));
        titleView.setBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
