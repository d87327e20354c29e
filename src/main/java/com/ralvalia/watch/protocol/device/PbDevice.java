/*
 * Represents one watch connected over BLE: it keeps the device's identity and session state,
 * routes every incoming notification by service and characteristic, and drives the connect and
 * disconnect sequences. Notifications on the OPEN and RC4 characteristics are CRC-checked on a
 * pool thread, optionally deciphered, and parsed as PBRbp.RbpMsg. Parsed requests go to
 * protocolCallback and parsed responses go to PbClient. Voice notifications are regrouped into
 * fixed-size blocks, JSON ones reach JsonClient only in debug mode, and anything else is forwarded
 * raw. startConnect must run first: it connects, enables notifications, reads device status and
 * runs the bind check, disconnecting on any later failure; the login flag and isDataSyncing then
 * decide when PbClient's waiting requests are released.
 */
package com.ralvalia.watch.protocol.device;

import rensatec.client.JsonClient;
import rensatec.client.PbClient;
import protocol.client.request.RequestBase;
import protocol.client.crypto.cipher.CipherType;
import protocol.client.crypto.crc.CrcVerifyTask;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.protobuf.InvalidProtocolBufferException;
import com.ralvalia.ble.common.stack.Base64Coder;
import com.ralvalia.ble.common.stack.BleSetting;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.callback.AsyncBleConnectCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.handler.BleHandler;
import com.ralvalia.ble.connector.handler.BleThreadPool;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.ble.connector.request.result.DescriptorWriteResult;
import com.ralvalia.ble.connector.request.result.WriteResult;
import com.ralvalia.ble.connector.utils.ByteUtil;
import com.ralvalia.ble.connector.utils.ExceptionUtils;
import com.ralvalia.ble.transfer.device.BleDevice;
import com.ralvalia.common.ble.stack.BleCipher;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;
import com.ralvalia.watch.protocol.callback.AsyncProtocolConnectCallback;
import com.ralvalia.watch.protocol.listener.OnBindStateSyncListener;
import com.ralvalia.watch.protocol.pb.PbApi;
import com.ralvalia.watch.protocol.pb.entity.PBDevice;
import com.ralvalia.watch.protocol.pb.entity.PBRbp;

import java.util.UUID;

public class PbDevice extends BleDevice {

    /**
     * Used for every log line of this class, while setDataSyncing logs under the PbClient tag
     * instead.
     */
    private final transient String TAG = "wearable-wa-PbDevice";

    /**
     * Set only when the status reports support and the capability request succeeds; otherwise it
     * keeps its earlier value, which is null on a fresh instance.
     */
    private PBDevice.DevFeaturesCapability devFeaturesCapability;

    private String uid;     //uid
    private String did;     //did
    private String name;    //设备名称
    private String model;   //设备型号
    private int pid;        //设备pid
    private int encryptPid = 911;
    private String version; //固件版本号
    /**
     * Kept as Base64 text; it is decoded to key RC4 receive traffic and is also sent with the
     * disconnect command.
     */
    private String token;   //设备token

    /**
     * Marked transient, so it is null after Java deserialization; getPbClient recreates it on
     * demand, which is why callers go through the getter.
     */
    private transient PbClient pbClient;                                        //pb通讯协议实现类
    private transient JsonClient jsonClient;                                    //json协议实现类，目前仅测试使用

    /**
     * Holds voice bytes not yet delivered, keyed 0..size-1 because each put uses the current size
     * as its key; it survives between notifications so one block can span several packets.
     */
    private transient SparseArray<Byte> byteArray = new SparseArray<>();

    /**
     * Copied from the device status and not interpreted anywhere in this class.
     */
    private transient int checkStatus;

    /**
     * Protobuf payload limit reported by the device; it stays 0 until status is read, and
     * getPbPayload applies a floor to it.
     */
    private transient int pbPayload;

    /**
     * Cleared on every connect attempt, every disconnect and every link loss; isLogin also
     * requires a live connection.
     */
    private transient boolean login;        //设备是否登录

    /**
     * Read and written only through synchronized accessors, so it is guarded by this object's
     * monitor.
     */
    private transient boolean isDataSyncing;

    private transient String featureVersion; //功能版本

