/*
 * Routes headset management requests from the IoT device layer to the vendor contract that
 * HeadsetManagerFactory returns for each device, and keeps per-MAC state built from the callbacks
 * those contracts send back. Platform A2DP and headset broadcasts lead through
 * connectByBluetoothDevice or disconnectAndMarkDisconnected to connectDevice and
 * onConnectStatusChange. Those calls in turn update the connected-MAC list, the battery and
 * setting caches, the stored DeviceDomain and event bus messages. Vendor callbacks for battery,
 * settings, color id and custom EQ feed packed battery levels, per-role battery states, cached
 * setting values and statistics. Remote clients reach the same vendor calls through getDeviceData
 * and pushConfig, which dispatch on a data type number or a config class and answer while the
 * client binder is alive. setContext has to run before any connection call, because it creates the
 * Bluetooth admin those calls dereference and registers the broadcast receiver.
 */
package com.lanmenix.iot.headset.manager;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.common.BaseDeviceManager;
import com.lanmenix.iot.common.BinderUtils;
import com.lanmenix.iot.common.DeviceDataType;
import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.account.AccountManagerWrapper;
import com.lanmenix.iot.common.callback.IConnectCallback;
import com.lanmenix.iot.common.callback.IDeviceStatusCallback;
import com.lanmenix.iot.common.callback.IFirmwareVersionCallback;
import com.lanmenix.iot.common.callback.IGetDataCallback;
import com.lanmenix.iot.common.callback.IOTACallback;
import com.lanmenix.iot.common.callback.IPushConfigCallback;
import com.lanmenix.iot.common.callback.IStatusCallback;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.cmd.DeviceManagerCmd;
import com.lanmenix.iot.common.config.IConfig;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.ConnectStatus;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceConnectStatus;
import com.lanmenix.iot.common.devices.DeviceInfo;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.devices.ParcelableDevice;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteMessage;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.model.ParcelableConfig;
import com.lanmenix.iot.common.model.ParcelableData;
import com.lanmenix.iot.common.model.rus.headset.HeadsetConfigManager;
import com.lanmenix.iot.common.model.rus.headset.HeadsetRusConfig;
import com.lanmenix.iot.common.ota.OtaHelper;
import com.lanmenix.iot.common.remotecontroller.AbstractIotController;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.HeadsetBluetoothAdmin;
import com.lanmenix.iot.common.utils.HeadsetNotificationManager;
import com.lanmenix.iot.common.utils.HeadsetUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.StopAppKt;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.TimeOutUtil;
import com.lanmenix.iot.headset.contract.bean.CustomEqInfo;
import com.lanmenix.iot.headset.contract.bean.EarBudsWearStatus;
import com.lanmenix.iot.headset.contract.bean.HeadsetFunction;
import com.lanmenix.iot.headset.contract.bean.HeadsetRole;
import com.lanmenix.iot.headset.contract.bean.HearIdEnhanceInfo;
import com.lanmenix.iot.headset.contract.bean.SettingsInfo;
import com.lanmenix.iot.headset.contract.callback.IBatteryCallback;
import com.lanmenix.iot.headset.contract.callback.IColorIdCallback;
import com.lanmenix.iot.headset.contract.callback.ICommandCallback;
import com.lanmenix.iot.headset.contract.callback.ICommonCallback;
import com.lanmenix.iot.headset.contract.callback.ICustomEqCallback;
import com.lanmenix.iot.headset.contract.callback.IDataCallBack;
import com.lanmenix.iot.headset.contract.callback.ISettingsCallback;
import com.lanmenix.iot.headset.contract.contract.IHeadsetContract;
import com.lanmenix.iot.headset.contract.data.callback.BaseCallbackData;
import com.lanmenix.iot.headset.contract.data.callback.BatteryInfoData;
import com.lanmenix.iot.headset.contract.data.callback.FirmwareVersionData;
import com.lanmenix.iot.headset.contract.data.callback.ICommandCallbackWrapper;
import com.lanmenix.iot.headset.contract.data.callback.SettingInfoData;
import com.lanmenix.iot.headset.contract.data.config.AfterSalesDetectConfig;
import com.lanmenix.iot.headset.contract.data.config.BassEngineConfig;
import com.lanmenix.iot.headset.contract.data.config.CompactnessActionConfig;
import com.lanmenix.iot.headset.contract.data.config.CustomEqInfoConfig;
import com.lanmenix.iot.headset.contract.data.config.EarScanConfig;
import com.lanmenix.iot.headset.contract.data.config.EarScanFilterConfig;
import com.lanmenix.iot.headset.contract.data.config.EarScanProcessConfig;
import com.lanmenix.iot.headset.contract.data.config.HeadsetDetectionConfig;
import com.lanmenix.iot.headset.contract.data.config.HeadsetFeatureStatusConfig;
import com.lanmenix.iot.headset.contract.data.config.HearIdEnhanceInfoConfig;
import com.lanmenix.iot.headset.contract.data.config.HearIdEnhanceInfoFilterConfig;
import com.lanmenix.iot.headset.contract.data.config.HearIdFeatureConfig;
import com.lanmenix.iot.headset.contract.data.config.HearIdProcessConfig;
import com.lanmenix.iot.headset.contract.data.config.HearIdProcessDetectionConfig;
import com.lanmenix.iot.headset.contract.data.config.HearIdRestoreConfig;
import com.lanmenix.iot.headset.contract.data.config.MultiConnectionConfig;
import com.lanmenix.iot.headset.contract.data.config.PersonalNoiseConfig;
import com.lanmenix.iot.headset.contract.data.config.SettingInfoConfig;
import com.lanmenix.iot.headset.contract.statistics.HeadsetStatisticsKt;
import com.lanmenix.iot.headset.manager.mydevice.MyDeviceSettingResultHandlerKt;
import com.lanmenix.iot.headset.manager.util.BluetoothUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Extends BaseDeviceManager and implements IHeadsetContract itself, so most contract methods look
 * up the vendor contract for the device on every call and forward to it. When
 * HeadsetManagerFactory returns no contract, void calls do nothing and most boolean calls return
 * false; getWearStatus returns null and getStatus returns -1 in that case.
 */
public class HeadsetManagerDelegate extends BaseDeviceManager<Device> implements IHeadsetContract {

    /**
     * Device types this manager claims through getInterestDeviceTypes; the static block fills it
     * with HEADSET only. It is a plain static HashSet and getInterestDeviceTypes returns it
     * directly, so callers receive the live set rather than a copy.
     */
    static Set<DeviceType> interestDeviceTypes = new HashSet<>();

    static {
        //add interest deviceType
        interestDeviceTypes.add(DeviceType.HEADSET);
    }

    /**
     * Packed battery level per MAC in the form given in saveHeadsetBatteryLevel, written by that
     * method and by the disconnect paths and read by canStartOTA. The synchronized wrapper makes
     * single get and put calls thread-safe, but saveHeadsetBatteryLevel still reads and writes in
     * separate steps.
     */
    private final Map<String, Integer> batteryLevels = Collections.synchronizedMap(new HashMap<>());
    /**
     * Created and registered only once by registerBtReceiver; the null check there keeps a
     * repeated setContext from registering a second receiver.
     */
    private HeadsetBTRevice btReceiver;
    /**
     * Remote observer set by registDeviceDataObserver. Only one is held: a newer non-null observer
     * replaces it, and dataDelegateCallback checks its binder before each forward.
     */
    private IGetDataCallback dataFetchCallback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Connect requests that arrived while the Bluetooth profiles were still initialising, keyed by
     * Device together with their callbacks. connectPendingDevices drains and clears the map once
     * HeadsetBluetoothAdmin reports that init is complete.
     */
    private final ConcurrentHashMap<Device, CopyOnWriteArrayList<IConnectCallback>> pendingConnectCallbacks = new ConcurrentHashMap<>();
    /**
     * MACs currently treated as connected. Each add or remove that changes the list passes a
     * snapshot copy of it to StopAppKt.onHeadsetConnectChange.
     */
    private final CopyOnWriteArrayList<String> connectedMacs = new CopyOnWriteArrayList<>();
    /** The IoT controller of each headset (by MAC) that last asked for its functions. */
    private final Map<String, AbstractIotController> iotControllers = new ConcurrentHashMap<>();
    /**
     * Last reported value of setting type 2 per MAC. cacheSettingValues fills it,
     * getSettingType2Value reads it and handleDeviceDisconnected removes the entry; being static,
     * it is shared across instances.
     */
    public final static Map<String, Integer> settingType2Values = new ConcurrentHashMap<>();
    /**
     * Same as settingType2Values, for setting type 14 and read by getSettingType14Value.
     */
    public final static Map<String, Integer> settingType14Values = new ConcurrentHashMap<>();
    /**
     * mac -> (role -> battery level, charging)
     */
    public final static Map<String, Map<HeadsetRole, Pair<Integer, Boolean>>> roleBatteryStates = new ConcurrentHashMap<>();
    /**
     * Single timeout callback reused for every OTA run; setOtaTimeout points it at the current
     * device and caller callback before restarting the timer.
     */
    private MyTimeOutCallBack otaTimeOutCallBack;
    /**
     * Assigned in setContext. connectDevice and isA2dpOrHfpConnected dereference it without a null
     * check, so both need setContext to have run first.
     */
    private HeadsetBluetoothAdmin bluetoothAdmin;

    /**
     * Resolves the instance through the ARouter route registered for the headset device manager
     * and casts it. A route that resolves to another type would throw ClassCastException here.
     */
    public static HeadsetManagerDelegate getInstance() {
        return (HeadsetManagerDelegate) ARouter.getInstance().build("/headset_DM/deviceManager").navigation();
    }

    /**
     * Shared battery listener that getDeviceInfo and connectDevice register. It drops events
     * without a device or MAC and fills the device name from storage, so statistics and logs carry
     * it. It then updates both the packed level and the per-role state.
     */
    private IBatteryCallback batteryCallback = new IBatteryCallback() {
        @Override
        public void onBattery(Device device, HeadsetRole headsetRole, int battery, boolean isCharging) {
            if (device == null || TextUtils.isEmpty(device.getMac())) {
                LogUtil.info("mIBatteryCallback , device or mac null , return", LogPath.headsetDir);
                return;
            }

            fillBluetoothName(device);
            saveHeadsetBatteryLevel(device, headsetRole, battery, isCharging);
        }
    };

    /**
     * Looks for the first entry marked as selected. When one exists, it records a fixed
     * SettingsInfo(14, 0, 99) as the sound effect status and passes the selected entry to
     * saveCustomEqFreq. A null list, or a list with no selected entry, records nothing.
     */
    private final ICustomEqCallback customEqCallback = new ICustomEqCallback() {
        @Override
        public void onCustomEqInfoCallback(Device device, List<CustomEqInfo> equalizerInfoList) {
            boolean hasSelect = false;
            CustomEqInfo targetInfo = null;
            if (equalizerInfoList != null) {
                for (CustomEqInfo info : equalizerInfoList) {
                    if (info.isSelect()) {
                        hasSelect = true;
                        targetInfo = info;
                        break;
                    }
                }
            }
            if (hasSelect) {
                // Both statistics calls below are keyed by getBluetoothName, so the name is filled
                // from the stored device first; otherwise a device that arrived with only a MAC
                // would be recorded without a name.
                fillBluetoothName(device);
                HeadsetStatisticsKt.saveSoundEffectStatus(device.getBluetoothName(), new SettingsInfo(14, 0, 99));
                HeadsetStatisticsKt.saveCustomEqFreq(device.getBluetoothName(), targetInfo);
            }

        }


    };

