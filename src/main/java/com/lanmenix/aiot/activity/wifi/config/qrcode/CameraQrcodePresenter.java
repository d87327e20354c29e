/*
 * Starts device Wi-Fi configuration and relays the progress back to the attached view. The shared
 * WifiBindModel is reset and given a listener before its callback is passed to
 * AIotManager.configDeviceWifi. The listener sends each kind of event its own way: success updates
 * the stored device and reports it as bound, code 6 hands over QR content, and failure is
 * forwarded as a bind event. Every path checks isAttachView first and reaches the view inside
 * ThreadUtil.execute.
 */
package com.lanmenix.aiot.activity.wifi.config.qrcode;

import android.text.TextUtils;

import com.lanmenix.aiot.activity.wifi.WifiBindModel;
import com.lanmenix.aiot.manager.AIotManager;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.AccessPoint;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;

public class CameraQrcodePresenter extends BasePresenter<ICameraQrcodeIvew> {

    /**
     * Set by startWifiConfig and changed in place by onDeviceBindInfo, so startWifiConfig must run
     * before any success callback arrives.
     */
    private Device device;

    /**
     * start to config wifi
     *
     * @param wifi ap
     * @param hotSpot device hot spot
     * @param device device
     */
    public void startWifiConfig(AccessPoint wifi, AccessPoint hotSpot, Device device) {
        this.device = device;
        // Resetting before setListener and configDeviceWifi puts the model in its reset state
        // before any callback for this run can arrive.
        WifiBindModel.getInstance().reset();
        WifiBindModel.DeviceBindListener listener = new WifiBindModel.DeviceBindListener() {
            @Override
            public void onSuccess(Object... params) {
                if (isAttachView()) {
                    onDeviceBindInfo(params);
                }
            }

            @Override
            public void onCode(int code, Object... params) {
                if (isAttachView()) {
                    handleBindCode(code, params);
                }

            }

            @Override
            public void onFailure(int errorCode, String errorStr, Object... params) {
                if (isAttachView()) {
                    forwardBindEvent(errorCode, errorStr, params);
                }
            }
        };
        WifiBindModel.getInstance().setListener(listener);
        AIotManager.getSharedInstance()
                .configDeviceWifi(device,
                        WifiBindModel.getInstance().getCallback(), wifi, hotSpot, 1);
    }

    private void handleBindCode(int code, Object... params) {
        // code 6 carries the QR code content
        if (code == 6) {
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    // The content is expected as a String in params[0].
                    String result = (String) params[0];
                    getView().showQrCode(result);
                }
            });
        }
    }

    public void forwardBindEvent(int errorCode, String errorStr, Object... params) {
        if (isAttachView()) {
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    getView().onBindEvent(errorCode, errorStr, params);
                }
            });
        }
    }


    public void onDeviceBindInfo(Object... params) {
        LogUtil.debug("bindDevice ----- " + GsonUtil.toJson(params));
        // params[0] is taken as the MAC and params[1] as the device id. A null or empty entry
        // keeps the device's current value, so {"m", ""} changes only the MAC.
        if (params != null) {
            if (!TextUtils.isEmpty((String) params[0])) {
                device.setMac((String) params[0]);
            }
            if (!TextUtils.isEmpty((String) params[1])) {
                device.setDeviceId((String) params[1]);
            }
        }
        // Checked again because this public method can be called without the listener's own check.
        if (isAttachView()) {
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    getView().onDeviceBound(device);
                }
            });
        }
    }

    /**
     * Stops binding for the device it is given, not for the stored field.
     */
    public void stopDeviceBind(Device device) {
        AIotManager.getSharedInstance().stopBindDevice(device);
    }
}
