/*
 * Runs one BLE device session for A5 and WeChat-protocol trackers. It connects, enables
 * characteristics, answers the device's login handshake, decodes incoming packets, and sends push
 * settings, ANCS notifications, firmware and dial upgrades and file transfers. GATT callbacks
 * arrive through an IProtoWorkerListener and decoded packets through an IProtoPacketListener; both
 * hand everything to the pairing plugin while one exists. Most verified packets are answered at
 * once on the callback thread and then posted to the worker handler, where parseHandlerMessage
 * passes them to callbackDataPackage. Outgoing bytes are queued and followed by
 * handleNextBluetoothGattEvent, which the write, read and status callbacks call again after each
 * completion. Shared state (mDeviceUpgradeStatus, fileSyncState, isFtping, ftpMsgList) decides
 * which pushes are allowed while an upgrade or file transfer is running.
 */
package com.calrovia.plugin.ble.device.proto.A5;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Message;

import com.calrovia.plugin.ble.LSBluetoothManager;
import com.calrovia.plugin.ble.OnReadingListener;
import com.calrovia.plugin.ble.data.LSAppCategory;
import com.calrovia.plugin.ble.data.LSConnectState;
import com.calrovia.plugin.ble.data.LSDeviceInfo;
import com.calrovia.plugin.ble.data.LSDeviceSyncSetting;
import com.calrovia.plugin.ble.data.LSDisconnectStatus;
import com.calrovia.plugin.ble.data.LSErrorCode;
import com.calrovia.plugin.ble.data.LSPhoneCallState;
import com.calrovia.plugin.ble.data.LSProtocolType;
import com.calrovia.plugin.ble.data.LSUpgradeState;
import com.calrovia.plugin.ble.data.other.CallerServiceState;
import com.calrovia.plugin.ble.data.other.TimePeriod;
import com.calrovia.plugin.ble.data.tracker.ATBatteryInfo;
import com.calrovia.plugin.ble.data.tracker.ATChargeRecordData;
import com.calrovia.plugin.ble.data.tracker.ATDataProfile;
import com.calrovia.plugin.ble.data.tracker.ATDeviceData;
import com.calrovia.plugin.ble.data.tracker.ATDeviceInfo;
import com.calrovia.plugin.ble.data.tracker.ATDialInfoResp;
import com.calrovia.plugin.ble.data.tracker.ATDialSyncStatus;
import com.calrovia.plugin.ble.data.tracker.ATDialSyncStatusData;
import com.calrovia.plugin.ble.data.tracker.ATExerciseNotify;
import com.calrovia.plugin.ble.data.tracker.ATGattServiceType;
import com.calrovia.plugin.ble.data.tracker.ATImageInfo;
import com.calrovia.plugin.ble.data.tracker.ATImageReq;
import com.calrovia.plugin.ble.data.tracker.ATUserInfo;
import com.calrovia.plugin.ble.data.tracker.ATWorkStateData;
import com.calrovia.plugin.ble.data.tracker.ftp.ATFtpStateCode;
import com.calrovia.plugin.ble.data.tracker.ftp.receive.ATFtpBeginReqData;
import com.calrovia.plugin.ble.data.tracker.ftp.receive.ATFtpBeginRspData;
import com.calrovia.plugin.ble.data.tracker.ftp.receive.ATFtpCompleteReqData;
import com.calrovia.plugin.ble.data.tracker.ftp.receive.ATFtpCompleteRspData;
import com.calrovia.plugin.ble.data.tracker.ftp.receive.ATFtpConfirmReqData;
import com.calrovia.plugin.ble.data.tracker.ftp.receive.ATFtpConfirmRspData;
import com.calrovia.plugin.ble.data.tracker.ftp.receive.ATFtpDataBase;
import com.calrovia.plugin.ble.data.tracker.ftp.receive.ATFtpListRspData;
import com.calrovia.plugin.ble.data.tracker.ftp.receive.ATFtpRspData;
import com.calrovia.plugin.ble.data.tracker.ftp.send.ATFileCancel;
import com.calrovia.plugin.ble.data.tracker.ftp.send.ATFtpBeginReq;
import com.calrovia.plugin.ble.data.tracker.ftp.send.ATFtpBeginRsp;
import com.calrovia.plugin.ble.data.tracker.ftp.send.ATFtpCompleteRsp;
import com.calrovia.plugin.ble.data.tracker.ftp.send.ATFtpConfirmRsp;
import com.calrovia.plugin.ble.data.tracker.ftp.send.ATFtpReq;
import com.calrovia.plugin.ble.data.tracker.ftp.send.ATFtpRsp;
import com.calrovia.plugin.ble.data.tracker.iot.ATIotControlSeq;
import com.calrovia.plugin.ble.data.tracker.setting.ATControlState;
import com.calrovia.plugin.ble.data.tracker.setting.ATDataQueryCmd;
import com.calrovia.plugin.ble.data.tracker.setting.ATDataQuerySetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATDialRemoveSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATDialStatusSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATRHeartRateSyncState;
import com.calrovia.plugin.ble.data.tracker.setting.ATStatusControlSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATTimeSetting;
import com.calrovia.plugin.ble.device.ancs.AncsMessage;
import com.calrovia.plugin.ble.device.ancs.AncsPacket;
import com.calrovia.plugin.ble.device.ancs.AncsResp;
import com.calrovia.plugin.ble.device.logic.IBConnectMode;
import com.calrovia.plugin.ble.device.logic.IDeviceControlListener;
import com.calrovia.plugin.ble.device.logic.control.LSPushControler;
import com.calrovia.plugin.ble.device.logic.control.LSSyncControler;
import com.calrovia.plugin.ble.device.logic.control.push.IMessageQueueBuilder;
import com.calrovia.plugin.ble.device.logic.control.push.IPushMessage;
import com.calrovia.plugin.ble.device.proto.A5.parser.A5ProtoDecoder;
import com.calrovia.plugin.ble.device.proto.A5.parser.A5ProtoEncoder;
import com.calrovia.plugin.ble.device.proto.IProtoAction;
import com.calrovia.plugin.ble.device.proto.IProtoClassifier;
import com.calrovia.plugin.ble.device.proto.IProtoManager;
import com.calrovia.plugin.ble.device.proto.IProtoMessage;
import com.calrovia.plugin.ble.device.proto.IProtoPacket;
import com.calrovia.plugin.ble.device.proto.IProtoPacketListener;
import com.calrovia.plugin.ble.device.proto.IProtoParser;
import com.calrovia.plugin.ble.device.proto.IProtoServiceProfiles;
import com.calrovia.plugin.ble.device.proto.IProtoWorker;
import com.calrovia.plugin.ble.device.proto.IProtoWorkerListener;
import com.calrovia.plugin.ble.link.IBluetoothAdapter;
import com.calrovia.plugin.ble.link.gatt.IBGattMessage;
import com.calrovia.plugin.ble.link.gatt.IBGattOperation;
import com.calrovia.plugin.ble.link.gatt.IBGattService;
import com.calrovia.plugin.ble.link.gatt.IBRespPacket;
import com.calrovia.plugin.ble.link.gatt.IBRespType;
import com.calrovia.plugin.ble.log.BleDebugLogger;
import com.calrovia.plugin.ble.log.BleReportCentre;
import com.calrovia.plugin.ble.log.report.ActionEvent;
import com.calrovia.plugin.ble.utils.ByteUtils;
import com.calrovia.plugin.ble.utils.CommonlyUtils;
import com.calrovia.plugin.ble.utils.DataParseUtils;

import java.io.File;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * One instance serves one device address and works in two modes. While mPairPlugin is set (see
 * isDevicePairing), every GATT callback, packet and push goes to that plugin; otherwise this class
 * runs the sync flow itself. The constructor only resets flags. A session starts with
 * connectDevice, connectBluetoothDevice or updateConnectMode, and each of these rebuilds the
 * decoder, the ANCS message map and the upgrade and file state before connecting or starting sync.
 */
public class A5SyncWorker extends IProtoWorker {

    /**
     * Both bounds, with MIN_RECONNECT_COUNT below, go only to the base class
     * checkReconnectPermission. When that check refuses, initializeReconnect and
     * postDeviceReconnectMessage report ConnectFailure, release the connection and call
     * onCancelReconnectReauest instead of reconnecting.
     */
    private static final int MAX_RECONNECT_COUNT = 5; // 最大重连次数
    private static final int MIN_RECONNECT_COUNT = 3; // 最小重连次数
    /**
     * 是否由系统连接
     */
    private boolean isSystemConnected;
    /**
     * 是否启用来电服务特征
     */
    private boolean isEnableCallerService;
    /**
     * 当前设备电量
     */
    private ATBatteryInfo mPedometerVoltage;

    /**
     * 设备实时心率状态
     */
    private ATRHeartRateSyncState mRealtimeHeartRateSyncStatus;

    /**
     * 设备充电记录信息
     */
    private ATChargeRecordData chargingRecord;
    /**
     * ANCS 消息
     */
    private Map<String, AncsMessage> ancsMessageMap;
    /**
     * 运动模式数据
     */
    private ATExerciseNotify mSportsNotify;

    /**
     * 表盘文件删除信息
     */
    private ATDialRemoveSetting dialRemoveSetting;
    /**
     * Dial file waiting to be sent. A push of type 0xF9 with a file stores it and writes the dial
     * command first. The device's 0xF9 reply then starts upgradeDevice with it. On success,
     * callbackUpgradeState checks it and sends a dial status command instead of reporting
     * completion. A push of type 0xFFFF clears it, so a firmware upgrade finishes normally.
     */
    private File mDialStyleFile;
    /**
     * 正在查询充电记录
     */
    private boolean isQuerying;

    /**
     * 是否正在同步文件
     */
    private boolean isFtping = false;
    /**
     * 文件同步状态
     */
    private ATFtpStateCode fileSyncState;
    /**
     * 应用主动请求过来的请求对象
     */
    private ATFtpReq currentATFtpReq;
    /**
     * 当前文件同步的基础信息
     */
    private ATFtpBeginReq currentATFtpBeginReq;

    /**
     * 当前的协议类型
     */
    private LSProtocolType currentProtocolType;
    /**
     * 之前的协议类型，用于检测是否变化
     */
    private LSProtocolType oldProtocol;
    /**
     * 当前数据包
     */
    private IProtoPacket currentDataPackage;
    /**
     * 固件升级数据处理对象
     */
    private A5OtaPlugin mOtaPlugin;
    /**
     * 文件同步处理对象
     */
    private A5FtpPlugin mFtpPlugin;
    /**
     * 电池电量监听事件
     */
    private OnReadingListener mBatteryListener;
    /**
     * 获取头像信息监听事件
     */
    private OnReadingListener mImageListener;
    /**
     * 当前设备的固件文件
     */
    private File mUpgeadeFile;
    /**
     * 数据包处理
     */
    private IProtoParser mDataDataPackageHandler;
    /**
     * 系统规定的MTU size
     */
    private int mtuOfData = 20;
    /**
     * A5设配配对插件
     */
    private A5PairPlugin mPairPlugin;
    /**
     * 当前文件同步会话ID
     */
    private int fileSessionId;

    /**
     * 当前文件同步消息列表
     */
    private List<IPushMessage> ftpMsgList = new ArrayList<>();
    /**
     * 设备端发起的Ftp开始请求数据
     */
    private ATFtpBeginReqData fileBeginReqData;
    /**
     * 断线计数
     */
    private int countOfDisconnect;

