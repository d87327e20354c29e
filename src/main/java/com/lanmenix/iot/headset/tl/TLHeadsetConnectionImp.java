/*
 * Bridges the app's generic headset contract to one family of Bluetooth earbuds: BTSDKInitializer
 * owns the links, incoming bytes are parsed into packets, and handleRecvPacket routes each packet
 * by command group to the poll, notification, upgrade, set or request manager. Those managers post
 * decoded results as Messages to the receive-thread handler, which turns them into SettingsInfo
 * lists and other beans and pushes them to listeners through PushStatusUtils. Outgoing commands go
 * back through sendPacket or sendReply, which arm a PacketTimeoutProcessor timeout that a matching
 * reply cancels. Per-MAC state such as OTA flags, wear status, color ids and party mode lives in
 * concurrent maps shared across threads. init must run before the command and query methods, and
 * firmware upgrades run through UpgradeManager with progress, resend and retry logic here.
 */
package com.lanmenix.iot.headset.tl;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.lanmenix.iot.common.BaseDeviceManager;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.account.AccountManagerWrapper;
import com.lanmenix.iot.common.callback.IConnectCallback;
import com.lanmenix.iot.common.callback.IFirmwareVersionCallback;
import com.lanmenix.iot.common.callback.IOTACallback;
import com.lanmenix.iot.common.callback.IStatusCallback;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.ConnectStatus;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.entity.PartyModeStatus;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteMessage;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.HeadsetBluetoothAdmin;
import com.lanmenix.iot.common.utils.HeadsetUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.Util;
import com.lanmenix.iot.headset.contract.bean.CompactnessDetectInfo;
import com.lanmenix.iot.headset.contract.bean.CustomEqInfo;
import com.lanmenix.iot.headset.contract.bean.EarBudsWearStatus;
import com.lanmenix.iot.headset.contract.bean.FeatureDetectBean;
import com.lanmenix.iot.headset.contract.bean.HeadsetRole;
import com.lanmenix.iot.headset.contract.bean.HearIdDetectionInfo;
import com.lanmenix.iot.headset.contract.bean.HearIdEnhanceInfo;
import com.lanmenix.iot.headset.contract.bean.HearIdFreqPacket;
import com.lanmenix.iot.headset.contract.bean.HearIdNotifyStatus;
import com.lanmenix.iot.headset.contract.bean.HearIdRestoreData;
import com.lanmenix.iot.headset.contract.bean.LowSoundEffectInfo;
import com.lanmenix.iot.headset.contract.bean.MultiConnectInfo;
import com.lanmenix.iot.headset.contract.bean.PersonalNoiseEnableResult;
import com.lanmenix.iot.headset.contract.bean.PersonalNoiseExist;
import com.lanmenix.iot.headset.contract.bean.SettingsInfo;
import com.lanmenix.iot.headset.contract.bean.UseTime;
import com.lanmenix.iot.headset.contract.callback.IBatteryCallback;
import com.lanmenix.iot.headset.contract.callback.IColorIdCallback;
import com.lanmenix.iot.headset.contract.callback.ICommandCallback;
import com.lanmenix.iot.headset.contract.callback.ICommonCallback;
import com.lanmenix.iot.headset.contract.callback.ICustomEqCallback;
import com.lanmenix.iot.headset.contract.callback.ISettingsCallback;
import com.lanmenix.iot.headset.contract.contract.IHeadsetContract;
import com.lanmenix.iot.headset.contract.utils.NoiseLevelStatusUtils;
import com.lanmenix.iot.headset.tl.common.callback.DeviceChangeCallback;
import com.lanmenix.iot.headset.tl.common.parcel.DeviceInfo;
import com.lanmenix.iot.headset.tl.common.parcel.SetCommandStateInfo;
import com.lanmenix.iot.headset.tl.hearid.FreqPacket;
import com.lanmenix.iot.headset.tl.hearid.HearingDetectionInfo;
import com.lanmenix.iot.headset.tl.internal.datatype.listener.ConnectionStateListener;
import com.lanmenix.iot.headset.tl.internal.message.utils.HexUtil;
import com.lanmenix.iot.headset.tl.multidevice.MultiDeviceManager;
import com.lanmenix.iot.headset.tl.otahelper.HeadsetOtaHelper;
import com.lanmenix.iot.headset.tl.protocol.ICommandListener;
import com.lanmenix.iot.headset.tl.protocol.IPacketSender;
import com.lanmenix.iot.headset.tl.protocol.PacketTimeoutProcessor;
import com.lanmenix.iot.headset.tl.protocol.ProtocolManager;
import com.lanmenix.iot.headset.tl.protocol.ProtocolUtil;
import com.lanmenix.iot.headset.tl.protocol.commands.BassEngineInfo;
import com.lanmenix.iot.headset.tl.protocol.commands.EarScanResult;
import com.lanmenix.iot.headset.tl.protocol.commands.HearingEnhancementInfo;
import com.lanmenix.iot.headset.tl.protocol.commands.IUpgradePropertyCall;
import com.lanmenix.iot.headset.tl.protocol.commands.KeyFunctionInfo;
import com.lanmenix.iot.headset.tl.protocol.commands.NoiseReductionInfo;
import com.lanmenix.iot.headset.tl.protocol.commands.NotificationCommandManager;
import com.lanmenix.iot.headset.tl.protocol.commands.PersonalizedNoiseReductionResult;
import com.lanmenix.iot.headset.tl.protocol.commands.PersonalizedNoiseReductionResultExist;
import com.lanmenix.iot.headset.tl.protocol.commands.PollCommandManager;
import com.lanmenix.iot.headset.tl.protocol.commands.RequestCommandManager;
import com.lanmenix.iot.headset.tl.protocol.commands.RestoreDataInfo;
import com.lanmenix.iot.headset.tl.protocol.commands.SetCommandManager;
import com.lanmenix.iot.headset.tl.protocol.commands.UpgradePropertyProcessor;
import com.lanmenix.iot.headset.tl.protocol.device.DeviceInfoManager;
import com.lanmenix.iot.headset.tl.protocol.device.Product;
import com.lanmenix.iot.headset.tl.protocol.multiconnect.MultiConnectInformations;
import com.lanmenix.iot.headset.tl.protocol.packet.Packet;
import com.lanmenix.iot.headset.tl.protocol.packet.PacketFactory;
import com.lanmenix.iot.headset.tl.protocol.packet.Protocol;
import com.lanmenix.iot.headset.tl.protocol.upgrade.BackgroundUpgradeProcessor;
import com.lanmenix.iot.headset.tl.protocol.upgrade.UpgradeManager;
import com.lanmenix.iot.headset.tl.sdk.BatteryInfo;
import com.lanmenix.iot.headset.tl.sdk.VersionInfo;
import com.lanmenix.iot.headset.tl.sdk.ota.IUpgradeListener;
import com.lanmenix.iot.headset.tl.utils.BtLogUtils;
import com.lanmenix.iot.headset.tl.utils.FeatureOption;
import com.lanmenix.iot.headset.tl.utils.PodsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One instance serves every device of this family: all per-device state is keyed by MAC address,
 * and the SDK, packet and manager objects are created once in init. As IPacketSender it is the
 * outbound path for the command managers, and as PacketTimeoutCallback it decides which timed-out
 * packets are sent again.
 */
