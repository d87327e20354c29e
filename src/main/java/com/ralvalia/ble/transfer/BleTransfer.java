/*
 * Puts a framed transfer protocol on top of a GATT connector. Outgoing byte arrays go out as a
 * command header plus numbered data packets; incoming numbered packets are collected per service
 * and characteristic, acknowledged and merged. Outgoing requests wait in transferRequestDeque and
 * run one at a time on the send thread: sendRequest queues a request and starts the loop,
 * TransferWorkerHandler polls it, sendCmdPackage sends the header, and sendDataPackageList hands
 * the packets to a BleTransfer$DataSendHandler. Every device notification enters
 * receiveBytesFromDevice, which routes it as voice data, an incoming data packet, a new-session
 * packet or an acknowledgement. Acks go to the single ackResponseCallback field, which each send
 * stage replaces, so only one exchange is tracked at a time. connect() creates the receive,
 * dispatcher and send threads that the other paths post to, and disconnect() stops them.
 */
package com.ralvalia.ble.transfer;

import app.ble.transfer.send.ForwardingCallback;
import app.ble.transfer.send.SendDataPackageCallback;
import app.ble.transfer.send.StopReceivingCallback;
import app.ble.transfer.send.TransferCompleteCallback;
import app.ble.transfer.packet.ChunkListPacket;
import app.ble.transfer.packet.DataPacket;
import app.ble.transfer.packet.PacketConstants;
import app.ble.transfer.packet.SessionPacket;
import app.ble.transfer.send.request.SendRequest;
import app.ble.transfer.send.util.DeviceModelChecker;
import connector.gatt.BaseConnectTask;
import connector.gatt.ConnectRunnable;
import connector.gatt.request.DisconnectRequest;
import connector.gatt.GattConnector;
import connector.gatt.request.DescriptorWriteRequest;
import connector.gatt.request.MtuRequest;
import connector.gatt.request.MultiWriteRequest;
import connector.gatt.request.WriteDataRequest;
import connector.gatt.request.WriteResultRequest;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ralvalia.ble.common.stack.BleSetting;
import com.ralvalia.ble.common.thread.MessageHandlerThread;
import com.ralvalia.ble.connector.BleEngine;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.callback.AsyncBleConnectCallback;
import com.ralvalia.ble.connector.device.ConnectDevice;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.handler.BaseHandler;
import com.ralvalia.ble.connector.handler.BleHandler;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.ble.connector.model.ConnectConfig;
import com.ralvalia.ble.connector.request.result.DescriptorWriteResult;
import com.ralvalia.ble.connector.request.result.WriteResult;
import com.ralvalia.ble.connector.utils.BleUUIDUtil;
import com.ralvalia.ble.connector.utils.ByteUtil;
import com.ralvalia.ble.connector.utils.ExceptionUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingDeque;

public class BleTransfer {
    private final String TAG = "ralvalia-ble-transfer";

    /**
     * Pending outgoing requests. sendRequest adds at either end, and TransferWorkerHandler polls
     * from the head, one request at a time.
     */
    public final Deque<SendRequest> transferRequestDeque;
    /**
     * Packets per batch in BleTransfer$DataSendHandler, where 0 or less sends all packets in one
     * write. initBleParams sets it on every connect through setSplitBatchParams.
     */
    int batchPackageNum;
    /**
     * Only stored and logged here; read back through getOtaConnInterval.
     */
    private int otaConnInterval;
    /**
     * Passed into each new SendRequest, so updatePayload only affects requests queued afterwards.
     */
    private int payload = 18;
    private final AsyncBleConnectCallback bleConnectCallback;
    private ConnectDevice device;

    /**
     * The request now being transferred and the one cancelRequest flags; it is set from the deque
     * head under SENDING_LOCK.
     */
    private SendRequest currentTransferRequest;

    /**
     * Guards isSending together with TransferWorkerHandler's poll-then-reset. A request added
     * while the loop is stopping is therefore either polled or restarts the loop.
     */
    private final Object SENDING_LOCK = new Object();
    /**
     * Makes connect and disconnect, which both tear down and rebuild the worker threads, run one
     * at a time.
     */
    private final Object CONNECT_LOCK = new Object();

    /**
     * True while the send loop is running; isSending() sets it and resetSending() clears it.
     */
    private boolean isSending = false;

    /**
     * Created once in the constructor and never replaced; it is cast to GattConnector wherever
     * queueing or state is needed.
     */
    final BaseConnectTask bleConnector;
    /**
     * Incoming sessions keyed by service, then by characteristic, with at most one ReceivingRecord
     * per characteristic.
     */
    private final Map<UUID, Map<UUID, ReceivingRecord>> receivingBytesMap;


    /**
     * Receives every parsed acknowledgement. sendCmdPackage and sendDataPackageList each replace
     * it, so only the latest stage sees replies.
     */
    private AsyncTransferRequestCallback<BleError> ackResponseCallback;
    /**
     * Receives notifications that do not parse as acks; each writeCharacter call replaces it.
     */
    private AsyncBleCallback writeCharacterCallback;
    /**
     * Milliseconds between batches, copied into each BleTransfer$DataSendHandler when it is built.
     */
    private int batchDelay;




    public BleTransfer(ConnectDevice bleDevice, AsyncBleConnectCallback bleConnectCallback) {
        this.device = bleDevice;
        this.bleConnectCallback = bleConnectCallback;

        //初始化数据
        receivingBytesMap = new ConcurrentHashMap<>();
        transferRequestDeque = new LinkedBlockingDeque<>();

        //使用底层库连接
        this.bleConnector = new GattConnector(bleDevice, getConfig(), new AsyncBleConnectCallback() {

            @Override
            public void onConnected() {
                BleLogger.i(TAG, "ble-->onConnected");
                if (bleConnectCallback != null) {
                    bleConnectCallback.onConnected();
                }
            }

            @Override
            public void onConnecting() {
                BleLogger.i(TAG, "ble-->onConnecting");
                if (bleConnectCallback != null) {
                    bleConnectCallback.onConnecting();
                }
            }

            @Override
            public void onDisconnected(BleError bleError) {
                BleLogger.e(TAG, "ble-->onDisconnect:" + bleError);
                // Sessions and queued sends are dropped before the listener hears of the
                // disconnect, so no session timer or queued send outlives the link.
                clearReceiveRecord();
                clearRequestQueue();
                if (bleConnectCallback != null) {
                    bleConnectCallback.onDisconnected(bleError);
                }
            }

            @Override
            public void onFailure(BleError bleError) {
                BleLogger.e(TAG, "ble-->onFailure:" + bleError);
                if (bleConnectCallback != null) {
                    bleConnectCallback.onFailure(bleError);
                }
            }

            @Override
            public void onMtuChanged(int mtu) {
                BleLogger.i(TAG, "ble-->onMtuChanged mtu=" + mtu);
                if (bleConnectCallback != null) {
                    bleConnectCallback.sendMtuChangedMessage(mtu);
                }
            }

            @Override
            public void onPhyRead(int txPhy, int rxPhy) {
                BleLogger.i(TAG, "ble-->onPhyRead txPhy=" + txPhy + " rxPhy=" + rxPhy);
                if (bleConnectCallback != null) {
                    bleConnectCallback.sendPhyReadMessage(txPhy, rxPhy);
                }
            }

            @Override
            public void onPhyUpdate(int txPhy, int rxPhy) {
                BleLogger.i(TAG, "ble-->onPhyUpdate txPhy=" + txPhy + " rxPhy=" + rxPhy);
                if (bleConnectCallback != null) {
                    bleConnectCallback.sendPhyUpdateMessage(txPhy, rxPhy);
                }
            }

            @Override
            public void onReceiveBytes(UUID services, UUID characters, byte[] data) {
                receiveBytesFromDevice(services, characters, data);
            }

        });

    }

