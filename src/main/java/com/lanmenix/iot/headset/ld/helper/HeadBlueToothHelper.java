/*
 * Singleton that follows one paired headset, chosen by MAC address, through Android Bluetooth
 * broadcasts and relays its connection changes to the app. registerProfiles must run first: it
 * requests A2DP and HEADSET profile proxies and registers stateReceiver. setMacAddress picks the
 * tracked device. The receiver drops events for addresses HeadsetUtils does not report as bound,
 * refreshes bluetoothDevice for the tracked MAC, and turns headset-profile connection changes and
 * adapter power-off into MessageBus messages plus listener callbacks. All state lives in the one
 * instance, so every caller shares the same MAC, device and listeners.
 */
package com.lanmenix.iot.headset.ld.helper;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.MessageBus;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.BluetoothUtil;
import com.lanmenix.iot.headset.ld.util.HeadsetUtils;
import com.lanmenix.iot.headset.ld.util.LDConstant;

import java.util.Set;

public class HeadBlueToothHelper {

    /**
     * Notified only when the headset profile reports a connected state; it has no disconnect
     * callback.
     */
    public interface HeadBlueHelperListener{
        void onConnected();
    }


    /**
     * Gets both connect and disconnect from the receiver, and disconnect also fires when the
     * adapter turns off.
     */
    public interface DeviceStateListener {
        void onDisconnected();
        void onConnected();
    }

    private HeadBlueHelperListener helperListener;

    private  DeviceStateListener deviceStateListener;

    public void setHelperListener(HeadBlueHelperListener helperListener) {
        this.helperListener = helperListener;
    }

    public void setDeviceStateListener(DeviceStateListener deviceStateListener) {
        this.deviceStateListener = deviceStateListener;
    }

    /**
     * The singleton outlives its callers, so a listener that is not cleared here keeps receiving
     * receiver callbacks.
     */
    public void clearHelperListener() {
        this.helperListener=null;
    }

    public void clearDeviceStateListener() {
        this.deviceStateListener=null;
    }

    private BluetoothAdapter bluetoothAdapter;

    private IntentFilter intentFilter;
    /**
     * Last EXTRA_STATE seen on a headset-profile broadcast for a bound address; intermediate
     * states such as connecting are stored but trigger nothing.
     */
    private int connectionState = BluetoothHeadset.STATE_DISCONNECTED;
    private BluetoothDevice bluetoothDevice;
    private BluetoothA2dp a2dpProfile;
    private BluetoothHeadset headsetProfile;
    /**
     * Tracked MAC; until setMacAddress runs, no broadcast device is matched against it.
     */
    private String macAddress = "";


    private static HeadBlueToothHelper instance;

    /**
     * Creation is guarded by the class lock, so concurrent first calls still build one instance;
     * later calls also enter the lock before returning it.
     */
    public static HeadBlueToothHelper getInstance() {
        synchronized (HeadBlueToothHelper.class) {
            if (instance == null) {
                instance = new HeadBlueToothHelper();
            }
        }
        return instance;
    }


    private HeadBlueToothHelper() {
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
        // Cleared first so that a device kept for the previous MAC does not survive when the new
        // MAC is not among the bonded devices.
        bluetoothDevice = null;
        LogUtil.saveDebug("mMacString==" + this.macAddress);
        findBondedDevice();
    }

    /**
     * Scans bonded devices for an exact, case-sensitive address match. If several match, the last
     * one wins; no match or a null set leaves bluetoothDevice null, because setMacAddress cleared
     * it.
     */
    private void findBondedDevice() {
        Set<BluetoothDevice> bondedDevices = BluetoothUtil.getBondedDevices();
        if (bondedDevices == null) {
            return;
        }
        for (BluetoothDevice device : bondedDevices) {
            if (device.getAddress().equals(macAddress)) {
                bluetoothDevice = device;
            }
        }
    }

    /**
     * Each call asks for fresh A2DP and HEADSET proxies, which arrive asynchronously at
     * serviceListener.
     */
    public void registerProfiles() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothAdapter.getProfileProxy(LibApp.getContext(), serviceListener, BluetoothProfile.A2DP);
        bluetoothAdapter.getProfileProxy(LibApp.getContext(), serviceListener, BluetoothProfile.HEADSET);

