/*
 * Shows a device card with the device image and, depending on the item's connection status, one of
 * four things: a status text that doubles as a connect button, a spinning loading icon, a failure
 * tip with a clickable help link, or battery levels. Battery levels use one of three layouts, for
 * party-mode speakers, TWS earbuds with a box, or a single headset, and only in-range values are
 * shown. The connect listener is shared by the status text and the help link, which reaches it
 * through a weakly held span.
 */
package com.lanmenix.iot.headset.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanmenix.iot.common.GlobalParas;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GlideHelper;
import com.lanmenix.iot.common.utils.ImagePic;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.Util;
import com.lanmenix.iot.common.widgets.chart.BatteryView;
import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.model.DeviceItemInfo;

import java.lang.ref.WeakReference;

public class DeviceInfoItemView extends BaseItemView<DeviceItemInfo> {
    private View rootView;
    private ImageView logoView;
    private TextView connStatusView;

    private LinearLayout connectedLayout;

    private LinearLayout btBatteryLayout;
    private BatteryView batteryView;
    private TextView batteryText;

    private LinearLayout twsBatteryLayout;
    private ImageView leftBatteryIcon;
    private TextView leftBatteryText;
    private ImageView rightBatteryIcon;
    private TextView rightBatteryText;
    private ImageView boxBatteryIcon;
    private TextView boxBatteryText;

    private View divider;
    private TextView partyModeText;

    private LinearLayout speakerBatteryLayout;
    private ImageView speakerLeftIcon;
    private TextView speakerLeftText;
    private ImageView speakerRightIcon;
    private TextView speakerRightText;
    /**
     * Kept so the help-link span can call the same listener as the status text; it is read at
     * click time, so setting it after init still works.
     */
    private OnClickListener connectBtnListener;

    private ImageView loadingView;
    private TextView connectFailTips;

    public DeviceInfoItemView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        // BaseItemView's init set horizontal padding just before calling initViews, so this clears
        // it for a full-width card.
        setPadding(0, 0, 0, 0);

        // Inflates with this view as parent, so the layout's children are attached here and the
        // lookups below can find them.
        LayoutInflater.from(getContext()).inflate(
                R.layout.item_device_info, this);

        rootView = findViewById(R.id.root_view);
        logoView = findViewById(R.id.image_device_logo);
        connStatusView = findViewById(R.id.tv_conn_status);
        connectedLayout = findViewById(R.id.content_connected);

        btBatteryLayout = findViewById(R.id.bt_battery_layout);
        batteryView = findViewById(R.id.battery_view);
        batteryText = findViewById(R.id.text_battery);

        twsBatteryLayout = findViewById(R.id.tws_battery_layout);
        leftBatteryIcon = findViewById(R.id.icon_battery_l);
        leftBatteryText = findViewById(R.id.text_battery_l);
        rightBatteryIcon = findViewById(R.id.icon_battery_r);
        rightBatteryText = findViewById(R.id.text_battery_r);
        boxBatteryIcon = findViewById(R.id.icon_battery_box);
        boxBatteryText = findViewById(R.id.text_battery_box);

        divider = findViewById(R.id.view_divide);
        partyModeText = findViewById(R.id.text_party_mode);

        speakerBatteryLayout = findViewById(R.id.layout_battery_speaker);
        speakerLeftIcon = findViewById(R.id.image_battery_speaker_left);
        speakerLeftText = findViewById(R.id.tv_battery_speaker_left);
        speakerRightIcon = findViewById(R.id.image_battery_speaker_right);
        speakerRightText = findViewById(R.id.tv_battery_speaker_right);

        loadingView = findViewById(R.id.iv_loading);
        connectFailTips = findViewById(R.id.tv_connect_fail_tips);


