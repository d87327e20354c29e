/*
 * Layout-less entry screen that decides whether an existing headset connection must be dropped
 * before HeadsetMainActivity opens. It takes the device from the "KEY_DEVICE" extra or builds a
 * default one, saves its address on a background thread, and compares it with the stored connected
 * address. If a different headset is connected, it disconnects, announces that on MessageBus and
 * waits for OnDisconnected. Otherwise it forwards at once. Both paths end in toHeadsetActivity.
 */
package com.lanmenix.air.headset.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.prinono.app.comm.lib.MessageBus;
import com.prinono.app.comm.lib.Constant;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.air.headset.airhelper.HeadAirConnectStateListener;
import com.lanmenix.air.headset.airhelper.HeadSetManager;
import com.lanmenix.air.headset.util.HSConstant;
import com.lanmenix.air.headset.util.HeadsetUtils;

public class HeadSetInitActivity extends AppCompatActivity implements HeadAirConnectStateListener {
    /**
     * Used only when no device extra arrives; otherwise replaced by the extra's address in
     * onCreate.
     */
    private String mMacAddress = "00:00:1D:00:14:BA";
    private String TAG = HeadSetInitActivity.class.getSimpleName();

    private HeadSetManager setManager;
    private DeviceDomain deviceDomain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String token = SPUtils.get("TOKEN", "");
        setManager = HeadSetManager.getInstance();
        setManager.initAirSDK();
        // The listener is registered before the check so that OnDisconnected, which continues
        // navigation, is received. It is unregistered in toHeadsetActivity and in onDestroy.
        setManager.registerAirConnStateListener(TAG, this);
        deviceDomain = (DeviceDomain) getIntent().getSerializableExtra("KEY_DEVICE");
        if (deviceDomain == null) {
            deviceDomain = new DeviceDomain();
            deviceDomain.setName("realme Buds Air");
            deviceDomain.setMacAddress(mMacAddress);
        }
        mMacAddress = deviceDomain.getMacAddress();
        // The save runs off the main thread and is not awaited before the comparison below.
        new Thread(() -> HeadsetUtils.saveBlueMacString(mMacAddress)).start();
        LogUtil.d("Device macAddress:" + deviceDomain.getMacAddress());
        hasConnectedAir();
    }

    /**
     * 比较原有蓝牙mac地址和现用Mac地址，决定是否断开当前连接
     */
    private void hasConnectedAir() {
        String connectedMac = SPUtils.get("KEY_HEAD_SET_MAC_ADDRESS", "");
        boolean isConnect = setManager.isConnected();
        // Example: stored "A", device "B" and connected leads to a disconnect; stored "B", or no
        // connection, forwards directly. An empty stored value with a live connection also takes
        // the disconnect path.
        if (!TextUtils.equals(connectedMac, mMacAddress) && isConnect) {
            setManager.disconnect();

            LogUtil.e("发送断开连接消息");
            DeviceDomain domain = new DeviceDomain();
            // The message carries the old stored address, not the new device's.
            domain.setMacAddress(connectedMac);
            MessageBus.getDefault().send(Constant.BUS_TYPE_DEVICE_DISCONNECTED, domain);

            LogUtil.debugAndSave("-给主设备发送断开连接消息\t\t断开蓝牙地址："+"-" + connectedMac, HSConstant.LOG_PATH);
        } else {
            toHeadsetActivity();
        }
    }

    private void toHeadsetActivity() {
        // Unregistering first keeps a later connection callback from starting a second main
        // screen.
        setManager.unRegisterAirConnectStateListener(TAG);
        Intent intent = new Intent(this, HeadsetMainActivity.class);
        intent.putExtra("KEY_DEVICE", deviceDomain);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Also covers leaving this screen before navigation happened; a repeated unregister after
        // toHeadsetActivity uses the same tag.
        setManager.unRegisterAirConnectStateListener(TAG);
        super.onDestroy();
    }

    @Override
    public void OnConnected(String address) {
    }

    @Override
    public void OnConnectionTimeout() {
    }

    @Override
    public void OnDisconnected() {
        // Continues navigation once the old headset has disconnected.
        toHeadsetActivity();
        LogUtil.debugAndSave("断开连接,连接主设备-", HSConstant.LOG_PATH);

    }
}
