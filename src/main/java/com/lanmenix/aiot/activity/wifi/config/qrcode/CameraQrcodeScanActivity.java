/*
 * Shows a QR code produced during device Wi-Fi configuration and raises screen brightness while it
 * is visible. initData reads the device, Wi-Fi and hotspot from the intent and starts
 * configuration in the presenter. The presenter then calls showQrCode to draw the content.
 * onDeviceBound or onBindEvent moves on to DeviceWifiConfigActivity, the same step as tapping next
 * once the confirm box is checked. The brightness saved in initViews is restored on each way out:
 * back, moving on, or message types 117 and 123.
 */
package com.lanmenix.aiot.activity.wifi.config.qrcode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.lanmenix.aiot.Constants;
import com.lanmenix.aiot.R;
import com.lanmenix.aiot.activity.wifi.config.DeviceBindHelpActivity;
import com.lanmenix.aiot.activity.wifi.config.DeviceWifiConfigActivity;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.AccessPoint;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.BrightnessUtils;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.ScreenUtil;
import com.lanmenix.link.zxing.util.CodeUtils;

/**
 * 摄像头二维码扫描页
 * 二维码生成，Wi-Fi配网都在此页
 */
public class CameraQrcodeScanActivity extends BaseActivity<CameraQrcodePresenter> implements
        ICameraQrcodeIvew {

    private ImageView qrCodeImageView;
    private TextView nextView;
    private ImageView imageView;
    private CheckBox confirmCheckBox;
    /**
     * Latest content from the presenter, which generateQrCode encodes.
     */
    private String qrCodeContent;
    private Device device;
    /**
     * 页面亮度值
     */
    private int originalBrightness = -1;

    @Override
    public int getLayoutResID() {
        return R.layout.aiot_activity_camera_qrcode_scan;
    }

    @Override
    public void initViews() {
        super.initViews();
        qrCodeImageView = findViewById(R.id.qr_code_image_view);
        confirmCheckBox = findViewById(R.id.device_statue_confirm_cb);
        nextView = findViewById(R.id.tv_next);
        imageView = findViewById(R.id.iv_image);
        setupTitleBar();
        // Reads and saves the current brightness before raising it, so it can be put back later.
        adjustBrightness();
        loadImage();
    }


    @Override
    public void initData() {
        device = (Device) IntentUtils.getSerializableExtra(getIntent(), "INTENT_DATA_KEY");
        AccessPoint wifi =
                (AccessPoint) IntentUtils.getParcelableExtra(getIntent(), "WIFI_ACCESS_POINT");
        AccessPoint hotSpot =
                (AccessPoint) IntentUtils.getParcelableExtra(getIntent(), "DEVICE_HOT_SPOT");
        mPresenter.startWifiConfig(wifi, hotSpot, device);
    }

    @Override
    public void initEvents() {
        nextView.setOnClickListener(this::onNextClick);
        // The next button's enabled state follows the checkbox.
        confirmCheckBox.setOnCheckedChangeListener(this::onConfirmChanged);
    }

    private void onNextClick(View view) {
        // Checked again here, so a click on the button with the box unchecked does nothing.
        if (confirmCheckBox.isChecked()) {
            goToWifiConfig();
        }
    }

    private void onConfirmChanged(CompoundButton v, boolean isChecked) {
        // 确认打开，按钮可点击
        // 反之，不能点击
        nextView.setEnabled(isChecked);
    }

    /**
     * 加载绑定示意图片
     */
    private void loadImage() {
        Glide.with(this).load(Integer.valueOf(R.mipmap.link_qrcode_bind)).into(imageView);
    }

    /**
     * 初始化ActionBar
     */
    private void setupTitleBar() {
        initLayout(2);
        setTitle(com.lanmenix.iot.common.R.string.link_qrcode_scan);
        commonTitleBarHelper.setRightTextSize(14);
        commonTitleBarHelper.setRightText(com.lanmenix.iot.common.R.string.realme_common_help);
        commonTitleBarHelper.setRightTextColor(ContextCompat.getColor(this, com.lanmenix.iot.common.R.color.common_theme_blue));
        commonTitleBarHelper.setRightClickListener(this::onHelpClick);
    }

    private void onHelpClick(View v) {
        Bundle bundle = getIntent().getExtras();
        // The help page receives this page's extras plus help type 6.
        bundle.putInt(Constants.KEY_HELP_TYPE, 6);
        startActivity(DeviceBindHelpActivity.class, bundle);
    }

    private void adjustBrightness() {
        originalBrightness = BrightnessUtils.getBrightness(this);
        LogUtil.saveWarn("brightness  " + originalBrightness);
        // Brightness is only ever raised: 100 becomes 216, while 230 stays 230. On exit the saved
        // value is written back in both cases.
        if (originalBrightness < 216) {
            BrightnessUtils.setBrightness(this, 216);
        }
    }

    private void restoreBrightness() {
        if (originalBrightness != -1) {
            BrightnessUtils.setBrightness(this, originalBrightness);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (!this.isFinishing()) {
        }
    }

    @Override
    public void onBackPressed() {
        // Binding is stopped before the page is left by the back key.
        mPresenter.stopDeviceBind(device);
        restoreBrightness();
        super.onBackPressed();
    }

    @Override
    public void onDeviceBound(Device device) {
        // A bound device, like any failure event, leads to the same next screen; nothing is shown
        // on this page.
        goToWifiConfig();
    }

    @Override
    public void onBindEvent(int errorCoe, String errorStr, Object... params) {
        goToWifiConfig();
    }

    @Override
    public void showQrCode(String result) {
        qrCodeContent = result;
        generateQrCode();
    }

    private void goToWifiConfig() {
        // Brightness is restored before leaving. The page then finishes after starting the next
        // screen, so going back does not return here.
        restoreBrightness();
        Bundle bundle = getIntent().getExtras();
        bundle.putBoolean(Constants.KEY_QRCODE_CONFIG, true);
        startActivity(DeviceWifiConfigActivity.class, bundle);
        finish();
    }

    private void generateQrCode() {
        try {
            // The width is 0 before layout, so it falls back to 240dp converted to pixels as the
            // size given to createQrCode.
            int wq = qrCodeImageView.getWidth();
            if (wq == 0) {
                wq = ScreenUtil.dp2px(240.0F, this);
            }
            Bitmap bitmap =
                    CodeUtils.createQrCode(qrCodeContent, wq, ErrorCorrectionLevel.M);
            qrCodeImageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.debugCallerAndSave(e.getMessage(), LogPath.bugDir);
        }
    }

    @Override
    public void handleMessage(BaseMessage message) {
        super.handleMessage(message);
        int type = message.getType();
        switch (type) {
            case 117:
            case 123:
                // Both message types close the page with brightness restored. Unlike the back key,
                // this path does not call stopDeviceBind.
                restoreBrightness();
                finish();
                break;
        }
    }
}