    /**
     * Code 0 marks success here. A full list is processed only when the code is 0, while a single
     * setting change reaches the error handler only when the code is non-zero.
     */
    private final ISettingsCallback settingsCallback = new ISettingsCallback() {
        @Override
        public void onSettingsListReceived(Device device, int code, List<SettingsInfo> settingsInfoList) {
            LogUtil.e("onQueryResult , code = " + code + ", deviceName = " + device.getName() + " , mac =" + device.getMac(), LogPath.headsetDir);
            if (code != 0) {
                return;
            }

            fillBluetoothName(device);
            // The order is: language is stored, statistics are saved, then types 2 and 14 are
            // cached for getSettingType2Value and getSettingType14Value.
            saveDeviceLang(device, settingsInfoList);
            HeadsetStatisticsKt.saveStatisticsStatusList(device, settingsInfoList);
            cacheSettingValues(device, settingsInfoList);
        }

        @Override
        public void onSettingChanged(Device device, int code, SettingsInfo settingsInfo) {
            if (code == 0) {
                return;
            }

            fillBluetoothName(device);
            MyDeviceSettingResultHandlerKt.onSettingError(device, settingsInfo);
        }
    };

    /**
     * Every color id report goes to onColorIdChanged, which writes storage only for stored devices
     * whose id actually changed.
     */
    private final IColorIdCallback colorIdCallback = (device, colorId) -> {
        onColorIdChanged(device, colorId);
    };
    /**
     * The delegate's own connection listener, used when a caller supplies none. Every status goes
     * through onConnectStatusChange, which remaps it by TWS state first. Disconnect statistics are
     * uploaded afterwards, for both the plain and the TWS disconnect.
     */
    private final IConnectCallback connectCallback = new IConnectCallback() {
        @Override
        public void onStatusChanged(Device device, ConnectStatus status) {
            if (device == null) {
                return;
            }
            LogUtil.saveVerbose(" onConnectStatusChange ----connectStatus:" + status + "  , device = " + device.toStringNameMac());

            onConnectStatusChange(device, status);

            if (status == ConnectStatus.DISCONNECTED || status == ConnectStatus.TWS_DISCONNECTED) {
                HeadsetStatisticsKt.uploadDisconnectStatistics(device);
            }
        }

    };

    /**
     * registDeviceDataObserver hands this listener to the vendor contract. It forwards each vendor
     * data push to the current dataFetchCallback, wrapped as ParcelableData with data type 0.
     * Exceptions from the client are logged and swallowed, so they do not propagate back into the
     * vendor code that made the call.
     */
    private final IDataCallBack dataDelegateCallback = new IDataCallBack() {
        @Override
        public void onDataReceived(Device device, BaseCallbackData callbackData) {
            LogUtil.saveVerbose("IDataCallBack dataFetch device = " + device.toStringNameMac() + " , iGetDataCallback = " + dataFetchCallback + " , callbackData = " + GsonUtil.toJson(callbackData));

            if (BinderUtils.instance.isBinderAlive(dataFetchCallback)) {
                try {
                    LogUtil.saveVerbose("dataFetch iGetDataCallback onDataFetched ");
                    dataFetchCallback.onDataFetched(new ParcelableDevice(device), new ParcelableData(0, callbackData));
                } catch (Exception e) {
                    LogUtil.saveDebug("dataFetch iGetDataCallback onDataFetched exception !!" + e.getMessage());
                }
            } else {
                LogUtil.saveDebug("dataFetch iGetDataCallback null !!");
            }
        }
    };

    public HeadsetManagerDelegate() {
        LogUtil.saveVerbose("HeadsetManagerDelegate init ... ");
    }


    @Override
    public Set<DeviceType> getInterestDeviceTypes() {
        return interestDeviceTypes;
    }

    /**
     * Maps the vendor code that IotVendorManager derives from the Bluetooth name to the ARouter
     * path of that vendor's module. Any other code returns null, so no vendor module path is
     * produced.
     */
    @Override
    public String parseVendorPath(Device device) {
        String ld = IotVendorManager.getVendor(device.getBluetoothName());
        switch (ld) {
            case "ld":
                return "/headset_ld/vendor";
            case "tl":
                return "/headset_tl/vendor";
            case "wm":
                return "/headset_wm/vendor";
        }
        return null;
    }


    /**
     * Listens for adapter state, A2DP and headset connection changes, and both active-device
     * actions, the last two given as literal strings. HeadsetBTRevice acts only on the two
     * connection actions and the headset active-device action; the other actions are received and
     * fall to its default case.
     */
    private void registerBtReceiver() {
        IntentFilter btFilter = new IntentFilter();
        btFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        btFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        btFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        btFilter.addAction("android.bluetooth.a2dp.profile.action.ACTIVE_DEVICE_CHANGED");
        btFilter.addAction("android.bluetooth.headset.profile.action.ACTIVE_DEVICE_CHANGED");
        if (btReceiver == null) {
            btReceiver = new HeadsetBTRevice();
            AppUtil.registerReceiverCompat(mContext, btReceiver, btFilter, true);
        }
        LogUtil.saveObjectToFile("headsetDelegate init ");


    }

    /**
     * Only UPLOAD_STATISTICS is handled; any other command id is ignored.
     */
    @Override
    public void sendDeviceManagerCmd(Device device, int cmd) {
        if (cmd == DeviceManagerCmd.UPLOAD_STATISTICS.getCmdId()) {
            HeadsetStatisticsKt.uploadDeviceStatistics(device);
        }
    }

    /**
     * Runs for both CONNECTED and TWS_CONNECTED. It posts RemoteMessage 108 first, then registers
     * the device, schedules the firmware version check and records the MAC.
     */
    private void handleDeviceConnected(Device device) {
        LogUtil.debugAndSave("deviceConnect " + device.toStringNameMac(), LogPath.headsetDir);
        EventBusHelper.post(new RemoteMessage(108, device));
        // Only headsets already stored locally are registered with IotHeadsetManager. Other
        // devices still get the version check and are added to the connected list.
        if (device != null && DeviceDomainDataSourceHelper.getInstance().hasDeviceByMac(device.getMac())) {
            IotHeadsetManager.getInstance().registerDevice(device);
        }
        scheduleStatFirmwareVersion(device);
        addConnectedMac(device);
    }

    /**
     * Checking with contains before adding keeps each MAC in the list once. Listeners are told
     * only when the list changes, so a repeated connect for the same MAC sends no notification.
     */
    private void addConnectedMac(Device device) {
        if (!connectedMacs.contains(device.mac)) {
            connectedMacs.add(device.mac);
            StopAppKt.onHeadsetConnectChange(device, new ArrayList<>(connectedMacs));
        }
    }

    /**
     * Asks the vendor for the firmware version and, when the answer arrives, hands this callback
     * to sendQuery. For a non-empty version of a stored device, it sets the version on the
     * DeviceDomain and starts the OTA check on another thread. An empty version or an unknown MAC
     * stops before the OTA check.
     */
    private void statFirmwareVersion(Device device) {
        getFirmwareVersion(device, new IFirmwareVersionCallback() {
            @Override
            public void onVersionInfo(String version) {
                LogUtil.saveVerbose("statFirmwareVersion onVersionInfo = " + version);
                sendQuery(device, this);
                if (TextUtils.isEmpty(version)) {
                    LogUtil.saveVerbose("statFirmwareVersion version exception , return !!  ");
                    return;
                }
                DeviceDomain deviceDomain = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(device.mac);
                if (deviceDomain == null) {
                    LogUtil.saveVerbose("statFirmwareVersion domain null , return !! ");
                    return;
                }
                deviceDomain.setFirmwareVersion(version);
                ThreadUtil.runAsync(() -> OtaHelper.startOtaCheck(LibApp.getContext(), device, deviceDomain));
            }
        });
    }

    private void scheduleStatFirmwareVersion(Device device) {
        // The version query runs 2000 ms after the connect is handled, on the main thread.
        ThreadUtil.runOnMainThreadDelayed(() -> statFirmwareVersion(device), 2000);
    }

    /**
     * Stores the controller by MAC; a later call for the same MAC replaces the earlier one.
     */
    public void setController(Device device, AbstractIotController controller) {
        iotControllers.put(device.getMac(), controller);
    }

    /**
     * Fills missing names from the stored DeviceDomain. When either the Bluetooth name or the name
     * is empty and the stored name is not, both are set to the stored name, and the show name
     * falls back to it when blank. Devices with both names set keep them. Subtype derivation
     * follows whenever the MAC is present, because it needs the Bluetooth name this step may just
     * have set.
     */
    public void fillBluetoothName(Device device) {
        if (device == null || TextUtils.isEmpty(device.getMac())) {
            return;
        }
        if (TextUtils.isEmpty(device.getBluetoothName()) || TextUtils.isEmpty(device.getName())) {
            DeviceDomain deviceDomain = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(device.getMac());
            if (deviceDomain != null && !TextUtils.isEmpty(deviceDomain.getName())) {
                LogUtil.info("fillBluetoothName , deviceByMac name = " + deviceDomain.getName() + " , showName = " + deviceDomain.getShowName() + " , mac = " + deviceDomain.getMacAddress(), LogPath.headsetDir);
                device.setBluetoothName(deviceDomain.getName());
                device.setName(deviceDomain.getName());
                String showName = deviceDomain.getShowName();
                device.setShowName(TextUtils.isEmpty(showName) ? deviceDomain.getName() : showName);
            }
        }
        fillDeviceSubType(device);
    }

    /**
     * Needs a Bluetooth name. An unknown device type is first resolved through adjustDeviceType,
     * and only HEADSET devices get a subtype. Names that HeadsetUtil.isSpeaker accepts get 3000,
     * neck names get 3001 and all others get 3002. The speaker test runs first, so a name that
     * matches both tests gets 3000.
     */
    public void fillDeviceSubType(Device device) {
        if (device == null || TextUtils.isEmpty(device.getBluetoothName())) {
            return;
        }
        if (device.unKnownDeviceType()) {
            adjustDeviceType(device);
        }
        if (device.getDeviceType() != DeviceType.HEADSET) {
            return;
        }
        if (HeadsetUtil.isSpeaker(device.getBluetoothName())) {
            device.setSubTypeInt(3000);
            LogUtil.saveVerbose(" fillDeviceSubType , deviceName = " + device.getBluetoothName() + " , mac = " + device.getMac() + " , subType = TYPE_SPEAKER :" + device.getSubTypeInt());
        } else if (HeadsetUtil.isNeckHeadset(device.getBluetoothName())) {
            device.setSubTypeInt(3001);
            LogUtil.saveVerbose(" fillDeviceSubType , deviceName = " + device.getBluetoothName() + " , mac = " + device.getMac() + " , subType = TYPE_NECK :" + device.getSubTypeInt());
        } else {
            device.setSubTypeInt(3002);
            LogUtil.saveVerbose(" fillDeviceSubType , deviceName = " + device.getBluetoothName() + " , mac = " + device.getMac() + " , subType = TYPE_TWS :" + device.getSubTypeInt());
        }
    }

    /**
     * Resets per-MAC preferences before an unbind. The legal-agreement flag is set to false unless
     * AppUtil says to keep it for this name, and the hear ID reminder is re-armed for devices that
     * support hear ID. The operation guide flag is cleared for products whose config supports a
     * guide. The device is then unregistered from IotHeadsetManager, after its name is filled.
     */
    private void clearUnbindState(Device device, Context context) {
        LogUtil.info("deviceUnbind , device = " + device, LogPath.headsetDir);
        if (!AppUtil.shouldKeepLegalAgreement(device.getName())) {
            SPUtils.put(context, "HEADSET_AGREE_LEGAL_" + device.getMac(), Boolean.FALSE);
        }
        if (isHearIdSupported(device)) {
            SPUtils.put("HEADSET_REMIND_HEAR_ID_" + device.getMac(), Boolean.TRUE);
        }
        if (HeadsetConfigManager.getHeadsetRusConfig(device.name) != null
                && HeadsetConfigManager.getHeadsetRusConfig(device.name).productAttr.isSupportOperationGuide()) {
            SPUtils.put("HEADSET_OPERATION_GUIDE_" + device.getMac(), Boolean.FALSE);
        }
        fillBluetoothName(device);
        IotHeadsetManager.getInstance().unRegisterDevice(device);
    }

