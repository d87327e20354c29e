/*
 * Tracks and drives the Bluetooth audio link of headsets whose address passes
 * HeadsetUtils.hasMacString, through one process-wide instance. registerBlueReceiver fetches the
 * adapter, requests the A2DP and Headset profile proxies (which arrive asynchronously) and
 * registers one broadcast receiver; initHeadBlueHelper then reports each matching bonded device as
 * connected or disconnected on MessageBus. The receiver keeps mAirState and blueDevice current
 * from Headset connection broadcasts and forwards connects and disconnects to MessageBus and the
 * two optional listeners. setBlueAirConnected combines the stored state, device and proxies to
 * connect both profiles by reflection, so it depends on those fields having been filled in first.
 */
package com.lanmenix.air.headset.airhelper;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.lanmenix.iot.common.LibApp;
import com.prinono.app.comm.lib.MessageBus;
import com.prinono.app.comm.lib.Constant;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.air.headset.util.BlueToothUtils;
import com.lanmenix.air.headset.util.HSConstant;
import com.lanmenix.air.headset.util.HeadsetUtils;

import java.lang.reflect.Method;
import java.util.Set;

public class HeadBlueToothHelper {
    /**
     * Created lazily by getInstance under the class lock.
     */
    private static HeadBlueToothHelper helper;

    private BluetoothAdapter mBluetoothAdapter;

    private BluetoothManager mBluetoothManager;
    /**
     * Last Headset connection state seen in a broadcast; the initial 0 equals
     * BluetoothProfile.STATE_DISCONNECTED, so setBlueAirConnected attempts a connect even before
     * any broadcast arrives.
     */
    private int mAirState =0;
    /**
     * Target address: set by checkBoundDevice, but serConnectionAir overwrites it with each
     * matching bonded address, leaving the last match.
     */
    private String mMacString ="";
    /**
     * Also serves as the "receiver registered" flag: makeFilter sets it during registration and
     * unRegisterReceiver clears it.
     */
    private IntentFilter mFilter;
    private BluetoothA2dp mBluetoothA2dp;
    private BluetoothHeadset mBluetoothHeadset;
    /**
     * Device the reflective connect targets; set when a bonded device or broadcast device has
     * exactly the address in mMacString.
     */
    private BluetoothDevice blueDevice;
    private DeviceStateListener deviceListener;
    private HeadBlueHelperListener listener;

    private HeadBlueToothHelper(){

    }

    /**
     * The class lock is taken on every call, not just the first.
     */
    public static HeadBlueToothHelper getInstance(){
        synchronized (HeadBlueToothHelper.class){
            if (helper == null){
                helper = new HeadBlueToothHelper();
            }
            return helper;
        }
    }

    /**
     * Order matters: registerBlueReceiver assigns mBluetoothAdapter, which serConnectionAir
     * dereferences.
     */
    public void initHeadBlueHelper(){
        registerBlueReceiver();
        serConnectionAir();
    }

    public void registerHelperListener(HeadBlueHelperListener listener){
        this.listener =listener;
    }
    public void registerDeviceStateListener(DeviceStateListener deviceListener){
        this.deviceListener = deviceListener;
    }

    public void unRegisterHelperListener(){
        this.listener =null;
    }
    public void unRegisterDeviceListener(){
        this.deviceListener = null;
    }

