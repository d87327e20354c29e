/*
 * Shows a device card with connection state, battery percent and icon, device image and how long
 * ago the device was last charged. initView reads BLEManager's connection state once, at build
 * time, and updateConnectStatus later switches the same views. refreshData fills the battery
 * percent, icon and image. refreshDeviceBattery separately decides whether the last-charge line
 * appears, based on firmware version and the reported charge date.
 */
package com.lanmenix.link.sport.modules.home.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;

import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.modules.coolplay.entity.DeviceBaseInfo;
import com.lanmenix.link.sport.modules.coolplay.entity.DeviceBatteryInfo;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.odmframework.util.LogWriteUtil;
import com.lanmenix.link.sport.odmframework.util.TimeUtils;
import com.lanmenix.link.sport.util.BandUtil;
import com.cylalia.ble.BLEManager;
import com.cylalia.ble.LocalDataManager;
import com.cylalia.ble.protocol.model.BasicInfo;

public class DongHaDeviceView extends LinearLayout {
    public DongHaDeviceView(Context context) {
        this(context, null);
    }

    public DongHaDeviceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DongHaDeviceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    TextView mTvConnectStatus;
    TextView mTvEnerge;
    ImageView mDeviceImg;
    ImageView mDeviceMangerImg;
    ImageView mBatteryImg;
    TextView mBatteryTime;

    private void initView(Context context) {
        // Sets full-width, wrap-height params before inflation; a parent that adds this view with
        // its own params replaces them.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.sp_layout_dongha_device, this);
        deviceMainLayout = findViewById(R.id.deviceMainLayout);
        mTvConnectStatus = findViewById(R.id.tv_connect_status);
        mTvEnerge = findViewById(R.id.tv_battery);
        mBatteryTime = findViewById(R.id.tv_battery_time);
        mBatteryImg = findViewById(R.id.tv_battery_img);
        mDeviceImg = findViewById(R.id.deviceImg);
        mDeviceMangerImg = findViewById(R.id.deviceManagerImg);
        // Starts with the battery format string filled with an empty argument, until refreshData
        // supplies a real percent.
        mTvEnerge.setText(String.format(getResources().getString(R.string.link_battery), ""));
        if (!BLEManager.isConnected()) {
            mTvEnerge.setVisibility(GONE);
            mBatteryImg.setVisibility(GONE);
            mBatteryTime.setVisibility(GONE);
            mDeviceMangerImg.setAlpha(0.5f);
            mTvConnectStatus.setText(R.string.no_connect);
        } else {
            mTvConnectStatus.setText(R.string.connected);
        }
    }

    public void refreshData(DeviceBaseInfo homeDomain) {
        // homeDomain is dereferenced here for logging, so a null argument throws before anything
        // is shown.
        LogUtil.d("getDeviceDomain---" + homeDomain.toString());
        setEnergeBattery(homeDomain);
        BandUtil.loadDeviceImg(getContext(), mDeviceImg, homeDomain.getDeviceName());
    }

    private void setEnergeBattery(DeviceBaseInfo homeDomain) {
        int energe = homeDomain.getEnerge();
        mTvEnerge.setText(energe + "%");
        // Bands: 0–8 battery1, 9–20 battery2, 21–35 battery3, 36–55 battery4, 56–80 battery5,
        // 81–100 battery6. For example, 50 picks battery4. A value outside 0–100 still shows its
        // percent text but leaves the previous icon in place.
        if (energe >= 0 && energe < 9) {
            mBatteryImg.setImageResource(R.mipmap.sp_home_battery1);
        } else if (energe >= 9 && energe < 21) {
            mBatteryImg.setImageResource(R.mipmap.sp_home_battery2);
        } else if (energe >= 21 && energe < 36) {
            mBatteryImg.setImageResource(R.mipmap.sp_home_battery3);
        } else if (energe >= 36 && energe < 56) {
            mBatteryImg.setImageResource(R.mipmap.sp_home_battery4);
        } else if (energe >= 56 && energe < 81) {
            mBatteryImg.setImageResource(R.mipmap.sp_home_battery5);
        } else if (energe >= 81 && energe <= 100) {
            mBatteryImg.setImageResource(R.mipmap.sp_home_battery6);
        }
    }

    RelativeLayout deviceMainLayout;

    public void refreshDeviceBattery(DeviceBatteryInfo deviceBatteryInfo) {
        LogWriteUtil.writeUpSynLogInfotoFile("手环电量获取" + deviceBatteryInfo.toString());
        BasicInfo basicInfo=LocalDataManager.getBasicInfo();
        // With no cached basic info, or a firmware version below 5, the last-charge line is hidden
        // and the charge date is never read.
        if(basicInfo==null||basicInfo.firmwareVersion<5){
            mBatteryTime.setVisibility(GONE);
            return;
        }
        //首先需要去判断 这个上一次最后充电时间是不是2000
        if (deviceBatteryInfo.getLastChargingYear() == 2000) {
            mBatteryTime.setVisibility(GONE);
        } else {
            mBatteryTime.setVisibility(VISIBLE);
            Date timestamp = TimeUtils.getDate(deviceBatteryInfo.getLastChargingYear(), deviceBatteryInfo.getLastChargingMonth(), deviceBatteryInfo.getLastChargingDay(), 0, 0, 0);
            // The result is read as whole days since the charge date at midnight. A negative value
            // hides the line, 0 and 1 get their own strings, and anything larger is formatted into
            // the count string, such as 5.
            int days = TimeUtils.formateTime(timestamp);
            if (days < 0) {
                mBatteryTime.setVisibility(GONE);
            } else {
                if (days == 0) {
                    mBatteryTime.setText(R.string.charged_today);
                } else if (days == 1) {
                    mBatteryTime.setText(R.string.charged_yesterday);
                } else {
                    mBatteryTime.setText(String.format(getResources().getString(R.string.days_since_last_charged), days));
                }
            }
        }
    }

    /**
     * Connecting makes the last-charge line visible again even if refreshDeviceBattery had hidden
     * it, so its rules apply only when it is called after this.
     */
    public void updateConnectStatus(boolean connectStatus) {
        if (connectStatus) {
            mTvEnerge.setVisibility(VISIBLE);
            mBatteryTime.setVisibility(VISIBLE);
            mBatteryImg.setVisibility(VISIBLE);
            mDeviceMangerImg.setAlpha(1f);
            mTvConnectStatus.setText(R.string.connected);
        } else {
            mTvEnerge.setVisibility(GONE);
            mBatteryTime.setVisibility(GONE);
            mBatteryImg.setVisibility(GONE);
            mDeviceMangerImg.setAlpha(0.5f);
            mTvConnectStatus.setText(R.string.no_connect);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.d("DongHaDeviceView----------onDetachedFromWindow");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.d("DongHaDeviceView----------onAttachedToWindow");
    }
}
