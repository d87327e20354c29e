/*
 * Keeps one app-wide link between Android Bluetooth and a headset. It holds the HEADSET and A2DP
 * profile proxies, listens for system Bluetooth broadcasts, and drives a SimpleSpp serial link
 * whose stored device serves as the "last device". Profile-proxy arrival and connection broadcasts
 * for that last device decide when the SPP link is reopened or dropped. Callbacks from the SPP
 * link are relayed to every listener in callbacks, and several are also pushed out through
 * PushStatusUtils. The otaInfo object is shared state: the OTA callbacks rewrite its status and
 * progress before each push.
 */
package com.lanmenix.iot.headset.wm.bt;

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

import com.lanmenix.iot.common.devices.ConnectStatus;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.model.OTAInfo;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.BluetoothUtil;
import com.lanmenix.iot.headset.wm.SettingsConverter;
import com.lanmenix.iot.headset.wm.callback.IBTServiceCallBack;
import com.lanmenix.iot.headset.wm.common.CommonUtil;
import com.lanmenix.iot.headset.wm.common.DeviceSpCommon;
import com.lanmenix.iot.headset.wm.common.Global;
import com.lanmenix.iot.headset.wm.spplibrary.bean.DeviceInfo;
import com.lanmenix.iot.headset.wm.spplibrary.cmd.SimpleSpp;
import com.lanmenix.iot.headset.wm.spplibrary.config.DeviceSettingsKey;
import com.lanmenix.iot.headset.wm.spplibrary.config.DeviceSettingsValue;
import com.lanmenix.iot.headset.wm.spplibrary.config.VoiceReductionType;
import com.lanmenix.iot.headset.wm.utils.LogUtil;
import com.lanmenix.iot.headset.wm.utils.PushStatusUtils;

import java.util.LinkedList;
import java.util.Set;

public class BTManager implements SimpleSpp.ISimpleSppCallBack {

    /**
     * Created eagerly when the class loads, so the constructor runs then and needs
     * Global.getAppContext() to be usable at that time.
     */
    private static BTManager instance = new BTManager();

    //蓝牙代理服务
    private BluetoothHeadset headset;
    /**
     * Null until the A2DP proxy arrives and again after onServiceDisconnected; isDeviceBtConnected
     * reports false while this or headset is null.
     */
    private BluetoothA2dp a2dp;
    private BluetoothAdapter adapter;

    //接收蓝牙广播服务
    private BtReceiver receiver;

    /**
     * Besides the serial link, holds the target device that getLastDevice returns, so every "last
     * device" check in this class reads from here.
     */
    private SimpleSpp spp;

    /**
     * Cleared and refilled in place by loadBondDevices, and this same list object is what
     * listeners receive.
     */
    private LinkedList<BluetoothDevice> bondedDevices = new LinkedList<>();

    /**
     * Each event below is fanned out by iterating this list in insertion order.
     */
    private LinkedList<IBTServiceCallBack> callbacks = new LinkedList<>();

    //升级状态
    private OTAInfo otaInfo = new OTAInfo();

    public static BTManager getInstance() {
        return instance;
    }

    /**
     * Order matters only partly: the profile proxies arrive asynchronously, and getLastDevice
     * tolerates a null spp, so an early proxy callback still returns cleanly.
     */
    private BTManager() {
        LogUtil.i("----- init");
        initBT();
        registerBtReceiver();
        initSpp();
    }

    private void initBT() {
        LogUtil.i("----- initBT");
        adapter = BluetoothAdapter.getDefaultAdapter();

        // One listener serves both profile requests; which proxy arrived is told apart by the
        // profile argument.
        BluetoothProfile.ServiceListener listener = new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                LogUtil.i("----- BluetoothProfile onServiceConnected ，profile = "+profile +", proxy = "+proxy);
                // Each proxy arrival reloads the bonded list, so listeners normally get
                // onBondedDevicesLoaded twice at startup.
                if (profile == BluetoothProfile.HEADSET) {
                    headset = (BluetoothHeadset) proxy;
                    loadBondDevices();
                    LogUtil.i("BluetoothProfile onServiceConnected profile == HEADSET");
                }else if(profile == BluetoothProfile.A2DP){
                    a2dp = (BluetoothA2dp) proxy;
                    LogUtil.i("BluetoothProfile onServiceConnected profile == A2DP");
                    loadBondDevices();
                }
                // Listeners hear onServiceConnected only once both proxies are held; it fires
                // again if one proxy reconnects while the other is still held.
                if(headset != null && a2dp != null && callbacks.size() >0){
                    for (IBTServiceCallBack callback : callbacks) {
                            callback.onServiceConnected();
                    }
                }

                // A reconnect is tried on every proxy arrival, but it only goes ahead once both
                // proxies exist and the last device is connected on both profiles.
                reConnDevice();
            }