    /**
     * blueDevice is cleared first so a device found for an earlier address is not reused; with the
     * adapter off it stays null until a broadcast for this address arrives.
     */
    public void checkBoundDevice(String macAddress){
        this.mMacString = macAddress;
        blueDevice =null;
        LogUtil.e(("mMacString=="+mMacString));
        registerBlueReceiver();
        // The bonded list is read only when the adapter is already enabled.
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            getBoundDevice();
        }
    }

    private void getBoundDevice() {
        Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();
        // Exact, case-sensitive string match; with no match blueDevice remains null.
        for (BluetoothDevice bluetoothDevice : bondedDevices) {
            if (bluetoothDevice.getAddress().equals(mMacString)) {
                blueDevice = bluetoothDevice;
            }
        }
    }

    /**
     * Can be called repeatedly, as proxies and the receiver are requested only while unset.
     */
    public void registerBlueReceiver(){
        mBluetoothManager = (BluetoothManager)LibApp.getAppContext().getSystemService(Context.BLUETOOTH_SERVICE);
        if (mBluetoothManager == null){
            return;
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        // Proxies arrive asynchronously through mProfileServiceListener and are requested only
        // while the matching proxy is unset. A null manager leaves the previous adapter in place.
        if (mBluetoothA2dp == null) {
            mBluetoothAdapter.getProfileProxy(LibApp.getAppContext(), mProfileServiceListener, BluetoothProfile.A2DP);
        }
        if (mBluetoothHeadset == null) {
            mBluetoothAdapter.getProfileProxy(LibApp.getAppContext(), mProfileServiceListener, BluetoothProfile.HEADSET);
        }
        // Because makeFilter assigns mFilter, later calls skip registering the same receiver a
        // second time.
        if (mFilter == null) {
            LogUtil.debugAndSave("HeadBlueToothHelper ------------registerBlueReceiver", HSConstant.LOG_PATH);
            LibApp.getAppContext().registerReceiver(mBluetoothReceiver, makeFilter());
        }

    }

    /**
     * The guard avoids unregisterReceiver on a receiver that is not registered, which Android
     * rejects with IllegalArgumentException.
     */
    public void unRegisterReceiver(){
        if (mFilter != null) {
            LibApp.getAppContext().unregisterReceiver(mBluetoothReceiver);
            mFilter = null;
        }
    }

    /**
     * Seven actions are listened for, but the receiver acts only on adapter state changes and
     * Headset connection changes.
     */
    private IntentFilter makeFilter() {
        if (mFilter == null) {
            mFilter = new IntentFilter();
            mFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            mFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            mFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            mFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            mFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
            mFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
            mFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        }
        return mFilter;
    }

    /**
     * Also reports closed when the manager or adapter is missing, for example before
     * registerBlueReceiver has run.
     */
    public boolean isBlueClose(){
       if (mBluetoothManager != null && mBluetoothManager.getAdapter() != null){
           return !mBluetoothManager.getAdapter().isEnabled();
       }
        return true;
    }

    /**
     * 音频未连接时，主动连接 Headset 和 A2DP 两个协议
     */
    public void setBlueAirConnected(){
        // Only the disconnected state (0) triggers a connect; connecting (1) or connected (2) skip
        // it. Headset is connected before A2DP.
        if (mAirState == BluetoothProfile.STATE_DISCONNECTED){
            connectA2dpAndHeadSet(BluetoothHeadset.class,mBluetoothHeadset);
            connectA2dpAndHeadSet(BluetoothA2dp.class,mBluetoothA2dp);
            LogUtil.debugAndSave("SDK回调成功但是未连接音频", HSConstant.LOG_PATH);
        }
    }

    /**
     * The result of enable() is ignored; exceptions such as a SecurityException are caught and
     * only logged.
     */
    public void openBluTooth(){
        try {
            if (mBluetoothManager != null && mBluetoothManager.getAdapter() != null) {
                mBluetoothManager.getAdapter().enable();
            }
        }catch (Exception e){
            LogUtil.debugAndSave("蓝牙已关闭，打开途中出现异常", HSConstant.LOG_PATH);
        }
    }


    private BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;
            if (TextUtils.equals(action,BluetoothAdapter.ACTION_STATE_CHANGED)){
                // A missing extra yields ERROR; only STATE_OFF is handled here, and other adapter
                // states fall through to the device check below, which returns when no
                // EXTRA_DEVICE is present.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (blueState == BluetoothAdapter.STATE_OFF){
                    if (deviceListener != null){
                        deviceListener.onDeviceNotConnected();
                    }
                    LogUtil.debugAndSave( "蓝牙关闭，给主设备发送断开连接消息", HSConstant.LOG_PATH);
                    DeviceDomain deviceDomain = new DeviceDomain();
                    // No device extra comes with this broadcast, so the last target address is
                    // used for the disconnect message.
                    deviceDomain.setMacAddress(mMacString);
                    MessageBus.getDefault().send(Constant.BUS_TYPE_DEVICE_DISCONNECTED, deviceDomain);
                    return;
                }
            }

            BluetoothDevice device =  intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Ignores broadcasts for devices that HeadsetUtils.hasMacString does not recognise.
            if (device == null || !HeadsetUtils.hasMacString(device.getAddress())){
                return;
            }

            // Runs for every listened action, including bond and ACL broadcasts, even though the
            // switch below handles only one.
            if (device.getAddress().equals(mMacString)){
                blueDevice = device;
            }
            switch (action) {
                case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:
                    DeviceDomain deviceDomain = new DeviceDomain();
                    deviceDomain.setMacAddress(device.getAddress());
                    // Updated for any recognised headset, not only mMacString. Intermediate states
                    // update mAirState without sending anything: a connecting broadcast leaves it
                    // at 1, so setBlueAirConnected does nothing until a disconnect arrives.
                    mAirState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
                    if (mAirState == BluetoothProfile.STATE_CONNECTED) {
                        LogUtil.d("BluetoothHeadset.STATE_CONNECTED----------------- 耳机已连接");
                        // Connected message carries the broadcasting device's address, not
                        // mMacString.
                        MessageBus.getDefault().send(Constant.BUS_TYPE_DEVICE_CONNECTED, deviceDomain);
                        LogUtil.debugAndSave( "给主设备发送已连接消息", HSConstant.LOG_PATH);
                        if (deviceListener != null){
                            deviceListener.onDeviceConnected();
                        }
                        if (listener != null){
                            listener.stateConnected();
                        }
                    } else if (mAirState == BluetoothProfile.STATE_DISCONNECTED) {
                        LogUtil.d("BluetoothHeadset.STATE_DISCONNECTED-----------------耳机已断开");
                        LogUtil.debugAndSave( "给主设备发送断开连接消息", HSConstant.LOG_PATH);
                        if (deviceListener != null){
                            deviceListener.onDeviceNotConnected();
                        }
                        MessageBus.getDefault().send(Constant.BUS_TYPE_DEVICE_DISCONNECTED, deviceDomain);
                    }
                    break;
            }
        }
    };

    private BluetoothProfile.ServiceListener mProfileServiceListener =
            new BluetoothProfile.ServiceListener() {
                // Proxies are stored per profile; onServiceDisconnected leaves the fields set, so
                // registerBlueReceiver does not request them again.
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    if (profile == BluetoothProfile.A2DP) {
                        mBluetoothA2dp = (BluetoothA2dp) proxy;
                    } else if (profile == BluetoothProfile.HEADSET) {
                        mBluetoothHeadset = (BluetoothHeadset) proxy;
                    }
                }
                public void onServiceDisconnected(int profile) {
                }
            };

    // connect 是隐藏接口，通过反射调用
    private boolean connectA2dpAndHeadSet(Class clazz, BluetoothProfile bluetoothProfile) {
        // Returns true only if the reflective call completed; a null proxy, null device or missing
        // method ends in the catch and false. setBlueAirConnected ignores the result.
        boolean result = false;
        BluetoothDevice bluetoothDevice = blueDevice;
        // The priority is set through the A2DP proxy before each profile connect, so twice per
        // setBlueAirConnected, and is skipped while that proxy is unset.
        setPriority(bluetoothDevice, 100);
        try {
            // getMethod finds public methods only; if none matches, NoSuchMethodException is
            // caught and false is returned.
            Method connect = clazz.getMethod("connect", BluetoothDevice.class);
            connect.setAccessible(true);
            connect.invoke(bluetoothProfile, bluetoothDevice);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void setPriority(BluetoothDevice device, int priority) {
        if (mBluetoothA2dp == null) {
            return;
        }
        try {
            Method setPriority = BluetoothA2dp.class.getMethod("setPriority", BluetoothDevice.class, int.class);
            setPriority.setAccessible(true);
            setPriority.invoke(mBluetoothA2dp, device, priority);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires mBluetoothAdapter from registerBlueReceiver. Each recognised bonded device yields
     * one message, connected when BlueToothUtils.isBtConDeviceByMac reports it so, otherwise
     * disconnected; with no match nothing is sent and mMacString is unchanged.
     */
    public void serConnectionAir(){
        LogUtil.debugAndSave( "给主程序发送耳机连接状态", HSConstant.LOG_PATH);
        Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();
        for (BluetoothDevice device : bondedDevices) {
            if (HeadsetUtils.hasMacString(device.getAddress())){
                    mMacString = device.getAddress();
                    DeviceDomain deviceDomain = new DeviceDomain();
                    deviceDomain.setMacAddress(mMacString);
                   if (BlueToothUtils.isBtConDeviceByMac(device.getAddress())){
                       MessageBus.getDefault().send(Constant.BUS_TYPE_DEVICE_CONNECTED, deviceDomain);
                       LogUtil.debugAndSave( "给主设备发送已连接消息mMacString"+mMacString, HSConstant.LOG_PATH);
                   }else {
                       MessageBus.getDefault().send(Constant.BUS_TYPE_DEVICE_DISCONNECTED, deviceDomain);
                       LogUtil.debugAndSave( "给主设备发送断开连接消息mMacString:"+mMacString, HSConstant.LOG_PATH);
                   }
            }
        }
    }

    /**
     * Notified when the adapter turns off and on Headset connects and disconnects.
     */
    public interface DeviceStateListener{
        void onDeviceConnected();
        void onDeviceNotConnected();
    }

    /**
     * Called only on a Headset connect; there is no disconnect counterpart.
     */
    public interface HeadBlueHelperListener{
        void stateConnected();
    }
}