    /**
     * Keeps the latest value of setting types 2 and 14 per MAC and ignores every other type. The
     * cached Integer is unboxed only after the null check. If a list carries the same type twice,
     * the later entry wins.
     */
    private static void cacheSettingValues(Device device, List<SettingsInfo> settingsInfoList) {
        if (settingsInfoList == null) {
            return;
        }
        for (SettingsInfo settingsInfo : settingsInfoList) {
            if (settingsInfo.getSettingType() == 2) {
                Integer cached = settingType2Values.get(device.getMac());
                if (cached == null || settingsInfo.getSettingValue() != cached) {
                    settingType2Values.put(device.getMac(), settingsInfo.getSettingValue());
                }
            } else if (settingsInfo.getSettingType() == 14) {
                Integer cached = settingType14Values.get(device.getMac());
                if (cached == null || settingsInfo.getSettingValue() != cached) {
                    settingType14Values.put(device.getMac(), settingsInfo.getSettingValue());
                }
            }
        }
    }

    /**
     * Uses the first type-43 entry with a positive value and, when its decimal string differs from
     * the stored language, writes it through updateDeviceRegion. Example: a value of 3 against a
     * stored "3" writes nothing, while against "1" it updates. Zero or negative values and unknown
     * MACs are ignored.
     */
    private void saveDeviceLang(Device device, List<SettingsInfo> settingsInfoList) {
        if (settingsInfoList == null) {
            return;
        }
        SettingsInfo langInfo = null;
        for (SettingsInfo settingsInfo : settingsInfoList) {
            if (settingsInfo.getSettingType() == 43 && settingsInfo.getSettingValue() > 0) {
                langInfo = settingsInfo;
                break;
            }
        }
        if (langInfo == null) {
            return;
        }
        if (DeviceDomainDataSourceHelper.getInstance().hasDeviceByMac(device.mac)) {
            DeviceDomain deviceDomain = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(device.getMac());
            LogUtil.saveVerbose("saveDeviceLang before update name = " + deviceDomain.getName() + " , address = " + deviceDomain.getMacAddress() + " , lang = " + deviceDomain.getDeviceLang() + " , new lang = " + langInfo.getSettingValue());
            if (!TextUtils.equals(deviceDomain.getDeviceLang(), "" + langInfo.getSettingValue())) {
                DeviceDomainDataSourceHelper.getInstance().updateDeviceRegion(device.mac, "" + langInfo.getSettingValue());
            }
        }
    }

    /**
     * Returns the cached value only when it is positive. Otherwise it starts a type-2 query with
     * no callback and returns 0 at once, so a cached 0 and a missing entry both return 0 and
     * trigger a new query. The cache itself is written only by cacheSettingValues.
     */
    public int getSettingType2Value(Device device) {
        Integer value = settingType2Values.get(device.getMac());
        if (value != null && value > 0) {
            return value;
        }
        querySetting(device, 2, 0, null);
        return 0;
    }

    /**
     * Same rule as getSettingType2Value, for setting type 14.
     */
    public int getSettingType14Value(Device device) {
        Integer value = settingType14Values.get(device.getMac());
        if (value != null && value > 0) {
            return value;
        }
        querySetting(device, 14, 0, null);
        return 0;
    }

    /**
     * Returns the live per-role map for the MAC, or null if no battery event has been seen for it.
     * Later updates show through the returned map.
     */
    public Map<HeadsetRole, Pair<Integer, Boolean>> getRoleBatteryStates(Device device) {
        return roleBatteryStates.get(device.getMac());
    }

    /**
     * Acts only for stored devices whose color id differs from the new one. The new id is written
     * with a blocking call, and RemoteMessage 112 with the MAC is posted 500 ms later on the main
     * handler. Unknown MACs and unchanged ids post nothing.
     */
    private void onColorIdChanged(Device device, int colorId) {
        if (DeviceDomainDataSourceHelper.getInstance().hasDeviceByMac(device.mac)) {
            DeviceDomain deviceDomain = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(device.getMac());
            LogUtil.saveVerbose("mIColorIdCallback before update name = " + deviceDomain.getName() + " , address = " + deviceDomain.getMacAddress() + " , currentColorId = " + deviceDomain.getColorId() + " , new colorID = " + colorId);
            if (deviceDomain.getColorId() != colorId) {
                DeviceDomainDataSourceHelper.getInstance().updateColorIdBlocking(device.mac, colorId);
                mainHandler.postDelayed(() -> postColorIdChanged(device), 500L);
            }
        }
    }

    private static void postColorIdChanged(Device device) {
        EventBusHelper.post(new RemoteMessage(112, device.mac));
    }

    /**
     * Updates the per-role map first, then unpacks the saved level, replaces the part or parts for
     * this role and packs the result again. Example: a saved 80075050 gives left 80, right 75 and
     * box 50; RIGHT_EAR 60 then stores 80060050, and ONLY_LEFT_EAR 90 stores 90000050. Any other
     * role returns before storing, although saveRoleBatteryState may already have created an empty
     * role map.
     */
    public void saveHeadsetBatteryLevel(Device device, HeadsetRole headsetRole, int battery, boolean isCharging) {
        LogUtil.e("saveHeadsetBatteryLevel , level: " + battery + " , role:" + headsetRole + " , isCharging = " + isCharging + " , device = " + device.toStringNameMac(), LogPath.headsetDir);
        saveRoleBatteryState(device, headsetRole, battery, isCharging);
        // A missing entry counts as 0, so the first event for a MAC starts from left 0, right 0
        // and box 0.
        int savedLevel = batteryLevels.get(device.getMac()) != null ? batteryLevels.get(device.getMac()) : 0;

        // levels are packed as left * 1000000 + right * 1000 + box
        int batteryL = savedLevel / 1000000;
        int batteryR = savedLevel / 1000 % 1000;
        int batteryB = savedLevel % 1000;
        switch (headsetRole) {
            case LEFT_EAR:
                batteryL = battery;
                break;
            case ONLY_LEFT_EAR:
                batteryL = battery;
                batteryR = 0;
                break;
            case RIGHT_EAR:
                batteryR = battery;
                break;
            case ONLY_RIGHT_EAR:
                batteryR = battery;
                batteryL = 0;
                break;
            case BOX_EAR:
                batteryB = battery;
                break;
            default:
                return;
        }
        LogUtil.e("battyL : " + batteryL + ", battyR : " + batteryR + ", battyB : " + batteryB, LogPath.headsetDir);
        int batteryLevel = batteryL * 1000000 + batteryR * 1000 + batteryB;
        LogUtil.saveVerbose("saveHeadsetBatteryLevel , after calc , batteryLevel = " + batteryLevel);
        // The in-memory level is stored synchronously; the DeviceDomain write happens later on a
        // background thread.
        batteryLevels.put(device.getMac(), batteryLevel);
        updateBatteryDomainAsync(device, batteryLevel);
    }

    /**
     * LEFT_EAR and ONLY_LEFT_EAR both store under the LEFT_EAR key, and the right side works the
     * same way, so the map holds only LEFT_EAR, RIGHT_EAR and BOX_EAR keys. An ONLY_ role also
     * resets the opposite side to (0, false) if that side was above 0 or charging. Example:
     * RIGHT_EAR (70, true) followed by ONLY_LEFT_EAR (50, false) leaves LEFT_EAR at (50, false)
     * and RIGHT_EAR at (0, false).
     */
    private static void saveRoleBatteryState(Device device, HeadsetRole headsetRole, int battery, boolean isCharging) {
        Map<HeadsetRole, Pair<Integer, Boolean>> roleStates = roleBatteryStates.get(device.getMac());
        if (roleStates == null) {
            roleStates = new ConcurrentHashMap<>();
            roleBatteryStates.put(device.getMac(), roleStates);
        }
        if (headsetRole == HeadsetRole.LEFT_EAR || headsetRole == HeadsetRole.ONLY_LEFT_EAR) {
            Pair<Integer, Boolean> leftState = roleStates.get(HeadsetRole.LEFT_EAR);
            if (leftState == null || leftState.first.intValue() != battery || leftState.second.booleanValue() != isCharging) {
                roleStates.put(HeadsetRole.LEFT_EAR, new Pair<>(battery, isCharging));
            }
            if (headsetRole == HeadsetRole.ONLY_LEFT_EAR) {
                Pair<Integer, Boolean> rightState = roleStates.get(HeadsetRole.RIGHT_EAR);
                if (rightState != null && (rightState.first.intValue() > 0 || rightState.second)) {
                    roleStates.put(HeadsetRole.RIGHT_EAR, new Pair<>(0, false));
                }
            }
        } else if (headsetRole == HeadsetRole.RIGHT_EAR || headsetRole == HeadsetRole.ONLY_RIGHT_EAR) {
            Pair<Integer, Boolean> rightState = roleStates.get(HeadsetRole.RIGHT_EAR);
            if (rightState == null || rightState.first.intValue() != battery || rightState.second.booleanValue() != isCharging) {
                roleStates.put(HeadsetRole.RIGHT_EAR, new Pair<>(battery, isCharging));
            }
            if (headsetRole == HeadsetRole.ONLY_RIGHT_EAR) {
                Pair<Integer, Boolean> leftState = roleStates.get(HeadsetRole.LEFT_EAR);
                if (leftState != null && (leftState.first.intValue() > 0 || leftState.second)) {
                    roleStates.put(HeadsetRole.LEFT_EAR, new Pair<>(0, false));
                }
            }
        } else if (headsetRole == HeadsetRole.BOX_EAR) {
            Pair<Integer, Boolean> boxState = roleStates.get(HeadsetRole.BOX_EAR);
            if (boxState == null || boxState.first.intValue() != battery || boxState.second.booleanValue() != isCharging) {
                roleStates.put(HeadsetRole.BOX_EAR, new Pair<>(battery, isCharging));
            }
        }
    }

    /**
     * Answers synchronously, on the calling thread, with the result of getDeviceConnectStatus; a
     * RemoteException from the client is only logged.
     */
    @Override
    public void getDeviceConnectStatusAsync(ParcelableDevice device, IDeviceStatusCallback callback) {
        try {
            callback.onStatusChange(device, getDeviceConnectStatus(device));
        } catch (RemoteException e) {
            LogUtil.saveDebug("getDeviceConnectStatusAsync exception: " + e.getMessage());
        }
    }

    /**
     * Reports only CONNECTED or DISCONNECTED, never the TWS variants. It goes through
     * isDeviceConnected, which also registers a disconnected device with IotHeadsetManager.
     */
    @Override
    public ParcelableData getDeviceConnectStatus(ParcelableDevice device) {
        ConnectStatus connectStatus = isDeviceConnected(device.getDevice()) ? ConnectStatus.CONNECTED : ConnectStatus.DISCONNECTED;
        DeviceConnectStatus deviceConnectStatus = new DeviceConnectStatus(connectStatus.getStatuValue());
        return new ParcelableData(DeviceDataType.DEVICE_DATA_TYPE_CONNECT_STATUS, deviceConnectStatus);
    }

    /**
     * Moves the blocking storage write in setHeadsetBatteryDeviceDomain off the caller's thread.
     */
    private void updateBatteryDomainAsync(Device device, int batteryLevel) {
        ThreadUtil.runInBackground(() -> setHeadsetBatteryDeviceDomain(device, batteryLevel));
    }