    /**
     * 登录应答重试次数
     */
    private int loginCount;
    /**
     * 是否握手验证完成
     */
    private boolean isCompletedOfReceiveAuthRequest;
    /**
     * 协议层回调给插件
     */
    private IProtoWorkerListener mProtocolHandlerListener = new IProtoWorkerListener() {
        @Override
        public void onConnectionRequestNotify(String address) {
            // Raised when a link request starts. In sync mode it arms the base class connection
            // timer, whose expiry lands in postConnectionTimeoutMessage.
            if (isDevicePairing()) {
                mPairPlugin.workerListener.onConnectionRequestNotify(address);
            } else {
                //开启连接超时
                initConnectionTimeout();
            }
        }

        @Override
        public void onConnectionStateChange(String address, LSConnectState mNewState) {
            if (isDevicePairing()) {
                mPairPlugin.workerListener.onConnectionStateChange(address, mNewState);
            } else {
                // The state is stored and forwarded first. updateDeviceConnectState may hold back
                // the Disconnect callback while characteristics are being enabled, but the cleanup
                // below still runs.
                updateDeviceConnectState(mNewState);

                if (LSConnectState.Disconnect == mNewState) {
                    // A link that stayed up for the longest tracked period has its reconnect count
                    // set back to 2 by resetDeviceReconnectCount, before initializeReconnect
                    // checks the count.
                    if(getConnectionTimePeriod()==TimePeriod.PERIOD_MAX){
                        resetDeviceReconnectCount();
                    }
                    //如果正在升级固件或同步文件，回调失败状态
                    if (LSUpgradeState.Upgrading == mDeviceUpgradeStatus||ATFtpStateCode.Downloading ==fileSyncState) {
                        callbackFileSyncState(ATFtpStateCode.Disconnect);
                        mDeviceUpgradeStatus = LSUpgradeState.Unknown;
                        // The error code is overwritten in order, so the last matching cause wins.
                        // It starts as AbnormalDisconnect, becomes UserCancel for a disconnect the
                        // app asked for, and becomes BluetoothUnavailable when the adapter is off,
                        // even if the disconnect was also proactive.
                        int errorCode = LSErrorCode.AbnormalDisconnect.getCode();
                        // 获取当前蓝牙状态
                        boolean isOpen = IBluetoothAdapter.getInstance().isBluetoothEnabled();
                        if (isProactiveDisconnect()) {
                            errorCode = LSErrorCode.UserCancel.getCode();
                        }
                        if (!isOpen) {
                            //蓝牙不可用
                            errorCode = LSErrorCode.BluetoothUnavailable.getCode();
                        }
                        String errorMessage = "file update failed," + "errorCode=" + errorCode;
                        // 打印错误日志信息
                        printLogMessage(getGeneralLogInfo(mDeviceAddress, errorMessage, ActionEvent.Upgrade_Message, null, true));
                        // 回调固件升级
                        IDeviceControlListener pushCallback = getPushCentreCallback();
                        pushCallback.onUpgradeStateChanges(A5SyncWorker.this, mDeviceAddress, LSUpgradeState.UpgradeFailure.getValue(), errorCode);
                    }
                    // The login timer is removed so it cannot fire after the link is gone.
                    // initializeReconnect then decides between giving up and scheduling
                    // reconnectRunnable.
                    removeLoginTimeout(); // 停止登录超时
                    initializeReconnect();// 重连
                }
            }

        }

        @Override
        public void onServicesDiscover(final IBGattService gattService) {
            // Service discovery ends the link phase. startDataSync works out the protocol from the
            // discovered services and begins the characteristic setup.
            if(isDevicePairing()){
                mPairPlugin.workerListener.onServicesDiscover(gattService);
            }else{
                startDataSync(gattService);
            }
        }

        @Override
        public void onCharacteristicWrite(UUID serviceUUID, UUID characteristicUUID, byte[] value, IBRespType mPacketType) {
            if(isDevicePairing()){
                mPairPlugin.workerListener.onCharacteristicWrite(serviceUUID,characteristicUUID,value,mPacketType);
            }else{
                //回调数据应答是否成功
                if (IBRespType.RESPONSE_PUSH_COMMAND == mPacketType) {
                    // Only writes queued as RESPONSE_PUSH_COMMAND are reported to the push centre,
                    // with the command version of the last received packet. Data confirmations and
                    // auth responses are not reported.
                    getPushCentreCallback().onPushCommandWrite(mDeviceAddress, value, serviceUUID, characteristicUUID, currentCmdVersion);
                }
                //处理定制数据服务
                if (serviceUUID.equals(IProtoServiceProfiles.PEDOMETER_SERVICE_UUID_A5)) {
                    // A completed auth response write moves the handshake to the next protocol
                    // step instead of draining the queue. Any other write on the A5 service just
                    // lets the next queued GATT event run.
                    if (currentWorkingflow == IProtoAction.WRITE_AUTH_RESPONSE) {
                        handleProtocolWorkingflow(getNextWorkingflow());
                    } else {
                        handleNextBluetoothGattEvent();
                    }
                } else if (serviceUUID.equals(IProtoServiceProfiles.SERVICE_UUID_ANCS)) {
                    handleNextBluetoothGattEvent();
                } else if (serviceUUID.equals(IProtoServiceProfiles.APOLLO_DEVICE_DFU_SERVICE_UUID)) {
                    // DFU writes are released from the queue before the OTA plugin sees the write
                    // completion.
                    handleNextBluetoothGattEvent();
                    if (mOtaPlugin != null) {
                        mOtaPlugin.getProtoWorkerListener().onCharacteristicWrite(serviceUUID, characteristicUUID, value, mPacketType);
                    }
                }
                // Writes on the FTP characteristic also go to the file plugin, on top of the queue
                // step already taken above for the A5 service.
                if (mFtpPlugin != null && serviceUUID.equals(IProtoServiceProfiles.PEDOMETER_SERVICE_UUID_A5) && characteristicUUID.equals(IProtoServiceProfiles.PEDOMETER_A5_FTP_CHARACTERISTIC_UUID)) {
                    mFtpPlugin.getProtoWorkerListener().onCharacteristicWrite(serviceUUID, characteristicUUID, value, mPacketType);
                }
            }
        }

        @Override
        public void onCharacteristicStatusChange(IBGattOperation mAction, boolean isSuccess, UUID serviceId, UUID characteristicId) {
            if(isDevicePairing()){
                mPairPlugin.workerListener.onCharacteristicStatusChange(mAction,isSuccess,serviceId,characteristicId);
            }else{
                // DisableDone follows the disabling started in startDataSync. EnableDone follows
                // enableCharacteristic in the SET_INDICATE_FOR_CHARACTERISTICS step or in
                // upgradeDevice, and each one restarts the 15-second login timer before anything
                // else. ReadDone only releases the queue.
                if (IBGattOperation.DisableDone == mAction) {
                    // 禁用特征描述回调
                    handleCharacteristicDisableAction(mAction, serviceId, characteristicId);
                } else if (IBGattOperation.EnableDone == mAction) {
                    // 特征启用回调
                    initLoginTimeout();
                    // handleCharacteristicEnableAction either starts the OTA plugin, or records
                    // that notifications are on and completes the handshake if the login request
                    // came first.
                    handleCharacteristicEnableAction(mAction, serviceId, characteristicId);
                } else if (IBGattOperation.ReadDone == mAction) {
                    handleNextBluetoothGattEvent();
                } else if (IBGattOperation.EnableCharacteristic == mAction && serviceId != null && serviceId.equals(IProtoServiceProfiles.SERVICE_UUID_ANCS)) {
                    // Turning on the ANCS characteristic is what permits ANCS and call pushes.
                    // writePushMessage refuses push types 3 and 2 until this flag is set, and
                    // cancelDeviceConnected clears it.
                    isEnableCallerService = true;
                    // This is the ANCS-only mode: enableGattService is AncsService, set in
                    // SET_INDICATE_FOR_CHARACTERISTICS when data sync is disabled for the device.
                    // If no login request has arrived yet, the device counts as connected at once
                    // and the flow waits at WAITING_TO_RECEIVE_DATA. The caller service AVAILABLE
                    // callback is skipped in that case.
                    if (!isCompletedOfReceiveAuthRequest && enableGattService == ATGattServiceType.AncsService) {//ANCS 通道打开，设置为连接状态，且等待接收数据
                        updateDeviceConnectState(LSConnectState.ConnectSuccess);
                        currentWorkingflow = IProtoAction.WAITING_TO_RECEIVE_DATA;
                        return;
                    }
                    if (getDeviceProcessListener() != null) {
                        getDeviceProcessListener().onDeviceCallServiceStateChange(mDeviceAddress, CallerServiceState.AVAILABLE);
                    }
                }
            }
        }

        @Override
        public void onCharacteristicRead(UUID serviceId, UUID characteristicId, byte[] value) {
            if(isDevicePairing()){
                mPairPlugin.workerListener.onCharacteristicRead(serviceId,characteristicId,value);
            }else{
                // Read results reach the worker handler through arg1 codes that
                // parseHandlerMessage reads. Code 5 carries an ATImageInfo from the ANCS
                // image-read characteristic. Code 3 carries raw bytes from any other ANCS
                // characteristic, which become the battery reading.
                if (IProtoServiceProfiles.SERVICE_UUID_ANCS.equals(serviceId)) {
                    if (characteristicId.equals(IProtoServiceProfiles.CHARACTERISTIC_UUID_ANCS_IMAGE_READ)) {
                        ATImageInfo mImageInfo = new ATImageInfo(value);
                        Message mHandlerMessage = mWorkerHandler.obtainMessage();
                        mHandlerMessage.arg1 = 5;
                        mHandlerMessage.obj = mImageInfo;
                        mWorkerHandler.sendMessage(mHandlerMessage);
                    } else {
                        Message mHandlerMessage = mWorkerHandler.obtainMessage();
                        mHandlerMessage.arg1 = 3;
                        mHandlerMessage.obj = value;
                        mWorkerHandler.sendMessage(mHandlerMessage);

                    }
                } else if (IProtoServiceProfiles.PEDOMETER_SERVICE_UUID_A5.equals(serviceId)) {
                    if (characteristicId.equals(IProtoServiceProfiles.PEDOMETER_A5_READ_CHARACTERISTIC_UUID)) {
                        // The A5 read characteristic holds a little-endian 16-bit size, which
                        // resetMtuValue turns into an MTU request. A negative value skips straight
                        // to the next protocol step.
                        short mtuValue = ByteUtils.toUint16Value(value, ByteOrder.LITTLE_ENDIAN);
                        resetMtuValue(mtuValue);
                    }
                }
                // Every read in sync mode releases the next queued GATT event, whatever
                // characteristic it came from.
                handleNextBluetoothGattEvent();
            }
        }

        @Override
        public void onCharacteristicChange(UUID mServiceUUID, UUID mCharacteristicUUID, byte[] mRawValue) {
            if(isDevicePairing()){
                mPairPlugin.workerListener.onCharacteristicChange(mServiceUUID,mCharacteristicUUID,mRawValue);
            }else{
                // Notifications are routed by service. The A5 FTP characteristic goes to the file
                // plugin. Other A5 characteristics go to the packet decoder with the "AA01" hint,
                // and the WeChat service goes there with no hint. Heart rate goes straight to the
                // listener, ANCS indications go to the text or image handlers, and DFU
                // notifications go to the OTA plugin.
                if (mServiceUUID.equals(IProtoServiceProfiles.PEDOMETER_SERVICE_UUID_A5)) {
                    if (mCharacteristicUUID.equals(IProtoServiceProfiles.PEDOMETER_A5_FTP_CHARACTERISTIC_UUID)) {//处理A5通道的数据
                        // 文件同步数据接收
                        if (mFtpPlugin != null) {
                            mFtpPlugin.getProtoWorkerListener().onCharacteristicChange(mServiceUUID, mCharacteristicUUID, mRawValue);
                        }
                    } else {
                        // 设备发送过来的数据通道
                        mDataDataPackageHandler.decodePackage(mCharacteristicUUID, mRawValue, "AA01");
                    }
                } else if (mServiceUUID.equals(IProtoServiceProfiles.STANDARD_HEART_RATE_SERVICE_UUID)) {
                    // 实时心率通道
                    if (ATRHeartRateSyncState.Start != mRealtimeHeartRateSyncStatus) {
                        // Heart rate notifications are forwarded only while
                        // mRealtimeHeartRateSyncStatus is Start; in any other state they are
                        // logged and dropped.
                        printLogMessage(getGeneralLogInfo(
                                sourceMacAddress,
                                "failed to callback realtime heart rate data...",
                                ActionEvent.Program_Exception, null, true));
                        return;
                    }
                    // 回调实时心率数据
                    getDeviceProcessListener().onRealTimeDeviceMeasureDataNotify(mDeviceInfo, ByteUtils.byte2hexString(mRawValue), mServiceUUID, mCharacteristicUUID);
                } else if (mServiceUUID.equals(IProtoServiceProfiles.PEDOMETER_SERVICE_UUID_WECHAT)) {
                    //微信设备数据
                    mDataDataPackageHandler.decodePackage(mCharacteristicUUID, mRawValue, null);
                } else if (mServiceUUID.equals(IProtoServiceProfiles.SERVICE_UUID_ANCS)) {
                    if (IProtoServiceProfiles.CHARACTERISTIC_UUID_ANCS_TEXT_INDICATE.equals(mCharacteristicUUID)) {
                        // 文本协议
                        handleTextMessageResp(mRawValue, mCharacteristicUUID);
                    } else if (IProtoServiceProfiles.CHARACTERISTIC_UUID_ANCS_IMAGE_INDICATE.equals(mCharacteristicUUID)) {
                        // 图文协议
                        handleImageMessageResp(mRawValue, mCharacteristicUUID);
                    }
                } else if (mServiceUUID.equals(IProtoServiceProfiles.APOLLO_DEVICE_DFU_SERVICE_UUID)) {
                    if (mOtaPlugin != null) {
                        mOtaPlugin.getProtoWorkerListener().onCharacteristicChange(mServiceUUID, mCharacteristicUUID, mRawValue);
                    }
                }
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            // During an upgrade the MTU result belongs to the OTA plugin, and mtuOfData is left
            // unchanged.
            if (LSUpgradeState.Upgrading == mDeviceUpgradeStatus) {
                if (mOtaPlugin != null) {
                    mOtaPlugin.getProtoWorkerListener().onMtuChanged(gatt, mtu, status);
                }
            } else {
                // The usable payload is the MTU minus the 3-byte ATT header, falling back to 20
                // when that is not positive. Example: mtu 247 gives 244, and mtu 3 gives 0, so 20.
                // Values above 20 make writeCommandToDevice use addResponseBytes, and the ANCS
                // formatters size their packets by this value.
                mtuOfData = mtu - 3;
                mtuOfData=mtuOfData >0?mtuOfData:20;
                String logText = "A5SyncWorker.onMtuChanged:" + mtu + "(" + mtuOfData + ")" + "; staus=" + status + "; action=" + currentWorkingflow;
                printLogMessage(getGeneralLogInfo(mDeviceAddress, logText, ActionEvent.Warning_Message, null, true));
                // The protocol flow advances only when it is waiting on RESET_MTU. An MTU change
                // at any other time only updates the payload size.
                if (currentWorkingflow == IProtoAction.RESET_MTU) {
                    handleProtocolWorkingflow(getNextWorkingflow());
                }
            }
        }
    };
    /**
     * 文件传输超时处理
     */
    private Runnable fileTransferTimeout = new Runnable() {
        @Override
        public void run() {
            // Fires 15 seconds after the last setFileTransferTimeout if no cancel came. It acts
            // only while a transfer is running: it tells the device to cancel the current session,
            // then callbackFileSyncState reports TimeoutError, stops the file plugin and starts
            // the next queued FTP message.
            String log = "#onFileTransferTimeout.State=" + String.valueOf(fileSyncState) + "; isWorking=" + isFtping + "; sessionId=" + fileSessionId;
            printLogMessage(getGeneralLogInfo(mDeviceAddress, log, ActionEvent.File_Message, null, true));
            if (ATFtpStateCode.Downloading == fileSyncState && isFtping) {
                ATFileCancel mATFileCancel = new ATFileCancel();
                mATFileCancel.setsId(fileSessionId);
                mATFileCancel.setReason(ATFtpStateCode.Cancle.getCode());
                writePushSetting(mATFileCancel);
                callbackFileSyncState(ATFtpStateCode.TimeoutError);
            }
        }
    };
    /**
     * 后台解析数据包
     */
    private IProtoPacketListener onDataPackageHandlerListener = new IProtoPacketListener() {

        @Override
        public void onUntreatedDataPackage(String macAddress, Collection<IProtoPacket> paramcollection) {
            // Packets the decoder could not classify are only logged. No reply is written, so the
            // device gets no acknowledgement for them.
            if (paramcollection != null) {
                String errorMessage = "PedometerProtocolHandler Warning....receive untreated packet" + paramcollection.toString();
                BleDebugLogger.printMessage(this, errorMessage, 3);
            }
        }

        @Override
        public void onMeasuredDataDataPackage(String macAddress, IProtoPacket mProtoPacket) {
            if (mProtoPacket == null) {
                return;
            }
            if(isDevicePairing()){
                mPairPlugin.packetListener.onMeasuredDataDataPackage(macAddress,mProtoPacket);
            }else{
                // The command version is taken from each packet before replying, because every
                // encodePackage call below, and in later pushes, uses currentCmdVersion.
                currentCmdVersion = mProtoPacket.getCommandVersion();
                String mPacketCmd = mProtoPacket.getPacketCommand();
                String serialNumber = mProtoPacket.getPacketSerialNumber();
                // Verified packets are answered at once on this callback thread by
                // analyzeDataPacket. They are then posted with arg1 1, so callbackDataPackage
                // handles their content on the worker handler. A packet that fails verification
                // gets a normal response with status "00", instead of the "01" used when a packet
                // is accepted.
                if (mProtoPacket.isVerified()) {
                    //分析数据包
                    analyzeDataPacket(mProtoPacket);
                    Message mHandlerMessage = mWorkerHandler.obtainMessage();
                    mHandlerMessage.arg1 = 1;
                    mHandlerMessage.obj = mProtoPacket;
                    mWorkerHandler.sendMessage(mHandlerMessage);
                } else {
                    byte[] responseBytes = A5ProtoEncoder.getNormalResponsePackage("00", mPacketCmd);
                    responseBytes = mDataDataPackageHandler.encodePackage(serialNumber, responseBytes, currentCmdVersion);
                    writeCommandToDevice(responseBytes, false, 1, IBRespType.RESPONSE_A5_DATA_CONFIRM);
                }
            }

        }

        @Override
        public void onLoginRequestDataPackage(String macAddress, IProtoPacket mProtoPacket) {
            // Login requests drive the handshake. It finishes only when the request has arrived
            // and the characteristics are enabled. Whichever of this method and
            // handleCharacteristicEnableAction sees the second of these two events moves the flow
            // on to WRITE_AUTH_RESPONSE.
            if (isDevicePairing()) {
                mPairPlugin.packetListener.onLoginRequestDataPackage(macAddress, mProtoPacket);
            } else {
                //接收到验证请求
                if (mProtoPacket == null) {
                    // A request that cannot be parsed ends the connection with status Cancel,
                    // which also makes cancelDeviceConnected call disconnectGatt.
                    String log = "Error ,failed to parse login request package=" + mProtoPacket;
                    BleDebugLogger.printMessage(this, log, 3);
                    //验证失败
                    cancelDeviceConnected(LSDisconnectStatus.Cancel);
                    return;
                }
                // The login packet is kept because WRITE_AUTH_RESPONSE replies with its serial
                // number and version.
                currentDataPackage = mProtoPacket;
                currentCmdVersion = currentDataPackage.getCommandVersion();
                if (mProtoPacket.isVerified()) {
                    isCompletedOfReceiveAuthRequest = true;
                    // If notifications are already on and the flow still waits in
                    // SET_INDICATE_FOR_CHARACTERISTICS, the next step must be WRITE_AUTH_RESPONSE.
                    // Any other next step cancels the connection.
                    if (isSetNotifyDone && currentWorkingflow == IProtoAction.SET_INDICATE_FOR_CHARACTERISTICS) {
                        // reset next flow
                        currentWorkingflow = getNextWorkingflow();
                        if (currentWorkingflow == IProtoAction.WRITE_AUTH_RESPONSE) {
                            handleProtocolWorkingflow(currentWorkingflow);
                        } else {
                            //验证失败
                            cancelDeviceConnected(LSDisconnectStatus.Cancel);
                        }
                    } else if (isSetNotifyDone && loginCount < 3) {
                        // A repeated login request after the flow has moved on is answered again,
                        // at most three times per sync session, since startDataSync resets
                        // loginCount. A fourth repeat gets no reply. A request that arrives before
                        // notifications are on is answered later by
                        // handleCharacteristicEnableAction.
                        loginCount++;
                        String log = "#onLoginResp.count=" + loginCount + "; step=" + currentWorkingflow;
                        printLogMessage(getGeneralLogInfo(mDeviceAddress, log, ActionEvent.Warning_Message, null, true));
                        handleProtocolWorkingflow(IProtoAction.WRITE_AUTH_RESPONSE);
                    }
                } else {
                    // An unverified login request is refused with an auth response carrying status
                    // "00", written with the request's own serial number.
                    byte[] responseBytes = A5ProtoEncoder.getAuthResponseCommand("00", currentCmdVersion);
                    String serialNumber = mProtoPacket.getPacketSerialNumber();
                    responseBytes = mDataDataPackageHandler.encodePackage(serialNumber, responseBytes, currentCmdVersion);
                    writeCommandToDevice(responseBytes, false, 1, IBRespType.RESPONSE_A5_AUTH);
                }
            }
        }
    };

    /**
     * 构造同步处理对象
     */
    public A5SyncWorker(String macAddress, LSDeviceInfo deviceInfo, Context context) {
        // Only plain flags are reset here. The decoder, the ANCS map and the message queue are
        // created when a connection starts.
        super(macAddress);
        super.initialize(macAddress, deviceInfo, context);
        this.reconnectCount = 0;
        this.isSystemConnected = false;
        this.currentProtocolMessageQueue = null;
        this.currentProtocolMessage = null;
        isEnableCallerService = false;
        mPedometerVoltage = null;
        mRealtimeHeartRateSyncStatus = ATRHeartRateSyncState.Unknown;
        this.dialRemoveSetting = null;
        fileSyncState = ATFtpStateCode.Unknown;
    }

    @Override
    public void onPushMessageNotify(IPushMessage pushMessage) {
        if (pushMessage == null) {
            return;
        }

        // All pushes go to the pairing plugin while it exists.
        if(isDevicePairing()){
            mPairPlugin.onPushMessageNotify(pushMessage);
        }else{
            printLogMessage(getPrintLogInfo("push message notify >>" + pushMessage.toString(), 3));
            // Pushes are accepted only on a fully connected device; otherwise they fail at once
            // with DeviceNotConnected.
            if (LSConnectState.ConnectSuccess == mDeviceConnectState) {
                int pushSettingCode = pushMessage.getPushType();
                // 判断是否请求固件升级
                if (pushMessage.getFile() != null) {
                    //判断是否请求固件升级
                    if (pushMessage.getPushType() == 0xFFFF) {
                        // Push type 0xFFFF with a file starts a firmware upgrade. Clearing
                        // mDialStyleFile makes callbackUpgradeState report success directly
                        // instead of treating the transfer as a dial file.
                        mDialStyleFile = null;
                        upgradeDevice(pushMessage.getFile(), pushSettingCode);
                    } else if (pushMessage.getPushType() == 0xF9) {
                        // Push type 0xF9 only stores the dial file, marks an upgrade in progress
                        // and writes the dial command. The transfer starts when the device answers
                        // with a successful 0xF9 packet in callbackDataPackage. Clearing
                        // dialRemoveSetting makes that reply take the upgrade path rather than the
                        // dial-removal path.
                        dialRemoveSetting = null;
                        mDialStyleFile = pushMessage.getFile();
                        mDeviceUpgradeStatus = LSUpgradeState.Upgrading;
                        writePushMessage(pushMessage);
                    } else if (pushMessage.getPushType() == 0xFFFE) {
                        // Push type 0xFFFE cancels a running upgrade. This check sits under the
                        // file check, so a cancel push that carries no file goes down the settings
                        // path below instead.
                        cancelFileUpdating(0xFFFE);
                    } else {
                        // 文件数据无效
                        getPushCentreCallback().onUpgradeStateChanges(A5SyncWorker.this, mDeviceAddress, LSUpgradeState.UpgradeFailure.getValue(), LSErrorCode.DeviceUnsupported.getCode());
                    }
                } else {//设置蓝牙配置参数
                    //副屏正在同步数据，执行命令为走FTP命令，其他命令无权限,副屏升级无权限
                    if (isFileSyncSetting(pushMessage)) {
                        // FTP requests are always queued, even during an upgrade. ftpMsgAdd marks
                        // the state Downloading and starts the request at once if no transfer is
                        // running.
                        ftpMsgAdd(pushMessage);
                    } else if (mDeviceUpgradeStatus == LSUpgradeState.Upgrading) {
                        // Any other setting is refused with FileUpdating while a firmware or dial
                        // upgrade is running.
                        String comparedMessage = "no permission to push setting=" + pushMessage.getPushType() + "; updating{otaState=" + mDeviceUpgradeStatus + ",fileState=" + fileSyncState + "}";
                        printLogMessage(getGeneralLogInfo(mDeviceAddress, comparedMessage, ActionEvent.Warning_Message, null, true));
                        getPushCentreCallback().onWriteFailure(mDeviceAddress, pushMessage.getPushType(), LSErrorCode.FileUpdating.getCode());
                    } else if (ATFtpStateCode.Downloading == fileSyncState) {
                        // During a file transfer, time settings pass through. A status control
                        // with state up to 0x05 first cancels every transfer and is then written.
                        // A file cancel message is not written itself; it only triggers
                        // cancelAllFileTransfer, which writes its own ATFileCancel for the current
                        // session. Everything else passes through.
                        if (pushMessage.getObject() != null && pushMessage.getObject() instanceof ATTimeSetting) {
                            //时间同步命令可以继续
                            writePushMessage(pushMessage);
                        } else if (pushMessage.getObject() != null && pushMessage.getObject() instanceof ATStatusControlSetting) {
                            //如果是控制信息
                            ATStatusControlSetting mATStatusControlSetting = (ATStatusControlSetting) pushMessage.getObject();
                            if (mATStatusControlSetting.getState() <= 0x05) {
                                cancelAllFileTransfer();
                            }
                            writePushMessage(pushMessage);
                        }else if(pushMessage.getObject() != null && pushMessage.getObject() instanceof ATFileCancel){
                            cancelAllFileTransfer();
                        } else {
                            //其他命令直接发送
                            writePushMessage(pushMessage);
                        }
                    } else {
                        writePushMessage(pushMessage);
                    }
                }
            } else {
                getPushCentreCallback().onWriteFailure(mDeviceAddress, pushMessage.getPushType(), LSErrorCode.DeviceNotConnected.getCode());
            }
        }
    }

    private void cancelFileUpdating(int pushSettingCode) {
        // The failure callback with UserCancel is sent before the OTA plugin stops. The cancel
        // push itself is then reported as written successfully under its own code.
        getPushCentreCallback().onUpgradeStateChanges(A5SyncWorker.this, mDeviceAddress, LSUpgradeState.UpgradeFailure.getValue(), LSErrorCode.UserCancel.getCode());
        if (mOtaPlugin != null) {
            mOtaPlugin.cancelDownloading();
        }
        mDeviceUpgradeStatus = LSUpgradeState.Unknown;
        mOtaPlugin = null;
        getPushCentreCallback().onWriteSuccess(mDeviceAddress, pushSettingCode);
    }

    /**
     * 连接设备
     */
    @Override
    public void connectDevice(String mMacAddress, Queue<IProtoMessage> mProtocolStack, IBConnectMode mConnectTask) {
        // Pairing mode hands the whole connection to a new A5PairPlugin. From then on
        // isDevicePairing is true, and every listener callback goes to the plugin.
        if(mConnectTask==IBConnectMode.PAIRING){
            mPairPlugin = new A5PairPlugin(this, mDeviceInfo, getDeviceProcessListener());
            mPairPlugin.connect();
        }else{
            // A busy worker (any status other than FREE) ignores the request. This is why the
            // reconnect paths set mWorkingStatus to FREE before posting reconnectRunnable.
            if (IBConnectMode.FREE != mWorkingStatus) {
                String log = "failed to send connect device request,status error=" + mWorkingStatus;
                printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), log, ActionEvent.Warning_Message, null, false));
                return;
            }
            // The address must pass BluetoothAdapter.checkBluetoothAddress and a protocol step
            // queue must be given; otherwise the request is only logged.
            if (!BluetoothAdapter.checkBluetoothAddress(mMacAddress) || mProtocolStack == null) {
                String log = "failed to send connect device request with address=" + mMacAddress;
                printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), log, ActionEvent.Warning_Message, null, false));
                return;
            }
            // 初始化消息队列
            IMessageQueueBuilder.getInstance().createMessageQueue(mMacAddress, mWorkerHandler);
            // 初始化协议
            mDataDataPackageHandler = new A5ProtoDecoder(mMacAddress, onDataPackageHandlerListener);
            // 初始化数据
            mRealtimeHeartRateSyncStatus = ATRHeartRateSyncState.Unknown;
            // Per-connection state is reset before connectWithAddress, so callbacks from the new
            // link start from reset flags. Unlike connectBluetoothDevice, this path leaves
            // enableGattService and isSystemConnected as they were.
            currentCmdVersion = null;
            isSetNotifyDone = false;
            isEnableCallerService = false;
            // oldProtocol keeps the type stored before this connection. startDataSync overwrites
            // the device's protocol type and compares it with this value to detect a switch from a
            // WeChat protocol to A5.
            oldProtocol = LSProtocolType.valueOf(mDeviceInfo.getProtocolType()); // 获取协议类型
            mDeviceUpgradeStatus = LSUpgradeState.Unknown;
            fileSyncState = ATFtpStateCode.Unknown;
            mUpgeadeFile = null;
            ancsMessageMap = new ConcurrentSkipListMap<String, AncsMessage>();
            this.dialRemoveSetting = null;
            updateDeviceConnectState(LSConnectState.Connecting); // 更新状态为连接中
            // 创建数据包解析器
            LSPushControler.getInstance().createDataPacketParser(mMacAddress);
            // 执行连接
            super.connectWithAddress(mMacAddress, mProtocolStack, mProtocolHandlerListener, mConnectTask);
        }

    }

    /**
     * 连接设备
     */
    @Override
    public void connectBluetoothDevice(BluetoothDevice device, Queue<IProtoMessage> mProtocolStack, boolean isSystemConnected, IBConnectMode mConnectTask) {
        // Pairing mode hands the connection to a new A5PairPlugin here too, so all later callbacks
        // go to it.
        if(mConnectTask==IBConnectMode.PAIRING){
            mPairPlugin = new A5PairPlugin(this, mDeviceInfo, getDeviceProcessListener());
            mPairPlugin.connect();
        }else{
            if (IBConnectMode.FREE != mWorkingStatus) {
                String log = "failed to send connect device request,status error=" + mWorkingStatus;
                printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), log, ActionEvent.Warning_Message, null, false));
                return;
            }
            // Both a device object and its address are required. connectDevice instead validates a
            // string address.
            if (device == null || device.getAddress() == null || mProtocolStack == null) {
                String log = "failed to send connect device request with BluetoothDevice=" + device;
                printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), log, ActionEvent.Warning_Message, null, false));
                return;
            }
            // 初始化消息队列
            IMessageQueueBuilder.getInstance().createMessageQueue(device.getAddress(), mWorkerHandler);
            mRealtimeHeartRateSyncStatus = ATRHeartRateSyncState.Unknown;
            // This path also resets the enabled service set to All, which undoes an ANCS-only
            // setup from the previous session.
            enableGattService = ATGattServiceType.All;
            mDataDataPackageHandler = new A5ProtoDecoder(device.getAddress(), onDataPackageHandlerListener);
            // Stored so that postDeviceReconnectMessage can pass the same flag when it reconnects
            // through a device the system already has connected.
            this.isSystemConnected = isSystemConnected;
            currentCmdVersion = null;
            isSetNotifyDone = false;
            oldProtocol = LSProtocolType.valueOf(mDeviceInfo.getProtocolType()); // 获取协议类型
            this.dialRemoveSetting = null;
            isEnableCallerService = false;
            mDeviceUpgradeStatus = LSUpgradeState.Unknown;
            fileSyncState = ATFtpStateCode.Unknown;
            mUpgeadeFile = null;
            ancsMessageMap = new ConcurrentSkipListMap<String, AncsMessage>();
            // 初始化配置
            updateDeviceConnectState(LSConnectState.Connecting); // 更新状态为连接中
            // 创建数据包解析器
            LSPushControler.getInstance().createDataPacketParser(device.getAddress());
            // 执行连接
            super.connectWithAddress(device.getAddress(), mProtocolStack, mProtocolHandlerListener, mConnectTask);
        }

    }

    /**
     * 断开连接
     */
    @Override
    public void disconnect() {
        // The pairing plugin is shut down and dropped first, which turns isDevicePairing off
        // before the sync cleanup below.
        if(isDevicePairing()){
            mPairPlugin.disconnect("#");
            mPairPlugin = null;
        }
        // The pending login timeout and handler tasks are cleared first. The Request status then
        // makes cancelDeviceConnected skip its own disconnectGatt call.
        removeLoginTimeout();
        super.clearWorkerHandler(); // 清除事件
        super.requestCancelConnection();
        // 取消连接
        cancelDeviceConnected(LSDisconnectStatus.Request);
        mRealtimeHeartRateSyncStatus = ATRHeartRateSyncState.Unknown;
        ancsMessageMap = new ConcurrentSkipListMap<String, AncsMessage>();
        this.dialRemoveSetting = null;
        // The FTP queue is replaced before callbackFileSyncState runs, so ftpMsgCheckAndPush finds
        // it empty and only resets fileSyncState instead of starting the next transfer. Queued
        // requests are dropped without a callback.
        ftpMsgList = new ArrayList<>();
        callbackFileSyncState(ATFtpStateCode.Cancle);
    }

    /**
     * <p><b>Summary:</b>
     * 获取当前连接设备电池电量
     * </p>
     */
    public void readDeviceVoltage(OnReadingListener mBatteryListener) {
        // The listener gets an empty ATBatteryInfo(null) when the read cannot start. Otherwise it
        // is held until parseHandlerMessage delivers the reading through arg1 3, or until
        // postReadCharacteristicTimeout fails it.
        String log = "#ReadBattery.State=" + getDeviceConnectState() + "; Step=" + currentWorkingflow + "; isWaiting=" + (this.mBatteryListener != null) + "; Mac=" + mDeviceAddress;
        printLogMessage(getGeneralLogInfo(mDeviceAddress, log, ActionEvent.Warning_Message, null, false));
        // A firmware or dial upgrade that has a file blocks the read.
        if (LSUpgradeState.Upgrading == mDeviceUpgradeStatus && mUpgeadeFile != null) {
            String errorMessage = "no permission to read device's voltage,status error >> " + mDeviceUpgradeStatus;
            printLogMessage(getGeneralLogInfo(mDeviceAddress, errorMessage, ActionEvent.Warning_Message, null, false));
            ATBatteryInfo info = new ATBatteryInfo(null);
            mBatteryListener.onDeviceBatteryInfoUpdate(mDeviceAddress, info);
            return;
        } else if (getDeviceConnectState() != LSConnectState.ConnectSuccess && (currentWorkingflow != IProtoAction.WAITING_TO_RECEIVE_DATA)) {
            // The read is allowed when fully connected, or when the flow waits in
            // WAITING_TO_RECEIVE_DATA, the state the ANCS-only setup uses.
            ATBatteryInfo info = new ATBatteryInfo(null);
            mBatteryListener.onDeviceBatteryInfoUpdate(mDeviceAddress, info);
            return;
        } else if (this.mBatteryListener != null) {
            // If a read is already pending, the new listener replaces the old one and no second
            // read is sent. The replaced listener is never called.
            this.mBatteryListener = mBatteryListener;
            String errorMessage = "no permission to read device's battery again,waiting.";
            printLogMessage(getGeneralLogInfo(mDeviceAddress, errorMessage, ActionEvent.Warning_Message, null, false));
            return;
        }
        // 设置回调事件
        this.mBatteryListener = mBatteryListener;
        // 检测电池电量
        List<String> characteristicList = new ArrayList<String>();
        // The reading comes back through the ANCS service branch of onCharacteristicRead. A false
        // result from readCharacteristic means the characteristic is not available, so the
        // listener gets an empty result and is released.
        characteristicList.add("FCC8");
        boolean isStarted = super.readCharacteristic(characteristicList);

        if (!isStarted) {
            String errorMessage = "failed to read device voltage,unsupported...." + mDeviceGattService;
            printLogMessage(getGeneralLogInfo(mDeviceAddress, errorMessage, ActionEvent.Warning_Message, null, false));
            ATBatteryInfo info = new ATBatteryInfo(null);
            mBatteryListener.onDeviceBatteryInfoUpdate(mDeviceAddress, info);
            this.mBatteryListener = null;
        }
    }

    /**
     * 读取当前设备头像信息
     */
    public void readImageInfo(OnReadingListener mImageListener) {
        // Uses the same checks as readDeviceVoltage, except there is no pending-read check: a
        // second call replaces the listener and sends another read. The value arrives through the
        // ANCS image-read branch of onCharacteristicRead and reaches the listener through arg1 5.
        if (LSUpgradeState.Upgrading == mDeviceUpgradeStatus && mUpgeadeFile != null) {
            String errorMessage = "no permission to read device's image info,status error >> " + mDeviceUpgradeStatus;
            printLogMessage(getGeneralLogInfo(mDeviceAddress, errorMessage, ActionEvent.Read_Character, null, false));
            ATImageInfo info = new ATImageInfo(null);
            mImageListener.onDeviceImageInfoUpdate(mDeviceAddress, info);
            return;
        } else if (getDeviceConnectState() != LSConnectState.ConnectSuccess && (currentWorkingflow != IProtoAction.WAITING_TO_RECEIVE_DATA)) {
            String errorMessage = "failed to read device voltage,status error >> " + getDeviceConnectState() + " ;flow >> " + currentWorkingflow;
            printLogMessage(getGeneralLogInfo(mDeviceAddress, errorMessage, ActionEvent.Read_Character, null, false));
            ATImageInfo info = new ATImageInfo(null);
            mImageListener.onDeviceImageInfoUpdate(mDeviceAddress, info);
            return;
        }
        // 设置回调事件
        this.mImageListener = mImageListener;
        List<String> characteristicList = new ArrayList<String>();
        characteristicList.add("FCCB");
        boolean isStarted = super.readCharacteristic(characteristicList);
        if (!isStarted) {
            String errorMessage = "failed to read device image info,unsupported...." + mDeviceGattService.getReadCharacteristics();
            printLogMessage(getGeneralLogInfo(mDeviceAddress, errorMessage, ActionEvent.Read_Character, null, false));
            ATImageInfo info = new ATImageInfo(null);
            mImageListener.onDeviceImageInfoUpdate(mDeviceAddress, info);
            this.mImageListener = null;
        }
    }

    /**
     * <p><b>Summary:</b>
     * 重置重连次数
     * </p>
     */
    public void resetDeviceReconnectCount() {
        // Sets the count to 2 rather than 0. onConnectionStateChange calls this when a link that
        // reached TimePeriod.PERIOD_MAX drops, before initializeReconnect checks the count.
        String infoMessage = "reset device's reconnect count:" + reconnectCount + "; time=" + getConnectionTime();
        printLogMessage(getSupperLogInfo(mDeviceAddress, infoMessage, ActionEvent.Warning_Message, null, true));
        reconnectCount = 2;
    }

    /**
     * <p><b>Summary:</b>
     * 当前任务处理完成，继续开始执行下一个任务
     * </p>
     */
    public void notifyMessageChanged() {
        // Lets a plugin resume the shared GATT queue after it finishes its own step.
        printLogMessage(getGeneralLogInfo(mDeviceAddress, "notify next task from plugin.", ActionEvent.Warning_Message, null, true));
        handleNextBluetoothGattEvent();
    }

    /**
     * <p><b>Summary:</b>
     * 获取充电记录
     * </p>
     */
    public ATChargeRecordData getChargingRecord() {
        // The last ATChargeRecordData parsed from a 0x87 packet. It is null until one arrives and
        // is not cleared between connections. parseHandlerMessage also attaches it to each battery
        // reading.
        return chargingRecord;
    }

    /**
     * <p><b>Summary:</b>
     * 检测对象是否在查询充电记录
     * </p>
     */
    public boolean isRecordQuerying() {
        // The flag changes only through setRecordQuerying and is reset by startDataSync.
        // queryChargeRecord logs it but does not set it.
        return isQuerying;
    }

    /**
     * <p><b>Summary:</b>
     * 设置是否正在查询充电记录
     * </p>
     */
    public void setRecordQuerying(boolean isQuerying) {
        this.isQuerying = isQuerying;
    }

    /**
     * <p><b>Summary:</b>
     * 更新设备状态
     * </p>
     */
    public void updateConnectMode(IBConnectMode connectMode) {
        // Switches a link that is already up into sync mode without reconnecting, unless the
        // worker is already SYNCING. canBeContinue is only logged; the branch below tests
        // mWorkingStatus alone.
        boolean canBeContinue = this.mWorkingStatus != IBConnectMode.SYNCING && mDeviceGattService != null;
        String infoMessage = "#ConnectMode.Update=" + connectMode + "; Used=" + this.mWorkingStatus + "; Mac=" + mDeviceAddress + "; State=" + canBeContinue + "; Tag=" + currentWorkingflow;
        printLogMessage(getGeneralLogInfo(mDeviceAddress, infoMessage, ActionEvent.Warning_Message, null, true));
        if (this.mWorkingStatus != IBConnectMode.SYNCING) {
            updateDeviceConnectState(LSConnectState.GattConnected); // 更新状态为GATT已连接
            // Taking over the base GATT listener and dropping the pair plugin sends all later
            // callbacks to the sync handlers in this class.
            this.mBaseGattHandlerListener = mProtocolHandlerListener;
            mPairPlugin = null;
            this.mWorkingStatus = connectMode;
            // 初始化消息队列
            IMessageQueueBuilder.getInstance().createMessageQueue(mDeviceAddress, mWorkerHandler);
            mRealtimeHeartRateSyncStatus = ATRHeartRateSyncState.Unknown;
            enableGattService = ATGattServiceType.All;
            mDataDataPackageHandler = new A5ProtoDecoder(mDeviceAddress, onDataPackageHandlerListener);
            currentCmdVersion = null;
            isSetNotifyDone = false;
            oldProtocol = LSProtocolType.valueOf(mDeviceInfo.getProtocolType()); // 获取协议类型
            this.dialRemoveSetting = null;
            isEnableCallerService = false;
            mDeviceUpgradeStatus = LSUpgradeState.Unknown;
            fileSyncState = ATFtpStateCode.Unknown;
            mUpgeadeFile = null;
            ancsMessageMap = new ConcurrentSkipListMap<String, AncsMessage>();
            // 创建数据包解析器
            LSPushControler.getInstance().createDataPacketParser(mDeviceAddress);
            // 开启数据同步流程
            startDataSync(mDeviceGattService);
        }
    }

    /**
     * <p><b>Summary:</b>
     * 检测是否需要重连操作，同时更新当前相关状态
     * </p>
     */
    private void initializeReconnect() {
        // There are three outcomes. It gives up when the disconnect was requested or Bluetooth is
        // off. It gives up and asks to cancel reconnecting when the base class refuses another
        // attempt. Otherwise it schedules reconnectRunnable after a five-second wait, but only
        // while the worker thread exists.
        boolean isOpen = IBluetoothAdapter.getInstance().isBluetoothEnabled();
        if (isProactiveDisconnect() || !isOpen) {
            String infoMessage = "no permission to reconnect,bluetooth is not available=" + isOpen;
            printLogMessage(getGeneralLogInfo(null, infoMessage, ActionEvent.Warning_Message, null, true));
            // callback device connect failure
            getDeviceProcessListener().onDeviceConnectStateChange(getDeviceBroadcastId(), LSConnectState.ConnectFailure, this);
            // release all device's resource
            cancelDeviceConnected(LSDisconnectStatus.Request);
            clearWorkerHandler();
        } else if (!super.checkReconnectPermission(MAX_RECONNECT_COUNT, MIN_RECONNECT_COUNT)) {
            String infoMessage = "#OnReconnectCancel.count=" + reconnectCount + "; lastCacheTime:" + getScanCacheTime() + "; from[" + mDeviceAddress + "]";
            printLogMessage(getGeneralLogInfo(mDeviceAddress, infoMessage, ActionEvent.Warning_Message, null, true));
            getDeviceProcessListener().onDeviceConnectStateChange(getDeviceBroadcastId(), LSConnectState.ConnectFailure, this);
            // release all device's resource
            cancelDeviceConnected(LSDisconnectStatus.Request);
            clearWorkerHandler();
            // 重连次数达到要求
            getDeviceProcessListener().onCancelReconnectReauest(mDeviceInfo, this);
        } else if (mWorkerHandlerThread != null) {
            // Any earlier reconnect task is cancelled and mWorkingStatus is set to FREE, which
            // connectDevice and connectBluetoothDevice require before they accept a new
            // connection.
            cancelReconnectTask();
            BleReportCentre.getInstance().addActionEventLog(mDeviceAddress, ActionEvent.Abnormal_Disconnect, true, getCurrentStatus(), null);
            // 当前重连参数
            mWorkingStatus = IBConnectMode.FREE;
            try {
                // The flag is cleared before the wait, and the wait runs on the calling thread. If
                // something sets isRemoveReconnectTask during those five seconds, or the handler
                // thread goes away, no reconnect is posted.
                isRemoveReconnectTask = false;
                // 等待5秒钟设备状态更新完成
                Thread.sleep(5 * 1000);
                // 如果指定时间没有新的广播信息产生，执行连接动作
                if (mWorkerHandlerThread != null && !isRemoveReconnectTask) {
                    mWorkerHandler.post(reconnectRunnable);
                }
            } catch (InterruptedException e) {
                // If the sleep is interrupted, the same reconnect is posted on the handler with a
                // five-second delay instead.
                BleReportCentre.getInstance().addActionEventLog(mDeviceAddress, ActionEvent.Warning_Message, false, "failed to reconnect device,has excception when thread sleep...", null);
                e.printStackTrace();
                // 如果指定时间没有新的广播信息产生，执行连接动作
                if (mWorkerHandlerThread != null && !isRemoveReconnectTask) {
                    mWorkerHandler.postDelayed(reconnectRunnable, 5 * 1000);
                }
            }
        }
    }

    /**
     * <p><b>Summary:</b>
     * 更新设备连接状态
     * </p>
     */
    private void updateDeviceConnectState(LSConnectState mState) {
        // 更新状态
        setDeviceConnectState(mState);
        //链接成功后清0
        if (LSConnectState.ConnectSuccess == mState) {
            // The new state is always stored before any callback. A successful connection resets
            // the disconnect counter used below.
            countOfDisconnect = 0;
        }
        //如果连接失败，或者当前手机已经与设备断开
        if ((LSConnectState.ConnectFailure == mState || LSConnectState.Disconnect == mState)) {
            // A failure or disconnect always marks the caller service unavailable.
            if (getDeviceProcessListener() != null) {
                //来电服务不可用
                getDeviceProcessListener().onDeviceCallServiceStateChange(mDeviceAddress, CallerServiceState.UNAVAILABLE);
            }
            //连接或开启特征阶段断开时，累计断开次数，达到5次才回调连接失败
            if (mWorkingStatus == IBConnectMode.SYNCING && (currentWorkingflow == IProtoAction.SET_INDICATE_FOR_CHARACTERISTICS || currentWorkingflow == IProtoAction.CONNECT_DEVICE)) {
                // While syncing and still connecting or enabling characteristics, drops are
                // counted and held back. The state callback is skipped, and ConnectFailure is
                // reported only on the fifth drop, which resets the count. Example: drops one to
                // four produce no connect-state callback; drop five produces ConnectFailure and
                // the counter goes back to 0.
                if (++countOfDisconnect >= 5) {
                    countOfDisconnect = 0;
                    //回调连接失败
                    if (getDeviceProcessListener() != null) {
                        getDeviceProcessListener().onDeviceConnectStateChange(getDeviceBroadcastId(), LSConnectState.ConnectFailure, A5SyncWorker.this);
                    }
                }
                return;
            }
        }
        // 回调状态变更
        if (LSConnectState.ConnectSuccess == mState || LSConnectState.Disconnect == mState||LSConnectState.ConnectFailure==mState||LSConnectState.Connecting==mState) {
            // Only these four states reach the listener. Other states, such as GattConnected, are
            // stored without a callback.
            if (getDeviceProcessListener() != null) {
                getDeviceProcessListener().onDeviceConnectStateChange(getDeviceBroadcastId(), mState, this);
            }
        }
    }

    /**
     * <p><b>Summary:</b>
     * 释放当前设备相关资源
     * </p>
     */
    private void cancelDeviceConnected(LSDisconnectStatus mStatus) {
        // 清除回调事件
        super.clearAllHandlerRunnable();
        // Releases everything tied to the current link: handler tasks, pending read listeners
        // (dropped without a callback), a pending dial removal, queued writes (with failures
        // reported), the caller service and command timeouts. GATT is disconnected here only for
        // statuses other than Request.
        mBatteryListener = null;
        mImageListener = null;
        this.dialRemoveSetting = null;
        // 检测是否存在没有应答的数据包
        checkUnfinishedResponsePacket();
        // 已经接收ANCS消息
        if (isEnableCallerService && getDeviceProcessListener() != null) {
            // The UNAVAILABLE callback is sent only once per enablement, since the flag is cleared
            // here.
            isEnableCallerService = false;
            getDeviceProcessListener().onDeviceCallServiceStateChange(mDeviceAddress, CallerServiceState.UNAVAILABLE);
        }
        if (LSDisconnectStatus.Request != mStatus) {
            disconnectGatt(mStatus);
        }
        // 取消所有正在发送的命令
        LSPushControler.getInstance().cancelAllMessageTimeout(mDeviceAddress);
    }

    /**
     * <p><b>Summary:</b>
     * 检测是否存在没有完成通知的数据包
     * </p>
     */
    private void checkUnfinishedResponsePacket() {
        // Drains the queued GATT events and reports the pending writes that callers are still
        // waiting on. For A5, only push-command writes are reported, with AbnormalDisconnect. For
        // the WeChat protocols, only command 0x69 is reported. Every other queued event is
        // discarded without a callback.
        Queue<IBGattMessage> bluetoothGattEventQueue = getBluetoothGattEventQueue();
        if (bluetoothGattEventQueue == null || bluetoothGattEventQueue.size() == 0) {
            return;
        }
        int errorCode = LSErrorCode.AbnormalDisconnect.getCode();
        while (!bluetoothGattEventQueue.isEmpty()) {
            IBGattMessage bluetoothGattEvent = bluetoothGattEventQueue.remove();
            if (bluetoothGattEvent != null) {
                if (IBGattOperation.WriteCharacteristic == bluetoothGattEvent.getAction()) {
                    IBRespPacket responsePacket = bluetoothGattEvent.getDataPacket();
                    if (responsePacket != null) {
                        if (LSProtocolType.A5 == currentProtocolType && IBRespType.RESPONSE_PUSH_COMMAND == responsePacket.getResponseType()) {
                            // A pending dial command is not reported as failed; it is skipped
                            // here.
                            if (responsePacket.getCmdCode() == 0xF9) {
                                //表盘不需要取消
                                continue;
                            }
                            getPushCentreCallback().onWriteFailure(mDeviceAddress, responsePacket.getCmdCode(), errorCode);
                        } else if ((LSProtocolType.WechatCallAT == currentProtocolType || LSProtocolType.WechatActivityTracker == currentProtocolType) && 0x69 == responsePacket.getCmdCode()) {
                            getPushCentreCallback().onWriteFailure(mDeviceAddress, responsePacket.getCmdCode(), errorCode);
                        }
                    }
                }
            }
        }
        // After the local reference is drained, the base queue is cleared as well.
        clearBluetoothGattEventQueue();
    }

    /**
     * <p><b>Summary:</b>
     * 解析运动模式数据
     * </p>
     */
    private void analyzeSportsModePacket(IProtoPacket mProtoPacket) {
        // For "AA01" packets the first four hex characters of the data are removed before parsing.
        // callbackDataPackage trims the same way.
        String logText = null;
        String commandData = mProtoPacket.getData();
        if ("AA01".equalsIgnoreCase(mProtoPacket.getCommandVersion())) {
            commandData = commandData.substring(4);
        }
        mSportsNotify = (ATExerciseNotify) ATDataProfile.parseData(ByteUtils.hexStringToBytes(commandData), mDeviceAddress);
        if (mSportsNotify == null) {
            printLogMessage(getGeneralLogInfo(mDeviceAddress, "failed to parse sports mode,has exception...", ActionEvent.Warning_Message, null, false));
            return;
        }
        String serialNumber = mProtoPacket.getPacketSerialNumber();
        // A notification with flag 1 is left unanswered. Any other flag gets a confirmation packet
        // built from the parsed notification and sent with the device's serial number.
        if (mSportsNotify.getFlag() == 1) {
            logText = "waiting for gps state and positioning confirm......";
            printLogMessage(getGeneralLogInfo(mDeviceAddress, logText, ActionEvent.Warning_Message, null, false));
        } else {
            logText = "response sport status notify...";
            printLogMessage(getGeneralLogInfo(mDeviceAddress, logText, ActionEvent.Warning_Message, null, false));
            byte[] responseBytes = A5ProtoEncoder.formatSportNotifyConfirmPacket(mSportsNotify, null);
            responseBytes = mDataDataPackageHandler.encodePackage(serialNumber, responseBytes, currentCmdVersion);
            writeCommandToDevice(responseBytes, false, 1, IBRespType.RESPONSE_A5_DATA_CONFIRM);
        }
    }

    /**
     * <p><b>Summary:</b>
     * 分析设备回传的应答数据结果
     * </p>
     */
    private void analyzeDataPacket(IProtoPacket mProtoPacket) {
        // Writes the immediate reply to a verified packet on the callback thread, before
        // callbackDataPackage handles the same packet on the handler. When parsePackageCommand
        // returns 0xFF the command could not be read, and nothing is answered.
        String commandData = mProtoPacket.getPacketCommand();
        String serialNumber = mProtoPacket.getPacketSerialNumber();
        byte[] responseBytes = null;
        int packetCmd = A5ProtoDecoder.parsePackageCommand(commandData);
        if (packetCmd == 0XFF) {
            String infoMessage = "failed to parse data package command,has exception..." + mProtoPacket.toString();
            printLogMessage(getGeneralLogInfo(mDeviceAddress, infoMessage, ActionEvent.Warning_Message, null, true));
            return;
        }
        // The command is then read again directly as hex. The packet and its version become
        // current, so WRITE_AUTH_RESPONSE and the replies to device-initiated file sync can reuse
        // its serial number.
        int cmd = Integer.parseInt(commandData, 16);
        currentDataPackage = mProtoPacket;
        currentCmdVersion = mProtoPacket.getCommandVersion();
        // A 0x50 packet asks for the user profile. The stored profile is sent, or a default one
        // when the device info has none, and the raw data goes to the listener.
        if (0x50 == cmd) {
            //用户信息
            ATUserInfo mUserInfo = mDeviceInfo.getUserInfo();
            if (mUserInfo == null) {
                // 返回默认用户信息
                responseBytes = A5ProtoEncoder.getPedometerUserInfoByte(A5ProtoEncoder.getDefaultPedometerUserInfo());
            } else {
                String msg = "syncing,update user info=" + mUserInfo.formatUserInfo();
                printLogMessage(getGeneralLogInfo(mDeviceAddress, msg, ActionEvent.Warning_Message, null, true));
                responseBytes = A5ProtoEncoder.getPedometerUserInfoByte(mUserInfo);
            }
            responseBytes = mDataDataPackageHandler.encodePackage(serialNumber, responseBytes, currentCmdVersion);
            writeCommandToDevice(responseBytes, false, 1, IBRespType.RESPONSE_A5_DATA_CONFIRM);
            String logData = "AA01".equalsIgnoreCase(currentDataPackage.getCommandVersion()) ? currentDataPackage.getData().substring(4) : currentDataPackage.getData();
            getDeviceProcessListener().onNewDeviceMeasureDataNotify(mDeviceInfo, logData, 0x50);
            // The first 0x50 while not yet connected completes the sync login. A charge record
            // query is queued before the state becomes ConnectSuccess. The login timer is removed
            // in every case.
            if (mDeviceConnectState != LSConnectState.ConnectSuccess) {
                //query charger record
                queryChargeRecord();
                updateDeviceConnectState(LSConnectState.ConnectSuccess);
            }
            removeLoginTimeout();

        } else if (0XE1 == cmd) {
            // 运动模式
            analyzeSportsModePacket(mProtoPacket);
        } else if (0X1A == cmd) {
            // app控制类型
            ATDeviceData data = ATDataProfile.parseData(mProtoPacket.getContentData(), mDeviceAddress);
            // 0x1A is answered with the parsed ATWorkStateData's own response packet, or with a
            // generic "01" response when parsing fails.
            if (data != null && data instanceof ATWorkStateData) {
                ATWorkStateData mATControlSetting = (ATWorkStateData) data;
                responseBytes = mATControlSetting.formatRespPacket(true);
                responseBytes = mDataDataPackageHandler.encodePackage(serialNumber, responseBytes, currentCmdVersion);
                writeCommandToDevice(responseBytes, false, 1, IBRespType.RESPONSE_A5_DATA_CONFIRM);
            } else {
                responseBytes = A5ProtoEncoder.getNormalResponsePackage("01", commandData);
                responseBytes = mDataDataPackageHandler.encodePackage(serialNumber, responseBytes, currentCmdVersion);
                writeCommandToDevice(responseBytes, false, 1, IBRespType.RESPONSE_A5_DATA_CONFIRM);
            }
        } else if (0X20 == cmd || 0X40 == cmd || 0X21 == cmd || 0X41 == cmd || 0X22 == cmd || 0X42 == cmd || 0X23 == cmd || 0X43 == cmd || 0X24 == cmd || 0X44 == cmd || 0X25 == cmd || 0X45 == cmd) {
            //文件传输命令在callbackDataPackage中处理，此处不应答
        } else if (0X1E == cmd) {
            //直接透传业务数据
            ATDeviceData data = ATDataProfile.parseData(mProtoPacket.getContentData(), mDeviceAddress);
            // 0x1E is answered with an IoT response that reuses the parsed sequence and is queued
            // under push type 0x1E. If parsing fails, nothing is sent.
            if (data != null && data instanceof ATIotControlSeq) {
                ATIotControlSeq mATIotControlSeq = (ATIotControlSeq) data;
                responseBytes = A5ProtoEncoder.getIotResponsePackage(true, cmd, mATIotControlSeq);
                responseBytes = mDataDataPackageHandler.encodePackage(serialNumber, responseBytes, currentCmdVersion);
                writeCommandToDevice(responseBytes, false, 0x1E, IBRespType.RESPONSE_A5_DATA_CONFIRM);
            } else {
                printLogMessage(getGeneralLogInfo(mDeviceAddress, "failed to parse iot response packet.", ActionEvent.Warning_Message, null, true));
            }
        } else if (0X27 == cmd) {
            //用户控制检测
            ATDeviceData data = ATDataProfile.parseData(mProtoPacket.getContentData(), mDeviceAddress);
            // 0x27 is answered only when its request type is 0x07. Other requests of this command
            // get no reply here; callbackDataPackage reports their result.
            if (data != null && data instanceof ATIotControlSeq) {
                ATIotControlSeq mATIotControlSeq = (ATIotControlSeq) data;
                if (mATIotControlSeq.getRequestType() == 0x07) {
                    responseBytes = A5ProtoEncoder.getNormalResponsePackage("01", commandData);
                    responseBytes = mDataDataPackageHandler.encodePackage(serialNumber, responseBytes, currentCmdVersion);
                    writeCommandToDevice(responseBytes, false, 1, IBRespType.RESPONSE_A5_DATA_CONFIRM);
                }
            }
        } else {
            // 其他命令通用应答
            responseBytes = A5ProtoEncoder.getNormalResponsePackage("01", commandData);
            responseBytes = mDataDataPackageHandler.encodePackage(serialNumber, responseBytes, currentCmdVersion);
            writeCommandToDevice(responseBytes, false, 1, IBRespType.RESPONSE_A5_DATA_CONFIRM);
        }
    }

    /**
     * <p><b>Summary:</b>
     * Send incoming call content to device
     * </p>
     */
    private void sendPhoneStateMessageToDevice(String mMessageTitle, int mCallState) {
        // While the phone is ringing, the caller title is split into packets for the ANCS text
        // characteristic, all queued under push type 2. Any other call state sends a fixed
        // six-byte packet. The queue is started only when notifications are on; otherwise the
        // packets wait for the next handleNextBluetoothGattEvent call.
        if (mCallState == LSPhoneCallState.Ringing.getValue()) {
            List<byte[]> dataList = A5ProtoDecoder.formatIncomingCallMessage(mMessageTitle);
            if (dataList != null && dataList.size() > 0) {
                for (byte[] mValue : dataList) {
                    addResponsePacketWithBytes(mValue, IProtoServiceProfiles.SERVICE_UUID_ANCS, IProtoServiceProfiles.CHARACTERISTIC_UUID_ANCS_TEXT_WRITE, 1, 2, IBRespType.RESPONSE_CALL_MESSAGE);
                }
                // 开始执行消息
                if (isSetNotifyDone) {
                    handleNextBluetoothGattEvent();
                }
            }
        } else {
            byte[] dataText = new byte[]{1, 4, 1, 2, 0, 3};
            addResponsePacketWithBytes(dataText, IProtoServiceProfiles.SERVICE_UUID_ANCS, IProtoServiceProfiles.CHARACTERISTIC_UUID_ANCS_TEXT_WRITE, 1, 2, IBRespType.RESPONSE_CALL_MESSAGE);
            if (isSetNotifyDone) {
                handleNextBluetoothGattEvent();
            }
        }
    }

    /**
     * <p><b>Summary:</b>
     * 更新来电提醒
     * </p>
     */
    private void updateCallReminderToDevice(IPushMessage mPushMessage) {
        // Uses the fixed serial "8000" that this class applies to all app-initiated writes, and
        // push type 106 (0x6A, the value that leads here from writePushMessage).
        byte[] pushData = mPushMessage.getPushData();
        pushData = mDataDataPackageHandler.encodePackage("8000", pushData, currentCmdVersion);
        writeCommandToDevice(pushData, false, 106, IBRespType.RESPONSE_PUSH_COMMAND);
    }

    /**
     * 更新设备闹钟
     */
    private void updatePedometerAlarmClock(IPushMessage mPushMessage) {
        byte[] pushData = mPushMessage.getPushData();
        pushData = mDataDataPackageHandler.encodePackage("8000", pushData, currentCmdVersion);
        writeCommandToDevice(pushData, false, mPushMessage.getPushType(), IBRespType.RESPONSE_PUSH_COMMAND);
    }

    /**
     * 发送push命令
     */
    private synchronized void writePushMessage(IPushMessage mPushMessage) {
        // Dispatches by push type. ANCS messages (3) and call messages (2) go to the ANCS text or
        // image characteristics. Every other type is wrapped by the packet decoder and written on
        // the A5 write characteristic.
        int pushSettingCode = mPushMessage.getPushType();
        if (3 == pushSettingCode) {
            // Without the ANCS characteristic enabled, or without a message, the push fails at
            // once: the push centre gets a null response and the write fails with ParameterError.
            if (!isEnableCallerService) {
                printLogMessage(getGeneralLogInfo(mDeviceAddress, "no permission to send ancs message,characteristic no enable...", ActionEvent.Warning_Message, null, true));
                getPushCentreCallback().onAncsMessageResponse(mDeviceAddress, null, mPushMessage.getAncsMsg());
                callbackTextMessageResp(null, false, LSErrorCode.ParameterError.getCode());
                return;
            }
            if (mPushMessage.getAncsMsg() == null) {
                printLogMessage(getGeneralLogInfo(mDeviceAddress, "failed to send ancs message,no data...", ActionEvent.Warning_Message, null, true));
                getPushCentreCallback().onAncsMessageResponse(mDeviceAddress, null, mPushMessage.getAncsMsg());
                callbackTextMessageResp(null, false, LSErrorCode.ParameterError.getCode());
                return;
            }
            AncsMessage ancsMessage = mPushMessage.getAncsMsg();
            String key = ancsMessage.getObjKey();
            // The first message stored under a key wins. The device's later requests look it up by
            // key in handleTextMessageResp or handleImageMessageResp.
            if (!ancsMessageMap.containsKey(key)) {
                ancsMessageMap.put(key, ancsMessage);
            }
            // A message with an image sends an image summary first. A plain text message sends its
            // formatted title over the text characteristic, split by mtuOfData. The body is sent
            // only when the device asks for it with command 0xA1.
            if (ancsMessage.getImageInfo() != null) {
                // 存在头像信息
                LSAppCategory appCategory = LSAppCategory.getMessageID(ancsMessage.getAppId());
                String infoMessage = "push image message,msgId=" + ancsMessage.getId() + "; msgType=" + appCategory + "; title=" + ancsMessage.getTitle() + "; width=" + ancsMessage.getImageInfo().getHorizontalPx() + "; height=" + ancsMessage.getImageInfo().getVerticalPx();
                printLogMessage(getSupperLogInfo(mDeviceAddress, infoMessage, ActionEvent.Push_Message, null, true));
                sendImageSummary(ancsMessage, key);
            } else {
                LSAppCategory appCategory = LSAppCategory.getMessageID(ancsMessage.getAppId());
                String infoMessage = "push text message,msgId=" + ancsMessage.getId() + "; msgType=" + appCategory + "; title=" + ancsMessage.getTitle();
                printLogMessage(getSupperLogInfo(mDeviceAddress, infoMessage, ActionEvent.Push_Message, null, true));
                byte[] summaryData = ancsMessage.formatMessageTitle();
                List<byte[]> contentList = new AncsResp(summaryData).formatTextMessagePacket(mtuOfData);
                if (contentList != null) {
                    //发送摘要数据
                    for (byte[] content : contentList) {
                        writeCommandToDevice(content, true, pushSettingCode, IBRespType.RESPONSE_CALL_MESSAGE);
                    }
                } else {
                    // A title that cannot be formatted fails the push and removes the message from
                    // the map.
                    getPushCentreCallback().onAncsMessageResponse(mDeviceAddress, null, ancsMessage);
                    ancsMessageMap.remove(key);
                    callbackTextMessageResp(ancsMessage, false, LSErrorCode.ParameterError.getCode());
                }
            }
        } else if (2 == pushSettingCode) {
            // A call push returns without any callback when the ANCS characteristic is off,
            // whereas type 3 reports a failure.
            if (!isEnableCallerService) {
                printLogMessage(getGeneralLogInfo(mDeviceAddress, "no permission to send call message to device,characteristic no enable...", ActionEvent.Warning_Message, null, true));
                return;
            }
            AncsMessage ancsMessage = mPushMessage.getAncsMsg();
            String key = ancsMessage.getObjKey();
            if (!ancsMessageMap.containsKey(key)) {
                ancsMessageMap.put(key, ancsMessage);
            }
            // Incoming call push setting
            sendPhoneStateMessageToDevice(ancsMessage.getTitle(), ancsMessage.getCallState());
        } else if (0x69 == pushSettingCode) {
            // 更新最新的闹钟信息
            updatePedometerAlarmClock(mPushMessage);
        } else if (0x6A == pushSettingCode) {
            // 更新来电提醒
            updateCallReminderToDevice(mPushMessage);
        } else if (ATDataProfile.isDevSyncFileRequest(pushSettingCode)) {
            //终端设备发起的同步请求
            byte[] pushData = mPushMessage.getPushData();
            // A reply to a device-initiated file sync reuses the serial number of the last packet
            // received from the device, which is the request being answered. App-initiated
            // requests below use "8000".
            writeCommandToDevice(mDataDataPackageHandler.encodePackage(currentDataPackage.getPacketSerialNumber(), pushData, currentCmdVersion), false, pushSettingCode, IBRespType.RESPONSE_A5_DATA_CONFIRM);
        } else if (ATDataProfile.isAppSyncFileRequest(pushSettingCode)) {
            //App端发起的同步请求
            byte[] pushData = mPushMessage.getPushData();
            writeCommandToDevice(mDataDataPackageHandler.encodePackage("8000", pushData, currentCmdVersion), false, pushSettingCode, IBRespType.RESPONSE_A5_DATA_CONFIRM);
        } else if (mPushMessage.getObject() != null && mPushMessage.getObject() instanceof ATDialRemoveSetting) {//表盘清除命令
            // Remembering the removal setting makes the device's 0xF9 reply report this command's
            // result instead of starting a dial upgrade.
            this.dialRemoveSetting = (ATDialRemoveSetting) mPushMessage.getObject();
            byte[] pushData = mPushMessage.getPushData();
            writeCommandToDevice(mDataDataPackageHandler.encodePackage("8000", pushData, currentCmdVersion), false, pushSettingCode, IBRespType.RESPONSE_A5_DATA_CONFIRM);
        } else {
            // Everything else is sent as a push command, so onCharacteristicWrite reports its
            // write through onPushCommandWrite.
            byte[] pushData = mPushMessage.getPushData();
            writeCommandToDevice(mDataDataPackageHandler.encodePackage("8000", pushData, currentCmdVersion), false, pushSettingCode, IBRespType.RESPONSE_PUSH_COMMAND);
        }
    }

    // 通过BLE写入数据到数据CHANNEL
    private synchronized void writeCommandToDevice(byte[] mCommandBytes, boolean enableMTU, int pushType, IBRespType mPacketType) {
        // enableMTU selects the ANCS text characteristic with write type 1; the A5 data channel
        // uses write type 2. On the ANCS path, an mtuOfData above 20 picks addResponseBytes and
        // the default 20 picks addResponsePacketWithBytes. Each branch queues the bytes and then
        // calls handleNextBluetoothGattEvent.
        if (enableMTU) {
            if (mtuOfData > 20) {
                addResponseBytes(mCommandBytes, IProtoServiceProfiles.SERVICE_UUID_ANCS, IProtoServiceProfiles.CHARACTERISTIC_UUID_ANCS_TEXT_WRITE, 1, pushType, mPacketType);
            } else {
                addResponsePacketWithBytes(mCommandBytes, IProtoServiceProfiles.SERVICE_UUID_ANCS, IProtoServiceProfiles.CHARACTERISTIC_UUID_ANCS_TEXT_WRITE, 1, pushType, mPacketType);
            }
            handleNextBluetoothGattEvent();
        } else {
            addResponsePacketWithBytes(mCommandBytes, IProtoServiceProfiles.PEDOMETER_SERVICE_UUID_A5, IProtoServiceProfiles.PEDOMETER_A5_WRITE_CHARACTERISTIC_UUID, 2, pushType, mPacketType);
            handleNextBluetoothGattEvent();
        }
    }

    /**
     * 写入图片数据到设备
     */
    private synchronized void writeImageData(byte[] mCommandBytes) {
        // Image data always goes through addResponseBytes on the ANCS image characteristic,
        // whatever mtuOfData is.
        addResponseBytes(mCommandBytes, IProtoServiceProfiles.SERVICE_UUID_ANCS, IProtoServiceProfiles.CHARACTERISTIC_UUID_ANCS_IMAGE_WRITE, 1, 1, IBRespType.RESPONSE_CALL_MESSAGE);
        handleNextBluetoothGattEvent();
    }

    /**
     * <p><b>Summary:</b>
     * 执行协议流程
     * </p>
     */
    private void handleProtocolWorkingflow(IProtoAction mAction) {
        // Runs one step of the protocol queue. Steps that need no action here move straight on to
        // getNextWorkingflow, and an unknown step cancels the connection.
        if (mAction == null) {
            printLogMessage(getGeneralLogInfo(mDeviceAddress, "failed to handle protocol step,is null", ActionEvent.Warning_Message, null, true));
            return;
        }

        switch (mAction) {
            case READ_DEVICE_INFO:
                // 直接执行下一步
                handleProtocolWorkingflow(getNextWorkingflow());
                break;
            case RESET_MTU:
                // 直接执行下一步
                handleProtocolWorkingflow(getNextWorkingflow());
                break;
            case SET_INDICATE_FOR_CHARACTERISTICS:
                // Enabling characteristics restarts the handshake. The version, caller service
                // flag, auth flag and notify flag are all reset, so both the login request and
                // EnableDone must arrive again.
                currentCmdVersion = null;
                isEnableCallerService = false;
                isCompletedOfReceiveAuthRequest = false;
                isSetNotifyDone=false;
                // Devices with data sync disabled enable only the ANCS service.
                // enableCharacteristic gets null unless the type is AncsService or DataService, in
                // which case the list is filtered down to that service.
                boolean enabledServiceType = LSSyncControler.getInstance().isDisableDataSyncDevice(mDeviceAddress);
                if (enabledServiceType) {
                    enableGattService = ATGattServiceType.AncsService;
                }
                // 开启外设特征
                enableCharacteristic(null, ATGattServiceType.AncsService != enableGattService && ATGattServiceType.DataService != enableGattService ?
                        null : CommonlyUtils.resetEnableCharacteristics(mDeviceGattService.getEnableCharacteristics(), enableGattService));
                break;
            case WRITE_AUTH_RESPONSE:
                // 写入验证应答
                byte[] responseBytes = A5ProtoEncoder.getAuthResponseCommand("01", currentCmdVersion);
                // Accepts the login with status "01", answering with the serial number of the
                // stored login request. The write completion in onCharacteristicWrite then moves
                // the flow on.
                String mSerialNumber = currentDataPackage.getPacketSerialNumber();
                responseBytes = mDataDataPackageHandler.encodePackage(mSerialNumber, responseBytes, currentCmdVersion);
                writeCommandToDevice(responseBytes, false, 1, IBRespType.RESPONSE_A5_AUTH);
                break;
            // The WeChat steps only release the next queued GATT event.
            case WRITE_AUTH_RESPONSE_FOR_WECHAT:
            case WRITE_INIT_RESPONSE_FOR_WECHAT:
                // 执行下一条任务命令
                handleNextBluetoothGattEvent();
                break;
            case WAITING_TO_RECEIVE_DATA:
                BleDebugLogger.printMessage(this, "waiting to receive the measure data ...", 2);
                break;
            default:
                BleDebugLogger.printMessage(this, "Error,failed to handle next working flow..." + getCurrentStatus(), 3);
                // 断开连接
                cancelDeviceConnected(LSDisconnectStatus.Cancel);
                break;
        }
    }

    /**
     * <p><b>Summary:</b>
     * 解析接收到的数据
     * </p>
     */
    private void callbackDataPackage(IProtoPacket mProtoPacket) {
        // Runs on the worker handler for packets that analyzeDataPacket has already answered. It
        // turns their content into device info, push results, upgrade progress, FTP steps or
        // measurement callbacks.
        if (mProtoPacket == null) {
            printLogMessage(getGeneralLogInfo(mDeviceAddress, "failed to call back data package,is null...", ActionEvent.Warning_Message, null, true));
            return;
        }
        int packetCmd = A5ProtoDecoder.parsePackageCommand(mProtoPacket.getPacketCommand());
        if (packetCmd == 0XFF) {
            printLogMessage(getGeneralLogInfo(mDeviceAddress, "failed to call back data package,has exception...", ActionEvent.Warning_Message, null, true));
            return;
        }
        String rawCommandData = mProtoPacket.getData();
        // AA01 packets carry four extra hex characters at the front of the data, which are dropped
        // before parsing.
        if ("AA01".equalsIgnoreCase(mProtoPacket.getCommandVersion())) {
            rawCommandData = rawCommandData.substring(4);
        }
        // 0x50 only updates the model number and firmware version on the shared device info;
        // analyzeDataPacket has already notified the listener.
        if (0x50 == packetCmd) {
            // 解析设备信息
            ATDeviceInfo mCurrentDeviceInfo = (ATDeviceInfo) ATDataProfile.parseData(ByteUtils.hexStringToBytes(rawCommandData), mDeviceAddress);
            if (mCurrentDeviceInfo != null && mDeviceInfo != null) {
                mDeviceInfo.setModelNumber(mCurrentDeviceInfo.getModel());
                mDeviceInfo.setFirmwareVersion(mCurrentDeviceInfo.getFirmwareVersion());
            }
            return;
        }
        // 0x87 stores the charge record but does not return, so it also falls through to the final
        // measurement callback.
        if (0x87 == packetCmd) {
            // 充电记录，解析后继续回调数据
            ATDeviceData data = ATDataProfile.parseData(ByteUtils.hexStringToBytes(rawCommandData), mDeviceAddress);
            if (data != null && data instanceof ATChargeRecordData) {
                chargingRecord = (ATChargeRecordData) data;
            }
        }
        // 0xC2 takes its result from the third byte. 0x01 reports success under push code 180; any
        // other value reports failure with that byte as the error code. A result shorter than
        // three bytes fails with code 0.
        if (0xC2 == packetCmd) {
            byte[] result = ByteUtils.hexStringToBytes(rawCommandData);
            int errorCode = 0;
            boolean status = false;
            if (result != null && result.length >= 3) {
                status = result[2] == 0x01;
                errorCode = ByteUtils.toUnsignedInt(result[2]);
            }
            if (status) {
                getPushCentreCallback().onWriteSuccess(mDeviceAddress, 180);
            } else {
                getPushCentreCallback().onWriteFailure(mDeviceAddress, 180, errorCode);
            }
        } else if (0xF9 == packetCmd) {
            //表盘
            ATDialInfoResp dialInfoResp = (ATDialInfoResp) ATDataProfile.parseData(ByteUtils.hexStringToBytes(rawCommandData), mDeviceAddress);
            // Without a pending dial removal, a successful 0xF9 reply means the device accepted
            // the dial, and the file transfer starts from mDialStyleFile. A failure ends the dial
            // upgrade with DeviceUnsupported. A null reply also ends up here, even when a removal
            // is pending.
            if (this.dialRemoveSetting == null || dialInfoResp == null) {
                if (dialInfoResp != null && dialInfoResp.isRespSuccess()) {
                    //文件已经清除成功，开始预备下载了
                    upgradeDevice(mDialStyleFile, packetCmd);
                } else {
                    mDeviceUpgradeStatus = LSUpgradeState.Unknown;
                    String infoMessage = "#onDialSyncStatusChanged.State=" + (dialInfoResp != null && dialInfoResp.isRespSuccess()) + "; otaPlugin=" + mOtaPlugin;
                    printLogMessage(getGeneralLogInfo(mDeviceAddress, infoMessage, ActionEvent.Callback_Msg, null, true));
                    getPushCentreCallback().onUpgradeStateChanges(A5SyncWorker.this, mDeviceAddress, LSUpgradeState.UpgradeFailure.getValue(), LSErrorCode.DeviceUnsupported.getCode());
                }
            } else {
                // With a removal pending, the reply settles that push under the removal's own
                // command, with the device's status as the error code.
                int cmd = this.dialRemoveSetting.getCmd();
                this.dialRemoveSetting = null;
                if (dialInfoResp.isRespSuccess()) {
                    getPushCentreCallback().onWriteSuccess(mDeviceAddress, cmd);
                } else {
                    getPushCentreCallback().onWriteFailure(mDeviceAddress, cmd, dialInfoResp.getRespStatus());
                }
            }
        } else if (0X27 == packetCmd) {
            //开关类型
            ATDeviceData data = ATDataProfile.parseData(mProtoPacket.getContentData(), mDeviceAddress);
            // 0x27 counts as successful only for a parsed sequence with state code 0x01. Request
            // type 0x07 is also passed on as measurement data.
            boolean status = data != null && data instanceof ATIotControlSeq && ((ATIotControlSeq) data).getStateCode() == 0x01;
            if (data instanceof ATIotControlSeq && ((ATIotControlSeq) data).getRequestType() == 0x07) {
                getDeviceProcessListener().onNewDeviceMeasureDataNotify(mDeviceInfo, rawCommandData, packetCmd);
            }
            if (status) {
                getPushCentreCallback().onWriteSuccess(mDeviceAddress, packetCmd);
            } else {
                getPushCentreCallback().onWriteFailure(mDeviceAddress, packetCmd, 0);
            }
        } else if (0XB9 == packetCmd) {
            //表盘同步状态
            if (mDeviceUpgradeStatus == LSUpgradeState.Upgrading) {
                // While an upgrade runs, 0xB9 carries dial sync progress. Each status is forwarded
                // as an upgrade state with error 0. Verification or install failures stop the OTA
                // plugin, and any of the four final statuses clears the upgrade state. Outside an
                // upgrade, 0xB9 is plain measurement data.
                ATDialSyncStatusData mSyncStatusData = (ATDialSyncStatusData) ATDataProfile.parseData(ByteUtils.hexStringToBytes(rawCommandData), mDeviceAddress);
                String infoMessage = "onDialSyncStatusChanged = " + mSyncStatusData.getStatus() + "; otaPlugin=" + mOtaPlugin;
                printLogMessage(getGeneralLogInfo(mDeviceAddress, infoMessage, ActionEvent.Callback_Msg, null, true));
                getPushCentreCallback().onUpgradeStateChanges(A5SyncWorker.this, mDeviceAddress, mSyncStatusData.getStatus().getValue(), 0);
                if (mSyncStatusData.getStatus() == ATDialSyncStatus.VerifyFailure || mSyncStatusData.getStatus() == ATDialSyncStatus.InstallFailure) {
                    if (mOtaPlugin != null) {
                        mOtaPlugin.cancelDownloading();
                    }
                }
                if (mSyncStatusData.getStatus() == ATDialSyncStatus.InstallSuccess || mSyncStatusData.getStatus() == ATDialSyncStatus.InstallFailure || mSyncStatusData.getStatus() == ATDialSyncStatus.CancelConfirm || mSyncStatusData.getStatus() == ATDialSyncStatus.VerifyFailure) {
                    //结束升级处理
                    mDeviceUpgradeStatus = LSUpgradeState.Unknown;
                    mOtaPlugin = null;
                }
            } else {
                getDeviceProcessListener().onNewDeviceMeasureDataNotify(mDeviceInfo, rawCommandData, packetCmd);
            }
        } else if (0X20 == packetCmd || 0X40 == packetCmd || 0X21 == packetCmd || 0X41 == packetCmd || 0X22 == packetCmd || 0X42 == packetCmd || 0X23 == packetCmd || 0X43 == packetCmd || 0X24 == packetCmd || 0X44 == packetCmd || 0X25 == packetCmd || 0X45 == packetCmd) {
            handleFtp(mProtoPacket, rawCommandData);
        } else {
            if (getDeviceProcessListener() != null) {
                getDeviceProcessListener().onNewDeviceMeasureDataNotify(mDeviceInfo, rawCommandData, packetCmd);
            }
        }
    }

    /**
     * <p><b>Summary:</b>
     * handle disable characteristic event type
     * </p>
     */
    private void handleCharacteristicDisableAction(IBGattOperation mAction, UUID serviceId, UUID characteristicId) {
        // Completion of the characteristic disabling started in startDataSync moves the protocol
        // flow on; the arguments are not used.
        handleProtocolWorkingflow(getNextWorkingflow());
    }

    /**
     * <p><b>Summary:</b>
     * 开启特征事件回调处理
     * </p>
     */
    private void handleCharacteristicEnableAction(IBGattOperation mAction, UUID mServiceUUID, UUID mCharacteristicUUID) {
        // EnableDone has two uses. While an upgrade with a file is pending (upgradeDevice enabled
        // the OTA characteristic), the first one creates and starts the OTA plugin and later ones
        // are ignored. Otherwise it marks notifications on and, if the login request has already
        // arrived, moves on to the auth response.
        if (LSUpgradeState.Upgrading == mDeviceUpgradeStatus && mUpgeadeFile != null) {
            String infoMessage = "send upgrade notification from sync worker..." + mOtaPlugin;
            printLogMessage(getGeneralLogInfo(mDeviceAddress, infoMessage, ActionEvent.Upgrade_Message, null, true));
            if (mOtaPlugin == null) {
                mOtaPlugin = new A5OtaPlugin(this, mDeviceAddress, mUpgeadeFile);
                // 开始执行固件升级
                mOtaPlugin.startDownloading();
            }
        } else {
            isSetNotifyDone = true;
            if (isCompletedOfReceiveAuthRequest && currentWorkingflow == IProtoAction.SET_INDICATE_FOR_CHARACTERISTICS) {
                currentWorkingflow = getNextWorkingflow();
                // WeChat devices also accept WRITE_AUTH_RESPONSE_FOR_WECHAT here; any other next
                // step is stored but not run.
                if (currentWorkingflow == IProtoAction.WRITE_AUTH_RESPONSE || currentWorkingflow == IProtoAction.WRITE_AUTH_RESPONSE_FOR_WECHAT) {
                    handleProtocolWorkingflow(currentWorkingflow);
                }
            }
        }
    }

    /**
     * <p>
     * <b>Summary:</b>
     * 重新连接设备前再次检测状态
     * </p>
     */
    @Override
    protected void postDeviceReconnectMessage() {
        // Runs before each reconnect attempt and checks again whether one is allowed. No attempt
        // is made during an upgrade with a file, with Bluetooth off, or once the base class
        // refuses another attempt. A permitted attempt arms the connection timer, counts itself
        // and connects.
        try {
            // 正在升级时不允许重连
            if (LSUpgradeState.Upgrading == this.mDeviceUpgradeStatus && mUpgeadeFile != null) {
                String errorMessage = "no permission to reconnect device,upgrade status error >> " + mDeviceUpgradeStatus;
                printLogMessage(getSupperLogInfo(mDeviceAddress, errorMessage, ActionEvent.Reconnect_Message, null, false));
                return;
            }
            if(isDevicePairing()){
                mPairPlugin.postDeviceReconnectMessage();
            }else {
                boolean status = IBluetoothAdapter.getInstance().isBluetoothEnabled();
                if (!status) {
                    // With Bluetooth off, no reconnect is attempted. For LSBluetoothManager state
                    // 255, initializeReconnect runs first; with the adapter off, it reports
                    // ConnectFailure and releases the connection.
                    if (LSBluetoothManager.currentBluetoothState == 255) {
                        String reconnectMessage = "bluetooth state reset=" + LSBluetoothManager.currentBluetoothState + "; init reconnect[" + mDeviceAddress + "]";
                        printLogMessage(getGeneralLogInfo(mDeviceAddress, reconnectMessage, ActionEvent.Reconnect_Message, null, true));
                        initializeReconnect();
                    }
                    String errorMessage = "failed to reconnect device,bluetooth unavailiable=" + LSBluetoothManager.currentBluetoothState;
                    printLogMessage(getSupperLogInfo(mDeviceAddress, errorMessage, ActionEvent.Reconnect_Message, null, false));
                    return;
                } else if (!super.checkReconnectPermission(MAX_RECONNECT_COUNT, MIN_RECONNECT_COUNT)) {
                    // When the base class refuses another attempt, the failure is reported, the
                    // connection released and the listener asked to cancel reconnecting.
                    String infoMessage = "#Resume.Scanning=" + reconnectCount + " ;lastCacheTime:" + getScanCacheTime() + "; from[" + mDeviceAddress + "]";
                    printLogMessage(getGeneralLogInfo(mDeviceAddress, infoMessage, ActionEvent.Cancel_Reconnect, null, true));
                    getDeviceProcessListener().onDeviceConnectStateChange(getDeviceBroadcastId(), LSConnectState.ConnectFailure, this);
                    // reset current status is normal
                    cancelDeviceConnected(LSDisconnectStatus.Request);
                    clearWorkerHandler();
                    getDeviceProcessListener().onCancelReconnectReauest(mDeviceInfo, this);
                    return;
                }
                // The connection timer is armed before each attempt, and the count goes up by one.
                initConnectionTimeout();
                reconnectCount = reconnectCount + 1;
                String reconnectMessage = "reconnect syncing device[" + mDeviceAddress + "]; count=" + reconnectCount + "; isPair=" + isDevicePairing();
                BleDebugLogger.printMessage(this, reconnectMessage, 1);
                BleReportCentre.getInstance().addActionEventLog(mDeviceAddress, ActionEvent.Reconnect_Message, true, reconnectMessage, null);
                Queue<IProtoMessage> messageQueue = IProtoClassifier.getDataSyncProtocolStack(mDeviceInfo);
                // A device the system already has connected is reused through
                // connectBluetoothDevice, with the stored isSystemConnected flag. Otherwise a new
                // connection by address is made in SYNCING mode.
                BluetoothDevice mBluetoothDevice = IBluetoothAdapter.getInstance().checkDeviceConnectStateFromSystem(mDeviceAddress);
                if (mBluetoothDevice != null) {
                    connectBluetoothDevice(mBluetoothDevice, messageQueue, isSystemConnected, mWorkingStatus);
                } else {
                    connectDevice(mDeviceAddress, messageQueue, IBConnectMode.SYNCING);
                }
            }

        } catch (Exception e) {
            // Any exception during the attempt is logged and swallowed, so no reconnect is
            // scheduled from here.
            e.printStackTrace();
            BleReportCentre.getInstance().addActionEventLog(mDeviceAddress, ActionEvent.Warning_Message, false, "failed to reconnect device,has exception...", null);
        }
    }

    /**
     * <p>
     * <b>Summary:</b>
     * 连接超时后处理
     * </p>
     */
    @Override
    protected void postConnectionTimeoutMessage() {
        // Does nothing if the device is connected by now or Bluetooth is off. Otherwise the link
        // is closed with a blocking disconnect, and a reconnect is scheduled after five seconds,
        // as in initializeReconnect.
        try {
            if (LSConnectState.ConnectSuccess == mDeviceConnectState) {
                // 如果连接成功,无需重连
                String log = "no permission to cancel device connection,state=" + mDeviceConnectState;
                printLogMessage(getAdvancedLogInfo(mDeviceAddress, log, ActionEvent.Warning_Message, null, true));
            } else if (!IBluetoothAdapter.getInstance().isBluetoothEnabled()) {
                printLogMessage(getSupperLogInfo(mDeviceAddress, "unhandle connection request,bluetooth status error..", ActionEvent.Warning_Message, null, false));
            } else {
                // 断开当前连接，开始重连
                disconnectGattWithBlocking();
                cancelReconnectTask();
                // 当前重连参数
                mWorkingStatus = IBConnectMode.FREE;
                try {
                    isRemoveReconnectTask = false;// 移除重置标志为：false
                    // 等待5秒钟设备状态更新完成
                    Thread.sleep(5 * 1000);
                    // 如果指定时间没有新的广播信息产生，执行连接动作
                    if (mWorkerHandlerThread != null && !isRemoveReconnectTask) {
                        // A timeout triples the reconnect count by adding twice its value: 1
                        // becomes 3, 2 becomes 6, and 0 stays 0. The interrupted path below posts
                        // the reconnect without changing the count.
                        reconnectCount += reconnectCount * 2;
                        mWorkerHandler.post(reconnectRunnable);
                    }
                } catch (InterruptedException e) {
                    BleReportCentre.getInstance().addActionEventLog(mDeviceAddress, ActionEvent.Warning_Message, false, "failed to reconnect device,has excception when thread sleep...", null);
                    e.printStackTrace();
                    // 如果指定时间没有新的广播信息产生，异步执行连接动作
                    if (mWorkerHandlerThread != null && !isRemoveReconnectTask) {
                        mWorkerHandler.postDelayed(reconnectRunnable, 5 * 1000);
                    }
                }
            }
        } catch (Exception e) {
            printLogMessage(getAdvancedLogInfo(mDeviceAddress, "faield to handle connection time out,has exception...", ActionEvent.Warning_Message, null, false));
            e.printStackTrace();
        }
    }

    /**
     * <p><b>Summary:</b>
     * 后台统一监听所有操作
     * </p>
     */
    @Override
    protected void parseHandlerMessage(Message msg) {

        // arg1 codes: 1 is a verified packet, 3 is raw battery bytes, 5 is an ATImageInfo.
        // Messages without obj are ignored.
        if (msg == null || msg.obj == null) {
            return;
        }
        if (3 == msg.arg1) {
            // 接收设备电量
            byte[] mValue = (byte[]) msg.obj;
            // The reading is stored even when no listener is waiting for it.
            mPedometerVoltage = new ATBatteryInfo(mValue);
            // 回调电池电量
            if (mBatteryListener != null) {
                // When the flag bit with value 2 is clear, the percentage is computed from the
                // voltage for this device; when it is set, the battery value already in
                // ATBatteryInfo is kept. Example: flag 0x01 computes the value, flag 0x03 keeps
                // it.
                if ((mPedometerVoltage.getFlag() & 2) != 2) {
                    //根据电压计算电量百分比
                    int battery = DataParseUtils.getPedometerBattery(mDeviceInfo, mPedometerVoltage.getVoltage());
                    mPedometerVoltage.setBattery(battery);
                }
                mPedometerVoltage.setChargingRecord(chargingRecord);
                String mErrorInfo = "#" + mPedometerVoltage.toString();
                printLogMessage(getGeneralLogInfo(mDeviceAddress, mErrorInfo, ActionEvent.Callback_Msg, null, true));
                mBatteryListener.onDeviceBatteryInfoUpdate(mDeviceAddress, mPedometerVoltage);
                // Listeners are one-shot: each is released after one callback, so
                // readDeviceVoltage can start a new read.
                mBatteryListener = null;
            }
        } else if (5 == msg.arg1) {
            // 接收设备头像信息
            if (mImageListener != null && msg.obj != null) {
                ATImageInfo mImageInfo = (ATImageInfo) msg.obj;
                String mLog = "call back image info >> " + mImageInfo.toString();
                BleReportCentre.getInstance().addActionEventLog(mDeviceAddress, ActionEvent.Callback_Msg, true, mLog, null);
                mImageListener.onDeviceImageInfoUpdate(mDeviceAddress, mImageInfo);
                mImageListener = null;
            }
        } else if (1 == msg.arg1) {
            //处理接收到数据包
            callbackDataPackage((IProtoPacket) msg.obj);
        }
    }

    /**
     * <p><b>Summary:</b>
     * 读取潜在超时事件处理
     * </p>
     */
    @Override
    protected void postReadCharacteristicTimeout(IBGattMessage event) {
        // 数据处理超时
        printLogMessage(getSupperLogInfo(mDeviceAddress, "failed to read character,times out....", ActionEvent.Read_Character, null, false));
        // Any read timeout fails both pending listeners with empty results, whichever read
        // actually timed out. With Bluetooth on, the queue is released first so later events keep
        // running; with Bluetooth off, the queue is not advanced.
        if(isDevicePairing()){
            mPairPlugin.postReadCharacteristicTimeout(event);
        }else{
            boolean status = IBluetoothAdapter.getInstance().isBluetoothEnabled();
            if (!status) {
                printLogMessage(getSupperLogInfo(mDeviceAddress, "unhandle read character request,bluetooth status error..", ActionEvent.Warning_Message, null, false));
                // 回调电池电量
                if (mBatteryListener != null) {
                    ATBatteryInfo info = new ATBatteryInfo(null);
                    mBatteryListener.onDeviceBatteryInfoUpdate(mDeviceAddress, info);
                    mBatteryListener = null;
                }
                // 发送事件给头像信息
                if (mImageListener != null) {
                    ATImageInfo info = new ATImageInfo(null);
                    mImageListener.onDeviceImageInfoUpdate(mDeviceAddress, info);
                    mImageListener = null;
                }
                return;
            }
            // 执行下一条任务命令
            handleNextBluetoothGattEvent();
            // 回调电池电量
            if (mBatteryListener != null) {
                ATBatteryInfo info = new ATBatteryInfo(null);
                mBatteryListener.onDeviceBatteryInfoUpdate(mDeviceAddress, info);
                mBatteryListener = null;
            }
            // 发送事件给头像信息
            if (mImageListener != null) {
                ATImageInfo info = new ATImageInfo(null);
                mImageListener.onDeviceImageInfoUpdate(mDeviceAddress, info);
                mImageListener = null;
            }
        }

    }

    /**
     * <p><b>Summary:</b>
     * 开启特征值超时处理
     * </p>
     */
    @Override
    protected void postEnableCharacteristicTimeout(IBGattMessage event) {
        if (event != null && event.getAction() == IBGattOperation.EnableCharacteristic && event.getCharacteristicUUID() == null) {
        }
    }

    /**
     * <p><b>Summary:</b>
     * 禁用特征值超时处理
     * </p>
     */
    @Override
    protected void postDisableCharacteristicTimeout(IBGattMessage event) {
        if (event != null && event.getAction() == IBGattOperation.EnableCharacteristic && event.getCharacteristicUUID() == null) {
        }
    }

    /**
     * <p><b>Summary:</b>
     * 发送头像信息
     * </p>
     */
    private synchronized void sendImageSummary(AncsMessage ancsMessage, String key) {
        // The summary is the first step of an image message; the device's image response, handled
        // in handleImageMessageResp, asks for the content. If the summary cannot be built, or no
        // packets can be formed, the message is removed from the map without any callback.
        byte[] summaryData = ancsMessage.formatImageSummary();
        if (summaryData == null) {
            printLogMessage(getSupperLogInfo(sourceMacAddress, "failed to get image summary info,no data..", ActionEvent.Warning_Message, null, true));
            ancsMessageMap.remove(key);
            return;
        }
        List<byte[]> contentList = new AncsResp(summaryData).formatImageMessagePacket(mtuOfData);
        if (contentList != null) {
            //发送摘要数据
            for (byte[] content : contentList) {
                writeImageData(content);
            }
        } else {
            ancsMessageMap.remove(key);
        }
    }

    /**
     * <p><b>Summary:</b>
     * 解析ancs文字协议数据
     * </p>
     */
    private void handleTextMessageResp(byte[] mRawValue, UUID characteristics) {
        // The lookup key combines the message id with the command masked to seven bits; 0xA1, for
        // example, becomes 0x21.
        AncsPacket ancsPacket = new AncsPacket(mRawValue, false);
        String key = AncsMessage.formatObjKey(false, ancsPacket.getMsgId(), ancsPacket.getCmd() & 0x7F);
        AncsMessage ancsMessage = ancsMessageMap.get(key);
        // 0xA0 is a subscription from the device. The packet goes to the listener and is answered
        // with command 192 (0xC0) on the text characteristic.
        if (ancsPacket.getCmd() == 0xA0) {
            // 接收订阅消息
            if (getDeviceProcessListener() != null) {
                getDeviceProcessListener().onAncsPacketRespUpdate(mDeviceInfo, ancsPacket);
            }
            // 订阅消息应答
            AncsResp ancsResp = new AncsResp(ancsPacket.getCategory(), true);
            ancsResp.setCmd(192);
            writeCommandToDevice(ancsResp.toRespBytes(), true, 1, IBRespType.RESPONSE_CALL_MESSAGE);
        } else if (ancsPacket.getCmd() == 01) {
            // 来电信息
            ancsMessage = ancsMessageMap.get("0001");
            // Command 1 acknowledges a call message (the literals 01 and 04 are octal, equal to 1
            // and 4). It looks up the fixed key "0001" rather than the computed one, removes it
            // and reports success.
            ancsMessageMap.remove("0001");
            getPushCentreCallback().onAncsMessageResponse(mDeviceAddress, ancsPacket, ancsMessage);
            callbackTextMessageResp(ancsMessage, true, 0);
        } else if (ancsPacket.getCmd() == 04) {
            // 获取消息标题
            if (ancsPacket.getMsgId() <= 0) {
                //未知的ID
                getPushCentreCallback().onAncsMessageResponse(mDeviceAddress, ancsPacket, ancsMessage);
                // Command 4 with a message id of zero or less fails the message with
                // DeviceUnsupported. With a positive id, the title request needs no action here.
                ancsMessageMap.remove(key);
                callbackTextMessageResp(ancsMessage, false, LSErrorCode.DeviceUnsupported.getCode());
            }
        } else if (ancsPacket.getCmd() == 0xA1) {
            // 0xA1 asks for the message body; an unknown message is only logged. The body may form
            // several summaries, each split by mtuOfData and written on the text characteristic.
            // After that the message is removed from the map and reported as delivered.
            if (ancsMessage == null) {
                String infoMessage = "failed to get txt message,msgId=" + ancsPacket.toString();
                printLogMessage(getGeneralLogInfo(mDeviceAddress, infoMessage, ActionEvent.Warning_Message, null, true));
                return;
            }
            if (ancsPacket.getMsgId() > 0) {
                getPushCentreCallback().onAncsMessageResponse(mDeviceAddress, ancsPacket, ancsMessage);
            }
            // 获取消息正文
            List<byte[]> summaryDataList = ancsMessage.formatMessageContent(ancsPacket);
            if (summaryDataList != null && summaryDataList.size() > 0) {
                for (byte[] summaryData : summaryDataList) {
                    List<byte[]> contentList = new AncsResp(summaryData).formatTextMessagePacket(mtuOfData);
                    if (contentList != null) {
                        //发送摘要数据
                        for (byte[] content : contentList) {
                            writeCommandToDevice(content, true, 1, IBRespType.RESPONSE_CALL_MESSAGE);
                        }
                    }
                }
            }
            ancsMessageMap.remove(key);
            callbackTextMessageResp(ancsMessage, true, 0);
        }
    }

    /**
     * <p><b>Summary:</b>
     * 解析ancs图文协议
     * </p>
     */
    private void handleImageMessageResp(byte[] mRawValue, UUID characteristics) {
        //AA0085
        if (mRawValue != null && mRawValue.length >= 3 && mRawValue[2] == (byte) 0x85) {
            // A third byte of 0x85 marks an image request from the device. It is passed to the
            // listener without touching the message map.
            ATImageReq ataImageReq = new ATImageReq(mRawValue);
            if (getDeviceProcessListener() != null) {
                getDeviceProcessListener().onAncsImageReq(mDeviceInfo, ataImageReq);
            }
            return;
        }
        AncsPacket ancsPacket = new AncsPacket(mRawValue, true);
        String key = AncsMessage.formatObjKey(true, ancsPacket.getMsgId(), ancsPacket.getCmd() & 0x7F);
        AncsMessage ancsMessage = ancsMessageMap.get(key);
        // Only image message responses are handled; other packets on this characteristic are
        // ignored.
        if (ancsPacket.isImageMessageResp()) {
            if (ancsMessage == null) {
                // A response for a message no longer in the map is still reported as successful,
                // with no message attached.
                callbackImageMessageResp(null, true, 0);
                return;
            }
            getPushCentreCallback().onAncsMessageResponse(mDeviceAddress, ancsPacket, ancsMessage);
            // Status 0x02 fails the message with DeviceUnsupported and removes it from the map.
            if (ancsPacket.getMsgStatus() == 0x02) {
                // 属性错误
                String infoMessage = "failed to download image info,unsupported=" + ancsPacket.packetString();
                printLogMessage(getGeneralLogInfo(sourceMacAddress, infoMessage, ActionEvent.Warning_Message, null, true));
                ancsMessageMap.remove(key);
                callbackImageMessageResp(ancsMessage, false, LSErrorCode.DeviceUnsupported.getCode());
            } else {
                // 存在数据需要下载
                byte[] contentData = ancsMessage.formatImageContent(ancsPacket);
                // Having no content to send is reported as success. Otherwise the content is split
                // by mtuOfData and written, and the message is removed from the map without a
                // success callback on this path.
                if (contentData == null) {
                    String infoMessage = "failed to download image info,no data" + ancsPacket.packetString();
                    printLogMessage(getGeneralLogInfo(sourceMacAddress, infoMessage, ActionEvent.Warning_Message, null, true));
                    ancsMessageMap.remove(key);
                    callbackImageMessageResp(ancsMessage, true, 0);
                } else {
                    // 发送图片数据
                    List<byte[]> contentList = new AncsResp(contentData).formatImageMessagePacket(mtuOfData);
                    if (contentList != null) {
                        for (byte[] content : contentList) {
                            writeImageData(content);
                        }
                    }
                    ancsMessageMap.remove(key);
                }
            }
        }
    }

    /**
     * 回调短消息和来电提醒应答
     */
    private void callbackTextMessageResp(AncsMessage ancsMessage, boolean isNormal, int errorCode) {
        // Reports the result under push type 3, or under 2 when the message's app id is
        // IncomingCall. The message id is logged as two hex digits (id 10 gives "0A"), or as "#"
        // when there is no message.
        if (getPushCentreCallback() == null) {
            return;
        }
        int mPushType = 3;
        String msgId = ancsMessage != null ? String.format("%02X", ancsMessage.getId()) : "#";
        if (ancsMessage != null && ancsMessage.getAppId() == LSAppCategory.IncomingCall.getValue()) {
            mPushType = 2;
        }
        String errorMessage = "#OnTextMessage.Resp=[" + mPushType + "]; status=" + isNormal + "; errorCode=" + errorCode + "; msgId=" + msgId;
        printLogMessage(getGeneralLogInfo(mDeviceAddress, errorMessage, ActionEvent.Warning_Message, null, true));
        if (isNormal) {
            getPushCentreCallback().onWriteSuccess(mDeviceAddress, mPushType);
        } else {
            getPushCentreCallback().onWriteFailure(mDeviceAddress, mPushType, errorCode);
        }
    }

    /***
     * 回调图片信息应答
     */
    private void callbackImageMessageResp(AncsMessage ancsMessage, boolean isNormal, int errorCode) {
        if (getPushCentreCallback() == null) {
            return;
        }
        // Image results are always reported under push type 3.
        int mPushType = 3;
        String msgId = ancsMessage != null ? String.format("%02X", ancsMessage.getId()) : "#";
        String errorMessage = "#OnImageMessage.Resp=[" + mPushType + "]; status=" + isNormal + "; errorCode=" + errorCode + "; msgId=" + msgId;
        printLogMessage(getGeneralLogInfo(mDeviceAddress, errorMessage, ActionEvent.Warning_Message, null, true));
        if (isNormal) {
            getPushCentreCallback().onWriteSuccess(mDeviceAddress, mPushType);
        } else {
            getPushCentreCallback().onWriteFailure(mDeviceAddress, mPushType, errorCode);
        }
    }

    /**
     * <p><b>Summary:</b>
     * reset mtu value
     * </p>
     */
    private void resetMtuValue(int mReqMtuValue) {
        String infoMessage = "request mtu on syncing:" + mReqMtuValue + "; status=" + currentWorkingflow;
        printLogMessage(getGeneralLogInfo(mDeviceAddress, infoMessage, ActionEvent.Warning_Message, null, true));
        // The device's value leaves out the 3-byte ATT header, so it is added back: a device value
        // of 244 requests 247, and onMtuChanged then sets mtuOfData to 244. A negative value, or a
        // request that cannot start, moves straight to the next protocol step.
        if (mReqMtuValue < 0) {
            handleProtocolWorkingflow(getNextWorkingflow());
        } else if (!requestMtu(mReqMtuValue + 3)) {
            handleProtocolWorkingflow(getNextWorkingflow());
        }
    }

    /**
     * <p><b>Summary:</b>
     * pedometer do ota
     * </p>
     */
    public void upgradeDevice(File mUpgeadeFile, int pushSettingCode) {
        // Checks the file through IProtoManager; a rejected file fails with FileFormatError. An
        // accepted file is stored, the state set to Upgrading and the A701 characteristic enabled.
        // The resulting EnableDone starts the OTA plugin in handleCharacteristicEnableAction.
        // pushSettingCode is only logged.
        boolean isCanBeStart = IProtoManager.getInstance().checkUpgradeCondition(mDeviceAddress, mUpgeadeFile, null);
        if (!isCanBeStart) {
            getPushCentreCallback().onUpgradeStateChanges(A5SyncWorker.this, mDeviceAddress, LSUpgradeState.UpgradeFailure.getValue(), LSErrorCode.FileFormatError.getCode());
        } else {
            String mLogMessage = "enable upgrade service from sync worker,cmd=" + String.format("%X", pushSettingCode);
            printLogMessage(getSupperLogInfo(mDeviceAddress, mLogMessage, ActionEvent.Upgrade_Message, null, true));
            this.mUpgeadeFile = mUpgeadeFile;
            mDeviceUpgradeStatus = LSUpgradeState.Upgrading;
            // 开启固件升级服务
            List<String> otaservices = new ArrayList<String>();
            otaservices.add("A701");
            super.enableCharacteristic(otaservices, mDeviceGattService.getAllCharacteristics());
        }
    }

    /**
     * <p><b>Summary:</b>
     * Write ota data to device
     * </p>
     */
    public void writeOtaDataPacket(byte[] mValue, UUID mCharacteristicUUID, int packagetype) {
        // Packet type 1 uses write type 1 on the DFU service; any other type uses write type 2.
        // Push type 0 and the UNKNOWN response type keep these writes out of the
        // onPushCommandWrite report in onCharacteristicWrite.
        int writeType = 2;
        if (1 == packagetype) {
            //命令特征值
            writeType = 1;
        }
        addResponsePacketWithBytes(mValue, IProtoServiceProfiles.APOLLO_DEVICE_DFU_SERVICE_UUID, mCharacteristicUUID, writeType, 0, IBRespType.UNKNOWN);
        handleNextBluetoothGattEvent();
    }

    /**
     * <p><b>Summary:</b>
     * Write ota file data to device
     * </p>
     */
    public void writeOtaFileData(byte[] mFileData, UUID mCharacteristicUUID, int characteristicType) {
        // Same write type choice as writeOtaDataPacket, but queued with addResponseBytes instead
        // of addResponsePacketWithBytes.
        int writeType = 2;
        if (1 == characteristicType) {
            //命令特征值
            writeType = 1;
        }
        addResponseBytes(mFileData, IProtoServiceProfiles.APOLLO_DEVICE_DFU_SERVICE_UUID, mCharacteristicUUID, writeType, 0, IBRespType.UNKNOWN);
        handleNextBluetoothGattEvent();
    }

    /**
     * <p><b>Summary:</b>
     * Write sync file data to device
     * </p>
     */
    public void writeFtpFileData(byte[] mFileData, int characteristicType) {
        // Queues file data for the FTP characteristic on the A5 service. onCharacteristicWrite
        // forwards write completions on that characteristic to the file plugin.
        int writeType = 2;
        if (1 == characteristicType) {
            //命令特征值
            writeType = 1;
        }
        addResponseBytes(mFileData, IProtoServiceProfiles.PEDOMETER_SERVICE_UUID_A5,
                IProtoServiceProfiles.PEDOMETER_A5_FTP_CHARACTERISTIC_UUID, writeType, 0, IBRespType.UNKNOWN);
        handleNextBluetoothGattEvent();
    }

    public void writePushSetting(LSDeviceSyncSetting setting) {
        // Wraps a setting as a push of its own command and writes it directly, skipping the
        // connection, upgrade and transfer checks in onPushMessageNotify. No object is attached,
        // so the dial-removal branch of writePushMessage never matches these messages.
        IPushMessage pushMessage = new IPushMessage();
        pushMessage.setPushData(setting.encodeCmdBytes());
        pushMessage.setPushMacAddress(mDeviceAddress);
        pushMessage.setPushType(setting.getCmd());
        writePushMessage(pushMessage);
    }


    public boolean applyMtuValue(int mtuValue) {
        // Asks for the given MTU without the header adjustment that resetMtuValue applies.
        return requestMtu(mtuValue);
    }

    /**
     * 回调升级状态
     */
    public void callbackUpgradeState(LSUpgradeState otaState, int errorCode) {

        // A successful transfer either finishes a firmware upgrade or, when a dial file is set,
        // sends the dial status command for Sent instead of reporting success. The final dial
        // result then arrives through 0xB9 packets in callbackDataPackage.
        if (LSUpgradeState.UpgradeSuccess == otaState) {
            if (mDialStyleFile == null) {
                mDeviceUpgradeStatus = LSUpgradeState.Unknown;
                mOtaPlugin = null;
                getPushCentreCallback().onUpgradeStateChanges(A5SyncWorker.this, mDeviceAddress, otaState.getValue(), errorCode);
            } else {
                //切换到表盘文件
                ATDialStatusSetting dialStatusSetting = new ATDialStatusSetting(ATDialSyncStatus.Sent.getValue());
                byte[] value = dialStatusSetting.encodeCmdBytes();
                value = mDataDataPackageHandler.encodePackage("8000", value, currentCmdVersion);
                IBRespType mBLEResponseType = IBRespType.RESPONSE_PUSH_COMMAND;
                String infoMessage = "sync dial file status,cmd=" + ByteUtils.byte2hexString(dialStatusSetting.encodeCmdBytes());
                printLogMessage(getGeneralLogInfo(mDeviceAddress, infoMessage, ActionEvent.Warning_Message, null, true));
                writeCommandToDevice(value, false, dialStatusSetting.getCmd(), mBLEResponseType);
            }
        } else {
            // Only failure clears the upgrade state and the OTA plugin; other states are forwarded
            // unchanged.
            if (LSUpgradeState.UpgradeFailure == otaState) {
                mDeviceUpgradeStatus = LSUpgradeState.Unknown;
                mOtaPlugin = null;
            }
            getPushCentreCallback().onUpgradeStateChanges(A5SyncWorker.this, mDeviceAddress, otaState.getValue(), errorCode);
        }

    }

    /**
     * 回调升级进度
     */
    public void callbackUpgradeProgress(int progress) {
        getPushCentreCallback().onUpgradeProgress(mDeviceAddress, progress);
    }

    @Override
    protected boolean isEnableLogUpgradeFileAllData(UUID serviceUUIDt, int type, byte[] value) {
        // During an upgrade the OTA plugin decides whether file data is logged; otherwise logging
        // is allowed.
        if (mDeviceUpgradeStatus == LSUpgradeState.Upgrading && mOtaPlugin != null) {
            return mOtaPlugin.logFileDataPermission(serviceUUIDt, type, value);
        }
        return true;
    }

    @Override
    protected void postRequestMtuTimeout(IBGattMessage mBluetoothEvent) {
        // An MTU request that times out only releases the queue. It does not move the protocol
        // flow on, as onMtuChanged does at RESET_MTU.
        handleNextBluetoothGattEvent();
    }

    /**
     * 是否FTP setting
     */
    private boolean isFileSyncSetting(IPushMessage pushMessage) {
        // Only requests carrying an ATFtpBeginReq or ATFtpReq object count as file sync settings
        // and go to the FTP queue.
        if (pushMessage != null && pushMessage.getObject() != null) {
            return pushMessage.getObject() instanceof ATFtpBeginReq || pushMessage.getObject() instanceof ATFtpReq;
        }
        return false;
    }

    /**
     * 解析文件同步请求
     */
    private void handleFtp(IProtoPacket mProtoPacket, String rawCommandData) {
        // Handles every FTP command. Device requests are answered with the device's serial number,
        // and results go to the push centre as 0x41 or 0x42. The packet is parsed with the
        // broadcast ID, not the MAC address.
        ATFtpDataBase ataFtpDataBase = (ATFtpDataBase) ATDataProfile.parseData(ByteUtils.hexStringToBytes(rawCommandData), mDeviceInfo.getBroadcastID());
        int packetCmd = A5ProtoDecoder.parsePackageCommand(mProtoPacket.getPacketCommand());
        String log = "#FileCmd=" + String.format("%02x", packetCmd) + "; data=" + ataFtpDataBase.toString();
        printLogMessage(getGeneralLogInfo(mDeviceAddress, log, ActionEvent.File_Message, null, true));
        switch (packetCmd) {
            case 0x21: {
                //设备端发起的文件同步通知
                if (mFtpPlugin != null) {
                    // 0x21 is refused with SysBusy while a file plugin is active. Otherwise it is
                    // parsed again, given its packet and forwarded to the listener without a
                    // reply.
                    ATFtpRsp ftpRsp = new ATFtpRsp();
                    ftpRsp.setStateCode(ATFtpStateCode.SysBusy);
                    byte[] value = ftpRsp.encodeCmdBytes();
                    value = mDataDataPackageHandler.encodePackage(mProtoPacket.getPacketSerialNumber(), value, currentCmdVersion);
                    writeCommandToDevice(value, false, 1, IBRespType.RESPONSE_A5_DATA_CONFIRM);
                    String log3 = "#OnFileResp=" + ftpRsp.toString();
                    printLogMessage(getGeneralLogInfo(mDeviceAddress, log3, ActionEvent.File_Message, null, true));
                    return;
                }
                ATFtpDataBase notifyData = (ATFtpDataBase) ATDataProfile.parseData(ByteUtils.hexStringToBytes(rawCommandData), mDeviceInfo.getBroadcastID());
                notifyData.setDataPackage(mProtoPacket);
                String log3 = "#onFtpNotify=" + notifyData.toString();
                printLogMessage(getGeneralLogInfo(mDeviceAddress, log3, ActionEvent.File_Message, null, true));
                getDeviceProcessListener().onFtpNotify(mDeviceInfo, notifyData, packetCmd);
            }
            break;
            case 0x22: { //设备端发起的文件同步请求（数据同步请求）
                //回复允许从设备端同步数据
                ATFtpBeginReqData data = (ATFtpBeginReqData) ataFtpDataBase;
                // 0x22 starts a transfer from the device. The request is stored, and its file size
                // is used later for progress.
                fileBeginReqData = data;
                ATFtpBeginRsp ftpBeginRsp = new ATFtpBeginRsp();
                if (mFtpPlugin != null) {
                    ftpBeginRsp.setStateCode(ATFtpStateCode.SysBusy);
                } else {
                    // The device may only send a file the app asked for. Without a current
                    // ATFtpReq, the result is reported as ParameterError and the device gets no
                    // reply. Otherwise the reply accepts the file from offset 0, and a receiving
                    // plugin is created.
                    if (this.currentATFtpReq == null) {
                        printLogMessage(getGeneralLogInfo(mDeviceAddress, "#onFileSync.Exception=No Request!", ActionEvent.File_Message, null, true));
                        cancelFileTransferTimeout();
                        getPushCentreCallback().onFtpResult(mDeviceAddress, 0x42, ATFtpStateCode.ParameterError, null);
                        return;
                    } else {
                        ftpBeginRsp.setStateCode(ATFtpStateCode.Success);
                        ftpBeginRsp.setControl(data.getControl());
                        ftpBeginRsp.setOffset(0);
                        mFtpPlugin = new A5FtpPlugin(this, mDeviceAddress, data, currentATFtpReq);
                    }
                }
                String log3 = "#OnFileStartReq=" + ftpBeginRsp.toString();
                printLogMessage(getGeneralLogInfo(mDeviceAddress, log3, ActionEvent.File_Message, null, true));
                byte[] value = ftpBeginRsp.encodeCmdBytes();
                value = mDataDataPackageHandler.encodePackage(mProtoPacket.getPacketSerialNumber(), value, currentCmdVersion);
                writeCommandToDevice(value, false, 1, IBRespType.RESPONSE_A5_DATA_CONFIRM);
                // The timer is armed after the reply, so the device has 15 seconds to send its
                // first confirm request.
                setFileTransferTimeout();
            }
            break;

            case 0x23: {// 数据传输确认请求
                // Each confirm request restarts the 15-second timer. The reply acknowledges offset
                // plus block size: offset 4096 with a 1024-byte block is answered with 5120.
                // Progress uses the request's offset, so it lags the acknowledged amount by one
                // block.
                setFileTransferTimeout();
                ATFtpConfirmReqData data = (ATFtpConfirmReqData) ataFtpDataBase;
                ATFtpConfirmRsp rsp = new ATFtpConfirmRsp();
                rsp.setStateCode(ATFtpStateCode.Success);
                rsp.setOffset(data.getOffset() + data.getBlockSize());//当前已经传输成功的偏移
                // Without a stored begin request the size is 0. In callbackFileSyncProgress that
                // gives Integer.MAX_VALUE for a positive offset and 0 for offset 0.
                int fileSize = 0;
                if (fileBeginReqData != null) {
                    fileSize = fileBeginReqData.getFileSize();
                }
                //进度回调
                callbackFileSyncProgress(data.getOffset(), fileSize, 0x41);
                String log3 = "#OnFileConfirmReq=" + rsp.toString();
                printLogMessage(getGeneralLogInfo(mDeviceAddress, log3, ActionEvent.File_Message, null, true));
                byte[] value = rsp.encodeCmdBytes();
                value = mDataDataPackageHandler.encodePackage(mProtoPacket.getPacketSerialNumber(), value, currentCmdVersion);
                writeCommandToDevice(value, false, 1, IBRespType.RESPONSE_A5_DATA_CONFIRM);
            }
            break;
            case 0x25: {
                cancelFileTransferTimeout();
                ATFtpCompleteReqData ataFtpCompleteReqData = (ATFtpCompleteReqData) ataFtpDataBase;
                ATFtpCompleteRsp rsp = new ATFtpCompleteRsp();
                rsp.setStateCode(ATFtpStateCode.Success);
                String log3 = "#OnFileCompletedReq=" + ataFtpCompleteReqData.toString();
                printLogMessage(getGeneralLogInfo(mDeviceAddress, log3, ActionEvent.File_Message, null, true));
                byte[] value = rsp.encodeCmdBytes();
                value = mDataDataPackageHandler.encodePackage(mProtoPacket.getPacketSerialNumber(), value, currentCmdVersion);
                writeCommandToDevice(value, false, 1, IBRespType.RESPONSE_A5_DATA_CONFIRM);
                // The completed file's path is attached after the reply bytes were encoded, so it
                // reaches only the onFtpResult callback. The next queued FTP message starts before
                // this result is reported.
                if (mFtpPlugin != null) {
                    File mCompletedFile = mFtpPlugin.completeReceive();
                    if (mCompletedFile != null && mCompletedFile.exists()) {
                        rsp.setFilePath(mCompletedFile.getAbsolutePath());
                    }
                    mFtpPlugin = null;
                }
                ftpMsgCheckAndPush();
                getPushCentreCallback().onFtpResult(mDeviceAddress, 0x41, ATFtpStateCode.Success, rsp);
            }
            break;
            // 0x24 and 0x45 end a transfer with the device's state code, reported under 0x42.
            case 0x24:
            case 0x45: {
                //文件传输完成的应答
                cancelFileTransferTimeout();
                if (mFtpPlugin != null) {
                    mFtpPlugin.cancelDownloading();
                    mFtpPlugin = null;
                }
                ATFtpCompleteRspData ataFtpCompleteRspData = (ATFtpCompleteRspData) ataFtpDataBase;
                getPushCentreCallback().onFtpResult(mDeviceAddress, 0x42, ataFtpCompleteRspData.getStateCode(), null);
                String log3 = "#OnFileCompletedResp=" + ataFtpCompleteRspData.toString();
                printLogMessage(getGeneralLogInfo(mDeviceAddress, log3, ActionEvent.File_Message, null, true));
                ftpMsgCheckAndPush();
            }
            break;
            case 0x41: {
                // 下载请求的最终应答
                ATFtpRspData ataFtpReqData = (ATFtpRspData) ataFtpDataBase;
                // A successful 0x41 needs no action; the transfer continues when the device sends
                // 0x22. Any other state ends the request.
                if (ataFtpReqData.getStateCode() != ATFtpStateCode.Success) {
                    cancelFileTransferTimeout();
                    String log3 = "#File Not Found,state=" + ataFtpReqData.getStateCode();
                    printLogMessage(getGeneralLogInfo(mDeviceAddress, log3, ActionEvent.File_Message, null, true));
                    getPushCentreCallback().onFtpResult(mDeviceAddress, 0x41, ataFtpReqData.getStateCode(), null);
                    ftpMsgCheckAndPush();
                }
            }
            break;
            case 0x42: {
                //开始同步数据应答
                ATFtpBeginRspData ataFtpBeginRspData = (ATFtpBeginRspData) ataFtpDataBase;
                // A successful 0x42 starts sending only when no plugin is running and a begin
                // request is current. If cancelAllFileTransfer has marked that request cancelled
                // in the meantime, the result is reported as Cancle and the queue moves on
                // instead.
                if (ataFtpBeginRspData.getStateCode() == ATFtpStateCode.Success) {
                    String log3 = ("#OnFileStartResp=" + ataFtpBeginRspData.toString()) + (currentATFtpBeginReq != null ? (", isSyncCancel=" + currentATFtpBeginReq.isSyncCancel()) : "NULL");
                    printLogMessage(getGeneralLogInfo(mDeviceAddress, log3, ActionEvent.File_Message, null, true));
                    if (mFtpPlugin == null && currentATFtpBeginReq != null) {
                        if (currentATFtpBeginReq.isSyncCancel()) {
                            //接收cancel
                            cancelFileTransferTimeout();
                            getPushCentreCallback().onFtpResult(mDeviceAddress, 0x42, ATFtpStateCode.Cancle, null);
                            ftpMsgCheckAndPush();
                            return;
                        }
                        setFileTransferTimeout();
                        mFtpPlugin = new A5FtpPlugin(this, mDeviceAddress, this.currentATFtpBeginReq);
                        // 开始下载
                        mFtpPlugin.startDownloading();
                    }
                } else {
                    cancelFileTransferTimeout();
                    getPushCentreCallback().onFtpResult(mDeviceAddress, 0x42, ataFtpBeginRspData.getStateCode(), null);
                    ftpMsgCheckAndPush();
                }
            }
            break;
            case 0x43: {
                // 确认的应答
                ATFtpConfirmRspData ataFtpConfirmRspData = (ATFtpConfirmRspData) ataFtpDataBase;
                // Progress uses the begin request's file size and the confirmed offset. The timer
                // is then stopped and is not armed again in this branch.
                int fileSize = 0;
                if (currentATFtpBeginReq != null) {
                    fileSize = currentATFtpBeginReq.getFileSize();
                }
                //进度回调
                callbackFileSyncProgress(ataFtpConfirmRspData.getOffset(), fileSize, 0x42);
                //停止定时器
                cancelFileTransferTimeout();
                if (mFtpPlugin == null || currentATFtpBeginReq == null) {
                    return;
                }

                if (ataFtpConfirmRspData.getStateCode() == ATFtpStateCode.Success) {
                    // An offset of -1 ends the upload: the plugin is stopped and the queue moves
                    // on without an onFtpResult call. Any other successful offset sends the next
                    // frame.
                    if (ataFtpConfirmRspData.getOffset() != -1) {
                        // 继续发送下一帧数据
                        mFtpPlugin.writeNextFrame();
                    } else {
                        if (mFtpPlugin != null) {
                            mFtpPlugin.cancelDownloading();
                            mFtpPlugin = null;
                        }
                        String log3 = "#OnFileConfirmResp=" + ataFtpConfirmRspData.toString();
                        printLogMessage(getGeneralLogInfo(mDeviceAddress, log3, ActionEvent.File_Message, null, true));
                        ftpMsgCheckAndPush();
                    }
                } else {
                    // A failed confirm stops the plugin and reports the device's state code.
                    if (mFtpPlugin != null) {
                        mFtpPlugin.cancelDownloading();
                        mFtpPlugin = null;
                    }
                    getPushCentreCallback().onFtpResult(mDeviceAddress, 0x42, ataFtpConfirmRspData.getStateCode(), null);
                    ftpMsgCheckAndPush();
                }
            }
            break;
            case 0x40: {
                //文件列表同步
                if (ataFtpDataBase != null && ataFtpDataBase instanceof ATFtpListRspData) {
                    // 0x40 carries the file list, which is passed on only when it parses to
                    // ATFtpListRspData.
                    ATFtpListRspData ftpListRspData = (ATFtpListRspData) ataFtpDataBase;
                    getPushCentreCallback().onFtpList(mDeviceAddress, 0x40, ftpListRspData.getStateCode(), ftpListRspData);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Starts the head of ftpMsgList when no transfer is running. The head stays in the list while
     * it runs, and ftpMsgCheckAndPush removes it once finished. A begin request also sets the
     * session id and tells the push centre that a sync started; a plain request only sets the
     * session id.
     */
    private void pushFtpMsg() {
        String fileInfo = "#onPushFtpMsg=" + ftpMsgList.size() + "; isWorking=" + isFtping + "; state=" + fileSyncState;
        printLogMessage(getGeneralLogInfo(mDeviceAddress, fileInfo, ActionEvent.File_Message, null, true));
        if (!isFtping) {
            if (ftpMsgList != null && !ftpMsgList.isEmpty()) {
                IPushMessage pushMessage = ftpMsgList.get(0);
                if (pushMessage.getObject() != null && pushMessage.getObject() instanceof ATFtpBeginReq) {
                    currentATFtpBeginReq = (ATFtpBeginReq) pushMessage.getObject();
                    fileSessionId = currentATFtpBeginReq.getsId();
                    String deviceLog = "#onFileSync.Download=" + currentATFtpBeginReq.toString();
                    printLogMessage(getGeneralLogInfo(mDeviceAddress, deviceLog, ActionEvent.File_Message, null, true));
                    getPushCentreCallback().onFileSyncingRequest(mDeviceAddress, currentATFtpBeginReq);
                }
                if (pushMessage.getObject() != null && pushMessage.getObject() instanceof ATFtpReq) {
                    currentATFtpReq = (ATFtpReq) pushMessage.getObject();
                    fileSessionId = currentATFtpReq.getsId();
                    String pushLog = "#onFileSync.Request=" + currentATFtpReq.toString();
                    printLogMessage(getGeneralLogInfo(mDeviceAddress, pushLog, ActionEvent.File_Message, null, true));
                }
                // Sending the head marks the queue busy and arms the 15-second timer.
                writePushMessage(ftpMsgList.get(0));
                isFtping = true;
                setFileTransferTimeout();
            } else {
                //文件同步结束
                fileSyncState = ATFtpStateCode.Unknown;
                // An empty queue ends file sync and drops the current requests, so later 0x22 or
                // 0x42 replies find nothing current.
                currentATFtpReq = null;
                currentATFtpBeginReq = null;
            }
        } else {
            printLogMessage(getGeneralLogInfo(mDeviceAddress, "#onPushFtpMsg.Waiting.......", ActionEvent.File_Message, null, true));
        }
    }

    private void ftpMsgCheckAndPush() {
        // Marks the queue idle and removes the finished head before starting the next entry, so it
        // must run exactly once per finished transfer. Example: with [A, B] queued and A finished,
        // A is removed and B starts; a second call would remove B as well.
        printLogMessage(getGeneralLogInfo(mDeviceAddress, "#onftpMsgCheckAndPush........", ActionEvent.File_Message, null, true));
        isFtping = false;
        if (ftpMsgList != null && !ftpMsgList.isEmpty()) {
            ftpMsgList.remove(0);
            pushFtpMsg();
        } else {
            fileSyncState = ATFtpStateCode.Unknown;
        }
    }

    private void ftpMsgAdd(IPushMessage pushMessage) {
        // Setting Downloading before queueing is what makes onPushMessageNotify restrict other
        // pushes, and what lets the timeout and cancel paths act.
        if (ftpMsgList != null) {
            fileSyncState = ATFtpStateCode.Downloading;
            String log1 = "#ftpMsgAdd,state=" + fileSyncState;
            printLogMessage(getGeneralLogInfo(mDeviceAddress, log1, ActionEvent.File_Message, null, true));
            ftpMsgList.add(pushMessage);
            pushFtpMsg();
        } else {
            String log1 = "#ftpMsgAdd,No Message!=" + fileSyncState;
            printLogMessage(getGeneralLogInfo(mDeviceAddress, log1, ActionEvent.File_Message, null, true));
        }

    }

    //文件同步状态
    private void callbackFileSyncState(ATFtpStateCode otaState) {
        // Always stops the timer and moves the queue on. The plugin is stopped and the state
        // reported under 0x42 only when a plugin exists. The head entry is removed even if it
        // never reached the plugin stage.
        cancelFileTransferTimeout();
        if (mFtpPlugin != null) {
            mFtpPlugin.cancelDownloading();
            mFtpPlugin = null;
            isFtping = false;
            getPushCentreCallback().onFtpResult(mDeviceAddress, 0x42, otaState, null);
        }
        ftpMsgCheckAndPush();
    }

    //文件同步进度
    private void callbackFileSyncProgress(int offset, int totalSize, int deviceCmd) {
        // The percentage is truncated toward zero: offset 2560 of 10240 gives 25, and offset 1023
        // of 1024 gives 99.
        int progress = (int) ((offset / (totalSize * 1.0f)) * 100);
        getPushCentreCallback().onFtpProgress(mDeviceAddress, deviceCmd, progress);
    }

    /**
     * 设置文件传输超时
     */
    public void setFileTransferTimeout() {
        // Restarts the timer instead of adding another: any earlier fileTransferTimeout is removed
        // before a new one is posted for 15 seconds.
        cancelFileTransferTimeout();
        if (mWorkerHandler != null) {
            mWorkerHandler.postDelayed(fileTransferTimeout, 15000);
        }
    }

    /**
     * 取消文件传输超时
     */
    private void cancelFileTransferTimeout() {
        if (mWorkerHandler != null) {
            // 取消超时监听回调
            mWorkerHandler.removeCallbacks(fileTransferTimeout);
        }
    }

    /**
     * 取消文件传输以及关联数据
     */
    private void cancelAllFileTransfer() {
        // Acts only while a transfer is running. It marks the begin request cancelled, so a late
        // successful 0x42 becomes Cancle, and tells the device to cancel the session. It then
        // stops the plugin with a Cancle result and discards the whole queue, so waiting requests
        // get no callback.
        String mErrorMessage = "#onFileTransferCancel.State=" + fileSyncState + "; isWorking=" + isFtping + "; sessionId=" + fileSessionId;
        printLogMessage(getGeneralLogInfo(mDeviceAddress, mErrorMessage, ActionEvent.File_Message, null, true));
        if (ATFtpStateCode.Downloading == fileSyncState && isFtping) {
            if (currentATFtpBeginReq != null) {
                currentATFtpBeginReq.setSyncCancel(true);
            }
            ATFileCancel mATFileCancel = new ATFileCancel();
            mATFileCancel.setsId(fileSessionId);
            mATFileCancel.setReason(ATFtpStateCode.Cancle.getCode());
            writePushSetting(mATFileCancel);
            cancelFileTransferTimeout();
            if (mFtpPlugin != null) {
                mFtpPlugin.cancelDownloading();
                mFtpPlugin = null;
                getPushCentreCallback().onFtpResult(mDeviceAddress, 0x42, ATFtpStateCode.Cancle, null);
            }
            isFtping = false;
            fileSyncState = ATFtpStateCode.Unknown;
            ftpMsgList = new ArrayList<>();
        }
    }

    /**
     * 登录超时处理
     */
    private Runnable loginTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // 15 seconds after the last EnableDone, a device that has not reached ConnectSuccess
            // is sent a disconnect status setting. The link itself is not closed here.
            if (LSConnectState.ConnectSuccess == mDeviceConnectState) {
                return;
            }
            String mErrorInfo = "#login timeout,device=" + mDeviceAddress + ", count=" + reconnectCount;
            printLogMessage(getSupperLogInfo(sourceMacAddress, mErrorInfo, ActionEvent.Warning_Message, null, true));
            ATStatusControlSetting mATStatusControlSetting = new ATStatusControlSetting(ATControlState.Disconnect.getState());
            writePushSetting(mATStatusControlSetting);
        }
    };

    /**
     * 开启登录超时处理
     */
    private void initLoginTimeout() {
        // Restarts the login timer; each EnableDone calls this.
        if (mWorkerHandler != null) {
            // 清除超时监听事件
            mWorkerHandler.removeCallbacks(loginTimeoutRunnable);
            // 添加定时器回调
            mWorkerHandler.postDelayed(loginTimeoutRunnable, 15000);
        }
    }

    /**
     * 取消登录超时操作
     */
    private void removeLoginTimeout() {
        if (mWorkerHandler != null) {
            // 清除超时监听事件
            mWorkerHandler.removeCallbacks(loginTimeoutRunnable);
        }
    }

    /**
     * 向设备端查询充电记录
     */
    private void queryChargeRecord() {
        // Sent as an app push with serial "8000". callbackDataPackage stores the device's 0x87
        // reply in chargingRecord. isQuerying is only logged here.
        String mErrorMessages = "#QueryChargeRecord.State=" + isRecordQuerying();
        printLogMessage(getGeneralLogInfo(mDeviceAddress, mErrorMessages, ActionEvent.Warning_Message, null, true));
        ATDataQuerySetting dataQuerySetting = new ATDataQuerySetting(ATDataQueryCmd.CharageRecord);
        byte[] sendData = dataQuerySetting.encodeCmdBytes();
        sendData = mDataDataPackageHandler.encodePackage("8000", sendData, currentCmdVersion);
        IBRespType mBLEResponseType = IBRespType.RESPONSE_A5_DATA_CONFIRM;
        writeCommandToDevice(sendData, false, dataQuerySetting.getCmd(), mBLEResponseType);
    }

    private void startDataSync(IBGattService gattService) {
        // 开始同步，清除待发送的命令
        LSPushControler.getInstance().clearPushCommand(mDeviceAddress);
        // 取消文件传输机制
        cancelFileTransferTimeout();
        // 清除已经存在的数据
        isQuerying = false;
        // Entry point of a sync session, reached from service discovery or updateConnectMode.
        // Pending pushes, the file timer and all upgrade and FTP state are cleared first, so any
        // transfer from the previous link is dropped without a callback.
        loginCount = 0;
        mOtaPlugin = null;
        mFtpPlugin = null;
        mBatteryListener = null;
        // 清除固件状态
        mDeviceUpgradeStatus = LSUpgradeState.Unknown;
        fileSyncState = ATFtpStateCode.Unknown;
        isFtping = false;
        ftpMsgList = new ArrayList<>();
        // 获取当前协议类型
        currentProtocolType = IProtoManager.getInstance().getProtocolTypeByServices(gattService.getGattServices());
        // Services that match no known protocol skip the handshake and are marked connected at
        // once.
        if (currentProtocolType == LSProtocolType.Unknown) {
            String mErrorData = "failed to parse protocol,undefined service = " + (gattService.getGattServices() == null ? "null" : gattService.getGattServices().toString());
            printLogMessage(getGeneralLogInfo(mDeviceAddress, mErrorData, ActionEvent.Warning_Message, null, true));
            updateDeviceConnectState(LSConnectState.ConnectSuccess);
        } else {
            // 更新协议类型
            mDeviceInfo.setProtocolType(currentProtocolType.toString());
            // A new decoder is built for every known protocol. A5 and the WeChat protocols each
            // get their own step queue.
            mDataDataPackageHandler = new A5ProtoDecoder(mDeviceAddress, onDataPackageHandlerListener);
            //更新协议
            if (LSProtocolType.A5 == currentProtocolType) {
                // A device that was on a WeChat protocol and now reports A5 has enableGattService
                // reset to All.
                if (LSProtocolType.WechatCallAT == oldProtocol || LSProtocolType.WechatActivityTracker == oldProtocol) {
                    // 由微信协议切换为A5，重置开启的服务类型
                    enableGattService = ATGattServiceType.All;
                    BleDebugLogger.printMessage(this, "Warning,reset enable gatt service type  >>>>" + enableGattService, 3);
                }
                currentProtocolMessageQueue = IProtoClassifier.getDynamicProtocolStack(LSProtocolType.A5);
                BleDebugLogger.printMessage(this, "Warning,reset the protocol process queue  >>>>", 3);
            } else {
                //微信协议设备
                currentProtocolMessageQueue = IProtoClassifier.getDynamicProtocolStack(LSProtocolType.WechatActivityTracker);
                BleDebugLogger.printMessage(this, "Warning,reset the protocol process queue  >>>>", 3);
            }
            // 重置当前等待开启的特征服务
            Queue newCharacteristics = CommonlyUtils.resetEnableCharacterQueue(gattService.getEnableCharacteristics(), currentProtocolType);
            // The enable list is filtered for the protocol and stored on the base service object
            // that SET_INDICATE_FOR_CHARACTERISTICS reads later.
            mDeviceGattService.setEnableCharacteristics(newCharacteristics);
            String mErrorMessage = "protocol=" + currentProtocolType + "; characteristics{" + CommonlyUtils.formatGattCharacteristiclist(newCharacteristics) + "}; type=" + enableGattService;
            printLogMessage(getGeneralLogInfo(mDeviceAddress, mErrorMessage, ActionEvent.Data_Parse, null, true));
            boolean enabled = LSSyncControler.getInstance().isDisableDataSyncDevice(mDeviceAddress);
            // Devices with data sync disabled go straight to the next step. Others first disable
            // the A501 and FEC8 characteristics, and their DisableDone moves the flow on through
            // handleCharacteristicDisableAction.
            if (enabled) {
                handleProtocolWorkingflow(getNextWorkingflow());
            } else {
                // 关闭外设特征
                List<String> disableCharacteristics = new ArrayList<>();
                disableCharacteristics.add("A501");
                disableCharacteristics.add("FEC8");
                disableCharacteristic(disableCharacteristics, newCharacteristics);
            }
        }
    }

    /**
     *判断当前设备是否由pairing引起的回调
     */
    private boolean isDevicePairing(){
        // True while a pair plugin exists. connectDevice and connectBluetoothDevice in PAIRING
        // mode set one; disconnect and updateConnectMode clear it.
        return mPairPlugin!=null;
    }
}