    /**
     * Four-byte frame marker searched for in the voice stream.
     */
    private transient byte[] header = new byte[]{(byte) 0xaa, (byte) 0xea, (byte) 0xbd, (byte) 0xac};

    /**
     * Two bytes that must follow header for a frame to count as a block boundary; their sum times
     * two sets the voice block size.
     */
    private transient byte[] lengthAlexa = new byte[]{(byte) 0x50, (byte) 0x00};

    private transient byte[] lengthXiaoai = new byte[]{(byte) 0xa0, (byte) 0x00};

    /**
     * Receives connection events, incoming requests and raw bytes; every use is null-checked, so
     * events are simply dropped until one is set.
     */
    private transient AsyncProtocolConnectCallback<PBRbp.RbpMsg, BleError> protocolCallback;

    private boolean isSupportFeatureCap;

    /**
     * Optional last step of startConnect; when it is null the device status is accepted as read.
     */
    private transient OnBindStateSyncListener onBindStateSyncListener;

    public PbDevice() {
        pbClient = new PbClient();

        setBleConnectCallback(new AsyncBleConnectCallback() {
            @Override
            public void onConnected() {

            }

            @Override
            public void onDisconnected(BleError bleError) {
                // Clearing login also runs setDataSyncing(false); because isLogin is now false, no
                // queued requests are released onto the dead link.
                setLogin(false);
                // PbClient gets the link error before the app layer is told about the disconnect.
                getPbClient().onDisconnect(bleError);
                if (isDebug()) {
                    // In debug mode the JSON test client is cleaned up as well: its in-flight
                    // request fails with the same error, and its pending handler messages and
                    // queued requests are dropped.
                    JsonClient jsonClient = getJsonClient();
                    JsonClient.JsonRequest request = jsonClient.currentRequest;
                    if (request != null) {
                        request.callback.sendFailureMessage(bleError);
                    }
                    jsonClient.workerHandler.removeCallbacksAndMessages(null);
                    jsonClient.requestQueue.clear();
                }
                if (protocolCallback != null) {
                    protocolCallback.sendDisconnectedMessage(bleError);
                }
            }

            @Override
            public void onReceiveBytes(UUID serviceUUID, UUID characterUUID, byte[] bytes) {
                convertBytes(serviceUUID, characterUUID, bytes);
            }

            @Override
            public void onConnecting() {
                if (protocolCallback != null) {
                    protocolCallback.sendConnectingMessage();
                }
            }

            @Override
            public void onFailure(BleError bleError) {
                if (protocolCallback != null) {
                    protocolCallback.sendFailureMessage(bleError);
                }
            }
        });
    }