    /**
     * 发送请求
     * @param serviceUuid 服务uuid
     * @param characteristicUuid 特征uuid
     * @param data 数据
     * @param first 是否插队
     * @param callback 回调
     */
    public void sendRequest(UUID serviceUuid, UUID characteristicUuid, byte[] data, boolean first, AsyncBleCallback<Void, BleError> callback) {
        // Null or empty data is refused with a failure and never queued.
        if (data == null || data.length == 0) {
            BleLogger.e(TAG, "sendRequest request bytes is null");
            if (callback != null) {
                callback.sendFailureMessage(new BleError("request bytes is null"));
            }
            return;
        } else {
            BleLogger.d(TAG, "sendRequest request bytes.len=" + data.length + " payload=" + payload);
        }
        SendRequest sendRequest = new SendRequest(serviceUuid, characteristicUuid, data, payload, callback);
        // first puts the request at the head so it runs next, ahead of earlier queued ones. It
        // does not interrupt the request already in flight.
        if (first) {
            transferRequestDeque.addFirst(sendRequest);
        } else {
            transferRequestDeque.add(sendRequest);
        }
        // isSending() is a test-and-set: only the caller that finds the loop idle starts it by
        // posting MSG_NEXT_REQUEST. Later callers just leave their request queued.
        if (!isSending()) {
            Handler handler = this.workerHandlerSend;
            // Before connect() creates the send handler nothing is posted, and connect() itself
            // later clears the deque.
            if (handler != null) {
                handler.sendEmptyMessage(MSG_NEXT_REQUEST);
            }
        } else {
            BleLogger.d(TAG, "sendRequest request isSending");
        }
    }

    /**
     * 发送数据
     * @param serviceUuid 服务uuid
     * @param characteristicUuid 特征uuid
     * @param data 数据
     * @param first 是否插队
     * @param writeCharacterCallback 回调
     */
    public void writeCharacter(UUID serviceUuid, UUID characteristicUuid, byte[] data, boolean first, AsyncBleCallback<WriteResult, BleError> writeCharacterCallback) {
        // Stored even when the write is refused, so later non-ack notifications reach this
        // callback (see the end of receiveBytesFromDevice).
        this.writeCharacterCallback = writeCharacterCallback;
        GattConnector gattConnector = (GattConnector) this.bleConnector;
        // Fails with code 7 instead of queueing when the connector's worker thread is not ready.
        if (!gattConnector.isWorkerReady()) {
            if (writeCharacterCallback != null) {
                writeCharacterCallback.sendFailureMessage(new BleError(FAILUER_NOT_READY, "connector worker-thread not ready"));
            }
            return;
        }
        BleLogger.d("ralvalia-ble-connector", "writeCharacter " + BleUUIDUtil.getValue(serviceUuid) + " " + BleUUIDUtil.getValue(characteristicUuid) + " " + ByteUtil.byteToString(data));
        gattConnector.enqueueRequest(new WriteResultRequest(serviceUuid, characteristicUuid, data, writeCharacterCallback), first);
    }

    /**
     * 发送数据
     * @param serviceUuid 服务uuid
     * @param characteristicUuid 特征uuid
     * @param writeList 待发送的数据块
     * @param first 是否插队
     * @param callback 回调
     */
    public void writeCharacterNoResponse(final UUID serviceUuid, final UUID characteristicUuid, List<byte[]> writeList, final boolean first, final AsyncBleCallback<Void, BleError> callback) {
        // All chunks go to the connector as one MultiWriteRequest with one callback, which is how
        // BleTransfer$DataSendHandler sends a batch. No readiness check is made here.
        GattConnector gattConnector = (GattConnector) this.bleConnector;
        BleLogger.d("ralvalia-ble-connector", "writeCharacterNoResponse " + BleUUIDUtil.getValue(serviceUuid) + " " + BleUUIDUtil.getValue(characteristicUuid) + " " + writeList.size() + " " + first);
        gattConnector.enqueueRequest(new MultiWriteRequest(serviceUuid, characteristicUuid, writeList, callback), first);
    }


    /**
     * 发送数据
     * @param serviceUuid 服务uuid
     * @param characteristicUuid 特征uuid
     * @param data 要发送的数据
     * @param first 是否插队
     * @param callback 回调
     */
    public void writeCharacterWithoutResponse(final UUID serviceUuid, final UUID characteristicUuid, final byte[] data, boolean first, final AsyncBleCallback<Void, BleError> callback) {
        // Single-value write used for command headers and for every acknowledgement this class
        // sends.
        GattConnector gattConnector = (GattConnector) this.bleConnector;
        BleLogger.d("ralvalia-ble-connector", "writeCharacterWithoutRsp " + BleUUIDUtil.getValue(serviceUuid) + " " + BleUUIDUtil.getValue(characteristicUuid) + " " + ByteUtil.byteToString(data) + " " + first);
        gattConnector.enqueueRequest(new WriteDataRequest(serviceUuid, characteristicUuid, data, callback), first);
    }
    /**
     * 断开连接
     * @param callback 回调
     */
    public void disconnect(final AsyncBleCallback<Void, BleError> callback) {
        BleLogger.i(TAG, "disconnect");
        // The order is: drop sessions and queued sends, empty the send handler, quit the threads,
        // then mark the connector DISCONNECTED. After that its current and queued requests are
        // dropped and the GATT is released.
        synchronized (CONNECT_LOCK) {
            clearReceiveRecord();
            clearRequestQueue();

            if (this.workerHandlerSend != null) {
                this.workerHandlerSend.removeCallbacksAndMessages(null);
                // Nulled so that sendRequest posts nothing until connect() builds a new handler.
                this.workerHandlerSend = null;
            }
            if (this.workerThreadDispatcher != null) {
                this.workerThreadDispatcher.quitSafely();
                this.workerThreadDispatcher = null;
            }

            if (workerThreadReceive != null) {
                workerThreadReceive.quitSafely();
                workerThreadReceive = null;
            }

            if (workerThreadSend != null) {
                workerThreadSend.quitSafely();
                workerThreadSend = null;
            }

            if (bleConnector != null) {
                GattConnector gattConnector = (GattConnector) bleConnector;
                BleLogger.e("ralvalia-ble-connector", "disconnect");
                gattConnector.connectState = GattConnector.ConnectState.DISCONNECTED;
                synchronized (gattConnector) {
                    gattConnector.currentRequest = null;
                }
                gattConnector.requestQueue.clear();
                // The caller's callback is passed only to releaseBluetoothGatt; the steps before
                // it report nothing.
                gattConnector.releaseBluetoothGatt(callback);
            }
        }

    }

    /**
     * 连接
     * @param callback 回调
     */
    public void connect(final AsyncBleCallback<Void, BleError> callback) {
        BleLogger.i(TAG, "start connect");
        synchronized (CONNECT_LOCK) {
            // Picks batch size, batch delay and interval for this phone model before anything is
            // sent.
            initBleParams();
            clearReceiveRecord();
            clearRequestQueue();
            try {
                // Threads left from an earlier connect without disconnect() are stopped first.
                if (workerThreadReceive != null) {
                    workerThreadReceive.quitSafely();
                }
                if (workerThreadDispatcher != null) {
                    workerThreadDispatcher.quitSafely();
                }
                if (workerThreadSend != null) {
                    workerThreadSend.quitSafely();
                }
                // Three loopers are created. Receive hosts each session's timeout handler,
                // dispatcher delivers received data to bleConnectCallback, and send runs the
                // request loop and hosts the command and data handlers.
                workerThreadReceive = new MessageHandlerThread("BleTransfer-receive");
                workerThreadReceive.start();
                workerThreadDispatcher = new MessageHandlerThread("BleTransfer-dispatcher");
                workerThreadDispatcher.start();
                workerHandlerDispatcher = new TransferWorkerHandler(BleTransfer.this, workerThreadDispatcher.getLooper());
                workerThreadSend = new MessageHandlerThread("BleTransfer-send");
                workerThreadSend.start();
                workerHandlerSend = new TransferWorkerHandler(BleTransfer.this, workerThreadSend.getLooper());
                // The connect steps run on the send thread; the actual connect is then posted to
                // the UI handler 1000 ms later.
                workerHandlerSend.post(new Runnable() {
                    @Override
                    public void run() {
                        BleLogger.i(TAG, "switch worker-thread to connect");
                        if (bleConnector != null) {
                            AsyncBleCallback<Void, BleError> connectCallback = new AsyncBleCallback<Void, BleError>() {
                                @Override
                                public void onFailure(BleError error) {
                                    if (callback != null) {
                                        callback.sendFailureMessage(error);
                                    }
                                }

                                @Override
                                public void onSuccess(Void data) {
                                    // After a successful connect the MTU is requested. The
                                    // caller's callback is handed over wrapped in a
                                    // ForwardingCallback rather than being told of success here.
                                    requestMtu(new ForwardingCallback(callback));
                                }
                            };
                            GattConnector gattConnector = (GattConnector) bleConnector;
                            gattConnector.prepareConnect();
                            // 延时1秒后在UI线程发起连接
                            BleHandler.getUiHandler().postDelayed(new ConnectRunnable(gattConnector, connectCallback), 1000L);
                        }
                    }
                });
            } catch (final Exception e) {
                // Failures while creating threads or handlers are reported to the caller, and
                // nothing is retried.
                BleLogger.e(TAG, "BleTransfer.connect Exception:" + ExceptionUtils.getStackMessage(e));
                if (callback != null) {
                    callback.sendFailureMessage(new BleError(e.getMessage()));
                }
            }
        }
    }

