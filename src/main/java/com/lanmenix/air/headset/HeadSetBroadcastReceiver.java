/*
 * Receiver that, on an intent whose action is "ACTION_INIT", subscribes its handler to the shared
 * MessageBus and initializes the headset Bluetooth helper. Bus messages then drive three
 * reactions. An unbind message clears stored headset data, disconnects and removes the Bluetooth
 * bond for that address. A device-update message re-initializes the helper, and message type 9
 * unregisters the helper's receiver. Because the bus keeps the handler, these reactions continue
 * after onReceive returns.
 */
package com.lanmenix.air.headset;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lanmenix.iot.common.LibApp;
import com.prinono.app.comm.lib.MessageBus;
import com.prinono.app.comm.lib.Constant;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.air.headset.airhelper.HeadBlueToothHelper;
import com.lanmenix.air.headset.airhelper.HeadSetManager;
import com.lanmenix.air.headset.util.BlueToothUtils;
import com.lanmenix.air.headset.util.HSConstant;
import com.lanmenix.air.headset.util.HeadsetUtils;

import java.util.Set;

public class HeadSetBroadcastReceiver extends BroadcastReceiver {

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * this receiver.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleMsg(msg);
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Intents without an action are ignored; every other action than "ACTION_INIT" does
        // nothing.
        if (action == null) {
            return;
        }
        if (action.equals("ACTION_INIT")) {
            MessageBus.getDefault().add(handler);
            HeadBlueToothHelper.getInstance().initHeadBlueHelper();
        }

    }

    private void handleMsg(Message msg) {
        switch (msg.what) {
            case Constant.BUS_TYPE_UNBIND_DEVICE:
                // msg.obj is cast to DeviceDomain; a null object makes unBoundDevice return at
                // once.
                DeviceDomain domain = (DeviceDomain) msg.obj;
                unBoundDevice(domain);
                break;
            case Constant.BUS_TYPE_DEVICE_UPDATE:
                HeadBlueToothHelper.getInstance().initHeadBlueHelper();
                break;

            case 9:
                HeadBlueToothHelper.getInstance().unRegisterReceiver();
                break;
        }
    }

    private void unBoundDevice(DeviceDomain domain){
        if (domain == null)return;
        String macAddress = domain.getMacAddress();
        LogUtil.debugAndSave("主容器发来解绑消息\tmacAddress" + macAddress, HSConstant.LOG_PATH);
        // Nothing happens unless HeadsetUtils.hasMacString reports the address.
        boolean hasMacString = HeadsetUtils.hasMacString(macAddress);
        if (hasMacString) {
            HeadsetUtils.clearHeadSP(macAddress);
            BluetoothManager mBluetoothManager = (BluetoothManager) LibApp.getAppContext()
                    .getApplicationContext()
                    .getSystemService(Context.BLUETOOTH_SERVICE);
            // The headset is disconnected before the Bluetooth service check, so the link is
            // dropped even when bond removal is skipped below.
            HeadSetManager.getInstance().disconnect();
            LogUtil.debugAndSave("断开耳机连接",HSConstant.LOG_PATH);
            if (mBluetoothManager == null) {
                return;
            }
            BluetoothAdapter adapter = mBluetoothManager.getAdapter();
            // Bluetooth is not switched on here. Bonded devices are read
            // only when it is already on.
            boolean enable = adapter != null && adapter.isEnabled();
            if (!enable){
                return;
            }
            Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();
            // Addresses are compared case-sensitively, only the first match is unbonded, and its
            // address is passed in upper case.
            for (BluetoothDevice bondedDevice : bondedDevices) {
                String address = bondedDevice.getAddress();
                if (address.equals(macAddress)){
                    boolean isSuccess = BlueToothUtils.disBoundDevice(bondedDevice.getAddress().toUpperCase());
                    LogUtil.debugAndSave("解除耳机配对\t\tisSuccess：" + isSuccess,HSConstant.LOG_PATH);
                    break;
                }
            }
        }
    }
}