    /**
     * Routes one notification. OPEN and RC4 on the main service go through CRC verification on a
     * BleThreadPool thread, VOICE is regrouped on the voice worker handler, and JSON is handled
     * only in debug mode. Any other service or characteristic is passed unchanged to
     * protocolCallback.
     */
    private void convertBytes(final UUID serviceUUID, final UUID characterUUID, final byte[] bytes) {
        if (isNeedVerify(serviceUUID, characterUUID)) {
            AsyncBleCallback<byte[], BleError> callback = new AsyncBleCallback<byte[], BleError>() {
                @Override
                public void onSuccess(byte[] success) {
                    // Unless the characteristic is RC4, the message is reported to the app layer
                    // as OPEN.
                    CipherType cipherType = CipherType.OPEN;
                    byte[] bs = success;
                    if (BleSetting.CHARACTER_RALVALIA_RC4.compareTo(characterUUID) == 0) {
                        cipherType = CipherType.RC4;
                        // With ENABLE_RC4_RECEIVE off, RC4-tagged payloads are parsed exactly as
                        // received; only the reported cipher type differs.
                        if (BleSetting.ENABLE_RC4_RECEIVE) {
                            // The token string is Base64-decoded and used as the key; getToken
                            // yields "" for a null token rather than null.
                            bs = BleCipher.encrypt(Base64Coder.decode(getToken()), success);
                        }
                    }
                    receiveRbpMsg(bs, cipherType);
                }

                @Override
                public void onFailure(BleError failure) {
                    // A failed check only logs; the notification is dropped and nothing upstream
                    // is told.
                    BleLogger.e(TAG, "convertBytes CRC.verify onFailure:" + failure + "  bytes:" + ByteUtil.byteToString(bytes));
                }
            };
            CrcVerifyTask task = new CrcVerifyTask(bytes, callback);
            BleThreadPool.get().submit(task);
        } else {
            if (BleSetting.SERVICE_RALVALIA.compareTo(serviceUUID) == 0 && BleSetting.CHARACTER_RALVALIA_VOICE.compareTo(characterUUID) == 0) {
                BleHandler.getVoiceWorkerHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (bytes != null) {
                            // (0x50 + 0x00) * 2 gives a block of 160 bytes; the bytes are signed,
                            // so this sum stays positive only while both values are below 0x80.
                            int maxLength = (lengthAlexa[0] + lengthAlexa[1]) * 2;
                            for (int i = 0; i < bytes.length; i++) {
                                // The i < length - 6 test ensures indexes i..i+5 exist and at
                                // least one byte follows the six-byte marker; for a 10-byte packet
                                // a marker can start only at indexes 0 to 3.
                                if (i < bytes.length - 6 && bytes[i] == header[0] && bytes[i + 1] == header[1] && bytes[i + 2] == header[2] && bytes[i + 3] == header[3] &&
                                        bytes[i + 4] == lengthAlexa[0] && bytes[i + 5] == lengthAlexa[1]) {
                                    // Skips the marker and its two length bytes, so i now points
                                    // at the first payload byte, which is appended below.
                                    i = i + 6;
                                    // A new marker first delivers a block that is already full,
                                    // before its own payload is buffered.
                                    if (byteArray.size() == maxLength) {
                                        //数据已满，回调发送
                                        byte[] sources = new byte[maxLength];
                                        for (int j = 0; j < byteArray.size(); j++) {
                                            sources[j] = byteArray.get(j);
                                        }
                                        byteArray.clear();
                                        if (protocolCallback != null) {
                                            protocolCallback.sendBytesRequestMessage(serviceUUID, characterUUID, sources);
                                        }
                                    }
                                } else if (i < bytes.length - 6 && bytes[i] == header[0] && bytes[i + 1] == header[1] && bytes[i + 2] == header[2] && bytes[i + 3] == header[3]) {
                                    //其他长度的帧头（如lengthXiaoai），跳过当前字节
                                    continue;
                                }
                                // Each byte that is not part of a matched marker is appended at
                                // key size, keeping the keys contiguous from 0.
                                byteArray.put(byteArray.size(), bytes[i]);
                                // A block goes out as soon as 160 bytes are held, and any partial
                                // block waits in byteArray for the next packet; 100 buffered bytes
                                // plus a 70-byte payload yield one 160-byte block with 10 bytes
                                // carried over.
                                if (byteArray.size() == maxLength) {
                                    //数据已满，回调发送
                                    byte[] sources = new byte[maxLength];
                                    for (int j = 0; j < byteArray.size(); j++) {
                                        sources[j] = byteArray.get(j);
                                    }
                                    byteArray.clear();
                                    if (protocolCallback != null) {
                                        protocolCallback.sendBytesRequestMessage(serviceUUID, characterUUID, sources);
                                    }
                                }
                            }
                        }
                    }
                });
            } else if (BleSetting.SERVICE_RALVALIA.compareTo(serviceUUID) == 0 && BleSetting.CHARACTER_RALVALIA_JSON.compareTo(characterUUID) == 0) {
                // Outside debug mode JSON notifications are discarded.
                if (isDebug()) {
                    getJsonClient().receiveResponse(serviceUUID, characterUUID, bytes);
                }
            } else {
                if (protocolCallback != null) {
                    protocolCallback.sendBytesRequestMessage(serviceUUID, characterUUID, bytes);
                }
            }
        }
    }

    /**
     * True only on the main service for the OPEN or RC4 characteristic; a compareTo result of 0
     * means the UUIDs are equal.
     */
    private boolean isNeedVerify(UUID serviceUUID, UUID characterUUID) {
        return BleSetting.SERVICE_RALVALIA.compareTo(serviceUUID) == 0 && (BleSetting.CHARACTER_RALVALIA_OPEN.compareTo(characterUUID) == 0 || BleSetting.CHARACTER_RALVALIA_RC4.compareTo(characterUUID) == 0);
    }

    /**
     * Requests from the watch go to protocolCallback along with the cipher type they arrived
     * under, and responses go to PbClient to be matched with its outstanding requests. A message
     * with neither part is ignored, and one that fails to parse is logged and dropped.
     */
    private void receiveRbpMsg(byte[] value, CipherType cipherType) {
        try {
            PBRbp.RbpMsg rbpMsg = PBRbp.RbpMsg.parseFrom(value);
            //收到request消息
            if (rbpMsg.hasReq()) {
                if (protocolCallback != null) {
                    protocolCallback.sendPbRequestMessage(rbpMsg, cipherType);
                }
            } else if (rbpMsg.hasRes()) {
                getPbClient().receiveRbResponse(rbpMsg);
            }
        } catch (InvalidProtocolBufferException e) {
            BleLogger.e(TAG, "convertBytes receiveRbpMsg InvalidProtocolBufferException:" + ExceptionUtils.getStackMessage(e));
        }
    }

    /**
     * Tries to send the disconnect command carrying the token, then closes the link whether that
     * send succeeded or not. PbClient is given bleError, or a new "disconnect from app" error when
     * bleError is null, before disconnectBle runs. Login is cleared on both outcomes of
     * disconnectBle, and callback receives that outcome rather than the command's.
     */
    public void disconnect(BleError bleError, AsyncBleCallback<Void, BleError> callback) {
        BleLogger.i(TAG, "disconnect start sendDisconnectToDevice");
        sendDisconnectToDevice(getToken(), new AsyncBleCallback<Void, BleError>() {
            @Override
            public void onSuccess(Void success) {
                BleLogger.i(TAG, "sendDisconnectToDevice onSuccess");
                getPbClient().onDisconnect(bleError == null ? new BleError("disconnect from app") : bleError);
                disconnectBle(new AsyncBleCallback<Void, BleError>() {
                    @Override
                    public void onSuccess(Void success) {
                        setLogin(false);
                        if (callback != null) {
                            callback.sendSuccessMessage(success);
                        }
                    }

                    @Override
                    public void onFailure(BleError failure) {
                        setLogin(false);
                        if (callback != null) {
                            callback.sendFailureMessage(failure);
                        }
                    }
                });
            }

            @Override
            public void onFailure(BleError failure) {
                //发送断开设备连接的指令失败，直接关闭连接
                BleLogger.i(TAG, "sendDisconnectToDevice onFailure:" + failure);
                getPbClient().onDisconnect(bleError == null ? new BleError("disconnect from app") : bleError);
                disconnectBle(new AsyncBleCallback<Void, BleError>() {
                    @Override
                    public void onSuccess(Void success) {
                        setLogin(false);
                        if (callback != null) {
                            callback.sendSuccessMessage(success);
                        }
                    }

                    @Override
                    public void onFailure(BleError failure) {
                        setLogin(false);
                        if (callback != null) {
                            callback.sendFailureMessage(failure);
                        }
                    }
                });
            }
        });
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public PBDevice.DevFeaturesCapability getDevFeaturesCapability() {
        return devFeaturesCapability;
    }

    public String getDid() {
        // Like the other string getters, this maps null to "" so callers need no null check.
        return did == null ? "" : did;
    }

    public int getEncryptPid() {
        return encryptPid;
    }

    public String getFeatureVersion() {
        return featureVersion == null ? "" : featureVersion;
    }

    /**
     * Created on first use; in this class it is only reached when isDebug is true.
     */
    public JsonClient getJsonClient() {
        if (jsonClient == null) {
            jsonClient = new JsonClient();
        }
        return jsonClient;
    }

    public String getModel() {
        return model == null ? "" : model;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    /**
     * Recreating on demand also covers a null pbClient after deserialization.
     */
    public PbClient getPbClient() {
        if (pbClient == null) {
            pbClient = new PbClient();
        }
        return pbClient;
    }

    public int getPbPayload() {
        // Floors the payload at 2048 bytes: an unset 0 or a reported 512 gives 2048, while a
        // reported 4096 gives 4096.
        return Math.max(pbPayload, 2 * 1024);
    }

    public int getPid() {
        return pid;
    }

    public AsyncProtocolConnectCallback<PBRbp.RbpMsg, BleError> getProtocolCallback() {
        return protocolCallback;
    }

    public String getToken() {
        return token == null ? "" : token;
    }

    public String getUid() {
        return uid == null ? "" : uid;
    }

    public String getVersion() {
        return version == null ? "" : version;
    }

    public synchronized boolean isDataSyncing() {
        return isDataSyncing;
    }

    public boolean isLogin() {
        // Counts as logged in only while the flag is set and the underlying link is still
        // connected, so a dropped link reads as logged out even before onDisconnected runs.
        return login && super.isConnected();
    }

    public boolean isSupportFeatureCap() {
        return isSupportFeatureCap;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    /**
     * Turning syncing off while logged in releases held requests: under PbClient's lock, every
     * request in waitingQueue moves to recordQueue in poll order. If acquireSending then returns
     * false, the client handler is sent message 1000. Turning syncing on, or off while logged out,
     * only stores the flag; locks are always taken as this first, then pbClient.
     */
    public synchronized void setDataSyncing(boolean isDataSyncing) {
        if (!isDataSyncing && isLogin()) {
            PbClient pbClient = getPbClient();
            synchronized (pbClient) {
                //将等待队列中的请求移入记录队列
                BleLogger.i("wearable-wa-PbClient", "setDataSyncFinish before waitingPbRequestQueue:" + pbClient.waitingQueue.size() + " pbRecordQueue:" + pbClient.recordQueue.size());
                if (!pbClient.waitingQueue.isEmpty()) {
                    // Ends at the first null from peek or poll, which happens once the waiting
                    // queue is empty.
                    while (true) {
                        if (pbClient.waitingQueue.peek() != null) {
                            RequestBase task = pbClient.waitingQueue.poll();
                            if (task != null) {
                                pbClient.recordQueue.add(task);
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    BleLogger.i("wearable-wa-PbClient", "setDataSyncFinish after waitingPbRequestQueue:" + pbClient.waitingQueue.size() + " pbRecordQueue:" + pbClient.recordQueue.size());
                    if (!pbClient.acquireSending()) {
                        pbClient.handler.sendEmptyMessage(1000);
                    }
                }
            }
        }
        this.isDataSyncing = isDataSyncing;
    }

    public void setDevFeaturesCapability(PBDevice.DevFeaturesCapability devFeaturesCapability) {
        this.devFeaturesCapability = devFeaturesCapability;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setEncryptPid(int encryptPid) {
        this.encryptPid = encryptPid;
    }

    public void setFeatureVersion(String featureVersion) {
        this.featureVersion = featureVersion;
    }

    /**
     * Always followed by setDataSyncing(false): setLogin(true) on a connected device releases
     * PbClient's waiting requests, while setLogin(false) only clears the syncing flag.
     */
    public void setLogin(boolean login) {
        this.login = login;
        setDataSyncing(false);
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * With no BLE transfer it returns at once and callback is never called; on success callback
     * receives null instead of the DescriptorWriteResult.
     */
    public void setNotify(UUID service, UUID character, final AsyncBleCallback<DescriptorWriteResult, BleError> callback) {
        if (getBleTransfer() == null) {
            return;
        }
        getBleTransfer().setNotify(service, character, new AsyncBleCallback<DescriptorWriteResult, BleError>() {
            @Override
            public void onSuccess(DescriptorWriteResult descriptorWriteResult) {
                if (callback != null) {
                    callback.sendSuccessMessage(null);
                }
            }

            @Override
            public void onFailure(BleError bleError) {
                BleLogger.e(TAG, "setNotify onFailure:" + bleError);
                if (callback != null) {
                    callback.sendFailureMessage(bleError);
                }
            }
        });
    }

    public void setOnBindStateSyncListener(OnBindStateSyncListener onBindStateSyncListener) {
        this.onBindStateSyncListener = onBindStateSyncListener;
    }

    public void setPbPayload(int pbPayload) {
        this.pbPayload = pbPayload;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setProtocolCallback(AsyncProtocolConnectCallback<PBRbp.RbpMsg, BleError> protocolCallback) {
        this.protocolCallback = protocolCallback;
    }

    public void setSupportFeatureCap(boolean supportFeatureCap) {
        isSupportFeatureCap = supportFeatureCap;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Reads the device status and copies it into this object before reporting it. The uid is taken
     * from the device only when none is set, a missing MTU is stored as 0, and feature capability
     * counts only when the field is present and true. When capability is supported it is fetched
     * too, but a failed fetch still reports success with the status and leaves
     * devFeaturesCapability unchanged.
     */
    private void getDeviceStatus(final AsyncProtocolCallback<PBDevice.DeviceStatus, BleError> callback) {
        PbApi.getDeviceStatus(this, new AsyncProtocolCallback<PBDevice.DeviceStatus, BleError>() {
            @Override
            public void onSuccess(PBDevice.DeviceStatus deviceStatus) {
                setDid(deviceStatus.getDid());
                if (TextUtils.isEmpty(getUid())) {
                    setUid(deviceStatus.getRalvaliaUid());
                }
                setVersion(deviceStatus.getFwVer());
                setPbPayload(deviceStatus.getPbMax());
                setCheckStatus(deviceStatus.getCheckStatus());
                setDeviceMtu(deviceStatus.hasDeviceMtu() ? deviceStatus.getDeviceMtu() : 0);
                setFeatureVersion(deviceStatus.getFeatureVersion());
                setSupportFeatureCap(deviceStatus.hasHasDevFeatureCap() && deviceStatus.getHasDevFeatureCap());

                if (isSupportFeatureCap()) {
                    PbApi.getFeatureCapability(PbDevice.this, new AsyncProtocolCallback<PBDevice.DevFeaturesCapability, BleError>() {
                        @Override
                        public void onSuccess(PBDevice.DevFeaturesCapability devFeaturesCapability) {
                            setDevFeaturesCapability(devFeaturesCapability);
                            if (callback != null) {
                                callback.sendSuccessMessage(deviceStatus);
                            }
                        }

                        @Override
                        public void onFailure(BleError failure) {

                            if (callback != null) {
                                callback.sendSuccessMessage(deviceStatus);
                            }
                        }
                    });
                } else {
                    if (callback != null) {
                        callback.sendSuccessMessage(deviceStatus);
                    }
                }
            }

            @Override
            public void onFailure(BleError failure) {
                if (callback != null) {
                    callback.sendFailureMessage(failure);
                }
            }
        });
    }

    /**
     * Runs the BLE connect, enableNotify, getDeviceStatus and the optional bind sync in that
     * order, each step starting only after the previous one succeeds. Login and PbClient state are
     * reset first so nothing from an earlier session carries over. A failed BLE connect is
     * reported directly, while any later failure triggers disconnect and then reports the original
     * error, whatever the disconnect result. Login is not set to true here.
     */
    public void startConnect(final AsyncProtocolCallback<PBDevice.DeviceStatus, BleError> callback) {
        setLogin(false);
        getPbClient().resetStatus(null);
        super.connect(new AsyncBleCallback<Void, BleError>() {
            @Override
            public void onSuccess(Void success) {
                enableNotify(new AsyncBleCallback<Void, BleError>() {
                    @Override
                    public void onSuccess(Void success) {
                        getDeviceStatus(new AsyncProtocolCallback<PBDevice.DeviceStatus, BleError>() {
                            @Override
                            public void onSuccess(PBDevice.DeviceStatus deviceStatus) {
                                if (onBindStateSyncListener != null) {
                                    // The listener supplies the final status handed to callback,
                                    // and its failure tears the connection down.
                                    onBindStateSyncListener.onSync(deviceStatus, new AsyncBleCallback<PBDevice.DeviceStatus, BleError>() {
                                        @Override
                                        public void onSuccess(PBDevice.DeviceStatus success) {
                                            if (callback != null) {
                                                callback.sendSuccessMessage(success);
                                            }
                                        }

                                        @Override
                                        public void onFailure(final BleError failure) {
                                            disconnect(failure, new AsyncBleCallback<Void, BleError>() {
                                                @Override
                                                public void onSuccess(Void success) {
                                                    if (callback != null) {
                                                        callback.sendFailureMessage(failure);
                                                    }
                                                }

                                                @Override
                                                public void onFailure(BleError e) {
                                                    if (callback != null) {
                                                        callback.sendFailureMessage(failure);
                                                    }
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    if (callback != null) {
                                        callback.sendSuccessMessage(deviceStatus);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(final BleError failure) {
                                disconnect(failure, new AsyncBleCallback<Void, BleError>() {
                                    @Override
                                    public void onSuccess(Void success) {
                                        if (callback != null) {
                                            callback.sendFailureMessage(failure);
                                        }
                                    }

                                    @Override
                                    public void onFailure(BleError e) {
                                        if (callback != null) {
                                            callback.sendFailureMessage(failure);
                                        }
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onFailure(final BleError failure) {
                        disconnect(failure, new AsyncBleCallback<Void, BleError>() {
                            @Override
                            public void onSuccess(Void success) {
                                if (callback != null) {
                                    callback.sendFailureMessage(failure);
                                }
                            }

                            @Override
                            public void onFailure(BleError e) {
                                if (callback != null) {
                                    callback.sendFailureMessage(failure);
                                }
                            }
                        });
                    }
                });
            }

            // The BLE connect itself failed, so its error is passed on without calling disconnect.
            @Override
            public void onFailure(BleError failure) {
                if (callback != null) {
                    callback.sendFailureMessage(failure);
                }
            }
        });
    }

    /**
     * Enables notifications on OPEN, RC4 and VOICE one after another, adding JSON in debug mode.
     * The first failure ends the chain and is reported, leaving the later characteristics without
     * notifications.
     */
    private void enableNotify(final AsyncBleCallback<Void, BleError> callback) {
        setNotify(BleSetting.SERVICE_RALVALIA, BleSetting.CHARACTER_RALVALIA_OPEN, new AsyncBleCallback<DescriptorWriteResult, BleError>() {
            @Override
            public void onSuccess(DescriptorWriteResult success) {
                BleLogger.i(TAG, "setNotify CHARACTER_RALVALIA_OPEN onSuccess");
                setNotify(BleSetting.SERVICE_RALVALIA, BleSetting.CHARACTER_RALVALIA_RC4, new AsyncBleCallback<DescriptorWriteResult, BleError>() {
                    @Override
                    public void onSuccess(DescriptorWriteResult success) {
                        BleLogger.i(TAG, "setNotify CHARACTER_RALVALIA_RC4 onSuccess");
                        setNotify(BleSetting.SERVICE_RALVALIA, BleSetting.CHARACTER_RALVALIA_VOICE, new AsyncBleCallback<DescriptorWriteResult, BleError>() {
                            @Override
                            public void onSuccess(DescriptorWriteResult success) {
                                BleLogger.i(TAG, "setNotify CHARACTER_RALVALIA_VOICE onSuccess");
                                if (!isDebug()) {
                                    if (callback != null) {
                                        callback.sendSuccessMessage(null);
                                    }
                                } else {
                                    setNotify(BleSetting.SERVICE_RALVALIA, BleSetting.CHARACTER_RALVALIA_JSON, new AsyncBleCallback<DescriptorWriteResult, BleError>() {
                                        @Override
                                        public void onSuccess(DescriptorWriteResult success) {
                                            if (callback != null) {
                                                callback.sendSuccessMessage(null);
                                            }
                                        }

                                        @Override
                                        public void onFailure(BleError failure) {
                                            if (callback != null) {
                                                callback.sendFailureMessage(failure);
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailure(BleError failure) {
                                if (callback != null) {
                                    callback.sendFailureMessage(failure);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(BleError failure) {
                        if (callback != null) {
                            callback.sendFailureMessage(failure);
                        }
                    }
                });
            }

            @Override
            public void onFailure(BleError failure) {
                if (callback != null) {
                    callback.sendFailureMessage(failure);
                }
            }
        });
    }

    /**
     * Delegates to the five-argument overload with its boolean argument set to false.
     */
    public void writeCharacter(UUID service, UUID character, byte[] data, AsyncBleCallback<WriteResult, BleError> callback) {
        writeCharacter(service, character, data, false, callback);
    }


}