        // intentFilter doubles as the registered flag: buildIntentFilter assigns it during this
        // call, so repeat calls skip registration and the receiver is never registered twice.
        if (intentFilter == null) {
            LogUtil.debugAndSave("HeadBlueToothHelper ------------registerBlueReceiver", LDConstant.headsetLogDir);
            AppUtil.registerReceiverCompat(LibApp.getContext(), stateReceiver, buildIntentFilter(), true);
        }
    }

    /**
     * Builds the filter once and reuses it; the A2DP and headset connection actions are distinct
     * strings, so both are listed.
     */
    private IntentFilter buildIntentFilter() {
        if (intentFilter == null) {
            intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);

            // add BluetoothAdapter actions
            intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);

            //add BluetoothHeadset actions
            intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
            //add BluetoothA2DP actions
            intentFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        }
        return intentFilter;
    }


    /**
     * A failure to switch the adapter on is only logged; the caller gets no result.
     */
    public void enableBluetooth() {
        try {
            BluetoothAdapter.getDefaultAdapter().enable();
        } catch (Exception e) {
            LogUtil.debugAndSave("蓝牙已关闭，打开途中出现异常", LDConstant.headsetLogDir);
        }
    }


    /**
     * Order matters: adapter power-off is handled before the device lookup because that broadcast
     * carries no device extra, and every later step needs a device whose address is bound.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;
            // Only the OFF state counts; turning on or transitional states fall through, find no
            // device and return.
            if (TextUtils.equals(action, BluetoothAdapter.ACTION_STATE_CHANGED) && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_OFF) {
                if (deviceStateListener != null) {
                    deviceStateListener.onDisconnected();
                }
                LogUtil.debugAndSave("蓝牙关闭，给主设备发送断开连接消息", LDConstant.headsetLogDir);
                // Power-off reports the tracked MAC rather than a device from the intent, using
                // the same code 10910 as a headset-profile disconnect.
                DeviceDomain deviceDomain = new DeviceDomain();
                deviceDomain.setMacAddress(macAddress);
                MessageBus.getInstance()
                        .sendMessage(10910, deviceDomain);
                return;
            }

            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device == null) return;
            // Events for addresses not bound in the app stop here, so other Bluetooth devices
            // never reach the listeners or the bus.
            if (!HeadsetUtils.isBoundAddress(device.getAddress())) {
                return;
            }

            // Any matching broadcast, including ACL and bond changes, refreshes the cached device
            // object for the tracked MAC; those other actions do nothing more.
            if (device.getAddress().equals(macAddress)) {
                bluetoothDevice = device;
            }


            // Only headset-profile changes drive messages; A2DP connection broadcasts pass the
            // earlier checks but end here. The domain carries the broadcast device's address,
            // which need not equal the tracked MAC.
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                DeviceDomain domain = new DeviceDomain();
                domain.setMacAddress(device.getAddress());
                // Defaults to disconnected when the extra is absent, which then runs the
                // disconnect branch.
                connectionState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothHeadset.STATE_DISCONNECTED);
                if (connectionState == BluetoothHeadset.STATE_CONNECTED) {
                    LogUtil.saveVerbose("BluetoothHeadset.STATE_CONNECTED"
                            + "-----------------" + " 耳机已连接");
                    // Posted before any listener runs, so a bound headset connecting sends code
                    // 108 first, then calls onConnected on deviceStateListener and then
                    // helperListener.
                    MessageBus.getInstance().sendMessage(108, domain);
                    LogUtil.debugAndSave("给主设备发送已连接消息", LDConstant.headsetLogDir);
                    if (deviceStateListener != null) {
                        deviceStateListener.onConnected();
                    }
                    if(helperListener !=null){
                        helperListener.onConnected();
                    }
                } else if (connectionState == BluetoothHeadset.STATE_DISCONNECTED) {
                    LogUtil.saveVerbose("BluetoothHeadset.STATE_DISCONNECTED"
                            + "-----------------" + "耳机已断开");
                    LogUtil.debugAndSave("给主设备发送断开连接消息", LDConstant.headsetLogDir);
                    if (deviceStateListener != null) {
                        deviceStateListener.onDisconnected();
                    }

                    MessageBus.getInstance()
                            .sendMessage(10910, domain);
                }
            }
        }
    };


    /**
     * Keeps one proxy per profile; because registerProfiles may request proxies again, a different
     * proxy arriving for the same profile closes the previous one first.
     */
    private BluetoothProfile.ServiceListener serviceListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceDisconnected(int profile) {
        }

        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (profile == BluetoothProfile.A2DP) {
                if (a2dpProfile != null && a2dpProfile != proxy) {
                    bluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, a2dpProfile);
                }
                a2dpProfile = (BluetoothA2dp) proxy;
            } else if (profile == BluetoothProfile.HEADSET) {
                if (headsetProfile != null && headsetProfile != proxy) {
                    bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, headsetProfile);
                }
                headsetProfile = (BluetoothHeadset) proxy;
            }
        }
    };
}
