/*
 * Turns SDK connection events into MessageBus messages that carry the device MAC in a DeviceDomain
 * of type 1. Each event is also written to the connection-notice log directory. All three handlers
 * find the MAC the same way: they use the SDK's last connected device if there is one, otherwise
 * the currently bound MAC. Success posts what 108, and only for a device the SDK has bound.
 * Failure and break both post what 109 with no such check. Each handler runs the parent's handler
 * first.
 */
package com.lanmenix.link.sport.odmframework.callback;

import android.os.Message;

import com.prinono.app.comm.lib.MessageBus;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.link.sport.util.BandUtil;
import com.cylalia.ble.LocalDataManager;
import com.cylalia.ble.bluetooth.device.BLEDevice;

public class BaseBandConnCallBack extends BaseConnCallBack {


    @Override
    public void onConnectSuccess(String macAddress) {
        super.onConnectSuccess(macAddress);
        Message message = Message.obtain();
        message.what = 108;
        // Prefers the SDK's record of the last connected device and falls back to the app's bound
        // MAC only when that record is null.
        BLEDevice sdkBindDevice = LocalDataManager.getLastConnectedDeviceInfo();
        String mac;
        if (sdkBindDevice == null) {
            mac = BandUtil.getCurrentBindDeviceMac();
        } else {
            mac = sdkBindDevice.mDeviceAddress;
        }
        // For a device without an SDK binding, no success message is sent, but the log line below
        // is still written.
        if (BandUtil.isSdkBind(mac)) {
            DeviceDomain deviceDomain = new DeviceDomain();
            deviceDomain.setMacAddress(mac);
            deviceDomain.setDeviceType(1);
            message.obj = deviceDomain;
            MessageBus.getDefault().send(message);
        }
        LogUtil.debugAndSave("发送【连接成功】通知 mac=" + mac +
                "  sdk BLEDevice=" +
                (sdkBindDevice == null ? "null" : sdkBindDevice.toString()) +
                "  该设备是否绑定=" + BandUtil.isSdkBind(mac), LogPath.connectNoticeDir);
    }

    @Override
    public void onConnectFailed() {
        super.onConnectFailed();
        Message message = Message.obtain();
        message.what = 109;
        BLEDevice sdkBindDevice = LocalDataManager.getLastConnectedDeviceInfo();
        String mac;
        if (sdkBindDevice == null) {
            mac = BandUtil.getCurrentBindDeviceMac();
        } else {
            mac = sdkBindDevice.mDeviceAddress;
        }
        // Unlike success, failure is posted whether or not the device is bound.
        DeviceDomain deviceDomain = new DeviceDomain();
        deviceDomain.setMacAddress(mac);
        deviceDomain.setDeviceType(1);
        message.obj = deviceDomain;
        MessageBus.getDefault().send(message);
        LogUtil.debugAndSave("onConnectFailed 发送【连接失败】通知 mac=" + mac +
                "  sdk BLEDevice=" +
                (sdkBindDevice == null ? "null" : sdkBindDevice.toString()) +
                "  该设备是否绑定=" + BandUtil.isSdkBind(mac), LogPath.connectNoticeDir);
    }

    @Override
    public void onConnectBreak() {
        super.onConnectBreak();
        Message message = Message.obtain();
        // A dropped connection reuses 109, the failure code, so a listener cannot tell a break
        // from a failed attempt by what alone.
        message.what = 109;
        BLEDevice sdkBindDevice = LocalDataManager.getLastConnectedDeviceInfo();
        String mac;
        if (sdkBindDevice == null) {
            mac = BandUtil.getCurrentBindDeviceMac();
        } else {
            mac = sdkBindDevice.mDeviceAddress;
        }
        DeviceDomain deviceDomain = new DeviceDomain();
        deviceDomain.setMacAddress(mac);
        deviceDomain.setDeviceType(1);
        message.obj = deviceDomain;
        MessageBus.getDefault().send(message);
        LogUtil.debugAndSave("onConnectBreak 发送【连接失败】通知 mac=" + mac +
                "  sdk BLEDevice=" +
                (sdkBindDevice == null ? "null" : sdkBindDevice.toString()) +
                "  该设备是否绑定=" + BandUtil.isSdkBind(mac), LogPath.connectNoticeDir);
    }
}