    /**
     * 接收来自设备的信息
     * @param services 服务uuid
     * @param characteristics 特征uuid
     * @param data 数据
     */
    private void receiveBytesFromDevice(final UUID services, final UUID characteristics, final byte[] data) {
        //数据
        DataPacket dataPacket = null;

        /**
         * 如果是语音
         */
        if (services.equals(BleSetting.SERVICE_RALVALIA) && characteristics.equals(BleSetting.CHARACTER_RALVALIA_VOICE)) {
            // Voice notifications skip all parsing and are passed raw to the listener on the
            // dispatcher thread.
            workerHandlerDispatcher.post(new Runnable() {
                @Override
                public void run() {
                    if (bleConnectCallback != null) {
                        bleConnectCallback.sendReceiveBytesMessage(services, characteristics, data);
                    }
                }
            });
            return;
        }
        //判断是否是要接收的包
        else if (isReceivingPackage(services, characteristics)) {
            //判断是否和数据格式一致
            if (data != null && data.length > 1) {
                // Data packet layout is two little-endian sequence-number bytes, then the payload.
                // A notification whose first two bytes equal PacketConstants.prefix is not a data
                // packet and falls through to the ack parser below.
                ByteBuffer byteBuffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                byte[] prefix = new byte[2];
                byteBuffer.get(prefix);
                if (!ByteUtil.byteEquals(prefix, PacketConstants.prefix)) {
                    dataPacket = new DataPacket();
                    dataPacket.prefix = prefix;
                    byte[] payload = new byte[data.length - 2];
                    byteBuffer.get(payload);
                    dataPacket.payload = payload;
                }
            }

            if (dataPacket != null) {
                // The record can be gone if the session ended between the isReceivingPackage check
                // and this lookup.
                final ReceivingRecord receivingRecord = getReceivingRecord(services, characteristics);
                if (receivingRecord == null) {
                    return;
                }
                Handler handler = receivingRecord.timeoutHandler;
                // A pending total-timeout message means the session is still open. Once it fires
                // the record is removed, so late packets are only logged here and then parsed as
                // acks.
                if (handler != null && handler.hasMessages(MSG_RECEIVE_TOTAL_TIMEOUT)) {
                    //数据编号
                    byte[] snBytes = new byte[4];
                    // The sequence number is read as an unsigned 16-bit value: prefix bytes 0x03
                    // 0x00 give 3.
                    snBytes[0] = dataPacket.prefix[0];
                    snBytes[1] = dataPacket.prefix[1];
                    snBytes[2] = 0;
                    snBytes[3] = 0;
                    //按小端序排列的int
                    int packageSn = ByteUtil.bytesToInt(snBytes, ByteOrder.LITTLE_ENDIAN);

                    // Duplicates are dropped, so the count below only grows with new sequence
                    // numbers.
                    if (receivingRecord.packages.containsKey(packageSn)) {
                        BleLogger.e(TAG, "onReceiveBytes receive same sn:" + packageSn);
                        return;
                    }
                    // Valid numbers run from 1 to destPkgNum; anything else, including 0, is
                    // ignored.
                    if (packageSn < 1 || packageSn > receivingRecord.destPkgNum) {
                        BleLogger.e(TAG, "onReceiveBytes receive sn=" + packageSn + " destPkgNum=" + receivingRecord.destPkgNum);
                        return;
                    }

                    receivingRecord.packages.put(packageSn, dataPacket);
                    // Completion is judged by count. With the checks above, that means every
                    // number from 1 to destPkgNum is present, which mergePackage relies on.
                    if (receivingRecord.packages.size() == receivingRecord.destPkgNum) {
                        BleLogger.d(TAG, "onReceiveBytes receive dataPackage success");
                        // Timers are cancelled and the record removed before merging.
                        // isReceivingPackage is then false, and a new session packet on this
                        // characteristic is accepted.
                        receivingRecord.timeoutHandler.removeCallbacksAndMessages(null);
                        stopReceivingPackage(services, characteristics);
                        final byte[] totalBytes = mergePackage(receivingRecord.packages);
                        if (totalBytes != null && totalBytes.length > 0) {
                            int sessionId = receivingRecord.sessionId;
                            // The final ack is four bytes: prefix, 1, then status 0 for success.
                            // The failure branch below sends status 4 instead.
                            ByteBuffer byteBuffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
                            byteBuffer.put(PacketConstants.prefix);
                            byteBuffer.put((byte) 1);
                            //0成功
                            byteBuffer.put((byte)0);
                            // The ack is queued before delivery; the merged bytes reach the
                            // listener on the dispatcher thread.
                            sendAckPackage(sessionId, services, characteristics, byteBuffer.array(), false, null);
                            workerHandlerDispatcher.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (bleConnectCallback != null) {
                                        bleConnectCallback.sendReceiveBytesMessage(services, characteristics, totalBytes);
                                    }
                                }
                            });
                        } else {
                            int sessionId = receivingRecord.sessionId;
                            ByteBuffer byteBuffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
                            byteBuffer.put(PacketConstants.prefix);
                            byteBuffer.put((byte) 1);
                            //错误
                            byteBuffer.put((byte)4);
                            sendAckPackage(sessionId, services, characteristics, byteBuffer.array(), false, null);
                        }
                    } else if (receivingRecord.packages.containsKey(packageSn)) {
                        // Reached for a new number that did not complete the set. If it is the
                        // last number, the gap is requested now instead of waiting: with 5
                        // expected and 1, 2, 5 held, the arrival of 5 triggers MSG_RECEIVE_RETRY
                        // at once.
                        if (packageSn == receivingRecord.destPkgNum) {
                            BleLogger.e(TAG, "onReceiveBytes receive last dataPackage but has missing and retry");
                            // The scheduled retry is replaced rather than duplicated, since the
                            // retry handler reschedules itself.
                            receivingRecord.timeoutHandler.removeMessages(MSG_RECEIVE_RETRY);
                            receivingRecord.timeoutHandler.sendEmptyMessage(MSG_RECEIVE_RETRY);
                        }
                    }
                    // A data packet accepted for an open session never reaches the ack parser.
                    return;
                } else
                    BleLogger.e(TAG, "onReceiveBytes DataPackage is receive timeout");
            }
        }
        //判断是不是会话包
        //6或8字节
        else {
            SessionPacket sessionPacket = null;
            // Session packet layout: prefix, 0, command 0 to 6, two little-endian length bytes,
            // and in the 8-byte form two session id bytes.
            if (data != null && (data.length == 6 || data.length == 8)) {
                ByteBuffer byteBuffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                byte[] prefix = new byte[2];
                byteBuffer.get(prefix);
                // A third byte of 0 marks a session packet, while the ack parser below requires 1
                // there.
                if (ByteUtil.byteEquals(PacketConstants.prefix, prefix)
                        && byteBuffer.get() == 0) {
                    byte command = byteBuffer.get();
                    if (command == 0
                            || command == 1
                            || command == 2
                            || command == 3
                            || command == 4
                            || command == 5
                            || command == 6) {
                        sessionPacket = new SessionPacket(command);
                        byte[] length = new byte[2];
                        byteBuffer.get(length);
                        sessionPacket.length = length;
                        if (data.length == 8) {
                            byte[] sessionId = new byte[2];
                            byteBuffer.get(sessionId);
                            sessionPacket.sessionId = sessionId;
                        }
                    }
                }
            }

            //判断会话类型
            if (sessionPacket != null && sessionPacket.command == 0) {
                byte[] destPkgNumBytes = new byte[4];
                destPkgNumBytes[0] = sessionPacket.length[0];
                destPkgNumBytes[1] = sessionPacket.length[1];
                destPkgNumBytes[2] = 0;
                destPkgNumBytes[3] = 0;
                //当前数据包要拼接的总包数
                final int destPkgNum = ByteUtil.bytesToInt(destPkgNumBytes, ByteOrder.LITTLE_ENDIAN);
                final int sessionId = sessionPacket.getSessionId();
                
                BleLogger.d(TAG, "onReceiveBytes receive new session:" + sessionId + " destPkgNum:" + destPkgNum);

                if (destPkgNum > 0) {
                    try {

                        // Built on the receive thread. While its MSG_RECEIVE_TOTAL_TIMEOUT is
                        // pending, the session counts as open for incoming data packets.
                        final Handler receiveHandler = new Handler(workerThreadReceive.getLooper()) {
                            @Override
                            public void dispatchMessage(Message msg) {
                                switch (msg.what) {
                                    case MSG_RECEIVE_TOTAL_TIMEOUT:
                                        BleLogger.e(TAG, "onReceiveBytes receiveHandler MSG_RECEIVE_TOTAL_TIMEOUT RX sessionId:" + sessionId);
                                        // Also stops the retry timer and removes the record, then
                                        // tells the device the session failed with status 3.
                                        removeCallbacksAndMessages(null);
                                        stopReceivingPackage(services, characteristics);
                                        /**
                                         * 发送失败
                                         */
                                        ByteBuffer failBuffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
                                        failBuffer.put(PacketConstants.prefix);
                                        failBuffer.put((byte) 1);
                                        failBuffer.put((byte) 3);
                                        sendAckPackage(sessionId, services, characteristics,
                                                failBuffer.array(), true, null);
                                        break;
                                    case MSG_RECEIVE_RETRY:
                                        BleLogger.e(TAG, "onReceiveBytes receiveHandler MSG_RECEIVE_RETRY RX sessionId:" + sessionId);
                                        /**
                                         * 统计缺失的包
                                         */
                                        if (!hasMessages(MSG_RECEIVE_TOTAL_TIMEOUT)) {
                                            // A retry left over after the session closed does
                                            // nothing.
                                            return;
                                        }
                                        ReceivingRecord receivingRecord = getReceivingRecord(services, characteristics);
                                        if (receivingRecord == null) {
                                            stopReceivingPackage(services, characteristics);
                                            return;
                                        }
                                        List<Integer> lossPkgList = new CopyOnWriteArrayList();
                                        // Collects the missing numbers: with 6 expected and 1, 2,
                                        // 4, 6 held, the list is [3, 5].
                                        for (int i = 1; i <= receivingRecord.destPkgNum; i++) {
                                            if (!receivingRecord.packages.containsKey(i))
                                                lossPkgList.add(i);
                                        }
                                        BleLogger.e(TAG, "BleManager.onCharacterChanged doTimeoutRetry lossPkgList:" + Arrays.toString(lossPkgList.toArray()));
                                        List<byte[]> chunks = new ArrayList<>();
                                        for (int i : lossPkgList) {
                                            // Each missing number is turned into little-endian
                                            // bytes and cut with ByteUtil.getBytes; lossBuffer
                                            // reserves two bytes per entry.
                                            byte[] bytes = ByteUtil.intToBytes(i, ByteOrder.LITTLE_ENDIAN);
                                            byte[] snBytes = ByteUtil.getBytes(bytes, 0, 1);
                                            chunks.add(snBytes);
                                        }
                                        /**
                                         * 下一步开启超时
                                         */
                                        removeMessages(MSG_RECEIVE_RETRY);
                                        // The next retry is scaled to the missing count, so 2
                                        // missing gives 3000 + 200 = 3200 ms. Retries repeat until
                                        // the total timeout clears the handler.
                                        sendEmptyMessageDelayed(MSG_RECEIVE_RETRY, getReceiveDataPackageRetryTimeout(lossPkgList.size()));
                                        /**
                                         * 发送重试列表
                                         */
                                        ByteBuffer lossBuffer = ByteBuffer.allocate(chunks.size() * 2 + 4).order(ByteOrder.LITTLE_ENDIAN);
                                        lossBuffer.put(PacketConstants.prefix);
                                        lossBuffer.put((byte) 1);
                                        lossBuffer.put((byte) 5);
                                        for (byte[] chunk : chunks) {
                                            lossBuffer.put(chunk);
                                        }
                                        sendAckPackage(receivingRecord.sessionId, services, characteristics,
                                                lossBuffer.array(), true, new StopReceivingCallback(BleTransfer.this, services, characteristics));
                                        break;
                                    default:
                                        break;
                                }
                            }
                        };

                        /**
                         * 将此包添加到要接受的列表
                         */
                        startReceivingPackage(sessionId, services, characteristics, destPkgNum, receiveHandler);

                        //返回就绪应答
                        ChunkListPacket ackSuccessPkg = new ChunkListPacket((byte) 1);
                        // The record was stored just above, before the ready ack (status 1) is
                        // written, so packets that answer it find the record. With 20 packets, the
                        // session closes after 10000 + 200×20 = 14000 ms and the first retry comes
                        // after 3000 + 100×20 = 5000 ms.
                        receiveHandler.sendEmptyMessageDelayed(MSG_RECEIVE_TOTAL_TIMEOUT, getReceiveDataPackageTotalTimeout(destPkgNum));
                        receiveHandler.sendEmptyMessageDelayed(MSG_RECEIVE_RETRY, getReceiveDataPackageRetryTimeout(destPkgNum));
                        BleLogger.d(TAG, "onReceiveBytes send ackReadyPkg:" + ByteUtil.byteToString(ackSuccessPkg.toBytes()));
                        /**
                         * 发送就绪确认包
                         */
                        sendAckPackage(sessionId, services, characteristics, ackSuccessPkg.toBytes(), true, new AsyncBleCallback<Void, BleError>() {
                            @Override
                            public void onFailure(BleError error) {
                                BleLogger.e(TAG, "onReceiveBytes send ackReadyPkg onFailure:" + error);
                                // If the ready ack cannot be written, the session is dropped at
                                // once instead of waiting for its timers.
                                receiveHandler.removeCallbacksAndMessages(null);
                                stopReceivingPackage(services, characteristics);
                            }

                            @Override
                            public void onSuccess(Void data) {

                            }
                        });
                    } catch (Exception e) {
                        // Setup errors here, such as a receive thread that connect() has not
                        // created, are only logged.
                        BleLogger.e(TAG, "onReceiveBytes send ackReadyPkg onFailure:" + ExceptionUtils.getStackMessage(e));
                    }
                    // A command-0 session packet with a positive count ends here even when setup
                    // failed, so it never reaches the ack parser.
                    return;
                }
            }
        }

        /**
         * 在这里处理应答包
         */
        ChunkListPacket chunkPacket = null;
        // Ack layout: prefix, 1, status 0 to 5, then zero or more two-byte sequence numbers. An
        // even length from 4 to 20 means the loop always reads whole pairs, at most 8 of them.
        if (data != null && data.length >= 4 && data.length <= 20
                && data.length % 2 == 0) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            byte[] prefix = new byte[2];
            byteBuffer.get(prefix);
            if (ByteUtil.byteEquals(PacketConstants.prefix, prefix)
                    && byteBuffer.get() == 1) {
                byte ack = byteBuffer.get();
                if (ack == 0
                        || ack == 1
                        || ack == 2
                        || ack == 3
                        || ack == 4
                        || ack == 5) {
                    chunkPacket = new ChunkListPacket(ack);
                    List<byte[]> chunks = new ArrayList<>();
                    while (byteBuffer.hasRemaining()) {
                        byte[] chunk = new byte[2];
                        byteBuffer.get(chunk);
                        chunks.add(chunk);
                    }
                    if (chunks.size() > 0) {
                        chunkPacket.chunks = chunks;
                    }
                    // A loss report (status 5) with no numbers is not treated as an ack. Ack
                    // handlers can therefore read chunks for status 5 without a null check.
                    if (ack == 5
                            && chunks.size() == 0) {
                        chunkPacket = null;
                    }
                }
            }
        }
        // Anything not parsed as an ack goes unchanged to the callback from the last
        // writeCharacter call.
        if (chunkPacket != null) {
            //处理回复类型
            if (ackResponseCallback != null) {
                ackResponseCallback.sendResponseMessage(services, characteristics, chunkPacket);
            }
        } else {
            //发送特征回调
            if (writeCharacterCallback != null) {
                writeCharacterCallback.sendResponseMessage(services, characteristics, data);
            }
        }
    }

    /**
     * 发送信息
     * @param sessionId 会话id
     * @param serviceUuid 服务id
     * @param characteristicUuid 特征id
     * @param response 回复
     * @param needReceiveResp 是否插队
     * @param callback 回调
     */
    private void sendAckPackage(
            final int sessionId,
            final UUID serviceUuid,
            final UUID characteristicUuid,
            final byte[] response,
            final boolean needReceiveResp,
            final AsyncBleCallback<Void, BleError> callback) {
        // An empty response is dropped without calling the callback.
        if (response == null || response.length == 0) {
            BleLogger.e(TAG, "sendResponse request bytes is null");
            return;
        }
        // needReceiveResp is passed on as the first flag of writeCharacterWithoutResponse.
        writeCharacterWithoutResponse(serviceUuid, characteristicUuid, response, needReceiveResp, callback);
    }

    /**
     * 发送命令
     * @param request 请求
     * @param callback 回调
     */
    private void sendCmdPackage(final SendRequest request, final AsyncBleCallback<Void, BleError> callback) {
        //用于第一次发送时的超时处理
        cmdHandler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_SEND_ACK_TIMEOUT) {
                    BleLogger.e(TAG, "sendCmdPackage wait ack timeout");
                    if (callback != null) {
                        callback.sendFailureMessage(new BleError(FAILURE_TIMEOUT, "sendCmdPackage wait ack timeout"));
                    }
                }
            }
        };
        // The 13000 ms ready-ack deadline starts before the header write is even queued. The
        // handler is bound to the calling thread's looper, which is the send thread when reached
        // from TransferWorkerHandler.
        cmdHandler.sendMessageDelayed(cmdHandler.obtainMessage(MSG_SEND_ACK_TIMEOUT), getCmdPackageAckTimeout());

        //记录处理
        ackResponseCallback = new AsyncTransferRequestCallback<BleError>() {
            @Override
            public void onResponse(UUID serviceUuid, UUID characteristicUuid, ChunkListPacket response) {
                // Replies are ignored if they are for another characteristic, or if the deadline
                // already fired or an earlier reply took it. Both of those remove the timeout
                // message.
                if (request.serviceUuid.compareTo(serviceUuid) != 0 ||
                        request.characteristicUuid.compareTo(characteristicUuid) != 0
                            || cmdHandler == null
                            || !cmdHandler.hasMessages(MSG_SEND_ACK_TIMEOUT)) {
                    return;
                }
                if (response == null) {
                    return;
                }

                // Taking the reply removes the deadline, so any further reply is ignored. Status 1
                // (ready) lets the data stage start; any other status fails the request with code
                // 30.
                cmdHandler.removeMessages(MSG_SEND_ACK_TIMEOUT);
                //成功
                if (response.command == 1) {
                    if (callback != null) {
                        callback.sendSuccessMessage(null);
                    }
                    //失败
                } else {
                    BleLogger.e(TAG, "sendCmdPackage ack not ready, Ack:" + response.command);
                    if (callback != null) {
                        callback.sendFailureMessage(new BleError(FAILURE_CMD_ACK_NOT_READY, "cmd package is not ack ready"));
                    }
                }
            }

            @Override
            public void onFailure(BleError error) {
                if (cmdHandler != null) {
                    cmdHandler.removeMessages(MSG_SEND_ACK_TIMEOUT);
                }
                if (callback != null) {
                    callback.sendFailureMessage(error);
                }
            }
        };
        BleLogger.d(TAG, "sendCmdPackage transfer_sessionId:" + request.getSessionId() + "  " + BleUUIDUtil.getValue(request.serviceUuid) + "  " + BleUUIDUtil.getValue(request.characteristicUuid) + "  " + ByteUtil.byteToString(request.header.toBytes()));
        //发送二进制数据
        writeCharacterWithoutResponse(request.serviceUuid, request.characteristicUuid, request.header.toBytes(), false, new AsyncBleCallback<Void, BleError>() {
            @Override
            public void onFailure(BleError error) {
                // A failed header write removes the deadline, so the caller gets one failure and
                // not a later timeout as well.
                if (cmdHandler != null) {
                    cmdHandler.removeMessages(MSG_SEND_ACK_TIMEOUT);
                }
                if (callback != null) {
                    callback.sendFailureMessage(error);
                }
            }

            // A successful write alone settles nothing; the stage succeeds only when the ready ack
            // arrives.
            @Override
            public void onSuccess(Void data) {
            }
        });
    }

    /**
     * 发送请求
     * @param transferRequest 请求
     * @param callback 回调
     */
    private void doTransferRequestReal(final SendRequest transferRequest, final AsyncBleCallback<Void, BleError> callback) {
        if (bleConnector == null) {
            return;
        }
        // Cancellation is checked here, again after the command ack, and before each data batch.
        if (transferRequest.canceled) {
            if (callback != null) {
                callback.sendFailureMessage(new BleError("request is cancel"));
            }
            return;
        }

        byte[] data = transferRequest.data;
        final int dataLen = data == null ? 0 : data.length;
        // Start time and original length go into the SendTask that the data stage's
        // SendDataPackageCallback receives.
        final long beginTimeMillis = System.currentTimeMillis();

        /**
         * 发送命令包
         */
        sendCmdPackage(transferRequest, new AsyncBleCallback<Void, BleError>() {
            @Override
            public void onFailure(BleError error) {
                BleLogger.e(TAG, "sendRequest sendCmdPackage onFailure:" + error);
                // A cancelled request is reported as cancelled here instead of with the stage
                // error.
                if (callback != null) {
                    callback.sendFailureMessage(transferRequest.canceled ? new BleError("request is cancel") : error);
                }
            }

            @Override
            public void onSuccess(Void data) {
                // The device has already accepted the header at this point, but a cancelled
                // request stops here and no data packets are sent.
                if (transferRequest.canceled) {
                    BleLogger.e(TAG, "sessionId:" + transferRequest.getSessionId() + " sendCmdPackage success but request is cancel");
                    if (callback != null) {
                        callback.sendFailureMessage(new BleError("sendCmdPackage success but request is cancel"));
                    }
                    return;
                }
                sendDataPackageList(transferRequest, new SendDataPackageCallback(
                        new SendTask(transferRequest, callback, beginTimeMillis, dataLen)));
            }
        });

    }

    /** One send as its data packages' callback reads it: the request, the caller, start time and size. */
    public static class SendTask {
        public final SendRequest request;
        public final AsyncBleCallback<Void, BleError> callback;
        public final long startTime;
        public final int totalBytes;

        public SendTask(SendRequest request, AsyncBleCallback<Void, BleError> callback, long startTime, int totalBytes) {
            this.request = request;
            this.callback = callback;
            this.startTime = startTime;
            this.totalBytes = totalBytes;
        }
    }

    /**
     * 发送数据包列表
     * @param transferRequest 请求
     * @param callback 回调
     */
    private void sendDataPackageList(final SendRequest transferRequest, final AsyncBleCallback<Void, BleError> callback) {
        //用户数据包
        List<DataPacket> pkgList = transferRequest.packages;
        if (pkgList == null) {
            pkgList = new ArrayList<>();
        }

        long totalTimeout;
        // A request with no packages still gets a deadline sized for one: 12000 + 200 = 12200 ms.
        // Its first batch message then fails with an index error.
        if (pkgList.size() <= 0) {
            totalTimeout = getDataPackageAckTimeout(1);
        } else {
            // For example, 30 packages allow 12000 + 6000 = 18000 ms for the final data ack.
            totalTimeout = getDataPackageAckTimeout(pkgList.size());
        }

        final List<DataPacket> finalPkgList = pkgList;

        BleLogger.d(TAG, "sendDataPackage dataPkgList:" + finalPkgList.size() + " totalTimeout:" + totalTimeout + " batchPackageNum=" + batchPackageNum + " batchDelay=" + batchDelay);

        //用来超时拆分处理
        dataHandler = new BleTransfer$DataSendHandler(this, Looper.myLooper(), transferRequest, callback, batchDelay);
        // The deadline is posted before the ack callback and the first batch, because the ack
        // callback ignores replies while this message is not pending.
        dataHandler.sendMessageDelayed(dataHandler.obtainMessage(MSG_DATA_ACK_TIMEOUT), totalTimeout);

        //记录处理
        ackResponseCallback = new AsyncTransferRequestCallback<BleError>() {
            @Override
            public void onResponse(UUID serviceUuid, UUID characteristicUuid, ChunkListPacket response) {
                // Same filter as the command stage: a wrong characteristic, or a deadline that
                // expired or was already taken, means the reply is ignored.
                if (transferRequest.serviceUuid.compareTo(serviceUuid) != 0 ||
                        transferRequest.characteristicUuid.compareTo(characteristicUuid) != 0
                        || dataHandler == null
                        || !dataHandler.hasMessages(MSG_DATA_ACK_TIMEOUT)) {
                    return;
                }
                if (response == null) {
                    return;
                }
                //丢包重传
                if (response.command == 5) {
                    // chunks is non-null here because the parser discards empty status-5 packets.
                    // Numbers are 1-based, so number 3 resends finalPkgList.get(2), and
                    // out-of-range numbers are skipped.
                    int loseSize = response.chunks.size();
                    //设备返回的丢包数据
                    List<DataPacket> lossPkgList = new CopyOnWriteArrayList();
                    for (int i = 0; i < loseSize; i++) {
                        byte[] snBytes = new byte[4];
                        snBytes[0] = response.chunks.get(i)[0];
                        snBytes[1] = response.chunks.get(i)[1];
                        snBytes[2] = 0;
                        snBytes[3] = 0;
                        //按小端序排列的int
                        int packageSn = ByteUtil.bytesToInt(snBytes, ByteOrder.LITTLE_ENDIAN);
                        if (packageSn < 1 || packageSn > finalPkgList.size()) {
                            BleLogger.e(TAG, "sendDataPackage loss sn out of range:" + packageSn);
                            continue;
                        }
                        DataPacket loseDataPackage = finalPkgList.get(packageSn - 1);
                        if (loseDataPackage != null) {
                            lossPkgList.add(loseDataPackage);
                        }
                    }
                    BleLogger.e(TAG, "sendDataPackage retry start for loss lossPkgList:" + lossPkgList.size());
                    //开始重传
                    Message msg = dataHandler.obtainMessage(MSG_SEND_BLOCK, lossPkgList);
                    // The resend list goes through the same batching from index 0, and the
                    // original deadline keeps running without being extended.
                    msg.arg1 = 0;
                    dataHandler.sendMessage(msg);
                } else {
                    // Any other status ends the send: the deadline is removed and pending
                    // connector writes are cancelled before the result is reported. Status 0 is
                    // success; any other status fails with code 29.
                    dataHandler.removeMessages(MSG_DATA_ACK_TIMEOUT);
                    if (bleConnector != null) {
                        bleConnector.cancelPending();
                    }
                    if (response.command == 0) {
                        if (callback != null) {
                            callback.sendSuccessMessage(null);
                        }
                    } else {
                        BleLogger.e(TAG, "sendDataPackage not AckSuccess , Ack:" + response.command);
                        if (callback != null) {
                            callback.sendFailureMessage(new BleError(FAILURE_DATA_ACK_NOT_SUCCESS, "data package is not ack success"));
                        }
                    }
                }
            }

            @Override
            public void onFailure(BleError error) {
                if (dataHandler != null) {
                    dataHandler.removeMessages(MSG_DATA_ACK_TIMEOUT);
                }
                if (callback != null) {
                    callback.sendFailureMessage(error);
                }
            }
        };
        // The first batch starts at index 0, and BatchSendCallback chains the later batches.
        Message msg = dataHandler.obtainMessage(MSG_SEND_BLOCK, finalPkgList);
        msg.arg1 = 0;
        dataHandler.sendMessage(msg);
    }

    /**
     * 重置发送
     */
    public final void resetSending() {
        // After this, the next sendRequest finds the loop idle and restarts it.
        synchronized (SENDING_LOCK) {
            isSending = false;
            BleLogger.d(TAG, "resetSending");
        }
    }

    /**
     * 获取配置
     * @return 配置
     */
    private ConnectConfig getConfig() {
        ConnectConfig connectConfig;
        // A global config from BleEngine takes priority. Otherwise a new one uses MTU 247, a 40 s
        // connect timeout and a 30 s MTU timeout.
        if (BleEngine.connectConfig != null) {
            return BleEngine.connectConfig;
        } else {
            connectConfig = new ConnectConfig();
            connectConfig.setMtu(247);
            //连接超时
            connectConfig.setConnectTimeout(40 * 1000L);
            connectConfig.setMtuTimeout(30 * 1000L);
        }
        return connectConfig;
    }


    /*
     * 常量
     */
    private static final int FAILUER_NOT_READY = 7;
    /**
     * 27 is also written as a literal in BleTransfer$DataSendHandler for its data ack timeout.
     */
    private static final int FAILURE_TIMEOUT = 27;
    private static final int FAILURE_CMD_ACK_NOT_READY = 30;
    private static final int FAILURE_DATA_ACK_NOT_SUCCESS = 29;

    private static final int MSG_NEXT_REQUEST = 1000;
    /**
     * Both receive codes are posted only to each session's own receive handler.
     */
    private static final int MSG_RECEIVE_RETRY = 1237;
    private static final int MSG_RECEIVE_TOTAL_TIMEOUT = 1234;
    private static final int MSG_SEND_ACK_TIMEOUT = 1001;
    /**
     * These must stay 1 and 2, because BleTransfer$DataSendHandler switches on those literal
     * values.
     */
    private static final int MSG_SEND_BLOCK = 1;
    private static final int MSG_DATA_ACK_TIMEOUT = 2;

    private MessageHandlerThread workerThreadDispatcher;
    private TransferWorkerHandler workerHandlerDispatcher;
    /**
     * Replaced by each sendDataPackageList; clearRequestQueue empties only the latest one.
     */
    private Handler dataHandler;
    /**
     * Replaced by each sendCmdPackage; clearRequestQueue empties only the latest one.
     */
    private Handler cmdHandler;
    private MessageHandlerThread workerThreadSend;
    private TransferWorkerHandler workerHandlerSend;
    private MessageHandlerThread workerThreadReceive;

    /**
     * 处理发送队列的handler
     */
    public static class TransferWorkerHandler extends BaseHandler {

        public TransferWorkerHandler(BleTransfer self, Looper looper) {
            super(self, looper);
        }

        @Override
        public void handleMessage(Object self, Message msg) {
            BleTransfer bleManager = (BleTransfer) self;
            if (msg.what == MSG_NEXT_REQUEST) {
                // The poll and the reset happen under SENDING_LOCK so they pair with sendRequest's
                // test-and-set.
                synchronized (bleManager.SENDING_LOCK) {
                    bleManager.currentTransferRequest = bleManager.transferRequestDeque.poll();
                    if (bleManager.currentTransferRequest == null) {
                        /**
                         * 重置发送状态
                         */
                        bleManager.resetSending();
                    }
                }
                // Runs on the send thread, so the command and data handlers created for the
                // request bind to its looper.
                if (bleManager.currentTransferRequest != null) {
                    AsyncBleCallback<Void, BleError> callback = bleManager.currentTransferRequest.callback;
                    AsyncBleCallback completeCallback = new TransferCompleteCallback(this, callback, bleManager);
                    bleManager.doTransferRequestReal(bleManager.currentTransferRequest, completeCallback);
                }
            }
        }
    }


    /**
     * 清空请求队列
     */
    private void clearRequestQueue() {
        // Stops the loop, any pending command or data deadline and any queued batches, drops all
        // queued requests and clears the sending flag.
        if (workerHandlerSend != null) {
            workerHandlerSend.removeCallbacksAndMessages(null);
        }
        if (cmdHandler != null) {
            cmdHandler.removeCallbacksAndMessages(null);
        }
        if (dataHandler != null) {
            dataHandler.removeCallbacksAndMessages(null);
        }
        transferRequestDeque.clear();
        resetSending();
    }


    /**
     * 初始化蓝牙参数
     */
    private void initBleParams() {
        String pid = Build.MODEL;

        // A model that DeviceModelChecker rejects becomes "unknown", which matches no entry below
        // and gets the default settings.
        try {
            DeviceModelChecker.check(pid);
        } catch (Exception e) {
            pid = "unknown";
        }

        BleLogger.i(TAG, "initBleParams model=" + pid);

        // An empty model gets 6 packages per batch, 15 ms apart; the MTU check below runs only for
        // a non-empty model.
        if (TextUtils.isEmpty(pid)) {
            setOtaConnInterval(12);
            setSplitBatchParams(6, 15);
        } else {
            // Models are matched ignoring case. Each entry sets the interval, the packages per
            // batch and the delay in ms between batches.
            if (pid.equalsIgnoreCase("MI 8")) {
                setOtaConnInterval(12);
                setSplitBatchParams(8, 15);
            } else if (pid.equalsIgnoreCase("MI 6")) {
                setOtaConnInterval(12);
                setSplitBatchParams(8, 15);
            } else if (pid.equalsIgnoreCase("MI 5")) {
                setOtaConnInterval(12);
                setSplitBatchParams(8, 15);
            } else if (pid.equalsIgnoreCase("MI 5s Plus")) {
                setOtaConnInterval(12);
                setSplitBatchParams(8, 15);
            } else if (pid.equalsIgnoreCase("MIX 2S")) {
                setOtaConnInterval(18);
                setSplitBatchParams(6, 15);
            } else if (pid.equalsIgnoreCase("MIX")) {
                setOtaConnInterval(12);
                setSplitBatchParams(8, 15);
            } else if (pid.equalsIgnoreCase("Mi Note 3")) {
                setOtaConnInterval(12);
                setSplitBatchParams(8, 15);
            } else if (pid.equalsIgnoreCase("MI NOTE LTE")) {
                setOtaConnInterval(12);
                setSplitBatchParams(6, 15);
            } else if (pid.equalsIgnoreCase("Hisense A2")) {
                setOtaConnInterval(12);
                setSplitBatchParams(8, 10);
            } else if (pid.equalsIgnoreCase("Redmi 5 Plus")) {
                setOtaConnInterval(12);
                setSplitBatchParams(8, 15);
            } else if (pid.equalsIgnoreCase("Redmi Note 5")) {
                setOtaConnInterval(12);
                setSplitBatchParams(8, 15);
            } else if (pid.equalsIgnoreCase("VTR-AL00")) {
                setOtaConnInterval(12);
                setSplitBatchParams(8, 15);
            } else if (pid.equalsIgnoreCase("MHA-AL00")) {
                setOtaConnInterval(12);
                setSplitBatchParams(8, 15);
            } else if (pid.equalsIgnoreCase("MI 5s")) {
                setOtaConnInterval(12);
                setSplitBatchParams(6, 15);
            } else if (pid.equalsIgnoreCase("ANE-AL00")) {
                setOtaConnInterval(12);
                setSplitBatchParams(6, 15);
            } else if (pid.equalsIgnoreCase("MI MAX")) {
                setOtaConnInterval(12);
                setSplitBatchParams(8, 15);
            } else if (pid.equalsIgnoreCase("MI MAX 2")) {
                setOtaConnInterval(12);
                setSplitBatchParams(8, 15);
            } else if (pid.equalsIgnoreCase("PRO 7-H")) {
                setOtaConnInterval(12);
                setSplitBatchParams(8, 15);
            } else if (pid.equalsIgnoreCase("MI 4S")) {
                setOtaConnInterval(12);
                setSplitBatchParams(3, 15);
            } else if (pid.equalsIgnoreCase("Mi-4c")) {
                setOtaConnInterval(12);
                setSplitBatchParams(3, 15);
            } else if (pid.equalsIgnoreCase("vivo 1806")) {
                setOtaConnInterval(6);
                setSplitBatchParams(6, 100);
            } else {
                setOtaConnInterval(12);
                setSplitBatchParams(4, 15);
            }

            // Turns off the MTU request on the device object for the models isDisableMtu lists.
            if (isDisableMtu(pid)) {
                device.setRequestMtu(false);
            }
        }
    }

    /**
     * 该机型是否禁用MTU请求
     * @param pid 手机型号
     * @return 是否禁用
     */
    private boolean isDisableMtu(String pid) {
        // Returns true for exactly two model names, compared ignoring case.
        if (pid.equalsIgnoreCase("MI 4S")) {
            return true;
        }
        if (pid.equalsIgnoreCase("Mi-4c")) {
            return true;
        }
        return false;
    }

    /**
     * 是否正在接收该特征的分包
     * @param services 服务
     * @param characters 特征
     * @return 是否正在接收
     */
    private boolean isReceivingPackage(UUID services, UUID characters) {
        // True only while a record exists for this exact service and characteristic pair.
        Map<UUID, ReceivingRecord> characteristicMap = receivingBytesMap.get(services);
        if(characteristicMap == null){
            return false;
        }
        return characteristicMap.get(characters)!=null;
    }

    /**
     * 停止所有收包
     */
    private void stopAllReceivingPackage() {
        // Unlike clearReceiveRecord, this leaves each record's timers pending.
        receivingBytesMap.clear();
    }

    /**
     * A test-and-set: it returns the old flag and always leaves it true, so an idle loop returns
     * false and is marked running in the same step.
     */
    private boolean isSending() {
        synchronized (SENDING_LOCK) {
            boolean sending = isSending;
            if (!isSending) {
                isSending = true;
                BleLogger.d(TAG, "isSending");
            }
            return sending;
        }
    }


    /**
     * 清除接收的记录
     */
    private void clearReceiveRecord() {
        if (receivingBytesMap == null || receivingBytesMap.isEmpty()) {
            return;
        }
        Set<UUID> servicesKeys = receivingBytesMap.keySet();
        for (UUID serviceUid : servicesKeys) {
            Map<UUID, ReceivingRecord> characteristicMap = receivingBytesMap.get(serviceUid);
            if (characteristicMap == null || characteristicMap.isEmpty()) {
                continue;
            }
            Set<UUID> characteristicsKeys = characteristicMap.keySet();
            for (UUID characterId : characteristicsKeys) {
                ReceivingRecord receivingRecord = characteristicMap.get(characterId);
                if (receivingRecord == null) {
                    continue;
                }
                // Timers are stopped before the map is cleared, so no timeout later sends a
                // failure ack for a dropped session.
                receivingRecord.timeoutHandler.removeCallbacksAndMessages(null);
            }
        }
        receivingBytesMap.clear();
    }

    /**
     * 开始接收分包
     * @param sessionId 会话id
     * @param services 服务id
     * @param characters 特征id
     * @param destPackageNum 即将接受的包个数
     * @param timeoutHandler handler
     */
    private void startReceivingPackage(int sessionId, UUID services, UUID characters, int destPackageNum, Handler timeoutHandler) {
        Map<UUID, ReceivingRecord> characteristicMap = receivingBytesMap.get(services);
        // An existing record for the characteristic is kept as it is; the new record and its
        // handler are not stored.
        if (characteristicMap == null) {
            characteristicMap = new ConcurrentHashMap<>();
            characteristicMap.put(characters, new ReceivingRecord(sessionId, destPackageNum, timeoutHandler));
            receivingBytesMap.put(services, characteristicMap);
        } else {
            ReceivingRecord record = characteristicMap.get(characters);
            if (record == null) {
                characteristicMap.put(characters, new ReceivingRecord(sessionId, destPackageNum, timeoutHandler));
            }
        }
    }

    /**
     * 停止接收该条分包
     * @param services 服务id
     * @param characters 特征id
     */
    public final void stopReceivingPackage(UUID services, UUID characters) {
        Map<UUID, ReceivingRecord> characteristicMap = receivingBytesMap.get(services);
        if (characteristicMap != null) {
            ReceivingRecord record = characteristicMap.get(characters);
            if (record != null) {
                characteristicMap.remove(characters);
            }
            // The service entry is removed once no characteristics are left under it.
            if (characteristicMap.size() <= 0) {
                receivingBytesMap.remove(services);
            }
        }
    }

    /**
     * 合并分包
     * @param records 分包内容
     * @return 拼接内容
     */
    private byte[] mergePackage(Map<Integer, DataPacket> records) {
        if (records == null || records.size() <= 0) {
            return null;
        }
        int mapSize = records.size();
        // Keys must be exactly 1 to size, and key k goes into slot k-1. Any empty slot or null
        // payload makes the result null, which the caller acks with status 4.
        DataPacket[] dataPackages = new DataPacket[mapSize];
        for (Map.Entry<Integer, DataPacket> entry : records.entrySet()) {
            int entryKey = entry.getKey();
            dataPackages[entryKey - 1] = entry.getValue();
        }
        int totalSize = 0;
        for (int i = 0; i < dataPackages.length; i++) {
            DataPacket dataPacket = dataPackages[i];
            if (dataPacket == null) {
                return null;
            }
            byte[] payload = dataPacket.payload;
            if (payload == null)
                return null;
            totalSize += payload.length;
        }
        byte[] bytes = new byte[totalSize];
        int pos = 0;
        for (int i = 0; i < dataPackages.length; i++) {
            DataPacket dataPacket = dataPackages[i];
            // pos advances by each payload's length, so payloads of 10, 10 and 4 bytes land at
            // offsets 0, 10 and 20 of a 24-byte array.
            ByteUtil.copy(bytes, dataPacket.payload, pos, 0);
            pos += dataPacket.payload.length;
        }
        return bytes;
    }

    /**
     * 根据id获取接受记录
     * @param services 服务id
     * @param characters 特征id
     * @return 接受记录
     */
    private ReceivingRecord getReceivingRecord(UUID services, UUID characters) {
        Map<UUID, ReceivingRecord> characteristicMap = receivingBytesMap.get(services);
        if (characteristicMap != null) {
            return characteristicMap.get(characters);
        }
        return null;
    }


    /**
     * 根据接收包长度，计算接收数据经处理后大概的耗时时间
     * @param destPkgNum 接收包个数
     * @return 耗时时间
     */
    public long getReceiveDataPackageTotalTimeout(int destPkgNum) {
        // For example, 50 packets give 10000 + 10000 = 20000 ms before the session is failed.
        return 1000 * 10 + 200 * destPkgNum;
    }

    /**
     * 根据接收包长度，计算接收数据经处理后大致耗时时间
     * @param destPkgNum 接收包个数
     * @return 耗时时间
     */
    public long getReceiveDataPackageRetryTimeout(int destPkgNum) {
        // For example, 50 gives 3000 + 5000 = 8000 ms. Later retries pass the missing count
        // instead of the total.
        return 1000 * 3 + 100 * destPkgNum;
    }

    /**
     * 获取命令包的确认超时时间
     * @return 时间
     */
    public long getCmdPackageAckTimeout() {
        // A fixed 13 s for the command header's ready ack.
        return 1000 * 13;
    }

    /**
     * 根据数据包长度，计算需要确认的大致耗时时间
     * @param totalPackageNum 数量
     * @return 耗时
     */
    public long getDataPackageAckTimeout(int totalPackageNum) {
        // For example, 30 packets give 18000 ms for the final data ack.
        return 1000 * 12 + totalPackageNum * 200;
    }


    /**
     * 接收记录
     */
    public static class ReceivingRecord {
        /**
         * 会话id
         */
        public int sessionId;
        /**
         * 目标包数
         */
        public int destPkgNum;
        /**
         * 块
         */
        public Map<Integer, DataPacket> packages;
        /**
         * 超时
         */
        public Handler timeoutHandler;

        public ReceivingRecord(int sessionId, int destPkgNum, Handler timeoutHandler) {
            this.sessionId = sessionId;
            this.destPkgNum = destPkgNum;
            // Starts empty; the receive path fills it with keys that are 1-based sequence numbers.
            this.packages = new ConcurrentHashMap<>();
            this.timeoutHandler = timeoutHandler;
        }
    }


    /**
     * 获取连接interval
     * @return 连接interval
     */
    public int getOtaConnInterval() {
        return otaConnInterval;
    }

    /**
     * 设置连接间隔
     * @param otaConnInterval 指定interval
     */
    public void setOtaConnInterval(int otaConnInterval) {
        this.otaConnInterval = otaConnInterval;
        BleLogger.i(TAG, "setOtaConnInterval otaConnInterval=" + otaConnInterval);
    }

    /**
     * 设置分批发送参数
     * @param batchPackageNum 每次发送包的个数
     * @param batchDelay 每次发送的延时时间
     */
    public void setSplitBatchParams(int batchPackageNum, int batchDelay) {
        // A running BleTransfer$DataSendHandler keeps the delay it was built with, but reads
        // batchPackageNum from this object for every batch.
        this.batchPackageNum = batchPackageNum;
        this.batchDelay = batchDelay;
        BleLogger.i(TAG, "setSplitBatchParams batchPackageNum=" + batchPackageNum + "  batchDelay=" + batchDelay);
    }

    /**
     * 是否连接成功
     * @return 是否成功
     */
    public boolean isConnected() {
        return bleConnector != null && bleConnector.isConnected();
    }

    /**
     * 是否连接中
     * @return true
     */
    public boolean isConnecting() {
        return bleConnector != null && ((GattConnector) bleConnector).connectState == GattConnector.ConnectState.CONNECTING;
    }

    /**
     * 是否断开连接
     * @return true
     */
    public boolean isDisconnected() {
        return bleConnector != null && ((GattConnector) bleConnector).connectState == GattConnector.ConnectState.DISCONNECTED;
    }

    /**
     * 更新payload
     * @param payload body的内容
     */
    public void updatePayload(int payload) {
        // Only requests created after this call use the new value.
        this.payload = payload;
    }

    /**
     * 设置通知
     * @param serviceUuid 服务id
     * @param characteristicUuid 特征id
     * @param callback 回调
     */
    public void setNotify(final UUID serviceUuid, final UUID characteristicUuid, final AsyncBleCallback<DescriptorWriteResult, BleError> callback) {
        GattConnector gattConnector = (GattConnector) bleConnector;
        BleLogger.i("ralvalia-ble-connector", "setNotify  " + BleUUIDUtil.getValue(serviceUuid) + "   " + BleUUIDUtil.getValue(characteristicUuid));
        // Fails with code 7 instead of queueing when the connector worker is not ready.
        if (!gattConnector.isWorkerReady()) {
            if (callback != null) {
                callback.sendFailureMessage(new BleError(FAILUER_NOT_READY, "connector worker-thread not ready"));
            }
        } else {
            gattConnector.enqueueRequest(new DescriptorWriteRequest(serviceUuid, characteristicUuid, callback), false);
        }
    }

    /**
     * 请求数据流大小
     * @param callback 回调
     */
    public void requestMtu(AsyncBleCallback<Void, BleError> callback) {
        // With no connector, the caller is told of success without any MTU exchange.
        if (bleConnector != null) {
            GattConnector gattConnector = (GattConnector) bleConnector;
            if (!gattConnector.isWorkerReady()) {
                if (callback != null) {
                    callback.sendFailureMessage(new BleError(FAILUER_NOT_READY, "connector worker-thread not ready"));
                }
            } else {
                gattConnector.enqueueRequest(new MtuRequest(callback), false);
            }
        } else {
            if (callback != null) {
                callback.sendSuccessMessage(null);
            }
        }
    }

    /**
     * 要取消的传输请求
     */
    public void cancelRequest() {
        // Only flags the request and cancels pending connector work. The failure is reported by
        // whichever check sees the flag next: before the command, after its ack, or before a data
        // batch.
        if (currentTransferRequest != null) {
            BleLogger.e(TAG, "cancelRequest transfer_sessionId:" + currentTransferRequest.getSessionId());
            currentTransferRequest.canceled = true;
            if (bleConnector != null) {
                bleConnector.cancelPending();
            }
        }
    }

    /**
     * 是否连接失败
     * @return 是否失败
     */
    public boolean isConnectFail() {
        return bleConnector != null && ((GattConnector) bleConnector).connectState == GattConnector.ConnectState.FAILURE;
    }
}