    /**
     * Saves the packed level into the stored DeviceDomain, without upload, only when the level
     * changed. Unknown MACs and exceptions are logged and nothing else happens.
     */
    private void setHeadsetBatteryDeviceDomain(Device device, int batteryLevel) {
        try {
            if (DeviceDomainDataSourceHelper.getInstance().hasDeviceByMac(device.getMac())) {
                DeviceDomain deviceDomain = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(device.getMac());
                if (deviceDomain.getEnerge() != batteryLevel) {
                    deviceDomain.setEnerge(batteryLevel);
                    DeviceDomainDataSourceHelper.getInstance().saveDeviceNoUploadBlocking(deviceDomain);
                    LogUtil.debugAndSave("setHeadsetBatteryDeviceDomain update batteryLevel success " + device.toStringNameMac() + " , batteryLevel = " + batteryLevel, LogPath.headsetDir);
                    // Removes every pending post on the shared main handler before posting, so a
                    // burst of level changes yields one RemoteMessage 112, 500 ms after the last
                    // change.
                    mainHandler.removeCallbacksAndMessages(null);
                    mainHandler.postDelayed(() -> postBatteryChanged(device), 500L);
                }
            } else {
                LogUtil.debugAndSave("setHeadsetBatteryDeviceDomain device not exist" + device.toStringNameMac(), LogPath.headsetDir);
            }
        } catch (Exception e) {
            LogUtil.debugAndSave("setHeadsetBatteryDeviceDomain exception:" + e.getMessage(), LogPath.headsetDir);
        }
    }

    private static void postBatteryChanged(Device device) {
        EventBusHelper.post(new RemoteMessage(112, device.mac));
    }

    /**
     * Asks the vendor contract whether the device is TWS-connected and lets adjustConnectStatus
     * align the status with that answer before dispatch.
     */
    public void onConnectStatusChange(Device device, ConnectStatus status) {
        boolean isTwsConnected = isTwsConnected(device);
        LogUtil.saveObjectToFile(" onConnectStatusChange ----  , connectStatus = " + status + ", isTwsConnected= " + isTwsConnected + ", device =" + device.toStringNameMac());
        adjustConnectStatus(device, status, isTwsConnected);
    }

    /**
     * Makes the status agree with the TWS answer. With TWS, CONNECTED becomes TWS_CONNECTED and
     * DISCONNECTED becomes TWS_DISCONNECTED; without TWS, the TWS forms become plain ones, and
     * every other status passes unchanged. Example: a vendor TWS_DISCONNECTED while isTwsConnected
     * is false is dispatched as DISCONNECTED.
     */
    private void adjustConnectStatus(Device device, ConnectStatus status, boolean isTwsConnected) {
        if (isTwsConnected) {
            if (status == ConnectStatus.CONNECTED) {
                status = ConnectStatus.TWS_CONNECTED;
            } else if (status == ConnectStatus.DISCONNECTED) {
                status = ConnectStatus.TWS_DISCONNECTED;
            }
        } else if (status == ConnectStatus.TWS_CONNECTED) {
            status = ConnectStatus.CONNECTED;
        } else if (status == ConnectStatus.TWS_DISCONNECTED) {
            status = ConnectStatus.DISCONNECTED;
        }
        dispatchConnectStatus(status, isTwsConnected, device);
    }

    /**
     * Any status other than CONNECTED or TWS_CONNECTED is handled as a disconnect. The name is
     * filled first so that both handlers log and register a named device.
     */
    private void dispatchConnectStatus(ConnectStatus status, boolean isTwsConnected, Device device) {
        fillBluetoothName(device);
        if (status != ConnectStatus.TWS_CONNECTED && status != ConnectStatus.CONNECTED) {
            handleDeviceDisconnected(device);
        } else {
            handleDeviceConnected(device);
        }
    }

    /**
     * Drops the cached battery and setting values for the MAC, tells IotHeadsetManager, posts
     * RemoteMessage 10910 and removes the MAC from the connected list. Last, it records level 0 in
     * memory and, asynchronously, in the DeviceDomain. Because remove is followed by put, an entry
     * of 0 remains, and canStartOTA reads it as left 0 and right 0 rather than as missing.
     */
    private void handleDeviceDisconnected(Device device) {
        LogUtil.debugAndSave("deviceDisconnect " + device.toStringNameMac(), LogPath.headsetDir);
        batteryLevels.remove(device.getMac());
        settingType14Values.remove(device.getMac());
        settingType2Values.remove(device.getMac());
        IotHeadsetManager.getInstance().onDeviceDisconnected(device);
        EventBusHelper.post(new RemoteMessage(10910, device));
        removeConnectedMac(device);
        batteryLevels.put(device.getMac(), 0);
        updateBatteryDomainAsync(device, 0);
    }

    /**
     * Mirrors addConnectedMac: listeners hear only about a MAC that was in the list.
     */
    private void removeConnectedMac(Device device) {
        if (connectedMacs.contains(device.mac)) {
            connectedMacs.remove(device.mac);
            StopAppKt.onHeadsetConnectChange(device, new ArrayList<>(connectedMacs));
        }
    }

    /**
     * Sets the type to HEADSET when IotVendorManager maps the Bluetooth name to HEADSET, and
     * reports whether it did. Otherwise the type stays as it is, including for a null device or an
     * empty name.
     */
    public static boolean adjustDeviceType(Device device) {
        if (device != null && !TextUtils.isEmpty(device.getBluetoothName())
                && IotVendorManager.getDeviceTypeByName(device.getBluetoothName()) == DeviceType.HEADSET) {
            device.setDeviceType(DeviceType.HEADSET);
            return true;
        }
        return false;
    }

    /**
     * Initialises the vendor contract registered under the key and passes it the current log
     * switch as debug mode; an unknown key does nothing. This delegate's own context, admin and
     * receiver are set up by setContext, not here.
     */
    @Override
    public void init(String contractKey, Context context) {
        IHeadsetContract headsetContract = HeadsetManagerFactory.getContractByKey(contractKey);
        if (headsetContract != null) {
            headsetContract.init(contractKey, context);
            headsetContract.setDebugMode(LogUtil.enabled);
        }

    }

    @Override
    public int getDelegateDeviceType() {
        return DeviceType.HEADSET.toInt();
    }


    /**
     * Gets the HeadsetBluetoothAdmin and asks it to run connectPendingDevices once its profiles
     * report init complete, then registers the broadcast receiver. It returns this so calls can be
     * chained.
     */
    @Override
    public BaseDeviceManager<Device> setContext(Context context) {
        mContext = context;

        //add for checking if BluetoothA2dp and BluetoothHeadSet have init complete.
        bluetoothAdmin = HeadsetBluetoothAdmin.getInstance(context);
        bluetoothAdmin.addInitCompleteListener(() -> connectPendingDevices());
        LogUtil.saveObjectToFile("setContext addInitCompleteListener " + System.identityHashCode(bluetoothAdmin));

        registerBtReceiver();

        return this;
    }

    /**
     * Runs each queued device through connectDevice with a null callback, so the vendor receives
     * this delegate's own connectCallback. Afterwards the whole map is cleared.
     */
    private void connectPendingDevices() {
        LogUtil.saveObjectToFile("connectPendingDevices " + pendingConnectCallbacks.size() + " " + GsonUtil.toJson(pendingConnectCallbacks));

        for (Map.Entry<Device, CopyOnWriteArrayList<IConnectCallback>> entry : pendingConnectCallbacks.entrySet()) {
            for (int i = 0; i < entry.getValue().size(); i++) {
                addToPendingDevices(entry.getKey(), entry.getValue().get(i));
            }
            LogUtil.saveVerbose("connectPendingDevices " + entry.getKey().toStringNameMac());
            connectDevice(entry.getKey(), (IConnectCallback) null);
        }
        pendingConnectCallbacks.clear();
    }

    /**
     * Same path as connectDevice, including its login, storage and profile checks.
     */
    @Override
    public boolean autoConnectDevice(Device device, IConnectCallback connectCallback) {
        return connectDevice(device, connectCallback);
    }

    /**
     * Before asking the vendor for device info, it registers the status, battery and color id
     * listeners again and queries settings and custom EQ, so their results flow through the shared
     * callbacks above. Nothing happens when the device has no vendor contract.
     */
    @Override
    public void getDeviceInfo(Device device) {
        BaseDeviceManager bluetoothDeviceManager = (BaseDeviceManager) HeadsetManagerFactory.getContract(device);
        if (bluetoothDeviceManager != null) {
            listenStatus(device, connectCallback);
            registerBatteryCallback(device, batteryCallback);
            registerColorIdCallback(device, colorIdCallback);

            querySettingList(device, settingsCallback);
            queryCustomEq(device, customEqCallback);

            bluetoothDeviceManager.getDeviceInfo(device);
        }
    }

    /**
     * Forwards a callback object to the vendor's sendQuery. Inside this class it is called from
     * within a callback, with that same callback, after its answer has arrived.
     */
    @Override
    public void sendQuery(Device device, Object callback) {
        IHeadsetContract headsetContract = HeadsetManagerFactory.getContract(device);
        if (headsetContract != null) {
            headsetContract.sendQuery(device, callback);

        }
    }


    /**
     * Hands the shared connectCallback to the vendor through sendCommand; getDeviceData uses this
     * for data type 1280.
     */
    private void forwardConnectCallback(Device device) {
        sendCommand(device, connectCallback);
    }

    @Override
    public void sendCommand(Device device, Object cmdType) {
        IHeadsetContract headsetContract = HeadsetManagerFactory.getContract(device);
        if (headsetContract != null) {
            headsetContract.sendCommand(device, cmdType);
        }
    }

    /**
     * Connects with no caller callback, which connectDevice replaces with the delegate's own
     * connectCallback.
     */
    @Override
    public boolean connect(Device device) {
        return connectDevice(device, (IConnectCallback) null);
    }

    /**
     * Checks run in order. A logged-out user returns false at once, while a MAC missing from local
     * storage is only logged. Without an A2DP or HFP link it returns false and, if the profiles
     * are still initialising, queues the device for connectPendingDevices. Otherwise it registers
     * the shared listeners, queries settings and custom EQ, and returns the vendor's connect
     * result, or false if there is no vendor contract.
     */
    @Override
    public boolean connectDevice(Device device, IConnectCallback connectCallback) {
        //not logined
        if (!AccountManagerWrapper.isLoggedIn()) {
            LogUtil.e("connectDevice not login ,return !!  device = " + device.toStringNameMac(), LogPath.headsetDir);
            return false;
        }


        if (!DeviceDomainDataSourceHelper.getInstance().hasDeviceByMac(device.getMac())) {
            LogUtil.e("connectDevice device not exist ,return !!  device = " + device.toStringNameMac(), LogPath.headsetDir);
        }

        if (!bluetoothAdmin.isA2dpOrHfpConnected(device.getMac())) {
            LogUtil.e("connectDevice no profile connected , device name = " + device.name + " mac = " + device.getMac(), LogPath.headsetDir);
            if (!bluetoothAdmin.isProfileInitComplete()) {
                LogUtil.e("connectDevice Profile not InitComplete ,device name = " + device.name + " mac = " + device.getMac(), LogPath.headsetDir);
                addToPendingDevices(device, connectCallback);
            }
            return false;
        }

        BaseDeviceManager bluetoothDeviceManager = (BaseDeviceManager) HeadsetManagerFactory.getContract(device);
        boolean tryConnectSuccess = false;
        if (bluetoothDeviceManager != null) {
            listenStatus(device, this.connectCallback);
            registerBatteryCallback(device, batteryCallback);
            registerColorIdCallback(device, colorIdCallback);

            querySettingList(device, settingsCallback);
            queryCustomEq(device, customEqCallback);


            // The caller's callback drives the vendor connect when one is given; the shared
            // listener is registered through listenStatus in either case.
            tryConnectSuccess = bluetoothDeviceManager.connectDevice(device, connectCallback != null ? connectCallback : this.connectCallback);

            LogUtil.saveDebug("connectDevice tryConnectSuccess = " + tryConnectSuccess + " , device = " + device.toStringNameMac() + " , deviceManager = " + bluetoothDeviceManager);

        } else {
            LogUtil.saveDebug("connectDevice tryConnectSuccess false , deviceManager null !! device = " + device.toStringNameMac());

        }

        return tryConnectSuccess;
    }