            @Override
            public void onServiceDisconnected(int profile) {
                // Dropping a proxy makes isDeviceBtConnected false for every device until the
                // proxy returns.
                if (profile == BluetoothProfile.HEADSET) {
                    headset = null;
                } else if (profile == BluetoothProfile.A2DP) {
                    a2dp = null;
                }
            }
        };

        // Both requests return at once; the proxies are delivered later through the listener
        // above.
        adapter.getProfileProxy(Global.getAppContext(),
                listener, BluetoothProfile.HEADSET);
        adapter.getProfileProxy(Global.getAppContext(),
                listener, BluetoothProfile.A2DP);
    }

    private void initSpp() {
        LogUtil.i("---- initSpp");
        spp = new SimpleSpp();
        spp.setCallBack(this);
    }

    /**
     * 注册蓝牙相关广播接收
     */
    private void registerBtReceiver() {
        // Both ACTIVE_DEVICE_CHANGED actions are given as raw strings and share one handler in
        // BtReceiver.
        LogUtil.i("-----regBtReceiver");
        final IntentFilter intentFilter = new IntentFilter();
        //蓝牙适配器状态改变（蓝牙开关情况）
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        //配对状态改变
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        //a2dp连接状态变化
        intentFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        //h2s连接状态变化
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        //A2dp活跃设备变化
        intentFilter.addAction("android.bluetooth.a2dp.profile.action.ACTIVE_DEVICE_CHANGED");
        //Hfp活跃设备变化
        intentFilter.addAction("android.bluetooth.headset.profile.action.ACTIVE_DEVICE_CHANGED");

        receiver = new BtReceiver();
        AppUtil.registerReceiverCompat(Global.getAppContext(), receiver,intentFilter,true);
    }

    /**
     * Turns each subscribed broadcast into one handler call; actions outside the switch are only
     * logged.
     */
    private class BtReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            LogUtil.i("---- BtReceiver onReceive , action = "+action);
            if (action == null) {
                return;
            }
            switch (action) {
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED: {
                    final BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // A missing bond-state extra is reported as BOND_NONE.
                    final int boundDeviceState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                    LogUtil.i(" ACTION_BOND_STATE_CHANGED , bluetoothDevice = "+bluetoothDevice +" , EXTRA_BOND_STATE ="+boundDeviceState);
                    onBondedChanged(bluetoothDevice,boundDeviceState);
                    break;
                }
                case BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED:{
                    //A2DP连接变化
                    final BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // The default 0 equals BluetoothProfile.STATE_DISCONNECTED, so a broadcast
                    // without the state extra is handled as a disconnect.
                    final int boundDeviceState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0);
                    LogUtil.i(" BluetoothA2dp  CONNECTION_STATE_CHANGED , bluetoothDevice = "+bluetoothDevice +" , EXTRA_BOND_STATE ="+boundDeviceState);
                    onA2dpConnectionChanged(bluetoothDevice,boundDeviceState);
                    break;
                }
                case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:{
                    //Hfp连接变化
                    final BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    final int boundDeviceState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0);
                    LogUtil.i(" BluetoothHeadset  CONNECTION_STATE_CHANGED , bluetoothDevice = "+bluetoothDevice +" , EXTRA_BOND_STATE ="+boundDeviceState);
                    onHeadSetConnectionChanged(bluetoothDevice,boundDeviceState);
                    break;
                }
                case BluetoothAdapter.ACTION_STATE_CHANGED:{
                    // The fallback -1 matches no adapter state, so it skips the push below and is
                    // passed to listeners unchanged.
                    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    // Only the off state pushes DISCONNECTED for the last device; the turning-on
                    // and turning-off states just reach listeners.
                    if(state == BluetoothAdapter.STATE_OFF){
                        //蓝牙关闭
                        PushStatusUtils.pushConnectStatus(getLastDevice(), ConnectStatus.DISCONNECTED);
                    }
                    if (callbacks.size() >0){
                        for (IBTServiceCallBack callback : callbacks) {
                            callback.onBluetoothStateChanged(state);
                        }
                    }
                    break;
                }
                // Both actions fall through to the same handler, so an active-device change on
                // either profile is treated alike.
                case "android.bluetooth.a2dp.profile.action.ACTIVE_DEVICE_CHANGED":
                case "android.bluetooth.headset.profile.action.ACTIVE_DEVICE_CHANGED":{
                    final BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    onActiveDeviceChanged(bluetoothDevice);
                    break;
                }

            }

        }
    }

    /**
     * Synchronized on the manager, so two proxy arrivals cannot interleave the clear and the
     * refill.
     */
    private synchronized void loadBondDevices() {
        LogUtil.i("----loadBondDevices");
        final Set<BluetoothDevice> bondedDeviceSet = BluetoothUtil.getBondedDevices();

        bondedDevices.clear();
        // A null or empty set leaves the list empty, and listeners are still notified with that
        // empty list.
        if (bondedDeviceSet != null && bondedDeviceSet.size() > 0) {
            bondedDevices.addAll(bondedDeviceSet);
        }

        if (callbacks.size() >0){
            for (IBTServiceCallBack callback : callbacks) {
                callback.onBondedDevicesLoaded(bondedDevices);
            }
        }
    }

    /**
     * Only relays the change; a broadcast with no device is dropped.
     */
    private void onBondedChanged(BluetoothDevice bluetoothDevice,int bondedState) {
        LogUtil.i("--- onBondedChanged ， bluetoothDevice ="+bluetoothDevice +" , bondedState = "+bondedState);
        if(bluetoothDevice == null){
            return;
        }

        if (callbacks.size() >0){
            for (IBTServiceCallBack callback : callbacks) {
                callback.onBondStateChanged(bluetoothDevice,bondedState);
            }
        }
    }

    private void onHeadSetConnectionChanged(BluetoothDevice bluetoothDevice, int connectionState){
        LogUtil.i("----onHeadSetConnectionChanged , bluetoothDevice ="+bluetoothDevice +" , connectionState = "+connectionState);
        if(bluetoothDevice == null){
            return;
        }
        LogUtil.i("onHeadSetConnectionChanged "+connectionState);
        // Only connected and disconnected states change the SPP link; connecting and disconnecting
        // states are just passed on to listeners.
        switch (connectionState){
            case BluetoothProfile.STATE_DISCONNECTED:
                whenBtDisConnected(bluetoothDevice);
                break;
            case BluetoothProfile.STATE_CONNECTED:
                whenBtConnected(bluetoothDevice);
                break;
        }

        if (callbacks.size() >0){
            for (IBTServiceCallBack callback : callbacks) {
                callback.onHeadsetConnectionChanged(bluetoothDevice,connectionState);
            }
        }
    }

    private void onA2dpConnectionChanged(BluetoothDevice bluetoothDevice, int connectionState){
        LogUtil.i("----onA2dpConnectionChanged "+" , bluetoothDevice ="+bluetoothDevice +" , connectionState = "+connectionState);
        if(bluetoothDevice == null){
            return;
        }
        LogUtil.i("onA2dpConnectionChanged "+connectionState);
        // Same handling as the headset profile, so either profile's broadcast can trigger the SPP
        // decisions.
        switch (connectionState){
            case BluetoothProfile.STATE_DISCONNECTED:
                whenBtDisConnected(bluetoothDevice);
                break;
            case BluetoothProfile.STATE_CONNECTED:
                whenBtConnected(bluetoothDevice);
                break;
        }

        if (callbacks.size() >0){
            for (IBTServiceCallBack callback : callbacks) {
                callback.onA2dpConnectionChanged(bluetoothDevice,connectionState);
            }
        }
    }

    /**
     * 蓝牙连接断开时，处理SPP是否断开。
     */
    private void whenBtDisConnected(BluetoothDevice newBluetoothDevice){
        // Acts only for the last device. Because isDeviceBtConnected needs both profiles, losing
        // either one counts as disconnected. For example, if HFP drops while A2DP stays up, the
        // SPP link is still closed, unless an OTA is running.
        LogUtil.i("----whenBtDisConnected ,newBluetoothDevice ="+newBluetoothDevice);
        if(newBluetoothDevice == null){
            return;
        }

        final BluetoothDevice lastdevice = getLastDevice();
        if(lastdevice == null){
            return;
        }

        // Broadcasts for any other device never touch the SPP link.
        if(!lastdevice.getAddress().equals(newBluetoothDevice.getAddress())){
            return;
        }
        LogUtil.i("whenBtDisConnected");
        if(!isDeviceBtConnected(lastdevice) ){
            if(isSppConnected() && !isOtaState()){
                getLastDevice();
                spp.disconnect();
            }
        }
    }

    /**
     * 蓝牙连接时，处理SPP是否重连。
     */
    private void whenBtConnected(BluetoothDevice newBluetoothDevice){
        // Needs both profiles up. The first of the two profile connections for the last device
        // does nothing, and the second one triggers reConnDevice.
        LogUtil.i("----whenBtConnected ,newBluetoothDevice ="+newBluetoothDevice);
        if(newBluetoothDevice == null){
            return;
        }

        final BluetoothDevice lastdevice = getLastDevice();
        if(lastdevice == null){
            return;
        }

        if(!lastdevice.getAddress().equals(newBluetoothDevice.getAddress())){
            return;
        }
        LogUtil.i("whenBtConnected");
        // An SPP link that is already open is left as it is, so repeated connection broadcasts do
        // not reconnect it.
        if(isDeviceBtConnected(lastdevice) && !isSppConnected()){
            reConnDevice();
        }
    }

    /**
     * 判断当前设备蓝牙是否连接
     */
    public boolean isDeviceBtConnected(BluetoothDevice newBluetoothDevice){
        // Logs each profile's raw state separately before the combined check, so a one-sided
        // connection shows up in the log.
        LogUtil.i("---isDeviceBtConnected ,newBluetoothDevice ="+newBluetoothDevice +" , bluetoothHeadset = "+headset +" , bluetoothA2dp = "+a2dp);
        if(a2dp != null){
            LogUtil.i(newBluetoothDevice +", A2dp = "+a2dp.getConnectionState(newBluetoothDevice));
        }
        if(headset != null){
            LogUtil.i(newBluetoothDevice +", headset = "+headset.getConnectionState(newBluetoothDevice));
        }
        // True only with both proxies present, a non-null device, and STATE_CONNECTED on both HFP
        // and A2DP; a partial connection counts as false.
        return headset != null && a2dp != null && newBluetoothDevice != null && headset.getConnectionState(newBluetoothDevice) == BluetoothProfile.STATE_CONNECTED
                && a2dp.getConnectionState(newBluetoothDevice) == BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * True only when the SPP target's address equals device.getMac() and the link is open; a link
     * to another headset gives false.
     */
    public boolean isDeviceConnected(Device device){
        LogUtil.i("---- isDeviceConnected , device = "+ device +" , lastdevice = "+spp.getDevice());
        if (spp.getDevice() != null && spp.getDevice().getAddress().equals(device.getMac())){
            return spp.isConnected();
        }
        return false;
    }

    /**
     * 判断SPP 是否连接
     */
    public boolean isSppConnected(){
        LogUtil.i("---- isDeviceConnected");
        return spp!=null && spp.isConnected();
    }

    /**
     * 设置OTA文件
     */
    public void setFilePath(String filePath){
        LogUtil.i("---- setFilePath");
        // A null or empty path is ignored, and any earlier path stays in effect.
        if(spp == null || TextUtils.isEmpty(filePath)){
            return;
        }
        spp.setBinFilePath(filePath);
    }

    public boolean connDeviceByAddress(String deviceUUID){
        LogUtil.i("---- connDevice , deviceUUID = "+deviceUUID);
        // The argument must pass BluetoothAdapter.checkBluetoothAddress, meaning upper-case
        // colon-separated hex such as 00:11:22:AA:BB:CC; other forms return false without any
        // lookup.
        if(TextUtils.isEmpty(deviceUUID) || !BluetoothAdapter.checkBluetoothAddress(deviceUUID)){
            return false;
        }
        return connDevice(adapter.getRemoteDevice(deviceUUID));
    }

    /**
     * 连接设备的SPP，需要该设备的BT已经连接
     */
    public boolean connDevice(BluetoothDevice bluetoothDevice){
        LogUtil.i("---- connDevice , bluetoothDevice = "+bluetoothDevice);
        if(bluetoothDevice == null){
            return false;
        }

        if(spp == null){
            return false;
        }

        // The target is recorded only when none is set, and this happens before the connection
        // check, so even a call that returns false can make this device the last device. An
        // existing target is kept, and the device is passed to connect explicitly.
        if(spp.getDevice() == null){
            spp.setDevice(bluetoothDevice);
        }


        final boolean deviceBtConnected = isDeviceBtConnected(bluetoothDevice);
        if(!deviceBtConnected){
            LogUtil.i("---- connDevice , false , not toConn !!!! ");
            return false;
        }

        // An ongoing discovery scan slows connection setup, so it is stopped before opening the
        // link.
        if(adapter != null && adapter.isDiscovering()){
            adapter.cancelDiscovery();
        }

        LogUtil.i("connDevice 33333 ");
        return spp.connect(bluetoothDevice,false);
    }

    /**
     * 断开SPP连接
     */
    public void disConn(){
        LogUtil.i("---- disConn");
        if (isSppConnected()){
            spp.disconnect();
        }
    }

    /**
     * 重连上一台设备，需要当前该设备的BT已经连接，否则不进行处理
     */
    public boolean reConnDevice(){
        // With no stored target there is nothing to reopen; a non-null result also guarantees that
        // spp is non-null for the reconnect call below.
        if(getLastDevice() == null){
            return false;
        }
        LogUtil.i("--- reConnDevice 222 ");
        if(!isDeviceBtConnected(getLastDevice())){
            LogUtil.i("--- reConnDevice , false , not toConn !!!! ");
            return false;
        }

        if(adapter != null && adapter.isDiscovering()){
            adapter.cancelDiscovery();
        }
        return spp.reconnect();
    }

    public BluetoothDevice getLastDevice(){
        LogUtil.i("---- getLastDevice");
        if(spp == null){
            return null;
        }
        return spp.getDevice();
    }

    /**
     * Returns null when no target is set; the OTA pushes below forward that null as the device.
     */
    private Device buildLastDevice(){
        if (getLastDevice() != null){
            return new Device(getLastDevice().getAddress(),getLastDevice().getName());
        }

        return null;
    }

    public DeviceInfo getDeviceInfo(){
        LogUtil.i("---- getDeviceInfo");
        if(spp == null){
            return null;
        }
        return spp.getDeviceInfo();
    }

    public boolean isOtaState(){
        LogUtil.i("---- isOtaState");
        return spp!=null && spp.isOtaRunning();
    }

    public void setVoiceReductionType(VoiceReductionType voiceReductionType){
        LogUtil.i("---- setVoiceReductionType ,voiceReductionType = "+voiceReductionType);
        if(spp == null){
            return;
        }
        // This and the matching checks in the setters below drop the request silently while the
        // SPP link is closed; nothing is queued.
        if(!isSppConnected()){
            return;
        }
        spp.setVoiceReduction(voiceReductionType);
    }

    public void setVoiceReductionArrays(boolean voiceReductionModel,boolean defaultModel,boolean transparentModel){
        LogUtil.i("---- setVoiceReductionArrays ,voiceReductionModel = "+voiceReductionModel +" , defaultModel = "+defaultModel +" , transparentModel ="+transparentModel);
        if(spp == null){
            return;
        }
        if(!isSppConnected()){
            return;
        }
        spp.setAncCycleMode(voiceReductionModel,defaultModel,transparentModel);
    }


    public void setGameModel(boolean gameModel){
        LogUtil.i("---- setGameModel = "+gameModel);
        if(spp == null){
            return;
        }
        if(!isSppConnected()){
            return;
        }
        spp.setGamingMode(gameModel);
    }

    /**
     * Forwards to the low sound enhance mode of the SPP link.
     */
    public void setNoiseCancel(boolean enabled){
        if(spp == null){
            return;
        }
        if(!isSppConnected()){
            return;
        }
        spp.setLowSoundEnhanceMode(enabled);
    }

    /**
     * Forwards to the sound enhance mode of the SPP link.
     */
    public void setSidetone(boolean enabled){
        if(spp == null){
            return;
        }
        if(!isSppConnected()){
            return;
        }
        spp.setSoundEnhanceMode(enabled);
    }

    /**
     * The mode number is passed through unchanged as the low sound enhance level.
     */
    public void setListeningMode(int mode){
        if(spp == null){
            return;
        }
        if(!isSppConnected()){
            return;
        }

        spp.setLowSoundEnhanceLevel(mode);
    }

    /**
     * Returns the SPP link's own result; the file set through setFilePath is held inside spp.
     */
    public boolean startOta(){
        LogUtil.i("---- startOta");
        return spp.startOta();
    }

    public void pushSetting(final DeviceSettingsKey settingsKey,final DeviceSettingsValue settingsValue){
        LogUtil.i("---- pushSetting , settingsKey = "+settingsKey +" , settingsValue = "+settingsValue);
        // Forwarded without the connection check that the setters above apply.
        spp.setSetting(settingsKey,settingsValue);
    }

    /**
     *  发现并通知目标设备固件版本
     * @param version 固件版本
     */
    @Override
    public void onVersionChanged(String version) {
        PushStatusUtils.pushFirmwareVersion(getLastDevice(),version);
    }

    @Override
    public void onConnectionChanged(boolean isConnected) {
        // On the first successful link to a device, it is saved and passed to
        // CommonUtil.checkAddress. Devices already saved skip this step, so it runs once per
        // address.
        LogUtil.i("----onConnectionState , connected = "+isConnected);
        final BluetoothDevice lastDevice = getLastDevice();
        if (lastDevice != null && isConnected) {
            if (!DeviceSpCommon.getInstance(Global.getAppContext()).isDeviceSaved(lastDevice.getAddress())) {
                DeviceSpCommon.getInstance(Global.getAppContext()).saveDevice(lastDevice);
                CommonUtil.checkAddress(lastDevice.getAddress(), lastDevice.getName(), true);
            }
        }
        if (callbacks.size() >0){
            for (IBTServiceCallBack callback : callbacks) {
                callback.onConnectionChanged(isConnected);
            }
        }

        // Pushed after the listeners run, with a DISCONNECTED status when the link closes.
        PushStatusUtils.pushConnectStatus(lastDevice,isConnected ? ConnectStatus.CONNECTED : ConnectStatus.DISCONNECTED);
    }

    @Override
    public void onDeviceInfo(DeviceInfo deviceInfo) {
        LogUtil.i("---- onDeviceInfo , deviceInfo ="+deviceInfo);
        // A null info is dropped before any listener or push runs.
        if(deviceInfo == null){
            return;
        }
        if (callbacks.size() >0){
            for (IBTServiceCallBack callback : callbacks) {
                callback.onDeviceInfo(deviceInfo);
            }
        }
        PushStatusUtils.pushBatteryLevel(getLastDevice(),deviceInfo);
        PushStatusUtils.pushSettingList(getLastDevice(),deviceInfo);
        // The firmware version pushed here comes from the left ear's software field.
        PushStatusUtils.pushFirmwareVersion(getLastDevice(),deviceInfo.getLeftEarSw());
    }

    @Override
    public void onDeviceInfoUpdated(DeviceInfo deviceInfo) {
        // Unlike onDeviceInfo, there is no null check here, and only the battery level is pushed.
        LogUtil.i("---- onBatteryNotify , deviceInfo = "+deviceInfo);
        if (callbacks.size() >0){
            for (IBTServiceCallBack callback : callbacks) {
                callback.onDeviceInfoUpdated(deviceInfo);
            }
        }
        PushStatusUtils.pushBatteryLevel(getLastDevice(),deviceInfo);
    }

    /**
     * VR回调
     *
     * @param voiceReductionType 降噪模式
     */
    @Override
    public void onVoiceReductionChanged(VoiceReductionType voiceReductionType) {
        LogUtil.i("----onVoiceReductionNotify , voiceReductionType = "+voiceReductionType);
        if (callbacks.size() >0){
            for (IBTServiceCallBack callback : callbacks) {
                callback.onVoiceReductionChanged(voiceReductionType);
            }
        }
    }

    /**
     * 双耳连接状态回调
     *
     * @param isConnect 是否已连接
     */
    @Override
    public void onTwsConnectedChanged(boolean isConnect) {
        LogUtil.i("---- onTwsConnectStatusNotify , connected = "+isConnect);
        if (callbacks.size() >0){
            for (IBTServiceCallBack callback : callbacks) {
                callback.onTwsConnectedChanged(isConnect);
            }
        }
    }

    @Override
    public void onOtaProgress(byte otaProgress) {
        // Reaches listeners as the raw signed byte.
        LogUtil.i("----onOtaProgress =  "+otaProgress);
        if (callbacks.size() >0){
            for (IBTServiceCallBack callback : callbacks) {
                callback.onOtaProgress(otaProgress);
            }
        }
        // The status is set to 2 while progress reports arrive.
        otaInfo.setOtaStatus(2);
        // Masking maps the signed byte to 0..255; for example, byte -56 becomes 200, while 100
        // stays 100.
        otaInfo.setProgress(otaProgress & 0x00ff);
        PushStatusUtils.pushOtaStatus(buildLastDevice(),otaInfo);
    }

    /**
     * 升级回调
     */
    @Override
    public void onOtaSuccess() {
        LogUtil.i("----onOtaWillReboot ");
        if(callbacks.size() >0){
            for (IBTServiceCallBack callback: callbacks) {
                callback.onOtaSuccess();
            }
        }

        // Success records status 0 and forces progress to 100, whatever the last reported value
        // was.
        otaInfo.setOtaStatus(0);
        otaInfo.setProgress(100);
        PushStatusUtils.pushOtaStatus(buildLastDevice(),otaInfo);
    }

    @Override
    public void onCrcError() {
        // Like the other error relays below, this leaves otaInfo untouched; only onCmdError
        // changes the OTA status.
        LogUtil.i("----onCheckSumError ");
        if (callbacks.size() > 0){
            for (IBTServiceCallBack callback : callbacks) {
                callback.onCrcError();
            }
        }
    }

    @Override
    public void onProtocolError() {
        LogUtil.i("---- onFrameHeadError");
        if (callbacks.size() > 0){
            for (IBTServiceCallBack callback : callbacks) {
                callback.onProtocolError();
            }
        }
    }

    /**
     * 鉴权异常回调
     */
    @Override
    public void onAuthFailed() {
        LogUtil.i("---- onCheckAuthError");
        if (callbacks.size() > 0){
            for (IBTServiceCallBack callback : callbacks) {
                callback.onAuthFailed();
            }
        }
    }

    /**
     * 升级过程中，重试后仍然失败回调
     */
    @Override
    public void onResendFailed() {
        LogUtil.i("----onReSendError ");
        if (callbacks.size() > 0){
            for (IBTServiceCallBack callback : callbacks) {
                callback.onResendFailed();
            }
        }
    }

    /**
     * 升级异常回调
     *
     * @param errCode 异常码
     */
    @Override
    public void onCmdError(int errCode) {
        LogUtil.i("----onOtaError ,statusError ="+errCode);
        if (callbacks.size() > 0){
            for (IBTServiceCallBack callback : callbacks) {
                callback.onCmdError(errCode);
            }
        }
        // Status 1 is recorded, and progress keeps the last reported value.
        otaInfo.setOtaStatus(1);
        PushStatusUtils.pushOtaStatus(buildLastDevice(),otaInfo);
    }

    @Override
    public void onSettingChanged(boolean success, DeviceSettingsKey deviceSettingsKey, byte newSettingsValue) {
        LogUtil.i("---- onKeySettingsResponse   ,succeed = "+success + " , deviceSettingsKey ="+deviceSettingsKey +" , newSettingsValue ="+newSettingsValue);
        // The outcome is pushed as 0 for success and 1 for failure, and the raw byte is mapped
        // through DeviceSettingsValue.getSettingValueType before conversion.
        PushStatusUtils.pushSettings(new Device(getLastDevice().getAddress(), getLastDevice().getName()),success ? 0:1, SettingsConverter.toSettingsInfo(deviceSettingsKey,
                DeviceSettingsValue.getSettingValueType(newSettingsValue)));
    }

    @Override
    public void onOtaFailed() {
        LogUtil.i("----onBinByteArrayError ");
        if (callbacks.size() > 0) {
            for (IBTServiceCallBack callback : callbacks) {
                callback.onOtaFailed();
            }
        }
    }

    /**
     * If the active device switches to another device, the SPP link is closed, unless an OTA is
     * running. The same device becoming active again changes nothing.
     */
    private void onActiveDeviceChanged(BluetoothDevice newDeviceInfo){
        if(newDeviceInfo == null){
            return;
        }

        final BluetoothDevice lastdevice = getLastDevice();
        if(lastdevice == null){
            return;
        }

        if(!newDeviceInfo.getAddress().equals(lastdevice.getAddress())&& !isOtaState()){
            spp.disconnect();
        }
    }

}