        // Must follow the lookups above because it writes into connectFailTips; this private init
        // is separate from BaseItemView's private init.
        init();
    }

    private void init() {
        // The help text is formatted into the tip string, and the clickable span then covers where
        // that help text appears.
        String help = StringUtil.getString(LibApp.getAppContext(), R.string.headset_connect_fail_help);
        String tips = LibApp.getAppContext().getResources().getString(R.string.headset_connect_fail_tips);
        tips = String.format(tips, help);

        SpannableString spannableString = new SpannableString(tips);

        // If the help text is not found, the span starts at 0 and covers the first help.length
        // characters; for example, a tip of "Failed. Help" with help "Help" gives index 8 and a
        // span from 8 to 12.
        int indexOf = tips.indexOf(help);
        if (indexOf == -1) {
            indexOf = 0;
        }

        spannableString.setSpan(new MyClickableSpan(this), indexOf, indexOf + help.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        connectFailTips.setText(spannableString);
        // Without LinkMovementMethod the TextView does not route touches to the ClickableSpan.
        connectFailTips.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void bindData(DeviceItemInfo baseItemInfo) {

        // Only switches to the white rounded background; a non-white item leaves whatever
        // background the view already has.
        if (baseItemInfo.isBackgroundWhite()) {
            rootView.setBackgroundResource(R.drawable.realme_headset_shape_bg_corner_14);
        }
        String deviceImgUrl = baseItemInfo.getDeviceImgUrl();
        // An empty image url falls back to the url recorded for a connected device with the same
        // Bluetooth name.
        if (TextUtils.isEmpty(baseItemInfo.getDeviceImgUrl())) {
            deviceImgUrl = getDeviceImageUrl(baseItemInfo.getDeviceName());
        }
        LogUtil.saveVerbose("DeviceName:" + baseItemInfo.getDeviceName() + ", deviceImgUrl:" + deviceImgUrl);

        // The image ImagePic returns for the device name is passed alongside the url to
        // loadImageWithPlaceholder.
        GlideHelper.loadImageWithPlaceholder(getContext(),
                ImagePic.getImageByName(baseItemInfo.getDeviceName()),
                deviceImgUrl,
                logoView);


        // TWS items use the TWS connection flag and others use the plain one. Binding writes the
        // status back into the item: a connected device becomes 1, and a 1 turns into 2 once the
        // link is gone, so statuses 3 and 4 survive a disconnected bind.
        if (baseItemInfo.isTwsDevice() ? baseItemInfo.isTwsConnected() : baseItemInfo.isConnected()) {
            baseItemInfo.setStatus(1);
        } else {
            if (baseItemInfo.getStatus() == 1) {
                baseItemInfo.setStatus(2);
            }
        }
        // Status 2 shows the status text, 3 shows the spinner and 4 shows the failure tip; 1 and
        // any other value show the battery area.
        if (baseItemInfo.getStatus() == 2) {
            connStatusView.setVisibility(VISIBLE);
            loadingView.setVisibility(View.GONE);
            connectFailTips.setVisibility(View.GONE);
            connectedLayout.setVisibility(GONE);
        } else if (baseItemInfo.getStatus() == 3) {
            connStatusView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            connectFailTips.setVisibility(View.GONE);
            connectedLayout.setVisibility(GONE);

            // The animation is loaded and started again on each bind with status 3.
            Animation rotateAnimation = AnimationUtils.loadAnimation(LibApp.getAppContext(),
                com.lanmenix.iot.common.R.anim.progress_drawable);
            loadingView.startAnimation(rotateAnimation);
        } else if (baseItemInfo.getStatus() == 4) {
            connStatusView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            connectFailTips.setVisibility(View.VISIBLE);
            connectedLayout.setVisibility(GONE);

            // Only this branch clears the spinner animation; the others just hide the view.
            loadingView.clearAnimation();
        } else {
            connStatusView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            connectFailTips.setVisibility(View.GONE);
            connectedLayout.setVisibility(VISIBLE);
            // Party mode takes precedence over the TWS check and also shows the divider and the
            // party-mode label.
            if (baseItemInfo.isPartyMode()) {
                // 派对模式设备
                bindPartyBattery(baseItemInfo);
                divider.setVisibility(VISIBLE);
                partyModeText.setVisibility(VISIBLE);
            } else {
                divider.setVisibility(GONE);
                partyModeText.setVisibility(GONE);
                if (baseItemInfo.isTwsDevice()) {
                    // 设置Tws耳机设备
                    bindTwsBattery(baseItemInfo);
                } else {
                    // 单点耳机
                    bindSingleBattery(baseItemInfo);
                }
            }
        }
    }

    /**
     * Calls Util.initGlobalDevices, then scans GlobalParas.connectedDevices and returns the image
     * url of the first device whose Bluetooth name equals the given name. An empty name, no match,
     * or a match with no url all give an empty string.
     */
    private static String getDeviceImageUrl(String deviceName) {
        if (!TextUtils.isEmpty(deviceName)) {
            Util.initGlobalDevices();
            for (Device device : GlobalParas.connectedDevices) {
                if (device != null && !TextUtils.isEmpty(device.bluetoothName)) {
                    if (deviceName.equals(device.bluetoothName)) {
                        if (!TextUtils.isEmpty(device.imageUrl)) {
                            return device.imageUrl;
                        }
                        return "";
                    }
                }
            }
        }
        return "";
    }

    /**
     * 设置Tws耳机电量
     *
     * @param baseItemInfo 耳机信息
     */
    private void bindTwsBattery(DeviceItemInfo baseItemInfo) {
        // Shows only the TWS layout and hides the other two, so a reused view has just one battery
        // layout visible.
        twsBatteryLayout.setVisibility(VISIBLE);


        btBatteryLayout.setVisibility(GONE);
        speakerBatteryLayout.setVisibility(GONE);

        // Each of box, left and right is hidden when its value is 0 or above 100; for example, box
        // 0 hides the box icon and text, while left 85 shows 85 through the shared battery string.
        if (baseItemInfo.getmBoxBatter() == 0 || baseItemInfo.getmBoxBatter() > 100) {
            boxBatteryIcon.setVisibility(View.GONE);
            boxBatteryText.setVisibility(View.GONE);
        } else {
            boxBatteryIcon.setVisibility(View.VISIBLE);
            boxBatteryText.setVisibility(View.VISIBLE);
            boxBatteryText.setText(getContext().getString(R.string.voca_main_device_battery,
                    baseItemInfo.getmBoxBatter()));
        }

        if (baseItemInfo.getLeftBattery() == 0 || baseItemInfo.getLeftBattery() > 100) {
            leftBatteryIcon.setVisibility(View.GONE);
            leftBatteryText.setVisibility(View.GONE);
        } else {
            leftBatteryIcon.setVisibility(View.VISIBLE);
            leftBatteryText.setVisibility(View.VISIBLE);
            leftBatteryText.setText(getContext().getString(R.string.voca_main_device_battery,
                    baseItemInfo.getLeftBattery()));
        }

        if (baseItemInfo.getRightBattery() == 0 || baseItemInfo.getRightBattery() > 100) {
            rightBatteryIcon.setVisibility(View.GONE);
            rightBatteryText.setVisibility(View.GONE);
        } else {
            rightBatteryIcon.setVisibility(View.VISIBLE);
            rightBatteryText.setVisibility(View.VISIBLE);
            rightBatteryText.setText(getContext().getString(R.string.voca_main_device_battery,
                    baseItemInfo.getRightBattery()));
        }
    }

    /**
     * 设置单点
     *
     * @param baseItemInfo
     */
    private void bindSingleBattery(DeviceItemInfo baseItemInfo) {
        // A single headset reports its level through the left battery value, which drives both the
        // gauge and the text.
        btBatteryLayout.setVisibility(VISIBLE);

        twsBatteryLayout.setVisibility(GONE);
        speakerBatteryLayout.setVisibility(GONE);

        // Same rule as TWS: a value of 0 or above 100 hides both.
        if (baseItemInfo.getLeftBattery() == 0 || baseItemInfo.getLeftBattery() > 100) {
            batteryView.setVisibility(View.GONE);
            batteryText.setVisibility(View.GONE);
        } else {
            batteryView.setVisibility(VISIBLE);
            batteryText.setVisibility(VISIBLE);

            batteryView.setBattery(baseItemInfo.getLeftBattery());
            batteryText.setText(getContext().getString(R.string.voca_main_device_battery,
                    baseItemInfo.getLeftBattery()));
        }
    }

    /**
     * Shows only the speaker layout; each side appears only for values from 1 to 100, so negative
     * values are hidden here as well as 0 and values above 100.
     */
    private void bindPartyBattery(DeviceItemInfo baseItemInfo) {
        speakerBatteryLayout.setVisibility(VISIBLE);

        twsBatteryLayout.setVisibility(GONE);
        btBatteryLayout.setVisibility(GONE);


        if (baseItemInfo.getLeftBattery() > 0 && baseItemInfo.getLeftBattery() <= 100) {
            speakerLeftIcon.setVisibility(VISIBLE);
            speakerLeftText.setVisibility(VISIBLE);
            speakerLeftText.setText(getContext().getString(R.string.voca_main_device_battery,
                    baseItemInfo.getLeftBattery()));
        } else {
            speakerLeftIcon.setVisibility(GONE);
            speakerLeftText.setVisibility(GONE);
        }

        if (baseItemInfo.getRightBattery() > 0 && baseItemInfo.getRightBattery() <= 100) {
            speakerRightIcon.setVisibility(VISIBLE);
            speakerRightText.setVisibility(VISIBLE);
            speakerRightText.setText(getContext().getString(R.string.voca_main_device_battery,
                    baseItemInfo.getRightBattery()));
        } else {
            speakerRightIcon.setVisibility(GONE);
            speakerRightText.setVisibility(GONE);
        }
    }

    /**
     * Sets the click listener on the status text and stores it for the help link in the failure
     * tip.
     */
    public void setOnConnectBtnClickListener(OnClickListener listener) {
        connStatusView.setOnClickListener(listener);
        this.connectBtnListener = listener;
    }

    /**
     * Holds the card weakly, so the span, which lives in the tip text, has no strong reference
     * back to the card; a cleared reference or a missing listener makes a click do nothing.
     */
    private static class MyClickableSpan extends ClickableSpan {
        private WeakReference<DeviceInfoItemView> viewRef;

        public MyClickableSpan(DeviceInfoItemView deviceInfoItemView) {
            viewRef = new WeakReference<>(deviceInfoItemView);
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (viewRef != null) {
                final DeviceInfoItemView deviceInfoItemView = viewRef.get();
                if (deviceInfoItemView != null && deviceInfoItemView.connectBtnListener != null) {
                    // Passes the tip TextView, not the status text, as the clicked view.
                    deviceInfoItemView.connectBtnListener.onClick(widget);
                }
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Drops the default link underline and colours the help text with a common blue color
            // resource.
            ds.setUnderlineText(false);
            ds.setColor(LibApp.getAppContext().getResources().getColor(com.lanmenix.iot.common.R.color.lib_common_blue_button));
        }
    }
}