    /**
     * A first entry for a device skips a null callback but still creates the list, so the device
     * is queued. Later calls add any callback not yet in the list, including null.
     */
    private void addToPendingDevices(Device device, IConnectCallback connectCallback) {
        CopyOnWriteArrayList<IConnectCallback> pendingCallbacks = pendingConnectCallbacks.get(device);
        if (pendingCallbacks == null) {
            pendingCallbacks = new CopyOnWriteArrayList<>();
            if (connectCallback != null) {
                pendingCallbacks.add(connectCallback);
            }
            pendingConnectCallbacks.put(device, pendingCallbacks);
            LogUtil.saveVerbose("addToPendingDevice " + device.toStringNameMac() + " , callback = " + connectCallback);
        } else if (!pendingCallbacks.contains(connectCallback)) {
            pendingCallbacks.add(connectCallback);
            LogUtil.saveVerbose("addToPendingDevice " + device.toStringNameMac() + " , callback = " + connectCallback);
        }
    }

    /**
     * Besides answering, it registers a disconnected device, with its name filled, through
     * IotHeadsetManager.registerDisConnectDevice, so every false result has this side effect.
     */
    @Override
    public boolean isDeviceConnected(Device device) {
        boolean isCon = isA2dpOrHfpConnected(device);

        if (!isCon) {
            fillBluetoothName(device);
            IotHeadsetManager.getInstance().registerDisConnectDevice(device);
        }

        return isCon;
    }


    /**
     * True only when the platform reports an A2DP or HFP link for the MAC and the vendor contract
     * also reports the device as connected. Without a vendor contract the answer is false.
     */
    private boolean isA2dpOrHfpConnected(Device device) {
        boolean result = false;

        boolean profileConnected = bluetoothAdmin.isA2dpOrHfpConnected(device.getMac());
        if (!profileConnected) {
            LogUtil.e("isDeviceConnected isA2dpOrHfpConnected  false !! , device = " + device, LogPath.headsetDir);
            return false;
        }

        BaseDeviceManager bluetoothDeviceManager = (BaseDeviceManager) HeadsetManagerFactory.getContract(device);
        if (bluetoothDeviceManager != null) {
            result = bluetoothDeviceManager.isDeviceConnected(device);
        }

        return result;
    }

    /**
     * Returns the vendor's answer, or false without a contract; false makes adjustConnectStatus
     * fold statuses back to their plain forms.
     */
    public boolean isTwsConnected(Device device) {
        IHeadsetContract headsetContract = HeadsetManagerFactory.getContract(device);
        if (headsetContract != null) {
            return headsetContract.isTwsConnected(device);
        }
        return false;
    }


    /**
     * Only asks the vendor to disconnect; local state is updated by disconnectAndMarkDisconnected
     * and by the status callbacks.
     */
    @Override
    public void disconnectDevice(Device device, IUnbindCallback unbindCallback) {
        BaseDeviceManager bluetoothDeviceManager = (BaseDeviceManager) HeadsetManagerFactory.getContract(device);
        if (bluetoothDeviceManager != null) {
            bluetoothDeviceManager.disconnectDevice(device, unbindCallback);
        }
    }


    /**
     * Whenever a contract exists, registers this delegate's connectCallback after the given
     * listener, so a caller's listener does not replace the internal status handling. A null
     * listener registers only the internal one.
     */
    @Override
    public void listenStatus(Device device, IStatusCallback connectCallback) {
        IHeadsetContract headsetContract = HeadsetManagerFactory.getContract(device);
        if (headsetContract != null) {
            if (connectCallback != null) {
                headsetContract.listenStatus(device, connectCallback);
            }
            headsetContract.listenStatus(device, this.connectCallback);
        }
    }

    /**
     * Unbind path. Local flags are cleared and the device is unregistered before the vendor call,
     * and the platform pairing is removed right after that call starts, without waiting for its
     * result. On success the MAC leaves the connected list. Either result goes to the caller's
     * callback, if there is one, after the wrapper hands itself to sendQuery. Without a vendor
     * contract nothing happens, not even the clearing.
     */
    @Override
    public void disconnectDevice2(Device device, IUnbindCallback callback) {
        LogUtil.e("HeadsetManager unbindDevice , device = " + device, LogPath.headsetDir);
        IHeadsetContract headsetContract = HeadsetManagerFactory.getContract(device);
        if (headsetContract != null) {
            clearUnbindState(device, mContext);
            headsetContract.disconnectDevice2(device, new IUnbindCallback() {
                @Override
                public void onUnbindSuccess(Device mDevice) {
                    sendQuery(mDevice, this);
                    removeConnectedMac(mDevice);

                    if (callback != null) {
                        callback.onUnbindSuccess(mDevice);
                    }
                }

                @Override
                public void onUnbindFailed(Device mDevice) {
                    sendQuery(mDevice, this);

                    if (callback != null) {
                        callback.onUnbindFailed(mDevice);
                    }
                }
            });

            // unpair the device when unbinding
            BluetoothUtils.unpairDeviceByAddress(device.mac);
        }
    }


    /**
     * getDeviceInfo and connectDevice register the shared batteryCallback through this method on
     * each of their calls.
     */
    @Override
    public void registerBatteryCallback(Device device, IBatteryCallback iBatteryCallback) {
        IHeadsetContract headsetContract = HeadsetManagerFactory.getContract(device);
        if (headsetContract != null) {
            headsetContract.registerBatteryCallback(device, iBatteryCallback);
        }
    }

    @Override
    public List<EarBudsWearStatus> getWearStatus(Device device) {
        IHeadsetContract headsetContract = HeadsetManagerFactory.getContract(device);
        if (headsetContract != null) {
            return headsetContract.getWearStatus(device);
        }
        return null;
    }

    /**
     * Registers the listener by calling the vendor's getColorId with it; the id arrives later
     * through the listener.
     */
    public void registerColorIdCallback(Device device, IColorIdCallback colorIdCallback) {
        IHeadsetContract headsetContract = HeadsetManagerFactory.getContract(device);
        if (headsetContract != null) {
            headsetContract.getColorId(device, colorIdCallback);
        }
    }

    @Override
    public int getStatus(Device device) {
        IHeadsetContract headsetContract = HeadsetManagerFactory.getContract(device);
        if (headsetContract != null) {
            return headsetContract.getStatus(device);
        }
        return -1;
    }

    @Override
    public void unregisterBatteryCallback(Device device, IBatteryCallback iBatteryCallback) {
        IHeadsetContract headsetContract = HeadsetManagerFactory.getContract(device);
        if (headsetContract != null) {
            headsetContract.unregisterBatteryCallback(device, iBatteryCallback);
        }
    }

    @Override
    public void querySettingList(Device device, ISettingsCallback settingsCallback) {
        IHeadsetContract headsetContract = HeadsetManagerFactory.getContract(device);
        if (headsetContract != null) {
            headsetContract.querySettingList(device, settingsCallback);
        }
    }