public class TLHeadsetConnectionImp extends BaseDeviceManager implements IHeadsetContract,
        IPacketSender, PacketTimeoutProcessor.PacketTimeoutCallback, IUpgradePropertyCall {
    /**
     * Bound to the receive-packet thread's looper in startHandlerThreads and null until init runs.
     * The command managers get this handler and post their decoded results to it. Because every
     * case of handleMessage runs on this one thread, the pushes to listeners are serialized.
     * Message 22 is also posted here, delayed, by handleDeviceDisconnected.
     */
    public Handler handler;
    /**
     * Used both as the name of the connection HandlerThread and as the tag passed to BtLogUtils.
     */
    private String className = TLHeadsetConnectionImp.class.getName();
    private Context context;
    private ProtocolManager protocolManager = null;
    /**
     * Holds the time, in milliseconds, of the last capability request sent to each address.
     * handleDeviceConnected uses it to skip a new unforced request that comes within 800 ms of the
     * previous one.
     */
    private ConcurrentHashMap<String, Long> lastPollTimes = new ConcurrentHashMap<>();
    private String receiveThreadTag = "RECEIVE_PACKET_HANDLER_THREAD_TAG";
    /**
     * The four noiseCycleLevel values are the setting values used for setting type 1. They pair
     * with device level bits both ways: 7 with 11, 6 with 3, 5 with 10 and 3 with 9.
     * pushNoiseReductionCycle and setNoiseReductionCycleMode must use the same pairs, or a value
     * read from the device would not round-trip.
     */
    private int noiseCycleLevelA = 7;
    private int noiseCycleLevelB = 6;
    private int noiseCycleLevelC = 5;
    private int noiseCycleLevelD = 3;
    /**
     * Holds the file last handed to startOta for each MAC. onPacketTimeout needs an entry before
     * it will resend, and onFailed code 96 restarts the upgrade from this file.
     */
    private Map<String, File> otaFiles = new ConcurrentHashMap<>();

    /**
     * Counts OTA packet timeouts per MAC. setOtaState resets it to 0, onPacketTimeout increments
     * it and stops resending once it passes 3, and a MAC with no entry is never resent to.
     */
    private Map<String, Integer> packetTimeoutCounts = new ConcurrentHashMap<>();
    /**
     * A MAC with no entry counts as not upgrading (see isOtaInProgress). Many queries and the
     * reconnect retry are skipped while the flag is true.
     */
    private Map<String, Boolean> otaStatus = new ConcurrentHashMap<>();
    /**
     * Filled by message 12 and cleared on disconnect. getWearStatus answers from this cache only
     * when a list holds at least two entries.
     */
    private Map<String, List<EarBudsWearStatus>> wearStatusMap = new ConcurrentHashMap<>();
    /**
     * Keeps the latest converted detection result per MAC, written when message 32 arrives, just
     * before the same value is pushed.
     */
    private Map<String, HearIdDetectionInfo> hearIdDetectionInfos = new ConcurrentHashMap<>();
    /**
     * Caches color ids per MAC, filled by message 17 or from the device database, so getStatus can
     * answer without a device round trip.
     */
    private Map<String, Integer> colorIds = new ConcurrentHashMap<>();
    /**
     * Updated only from the device's own party mode report (message 24), not when a party mode
     * change is sent. canStartOTA refuses an upgrade while the value for the MAC is true.
     */
    private Map<String, Boolean> partyModeStatus = new ConcurrentHashMap<>();
    /**
     * Filled by updateSetting setting type 2 and by the noise-reduction handler from the device
     * database. NoiseLevelStatusUtils uses it to find the Device under which a noise value is
     * saved.
     */
    private final Map<String, Device> connectedDevices = new ConcurrentHashMap<>();
    /**
     * Progress as reported to otaCallback, 0 to 100, written from the upgrade listener and read by
     * the connect and disconnect handlers. For models matched by HeadsetUtil.isCheetahModel, a
     * value of exactly 50 marks the point between the first and second transfer.
     */
    private volatile int upgradeProgress = 0;
    /**
     * Only one callback is kept for all devices: each startOta call replaces it, and every upgrade
     * event, whichever MAC it is for, reports to the latest one.
     */
    private IOTACallback otaCallback;
    private HeadsetBluetoothAdmin bluetoothAdmin;
    private HeadsetOtaHelper otaHelper;
    /**
     * Runs at background priority and supplies the looper that PacketTimeoutProcessor uses for its
     * timeouts.
     */
    private HandlerThread connectionThread;
    /**
     * Runs at foreground priority and backs handler, so the decoded results from the managers are
     * handled here.
     */
    private HandlerThread receivePacketThread;
    /**
     * One timestamp shared by every address. It limits OTA resends to one every 3000 ms across all
     * devices. Because it starts at construction time, the first resend is allowed once 3 s have
     * passed since then.
     */
    private long lastOtaPacketTime = System.currentTimeMillis();

    private BTSDKInitializer sdkInitializer;
    private DeviceInfoManager deviceInfoManager;
    private PacketFactory packetFactory;
    private PacketTimeoutProcessor packetTimeoutProcessor;
    private SetCommandManager setCommandManager;
    private UpgradeManager upgradeManager;
    private BackgroundUpgradeProcessor backgroundUpgradeProcessor;
    private PollCommandManager pollCommandManager;
    private NotificationCommandManager notificationCommandManager;

    private RequestCommandManager requestCommandManager;
    private MultiDeviceManager multiDeviceManager;
    private UpgradePropertyProcessor upgradePropertyProcessor;
    /**
     * Starts at 1. connectDevice and every state-2 connection set it back to 1, and each automatic
     * reconnect in handleDeviceDisconnected takes one off. A single disconnect therefore triggers
     * at most one delayed reconnect until the next successful connection.
     */
    private volatile AtomicInteger connectRetryCount = new AtomicInteger(1);


    /**
     * Registers the callback first so that it receives the answer. The version is only requested
     * when the link is in state 2; the reply comes back as message 9 and reaches listeners through
     * handleRemoteVersion.
     */
    @Override
    public void getFirmwareVersion(Device device, IFirmwareVersionCallback callback) {
        PushStatusUtils.addListener(device, callback);
        if (isDeviceConnected(device)) {
            if (pollCommandManager != null) {
                pollCommandManager.getRemoteVersion(device.getMac());
            }
        }
    }

    /**
     * Runs once: a second call returns as soon as the three fields checked by isInitialized are
     * set. The order matters: the threads must exist before PacketTimeoutProcessor takes
     * connectionThread's looper and before the managers and UpgradePropertyProcessor take handler.
     * Both SDK listeners are added before initialize, so callbacks raised during initialization
     * already reach this object.
     */
    @Override
    public void init(String vendorKey, Context context) {
        if (isInitialized()) {
            return;
        }

        LogUtil.debugCallerAndSave(" ----TLHeadsetConnectionImp  init", LogPath.headsetDir);
        this.context = context;
        bluetoothAdmin = HeadsetBluetoothAdmin.getInstance(context);
        otaHelper = HeadsetOtaHelper.getInstance();
        sdkInitializer = BTSDKInitializer.getInstance();
        deviceInfoManager = DeviceInfoManager.getInstance();

        startHandlerThreads();
        packetFactory = PacketFactory.getInstance();
        packetTimeoutProcessor = new PacketTimeoutProcessor(this, packetFactory, connectionThread.getLooper());
        pollCommandManager = new PollCommandManager(this, handler);
        notificationCommandManager = new NotificationCommandManager(this, handler);
        setCommandManager = new SetCommandManager(this, handler);
        requestCommandManager = new RequestCommandManager(this, handler);

        deviceInfoManager = DeviceInfoManager.getInstance();
        multiDeviceManager = MultiDeviceManager.getInstance();
        protocolManager = ProtocolManager.getInstance();
        upgradeManager = new UpgradeManager(context, this);
        backgroundUpgradeProcessor = new BackgroundUpgradeProcessor(context);
        upgradePropertyProcessor = new UpgradePropertyProcessor(handler.getLooper(), this);


        sdkInitializer.addConnectionStateListener(connectionStateListener);
        sdkInitializer.addDeviceChangeCallback(deviceChangeCallback);
        sdkInitializer.initialize(context);


    }

    /**
     * Unlike the connection callbacks, this path forces a capability request even if one was sent
     * within the last 800 ms. It does nothing while the device is not in state 2.
     */
    @Override
    public void getDeviceInfo(Device device) {
        if (isDeviceConnected(device)) {
            DeviceInfo deviceInfo = deviceInfoManager.getDeviceInfo(device.getMac());
            handleDeviceConnected(deviceInfo, device.getMac(), true);
        }
    }

    /**
     * True only after init has assigned all three fields. packetTimeoutProcessor is set after the
     * threads start, so a true result also means the handler exists.
     */
    private boolean isInitialized() {
        if (sdkInitializer != null && deviceInfoManager != null && packetTimeoutProcessor != null) {
            return true;
        }
        return false;
    }

    /**
     * handler is created inside this method, so any code that posts to handler or hands it to a
     * manager must run after this call.
     */
    private void startHandlerThreads() {
        connectionThread = new HandlerThread(className, Process.THREAD_PRIORITY_BACKGROUND);
        connectionThread.start();

        receivePacketThread =
                new HandlerThread(receiveThreadTag, Process.THREAD_PRIORITY_FOREGROUND);
        receivePacketThread.start();

        handler = new Handler(receivePacketThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Every message is logged with its payload serialized to JSON before it is
                // dispatched.
                LogUtil.debugCallerAndSave("handleMessage , msg.what  =  " + msg.what + " , data = " + GsonUtil.toJson(msg.obj), LogPath.headsetDir);
                switch (msg.what) {
                    // Message 7 signals that the poll capabilities for one address are known. Only
                    // then does notification capability setup start, and UpgradePropertyProcessor
                    // is told for the same address.
                    case 7: {
                        String pollInitCompleteAddress = (String) msg.obj;
                        LogUtil.debugCallerAndSave("handleMessage MSG_COMMAND_CAPABILITY_INIT_COMPLETE , pollInitCompleteAddress = " + pollInitCompleteAddress, LogPath.headsetDir);

                        notificationCommandManager.requestNotificationCapabilities(pollInitCompleteAddress);
                        upgradePropertyProcessor.onCapabilityInitComplete(pollInitCompleteAddress);

                        break;
                    }
                    // Message 8 only logs its payload.
                    case 8:
                        LogUtil.debugCallerAndSave("handleMessage MSG_START_FREE_MUSIC , " + msg.obj, LogPath.headsetDir);
                        break;
                    case 9: {
                        LogUtil.debugCallerAndSave("handleMessage MSG_RECEIVE_REMOTE_VERSION", LogPath.headsetDir);
                        handleRemoteVersion(msg);
                        break;
                    }
                    // Message 10 carries an address and a battery list. The list is stored in
                    // MultiDeviceManager and passed to UpgradePropertyProcessor before the
                    // per-role levels are pushed.
                    case 10: {
                        Pair<String, List<BatteryInfo>> batteryInfoLeftPair = (Pair<String, List<BatteryInfo>>) msg.obj;
                        LogUtil.debugCallerAndSave("handleMessage MSG_RECEIVE_BATTERY_INFO , batteryInfo = " + GsonUtil.toJson(batteryInfoLeftPair), LogPath.headsetDir);

                        multiDeviceManager.setBatteryInfos(batteryInfoLeftPair.first, batteryInfoLeftPair.second);
                        upgradePropertyProcessor.onBatteryInfo(batteryInfoLeftPair.first, batteryInfoLeftPair.second);
                        Device device = new Device(batteryInfoLeftPair.first);
                        // A null or empty list stores nothing for listeners: no level and no final
                        // pushBattery.
                        if (batteryInfoLeftPair.second != null && batteryInfoLeftPair.second.size() > 0) {
                            BatteryInfo boxInfo = null;
                            BatteryInfo leftInfo = null;
                            BatteryInfo rightInfo = null;


                            // deviceType 1 is taken as left, 2 as right and 3 as box; other types
                            // are ignored. If a type appears twice, the later entry replaces the
                            // earlier one.
                            for (int i = 0; i < batteryInfoLeftPair.second.size(); i++) {
                                BatteryInfo info = batteryInfoLeftPair.second.get(i);
                                if (info.deviceType == 1) {
                                    leftInfo = info;
                                } else if (info.deviceType == 2) {
                                    rightInfo = info;
                                } else if (info.deviceType == 3) {
                                    boxInfo = info;
                                }
                            }


                            if (boxInfo != null) {
                                PushStatusUtils.pushBatteryLevel(device, HeadsetRole.BOX_EAR, boxInfo.battery, boxInfo.isCharging);
                            }


                            // The role depends on whether the other bud is present. For example,
                            // entries of type 1 at 80 and type 3 at 50 push BOX_EAR with 50 and
                            // ONLY_LEFT_EAR with 80. If a type 2 entry had also been present, the
                            // left role would be LEFT_EAR.
                            if (leftInfo != null) {
                                if (rightInfo == null) {
                                    PushStatusUtils.pushBatteryLevel(device, HeadsetRole.ONLY_LEFT_EAR, leftInfo.battery, leftInfo.isCharging);
                                } else {
                                    PushStatusUtils.pushBatteryLevel(device, HeadsetRole.LEFT_EAR, leftInfo.battery, leftInfo.isCharging);
                                }
                            }

                            if (rightInfo != null) {
                                if (leftInfo == null) {
                                    PushStatusUtils.pushBatteryLevel(device, HeadsetRole.ONLY_RIGHT_EAR, rightInfo.battery, rightInfo.isCharging);
                                } else {
                                    PushStatusUtils.pushBatteryLevel(device, HeadsetRole.RIGHT_EAR, rightInfo.battery, rightInfo.isCharging);
                                }
                            }

                            // Called once, after all per-role levels for this message have been
                            // pushed.
                            PushStatusUtils.pushBattery(device);

                        }


                        break;
                    }
                    case 11:
                        LogUtil.debugCallerAndSave("handleMessage MSG_RECEIVE_KEY_FUNCTION_INFO", LogPath.headsetDir);
                        handleKeyFunctionInfo(msg);
                        break;
                    // Message 12 converts the raw list with ParamsConverter, caches it for
                    // getWearStatus and then pushes it, so the cache is current before listeners
                    // run.
                    case 12: {
                        LogUtil.debugCallerAndSave("handleMessage MSG_RECEIVE_EAR_BUDS_STATUS", LogPath.headsetDir);

                        Pair<String, List> wearStatusPairSdk = (Pair<String, List>) msg.obj;
                        LogUtil.debugCallerAndSave("wearStatusPairSdk : " + wearStatusPairSdk, LogPath.headsetDir);
                        List<EarBudsWearStatus> wearStatusList =
                                ParamsConverter.toEarBudsWearStatusList(wearStatusPairSdk.second);

                        wearStatusMap.put(wearStatusPairSdk.first, wearStatusList);
                        PushStatusUtils.pushEarBudsWearStatus(new Device(wearStatusPairSdk.first), wearStatusList);
                        break;
                    }
                    // Message 13 only stores upgrade capabilities; nothing is pushed to listeners.
                    case 13: {
                        LogUtil.debugCallerAndSave("handleMessage MSG_RECEIVE_UPGRADE_CAPABILITIES", LogPath.headsetDir);
                        Pair<String, List> upgradeInfosPair = (Pair<String, List>) msg.obj;
                        multiDeviceManager.setUpgradeInfos(upgradeInfosPair.first, upgradeInfosPair.second);
                        upgradePropertyProcessor.onUpgradeCapabilities(upgradeInfosPair.first, upgradeInfosPair.second);
                        break;
                    }
                    // Message 14 carries the address in obj and the MTU in arg1. The MTU is stored
                    // on the DeviceInfo, and an unknown address is only logged.
                    case 14: {
                        DeviceInfo deviceInfo = deviceInfoManager.getDeviceInfo((String) msg.obj);
                        if (deviceInfo != null) {
                            LogUtil.debugCallerAndSave("handleMessage MSG_RECEIVE_REMOTE_MTU ，" +
                                    " mtu = " + msg.arg1 + " , deviceInfo =" + deviceInfo, LogPath.headsetDir);
                            deviceInfo.setMTU(msg.arg1);
                        } else {
                            LogUtil.errorAndSave("Can't find the device " + (String) msg.obj, LogPath.headsetDir);
                        }
                        break;
                    }
                    // Message 17 carries the address in obj and the color id in arg1. The value is
                    // cached before it is pushed, so later getStatus calls return it directly.
                    case 17: {
                        colorIds.put((String) msg.obj, msg.arg1);
                        LogUtil.debugCallerAndSave("MSG_RECEIVE_COLOR_ID , colorId = " + msg.arg1 + " , mac = " + msg.obj, LogPath.headsetDir);
                        PushStatusUtils.pushColorId(new Device((String) msg.obj), msg.arg1);
                        break;
                    }

                    // Message 18 maps the device EQ id to two settings, 9 carrying the status and
                    // 14 carrying the value. The table is: id 0 gives value 2 and status 2, id 1
                    // gives 1 and 1, id 2 gives 4 and 1, id 3 gives 8 and 1, and any other id
                    // gives 0 and 2. setSoundEffect sends the reverse: value 4 is sent as 2, which
                    // the device reports back here as id 2.
                    case 18: {
                        Pair<String, Integer> eqFeatureDataPair = (Pair<String, Integer>) msg.obj;
                        LogUtil.debugCallerAndSave("handleMessage MSG_RECEIVE_EQ_ID , EQID:" + GsonUtil.toJson(eqFeatureDataPair), LogPath.headsetDir);
                        int value;
                        int status = 2;
                        switch (eqFeatureDataPair.second) {
                            case 0:
                                value = 2;
                                break;
                            case 1:
                                value = 1;
                                status = 1;
                                break;
                            case 2:
                                value = 4;
                                status = 1;
                                break;
                            case 3:
                                value = 8;
                                status = 1;
                                break;
                            default:
                                value = 0;
                                break;
                        }

                        List<SettingsInfo> list = new ArrayList<>();
                        list.add(new SettingsInfo(9, 0, status));
                        list.add(new SettingsInfo(14, 0, value));
                        PushStatusUtils.pushSettingsList(new Device(eqFeatureDataPair.first), 0, list);
                        break;
                    }

                    // Message 19 reports 0 as status 2 and any other value as status 1, pushed as
                    // setting 10.
                    case 19: {
                        Pair<String, Integer> isHighVolume = (Pair<String, Integer>) msg.obj;
                        LogUtil.debugCallerAndSave("isHighVolume : " + isHighVolume.second + " , pair = " + isHighVolume, LogPath.headsetDir);
                        int status = isHighVolume.second == 0 ? 2 : 1;
                        List<SettingsInfo> list = new ArrayList<>();
                        list.add(new SettingsInfo(10, 0, status));
                        PushStatusUtils.pushSettingsList(new Device(isHighVolume.first), 0, list);
                        break;
                    }

                    // Message 20 with a null pair or null info pushes nothing.
                    case 20: {
                        Pair<String, NoiseReductionInfo> noisePair = (Pair<String, NoiseReductionInfo>) msg.obj;
                        LogUtil.debugCallerAndSave("handleMessage MSG_RECEIVE_NOISE_REDUCTION , noisePair:" + GsonUtil.toJson(noisePair), LogPath.headsetDir);
                        if (null == noisePair || null == noisePair.second) {
                            break;
                        }

                        List<SettingsInfo> list = new ArrayList<>();
                        NoiseReductionInfo value = noisePair.second;
                        // Kind 2 is handled by pushNoiseReductionCycle, which pushes setting 1
                        // instead of the list built below.
                        if (value.getKind() == 2) {
                            pushNoiseReductionCycle(new Device(noisePair.first), value);
                            break;
                        }

                        // Level bits are mapped to status values: 1 to 2, 2 to 4, 4 to 8, 8 to 1,
                        // while 16 and 32 keep their value and anything else gives 0.
                        // setNoiseReduction applies the reverse mapping.
                        int status = 0;
                        switch (value.getLevelBits()) {
                            case 1:
                                status = 2;
                                break;
                            case 2:
                                status = 4;
                                break;
                            case 4:
                                status = 8;
                                break;
                            case 8:
                                status = 1;
                                break;
                            case 16:
                                status = 16;
                                break;
                            case 32:
                                status = 32;
                                break;
                            default:
                                break;
                        }

                        // Kind 4 pushes only setting 39. Kind 1 always pushes setting 2, adds 35
                        // for status 1, 8, 16 or 32, and adds 23 for status 1 or 8. Any other kind
                        // pushes an empty list. Example: kind 1 with bits 8 gives status 1, so
                        // settings 2, 35 and 23 all carry 1.
                        if (value.getKind() == 4) {
                            list.add(new SettingsInfo(39, 0, status));
                        } else if (value.getKind() == 1) {
                            list.add(new SettingsInfo(2, 0, status));
                            if (status == 1 || status == 8 || status == 16 || status == 32) {
                                list.add(new SettingsInfo(35, 0, status));
                                // If updateSetting has not yet recorded this MAC, the Device is
                                // built from the database entry, but only when that entry has a
                                // non-empty name. The saved value is stored under that Device.
                                if (connectedDevices.get(noisePair.first) == null) {
                                    DeviceDomain domain =
                                            DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(noisePair.first);
                                    if (domain != null && !TextUtils.isEmpty(domain.getName())) {
                                        connectedDevices.put(noisePair.first, Util.toDeviceWithBindTime(domain));
                                    }
                                }
                                NoiseLevelStatusUtils.saveNoiseListValue(connectedDevices.get(noisePair.first), status);
                            }
                            if (status == 1 || status == 8) {
                                list.add(new SettingsInfo(23, 0, status));
                                NoiseLevelStatusUtils.saveNoiseLevelValue(connectedDevices.get(noisePair.first), status);
                            }

                        }

                        PushStatusUtils.pushSettingsList(new Device(noisePair.first), 0, list);
                        break;
                    }

                    // Message 21 reports 1 as status 1 and any other value as status 2, pushed as
                    // setting 3.
                    case 21: {
                        Pair<String, Integer> gameStatusPair = (Pair<String, Integer>) msg.obj;
                        LogUtil.debugCallerAndSave("handleMessage MSG_RECEIVE_GAME_MODE , gameStatusPair:" + GsonUtil.toJson(gameStatusPair), LogPath.headsetDir);
                        int status = gameStatusPair.second == 1 ? 1 : 2;
                        List<SettingsInfo> list = new ArrayList<>();
                        list.add(new SettingsInfo(3, 0, status));
                        PushStatusUtils.pushSettingsList(new Device(gameStatusPair.first), 0, list);
                        break;
                    }

                    // Message 22 is the delayed check that handleDeviceDisconnected posts 25 s
                    // after losing a device mid-upgrade. handleDeviceConnected removes it on
                    // reconnect. If it still runs and the link is not in state 2, the upgrade is
                    // reported as error 2 and the OTA flag is cleared. This happens only when a
                    // callback exists.
                    case 22: {
                        String upgradeFailAddress = (String) msg.obj;
                        DeviceInfo upgradeFailDeviceInfo = deviceInfoManager.getDeviceInfo(upgradeFailAddress);
                        int state = sdkInitializer.getConnectionState(upgradeFailDeviceInfo);
                        if (state != 2) {
                            if (otaCallback != null) {
                                otaCallback.onErrorCode(2);
                                setOtaState(upgradeFailAddress, false);
                            }
                        }
                        break;
                    }

                    // Message 23 reports 1 as status 1 and any other value as status 2, pushed as
                    // setting 11.
                    case 23: {
                        Pair<String, Integer> wearCheckPair = (Pair<String, Integer>) msg.obj;
                        LogUtil.debugCallerAndSave("handleMessage MSG_RECEIVE_WEAR_CHECK , wearCheckPair:" + GsonUtil.toJson(wearCheckPair), LogPath.headsetDir);
                        int status = wearCheckPair.second == 1 ? 1 : 2;
                        List<SettingsInfo> list = new ArrayList<>();
                        list.add(new SettingsInfo(11, 0, status));
                        PushStatusUtils.pushSettingsList(new Device(wearCheckPair.first), 0, list);
                        break;
                    }

                    // Message 24 updates the party mode cache that canStartOTA reads, pushes
                    // setting 12, and posts RemoteMessage 1500 on the event bus for other
                    // components.
                    case 24: {
                        Pair<String, Integer> partyModePair = (Pair<String, Integer>) msg.obj;
                        LogUtil.debugCallerAndSave("handleMessage MSG_RECEIVE_PARTY_MODE , partyModePair:" + GsonUtil.toJson(partyModePair), LogPath.headsetDir);
                        int status = partyModePair.second == 1 ? 1 : 2;
                        List<SettingsInfo> list = new ArrayList<>();
                        list.add(new SettingsInfo(12, 0, status));
                        partyModeStatus.put(partyModePair.first, partyModePair.second == 1);
                        PushStatusUtils.pushSettingsList(new Device(partyModePair.first), 0, list);
                        EventBusHelper.post(new RemoteMessage(1500,
                                new PartyModeStatus(partyModePair.first, partyModePair.second == 1)));
                        break;
                    }

                    // Message 25 passes the device value through unchanged as setting 13, without
                    // the 1-or-2 mapping the switch cases use.
                    case 25: {
                        Pair<String, Integer> valuePair = (Pair<String, Integer>) msg.obj;
                        SettingsInfo settingsInfo = new SettingsInfo(13, 0, valuePair.second);
                        List<SettingsInfo> list = new ArrayList<>();
                        list.add(settingsInfo);
                        PushStatusUtils.pushSettingsList(new Device(valuePair.first), 0, list);
                        break;
                    }

                    // Message 26 maps 1 to 1 and anything else to 2 for setting 16.
                    case 26: {
                        Pair<String, Integer> statusPair = (Pair<String, Integer>) msg.obj;
                        SettingsInfo settingsInfo = new SettingsInfo(16, 0, (statusPair.second == 1 ? 1 : 2));
                        List<SettingsInfo> list = new ArrayList<>();
                        list.add(settingsInfo);
                        PushStatusUtils.pushSettingsList(new Device(statusPair.first), 0, list);
                        break;
                    }

                    // Message 27 maps 1 to 1 and anything else to 2 for setting 17.
                    case 27: {
                        Pair<String, Integer> dualChannelPair = (Pair<String, Integer>) msg.obj;
                        SettingsInfo settingsInfo = new SettingsInfo(17, 0, (dualChannelPair.second == 1 ? 1 : 2));
                        List<SettingsInfo> list = new ArrayList<>();
                        list.add(settingsInfo);
                        PushStatusUtils.pushSettingsList(new Device(dualChannelPair.first), 0, list);
                        break;
                    }

                    // Message 28 converts the raw compactness list with ParamsConverter before
                    // pushing it.
                    case 28: {
                        Pair<String, List> compactnessDetectInfoPair = (Pair<String, List>) msg.obj;
                        List<CompactnessDetectInfo> list =
                                ParamsConverter.toCompactnessDetectInfoList(compactnessDetectInfoPair.second);
                        PushStatusUtils.pushCompactnessDetectInfo(new Device(compactnessDetectInfoPair.first), list);
                        break;
                    }

                    // Message 29 converts the frequency packet and pushes it as a hear id packet.
                    case 29: {
                        Pair<String, FreqPacket> freqPacketPair = (Pair<String, FreqPacket>) msg.obj;
                        HearIdFreqPacket freqPacket = ParamsConverter.toHearIdFreqPacket(freqPacketPair.second);
                        PushStatusUtils.pushHearIdFreqPacket(new Device(freqPacketPair.first), freqPacket);
                        break;
                    }

                    // Message 30 carries the frame number in arg1 and the status in the pair. Both
                    // are combined into one HearIdNotifyStatus.
                    case 30: {
                        Pair<String, Integer> hearIdNotifyStatusPair = (Pair<String, Integer>) msg.obj;
                        int hearIdFrameNumber = msg.arg1;
                        HearIdNotifyStatus notifyStatus = new HearIdNotifyStatus(hearIdFrameNumber, hearIdNotifyStatusPair.second);
                        PushStatusUtils.pushHearIdNotifyStatus(new Device(hearIdNotifyStatusPair.first), notifyStatus);
                        break;
                    }

                    // Message 31 maps 1 to 1 and anything else to 2 for setting 19.
                    case 31: {
                        Pair<String, Integer> isEnableAlwayOn = (Pair<String, Integer>) msg.obj;
                        SettingsInfo settingsInfo = new SettingsInfo(19, 0, (isEnableAlwayOn.second == 1 ? 1 : 2));
                        List<SettingsInfo> list = new ArrayList<>();
                        list.add(settingsInfo);
                        PushStatusUtils.pushSettingsList(new Device(isEnableAlwayOn.first), 0, list);
                        break;
                    }

                    // Message 32 caches the converted detection info per MAC before pushing it.
                    case 32: {
                        Pair<String, HearingDetectionInfo> hearingDetectionInfoPair =
                                (Pair<String, HearingDetectionInfo>) msg.obj;

                        HearIdDetectionInfo hearIdDetectionInfo =
                                ParamsConverter.toHearIdDetectionInfo(hearingDetectionInfoPair.second);
                        hearIdDetectionInfos.put(hearingDetectionInfoPair.first, hearIdDetectionInfo);
                        PushStatusUtils.pushHearIdDetectionInfo(new Device(hearingDetectionInfoPair.first), hearIdDetectionInfo);
                        break;
                    }

                    // Message 33 maps 1 to 1 and anything else to 2 for setting 20.
                    case 33: {
                        Pair<String, Integer> chargingProtectStatus = (Pair<String, Integer>) msg.obj;

                        SettingsInfo settingsInfo = new SettingsInfo(20, 0, (chargingProtectStatus.second == 1 ? 1 : 2));
                        List<SettingsInfo> list = new ArrayList<>();
                        list.add(settingsInfo);
                        PushStatusUtils.pushSettingsList(new Device(chargingProtectStatus.first), 0, list);
                        break;
                    }

                    // Message 34 maps 1 to 1 and anything else to 2 for setting 22.
                    case 34: {
                        Pair<String, Integer> keepTransPair = (Pair<String, Integer>) msg.obj;
                        SettingsInfo settingsInfo = new SettingsInfo(22, 0, (keepTransPair.second == 1 ? 1 : 2));
                        List<SettingsInfo> list = new ArrayList<>();
                        list.add(settingsInfo);
                        PushStatusUtils.pushSettingsList(new Device(keepTransPair.first), 0, list);
                        break;
                    }

                    // Message 35 gives ParamsConverter the address as well as the raw list when it
                    // builds the custom EQ entries.
                    case 35: {
                        Pair<String, List> customEqInfoPair = (Pair<String, List>) msg.obj;
                        List<CustomEqInfo> eqInfos =
                                ParamsConverter.toCustomEqInfoList(customEqInfoPair.first, customEqInfoPair.second);
                        PushStatusUtils.pushCustomEqInfo(new Device(customEqInfoPair.first), eqInfos);

                        break;
                    }

                    // Message 36 reports the outcome of a set command. A null payload returns,
                    // which ends handleMessage just as break would. After a successful EQ info
                    // set, the EQ id and all EQ info are polled again, so their answers (messages
                    // 18 and 35) push fresh values.
                    case 36: {
                        SetCommandStateInfo setCommandStateInfo = (SetCommandStateInfo) msg.obj;

                        LogUtil.saveVerbose("MSG_SET_COMMAND_STATUS setCommandStateInfo = " + GsonUtil.toJson(setCommandStateInfo));

                        if (setCommandStateInfo == null) {
                            return;
                        }

                        if (setCommandStateInfo.isSetEqInfoRsp() && setCommandStateInfo.isSuccess()) {
                            pollCommandManager.getEqId(setCommandStateInfo.mAddress);
                            pollCommandManager.getAllEqInfo(setCommandStateInfo.mAddress);
                        }


                        break;
                    }

                    // Message 37 maps 1 to 1 and anything else to 2 for setting 31.
                    case 37: {
                        Pair<String, Integer> sideToneEnable = (Pair<String, Integer>) msg.obj;
                        SettingsInfo settingsInfo = new SettingsInfo(31, 0, (sideToneEnable.second == 1 ? 1 : 2));
                        List<SettingsInfo> list = new ArrayList<>();
                        list.add(settingsInfo);
                        PushStatusUtils.pushSettingsList(new Device(sideToneEnable.first), 0, list);
                        break;
                    }

                    // Message 38 maps 1 to 1 and anything else to 2 for setting 33.
                    case 38: {
                        Pair<String, Integer> callEnhancePair = (Pair<String, Integer>) msg.obj;
                        SettingsInfo settingsInfo = new SettingsInfo(33, 0, (callEnhancePair.second == 1 ? 1 : 2));
                        List<SettingsInfo> list = new ArrayList<>();
                        list.add(settingsInfo);
                        PushStatusUtils.pushSettingsList(new Device(callEnhancePair.first), 0, list);
                        break;
                    }

                    // Message 39 converts the raw use-time list before pushing it.
                    case 39: {
                        Pair<String, List> timePair = (Pair<String, List>) msg.obj;
                        List<UseTime> useTimes = ParamsConverter.toUseTimeList(timePair.second);
                        PushStatusUtils.pushUseTime(new Device(timePair.first), useTimes);
                        break;
                    }

                    // Message 40 wraps the device result with its address in a
                    // PersonalNoiseEnableResult. This is the answer to the poll sent by
                    // queryCommonInfo.
                    case 40: {
                        Pair<String, PersonalizedNoiseReductionResult> resultPair =
                                (Pair<String, PersonalizedNoiseReductionResult>) msg.obj;

                        PushStatusUtils.pushPersonalNoiseEnableResult(new Device(resultPair.first),
                                new PersonalNoiseEnableResult(resultPair.first, resultPair.second.getNoiseReductionResult()));
                        break;
                    }

                    // Message 41 maps 1 to 1 and anything else to 2 for setting 29.
                    case 41: {
                        Pair<String, Integer> lowLatencyPair = (Pair<String, Integer>) msg.obj;
                        SettingsInfo settingsInfo = new SettingsInfo(29, 0, (lowLatencyPair.second == 1 ? 1 : 2));
                        List<SettingsInfo> list = new ArrayList<>();
                        list.add(settingsInfo);
                        PushStatusUtils.pushSettingsList(new Device(lowLatencyPair.first), 0, list);
                        break;
                    }

                    // Message 42 wraps the exist flag with its address in a PersonalNoiseExist.
                    case 42: {
                        Pair<String, PersonalizedNoiseReductionResultExist> existPair =
                                (Pair<String, PersonalizedNoiseReductionResultExist>) msg.obj;
                        PushStatusUtils.pushPersonalNoiseExist(new Device(existPair.first),
                                new PersonalNoiseExist(existPair.first, existPair.second.getExistResult()));
                        break;
                    }

                    // Unlike most cases, message 43 carries the info object itself, which holds
                    // its own address, instead of a Pair.
                    case 43: {
                        MultiConnectInformations multiConnectInformations = (MultiConnectInformations) msg.obj;
                        LogUtil.saveVerbose("receive MSG_REQUEST_MULTI_CONNECT_INFO = " + GsonUtil.toJson(multiConnectInformations));
                        List<MultiConnectInfo> multiConnectInfos =
                                ParamsConverter.toMultiConnectInfoList(multiConnectInformations.getMultiConnectInformationList());
                        PushStatusUtils.pushMultiConnectInfo(new Device(multiConnectInformations.getAddress()), multiConnectInfos);
                        break;
                    }

                    // Messages 44 to 46 push ear-scan results, frequency packets and status. Only
                    // 45 is converted first.
                    case 44: {
                        Pair<String, EarScanResult> resultPair = (Pair<String, EarScanResult>) msg.obj;
                        PushStatusUtils.pushEarScanResult(new Device(resultPair.first), resultPair.second);
                        break;
                    }

                    case 45: {
                        Pair<String, FreqPacket> freqPacketPair = (Pair<String, FreqPacket>) msg.obj;
                        PushStatusUtils.pushEarScanFreqPacket(new Device(freqPacketPair.first),
                                ParamsConverter.toHearIdFreqPacket(freqPacketPair.second));
                        break;
                    }

                    case 46: {
                        Pair<String, Integer> statusPair = (Pair<String, Integer>) msg.obj;
                        PushStatusUtils.pushEarScanStatus(new Device(statusPair.first), statusPair.second.intValue());
                        break;
                    }

                    // Message 47 converts the raw restore list into HearIdRestoreData entries.
                    case 47: {
                        Pair<String, List> restoreDataInfoPair = (Pair<String, List>) msg.obj;
                        List<HearIdRestoreData> hearIdRestoreData =
                                ParamsConverter.toHearIdRestoreDataList(restoreDataInfoPair.second);
                        PushStatusUtils.pushHearIdRestoreData(new Device(restoreDataInfoPair.first), hearIdRestoreData);
                        break;
                    }

                    case 48: {
                        Pair<String, BassEngineInfo> bassEngineValuePair = (Pair<String, BassEngineInfo>) msg.obj;
                        PushStatusUtils.pushBassEngineInfo(new Device(bassEngineValuePair.first), bassEngineValuePair.second);
                        break;
                    }

                    // Messages 49 and 50 map 1 to 1 and anything else to 2, for settings 38 and 36
                    // respectively.
                    case 49: {
                        Pair<String, Integer> assistantPair = (Pair<String, Integer>) msg.obj;
                        int status = assistantPair.second == 1 ? 1 : 2;
                        SettingsInfo settingsInfo = new SettingsInfo(38, 0, status);
                        List<SettingsInfo> list = new ArrayList<>();
                        list.add(settingsInfo);
                        PushStatusUtils.pushSettingsList(new Device(assistantPair.first), 0, list);
                        break;
                    }

                    case 50: {
                        Pair<String, Integer> assistantPair = (Pair<String, Integer>) msg.obj;
                        int status = assistantPair.second == 1 ? 1 : 2;
                        SettingsInfo settingsInfo = new SettingsInfo(36, 0, status);
                        List<SettingsInfo> list = new ArrayList<>();
                        list.add(settingsInfo);
                        PushStatusUtils.pushSettingsList(new Device(assistantPair.first), 0, list);
                        break;
                    }

                    // Message 51 passes the raw status list through unchanged.
                    case 51: {
                        Pair<String, List> statusBeanListPair = (Pair<String, List>) msg.obj;
                        PushStatusUtils.pushFeatureStatus(new Device(statusBeanListPair.first), statusBeanListPair.second);
                        break;
                    }

                    case 52: {
                        Pair<String, FeatureDetectBean> statusBeanPair = (Pair<String, FeatureDetectBean>) msg.obj;
                        LogUtil.saveVerbose("MSG_RECEIVE_FEATURE_DETECT StatusBean = " + GsonUtil.toJson(statusBeanPair));
                        PushStatusUtils.pushFeatureDetect(new Device(statusBeanPair.first), statusBeanPair.second);
                        break;
                    }

                    // Message 53 maps 1 to 1 and anything else to 2 for setting 42.
                    case 53: {
                        Pair<String, Integer> statusPair = (Pair<String, Integer>) msg.obj;
                        int status = statusPair.second == 1 ? 1 : 2;
                        SettingsInfo settingsInfo = new SettingsInfo(42, 0, status);
                        List<SettingsInfo> list = new ArrayList<>();
                        list.add(settingsInfo);
                        PushStatusUtils.pushSettingsList(new Device(statusPair.first), 0, list);
                        break;
                    }

                    // Messages 54 and 55 look up the device in the database and start the app's
                    // own FIND_PHONE service, with command 2001 for 55 and 2000 for 54. what is
                    // copied into a local because the lambda may run after handleMessage returns,
                    // and by then the Message can already have been recycled.
                    case 54:
                    case 55: {
                        int what = msg.what;
                        LogUtil.saveVerbose("handle find phone action " + what);

                        DeviceDomainDataSourceHelper.getInstance().loadDeviceByMac((String) msg.obj).subscribe(domain -> {
                            LogUtil.saveVerbose("handle find phone action  " + what + " , " + domain);
                            Intent intent = new Intent();
                            intent.setAction("com.lanmenix.link.service.action.FIND_PHONE");
                            if (what == 55) {
                                intent.putExtra("com.lanmenix.link.service.extra.REMOTE_CONTROL_CMD", 2001);
                            } else {
                                intent.putExtra("com.lanmenix.link.service.extra.REMOTE_CONTROL_CMD", 2000);
                            }
                            intent.putExtra("KEY_DEVICE", Util.toDeviceWithBindTime(domain));
                            intent.setPackage(LibApp.getContext().getPackageName());
                            context.startService(intent);

                        });
                        break;
                    }

                    // Message 56 passes the device value through unchanged as setting 43.
                    case 56: {
                        Pair<String, Integer> switchEarFeatureInfoPair =
                                (Pair<String, Integer>) msg.obj;
                        SettingsInfo settingsInfo = new SettingsInfo(43, 0, switchEarFeatureInfoPair.second);
                        List<SettingsInfo> list = new ArrayList<>();
                        list.add(settingsInfo);
                        PushStatusUtils.pushSettingsList(new Device(switchEarFeatureInfoPair.first), 0, list);
                        break;
                    }

                    // Message 57 converts the raw list into LowSoundEffectInfo entries before
                    // pushing it.
                    case 57: {
                        Pair<String, List> lowSoundEffectPair = (Pair<String, List>) msg.obj;
                        List<LowSoundEffectInfo> lowSoundEffectInfos =
                                ParamsConverter.toLowSoundEffectInfoList(lowSoundEffectPair.second);
                        PushStatusUtils.pushLowSoundEffectList(new Device(lowSoundEffectPair.first), lowSoundEffectInfos);
                        break;
                    }

                    // Unknown what codes are ignored; they are only logged at the top of
                    // handleMessage.
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Maps cycle level bits to setting 1 values: 11 to A (7), 3 to B (6), 9 to D (3) and 10 to C
     * (5). Any other bits are logged and nothing is pushed, so listeners keep their last value.
     */
    private void pushNoiseReductionCycle(Device device, NoiseReductionInfo noiseReductionInfo) {
        LogUtil.debugCallerAndSave("onQueryNoiseReductionCycle name = " + device.getName()
                + " , mac =" + device.getMac() + " , noiseReductionInfo =" + noiseReductionInfo, LogPath.headsetDir);
        List<SettingsInfo> settingList = new ArrayList<>();
        if (noiseReductionInfo.getLevelBits() == 11) {
            settingList.add(new SettingsInfo(1, 0, noiseCycleLevelA));
        } else if (noiseReductionInfo.getLevelBits() == 3) {
            settingList.add(new SettingsInfo(1, 0, noiseCycleLevelB));
        } else if (noiseReductionInfo.getLevelBits() == 9) {
            settingList.add(new SettingsInfo(1, 0, noiseCycleLevelD));
        } else if (noiseReductionInfo.getLevelBits() == 10) {
            settingList.add(new SettingsInfo(1, 0, noiseCycleLevelC));
        } else {
            LogUtil.debugCallerAndSave("onQueryNoiseReductionCycle_value:" +
                    noiseReductionInfo.getLevelBits(), LogPath.headsetDir);
            return;
        }
        LogUtil.debugCallerAndSave("onQueryNoiseReductionCycle , settingList = " + GsonUtil.toJson(settingList), LogPath.headsetDir);
        PushStatusUtils.pushSettingsList(device, 0, settingList);
    }

    /**
     * Stores the raw key functions in MultiDeviceManager, then builds one SettingsInfo per entry.
     * PodsUtils derives the gesture type and action, taking into account whether the headset model
     * is special, and normalizes the key type. All entries are pushed together as a single list.
     */
    private void handleKeyFunctionInfo(Message msg) {

        Pair<String, List<KeyFunctionInfo>> keyFunctionInfosPair = (Pair<String, List<KeyFunctionInfo>>) msg.obj;
        multiDeviceManager.setKeyFunctionInfos(keyFunctionInfosPair.first, keyFunctionInfosPair.second);
        ArrayList<KeyFunctionInfo> keyFunctionInfos = new ArrayList<>();
        keyFunctionInfos.addAll(keyFunctionInfosPair.second);
        List<SettingsInfo> list = new ArrayList<>();
        LogUtil.debugCallerAndSave("keyFunctionInfos:" + keyFunctionInfos.size(), LogPath.headsetDir);
        for (KeyFunctionInfo keyFunctionInfo : keyFunctionInfos) {

            LogUtil.debugCallerAndSave(" each KeyFunctionInfo (1:Left / 2:Right) ,  = " + keyFunctionInfo.toString(), LogPath.headsetDir);


            // Evaluated inside the loop but depends only on the address, so every entry of one
            // message gets the same answer.
            boolean isRight = isSpecialHeadset(keyFunctionInfosPair.first);
            int keyGesture = PodsUtils.getSettingType(keyFunctionInfo, isRight);
            int keyType = PodsUtils.normalizeType(keyFunctionInfo.getKeyType());
            int KeyAction = PodsUtils.getFunctionType(keyFunctionInfo, isRight);

            list.add(new SettingsInfo(keyGesture, keyType, KeyAction));
        }
        PushStatusUtils.pushSettingsList(new Device(keyFunctionInfosPair.first), 0, list);

    }


    /**
     * Returns false without doing anything when no account is signed in. The retry budget is reset
     * to 1 and the listener registered before any connection work starts.
     */
    @Override
    public boolean connectDevice(Device device, IConnectCallback listener) {
        if(!AccountManagerWrapper.isLoggedIn()){
            LogUtil.saveVerbose("connectDevice not login ,return !!  device = " + device.toStringNameMac());
            return false;
        }

        connectRetryCount.set(1);

        PushStatusUtils.addListener(device, listener);
        LogUtil.debugCallerAndSave(" ---- connectDevice , set device ："
                + device, LogPath.headsetDir);

        // An already connected device does not reconnect. It goes through the throttled connected
        // path, so the capability poll is skipped if one ran within 800 ms.
        if (this.isDeviceConnected(device)) {
                DeviceInfo deviceInfo = deviceInfoManager.getDeviceInfo(device.getMac());
                handleDeviceConnectedNoForce(deviceInfo, device.getMac());
            return true;
        }

        // Initializes lazily when the manager does not exist yet, using the app context rather
        // than a caller-supplied one.
        if(deviceInfoManager == null){
            init(device.getVendorKey(),LibApp.getContext());
        }

        LogUtil.debugCallerAndSave("start connect：" + device.getMac(), LogPath.headsetDir);
        String mDeviceName = device.getBluetoothName();
        // The Bluetooth name is required because the product id is parsed from it; an empty name
        // returns false.
        if (TextUtils.isEmpty(mDeviceName)) {
            LogUtil.debugCallerAndSave("mDeviceName == null", LogPath.headsetDir);
            return false;
        }
        int mProductId = Product.getProductIdFromString(mDeviceName);
        deviceInfoManager.addDevice(device.getMac(), mProductId, mDeviceName);
        DeviceInfo deviceInfo = deviceInfoManager.getDeviceInfo(device.getMac());
        if (deviceInfo != null) {
            if (TextUtils.isEmpty(deviceInfo.getDeviceName())) {
                deviceInfo.setDeviceName(mDeviceName);
            }
            LogUtil.debugCallerAndSave("ConnectState: " + sdkInitializer.getConnectionState(deviceInfo) + " TLHeadsetConnectionImp: " + this + "SDKInitializer: " + sdkInitializer, LogPath.headsetDir);
            // When the link is not in state 2 the request goes to the SDK and true is returned at
            // once. The real result arrives later through connectionStateListener. If the link is
            // already in state 2, the connected handling runs directly.
            if (sdkInitializer.getConnectionState(deviceInfo) != 2) {
                sdkInitializer.connect(deviceInfo);
            } else {
                handleDeviceConnectedNoForce(deviceInfo, device.getMac());
            }
            return true;
        }
        return false;
    }

    /**
     * Returns false when init has not run or the MAC has no DeviceInfo. Otherwise the decision
     * depends only on the stored device name.
     */
    private boolean isSpecialHeadset(String mac) {
        if (deviceInfoManager == null) {
            return false;
        }
        DeviceInfo deviceInfo = deviceInfoManager.getDeviceInfo(mac);
        if (deviceInfo == null) {
            return false;
        }
        return HeadsetUtil.isSpecialModel(deviceInfo.getDeviceName());

    }

    /**
     * Refuses a second start while the MAC is flagged as upgrading. In both paths the method
     * returns false; progress and the final outcome are reported only through the listener.
     */
    @Override
    public boolean startOta(Device device, File otaFile, IOTACallback listener) {
        LogUtil.debugCallerAndSave("TLHeadsetConnectionImp_startOta , tl instance = "
                + this + " , otaFile name = " + (otaFile == null ? "" : otaFile.getName()) + " , otaFile abs path = " + (otaFile == null ? "" : otaFile.getAbsolutePath()) + " , listener = " + listener, LogPath.headsetDir);

        if (isOtaInProgress(device.getMac())) {
            LogUtil.debugCallerAndSave("TLHeadsetConnectionImp_startOta already start , return  " +
                    ", tl instance = " + this + " , device = " + device.toStringNameMac() + " , otaFile name = " + (otaFile == null ? "" : otaFile.getName()) + " , otaFile abs path = " + (otaFile == null ? "" : otaFile.getAbsolutePath()) + " , listener = " + listener, LogPath.headsetDir);

            return false;
        }

        // The listener, the file and a progress of 0 are set before any transfer starts, and
        // onStart is called before the transfer begins.
        otaCallback = listener;
        otaFiles.put(device.getMac(), otaFile);
        otaCallback.onStart();
        upgradeProgress = 0;

        // For models matched by isCheetahModel the package is unzipped first and only the
        // extracted part is transferred. A null part reports error -1 and never sets the OTA flag.
        // Other models transfer the given file as is.
        if (HeadsetUtil.isCheetahModel(device.getBluetoothName())) {

            otaHelper.init(device.getBluetoothName());

            otaHelper.reset();
            otaHelper.unzip(otaFile, new HeadsetOtaHelper.FileUnZipListener() {
                @Override
                public void onUnzipped(File systemPartFile) {
                    if (systemPartFile != null) {
                        startOtaTransfer(systemPartFile, device);
                    } else {
                        otaCallback.onErrorCode(-1);
                    }

                }
            });

        } else {
            startOtaTransfer(otaFile, device);
        }
        return false;
    }

    /**
     * Only clears the OTA flag and resets the timeout count for the MAC. That stops timeout
     * resends and the retry on code 96, and it lets queries and automatic reconnects run again.
     */
    @Override
    public boolean stopOta(Device device) {
        setOtaState(device.mac, false);
        return true;
    }

    /**
     * While the device last reported party mode on, a localized refusal message is returned.
     * Otherwise the base class decides.
     */
    @Override
    public String canStartOTA(Device device, DfuFirmwareBeanRes upgradeInfo) {
        Boolean status = partyModeStatus.get(device.getMac());
        if (status != null && status) {
            return StringUtil.getString(LibApp.getContext(), com.lanmenix.iot.common.R.string.headset_party_mode_update_tips);
        }
        return super.canStartOTA(device, upgradeInfo);
    }

    /**
     * The flag is set before startUpgrade, so timeouts and failures raised during the start
     * already see an upgrade in progress.
     */
    private void startOtaTransfer(File systemPartFile, Device device) {
        setOtaState(device.mac, true);
        upgradeManager.startUpgrade(device.mac, upgradeListener, systemPartFile);
    }

    /**
     * Only asks the SDK to drop the link. State cleanup happens when connectionStateListener
     * receives state 3 or 5, and nothing happens before init or for an unknown MAC.
     */
    @Override
    public void disconnectDevice(Device device, IUnbindCallback callback) {
        if (sdkInitializer != null) {
            DeviceInfo deviceInfo = deviceInfoManager.getDeviceInfo(device.getMac());
            if (deviceInfo != null) {
                sdkInitializer.disconnect(deviceInfo);
            }

        }
    }

    /**
     * Removes the device from the SDK, runs the disconnect handling at once without waiting for a
     * state callback, forgets the DeviceInfo and then reports unbind success if a callback is
     * given.
     */
    @Override
    public void disconnectDevice2(Device device, IUnbindCallback callback) {
        if (sdkInitializer != null) {
            sdkInitializer.removeDevice(deviceInfoManager.getDeviceInfo(device.getMac()));
        }

        handleDeviceDisconnected(device);
        deviceInfoManager.removeDevice(device.getMac());
        if (callback != null) {
            callback.onUnbindSuccess(device);
        }
    }

    /**
     * A null listener is ignored.
     */
    @Override
    public void listenStatus(Device device, IStatusCallback listener) {

        if (listener != null) {
            PushStatusUtils.addListener(device, listener);
        }
    }

    /**
     * Connected means the SDK reports state 2 for the MAC's DeviceInfo. Before init, or for a MAC
     * never added, the answer is false.
     */
    @Override
    public boolean isDeviceConnected(Device device) {

        if (deviceInfoManager != null && sdkInitializer != null) {
            DeviceInfo deviceInfo = deviceInfoManager.getDeviceInfo(device.getMac());
            if (deviceInfo != null) {
                int state = sdkInitializer.getConnectionState(deviceInfo);
                LogUtil.debugCallerAndSave("isDeviceConnected : " + (state == 2)
                        + " , device = " + device, LogPath.headsetDir);
                return state == 2;
            }
        }
        LogUtil.debugCallerAndSave("isDeviceConnected : false" + ", device = " + device, LogPath.headsetDir);
        return false;
    }

    /**
     * Starts no connection; it only reports the current state.
     */
    @Override
    public boolean connect(Device device) {
        return isDeviceConnected(device);
    }

    /**
     * Only registers the listener with PushStatusUtils; no packet is sent.
     */
    @Override
    public void sendCommand(Device device, Object listener) {
        PushStatusUtils.addListener(device, listener);
    }

    /**
     * Removes the listener from PushStatusUtils; no query packet is sent.
     */
    @Override
    public void sendQuery(Device device, Object listener) {
        PushStatusUtils.removeListener(device, listener);
    }


    /**
     * Hands the callback to PushStatusUtils first. When the device is in state 2, it then goes
     * through unregisterBatteryCallback, which also sends the battery poll whose answer comes back
     * as message 10.
     */
    @Override
    public void registerBatteryCallback(Device device, IBatteryCallback callback) {

        PushStatusUtils.invokeBatteryQuery(device, callback);

        if (isDeviceConnected(device)) {
            unregisterBatteryCallback(device, callback);
        }
    }

    /**
     * During an upgrade this returns without touching the callback and without polling. Otherwise
     * the callback goes to PushStatusUtils again and a battery poll is sent.
     */
    @Override
    public void unregisterBatteryCallback(Device device, IBatteryCallback callback) {
        if (isOtaInProgress(device.getMac())) {
            LogUtil.errorAndSave("in ota mode , do not get battery " + sdkInitializer.getConnectedDevice(), LogPath.headsetDir);
            return;
        }

        PushStatusUtils.invokeBatteryQuery(device, callback);

        pollCommandManager.getBatteryLevel(device.getMac());
    }

    /**
     * Only registers the callback. Values reach it as the device reports them or as querySetting
     * answers arrive.
     */
    @Override
    public void querySettingList(Device device, ISettingsCallback callback) {
        PushStatusUtils.addListener(device, callback);
    }

    /**
     * The callback is registered first so that results pushed from the command listeners can reach
     * it. For most switch settings a value of 1 means on and any other value off. Unlisted types
     * are ignored.
     */
    @Override
    public void updateSetting(Device device, SettingsInfo info, ISettingsCallback callback) {
        LogUtil.debugCallerAndSave("pushSettings_device: type:" + info.getSettingType() +
                " key:" + info.getSettingKey() + " value:" + info.getSettingValue(), LogPath.headsetDir);

        PushStatusUtils.addListener(device, callback);
        int settingType = info.getSettingType();
        switch (settingType) {
            case 16:
                setFeatureSwitch(device, info);
                break;
            case 17:
                setPowerSavingMode(device, info.getSettingValue() == 1);
                break;
            case 20:
                setDoubleConnect(device, info, info.getSettingValue() == 1);
                break;
            case 29:
                setEnhanceVoice(device, info, info.getSettingValue() == 1);
                break;
            case 31:
                setHighQualitySound(device, info, info.getSettingValue() == 1);
                break;
            case 33:
                setVoiceEnhance(device, info, info.getSettingValue() == 1);
                break;
            case 38:
                set3DSoundEffect(device, info, info.getSettingValue() == 1);
                break;
            case 42:
                setFeatureToggle(device, info, info.getSettingValue() == 1);
                break;
            case 22:
                setControlWindNoise(device, info.getSettingValue() == 1);
                break;
            // Types 23 and 35 save the requested value locally before sending, so the saved value
            // changes even if the command later fails.
            case 23: {
                NoiseLevelStatusUtils.saveNoiseLevelValue(device, info.getSettingValue());
                setNoiseReduction(device, info);
                break;
            }
            case 35: {
                NoiseLevelStatusUtils.saveNoiseListValue(device, info.getSettingValue());
                setNoiseReduction(device, info);
                break;
            }
            case 36:
                setDynamicLowSound(device, info, info.getSettingValue() == 1);
                break;
            case 1:
                setNoiseReductionCycleMode(device, info.getSettingValue());
                break;
            // Type 2 records the Device for later noise saves, restores the stored list and level
            // values, and then sends the noise reduction.
            case 2: {
                connectedDevices.put(device.mac, device);
                NoiseLevelStatusUtils.restoreNoiseList(device, info);
                NoiseLevelStatusUtils.restoreNoiseLevel(device, info);
                setNoiseReduction(device, info);
                break;
            }
            case 3:
                setGameModeWithInfo(device, info, info.getSettingValue() == 1);
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                setKeyFunction(device, info, callback);
                break;
            case 9:
                setEqStatus(device, info.getSettingValue() == 1);
                break;
            case 10:
                setHighVolume(device, info.getSettingValue() == 1);
                break;
            case 11:
                setGameMode(device.mac, info.getSettingValue() == 1);
                break;
            case 12:
                setPartyMode(device, info.getSettingValue() == 1);
                break;
            case 13:
                setGameModeValue(device, info.getSettingValue());
                break;
            case 14:
                setSoundEffect(device, info);
                break;
            default:
                break;
        }

    }

    /**
     * Maps setting values 1, 4 and 8 to sound types 1, 2 and 3. Any other value sends 0. Message
     * 18 performs the reverse mapping, and the result is pushed with the original SettingsInfo:
     * status 0 on success, 1 on failure.
     */
    private void setSoundEffect(Device device, SettingsInfo info) {
        int soundType = 0;
        switch (info.getSettingValue()) {
            case 1:
                soundType = 1;
                break;
            case 4:
                soundType = 2;
                break;
            case 8:
                soundType = 3;
                break;
            default:
                break;
        }
        setCommandManager.setEqStatus(device.getMac(), soundType, new ICommandListener() {
            @Override
            public void onSuccess() {
                PushStatusUtils.pushSettingsResult(device, 0, info);
                LogUtil.saveVerbose("setSoundEffect " + device.name + " "
                        + device.getMac() + " onSuccess ,  settingsInfo = " + GsonUtil.toJson(info));
            }

            @Override
            public void onFailure(int status) {
                PushStatusUtils.pushSettingsResult(device, 1, info);
                LogUtil.saveVerbose("setSoundEffect " + device.name + " "
                        + device.getMac() + " onFailure ,  settingsInfo = " + GsonUtil.toJson(info));
            }
        });
    }


    /**
     * The value is sent unchanged, but the pushed result always carries a new setting 13 with
     * value 0, not the value that was sent.
     */
    private void setGameModeValue(Device device, int value) {
        SettingsInfo settingsInfo = new SettingsInfo(13, 0, 0);
        setCommandManager.sendSettingValue(device.getMac(), value, new ICommandListener() {
            @Override
            public void onSuccess() {
                PushStatusUtils.pushSettingsResult(device, 0, settingsInfo);
            }

            @Override
            public void onFailure(int status) {
                PushStatusUtils.pushSettingsResult(device, 1, settingsInfo);
            }
        });

    }


    /**
     * A SettingsInfo that ParamsConverter cannot convert sends nothing and pushes no result. The
     * outcome of the send is only logged; listeners learn the new mapping only when the key
     * functions are polled again.
     */
    private void setKeyFunction(Device device, SettingsInfo info, ISettingsCallback callback) {

        KeyFunctionInfo keyFunctionInfo = ParamsConverter.toKeyFunctionInfo(info);
        if (keyFunctionInfo == null) {
            return;
        }

        // When FeatureOption is on and the device name needs remapping, type 4 is sent as type 3.
        if (FeatureOption.isEnabled() && HeadsetUtil.needsKeyFunctionRemap(device.name)
                && keyFunctionInfo.getType() == 4) {
            keyFunctionInfo.setType(3);
        }


        List<KeyFunctionInfo> keyFunctionInfoList = new ArrayList<>();

        keyFunctionInfoList.add(keyFunctionInfo);
        boolean isClear = setCommandManager.setKeyFunction(device.getMac(), keyFunctionInfoList, new ICommandListener() {

            @Override
            public void onSuccess() {
                LogUtil.debugCallerAndSave("setKeyFunctions success ", LogPath.headsetDir);
            }

            @Override
            public void onFailure(int status) {

                LogUtil.debugCallerAndSave("setKeyFunctions fail , status =  " + status, LogPath.headsetDir);

            }
        });
        LogUtil.debugCallerAndSave("setKeyFunction isSuccess =  " + isClear, LogPath.headsetDir);


    }

    /**
     * Switch feature 4 is used for setting type 11; the shared commandListener only logs the
     * outcome.
     */
    private void setGameMode(String mac, boolean isGameMode) {
        if (setCommandManager != null) {
            boolean isSuccess =
                    setCommandManager.setSwitchFeature(mac, 4, isGameMode, commandListener);
            LogUtil.debugCallerAndSave("set Gamemode isSuccess :" + isSuccess, LogPath.headsetDir);
        }
    }

    /**
     * Switch feature 6 is used for setting type 3. On failure the value is flipped before pushing,
     * so listeners get the opposite state back: asking for on (1) and failing pushes value 2 with
     * status 1.
     */
    private void setGameModeWithInfo(Device device, SettingsInfo info, boolean isGameMode) {
        if (setCommandManager != null) {
            boolean isSuccess =
                    setCommandManager.setSwitchFeature(device.mac, 6, isGameMode, new ICommandListener() {
                        @Override
                        public void onSuccess() {
                            PushStatusUtils.pushSettingsResult(device, 0, info);
                        }

                        @Override
                        public void onFailure(int status) {
                            info.setSettingValue(isGameMode ? 2 : 1);
                            PushStatusUtils.pushSettingsResult(device, 1, info);
                        }
                    });
            LogUtil.debugCallerAndSave("set Gamemode isSuccess :" + isSuccess, LogPath.headsetDir);
        }
    }

    /**
     * Switch feature 38, with the same flip-on-failure rule. Success pushes the request back with
     * status 0.
     */
    private void setFeatureToggle(Device device, SettingsInfo info, boolean enable) {
        if (setCommandManager != null) {
            setCommandManager.setSwitchFeature(device.mac, 38, enable, new ICommandListener() {
                @Override
                public void onSuccess() {
                    PushStatusUtils.pushSettingsResult(device, 0, info);
                }

                @Override
                public void onFailure(int status) {
                    info.setSettingValue(enable ? 2 : 1);
                    PushStatusUtils.pushSettingsResult(device, 1, info);
                }
            });
        }

    }

    /**
     * Switch feature 24. Only failures are pushed, with the value flipped; a successful change is
     * pushed only if the device reports it.
     */
    private void setHighQualitySound(Device device, SettingsInfo info, boolean enbale) {
        if (setCommandManager != null) {
            boolean isSuccess = setCommandManager.setSwitchFeature(device.mac, 24, enbale, new ICommandListener() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(int status) {
                    info.setSettingValue(enbale ? 2 : 1);
                    PushStatusUtils.pushSettingsResult(device, 1, info);
                }
            });
            LogUtil.debugCallerAndSave("setHighQualitySound isSuccess :" + isSuccess, LogPath.headsetDir);
        }
    }


    /**
     * Switch feature 29 for setting type 36. Only failures are pushed, with the value flipped.
     */
    private void setDynamicLowSound(Device device, SettingsInfo info, boolean enable) {
        if (setCommandManager != null) {
            boolean isSuccess = setCommandManager.setSwitchFeature(device.mac,
                    29,
                    enable,
                    new ICommandListener() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailure(int status) {
                            info.setSettingValue(enable ? 2 : 1);
                            PushStatusUtils.pushSettingsResult(device, 1, info);
                        }
                    });
            LogUtil.debugCallerAndSave("setDynamicLowSound isSuccess :" + isSuccess, LogPath.headsetDir);
        }
    }

    /**
     * Switch feature 27 for setting type 38. Only failures are pushed, with the value flipped.
     */
    private void set3DSoundEffect(Device device, SettingsInfo info, boolean enable) {
        if (setCommandManager != null) {
            boolean isSuccess = setCommandManager.setSwitchFeature(device.mac, 27, enable, new ICommandListener() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(int status) {
                    info.setSettingValue(enable ? 2 : 1);
                    PushStatusUtils.pushSettingsResult(device, 1, info);
                }
            });
            LogUtil.debugCallerAndSave("set3DSoundEffect isSuccess :" + isSuccess, LogPath.headsetDir);
        }

    }


    /**
     * Switch feature 12 for setting type 29. Only failures are pushed, with the value flipped.
     */
    private void setEnhanceVoice(Device device, SettingsInfo info, boolean enable) {
        if (setCommandManager != null) {
            boolean isSuccess = setCommandManager.setSwitchFeature(device.mac, 12, enable, new ICommandListener() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(int status) {
                    info.setSettingValue(enable ? 2 : 1);
                    PushStatusUtils.pushSettingsResult(device, 1, info);
                }
            });
            LogUtil.debugCallerAndSave("setEnhanceVoice isSuccess :" + isSuccess, LogPath.headsetDir);
        }

    }


    /**
     * Switch feature 9 for setting type 33. Only failures are pushed, with the value flipped.
     */
    private void setVoiceEnhance(Device device, SettingsInfo info, boolean enable) {
        if (setCommandManager != null) {
            boolean isSuccess = setCommandManager.setSwitchFeature(device.mac, 9, enable, new ICommandListener() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(int status) {
                    info.setSettingValue(enable ? 2 : 1);
                    PushStatusUtils.pushSettingsResult(device, 1, info);
                }
            });
            LogUtil.debugCallerAndSave("setEnhanceVoice isSuccess :" + isSuccess, LogPath.headsetDir);
        }

    }


    /**
     * The outcome is only logged; the high volume state reaches listeners through message 19.
     */
    private void setHighVolume(Device device, boolean isHigh) {
        if (setCommandManager != null) {
            boolean isSucess = setCommandManager.setHighVolume(device.getMac(), isHigh, new ICommandListener() {
                @Override
                public void onSuccess() {
                    LogUtil.debugCallerAndSave("setHighVolume set success ", LogPath.headsetDir);
                }

                @Override
                public void onFailure(int status) {
                    LogUtil.debugCallerAndSave("setHighVolume set fail  , status = " + status, LogPath.headsetDir);
                }
            });
            LogUtil.debugCallerAndSave("setHighVolume ishigh :" + isSucess, LogPath.headsetDir);
        }

    }

    /**
     * Applies the reverse of pushNoiseReductionCycle: 7 becomes bits 11, 6 becomes 3, 5 becomes 10
     * and 3 becomes 9. Other values return without sending. The second argument is 1 for models
     * that use the dual noise query and 2 for all others.
     */
    private void setNoiseReductionCycleMode(Device device, int settingValue) {
        LogUtil.debugCallerAndSave(
                "settingValue_NoiseReductionCycleMode:" + settingValue
                        + " , mac = " + device.getMac(), LogPath.headsetDir);
        LogUtil.debugCallerAndSave(
                "settingValue_NoiseReductionCycleMode:" + noiseCycleLevelA + ", "
                        + noiseCycleLevelB + ", " + noiseCycleLevelC + ", " + noiseCycleLevelD, LogPath.headsetDir);
        int levelbit;
        if (settingValue == noiseCycleLevelA) {
            levelbit = 11;
        } else if (settingValue == noiseCycleLevelB) {
            levelbit = 3;
        } else if (settingValue == noiseCycleLevelC) {
            levelbit = 10;
        } else if (settingValue == noiseCycleLevelD) {
            levelbit = 9;
        } else {
            return;
        }

        boolean isSuccess;
        if (HeadsetUtil.usesDualNoiseQuery(device.getBluetoothName())) {
            isSuccess = setCommandManager.setNoiseReduction(device.getMac(),
                    2, 1,
                    levelbit, commandListener);
        } else {
            isSuccess = setCommandManager.setNoiseReduction(device.getMac(),
                    2, 2,
                    levelbit, commandListener);
        }
        LogUtil.debugCallerAndSave("setNoiseReductionCycleMode noiseStatus:" + isSuccess, LogPath.headsetDir);

    }

    /**
     * Maps setting values to level bits: 1 to 8, 2 to 1, 4 to 2, 8 to 4, while 16 and 32 stay the
     * same and anything else sends 0. Example: setting 1 sends bits 8, and when the device reports
     * bits 8, message 20 turns them back into status 1.
     */
    private void setNoiseReduction(Device device, SettingsInfo info) {
        LogUtil.debugCallerAndSave("setNoiseReduction :" + info.getSettingValue() + " , mac = " + device.getMac(), LogPath.headsetDir);
        int value = 0;

        if (info.getSettingValue() == 1) {
            value = 8;
        } else if (info.getSettingValue() == 2) {
            value = 1;
        } else if (info.getSettingValue() == 4) {
            value = 2;
        } else if (info.getSettingValue() == 8) {
            value = 4;
        } else if (info.getSettingValue() == 16) {
            value = 16;
        } else if (info.getSettingValue() == 32) {
            value = 32;
        }

        boolean isSuccess = setCommandManager.setNoiseReduction(device.getMac(),
                1, 1,
                value, new ICommandListener() {
                    @Override
                    public void onSuccess() {
                        LogUtil.saveVerbose("SetNoiseReduction success , device = " + device.toStringNameMac() + " success ,  settingsInfo = " + GsonUtil.toJson(info));
                        PushStatusUtils.pushSettingsResult(device, 0, info);
                    }

                    @Override
                    public void onFailure(int status) {
                        LogUtil.saveDebug("SetNoiseReduction onFailure , device = " + device.toStringNameMac()
                                + " onFailure ,  settingsInfo = " + GsonUtil.toJson(info));
                        PushStatusUtils.pushSettingsResult(device, 1, info);
                    }
                });

        LogUtil.debugCallerAndSave("setNoiseReduction noiseStatus:" + isSuccess, LogPath.headsetDir);

    }


    /**
     * Setting type 16 is sent as switch feature 8 through the shared listener, so no result is
     * pushed.
     */
    private void setFeatureSwitch(Device device, SettingsInfo info) {
        if (setCommandManager != null) {
            boolean isSuccess = setCommandManager.setSwitchFeature(device.mac, 8, info.getSettingValue() == 1, commandListener);
            LogUtil.debugCallerAndSave("set Gamemode isSuccess :" + isSuccess, LogPath.headsetDir);
        }
    }


    /**
     * During an upgrade no query is sent. Each answer comes back as a handler message that pushes
     * the setting.
     */
    @Override
    public void querySetting(Device device, int deviceType, int key, ISettingsCallback settingsCallback) {


        LogUtil.debugCallerAndSave("settingType:" + deviceType + " settingKey:" + key, LogPath.headsetDir);
        if (isOtaInProgress(device.getMac())) {
            return;
        }

        switch (deviceType) {
            // Types 2, 23 and 35 all send the same noise query. Models that use the dual noise
            // query get two enable requests instead of one level query.
            case 2:
            case 23:
            case 35: {
                if (HeadsetUtil.usesDualNoiseQuery(device.getBluetoothName())) {
                    pollCommandManager.enableNoiseReductionFeature1(device.getMac());
                    pollCommandManager.enableNoiseReductionFeature2(device.getMac());
                } else {
                    pollCommandManager.getNoiseReductionLevel(device.getMac());
                }
                break;
            }
            case 3:
                pollCommandManager.queryFeature(device.getMac(), 6);
                break;
            case 5:
                pollCommandManager.getKeyFunction(device.getMac());
                break;
            case 12:
                pollCommandManager.queryFeature(device.getMac(), 7);
                break;
            case 13:
                pollCommandManager.getSettingValue(device.getMac());
                break;
            case 14:
                pollCommandManager.getEqId(device.getMac());
                break;
            case 19:
                pollCommandManager.queryFeature(device.getMac(), 11);
                break;
            case 20:
                pollCommandManager.queryFeature(device.getMac(), 17);
                break;
            case 42:
                pollCommandManager.queryFeature(device.getMac(), 38);
                break;
            default:
                break;
        }

    }

    /**
     * Returns the cached list only when it has at least two entries. Otherwise it asks the device,
     * returns null, and the answer reaches listeners later through message 12.
     */
    @Override
    public List<EarBudsWearStatus> getWearStatus(Device device) {

        List<EarBudsWearStatus> earBudsStatuses = wearStatusMap.get(device.getMac());
        if (earBudsStatuses != null && earBudsStatuses.size() >= 2) {
            return earBudsStatuses;
        } else {
            pollCommandManager.getEarBudsStatus(device.getMac());
        }
        return null;
    }

    /**
     * Looks for a color id in memory first, then in the database, caching a database hit. If
     * neither has one, it polls the device and returns 0; the answer is pushed through message 17.
     * A value of 0 or less counts as unknown.
     */
    @Override
    public int getStatus(Device device) {

        Integer colorId = colorIds.get(device.mac);

        if (colorId != null && colorId.intValue() > 0) {
            return colorId;
        }

        DeviceDomain domain = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(device.getMac());
        if (domain != null && domain.getColorId() > 0) {
            colorIds.put(device.mac, domain.getColorId());
            return domain.getColorId();
        }

        pollCommandManager.getEarBudsColorID(device.getMac());
        return 0;
    }

    /**
     * Returns whether the ear-scan status poll could be sent, not a device answer.
     */
    @Override
    public boolean supportsFeature(Device device) {

        return pollCommandManager.getEarScanStatus(device.getMac());
    }


    /**
     * The callback is optional. Success calls onSuccess, and failure passes the device status to
     * onResult.
     */
    @Override
    public void setEarBudsParams(Device device, int gender, int age, int distance, int function, ICommandCallback callback) {
        setCommandManager.setBassEngineValue(device.getMac(), gender, age, distance, function, new ICommandListener() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    LogUtil.saveVerbose("setBassEngineValue success device = " +
                            device.toStringNameMac() + " , minValue = " + gender + " , maxValue = " + age + " , currentValue = " + distance + " , type = " + function);
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(int status) {
                LogUtil.saveVerbose("setBassEngineValue onFailure , status = " + status + " , device = " +
                        device.toStringNameMac() + " , minValue = " + gender + " , maxValue = " + age + " , currentValue = " + distance + " , type = " + function);

                if (callback != null) {
                    callback.onResult(status);
                }
            }
        });
    }


    /**
     * Only registers the callback, which receives the values pushed by message 17.
     */
    @Override
    public void getColorId(Device device, IColorIdCallback callback) {
        PushStatusUtils.addListener(device, callback);
    }

    /**
     * Switch feature 26 for setting type 22, sent through the shared listener.
     */
    private void setControlWindNoise(Device device, boolean enable) {
        if (setCommandManager != null) {
            LogUtil.debugCallerAndSave("setControlWindNoise set: " + enable, LogPath.headsetDir);
            setCommandManager.setSwitchFeature(device.getMac(), 26, enable, commandListener);
        }
    }

    /**
     * Switch feature 5 for setting type 17, sent through the shared listener.
     */
    private void setPowerSavingMode(Device device, boolean enable) {
        if (setCommandManager != null) {
            LogUtil.debugCallerAndSave("setPowerSavingMode set: " + enable, LogPath.headsetDir);
            setCommandManager.setSwitchFeature(device.getMac(), 5, enable, commandListener);
        }
    }


    /**
     * Switch feature 7. partyModeStatus is not changed here; it follows the device's own report in
     * message 24.
     */
    public void setPartyMode(Device device, boolean enable) {
        if (setCommandManager != null) {
            boolean isSuccess = setCommandManager.setSwitchFeature(device.getMac(), 7, enable, commandListener);
            LogUtil.debugCallerAndSave("setPartyMode isSuccess :" + isSuccess, LogPath.headsetDir);
        }
    }

    /**
     * Switch feature 17. Unlike the other switches, both outcomes are pushed and the value is
     * never flipped.
     */
    public void setDoubleConnect(Device device, SettingsInfo info, boolean enbale) {
        if (setCommandManager != null) {
            boolean isSuccess = setCommandManager.setSwitchFeature(device.getMac(), 17, enbale, new ICommandListener() {
                @Override
                public void onSuccess() {
                    PushStatusUtils.pushSettingsResult(device, 0, info);
                    LogUtil.saveVerbose("setDoubleConnect " + device.name + " "
                            + device.getMac() + " onSuccess ,  settingsInfo = " + GsonUtil.toJson(info));
                }

                @Override
                public void onFailure(int status) {
                    PushStatusUtils.pushSettingsResult(device, 1, info);
                    LogUtil.saveVerbose("setDoubleConnect " + device.name + " "
                            + device.getMac() + " onFailure ,  settingsInfo = " + GsonUtil.toJson(info));
                }
            });
            LogUtil.debugCallerAndSave("setDoubleConnect isSuccess :" + isSuccess, LogPath.headsetDir);
        }
    }


    /**
     * Both outcomes are only logged; nothing is pushed to listeners.
     */
    public void setEqStatus(Device device, boolean eqEnabled) {
        if (setCommandManager != null) {
            boolean isSuccess = setCommandManager.setEqStatusBoolean(device.getMac(), eqEnabled, new ICommandListener() {

                @Override
                public void onSuccess() {
                    LogUtil.debugCallerAndSave("setEQStatus success ", LogPath.headsetDir);
                }

                @Override
                public void onFailure(int status) {
                    LogUtil.debugCallerAndSave("setEQStatus fail , status = " + status, LogPath.headsetDir);
                }
            });
            LogUtil.debugCallerAndSave("setEQStatus isEQStatus:" + isSuccess, LogPath.headsetDir);
        }

    }


    /**
     * Routes a parsed packet by command group: 256 to polls, 512 to notifications, 768 to the
     * upgrade, 1024 to sets and 1280 to requests. Packets of any other group are dropped after
     * logging.
     */
    private void handleRecvPacket(final String address, Packet packet) {
        if (packet == null) {
            return;
        }

        final int command = packet.getRawCommandId();
        LogUtil.saveVerbose("link handleRecvPacket, command=" + HexUtil.toHex(packet.getKey()) + " address=" + address
                + " data = " + ProtocolUtil.toHex(packet.getData()));
        switch (Protocol.getCommandGroup(command)) {
            case 256:
                pollCommandManager.onRecvPacket(address, packet);
                break;
            case 512:
                notificationCommandManager.onReceivePacket(address, packet);
                break;
            case 768:
                upgradeManager.receivePacket(address, packet);
                break;
            case 1024:
                setCommandManager.onReceivePacket(address, packet);
                break;
            case 1280:
                requestCommandManager.onReceivePacket(address, packet);
                break;
            default:
                break;
        }

    }

    /**
     * Both callbacks do the same work: parse the bytes, drop anything PacketFactory rejects,
     * cancel the pending timeout that matches the packet, then dispatch. Cancelling first means a
     * reply never also triggers an OTA resend.
     */
    private final DeviceChangeCallback deviceChangeCallback = new DeviceChangeCallback() {
        @Override
        public void onMessageReceived(DeviceInfo deviceInfo, byte[] receiveData) {
            LogUtil.errorAndSave("onMessageReceived , receiveData " + ProtocolUtil.toHex(receiveData) + " , deviceInfo = " + deviceInfo, LogPath.headsetDir);

            Packet packet = packetFactory.parse(receiveData);

            if (packet == null) {
                LogUtil.errorAndSave("onMessageReceived packet is not valid", LogPath.headsetDir);
                return;
            }
            String address = deviceInfo.getDeviceAddress();

            packetTimeoutProcessor.cancel(address, packet);
            handleRecvPacket(address, packet);

        }

        @Override
        public void onDataReceived(DeviceInfo deviceInfo, byte[] receiveData) {
            LogUtil.debugCallerAndSave("onDataReceived , receiveData = " + ProtocolUtil.toHex(receiveData) + " , deviceInfo = " + deviceInfo, LogPath.headsetDir);

            Packet packet = packetFactory.parse(receiveData);

            if (packet == null) {
                LogUtil.errorAndSave("onDataReceived, packet is not valid", LogPath.headsetDir);
                return;
            }
            String address = deviceInfo.getDeviceAddress();

            packetTimeoutProcessor.cancel(address, packet);
            handleRecvPacket(address, packet);
        }
    };

    /**
     * Used by the state callback and connectDevice; it lets the 800 ms throttle decide whether to
     * poll.
     */
    private void handleDeviceConnectedNoForce(DeviceInfo deviceInfo, String address) {
        handleDeviceConnected(deviceInfo, address, false);
    }

    /**
     * Registers the address with MultiDeviceManager and the timeout processor on every call, then
     * either resumes an upgrade or polls capabilities, and always pushes TWS_CONNECTED at the end.
     */
    private void handleDeviceConnected(DeviceInfo deviceInfo, String address, boolean forceGetDeviceInfo) {
        LogUtil.debugCallerAndSave("onTLDeviceConnected , connect success ," +
                "  forceGetDeviceInfo = " + forceGetDeviceInfo + " , address = " + address + " ,deviceInfo = " + deviceInfo + " , tl instance = " + this, LogPath.headsetDir);

        multiDeviceManager.addDevice(address);
        packetTimeoutProcessor.addDevice(address);
        multiDeviceManager.addDeviceInfo(deviceInfo);


        // While the device is upgrading, no capability poll is sent.
        if (isOtaInProgress(deviceInfo.getDeviceAddress())) {

            if (HeadsetUtil.isCheetahModel(deviceInfo.getDeviceName())) {
                // Cancels the 25 s failure check that the disconnect posted. If the first half had
                // finished (progress 50) and had not been marked verified, the second transfer
                // starts 1 s later with the file-system part, with helper progress set to 50.
                handler.removeMessages(22);

                if (upgradeProgress == 50 && !otaHelper.isVerified()) {
                    otaHelper.setVerified(true);
                    LogUtil.errorAndSave("onTLDeviceConnected , startUpgrade getCheetahFileSystemPart ,  do not poll device info  ", LogPath.headsetDir);
                    ThreadUtil.runOnMainThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            File systemPartFile = otaHelper.getFileSystemFile();
                            if (systemPartFile != null) {
                                otaHelper.setProgress(50);
                                upgradeManager.startUpgrade(deviceInfo.getDeviceAddress(), upgradeListener, systemPartFile);
                            }
                        }
                    }, 1000);
                }
            }

        } else {
            // Example of the throttle: a poll at t=10000 stores 10000; a call at t=10500 sees 500,
            // which is not more than 800, and skips; a call at t=11000 sees 1000 and polls again.
            if (forceGetDeviceInfo) {
                lastPollTimes.put(address, System.currentTimeMillis());
                pollCommandManager.requestRemoteCapabilityDelayed(address);
            } else {
                long thisTimeMillis = System.currentTimeMillis();
                long lastPollDeviceInfoTime = 0;
                if (lastPollTimes.get(address) != null) {
                    lastPollDeviceInfoTime = lastPollTimes.get(address);
                }
                if (thisTimeMillis - lastPollDeviceInfoTime > 800) {
                    LogUtil.saveVerbose("onTLDeviceConnected , lastPollDeviceInfoTime = " + lastPollDeviceInfoTime + " , currentMillis = "
                            + thisTimeMillis + " , currentThred = " + Thread.currentThread().getName() + " , this = " + this);
                    lastPollTimes.put(address, thisTimeMillis);
                    pollCommandManager.requestRemoteCapabilityDelayed(address);
                } else {
                    LogUtil.saveDebug("onTLDeviceConnected , poll too frequently ,  do not poll device info  ");
                }

            }
        }
        PushStatusUtils.pushConnectStatus(new Device(address, deviceInfo.getDeviceName()),
                ConnectStatus.TWS_CONNECTED);
    }

    /**
     * A reconnect is allowed only for a non-empty address that is not upgrading, is still bonded
     * and has retries left.
     */
    private boolean canRetryConnect(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        boolean canRetryConnect =
                !isOtaInProgress(address) && bluetoothAdmin.isDeviceBonded(address) && connectRetryCount.get() > 0;

        return canRetryConnect;
    }

    /**
     * The wear cache is cleared and TWS_DISCONNECTED pushed first, so no stale wear status is
     * served after the link drops.
     */
    private void handleDeviceDisconnected(Device device) {
        String address = device.getMac();
        wearStatusMap.remove(address);

        PushStatusUtils.pushConnectStatus(device,
                ConnectStatus.TWS_DISCONNECTED);

        // Losing a device whose isCheetahModel upgrade sits at progress 50 keeps all state. The
        // verified and paused flags are reset and a failure check (message 22) is posted for 25 s
        // later, replacing any pending one; reconnecting within that window resumes the upgrade.
        if (isOtaInProgress(address) && HeadsetUtil.isCheetahModel(device.getBluetoothName())
                && upgradeProgress == 50) {
            LogUtil.debugCallerAndSave("in ota mode disconnect ---> deviceName: " + device.getBluetoothName() +
                    " progress + " + upgradeProgress, LogPath.headsetDir);
            otaHelper.setVerified(false);
            otaHelper.setPaused(false);
            handler.removeMessages(22);
            Message upgradeMsg = new Message();
            upgradeMsg.what = 22;
            upgradeMsg.obj = address;
            handler.sendMessageDelayed(upgradeMsg, 25000);
        } else {
            // Otherwise every per-device protocol state is cleared and the OTA flag reset before
            // the retry check runs.
            packetTimeoutProcessor.removeDevice(address);
            protocolManager.removeCapabilities(address);
            upgradeManager.onDeviceDisconnect(address);

            upgradePropertyProcessor.onDeviceDisconnected(address);
            setOtaState(address, false);

            // Checked again after 4 s because the bond state or OTA flag may change meanwhile.
            // With the budget at 1, one retry brings it to 0, so a second drop before a state-2
            // connection does not retry.
            if (canRetryConnect(address)) {
                ThreadUtil.runOnMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (canRetryConnect(address)) {
                            LogUtil.debugCallerAndSave("on TL STATE_DISCONNECTED retry connect , times = "
                                    + connectRetryCount.get() + " , tlInstance = " + TLHeadsetConnectionImp.this, LogPath.headsetDir);
                            connectRetryCount.getAndDecrement();
                            connectDevice(device);
                        }
                    }
                }, 4 * 1000);
            }
        }
        LogUtil.debugCallerAndSave("--- onTLDeviceDisconnected  ", LogPath.headsetDir);
    }

    /**
     * Version type 2 entries are collected per device type: 1 is left, 2 right and 3 box. A
     * version type 3 entry with device type 1 or 2 and version "1" sets the upgrade flag. Example:
     * entries (1,2,"A") and (2,2,"B") give left A and right B, and the flag stays false.
     */
    private void handleRemoteVersion(Message msg) {
        Pair<String, List<VersionInfo>> remoteVersion = (Pair<String, List<VersionInfo>>) msg.obj;

        multiDeviceManager.setVersionInfos(remoteVersion.first, remoteVersion.second);
        upgradePropertyProcessor.onRemoteVersion(remoteVersion.first, remoteVersion.second);
        SparseArray<String> versions = new SparseArray<>();
        boolean hasShowUpgrade = false;
        for (VersionInfo versionInfo : remoteVersion.second) {
            LogUtil.debugCallerAndSave("getRemoteVersion ," + "Version:" + versionInfo.getVersion() + " ReadableVersion" + versionInfo.getDisplayVersion() + " DeviceType" + versionInfo.getType() + "VersionType" + versionInfo.getVersionType(), LogPath.headsetDir);
            if (versionInfo.getVersionType() == 2) {
                versions.put(versionInfo.getType(), versionInfo.getVersion());
            } else if (versionInfo.getVersionType() == 3) {
                if ((versionInfo.getType() == 1
                        || versionInfo.getType() == 2)
                        && "1".equals(versionInfo.getVersion())) {
                    hasShowUpgrade = true;
                }
            }
        }

        String leftVersion = versions.get(1);
        String rightVersion = versions.get(2);
        String boxVersion = versions.get(3);
        LogUtil.debugCallerAndSave(" leftVersion：" + leftVersion + " rightVersion：" + rightVersion + " boxVersion:" + boxVersion, LogPath.headsetDir);
        // The reported firmware version is PodsUtils.minVersion of the left and right versions;
        // the box version is only logged.
        String mweVersion = PodsUtils.minVersion(leftVersion, rightVersion);
        LogUtil.debugCallerAndSave("twsVersion:" + mweVersion, LogPath.headsetDir);


        PushStatusUtils.pushFirmwareUpdateResult(new Device(remoteVersion.first), hasShowUpgrade);
        PushStatusUtils.pushFirmwareVersion(new Device(remoteVersion.first), mweVersion);

    }

    /**
     * A MAC with no entry counts as not upgrading.
     */
    private boolean isOtaInProgress(String address) {
        Boolean inProgress = otaStatus.get(address);
        if (inProgress == null) {
            return false;
        }
        return inProgress;
    }

    /**
     * Every state change, start or stop, also resets the timeout counter to 0, so each upgrade
     * begins with the full resend budget.
     */
    private void setOtaState(String address, boolean procedure) {
        otaStatus.put(address, procedure);
        packetTimeoutCounts.put(address, 0);
    }

    /**
     * The payload is left out of the log for command id 770.
     */
    @Override
    public void sendPacket(String address, Packet packet) {
        LogUtil.saveVerbose("link send message = " + Integer.toHexString(packet.getKey()) + " data = " +
                ((packet.getCommandId() != 770) ? ProtocolUtil.toHex(packet.getData()) : ""));
        DeviceInfo deviceInfo = deviceInfoManager.getDeviceInfo(address);
        sdkInitializer.sendData(deviceInfo, packet.toBytes(), null);

        // Tracking starts after the send, so every outgoing packet gets a timeout that a matching
        // reply clears. Unlike sendReply, this path has no null-info or state-2 check.
        packetTimeoutProcessor.schedule(address, packet);
    }

    /**
     * Drops the packet, with an error log, when the address is unknown or the link is not in state
     * 2. It uses sendRequest instead of sendData and arms the same timeout as sendPacket.
     */
    @Override
    public void sendReply(String address, Packet packet) {
        DeviceInfo deviceInfo = deviceInfoManager.getDeviceInfo(address);
        if (deviceInfo == null) {
            BtLogUtils.logErrorMessage(className, address, "Can't get the device info when send data to device. ");
            return;
        }
        int state = sdkInitializer.getConnectionState(deviceInfo);
        if (state != 2) {
            BtLogUtils.logErrorMessage(className, address, "The device, is not connected when send data "
                    + Integer.toHexString(packet.getKey()));
            return;
        }
        LogUtil.debugCallerAndSave("sendData , mac =  " + address + " , packet = " + packet, LogPath.headsetDir);
        sdkInitializer.sendRequest(deviceInfo, packet.toBytes(), null);

        packetTimeoutProcessor.schedule(address, packet);
    }

    /**
     * The four upgrade-property callbacks log or return false; none starts an upgrade or changes
     * state.
     */
    @Override
    public boolean isUpgradeAvailable(final String mac) {
        LogUtil.debugCallerAndSave("getUpgradeInfo:" + mac, LogPath.headsetDir);
        return false;
    }

    @Override
    public void onUpgradePropertyAvailable(final String mac, boolean execute) {
        LogUtil.debugCallerAndSave("onUpgradePropertyAvailable:" + mac + " isOTA:" + execute, LogPath.headsetDir);

    }

    @Override
    public boolean hasUpgradeProperty(String mac) {

        return false;
    }

    @Override
    public boolean isUpgradeRequired(String mac) {

        return false;
    }


    /**
     * Returns whether the hearing-enhancement query could be sent; the data arrives later as a
     * push.
     */
    @Override
    public boolean isHearIdSupported(Device device) {
        return pollCommandManager.getHearingEnhancementData(device.getMac());
    }

    /**
     * Returns false without sending when the settings cannot be converted.
     */
    @Override
    public boolean applyHearIdEnhance(Device device, int side, List<HearIdEnhanceInfo> enhanceSettings) {
        List<HearingEnhancementInfo> infos = ParamsConverter.toHearingEnhancementInfoList(enhanceSettings);
        if (infos == null) {
            return false;
        }
        return pollCommandManager.setHearingEnhancementData(device.getMac(), side, infos);
    }

    /**
     * Null data returns false without sending anything.
     */
    @Override
    public boolean writeHearIdData(Device device, int sequence, byte[] data) {
        if (data == null) {
            LogUtil.saveDebug("getEarScanFilterData data null !!. return false");
            return false;
        }
        return pollCommandManager.setEarScanFilterData(device.getMac(), sequence, data);
    }


    /**
     * Any nonzero commandId is sent as action 1; only 0 is sent as 0. The result is only logged.
     */
    @Override
    public void onCompactnessDetect(Device device, int commandId) {
        LogUtil.debugCallerAndSave("setCompactnessDetectionAction  , action = " + commandId + " , device = " + device, LogPath.headsetDir);
        int action = (commandId == 0) ? 0 : 1;

        LogUtil.debugCallerAndSave("setCompactnessDetectionAction is success ?= " + setCommandManager.setCompactnessDetect(device.getMac(), action, commandListener), LogPath.headsetDir);
    }


    /**
     * Mode 4 with the action normalized to 0 or 1 and uniqueId as the last mode value. The return
     * value reports whether the command could be sent, and the device outcome reaches the optional
     * callback.
     */
    @Override
    public boolean startHearIdDetection(Device device, int commandId, int uniqueId, ICommandCallback callback) {
        LogUtil.saveVerbose("startEarScan  final , action = " + commandId + " , uniqueId = " + uniqueId + " , device = " + device.toStringNameMac());

        int action = (commandId == 0) ? 0 : 1;
        boolean isSuccess = setCommandManager.setModeParams(device.getMac(), 4,
                action, 0, uniqueId, new ICommandListener() {
                    @Override
                    public void onSuccess() {
                        LogUtil.saveVerbose("startEarScan  success , action = " + commandId + " , uniqueId = " + uniqueId + " , device = " + device.toStringNameMac() + ", callback = " + callback);

                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(int status) {
                        LogUtil.saveVerbose("startEarScan  success , action = " + commandId + " , uniqueId = " + uniqueId + " , device = " + device.toStringNameMac() + ", callback = " + callback);

                        if (callback != null) {
                            callback.onResult(status);
                        }
                    }
                });
        LogUtil.saveVerbose("startEarScan is success ?= " + isSuccess);
        return isSuccess;
    }

    /**
     * Mode 2 with the action normalized to 0 or 1. The device outcome reaches the optional
     * callback; the send result is only logged.
     */
    @Override
    public void queryHearIdData(Device device, int command, ICommandCallback callback) {
        LogUtil.debugCallerAndSave("processHearingDetection  , action = " + command + " , device = " + device, LogPath.headsetDir);
        int action = (command == 0) ? 0 : 1;
        LogUtil.debugCallerAndSave("setCompactnessDetectionAction is success ?= " + setCommandManager.setModeParams(device.getMac(), 2, action, 0, 0, new ICommandListener() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(int status) {
                if (callback != null) {
                    callback.onResult(status);
                }
            }
        }), LogPath.headsetDir);
    }

    /**
     * Returns false without sending when the info cannot be converted.
     */
    @Override
    public boolean setHearIdEnhanceInfo(Device device, HearIdEnhanceInfo hearIdInfo, ICommandCallback callback) {
        HearingEnhancementInfo hearingEnhancementInfo = ParamsConverter.toHearingEnhancementInfo(hearIdInfo);
        if (hearingEnhancementInfo == null) {
            LogUtil.saveDebug("switchProcessHearingDetectionParams param null , HearIdInfo = " + hearIdInfo);
            return false;
        }
        return setCommandManager.switchProcessHearingDetectionParams(device.getMac(), hearingEnhancementInfo, new ICommandListener() {

            @Override
            public void onSuccess() {
                LogUtil.saveDebug("switchProcessHearingDetectionParams param null , HearIdInfo = " + hearIdInfo);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(int status) {
                if (callback != null) {
                    callback.onResult(status);
                }
            }
        });

    }

    /**
     * The command is translated with ParamsConverter.toSdkLevelCode, and missing fields in the
     * list get their defaults during conversion.
     */
    @Override
    public boolean setHearIdEnhance(Device device, int command, int direction, String name, List<HearIdEnhanceInfo> hearIdEnhanceInfos, ICommandCallback callback) {
        List<HearingEnhancementInfo> infos = ParamsConverter.toHearingEnhancementInfoListWithDefaults(hearIdEnhanceInfos);
        int tlCommand = ParamsConverter.toSdkLevelCode(command);
        return setCommandManager.setHearingDetection(device.getMac(), tlCommand, direction, name, infos, new ICommandListener() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(int status) {
                if (callback != null) {
                    callback.onResult(status);
                }
            }
        });
    }

    /**
     * Data, command and packet id go to the set manager unchanged; the return value reports
     * whether it could be sent.
     */
    @Override
    public boolean sendHearIdPacket(Device device, int command, int packetId, byte[] data, ICommandCallback callback) {
        return setCommandManager.sendProcessEarScanData(device.getMac(), command, packetId, data, new ICommandListener() {

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(int status) {
                if (callback != null) {
                    callback.onResult(status);
                }
            }
        });
    }

    /**
     * Returns false before init. Otherwise mode 9 is sent with the raw command, not normalized to
     * 0 or 1.
     */
    @Override
    public boolean startDetection(Device device, int command, ICommandCallback callback) {


        if (setCommandManager == null) {
            return false;
        }

        return setCommandManager.setModeParams(device.getMac(), 9,
                command, 0, 0, new ICommandListener() {
                    @Override
                    public void onSuccess() {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(int status) {
                        if (callback != null) {
                            callback.onResult(status);
                        }
                    }
                });
    }

    /**
     * During an upgrade nothing is sent. Otherwise a feature-detect poll is sent whose answer
     * arrives as message 52.
     */
    @Override
    public void stopDetection(Device device, int command) {


        if (isOtaInProgress(device.getMac())) {
            return;
        }


        pollCommandManager.detectFeature(device.getMac(), command);
    }

    /**
     * Switch feature 11. Returns true whenever the set manager exists, whether or not the command
     * could be sent; the device outcome reaches the optional callback.
     */
    @Override
    public boolean setHearIdEnabled(Device device, boolean enable, ICommandCallback callback) {
        if (setCommandManager == null) {
            return false;
        }


        setCommandManager.setSwitchFeature(device.mac, 11, enable, new ICommandListener() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    LogUtil.saveVerbose("switchHearIdFeature success");
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(int status) {
                if (callback != null) {
                    LogUtil.saveVerbose("switchHearIdFeature failure: " + status);
                    callback.onResult(status);
                }
            }
        });

        return true;
    }

    /**
     * Only registers the callback, which receives the lists pushed by message 35.
     */
    @Override
    public void queryCustomEq(Device device, ICustomEqCallback callback) {
        PushStatusUtils.addListener(device, callback);
    }

    /**
     * Polls all EQ info again; the answer is pushed through message 35.
     */
    @Override
    public void clearState(Device device) {
        pollCommandManager.getAllEqInfo(device.getMac());
    }

    /**
     * Polls the ear-bud wear status, which is pushed and cached through message 12.
     */
    @Override
    public void refreshStatus(Device device) {
        pollCommandManager.getEarBudsStatus(device.getMac());
    }

    @Override
    public boolean renameCustomEq(Device device, String name, int id, ICommandCallback callback) {
        return setCommandManager.sendRenameEq(device.getMac(), name, id, new ICommandListener() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(int status) {
                if (callback != null) {
                    LogUtil.saveVerbose("setDualConnection fail !!! device = " + device.toStringNameMac() + " , action = " + id);
                    callback.onResult(status);
                }
            }
        });
    }


    /**
     * Registers a common listener, then polls the personalized noise reduction result, which
     * arrives as message 40.
     */
    @Override
    public void queryCommonInfo(Device device, ICommonCallback callback) {
        PushStatusUtils.addCommonListener(device, callback);
        pollCommandManager.getPersonalizedNoiseReductionResult(device.getMac());
    }

    /**
     * Always returns true once called; the device outcome reaches only the optional callback.
     */
    @Override
    public boolean setFeatureMode(Device device, int featureId, ICommandCallback callback) {
        setCommandManager.setPersonalizedNoiseReduction(device.getMac(), featureId, new ICommandListener() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    LogUtil.saveVerbose("setPersonalizedNoiseReduction success device = " +
                            device.toStringNameMac() + " , action = " + featureId);
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(int status) {
                if (callback != null) {
                    LogUtil.saveVerbose("setPersonalizedNoiseReduction fail !!! device = " +
                            device.toStringNameMac() + " , action = " + featureId);
                    callback.onResult(status);
                }
            }
        });

        return true;
    }

    /**
     * The EQ info is converted with ParamsConverter before sending; the return value reports
     * whether the command could be sent.
     */
    @Override
    public boolean setCustomEq(Device device, int action, CustomEqInfo customEqInfo, ICommandCallback callback) {
        return setCommandManager.setEqInfo(device.getMac(), ParamsConverter.toEqInfo(customEqInfo), action, new ICommandListener() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    LogUtil.saveVerbose("setCustomEqInfo success device = " + device.toStringNameMac() + " , action = " + action + " , customEqInfo = " + GsonUtil.toJson(customEqInfo));
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(int status) {
                LogUtil.saveVerbose("setCustomEqInfo onFailure , status = " + status + " , device = " + device.toStringNameMac() + " , action = " + action + " , customEqInfo = " + GsonUtil.toJson(customEqInfo));

                if (callback != null) {
                    callback.onResult(status);
                }
            }
        });

    }

    /**
     * A null or empty converted list returns false without sending.
     */
    @Override
    public boolean restoreHearId(Device device, List<HearIdRestoreData> restoreData) {
        List<RestoreDataInfo> restoreDataInfoList = ParamsConverter.toRestoreDataInfoList(restoreData);
        if (restoreDataInfoList == null || restoreDataInfoList.size() == 0) {
            LogUtil.saveDebug("setRestoreData param null , restoreDataInfos = " + restoreData);
            return false;
        }
        return setCommandManager.restoreData(device.getMac(), restoreDataInfoList, commandListener);
    }


    /**
     * Shared by commands whose outcome listeners do not need; both callbacks only log.
     */
    private final ICommandListener commandListener = new ICommandListener() {
        @Override
        public void onSuccess() {
            LogUtil.debugCallerAndSave("---mCommandListener onSuccess ", LogPath.headsetDir);

        }

        @Override
        public void onFailure(int status) {
            LogUtil.debugCallerAndSave("mCommandListener onFailure ， status =" + status, LogPath.headsetDir);
        }
    };

    /**
     * Stops when the MAC has no stored file or DeviceInfo, is not upgrading, or has a device name
     * without OTA retry support.
     */
    @Override
    public void onPacketTimeout(String address, Packet packet) {

        LogUtil.debugCallerAndSave("onPacketTimeout:" + address + " , packet :" + packet, LogPath.headsetDir);

        // only OTA packets are resent on timeout
        if (packet.getRawCommandId() != 33539 && packet.getRawCommandId() != 33538
                && packet.getRawCommandId() != 33543 && packet.getRawCommandId() != 33542
                && packet.getRawCommandId() != 33540) {
            return;
        }

        DeviceInfo deviceInfo = deviceInfoManager.getDeviceInfo(address);

        File founmac = otaFiles.get(address);
        LogUtil.debugCallerAndSave("onPacketTimeout: " + address + " , deviceInfo :" + deviceInfo + " otaFile: " + founmac + " isStartOta(s): " + isOtaInProgress(address), LogPath.headsetDir);
        if (founmac == null || deviceInfo == null || !isOtaInProgress(address) || !HeadsetUtil.supportsOtaRetry(deviceInfo.getDeviceName())) {
            return;
        }

        Integer count = packetTimeoutCounts.get(address);
        if (count == null) {
            return;
        }
        // The counter rises before the 3 s gate, so blocked timeouts use up the budget too.
        // Example: timeouts at 0 s, 1 s and 4.5 s give counts 1, 2 and 3; the first and last
        // resend. A fourth timeout reaches 4 and stops.
        packetTimeoutCounts.put(address, ++count);

        if (count > 3) {
            return;
        }

        long timeMiles = System.currentTimeMillis();

        if (timeMiles - lastOtaPacketTime > 3000) {
            lastOtaPacketTime = System.currentTimeMillis();
        } else {
            return;
        }
        Packet otaPacket = null;
        // Each timed-out command maps to the packet sent again, always with an empty payload.
        // 33538, 33539 and 33543 map to 775, 33540 to 772, and 33542 to 774. sendReply
        // drops the packet if the device is not in state 2.
        switch (packet.getRawCommandId()) {
            case 33538:
            case 33539:
            case 33543: {
                byte[] otaStartData = new byte[0];
                otaPacket = packetFactory.create(address, 775, otaStartData);
                break;
            }
            case 33540: {
                byte[] otaFileData = new byte[0];
                otaPacket = packetFactory.create(address, 772, otaFileData);
                break;
            }
            case 33542: {
                byte[] notifyData = new byte[0];
                otaPacket = packetFactory.create(address, 774, notifyData);
                break;
            }
            default:
                break;
        }
        if (otaPacket != null) {
            sendReply(address, otaPacket);

        }
    }

    @Override
    public void onFeatureStatus(Device device, int[] commandIds) {

        if (isOtaInProgress(device.getMac())) {
            return;
        }
        pollCommandManager.querySwitchFeatureStatus(device.getMac(), commandIds);
    }

    /**
     * States 3 and 5 both run the disconnect handling, but only state 3 removes the device from
     * MultiDeviceManager. State 2 resets the retry budget and runs the throttled connected path,
     * while state 1 is only logged.
     */
    private ConnectionStateListener connectionStateListener = new ConnectionStateListener() {
        @Override
        public void onConnectionStateChanged(DeviceInfo deviceInfo, int state, int error) {
            String address = deviceInfo.getDeviceAddress();
            switch (state) {
                case 3:
                case 5:
                    LogUtil.debugCallerAndSave("on TL STATE_DISCONNECTED or STATE_CONNECT_FAILED , state:"
                            + state + " error:" + error + " , deviceInfo = " + deviceInfo, LogPath.headsetDir);
                    if (state == 3) {
                        multiDeviceManager.removeDeviceInfo(deviceInfo);
                    }

                    handleDeviceDisconnected(new Device(deviceInfo.getDeviceAddress(), deviceInfo.getDeviceName()));
                    break;
                case 2: {
                    connectRetryCount.set(1);
                    LogUtil.debugCallerAndSave("on TL STATE_CONNECTED , state:" + state + " error:" + error + " , deviceInfo = " + deviceInfo, LogPath.headsetDir);
                    handleDeviceConnectedNoForce(deviceInfo, address);
                    break;
                }
                case 1:
                    LogUtil.saveVerbose("连接中");
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * For isCheetahModel devices, matched either by the address or by the SDK's connected device,
     * each transfer counts for half: progress is the helper base plus i/2. Example: i=60 in the
     * second transfer gives 50 + 30 = 80. Other models report i directly.
     */
    IUpgradeListener upgradeListener = new IUpgradeListener() {
        @Override
        public void onProgress(String address, int i) {

            LogUtil.saveVerbose("mUpgradeListener onUpgradeProgress:" + address + " i:" + i);
            DeviceInfo deviceInfo = deviceInfoManager.getDeviceInfo(address);
            if ((deviceInfo != null) && HeadsetUtil.isCheetahModel(deviceInfo.getDeviceName())
                    || (sdkInitializer.getConnectedDevice() != null) && HeadsetUtil.isCheetahModel(sdkInitializer.getConnectedDevice().getDeviceName())) {
                upgradeProgress = otaHelper.getProgress() + i / 2;
            } else {
                upgradeProgress = i;
            }

            if (otaCallback != null) {
                LogUtil.saveVerbose("mUpgradeListener onUpgradeProgress  UI Progress:" + upgradeProgress);
                otaCallback.onStage(upgradeProgress);
            } else {
                LogUtil.saveVerbose("mUpgradeListener onUpgradeProgress mOTACallback null  !! UI Progress:" + upgradeProgress);
            }


        }

        // Only logs; completion and errors are handled in onFailed.
        @Override
        public void onFinish(String address) {
            LogUtil.debugCallerAndSave("mUpgradeListener onUpgradeStart:" + address, LogPath.headsetDir);
        }

        // Returns without touching the OTA flag when the DeviceInfo or the callback is missing.
        @Override
        public void onFailed(String address, int errorCode) {
            LogUtil.errorAndSave("IUpgradeListener onUpgradeFinish : mac = " + address + " , errorCode = " + errorCode, LogPath.headsetDir);


            DeviceInfo deviceInfo = deviceInfoManager.getDeviceInfo(address);

            if (deviceInfo == null || (otaCallback == null)) {
                LogUtil.errorAndSave("IUpgradeListener onUpgradeFinish exception  mac =" + address + " , errorCode = "
                        + errorCode + " , mOTACallback = " + otaCallback + " , deviceInfo = " + deviceInfo, LogPath.headsetDir);
                return;
            }

            String deviceName = deviceInfo.getDeviceName();
            switch (errorCode) {
                // Code 0 means a transfer finished. For an isCheetahModel device below 100 it is
                // the first half: progress is capped at 50 and the helper base set to 50, with the
                // upgrade kept open. Example: the first transfer ends at i=100, giving 0 + 50 =
                // 50, which is not 100. The second half starts on reconnect.
                case 0:

                    if (HeadsetUtil.isCheetahModel(deviceName)) {
                        if (upgradeProgress != 100) {
                            LogUtil.debugCallerAndSave("onUpgradeFinish cheetah mProgress:" + upgradeProgress, LogPath.headsetDir);

                            if (upgradeProgress > 50) {
                                upgradeProgress = 50;
                            }
                            otaHelper.setProgress(50);
                            return;
                        }
                    }
                    setOtaState(address, false);
                    otaCallback.onComplete();
                    upgradeProgress = 0;
                    otaHelper.clearOtaFiles();
                    break;
                // Code 18 stops the upgrade, deletes the files and reports error 6.
                case 18:
                    setOtaState(address, false);

                    otaHelper.clearOtaFiles();
                    otaCallback.onErrorCode(6);
                    break;
                // Code 96 restarts from the stored file when the model supports OTA retry and the
                // upgrade is still flagged. Otherwise it reports -1 and clears the state.
                case 96:
                    if (!HeadsetUtil.supportsOtaRetry(deviceName)) {
                        otaCallback.onErrorCode(-1);
                        otaHelper.clearOtaFiles();
                        setOtaState(address, false);
                        return;
                    }

                    File founmac = otaFiles.get(address);
                    if (founmac != null && isOtaInProgress(address)) {
                        upgradeManager.startUpgrade(address, upgradeListener, founmac);
                    }
                    break;
                // Codes 8 and 9 report phase 3 and 4 respectively and clear the flag. The unzipped
                // files are kept.
                case 8:
                case 9:
                    otaCallback.onPhase(errorCode == 9 ? 4 : 3);
                    setOtaState(address, false);
                    break;
                // Any other code ends the upgrade with error -1 and deletes the files.
                default:
                    setOtaState(address, false);
                    otaCallback.onErrorCode(-1);
                    otaHelper.clearOtaFiles();
                    break;
            }
        }
    };

}
