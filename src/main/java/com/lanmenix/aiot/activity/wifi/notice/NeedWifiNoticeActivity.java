/*
 * Shows a notice page before Wi-Fi setup when a device is being added. initData reads the Device
 * from the intent, taking KEY_DEVICE over INTENT_DATA_KEY. routeByProtocol then either shows the
 * device image for Wi-Fi protocol devices or forwards any other device to the guide page and
 * closes. On the Wi-Fi path, the next button passes the incoming extras on to the password page.
 */
package com.lanmenix.aiot.activity.wifi.notice;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lanmenix.aiot.R;
import com.lanmenix.aiot.activity.wifi.guide.DeviceGuidePageActivity;
import com.lanmenix.aiot.activity.wifi.wifiPsd.WifiPsdActivity;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.ImagePic;
import com.lanmenix.iot.common.utils.IntentUtils;

public class NeedWifiNoticeActivity extends BaseActivity {

    private ImageView noticeImage;
    private Device device;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_need_wifi_notice;
    }

    @Override
    public void initViews() {
        noticeImage = findViewById(R.id.iv_image);
    }

    @Override
    public void initData() {
        setTitle(R.string.add_device);

        if (getIntent().hasExtra("KEY_DEVICE")) {
            device = (Device) IntentUtils.getSerializableExtra(getIntent(), "KEY_DEVICE");
        } else {
            device = (Device) IntentUtils.getSerializableExtra(getIntent(), "INTENT_DATA_KEY");
        }
        routeByProtocol();
    }

    @Override
    public void initEvents() {
        super.initEvents();
        findViewById(R.id.tv_next).setOnClickListener(this::onNextClick);
    }

    private void onNextClick(View view) {
        startActivity(WifiPsdActivity.class, getIntent().getExtras());
        // Closing here keeps back navigation from the password page from returning to this notice.
        finish();
    }

    // Wi-Fi devices stay on this page; others go straight to the guide page
    private void routeByProtocol() {
        DeviceType deviceType = device.getDeviceType();
        if (deviceType.isWifiProtocol()) {
            noticeImage.setImageResource(ImagePic.getDeviceImage(device.getName()));
        } else {
            Bundle extras = getIntent().getExtras();
            // Re-puts the device under INTENT_DATA_KEY so the guide page finds it even when it
            // arrived as KEY_DEVICE.
            extras.putSerializable("INTENT_DATA_KEY", device);
            startActivity(DeviceGuidePageActivity.class, extras);
            // Non-Wi-Fi devices never see this page: it closes as soon as the guide page is
            // started.
            finish();
        }
    }

}