    /**
     * Runs the vendor write through ThreadUtil.execute, so this method returns before the write
     * happens. The follow-up query is scheduled from that worker after the vendor call returns.
     */
    @Override
    public void updateSetting(Device device, SettingsInfo settingsInfo, ISettingsCallback settingsCallback) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                IHeadsetContract headsetContract = HeadsetManagerFactory.getContract(device);
                if (headsetContract != null) {
                    LogUtil.saveVerbose("HeadsetManager pushSettings ,  info = " + settingsInfo + " , device = " + device.toStringNameMac());
                    headsetContract.updateSetting(device, settingsInfo, settingsCallback);
                    scheduleSettingSync(device, settingsInfo);
                }
            }
        });
    }

    /**
     * For setting types 3, 2, 23, 35 and 14, queries the same type and key again 150 ms later on
     * the main thread, with no callback. Other types and a null SettingsInfo get no second query.
     */
    private void scheduleSettingSync(Device device, SettingsInfo settingsInfo) {
        // re-query these settings shortly after they were set
        boolean needToSyncTwise = settingsInfo != null &&
                (settingsInfo.getSettingType() == 3
                        || settingsInfo.getSettingType() == 2
                        || settingsInfo.getSettingType() == 23
                        || settingsInfo.getSettingType() == 35
                        || settingsInfo.getSettingType() == 14);

        if (needToSyncTwise) {
            ThreadUtil.runOnMainThreadDelayed(() -> sendSettingQuery(device, settingsInfo), 150);
        }
    }

    private void sendSettingQuery(Device device, SettingsInfo settingsInfo) {
        querySetting(device, settingsInfo.getSettingType(), settingsInfo.getSettingKey(), null);
    }

    @Override
    public void querySetting(Device device, int settingType, int settingKey, ISettingsCallback deviceSettingsCallback) {
        IHeadsetContract headsetContract = HeadsetManagerFactory.getContract(device);
        if (headsetContract != null) {
            headsetContract.querySetting(device, settingType, settingKey, deviceSettingsCallback);
        }
    }

    /**
     * Delegates to HeadsetFunction rather than to a vendor contract.
     */
    public List<Integer> getFunctions(Device device) {
        return HeadsetFunction.getFunctionList(device);
    }

    @Override
    public void getFirmwareVersion(Device device, IFirmwareVersionCallback firmwareVersionCallback) {
        BaseDeviceManager bluetoothDeviceManager = (BaseDeviceManager) HeadsetManagerFactory.getContract(device);
        if (bluetoothDeviceManager != null) {
            bluetoothDeviceManager.getFirmwareVersion(device, firmwareVersionCallback);
        }
    }

    /**
     * An empty string means the update may start; any other value is the message to show. Speakers
     * first ask their vendor, and a non-empty answer from it is returned. Without a recorded
     * battery level the update is allowed. Otherwise the left and right parts are checked against
     * the firmware's battery threshold, then against HeadsetUtil's validity rule, and the box part
     * is not checked.
     */
    @Override
    public String canStartOTA(Device device, DfuFirmwareBeanRes firmwareBean) {
        if (device == null) {
            return "";
        }

        if (HeadsetUtil.isSpeaker(device.getName())) {
            BaseDeviceManager bluetoothDeviceManager = (BaseDeviceManager) HeadsetManagerFactory.getContract(device);
            if (bluetoothDeviceManager != null) {
                String otaResult = bluetoothDeviceManager.canStartOTA(device, firmwareBean);
                if (!TextUtils.isEmpty(otaResult)) {
                    return otaResult;
                }
            }
        }

        Integer batteryLevel = batteryLevels.get(device.getMac());
        if (batteryLevel == null) {
            return "";
        }

        // Unpacks left and right from the packed level; for example, 45060100 gives left 45 and
        // right 60.
        int batteryL = batteryLevel / 1000000;
        int batteryR = batteryLevel / 1000 % 1000;
        LogUtil.e("canStartOTA , battyL: " + batteryL + " , battyR:" + batteryR, LogPath.headsetDir);

        if (HeadsetUtil.isLevelOutOfRange(firmwareBean.getOtaBattery(), batteryL, batteryR)) {
            int threshold = firmwareBean.getOtaBattery();
            // A threshold outside 1 to 100 is replaced by HeadsetUtil's default, and only the
            // message text uses the corrected value. Example: an OTA battery of 0 shows the
            // default percentage, while 30 shows 30%.
            if (threshold <= 0 || threshold > 100) {
                threshold = HeadsetUtil.getDefaultThreshold();
            }

            String errorTips = HeadsetUtil.isSpeaker(device.getName()) ? LibApp.getContext().getString(com.lanmenix.iot.common.R.string.realme_common_speaker_low_energy_tips, threshold + "%") : LibApp.getContext().getString(com.lanmenix.iot.common.R.string.realme_common_headset_low_energy_tips, threshold + "%");

            return errorTips;
        } else if (HeadsetUtil.isBatteryLevelInvalid(device.getName(), batteryL, batteryR)) {
            return StringUtil.getString(LibApp.getContext(), com.lanmenix.iot.common.R.string.headset_single_can_not_up);
        }
        return "";
    }

    /**
     * Wraps the caller's callback so each OTA event drives a timeout: onStart and onStage restart
     * it, while progress, completion and error cancel it. With a null caller callback the wrapper
     * does nothing, not even the timeout. The result is the vendor's answer, or false without a
     * contract.
     */
    @Override
    public boolean startOta(Device device, File firmware, IOTACallback otaCallback) {
        BaseDeviceManager bluetoothDeviceManager = (BaseDeviceManager) HeadsetManagerFactory.getContract(device);
        boolean success = false;
        if (bluetoothDeviceManager != null) {
            success = bluetoothDeviceManager.startOta(device, firmware, new IOTACallback() {
                @Override
                public void onStart() {
                    if (otaCallback != null) {
                        setOtaTimeout(device, otaCallback);
                        otaCallback.onStart();
                    }
                }


                @Override
                public void onProgress(int progress) {
                    if (otaCallback != null) {
                        // Progress cancels the timer without restarting it, so after a progress
                        // report only a new start or stage arms the timeout again.
                        TimeOutUtil.cancelAll();
                        otaCallback.onProgress(progress);
                    }
                }

                @Override
                public void onComplete() {
                    if (otaCallback != null) {
                        TimeOutUtil.cancelAll();
                        otaCallback.onComplete();

                        // The wrapper callback is handed to sendQuery after completion or an error
                        // is reported. The same happens in onErrorCode below.
                        sendQuery(device, this);
                    }
                }

                @Override
                public void onErrorCode(int code) {
                    if (otaCallback != null) {
                        TimeOutUtil.cancelAll();
                        // The vendors report a failure by code alone; the caller hears it as onError.
                        otaCallback.onError(code, null);
                        sendQuery(device, this);
                    }
                }

                @Override
                public void onStage(int stage) {
                    if (otaCallback != null) {
                        setOtaTimeout(device, otaCallback);
                        otaCallback.onStage(stage);
                    }
                }
            });
        }
        return success;
    }


    @Override
    public void onCompactnessDetect(Device device, int key) {
        IHeadsetContract headsetContract = HeadsetManagerFactory.getContract(device);
        if (headsetContract != null) {
            headsetContract.onCompactnessDetect(device, key);
        }
    }

    @Override
    public boolean startHearIdDetection(Device device, int type, int detectionId, ICommandCallback callback) {
        IHeadsetContract headsetContract = HeadsetManagerFactory.getContract(device);
        if (headsetContract != null) {
            return headsetContract.startHearIdDetection(device, type, detectionId, callback);
        }
        return false;
    }

    @Override
    public void queryHearIdData(Device device, int detectionId, ICommandCallback callback) {
        IHeadsetContract headsetContract = HeadsetManagerFactory.getContract(device);
        if (headsetContract != null) {
            headsetContract.queryHearIdData(device, detectionId, callback);
        }
    }

    @Override
    public boolean isHearIdSupported(Device device) {
        IHeadsetContract headsetContract = HeadsetManagerFactory.getContract(device);
        if (headsetContract != null) {
            return headsetContract.isHearIdSupported(device);
        }
        return false;
    }

    @Override
    public boolean applyHearIdEnhance(Device device, int calibrateType, List data) {
        IHeadsetContract headsetContract = HeadsetManagerFactory.getContract(device);
        if (headsetContract != null) {
            return headsetContract.applyHearIdEnhance(device, calibrateType, data);
        }
        return false;
    }

    @Override
    public boolean writeHearIdData(Device device, int uniqueId, byte[] data) {
        IHeadsetContract headsetContract = HeadsetManagerFactory.getContract(device);
        if (headsetContract != null) {
            return headsetContract.writeHearIdData(device, uniqueId, data);
        }
        return false;
    }

    @Override
    public boolean setHearIdEnhanceInfo(Device device, HearIdEnhanceInfo info, ICommandCallback callback) {
        IHeadsetContract headsetContract = HeadsetManagerFactory.getContract(device);
        if (headsetContract != null) {
            return headsetContract.setHearIdEnhanceInfo(device, info, callback);
        }
        return false;
    }

    @Override
    public boolean setHearIdEnhance(Device device, int detectionId, int calibrateType, String hearIdEnhanceName, List data, ICommandCallback callback) {
        IHeadsetContract headsetContract = HeadsetManagerFactory.getContract(device);
        if (headsetContract != null) {
            return headsetContract.setHearIdEnhance(device, detectionId, calibrateType, hearIdEnhanceName, data, callback);

        }
        return false;
    }

    @Override
    public void queryCustomEq(Device device, ICustomEqCallback callback) {
        IHeadsetContract headsetContract = HeadsetManagerFactory.getContract(device);
        if (headsetContract != null) {
            headsetContract.queryCustomEq(device, callback);
        }
    }

    @Override
    public void clearState(Device device) {
        IHeadsetContract headsetContract = HeadsetManagerFactory.getContract(device);
        if (headsetContract != null) {
            headsetContract.clearState(device);
        }
    }

    @Override
    public boolean renameCustomEq(Device device, String name, int presetType, ICommandCallback callback) {
        IHeadsetContract headsetContract = HeadsetManagerFactory.getContract(device);
        if (headsetContract != null) {
            return headsetContract.renameCustomEq(device, name, presetType, callback);
        }
        return false;
    }

    @Override
    public boolean setFeatureMode(Device device, int feature, ICommandCallback callback) {
        IHeadsetContract headsetContract = HeadsetManagerFactory.getContract(device);
        if (headsetContract != null) {
            return headsetContract.setFeatureMode(device, feature, callback);
        }
        return false;
    }

    @Override
    public boolean supportsFeature(Device device) {
        IHeadsetContract headsetContract = HeadsetManagerFactory.getContract(device);
        if (headsetContract != null) {
            return headsetContract.supportsFeature(device);
        }
        return false;
    }

    @Override
    public void setEarBudsParams(Device device, int wearDetect, int lowLatency, int gameMode, int dualFeature, ICommandCallback callback) {
        IHeadsetContract headsetContract = HeadsetManagerFactory.getContract(device);
        if (headsetContract != null) {
            headsetContract.setEarBudsParams(device, wearDetect, lowLatency, gameMode, dualFeature, callback);
        }
    }

    @Override
    public boolean setCustomEq(Device device, int presetType, CustomEqInfo customEqInfo, ICommandCallback callback) {
        IHeadsetContract headsetContract = HeadsetManagerFactory.getContract(device);
        if (headsetContract != null) {
            return headsetContract.setCustomEq(device, presetType, customEqInfo, callback);
        }
        return false;
    }

    @Override
    public boolean setHearIdEnabled(Device device, boolean enabled, ICommandCallback callback) {
        IHeadsetContract headsetContract = HeadsetManagerFactory.getContract(device);
        if (headsetContract != null) {
            return headsetContract.setHearIdEnabled(device, enabled, callback);
        }
        return false;
    }

    @Override
    public boolean restoreHearId(Device device, List data) {
        IHeadsetContract headsetContract = HeadsetManagerFactory.getContract(device);
        if (headsetContract != null) {
            return headsetContract.restoreHearId(device, data);
        }
        return false;
    }

    /**
     * Runs on ThreadUtil.execute. It creates the shared timeout callback lazily, points it at this
     * device and caller callback, and starts TimeOutUtil with 120. Failures are only logged, so
     * the OTA continues without a timeout.
     */
    private void setOtaTimeout(Device device, IOTACallback callback) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (otaTimeOutCallBack == null) {
                        otaTimeOutCallBack = new MyTimeOutCallBack();
                    }
                    otaTimeOutCallBack.setOtaTarget(device, callback);
                    TimeOutUtil.start(otaTimeOutCallBack, 120);
                } catch (Exception e) {
                    LogUtil.saveDebug("setTimeout exception: " + e.getMessage());
                }
            }
        });

    }

    /**
     * Holds the last device and callback it was given. On timeout it stops the OTA through the
     * vendor contract and reports code 2 through onErrorCode of the held callback, which is the
     * callback startOta received from its caller.
     */
    private static class MyTimeOutCallBack implements TimeOutUtil.TimeOuTCallBack {

        private Device device;
        private IOTACallback otaCallback;

        public void setOtaTarget(Device device, IOTACallback iotaCallback) {
            this.device = device;
            this.otaCallback = iotaCallback;
        }

        @Override
        public void onTimeout() {
            LogUtil.e("Headset OTA TimeOut", LogPath.headsetDir);
            if (device != null) {
                BaseDeviceManager deviceManager = (BaseDeviceManager) HeadsetManagerFactory.getContract(device);
                if (deviceManager != null) {
                    deviceManager.stopOta(device);
                }
            }
            if (otaCallback != null) {
                otaCallback.onErrorCode(2);
            }
        }


    }


    /**
     * Handles both A2DP and headset broadcasts; the A2DP state constants are the shared
     * BluetoothProfile values, so they match either profile. A connect of one profile starts the
     * connect path. A disconnect acts only when neither A2DP nor headset is still connected, so
     * losing one profile keeps the device. Other states are ignored.
     */
    private void onHeadsetConnectionChanged(BluetoothDevice bluetoothDevice, int connectionState) {
        if (bluetoothDevice == null || TextUtils.isEmpty(bluetoothDevice.getAddress())) {
            return;
        }

        LogUtil.e("----onHeadSetConnectionChanged , bluetoothDevice =" + bluetoothDevice + " , connectionState = " + connectionState, LogPath.headsetDir);
        switch (connectionState) {
            case BluetoothA2dp.STATE_CONNECTED: {
                connectByBluetoothDevice(bluetoothDevice);
                break;
            }
            case BluetoothA2dp.STATE_DISCONNECTED: {
                if (bluetoothAdmin.isA2dpAndHfpDisconnected(bluetoothDevice.getAddress())) {
                    // The Device carries only the MAC; fillBluetoothName in
                    // disconnectAndMarkDisconnected restores its names from storage.
                    Device device = new Device(bluetoothDevice.getAddress());
                    disconnectAndMarkDisconnected(device);
                }
                break;
            }
            default: {

            }
        }
    }

    /**
     * Zeroes the in-memory level, asks the vendor to disconnect, then runs the normal status path
     * with DISCONNECTED, which clears the caches and writes level 0 to storage.
     */
    private void disconnectAndMarkDisconnected(Device device) {
        if (device != null && !TextUtils.isEmpty(device.getMac())) {
            fillBluetoothName(device);

            batteryLevels.put(device.getMac(), 0);

            disconnectDevice(device, null);

            onConnectStatusChange(device, ConnectStatus.DISCONNECTED);
        }
    }

    /**
     * Needs a logged-in user. It looks for a stored device whose MAC equals the broadcast address
     * under String.equals, so letter case must match, and builds a Device from it. If nothing
     * matches, or the stored type cannot be built, HeadsetNotificationManager receives the event
     * and may later pass a device to handleNotificationDevice.
     */
    private void connectByBluetoothDevice(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice == null || TextUtils.isEmpty(bluetoothDevice.getAddress())) {
            return;
        }

        //not logined
        if (!AccountManagerWrapper.isLoggedIn()) {
            LogUtil.info("toConnect  not login , return !! " + bluetoothDevice.getAddress(), LogPath.headsetDir);
            return;
        }

        Device device = null;
        // The loop runs over a copy of the stored device list.
        List<DeviceDomain> animateRecordDevices = new ArrayList<>();

        List<DeviceDomain> deviceDomains = DeviceDomainDataSourceHelper.getInstance().getAllDevices();
        animateRecordDevices.addAll(deviceDomains);
        for (DeviceDomain deviceDomain : animateRecordDevices) {
            if (deviceDomain.getMacAddress().equals(bluetoothDevice.getAddress())) {
                device = createDeviceFromDomain(deviceDomain);
                break;
            }
        }

        if (device == null) {
            LogUtil.info("toConnect  not match local device ", LogPath.headsetDir);
            HeadsetNotificationManager.getInstance().onConnectionChanged(bluetoothDevice, BluetoothAdapter.STATE_CONNECTED, this::handleNotificationDevice);
            return;
        }

        handleMatchedDevice(device);
    }

    /**
     * A null result means there is no device to connect.
     */
    private void handleNotificationDevice(Device foundDevice) {
        if (foundDevice == null) {
            return;
        }

        handleMatchedDevice(foundDevice);
    }

    /**
     * Uploads volume statistics before the connect starts.
     */
    private void handleMatchedDevice(Device device) {
        HeadsetStatisticsKt.uploadAudioVolume(device);
        connectOrDelay(device);
    }

    /**
     * Delays the connect by 1500 ms on the main thread when the product config asks for a delayed
     * SPP connect and either of two other apps checked by AppUtil is installed. Otherwise it
     * connects at once with the shared connectCallback, as it also does for names without config.
     */
    private void connectOrDelay(Device device) {

        final HeadsetRusConfig headsetRusConfig = HeadsetConfigManager.getHeadsetRusConfig(device.getBluetoothName());
        boolean needDelay = headsetRusConfig != null && headsetRusConfig.androidConfig != null
                && headsetRusConfig.androidConfig.needDelaySppConnect()
                && (AppUtil.isMelodyInstalled(LibApp.getContext()) || AppUtil.isOppoPodsInstalled(LibApp.getContext()));
        if (needDelay) {
            LogUtil.info("onHeadSetConnected  delay spp connect " + device.getBluetoothName(), LogPath.headsetDir);
            ThreadUtil.runOnMainThreadDelayed(() -> connectDeviceDelayed(device), 1500);
            return;
        }

        connectDevice(device, connectCallback);
    }


    private void connectDeviceDelayed(Device device) {
        connectDevice(device, connectCallback);
    }

    /**
     * Builds a BleDevice only for UNKNOWN or Bluetooth-protocol types, copying MAC, name, show
     * name, type and group. Any other type returns null, which connectByBluetoothDevice treats as
     * no match.
     */
    public static Device createDeviceFromDomain(DeviceDomain dbDevice) {
        Device device = null;

        DeviceType deviceType = DeviceType.getDeviceType(dbDevice.getDeviceType());
        if (deviceType == DeviceType.UNKNOWN || deviceType.isBluetoothProtocol()) {
            device = new BleDevice(dbDevice.getMacAddress(), dbDevice.getName());
            device.setShowName(dbDevice.getShowName());
            device.setDeviceType(DeviceType.getDeviceType(dbDevice.getDeviceType()));
            device.setGroup(dbDevice.isGroup());
        }

        return device;
    }

    /**
     * Dispatches on dataType. Types that HeadsetDataType.isLowByteSet accepts are queried directly
     * as setting types, and the others are fixed multiples of 256, each mapped to one call. Only
     * the setting, 256, 1536, 4096 and 1792 branches answer through iGetDataCallback; the other
     * branches start vendor work whose results are dropped. pullingMode is only logged.
     */
    @Override
    public void getDeviceData(ParcelableDevice mDevice, int dataType, boolean pullingMode, IGetDataCallback iGetDataCallback) throws RemoteException {
        LogUtil.saveVerbose("getDeviceData -- device = " + mDevice.getDevice().toStringNameMac() + " , dataType = " + dataType + " , forceUpdate = " + pullingMode + " , IGetDataCallback = " + iGetDataCallback);
        if (HeadsetDataType.isLowByteSet(dataType)) {
            querySetting(mDevice.getDevice(), dataType, 0, new ISettingsCallback() {
                @Override
                public void onSettingChanged(Device device, int code, SettingsInfo settingsInfo) {
                    LogUtil.saveObjectToFile("querySettings onSettingResult unexpected !! query type = " + dataType + " , callbackType = " + settingsInfo.getSettingType() + " , device = " + device.toStringNameMac());

                    // Results for another device or another setting type are ignored.
                    if (!device.equals(mDevice.getDevice())) {
                        return;
                    }

                    if (settingsInfo.getSettingType() != dataType) {
                        LogUtil.saveDebug("querySettings onSettingResult return !! query type = " + dataType + " , callbackType = " + settingsInfo.getSettingType() + " , device = " + device.toStringNameMac());
                        return;
                    }

                    // The type matched, so the callback is handed to sendQuery before answering;
                    // if the binder is dead, it stops there without answering.
                    sendQuery(device, this);

                    if (!BinderUtils.instance.isBinderAlive(iGetDataCallback)) {
                        return;
                    }

                    SettingInfoData settingInfoData = new SettingInfoData();
                    settingInfoData.setCode(code);
                    settingInfoData.setSettingsInfo(settingsInfo);
                    // Push type 1 marks a single setting; the list path below uses 2.
                    settingInfoData.setPushType(1);
                    try {
                        iGetDataCallback.onDataFetched(new ParcelableDevice(device), new ParcelableData(dataType, settingInfoData));
                    } catch (Exception e) {
                        LogUtil.saveDebug("onSettingResult exception: " + e.getMessage());
                    }
                }

                @Override
                public void onSettingsListReceived(Device device, int code, List<SettingsInfo> settingsInfoList) {
                    if (!device.equals(mDevice.getDevice())) {
                        return;
                    }

                    sendQuery(device, this);

                    // The whole list is sent, but only if it contains the requested type, and at
                    // most one answer goes out per list.
                    if (settingsInfoList != null) {
                        for (SettingsInfo settingsInfo : settingsInfoList) {
                            if (settingsInfo.getSettingType() == dataType) {
                                sendQuery(device, this);

                                if (!BinderUtils.instance.isBinderAlive(iGetDataCallback)) {
                                    return;
                                }

                                SettingInfoData settingInfoData = new SettingInfoData();
                                settingInfoData.setCode(code);
                                settingInfoData.setSettingList(settingsInfoList);
                                settingInfoData.setPushType(2);
                                try {
                                    iGetDataCallback.onDataFetched(new ParcelableDevice(device), new ParcelableData(dataType, settingInfoData));
                                } catch (Exception e) {
                                    LogUtil.saveDebug("onQueryResult exception: " + e.getMessage());
                                }
                                break;
                            }
                        }

                    }
                }
            });
        } else if (dataType == 256) {
            // Registers a new listener for each request. Every battery event is sent with the
            // role's ordinal, so the receiver depends on the declaration order of HeadsetRole.
            registerBatteryCallback(mDevice.getDevice(), new IBatteryCallback() {
                @Override
                public void onBattery(Device device, HeadsetRole headsetRole, int battery, boolean isCharging) {
                    if (BinderUtils.instance.isBinderAlive(iGetDataCallback)) {

                        BatteryInfoData batteryInfoData = new BatteryInfoData();
                        batteryInfoData.setRole(headsetRole.ordinal());
                        batteryInfoData.setLevel(battery);
                        batteryInfoData.setIsChanging(isCharging);

                        try {
                            iGetDataCallback.onDataFetched(new ParcelableDevice(device), new ParcelableData(dataType, batteryInfoData));
                        } catch (Exception e) {
                            LogUtil.saveDebug("onBattery exception:" + e.getMessage());
                        }

                    } else {
                        LogUtil.saveDebug("onBattery isBinderAlive false !! " + device.toStringNameMac());
                    }
                }

                @Override
                public void onDeviceBattery(Device device) {
                    // When the vendor calls onDeviceBattery, this listener is handed to sendQuery.
                    sendQuery(device, this);
                }
            });
        } else if (dataType == 512) {
            // The return values of these calls are not sent anywhere.
            isHearIdSupported(mDevice.getDevice());
        } else if (dataType == 768) {
            getStatus(mDevice.getDevice());
        } else if (dataType == 1024) {
            getWearStatus(mDevice.getDevice());
        } else if (dataType == 1280) {
            forwardConnectCallback(mDevice.getDevice());
        } else if (dataType == 1536) {
            getFirmwareVersion(mDevice.getDevice(), new IFirmwareVersionCallback() {
                @Override
                public void onVersionInfo(String version) {
                    sendQuery(mDevice.getDevice(), this);
                    if (!BinderUtils.instance.isBinderAlive(iGetDataCallback)) {
                        return;
                    }

                    FirmwareVersionData firmwareVersionData = new FirmwareVersionData();
                    firmwareVersionData.setPushType(2);
                    firmwareVersionData.setVersion(version);
                    try {
                        // Answers with the original ParcelableDevice under type 1536, with push
                        // type 2.
                        iGetDataCallback.onDataFetched(mDevice, new ParcelableData(1536, firmwareVersionData));
                    } catch (Exception e) {
                        LogUtil.saveDebug("onVersionInfo exception: " + e.getMessage());
                    }

                }
            });
        } else if (dataType == 4096) {
            queryFirmwareDeviceInfo(mDevice, dataType, iGetDataCallback);
        } else if (dataType == 1792) {
            // Type 1792 also refreshes device info through getDeviceInfo, which registers the
            // shared listeners again before the version answer arrives.
            getDeviceInfo(mDevice.getDevice());
            queryFirmwareDeviceInfo(mDevice, dataType, iGetDataCallback);
        } else if (dataType == 2048) {
            // Runs the connected path for the device without checking the link.
            onConnectStatusChange(mDevice.getDevice(), ConnectStatus.CONNECTED);
        } else if (dataType == 2304) {
            connectDevice(mDevice.getDevice());
        } else if (dataType == 2560) {
            clearState(mDevice.getDevice());
        } else if (dataType == 2816) {
            requestCommonState(mDevice.getDevice());
        } else if (dataType == 3072) {
            refreshStatus(mDevice.getDevice());
        } else if (dataType == 3328) {
            requestRefreshStatus(mDevice.getDevice());
        } else if (dataType == 3840) {
            supportsFeature(mDevice.getDevice());
        } else {
            LogUtil.saveDebug("getDeviceData not support type !!!! device = " + mDevice.getDevice().toStringNameMac() + " , dataType = " + dataType + " , forceUpdate = " + pullingMode + " , IGetDataCallback = " + iGetDataCallback);
        }
    }

    /**
     * Answers with a DeviceInfo that carries only the firmware version and a battery of -1, under
     * the requested data type, either 4096 or 1792.
     */
    private void queryFirmwareDeviceInfo(ParcelableDevice mDevice, int dataType, IGetDataCallback iGetDataCallback) {
        getFirmwareVersion(mDevice.getDevice(), new IFirmwareVersionCallback() {
            @Override
            public void onVersionInfo(String version) {
                sendQuery(mDevice.getDevice(), this);

                try {
                    if (BinderUtils.instance.isBinderAlive(iGetDataCallback)) {
                        DeviceInfo deviceInfo = new DeviceInfo();
                        deviceInfo.setFirmwareVersion(version);
                        deviceInfo.setBattery(-1);

                        iGetDataCallback.onDataFetched(mDevice, new ParcelableData(dataType, deviceInfo));
                    }
                } catch (Exception e) {
                    LogUtil.saveDebug("getFirmwareVersionDeviceInfo onVersionInfo exception: " + e.getMessage());

                }
            }
        });
    }

    /**
     * Makes the same vendor call as refreshStatus, but returns true whether or not a contract
     * exists.
     */
    public boolean requestRefreshStatus(Device device) {
        IHeadsetContract headsetContract = HeadsetManagerFactory.getContract(device);
        if (headsetContract != null) {
            headsetContract.refreshStatus(device);
        }

        return true;
    }

    @Override
    public void refreshStatus(Device device) {
        IHeadsetContract headsetContract = HeadsetManagerFactory.getContract(device);
        if (headsetContract != null) {
            headsetContract.refreshStatus(device);
        }
    }

    /**
     * Requests common info from the vendor with no callback.
     */
    private void requestCommonState(Device device) {
        IHeadsetContract headsetContract = HeadsetManagerFactory.getContract(device);
        if (headsetContract != null) {
            headsetContract.queryCommonInfo(device, (ICommonCallback) null);
        }
    }

    @Override
    public void onFeatureStatus(Device device, int[] status) {
        IHeadsetContract headsetContract = HeadsetManagerFactory.getContract(device);
        if (headsetContract != null) {
            headsetContract.onFeatureStatus(device, status);
        }
    }

    @Override
    public boolean sendHearIdPacket(Device device, int action, int detectionId, byte[] data, ICommandCallback cb) {
        IHeadsetContract headsetContract = HeadsetManagerFactory.getContract(device);
        if (headsetContract != null) {
            return headsetContract.sendHearIdPacket(device, action, detectionId, data, cb);
        }
        return false;
    }

    /**
     * Dispatches on the config's runtime class, and the first matching instanceof wins. Only
     * SettingInfoConfig reports back through cb.onConfigPushStatus. The command-style configs pass
     * cb wrapped in ICommandCallbackWrapper, and the remaining configs do not use cb. Unknown
     * configs are only logged.
     */
    @Override
    public void pushConfig(ParcelableDevice device, ParcelableConfig parcelableConfig, IPushConfigCallback cb) {
        LogUtil.saveVerbose("pushConfig -- device = " + device.getDevice().toStringNameMac() + " , config = " + GsonUtil.toJson(parcelableConfig) + " , IPushConfigCallback = " + cb);

        IConfig config = parcelableConfig.getConfig();
        if (config instanceof SettingInfoConfig) {
            SettingInfoConfig settingInfoConfig = (SettingInfoConfig) config;
            updateSetting(device.getDevice(), settingInfoConfig.getSettingsInfo(), new ISettingsCallback() {
                @Override
                public void onSettingChanged(Device device, int code, SettingsInfo settingsInfo) {
                    // Runs the interface's default handling first, then hands this callback to
                    // sendQuery and reports the code while the binder is alive.
                    ISettingsCallback.super.onSettingChanged(device, code, settingsInfo);

                    sendQuery(device, this);

                    try {
                        if (BinderUtils.instance.isBinderAlive(cb)) {
                            cb.onConfigPushStatus(code);
                        }
                    } catch (Exception e) {
                        LogUtil.saveDebug("pushSettings onSettingResult exception: " + e.getMessage());
                    }
                }
            });
        } else if (config instanceof HearIdRestoreConfig) {
            HearIdRestoreConfig hearIdRestoreConfig = (HearIdRestoreConfig) config;
            restoreHearId(device.getDevice(), hearIdRestoreConfig.getHearIdRestoreData());
        } else if (config instanceof HearIdProcessDetectionConfig) {
            HearIdProcessDetectionConfig hearIdProcessDetectionConfig = (HearIdProcessDetectionConfig) config;
            queryHearIdData(device.getDevice(), hearIdProcessDetectionConfig.getAction(), new ICommandCallbackWrapper(cb));
        } else if (config instanceof HearIdProcessConfig) {
            HearIdProcessConfig hearIdProcessConfig = (HearIdProcessConfig) config;
            setHearIdEnhance(device.getDevice(), hearIdProcessConfig.getAction(), hearIdProcessConfig.getUniqueId(), hearIdProcessConfig.getName(), hearIdProcessConfig.getInfos(), new ICommandCallbackWrapper(cb));
        } else if (config instanceof HearIdFeatureConfig) {
            HearIdFeatureConfig hearIdFeatureConfig = (HearIdFeatureConfig) config;
            setHearIdEnabled(device.getDevice(), hearIdFeatureConfig.isStatus(), new ICommandCallbackWrapper(cb));
        } else if (config instanceof HearIdEnhanceInfoConfig) {
            HearIdEnhanceInfoConfig hearIdEnhanceInfoConfig = (HearIdEnhanceInfoConfig) config;
            setHearIdEnhanceInfo(device.getDevice(), hearIdEnhanceInfoConfig.getHearIdEnhanceInfo(), new ICommandCallbackWrapper(cb));
        } else if (config instanceof HearIdEnhanceInfoFilterConfig) {
            HearIdEnhanceInfoFilterConfig hearIdEnhanceInfoFilterConfig = (HearIdEnhanceInfoFilterConfig) config;
            applyHearIdEnhance(device.getDevice(), hearIdEnhanceInfoFilterConfig.getDetectionId(), hearIdEnhanceInfoFilterConfig.getInfos());
        } else if (config instanceof CompactnessActionConfig) {
            CompactnessActionConfig compactnessActionConfig = (CompactnessActionConfig) config;
            onCompactnessDetect(device.getDevice(), compactnessActionConfig.getAction());
        } else if (config instanceof CustomEqInfoConfig) {
            CustomEqInfoConfig customEqInfoConfig = (CustomEqInfoConfig) config;
            setCustomEq(device.getDevice(), customEqInfoConfig.getAction(), customEqInfoConfig.getInfo(), new ICommandCallbackWrapper(cb));
        } else if (config instanceof MultiConnectionConfig) {
            MultiConnectionConfig multiConnectionConfig = (MultiConnectionConfig) config;
            renameCustomEq(device.getDevice(), multiConnectionConfig.getPhoneMac(), multiConnectionConfig.getAction(), new ICommandCallbackWrapper(cb));
        } else if (config instanceof PersonalNoiseConfig) {
            PersonalNoiseConfig personalNoiseConfig = (PersonalNoiseConfig) config;
            setFeatureMode(device.getDevice(), personalNoiseConfig.getAction(), new ICommandCallbackWrapper(cb));
        } else if (config instanceof EarScanConfig) {
            EarScanConfig earScanConfig = (EarScanConfig) config;
            startHearIdDetection(device.getDevice(), earScanConfig.getAction(), earScanConfig.getUniqueId(), new ICommandCallbackWrapper(cb));
        } else if (config instanceof EarScanFilterConfig) {
            EarScanFilterConfig earScanFilterConfig = (EarScanFilterConfig) config;
            writeHearIdData(device.getDevice(), earScanFilterConfig.getUniqueId(), earScanFilterConfig.getEarScanData());
        } else if (config instanceof EarScanProcessConfig) {
            EarScanProcessConfig earScanProcessConfig = (EarScanProcessConfig) config;
            sendHearIdPacket(device.getDevice(), earScanProcessConfig.getAction(), earScanProcessConfig.getUniqueId(), earScanProcessConfig.getEarScanData(), new ICommandCallbackWrapper(cb));
        } else if (config instanceof BassEngineConfig) {
            BassEngineConfig bassEngineConfig = (BassEngineConfig) config;
            setEarBudsParams(device.getDevice(), bassEngineConfig.getMinValue(), bassEngineConfig.getMaxValue(), bassEngineConfig.getCurrentValue(), bassEngineConfig.getType(), new ICommandCallbackWrapper(cb));
        } else if (config instanceof HeadsetFeatureStatusConfig) {
            HeadsetFeatureStatusConfig headsetFeatureStatusConfig = (HeadsetFeatureStatusConfig) config;
            onFeatureStatus(device.getDevice(), headsetFeatureStatusConfig.getFeatures());
        } else if (config instanceof AfterSalesDetectConfig) {
            AfterSalesDetectConfig afterSalesDetectConfig = (AfterSalesDetectConfig) config;
            startDetection(device.getDevice(), afterSalesDetectConfig.getAction(), new ICommandCallbackWrapper(cb));
        } else if (config instanceof HeadsetDetectionConfig) {
            HeadsetDetectionConfig headsetDetectionConfig = (HeadsetDetectionConfig) config;
            stopDetection(device.getDevice(), headsetDetectionConfig.getFeature());
        } else {
            LogUtil.saveDebug("pushConfig not support config !! device = " + device.getDevice().toStringNameMac() + " , config = " + GsonUtil.toJson(parcelableConfig) + " , IPushConfigCallback = " + cb);
        }
    }

    @Override
    public boolean startDetection(Device device, int detectId, ICommandCallback cb) {
        IHeadsetContract headsetContract = HeadsetManagerFactory.getContract(device);
        if (headsetContract != null) {
            headsetContract.startDetection(device, detectId, cb);
        }
        //all return true for HeadsetManager
        return true;
    }

    @Override
    public void stopDetection(Device device, int feature) {
        IHeadsetContract headsetContract = HeadsetManagerFactory.getContract(device);
        if (headsetContract != null) {
            headsetContract.stopDetection(device, feature);
        }

    }

    /**
     * A null callback keeps the previous observer, yet dataDelegateCallback is still handed to the
     * vendor for this device, so pushes keep going to the previous observer.
     */
    @Override
    public void registDeviceDataObserver(ParcelableDevice mDevice, IGetDataCallback iGetDataCallback) throws RemoteException {
        if (iGetDataCallback != null) {
            dataFetchCallback = iGetDataCallback;
        }
        sendCommand(mDevice.getDevice(), dataDelegateCallback);

        LogUtil.saveVerbose("registDeviceDataObserver callBack =  " + dataDelegateCallback + " , getDeviceInfoCallback = " + iGetDataCallback);
    }

    /**
     * Only logs; no listener is removed.
     */
    @Override
    public void unregisterStatusListener(Device device, IStatusCallback connectCallback) {
        LogUtil.saveVerbose("unregisterStatusListener device =  " + (device == null ? "" : device.toStringNameMac()));
    }

    /**
     * onReceive returns at once, and the handling runs on an RxJava io scheduler thread. Any
     * exception ends that stream and is logged by the error consumer.
     */
    public class HeadsetBTRevice extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.debugAndSave("HeadsetBTRevice onReceive , action 1111  = " + intent.getAction(), LogPath.headsetDir);

            Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                handleBtBroadcast(context, intent);
                emitter.onComplete();
            }).subscribeOn(Schedulers.io())
                    .subscribe(o -> {

                    }, throwable -> {
                        LogUtil.saveDebug("handleBtBroadcast exception : " + throwable.getMessage());
                    }, () -> {
                        LogUtil.saveVerbose("handleBtBroadcast complete ");
                    });
        }


        private void handleBtBroadcast(Context context, Intent intent) {
            //handle bt connected event.
            String btAction = intent.getAction();
            LogUtil.debugAndSave("handleBtBroadcast , action 2222 = " + btAction, LogPath.headsetDir);

            switch (btAction) {
                case BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED:
                case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED: {
                    BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (bluetoothDevice != null) {
                        // A missing state defaults to 0, which is
                        // BluetoothProfile.STATE_DISCONNECTED, so it takes the disconnect branch
                        // of onHeadsetConnectionChanged.
                        int connectionState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0);
                        LogUtil.debugAndSave(" handleBtBroadcast  CONNECTION_STATE_CHANGED 2222, bluetoothDevice = " + bluetoothDevice.getName() + " , mac = " + bluetoothDevice.getAddress() + " , connectState =" + connectionState + " , action = " + btAction, LogPath.headsetDir);
                        onHeadsetConnectionChanged(bluetoothDevice, connectionState);
                    }
                    break;
                }
                case "android.bluetooth.headset.profile.action.ACTIVE_DEVICE_CHANGED": {
                    BluetoothDevice activeDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    LogUtil.debugAndSave("ACTIVE_DEVICE_CHANGED activeDevice 2222 =" + (activeDevice == null ? "null" : (activeDevice.getName() + " - " + activeDevice.getAddress())), LogPath.headsetDir);
                    if (activeDevice != null) {
                        // A headset active-device change is posted as RemoteMessage 121 with a
                        // MAC-only Device; the A2DP active-device action falls to the default
                        // case.
                        EventBusHelper.post(new RemoteMessage(121, new Device(activeDevice.getAddress())));
                    }
                    break;
                }
                default:
                    break;
            }
        }

    }
}
