/*
 * Drives one Bluetooth LE GATT connection on Android. It opens a BluetoothGatt, runs service
 * discovery, caches the discovered characteristics and then runs GATT operations one at a time
 * from a request queue, which a handler on a per-attempt worker thread drains. Each dequeued
 * request becomes currentRequest, starts one platform call and usually arms a timeout message; the
 * matching BluetoothGattCallback method cancels that timeout, reports through the request's
 * callback, clears currentRequest and schedules the next request. Whether a connect timeout,
 * discovery timeout, pending timeout or MTU timeout is still pending on the worker serves as the
 * state that tells callbacks what is in progress. Every fatal path ends in releaseWithState, which
 * closes the gatt on the worker, posts the new state, tears down the worker and fails all
 * outstanding requests.
 */
package connector.gatt;

import connector.gatt.request.BleRequest;
import connector.gatt.request.DescriptorWriteRequest;
import connector.gatt.request.DisableIndicateRequest;
import connector.gatt.request.DisableNotifyRequest;
import connector.gatt.request.EnableIndicateRequest;
import connector.gatt.request.MtuRequest;
import connector.gatt.request.MultiWriteRequest;
import connector.gatt.request.NullReadDescriptorRequest;
import connector.gatt.request.NullReadRequest;
import connector.gatt.request.NullReadRssiRequest;
import connector.gatt.request.NullWriteDescriptorRequest;
import connector.gatt.request.VoidCallbackRequest;
import connector.gatt.request.WriteDataRequest;
import connector.gatt.request.WriteResultRequest;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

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
import com.ralvalia.ble.connector.utils.BleUtil;
import com.ralvalia.ble.connector.utils.ByteUtil;
import com.ralvalia.ble.connector.utils.ExceptionUtils;

import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * One instance serves one device connection. Fields are public so the static helpers and the
 * static WorkerHandler can reach them through the connector reference. Its state is touched both
 * from GATT callbacks and from the worker, so currentRequest is always read or written while
 * holding the connector's monitor, and connectProcessing while holding stateLock.
 */
public class GattConnector extends BaseConnectTask {

    private static final String TAG = "ralvalia-ble-connector";

    /**
     * Incremented on each failed state change during a connect attempt and reset to 0 by
     * releaseHandlerWorker. In the shown code it only feeds log lines and does not decide a retry;
     * elapsed time decides that.
     */
    public int connectFailureCount = 0;
    /**
     * Counts discoverServices() calls that the platform refused. The first and second refusal each
     * clear the gatt cache and retry after 1 s. The third refusal resets the counter to 0 and
     * fires the discovery timeout at once.
     */
    public int discoverRetryCount = 0;
    /**
     * A value of -1 means nothing has been recorded. It holds the platform status of a failed
     * connect, or the marker 100, 101 or 102 set when a connect, a discovery or a notification
     * descriptor write starts. handleProcessTimeout puts it into the timeout error and sets it
     * back to -1.
     */
    public int lastErrorStatus = -1;

    /**
     * Set when the connect request is dequeued. onConnectionStateChange compares the time elapsed
     * since then with config.getConnectTimeout() to choose between reconnecting and failing.
     */
    public long connectStartTime;
    /**
     * Counts failed refreshProfile checks after a successful discovery, and doConnectWork resets
     * it on every attempt. The first three failures each post a new discovery 1 s later; the
     * fourth fails the connection and sets the counter back to 0.
     */
    public int profileCheckCount;

    /**
     * Lock only for connectProcessing. That flag is a separate monitor from the connector itself,
     * because tryStartConnectProcessing runs on the callback thread while the worker may hold the
     * connector's monitor.
     */
    public final Object stateLock = new Object();
    /**
     * True once a connected callback for the current attempt has started discovery. doConnectWork
     * clears it before each connectGatt, so a repeated connected callback within one attempt
     * starts discovery only once.
     */
    public boolean connectProcessing;

    /**
     * The worker thread and handler of the current attempt; both are null once
     * releaseHandlerWorker has run. Every callback that needs the worker checks isWorkerReady
     * first, so events that arrive after a release are logged and dropped.
     */
    public MessageHandlerThread workerThread;
    public WorkerHandler workerHandler;

    /**
     * The gatt opened by the latest doConnectWork. Each callback compares its gatt argument with
     * this field by reference and closes any other instance, such as one from an earlier attempt
     * that doConnectWork replaced.
     */
    public BluetoothGatt bluetoothGatt;
    /**
     * The single request in flight; null means the queue may advance. Each completion path clears
     * it and then calls scheduleNextRequest, in that order, because MSG_REQUEST_NEXT ignores the
     * queue while this field is set.
     */
    public BleRequest currentRequest;
    /**
     * Read by isConnected, which every GATT operation checks before the platform call. In the
     * shown code only releaseWithState assigns it.
     */
    public ConnectState connectState;
    public int pendingFlag;
    /**
     * Kept as one shared instance so it can be cancelled with removeCallbacks when the connection
     * state changes or discovery succeeds. onServicesDiscovered posts it 1 s after a failed
     * profile check.
     */
    public Runnable discoverServicesRunnable = new Runnable() {
        @Override
        public void run() {
            BleLogger.i(TAG, "BluetoothGatt.discoverServices (while onServicesDiscovered checkProfile)");
            discoverServices(GattConnector.this);
        }
    };

    /**
     * Platform callbacks for the gatt opened in doConnectWork. They can run on a thread other than
     * the worker, so they learn what is in progress from which timeout messages are still pending
     * on workerHandler, and they change currentRequest only under the connector's monitor.
     */
    public BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        // Handles every link change. While a connect attempt is pending, a connected result starts
        // discovery and a failure leads to a retry or a release. Outside an attempt, anything
        // other than success with STATE_CONNECTED is reported as a disconnect.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // 当发生bluetoothGatt并不是该连接使用的gatt则直接关闭该服务，防止资源无法释放
            if (gatt != bluetoothGatt) {
                gatt.close();
                BleLogger.e(TAG, "onConnectionStateChange gatt:" + gatt + " bluetoothGatt:" + bluetoothGatt);
                return;
            }

            BleLogger.i(TAG, "onConnectionStateChange status:" + status + " newState:" + newState + " mac=" + (device != null ? device.getMac() : ""));
            // A null worker means the connector has already been released, so this event has
            // nothing left to update.
            if (!isWorkerReady()) {
                return;
            }
            // Any link change ends a pending MTU exchange. Removing its timeout keeps that timeout
            // from completing an MTU request against a dead link.
            if (workerHandler.hasMessages(MSG_MTU_TIMEOUT)) {
                workerHandler.removeMessages(MSG_MTU_TIMEOUT);
            }
            // 连接或者断开都表示不需要discover了
            workerHandler.removeCallbacks(discoverServicesRunnable);

            // A pending connect timeout means an attempt is under way. It is armed when the
            // connect request is dequeued, and it is removed only by a release or by a failed
            // doConnectWork.
            if (workerHandler.hasMessages(MSG_CONNECT_TIMEOUT)) {
                BleLogger.i(TAG, "onConnectionStateChange is connecting status now");
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                    // The first connected callback of an attempt sets the flag and falls through.
                    // Any later one sees true and returns, so discovery is not requested twice.
                    if (tryStartConnectProcessing()) {
                        BleLogger.e(TAG, "onConnectionStateChange is processing connect success and return");
                        return;
                    }
                    if (isConnected()) {
                        BleLogger.e(TAG, "onConnectionStateChange is connected already and return");
                        return;
                    }
                    // Clears any status left by an earlier failed try of this attempt, so a later
                    // timeout does not report it.
                    lastErrorStatus = -1;
                    if (workerHandler.hasMessages(MSG_DISCOVER_SERVICE_TIMEOUT)) {
                        workerHandler.removeMessages(MSG_DISCOVER_SERVICE_TIMEOUT);
                    }
                    try {
                        // Waits 500 ms on the callback thread before asking for discovery.
                        // discoverServices then sets marker 101 and arms its own 5 s discovery
                        // timeout.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    discoverServices(GattConnector.this);
                } else {
                    // The link failed while connecting, so any discovery timer from an earlier try
                    // is dropped before the failure is handled.
                    if (workerHandler.hasMessages(MSG_DISCOVER_SERVICE_TIMEOUT)) {
                        workerHandler.removeMessages(MSG_DISCOVER_SERVICE_TIMEOUT);
                    }
                    // The platform status is stored so a later timeout can still report it. The
                    // duration is measured from the moment the connect request was dequeued.
                    lastErrorStatus = status;
                    connectFailureCount++;
                    long connectDuration = System.currentTimeMillis() - connectStartTime;
                    BleLogger.e(TAG, "onConnectionStateChange connectTimeout:" + config.getConnectTimeout() / 1000 + "s, connectDuration:" + connectDuration / 1000 + "s");
                    // Status 257 ends the attempt at once with FAILURE, whatever the remaining
                    // time.
                    if (handleBleException(status, newState)) {
                        return;
                    }
                    // When the current request is not the connect request, the drop is reported as
                    // DISCONNECTED with code 2 and no retry.
                    if (!(currentRequest instanceof VoidCallbackRequest)) {
                        BleError bleError = new BleError(2, status, "onConnectionStateChange status:" + status + " newState:" + newState);
                        releaseWithState(ConnectState.DISCONNECTED, bleError);
                    } else if (connectDuration < config.getConnectTimeout()) {
                        BleLogger.e(TAG, "onConnectionStateChange retry connect connectFailureCount=" + connectFailureCount);
                        doConnectWork();
                    } else {
                        BleLogger.e(TAG, "onConnectionStateChange connect fail connectFailureCount=" + connectFailureCount);
                        BleError bleError = new BleError(5, status, "onConnectionStateChange status:" + status + " newState:" + newState);
                        releaseWithState(ConnectState.FAILURE, bleError);
                    }
                }
            } else {
                // 非连接时回调可能在多个状态，这里只需要关心断开状态，即使断开时状态为error或者connecting等无用状态，也需要更新给上层
                if (workerHandler.hasMessages(MSG_DISCOVER_SERVICE_TIMEOUT)) {
                    // Outside a connect attempt only disconnects matter, so a stale discovery
                    // timer is removed before reporting one.
                    workerHandler.removeMessages(MSG_DISCOVER_SERVICE_TIMEOUT);
                }
                BleLogger.e(TAG, "onConnectionStateChange is not connecting status now");
                if (handleBleException(status, newState)) {
                    return;
                }
                // Success with STATE_CONNECTED outside an attempt changes nothing. Every other
                // combination, including error statuses, is passed up as DISCONNECTED with code 2.
                if (status != BluetoothGatt.GATT_SUCCESS || newState != BluetoothProfile.STATE_CONNECTED) {
                    BleError bleError = new BleError(2, status, "onConnectionStateChange status:" + status + " newState:" + newState);
                    releaseWithState(ConnectState.DISCONNECTED, bleError);
                }
            }
        }

        // Accepts a discovery result only while a connect is pending, the link is not yet marked
        // connected and the discovery timer is still running. It then caches the profile and
        // reports CONNECTED, or retries discovery.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (gatt != bluetoothGatt) {
                gatt.close();
                BleLogger.e(TAG, "onServicesDiscovered gatt:" + gatt + " bluetoothGatt:" + bluetoothGatt);
                return;
            }
            BleLogger.i(TAG, "onServicesDiscovered status:" + status);
            if (!isWorkerReady()) {
                return;
            }
            // A failed discovery is not retried here. The discovery timer stays pending and later
            // releases the connection as DISCONNECTED, with marker 101 as the status.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                BleLogger.e(TAG, "onServicesDiscovered status is not success and return");
                return;
            }
            if (!workerHandler.hasMessages(MSG_CONNECT_TIMEOUT)) {
                BleLogger.e(TAG, "onServicesDiscovered connect is timeout already and return");
                return;
            }
            if (isConnected()) {
                BleLogger.e(TAG, "onServicesDiscovered connected already and return");
                return;
            }
            // Without a pending discovery timer the result is late: the timeout has already run,
            // or discovery was started outside a connect. Either way it is ignored.
            if (!workerHandler.hasMessages(MSG_DISCOVER_SERVICE_TIMEOUT)) {
                BleLogger.e(TAG, "onServicesDiscovered discover timeout and return");
                return;
            }
            // Discovery has completed, so its timer and any queued rediscovery are cancelled
            // before the profile check.
            workerHandler.removeMessages(MSG_DISCOVER_SERVICE_TIMEOUT);
            workerHandler.removeCallbacks(discoverServicesRunnable);
            BleLogger.i(TAG, "onServicesDiscovered success and refreshProfile mac=" + device.getMac());
            // CONNECTED is only reported when the cache holds at least one service. A device delay
            // greater than 0 defers the report on the UI handler by that many milliseconds, and
            // the report itself is still posted through notifyStateOnWorker.
            if (refreshProfile(GattConnector.this)) {
                if (device.getDelayCallback() > 0) {
                    BleHandler.getUiHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyStateOnWorker(GattConnector.this, ConnectState.CONNECTED, null);
                        }
                    }, device.getDelayCallback());
                } else {
                    notifyStateOnWorker(GattConnector.this, ConnectState.CONNECTED, null);
                }
            } else {
                BleLogger.e(TAG, "onServicesDiscovered checkProfile false mac=" + device.getMac());
                // With an empty service list, the first three checks each schedule another
                // discovery 1 s later through the shared runnable. The fourth releases with
                // FAILURE and code 5 and resets the count.
                profileCheckCount++;
                if (profileCheckCount > 3) {
                    profileCheckCount = 0;
                    BleError bleError = new BleError(5, status, "checkProfile fail more than 3");
                    releaseWithState(ConnectState.FAILURE, bleError);
                } else {
                    // The worker may have been released while this callback ran; in that case no
                    // rediscovery is posted.
                    if (workerHandler != null) {
                        // 重新发送discovery事件并重新检测
                        workerHandler.postDelayed(discoverServicesRunnable, 1000);
                    }
                }
            }
        }

        @Override
        public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            if (gatt != bluetoothGatt) {
                gatt.close();
                BleLogger.e(TAG, "onPhyUpdate gatt:" + gatt + " bluetoothGatt:" + bluetoothGatt);
                return;
            }
            BleLogger.i(TAG, "onPhyUpdate status:" + status + " txPhy:" + txPhy + " rxPhy:" + rxPhy);
            // Failed PHY changes are only logged; a successful one is forwarded with both PHY
            // values to the connection callback.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                BleLogger.e(TAG, "onPhyUpdate status is not success and return");
                return;
            }
            if (callback != null) {
                callback.sendPhyUpdateMessage(txPhy, rxPhy);
            }
        }

        @Override
        public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            if (gatt != bluetoothGatt) {
                gatt.close();
                BleLogger.e(TAG, "onPhyRead gatt:" + gatt + " bluetoothGatt:" + bluetoothGatt);
                return;
            }
            BleLogger.i(TAG, "onPhyRead status:" + status + " txPhy:" + txPhy + " rxPhy:" + rxPhy);
            // Same rule as onPhyUpdate: only a successful PHY read is passed on.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                BleLogger.e(TAG, "onPhyRead status is not success and return");
                return;
            }
            if (callback != null) {
                callback.sendPhyReadMessage(txPhy, rxPhy);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // 当发生bluetoothGatt并不是该连接使用的gatt则直接关闭该服务，防止资源无法释放
            if (gatt != bluetoothGatt) {
                gatt.close();
                BleLogger.e(TAG, "onCharacteristicRead gatt:" + gatt + " bluetoothGatt:" + bluetoothGatt);
                return;
            }
            BleLogger.d(TAG, "onCharacteristicRead status:" + status + "   " + ByteUtil.byteToString(characteristic.getValue()));
            if (!isWorkerReady()) {
                return;
            }
            // A pending timeout marks a request that is still waiting. If it has already fired,
            // the request has been failed by the release, so this late result must not advance the
            // queue.
            if (!workerHandler.hasMessages(MSG_PENDING_TIMEOUT)) {
                BleLogger.e(TAG, "onCharacteristicRead is timeout");
                return;
            }
            workerHandler.removeMessages(MSG_PENDING_TIMEOUT);
            // Only a NullReadRequest is completed here. The value that was read is only logged,
            // not passed on.
            if (currentRequest instanceof NullReadRequest) {
                NullReadRequest request = (NullReadRequest) currentRequest;
                clearCurrentRequest(GattConnector.this);
                scheduleNextRequest();
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // 当发生bluetoothGatt并不是该连接使用的gatt则直接关闭该服务，防止资源无法释放
            if (gatt != bluetoothGatt) {
                gatt.close();
                BleLogger.e(TAG, "onCharacteristicWrite gatt:" + gatt + " bluetoothGatt:" + bluetoothGatt);
                return;
            }
            if (!isWorkerReady()) {
                return;
            }
            // Three write kinds finish here. A WriteResultRequest armed a pending timeout and
            // receives the characteristic and platform status. A WriteDataRequest armed none and
            // is completed with a null result. A MultiWriteRequest sends its next packet or
            // finishes.
            if (currentRequest instanceof WriteResultRequest) {
                WriteResultRequest request = (WriteResultRequest) currentRequest;
                // The timeout already ran, so the request was failed by the release; reporting
                // success now would answer it twice.
                if (!workerHandler.hasMessages(MSG_PENDING_TIMEOUT)) {
                    BleLogger.e(TAG, "onCharacteristicWrite is timeout");
                    return;
                }
                workerHandler.removeMessages(MSG_PENDING_TIMEOUT);
                if (request.callback != null) {
                    WriteResult writeResult = new WriteResult();
                    writeResult.characteristic = characteristic;
                    // The status is passed on without being checked, so a caller must read
                    // writeResult.status to tell whether the peripheral accepted the write.
                    writeResult.status = status;
                    request.callback.sendSuccessMessage(writeResult);
                }
                clearCurrentRequest(GattConnector.this);
                scheduleNextRequest();
            } else if (currentRequest instanceof WriteDataRequest) {
                WriteDataRequest request = (WriteDataRequest) currentRequest;
                if (request.callback != null) {
                    request.callback.sendSuccessMessage(null);
                }
                clearCurrentRequest(GattConnector.this);
                scheduleNextRequest();
            } else if (currentRequest instanceof MultiWriteRequest) {
                MultiWriteRequest request = (MultiWriteRequest) currentRequest;
                // count is the index of the next packet, since doWriteNoResponse increments it
                // after choosing a packet. With 3 packets, the dequeue writes index 0 and sets
                // count to 1. The next two callbacks write indexes 1 and 2. The third callback
                // sees 3 >= 3 and reports success.
                if (request.count >= request.values.size()) {
                    if (request.callback != null) {
                        request.callback.sendSuccessMessage(null);
                    }
                    clearCurrentRequest(GattConnector.this);
                    scheduleNextRequest();
                } else if (!doWriteNoResponse(request, request.callback)) {
                    clearCurrentRequest(GattConnector.this);
                    scheduleNextRequest();
                }
            }
        }

        // Forwards notification and indication payloads with their service and characteristic
        // UUIDs. No request or timeout is involved.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // 当发生bluetoothGatt并不是该连接使用的gatt则直接关闭该服务，防止资源无法释放
            if (gatt != bluetoothGatt) {
                gatt.close();
                BleLogger.e(TAG, "onCharacteristicChanged gatt:" + gatt + " bluetoothGatt:" + bluetoothGatt);
                return;
            }
            UUID serviceUuid = UUID.fromString(characteristic.getService().getUuid().toString());
            UUID characteristicUuid = UUID.fromString(characteristic.getUuid().toString());
            if (characteristic.getValue() != null && characteristic.getValue().length > 0) {
                // The bytes are copied so the array handed to the callback is not the one held by
                // the characteristic object.
                byte[] value = Arrays.copyOf(characteristic.getValue(), characteristic.getValue().length);
                BleLogger.d(TAG, "onCharacteristicChanged " + BleUUIDUtil.getValue(serviceUuid) + " " + BleUUIDUtil.getValue(characteristicUuid) + " " + ByteUtil.byteToString(value) + " len:" + characteristic.getValue().length);
                // The payload is logged even after a release, but only forwarded while a worker
                // exists.
                if (!isWorkerReady()) {
                    return;
                }
                if (callback != null) {
                    callback.sendReceiveBytesMessage(serviceUuid, characteristicUuid, value);
                }
            } else {
                BleLogger.e(TAG, "onCharacteristicChanged " + BleUUIDUtil.getValue(serviceUuid) + " " + BleUUIDUtil.getValue(characteristicUuid) + " value=null");
            }
        }

        // Completes any in-flight request once the pending timeout is confirmed. The descriptor
        // value is not reported.
        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (gatt != bluetoothGatt) {
                gatt.close();
                BleLogger.e(TAG, "onDescriptorRead gatt:" + gatt + " bluetoothGatt:" + bluetoothGatt);
                return;
            }
            BleLogger.d(TAG, "onDescriptorRead status:" + status);
            if (!isWorkerReady()) {
                return;
            }
            // If the pending timeout has already fired, the release has failed this request, so
            // the queue is left alone.
            if (!workerHandler.hasMessages(MSG_PENDING_TIMEOUT)) {
                BleLogger.e(TAG, "onDescriptorRead is timeout");
                return;
            }
            workerHandler.removeMessages(MSG_PENDING_TIMEOUT);
            if (currentRequest instanceof NullReadDescriptorRequest) {
                NullReadDescriptorRequest request = (NullReadDescriptorRequest) currentRequest;
            }
            clearCurrentRequest(GattConnector.this);
            scheduleNextRequest();
        }

        // Ends any descriptor-writing request, whether it was a null-UUID write, a notify change
        // or an indicate change, after confirming its timeout is still pending. Only a
        // DescriptorWriteRequest reports back.
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // 当发生bluetoothGatt并不是该连接使用的gatt则直接关闭该服务，防止资源无法释放
            if (gatt != bluetoothGatt) {
                gatt.close();
                BleLogger.e(TAG, "onDescriptorWrite gatt:" + gatt + " bluetoothGatt:" + bluetoothGatt);
                return;
            }
            if (!isWorkerReady()) {
                return;
            }
            if (!workerHandler.hasMessages(MSG_PENDING_TIMEOUT)) {
                BleLogger.e(TAG, "onDescriptorWrite is timeout");
                return;
            }
            workerHandler.removeMessages(MSG_PENDING_TIMEOUT);
            if (currentRequest instanceof NullWriteDescriptorRequest) {
                NullWriteDescriptorRequest request = (NullWriteDescriptorRequest) currentRequest;
            } else if (currentRequest instanceof DescriptorWriteRequest) {
                DescriptorWriteRequest request = (DescriptorWriteRequest) currentRequest;
                // The result is always sent as a success, with the platform status inside it.
                // Callers must check result.status to tell an accepted write from a rejected one.
                if (request.callback != null) {
                    DescriptorWriteResult result = new DescriptorWriteResult();
                    result.descriptor = descriptor;
                    result.status = status;
                    request.callback.sendSuccessMessage(result);
                }
            } else if (currentRequest instanceof DisableNotifyRequest) {
                DisableNotifyRequest request = (DisableNotifyRequest) currentRequest;
            } else if (currentRequest instanceof EnableIndicateRequest) {
                EnableIndicateRequest request = (EnableIndicateRequest) currentRequest;
            } else if (currentRequest instanceof DisableIndicateRequest) {
                DisableIndicateRequest request = (DisableIndicateRequest) currentRequest;
            }
            clearCurrentRequest(GattConnector.this);
            scheduleNextRequest();
        }

        // Completes an RSSI read once its pending timeout is confirmed, then advances the queue.
        // The rssi value only appears in the log.
        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            // 当发生bluetoothGatt并不是该连接使用的gatt则直接关闭该服务，防止资源无法释放
            if (gatt != bluetoothGatt) {
                gatt.close();
                BleLogger.e(TAG, "onReadRemoteRssi gatt:" + gatt + " bluetoothGatt:" + bluetoothGatt);
                return;
            }
            BleLogger.i(TAG, "onReadRemoteRssi status:" + status + " rssi:" + rssi);
            if (!isWorkerReady()) {
                return;
            }
            if (!workerHandler.hasMessages(MSG_PENDING_TIMEOUT)) {
                BleLogger.e(TAG, "onDescriptorWrite is timeout");
                return;
            }
            workerHandler.removeMessages(MSG_PENDING_TIMEOUT);

            if (currentRequest instanceof NullReadRssiRequest) {
                NullReadRssiRequest request = (NullReadRssiRequest) currentRequest;
            }
            clearCurrentRequest(GattConnector.this);
            scheduleNextRequest();
        }

        // Completes an MTU request with the negotiated value. A failed status returns early and
        // leaves the MTU timeout pending; when it fires, the request is completed with 23.
        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            // 当发生bluetoothGatt并不是该连接使用的gatt则直接关闭该服务，防止资源无法释放
            if (gatt != bluetoothGatt) {
                gatt.close();
                BleLogger.e(TAG, "onMtuChanged gatt:" + gatt + " bluetoothGatt:" + bluetoothGatt);
                return;
            }
            BleLogger.i(TAG, "onMtuChanged status:" + status + " mtu:" + mtu);
            if (!isWorkerReady()) {
                return;
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                return;
            }
            BleLogger.i(TAG, "BleConnector.onMtuChanged status:SUCCESS, and mtu:" + mtu);
            if (workerHandler != null) {
                // If the MTU timeout has already run, finishMtuChange has already completed the
                // request with 23, so this late value is dropped.
                if (!workerHandler.hasMessages(MSG_MTU_TIMEOUT)) {
                    BleLogger.e(TAG, "doMtuCallback is timeout");
                    return;
                }
                workerHandler.removeMessages(MSG_MTU_TIMEOUT);
            }
            finishMtuChange(GattConnector.this, mtu);
        }

        // Reliable-write completion is only logged. Nothing in this class waits for it.
        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            if (gatt != bluetoothGatt) {
                gatt.close();
                BleLogger.e(TAG, "onReliableWriteCompleted gatt:" + gatt + " bluetoothGatt:" + bluetoothGatt);
                return;
            }
            BleLogger.d(TAG, "onReliableWriteCompleted status:" + status);
        }
    };

    /**
     * Thread-safe deque, so callers may enqueue from any thread. Requests are polled one at a time
     * when MSG_REQUEST_NEXT is handled, and failAllRequests drains it on release.
     */
    public final Deque<BleRequest> requestQueue = new LinkedBlockingDeque<>();

    /**
     * Treats platform status 257 as final for the attempt. It releases with FAILURE and error code
     * 200 and returns true so the caller stops handling the event; every other status returns
     * false and leaves the decision to the caller.
     */
    public final boolean handleBleException(int status, int newState) {
        if (status == 257) {
            BleError bleError = new BleError(200, status, "onConnectionStateChange status:" + status + " newState:" + newState);
            releaseWithState(ConnectState.FAILURE, bleError);
            BleLogger.e(TAG, "onConnectionStateChange ble exception status=" + status + "   newState=" + newState);
            return true;
        }
        return false;
    }

    public GattConnector(ConnectDevice device, ConnectConfig config, AsyncBleConnectCallback callback) {
        super(device, config, callback);
    }

    /**
     * Connect attempts so far; ConnectRunnable names each attempt's worker thread with it.
     */
    public int connectCount;

    /**
     * Runs a new ConnectRunnable on the calling thread itself rather than posting it to a handler.
     */
    @Override
    public void execute() {
        new ConnectRunnable(this, null).run();
    }

    /**
     * Readies a new connect attempt: the previous attempt's worker is released, as ConnectRunnable
     * starts a new one.
     */
    public final void prepareConnect() {
        releaseHandlerWorker();
    }

    /**
     * Drops queued write requests of all three kinds without notifying their callbacks. The write
     * in flight, if any, is not affected, and neither are other request types.
     */
    @Override
    public void cancelPending() {
        requestQueue.removeIf(request -> request instanceof WriteDataRequest
                || request instanceof WriteResultRequest || request instanceof MultiWriteRequest);
    }

    /**
     * 发起服务发现，失败时清除gatt缓存并重试
     */
    public static void discoverServices(GattConnector connector) {
        // Locks the connector, the same monitor that guards currentRequest, while it starts
        // discovery. It is called from the connected callback, from the shared rediscovery
        // runnable and from DiscoverServicesRunnable retries.
        synchronized (connector) {
            BleLogger.i(TAG, "discoverServices");
            // Marker 101 is set before the call, so a discovery timeout reports it unless a later
            // step overwrites it.
            connector.lastErrorStatus = 101;
            try {
                if (connector.bluetoothGatt == null) {
                    BleLogger.e(TAG, "discoverServices bluetoothGatt is null");
                    return;
                } else {
                    Boolean result = connector.bluetoothGatt.discoverServices();
                    if (result) {
                        BleLogger.i(TAG, "discoverServices true");

                        // 服务发现超时定时器
                        if (connector.workerHandler != null && connector.workerHandler.hasMessages(MSG_CONNECT_TIMEOUT)) {
                            // The 5 s discovery timer is armed only while a connect attempt is
                            // pending. onServicesDiscovered ignores any result that arrives
                            // without this timer.
                            connector.workerHandler.sendEmptyMessageDelayed(MSG_DISCOVER_SERVICE_TIMEOUT, 5000);
                        }
                    } else {
                        BleLogger.i(TAG, "discoverServices false and clearGattCache");
                        connector.discoverRetryCount++;
                        if (connector.discoverRetryCount < 3) {
                            // Clears the platform's cached services before the next try, so a
                            // refused discovery is retried against a fresh cache.
                            BleUtil.clearGattCache(connector.bluetoothGatt);
                            if (connector.workerHandler != null) {
                                // A new runnable object is posted here, so
                                // removeCallbacks(discoverServicesRunnable) does not cancel it.
                                // Only a release, which clears every callback on the worker, does.
                                connector.workerHandler.postDelayed(new DiscoverServicesRunnable(connector), 1000);
                            }
                        } else {
                            connector.discoverRetryCount = 0;
                            //服务发现失败
                            if (connector.workerHandler != null && connector.workerHandler.hasMessages(MSG_CONNECT_TIMEOUT)) {
                                // Sent without delay, so the worker releases the connection as
                                // DISCONNECTED with status 101 at once.
                                connector.workerHandler.sendEmptyMessage(MSG_DISCOVER_SERVICE_TIMEOUT);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                BleLogger.e(TAG, "discoverServices Exception:" + ExceptionUtils.getStackMessage(e));
            }
        }
    }

    /**
     * Connection states passed to listeners. Only CONNECTED matters to isConnected.
     */
    public enum ConnectState {
        CONNECTING, CONNECTED, DISCONNECTED, FAILURE
    }

    /**
     * Message codes on the worker. MSG_REQUEST_NEXT advances the queue; the timeout codes are both
     * events and, while pending, the flags the GATT callbacks read.
     */
    private static final int MSG_REQUEST_NEXT = 1000;
    private static final int MSG_CONNECT_TIMEOUT = 1001;
    private static final int MSG_PENDING_TIMEOUT = 1002;
    private static final int MSG_MTU_TIMEOUT = 1003;
    private static final int MSG_DISCOVER_SERVICE_TIMEOUT = 1005;

    /**
     * Handler on the worker looper. It casts its first argument to the connector and dispatches
     * queue steps and timeouts.
     */
    public static class WorkerHandler extends BaseHandler {
        public WorkerHandler(GattConnector connector, Looper looper) {
            super(connector, looper);
        }

        @Override
        public void handleMessage(Object o, Message msg) {
            GattConnector connector = (GattConnector) o;
            switch (msg.what) {
                // A GATT operation got no callback within its window. The whole connection is
                // released, not just the one request.
                case MSG_PENDING_TIMEOUT:
                    BleLogger.e(TAG, "WorkerHandler MSG_PROCESS_TIMEOUT");
                    handleProcessTimeout(connector);
                    break;
                // Starts at most one request. Several MSG_REQUEST_NEXT messages may be queued at
                // once; each one after the first finds currentRequest set and does nothing.
                case MSG_REQUEST_NEXT:
                    BleRequest current;
                    synchronized (connector) {
                        current = connector.currentRequest;
                    }
                    if (current != null) {
                        break;
                    }
                    // Empty queue: the worker goes idle until enqueueRequest or a completion
                    // schedules another step.
                    BleRequest request = connector.requestQueue.poll();
                    if (request == null) {
                        break;
                    }
                    // Every branch below either leaves this request current with a timeout or
                    // callback pending, or clears it and schedules the next request when starting
                    // it fails.
                    synchronized (connector) {
                        connector.currentRequest = request;
                    }
                    // The connect timer is set to the connect timeout plus 40000 ms; a 10000 ms
                    // timeout gives 50000 ms. It is armed before doConnectWork so that callbacks
                    // arriving during the connect see an attempt in progress.
                    if (request instanceof VoidCallbackRequest) {
                        boolean connectResult = true;
                        if (connector.workerHandler != null) {
                            connector.connectStartTime = System.currentTimeMillis();
                            connector.lastErrorStatus = 100;
                            connector.workerHandler.removeMessages(MSG_CONNECT_TIMEOUT);
                            Message connectMsg = Message.obtain(connector.workerHandler, MSG_CONNECT_TIMEOUT, request);
                            connector.workerHandler.sendMessageDelayed(connectMsg, connector.config.getConnectTimeout() + 40000);
                            BleLogger.e(TAG, "scheduleNextRequest doConnectWork=" + connectResult + " and send MSG_CONNECT_TIMEOUT");
                        }
                        connectResult = connector.doConnectWork();
                        if (connectResult) {
                            // 在这个特殊情况下，由于已经在request中，所以这里不需要重置currentRequest
                        } else {
                            // Connecting could not start, so the timer is removed and the request
                            // dropped. Otherwise a later state change would still be taken as a
                            // connect attempt.
                            if (connector.workerHandler != null) {
                                connector.workerHandler.removeMessages(MSG_CONNECT_TIMEOUT);
                            }
                            synchronized (connector) {
                                connector.currentRequest = null;
                            }
                            connector.scheduleNextRequest();
                        }
                        break;
                    } else if (request instanceof DescriptorWriteRequest) {
                        DescriptorWriteRequest descriptorWriteRequest = (DescriptorWriteRequest) request;
                        boolean result = connector.enableNotification(descriptorWriteRequest.serviceUuid, descriptorWriteRequest.characteristicUuid, true, descriptorWriteRequest.callback);
                        if (result) {
                            connector.lastErrorStatus = 102;
                            if (connector.workerHandler != null) {
                                connector.workerHandler.removeMessages(MSG_PENDING_TIMEOUT);
                                Message timeOutMsg = Message.obtain(connector.workerHandler, MSG_PENDING_TIMEOUT, request);
                                connector.workerHandler.sendMessageDelayed(timeOutMsg, 5000);
                            }
                        } else {
                            synchronized (connector) {
                                connector.currentRequest = null;
                            }
                            connector.scheduleNextRequest();
                        }
                    } else if (request instanceof DisableNotifyRequest) {
                        DisableNotifyRequest disableNotifyRequest = (DisableNotifyRequest) request;
                        boolean result = connector.enableNotification(null, null, false, null);
                        if (result) {
                            if (connector.workerHandler != null) {
                                connector.workerHandler.removeMessages(MSG_PENDING_TIMEOUT);
                                Message timeOutMsg = Message.obtain(connector.workerHandler, MSG_PENDING_TIMEOUT, request);
                                connector.workerHandler.sendMessageDelayed(timeOutMsg, 5000);
                            }
                        } else {
                            synchronized (connector) {
                                connector.currentRequest = null;
                            }
                            connector.scheduleNextRequest();
                        }
                    } else if (request instanceof MtuRequest) {
                        MtuRequest mtuRequest = (MtuRequest) request;
                        AsyncBleCallback<Void, BleError> callback = mtuRequest.callback;

                        boolean result = true;
                        BleLogger.i(TAG, "doMtuWorked requestMtu=" + connector.device.isRequestMtu());
                        if (connector.bluetoothGatt == null) {
                            result = false;
                            if (callback != null) {
                                callback.sendFailureMessage(new BleError(8, "bluetoothGatt is null"));
                            }
                        } else if (!connector.isConnected()) {
                            result = false;
                            if (callback != null) {
                                callback.sendFailureMessage(new BleError(5, "device is not connect"));
                            }
                        } else if (connector.config != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // The default target is 23; a device flagged for MTU requests uses
                            // config.getMtu() instead, for example 247 if configured so.
                            int target = 23;
                            if (connector.device.isRequestMtu()) {
                                target = connector.config.getMtu();
                            }
                            boolean success = connector.bluetoothGatt.requestMtu(target);
                            if (success) {
                                // 当前正在等待mtu状态，发送到完成的消息阻塞住当前消息
                                result = true;
                            } else {
                                result = false;
                                // MTU设置失败也不需要进行通知,直接进行下一步即可
                                if (callback != null) {
                                    callback.sendSuccessMessage(null);
                                }
                            }

                        } else {
                            result = false;
                            // MTU相关设置失败也不需要进行通知,直接进行下一步即可
                            if (callback != null) {
                                callback.sendSuccessMessage(null);
                            }
                        }
                        // Waits config.getMtuTimeout() for the exchange. If that expires,
                        // finishMtuChange completes the request with 23.
                        if (result) {
                            if (connector.workerHandler != null) {
                                connector.workerHandler.removeMessages(MSG_MTU_TIMEOUT);
                                Message timeOutMsg = Message.obtain(connector.workerHandler, MSG_MTU_TIMEOUT, request);
                                connector.workerHandler.sendMessageDelayed(timeOutMsg, connector.config.getMtuTimeout());
                            }
                        } else {
                            synchronized (connector) {
                                connector.currentRequest = null;
                            }
                            connector.scheduleNextRequest();
                        }
                    } else if (request instanceof NullReadRequest) {
                        NullReadRequest readRequest = (NullReadRequest) request;
                        boolean result = true;
                        if (connector.bluetoothGatt == null) {
                            result = false;
                        } else {
                            BluetoothGattCharacteristic characteristic = connector.findCharacteristic(null, null);
                            if (characteristic == null) {
                                result = false;
                            } else if (!BleUtil.isCharacteristicReadable(characteristic)) {
                                result = false;
                            } else {
                                if (!connector.isConnected()) {
                                    BleLogger.e(TAG, "device is not connect when doReadWorked");
                                    result = false;
                                } else {
                                    boolean isSuc = connector.bluetoothGatt.readCharacteristic(characteristic);
                                    if (!isSuc) {
                                        result = false;
                                    }
                                }
                            }
                        }
                        if (result) {
                            if (connector.workerHandler != null) {
                                connector.workerHandler.removeMessages(MSG_PENDING_TIMEOUT);
                                Message timeOutMsg = Message.obtain(connector.workerHandler, MSG_PENDING_TIMEOUT, request);
                                connector.workerHandler.sendMessageDelayed(timeOutMsg, 5000);
                            }
                        } else {
                            synchronized (connector) {
                                connector.currentRequest = null;
                            }
                            connector.scheduleNextRequest();
                        }
                    } else if (request instanceof WriteResultRequest) {
                        WriteResultRequest writeRequest = (WriteResultRequest) request;
                        UUID serviceUUID = writeRequest.serviceUuid;
                        UUID charUUID = writeRequest.characteristicUuid;
                        byte[] value = writeRequest.value;
                        AsyncBleCallback<WriteResult, BleError> callback = writeRequest.callback;
                        boolean result = true;
                        if (connector.bluetoothGatt == null) {
                            BleLogger.e(TAG, "BleConnector.doWrite bluetoothGatt is null");
                            result = false;
                            if (callback != null) {
                                callback.sendFailureMessage(new BleError(8, "doWriteWorked bluetoothGatt is null"));
                            }
                        } else {
                            // 根据service ID和character ID找到对应的characteristic，
                            // 然后设置 所要写入的值(byte[]类型)，
                            // 再调用mBluetoothGatt.writeCharacteristic()这个方法把写的结果返回
                            BluetoothGattCharacteristic characteristic = connector.findCharacteristic(serviceUUID, charUUID);

                            if (characteristic == null) {
                                result = false;
                                BleLogger.e(TAG, "BleConnector.doWrite Characteristic is null, service:" + BleUUIDUtil.getValue(serviceUUID) + " character:" + BleUUIDUtil.getValue(charUUID));
                                if (callback != null) {
                                    callback.sendFailureMessage(new BleError(9, "doWriteWorked characteristic is null"));
                                }
                            } else if (!BleUtil.isCharacteristicWritable(characteristic)) {
                                result = false;
                                BleLogger.e(TAG, "BleConnector.doWrite Characteristic is not writable, service:" + BleUUIDUtil.getValue(serviceUUID) + " character:" + BleUUIDUtil.getValue(charUUID));
                                if (callback != null) {
                                    callback.sendFailureMessage(new BleError(11, "doWriteWorked characteristic is not writable"));
                                }
                            } else {
                                // A null payload is sent as an empty array rather than aborting
                                // the write.
                                if (null == value) {
                                    value = ByteUtil.EMPTY_BYTES;
                                }
                                characteristic.setValue(value);
                                // The default write type asks the peripheral for a response, so
                                // onCharacteristicWrite carries its status and cancels the 5 s
                                // timeout armed below.
                                characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);

                                //如果当前设备不是连接状态，则直接给一个连接断开的错误通知
                                if (!connector.isConnected()) {
                                    BleLogger.e(TAG, "device is not connect when doWriteWorked");
                                    result = false;
                                    if (callback != null) {
                                        callback.sendFailureMessage(new BleError(5, "device is not connect"));
                                    }
                                } else {
                                    boolean success = connector.bluetoothGatt.writeCharacteristic(characteristic);
                                    if (success) {
                                        result = true;
                                    } else {
                                        result = false;
                                        BleLogger.e(TAG, "BleConnector.doWrite writeCharacteristic false, service:" + BleUUIDUtil.getValue(serviceUUID) + " character:" + BleUUIDUtil.getValue(charUUID));
                                        if (callback != null) {
                                            callback.sendFailureMessage(new BleError(16, "doWriteWorked writeCharacter false"));
                                        }
                                    }
                                }

                            }
                        }
                        if (result) {
                            if (connector.workerHandler != null) {
                                connector.workerHandler.removeMessages(MSG_PENDING_TIMEOUT);
                                Message timeOutMsg = Message.obtain(connector.workerHandler, MSG_PENDING_TIMEOUT, request);
                                connector.workerHandler.sendMessageDelayed(timeOutMsg, 5000);
                            }
                        } else {
                            synchronized (connector) {
                                connector.currentRequest = null;
                            }
                            connector.scheduleNextRequest();
                        }
                    } else if (request instanceof WriteDataRequest) {
                        WriteDataRequest writeRequest = (WriteDataRequest) request;
                        UUID serviceUUID = writeRequest.serviceUuid;
                        UUID charUUID = writeRequest.characteristicUuid;
                        byte[] value = writeRequest.value;

                        AsyncBleCallback<Void, BleError> callback = writeRequest.callback;
                        boolean result = true;
                        if (connector.bluetoothGatt == null) {
                            BleLogger.e(TAG, "BleConnector.doWriteWithoutRsp mBluetoothGatt is null");
                            result = false;
                            if (callback != null) {
                                callback.sendFailureMessage(new BleError(8, "doWriteWithoutRspWorked mBluetoothGatt is null"));
                            }
                        } else {
                            BluetoothGattCharacteristic characteristic = connector.findCharacteristic(serviceUUID, charUUID);

                            if (characteristic == null) {
                                result = false;
                                BleLogger.e(TAG, "BleConnector.doWriteWithoutRsp character is null, service:" + BleUUIDUtil.getValue(serviceUUID) + " character:" + BleUUIDUtil.getValue(charUUID));
                                if (callback != null) {
                                    callback.sendFailureMessage(new BleError(9, "doWriteWithoutRspWorked character is null"));
                                }
                            } else if (!BleUtil.isCharacteristicNoRspWritable(characteristic)) {
                                result = false;
                                BleLogger.e(TAG, "BleConnector.doWriteWithoutRsp character is not writable, service:" + BleUUIDUtil.getValue(serviceUUID) + " character:" + BleUUIDUtil.getValue(charUUID));
                                if (callback != null) {
                                    callback.sendFailureMessage(new BleError(12, "doWriteWithoutRspWorked character is not writable"));
                                }
                            } else {
                                if (null == value) {
                                    value = ByteUtil.EMPTY_BYTES;
                                }

                                characteristic.setValue(value);
                                characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

                                if (!connector.isConnected()) {
                                    BleLogger.e(TAG, "device is not connect when doWriteWithoutRspWorked");
                                    result = false;
                                    if (callback != null) {
                                        callback.sendFailureMessage(new BleError(5, "device is not connect"));
                                    }
                                } else {
                                    boolean success = connector.bluetoothGatt.writeCharacteristic(characteristic);
                                    if (success) {
                                        result = true;
                                    } else {
                                        result = false;
                                        BleLogger.e(TAG, "BleConnector.doWriteWithoutRsp writeCharacter false, service:" + BleUUIDUtil.getValue(serviceUUID) + " character:" + BleUUIDUtil.getValue(charUUID) + " value:" + ByteUtil.byteToString(characteristic.getValue()));
                                        if (callback != null) {
                                            callback.sendFailureMessage(new BleError(16, "doWriteWithoutRspWorked writeCharacter false"));
                                        }
                                    }
                                }
                            }
                        }

                        if (!result) {
                            synchronized (connector) {
                                connector.currentRequest = null;
                            }
                            connector.scheduleNextRequest();
                        } else {
                            // 写无响应的写成功失败回调，都统一是底层走完了，直接回调结果
                        }
                    } else if (request instanceof MultiWriteRequest) {
                        MultiWriteRequest writeRequest = (MultiWriteRequest) request;
                        boolean result = connector.doWriteNoResponse(writeRequest, writeRequest.callback);
                        if (!result) {
                            synchronized (connector) {
                                connector.currentRequest = null;
                            }
                            connector.scheduleNextRequest();
                        }
                    } else if (request instanceof NullReadDescriptorRequest) {
                        NullReadDescriptorRequest readDescriptorRequest = (NullReadDescriptorRequest) request;
                        boolean result = true;
                        if (connector.bluetoothGatt == null) {
                            result = false;
                        } else {
                            BluetoothGattCharacteristic characteristic = connector.findCharacteristic(null, null);
                            if (characteristic == null) {
                                result = false;
                            } else {
                                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(null);
                                if (descriptor == null) {
                                    result = false;
                                } else {
                                    if (!connector.isConnected()) {
                                        BleLogger.e(TAG, "device is not connect when doReadDescriptorWorked");
                                        result = false;
                                    } else {
                                        boolean success = connector.bluetoothGatt.readDescriptor(descriptor);
                                        if (success) {
                                            result = true;
                                        } else {
                                            result = false;
                                        }
                                    }
                                }
                            }
                        }
                        if (result) {
                            if (connector.workerHandler != null) {
                                connector.workerHandler.removeMessages(MSG_PENDING_TIMEOUT);
                                Message timeOutMsg = Message.obtain(connector.workerHandler, MSG_PENDING_TIMEOUT, request);
                                connector.workerHandler.sendMessageDelayed(timeOutMsg, 5000);
                            }
                        } else {
                            synchronized (connector) {
                                connector.currentRequest = null;
                            }
                            connector.scheduleNextRequest();
                        }
                    } else if (request instanceof NullWriteDescriptorRequest) {
                        NullWriteDescriptorRequest writeDescriptorRequest = (NullWriteDescriptorRequest) request;
                        boolean result = true;
                        if (connector.bluetoothGatt == null) {
                            result = false;
                        } else {
                            BluetoothGattCharacteristic characteristic = connector.findCharacteristic(null, null);
                            if (characteristic == null) {
                                result = false;
                            } else {
                                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(null);
                                if (descriptor == null) {
                                    result = false;
                                } else {
                                    descriptor.setValue(ByteUtil.EMPTY_BYTES);
                                    if (!connector.isConnected()) {
                                        BleLogger.e(TAG, "device is not connect when doWriteDescriptorWorked");
                                        result = false;
                                    } else {
                                        boolean success = connector.bluetoothGatt.writeDescriptor(descriptor);
                                        if (success) {
                                            result = true;
                                        } else {
                                            result = false;
                                        }
                                    }
                                }
                            }
                        }
                        if (result) {
                            if (connector.workerHandler != null) {
                                connector.workerHandler.removeMessages(MSG_PENDING_TIMEOUT);
                                Message timeOutMsg = Message.obtain(connector.workerHandler, MSG_PENDING_TIMEOUT, request);
                                connector.workerHandler.sendMessageDelayed(timeOutMsg, 5000);
                            }
                        } else {
                            synchronized (connector) {
                                connector.currentRequest = null;
                            }
                            connector.scheduleNextRequest();
                        }
                    } else if (request instanceof EnableIndicateRequest) {
                        EnableIndicateRequest enableIndicateRequest = (EnableIndicateRequest) request;
                        boolean result = connector.enableIndication(null, null, true, null);
                        if (result) {
                            if (connector.workerHandler != null) {
                                connector.workerHandler.removeMessages(MSG_PENDING_TIMEOUT);
                                Message timeOutMsg = Message.obtain(connector.workerHandler, MSG_PENDING_TIMEOUT, request);
                                connector.workerHandler.sendMessageDelayed(timeOutMsg, 5000);
                            }
                        } else {
                            synchronized (connector) {
                                connector.currentRequest = null;
                            }
                            connector.scheduleNextRequest();
                        }
                    } else if (request instanceof DisableIndicateRequest) {
                        DisableIndicateRequest disableIndicateRequest = (DisableIndicateRequest) request;
                        boolean result = connector.enableIndication(null, null, false, null);
                        if (result) {
                            if (connector.workerHandler != null) {
                                connector.workerHandler.removeMessages(MSG_PENDING_TIMEOUT);
                                Message timeOutMsg = Message.obtain(connector.workerHandler, MSG_PENDING_TIMEOUT, request);
                                connector.workerHandler.sendMessageDelayed(timeOutMsg, 5000);
                            }
                        } else {
                            synchronized (connector) {
                                connector.currentRequest = null;
                            }
                            connector.scheduleNextRequest();
                        }
                    } else if (request instanceof NullReadRssiRequest) {
                        NullReadRssiRequest nullRssiRequest = (NullReadRssiRequest) request;
                        boolean result = true;
                        if (connector.bluetoothGatt == null) {
                            result = false;
                        } else {
                            if (!connector.isConnected()) {
                                BleLogger.e(TAG, "device is not connect when doReadRssi");
                                result = false;
                            } else {
                                boolean isSuc = connector.bluetoothGatt.readRemoteRssi();
                                if (!isSuc) {
                                    result = false;
                                }
                            }
                        }
                        if (result) {
                            if (connector.workerHandler != null) {
                                connector.workerHandler.removeMessages(MSG_PENDING_TIMEOUT);
                                Message timeOutMsg = Message.obtain(connector.workerHandler, MSG_PENDING_TIMEOUT, request);
                                connector.workerHandler.sendMessageDelayed(timeOutMsg, 5000);
                            }
                        } else {
                            synchronized (connector) {
                                connector.currentRequest = null;
                            }
                            connector.scheduleNextRequest();
                        }
                    } else {
                        synchronized (connector) {
                            connector.currentRequest = null;
                        }
                        connector.scheduleNextRequest();
                    }
                    break;
                // The discovery timer is removed first so the same stalled attempt is not released
                // twice. Once the state is CONNECTED the timer is ignored; otherwise the attempt
                // fails with code 5.
                case MSG_CONNECT_TIMEOUT:
                    removeMessages(MSG_DISCOVER_SERVICE_TIMEOUT);
                    BleLogger.i(TAG, "WorkerHandler MSG_CONNECT_TIMEOUT");
                    if (connector.connectState == ConnectState.CONNECTED) {
                        BleLogger.e(TAG, "WorkerHandler MSG_CONNECT_TIMEOUT is connected and return");
                        break;
                    }
                    BleError bleError = new BleError(5, "connect timeout");
                    connector.releaseWithState(ConnectState.FAILURE, bleError);
                    break;
                // An unanswered MTU request completes as if 23 had been negotiated, so the queue
                // keeps moving.
                case MSG_MTU_TIMEOUT:
                    BleLogger.i(TAG, "WorkerHandler MSG_MTU_TIMEOUT");
                    finishMtuChange(connector, 23);
                    break;
                // Discovery was refused three times or never answered. It is handled like a
                // request timeout, so the release reports marker 101 if nothing later replaced it.
                case MSG_DISCOVER_SERVICE_TIMEOUT:
                    BleLogger.e(TAG, "WorkerHandler MSG_DISCOVER_SERVICE_TIMEOUT");
                    handleProcessTimeout(connector);
                    break;
            }
        }
    }

    /**
     * Opens a GATT connection for the current connect request and returns whether the attempt
     * started. It runs on the worker when the request is dequeued and on the callback thread when
     * a failed try is retried. It returns false without side effects when the current request is
     * not a connect request.
     */
    public final boolean doConnectWork() {
        try {
            if (currentRequest instanceof VoidCallbackRequest) {
                ConnectState state = ConnectState.CONNECTING;
                // CONNECTING is posted to listeners before any checks, so even a failed start is
                // preceded by it.
                BleHandler.getWorkerHandler().post(new ConnectStateRunnable(this, state, null));
                BleLogger.i(TAG, "doConnectWork mac:" + device.getMac());
                if (TextUtils.isEmpty(device.getMac())) {
                    releaseWithState(ConnectState.FAILURE, new BleError("device mac is empty"));
                    // The connect request stays current, so the release fails its callback too.
                    return true;
                }

                // Only logs the bonded devices; bond state does not change the connect path.
                for (BluetoothDevice d : BleUtil.getSystemBondedDevices()) {
                    BleLogger.i(TAG, "doConnectWorked bond device mac:" + d.getAddress() + "   name:" + d.getName() + " state:" + d.getBondState());
                }
                BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.getMac());
                // Each try starts with a fresh profile-check count and clears the processing flag,
                // so the next connected callback is handled as the first one.
                profileCheckCount = 0;
                synchronized (stateLock) {
                    connectProcessing = false;
                }
                // The previous try's gatt is closed first, with a 100 ms pause. Its late callbacks
                // then fail the reference check against the new field and are closed there.
                if (bluetoothGatt != null) {
                    BleLogger.e(TAG, "doConnectWorked bluetoothGatt.close bluetoothGatt=" + bluetoothGatt);
                    bluetoothGatt.close();
                    bluetoothGatt = null;
                    Thread.sleep(100);
                }
                // From Android M on, the LE transport is forced. autoConnect is false, so each
                // call is one direct attempt and a failure comes back through
                // onConnectionStateChange.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    bluetoothGatt = bluetoothDevice.connectGatt(BleEngine.getAppContext(), false, gattCallback, BluetoothDevice.TRANSPORT_LE);
                } else {
                    bluetoothGatt = bluetoothDevice.connectGatt(BleEngine.getAppContext(), false, gattCallback);
                }
                BleLogger.i(TAG, "doConnectWorked bluetoothGatt=" + bluetoothGatt);
                return true;
            } else {
                BleLogger.e(TAG, "doConnectWork mac:" + device.getMac() + "not ConnectRequest now and return");
                return false;
            }
        } catch (Exception e) {
            BleLogger.e(TAG, "doConnectWorked Exception:" + ExceptionUtils.getStackMessage(e));
            BleError bleError = new BleError(6, e.getMessage());
            releaseWithState(ConnectState.FAILURE, bleError);
            return false;
        }
    }

    /**
     * Posts through the shared BleHandler worker rather than this connector's workerHandler, so
     * state reports are still delivered after releaseHandlerWorker has nulled that field.
     */
    public static void notifyStateOnWorker(final GattConnector connector, final ConnectState state, final BleError error) {
        BleHandler.getWorkerHandler().post(new ConnectStateRunnable(connector, state, error));
    }

    @Override
    public boolean isConnected() {
        return ConnectState.CONNECTED == connectState;
    }

    /**
     * 释放资源，并把状态切换成对应状态回调给上层
     */
    public final void releaseWithState(ConnectState state, BleError error) {
        // connectState is set at once, so isConnected is false for any operation that runs before
        // the release finishes. Listeners hear the state only after the gatt is closed on the
        // worker. The worker is shut down before requests are failed, so failAllRequests cannot
        // trigger a new request.
        BleLogger.e(TAG, "release state=" + state);
        connectState = state;
        releaseBluetoothGatt(new AsyncBleCallback() {
            // Close succeeded, or there was nothing to close: listeners get the state with the
            // caller's error.
            @Override
            public void onSuccess(Object o) {
                notifyStateOnWorker(GattConnector.this, state, error);
                releaseHandlerWorker();
                failAllRequests(GattConnector.this, error);
            }

            // This error parameter shadows the method's own, so listeners and failed requests
            // receive the close failure instead of the caller's error.
            @Override
            public void onFailure(BleError error) {
                notifyStateOnWorker(GattConnector.this, state, error);
                releaseHandlerWorker();
                failAllRequests(GattConnector.this, error);

            }
        });
    }

    /**
     * 释放worker线程
     */
    public final void releaseHandlerWorker() {
        // Removes every pending message and posted runnable, then nulls the handler. From then on,
        // isWorkerReady is false and scheduleNextRequest does nothing. quitSafely lets messages
        // already due finish before the looper stops. The failure counter restarts for the next
        // attempt.
        BleLogger.i(TAG, "releaseHandlerWorker state=" + connectState);
        if (workerHandler != null) {
            workerHandler.removeCallbacksAndMessages(null);
            workerHandler = null;
        }
        if (workerThread != null) {
            workerThread.quitSafely();
            workerThread = null;
        }
        connectFailureCount = 0;
    }

    /**
     * 所需要释放的资源的有: 当前连接所创建的bluetoothGatt
     * 一定是在工作线程中释放
     */
    public final void releaseBluetoothGatt(AsyncBleCallback<Void, BleError> releaseCallback) {
        // Clearing the worker's messages first cancels all timeouts and pending steps, so the
        // close runs next and no timer fires afterwards. Without a worker, the callback is told
        // success at once, bluetoothGatt is left as it is, and releaseCallback must not be null on
        // that path.
        if (workerHandler != null) {
            workerHandler.removeCallbacksAndMessages(null);
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    BleLogger.e(TAG, "releaseBluetoothGatt bluetoothGatt:" + (bluetoothGatt != null));
                    if (bluetoothGatt != null) {
                        // The close goes through a local reference; the field is nulled only after
                        // close returns without an exception.
                        BluetoothGatt gatt = bluetoothGatt;
                        try {
                            gatt.close();
                            bluetoothGatt = null;
                            if (releaseCallback != null) {
                                releaseCallback.sendSuccessMessage(null);
                            }
                        } catch (Exception e) {
                            BleLogger.e(TAG, "releaseBluetoothGatt Exception:" + ExceptionUtils.getStackMessage(e));
                            if (releaseCallback != null) {
                                releaseCallback.sendFailureMessage(new BleError(e.getMessage()));
                            }
                        }
                    } else {
                        if (releaseCallback != null) {
                            releaseCallback.sendSuccessMessage(null);
                        }
                    }
                }
            });
        } else {
            releaseCallback.sendSuccessMessage(null);
        }
    }

    /**
     * 检查workerHandler是否存在
     *
     * @return true workerHandler不为空，false workerHandler为空
     */
    public final boolean isWorkerReady() {
        if (workerHandler == null) {
            BleLogger.e(TAG, "workerHandler is null");
            return false;
        }
        return true;
    }

    /**
     * Asks the worker to start the next request. With no worker this does nothing, and exceptions
     * from sending are logged rather than thrown to the completion path that called it.
     */
    public final void scheduleNextRequest() {
        try {
            if (workerHandler != null) {
                workerHandler.sendEmptyMessage(MSG_REQUEST_NEXT);
            }
        } catch (Exception e) {
            BleLogger.e(TAG, "scheduleNextRequest Exception:" + ExceptionUtils.getStackMessage(e));
        }
    }

    /**
     * Clears the in-flight request without cancelling its timeout and without scheduling the next
     * one. The caller must advance the queue.
     */
    @Override
    public void removeCurrentBleRequest() {
        BleLogger.d(TAG, "removeCurrentBleRequest");
        synchronized (this) {
            currentRequest = null;
        }
    }

    /**
     * Static form of clearing the in-flight request, used by the GATT callbacks. Callers follow it
     * with scheduleNextRequest.
     */
    public static void clearCurrentRequest(GattConnector connector) {
        synchronized (connector) {
            connector.currentRequest = null;
        }
    }

    /**
     * Cache of service UUID to characteristic UUID to characteristic, rebuilt by refreshProfile
     * after each successful discovery. findCharacteristic reads it before asking the gatt.
     */
    public Map<UUID, Map<UUID, BluetoothGattCharacteristic>> serviceMap = new HashMap<>();

    /**
     * 刷新特征到缓存
     *
     * @return true刷新成功，false刷新失败
     */
    public static boolean refreshProfile(GattConnector connector) {
        // Rebuilds the cache from the gatt's current services and returns true only if at least
        // one service was found. An empty result makes onServicesDiscovered try discovery again.
        if (connector.bluetoothGatt == null) {
            BleLogger.e(TAG, "refreshProfile bluetoothGatt is null");
            return false;
        }
        if (connector.serviceMap == null) {
            connector.serviceMap = new HashMap<>();
        }

        List<BluetoothGattService> serviceList = connector.bluetoothGatt.getServices();
        BleLogger.d(TAG, "refreshProfile serviceList=" + serviceList.size());
        Map<UUID, Map<UUID, BluetoothGattCharacteristic>> tempServiceMap = new HashMap<>(serviceList.size());
        // 按service UUID合并,去除重复数据
        for (BluetoothGattService service : serviceList) {
            Map<UUID, BluetoothGattCharacteristic> characteristicMap = tempServiceMap.get(service.getUuid());
            List<BluetoothGattCharacteristic> characteristicList = service.getCharacteristics();
            if (characteristicMap == null) {
                characteristicMap = new HashMap<>(characteristicList.size());
                tempServiceMap.put(service.getUuid(), characteristicMap);
            }
            for (BluetoothGattCharacteristic characteristic : characteristicList) {
                characteristicMap.put(characteristic.getUuid(), characteristic);
            }
        }
        // The new map is built separately and copied in only at the end, so the cache is never
        // left half-built.
        connector.serviceMap.clear();
        connector.serviceMap.putAll(tempServiceMap);
        BleLogger.i(TAG, "refreshProfile serviceMap：" + connector.serviceMap.size());
        return !connector.serviceMap.isEmpty();
    }

    /**
     * Uses the cache only when both UUIDs are given. On a miss, or when either UUID is null, it
     * asks the gatt directly, so characteristics of services found after the cache was built can
     * still be reached.
     */
    public final BluetoothGattCharacteristic findCharacteristic(UUID serviceUUID, UUID charUUID) {
        BluetoothGattCharacteristic characteristic = null;
        if (serviceUUID != null && charUUID != null) {
            Map<UUID, BluetoothGattCharacteristic> characteristicMap = serviceMap.get(serviceUUID);
            if (characteristicMap != null) {
                characteristic = characteristicMap.get(charUUID);
            }
        }
        if (characteristic == null) {
            if (bluetoothGatt != null) {
                BluetoothGattService service = bluetoothGatt.getService(serviceUUID);
                if (service != null) {
                    characteristic = service.getCharacteristic(charUUID);
                }
            }
        }
        return characteristic;
    }

    /**
     * MTU请求完成后，按需设置2M PHY并通知上层
     */
    public static void finishMtuChange(GattConnector connector, int targetMtu) {
        // Does nothing unless an MtuRequest is in flight, so a late onMtuChanged after the
        // timeout, or a duplicate call, changes nothing.
        if (connector.currentRequest instanceof MtuRequest) {
            MtuRequest mtuRequest = (MtuRequest) connector.currentRequest;
            BleLogger.i(TAG, "onMtuChanged isEnablePhy2M=" + connector.device.isEnablePhy2M());
            // On Android O and later, a device flagged for 2M PHY asks for 2M on both directions
            // when the adapter supports it. The outcome arrives later through onPhyUpdate; it does
            // not hold up the MTU request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && connector.device.isEnablePhy2M()) {
                BleLogger.i(TAG, "onMtuChanged SDK >=26");
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (connector.bluetoothGatt != null && bluetoothAdapter != null && bluetoothAdapter.isLe2MPhySupported()) {
                    BleLogger.i(TAG, "onMtuChanged bluetoothAdapter is supported 2M phy");
                    connector.bluetoothGatt.setPreferredPhy(BluetoothDevice.PHY_LE_2M_MASK, BluetoothDevice.PHY_LE_2M_MASK, BluetoothDevice.PHY_OPTION_NO_PREFERRED);
                } else {
                    BleLogger.e(TAG, "onMtuChanged bluetoothAdapter is not supported 2M phy");
                }
            }
            // Listeners get targetMtu, which is the negotiated value from onMtuChanged or 23 from
            // the timeout. The request's own callback is then told success either way.
            if (connector.callback != null) {
                connector.callback.sendMtuChangedMessage(targetMtu);
            }
            if (mtuRequest.callback != null) {
                mtuRequest.callback.sendSuccessMessage(null);
            }

            synchronized (connector) {
                connector.currentRequest = null;
            }
            connector.scheduleNextRequest();
        }
    }

    /**
     * front=true puts the request ahead of everything queued but does not interrupt the one in
     * flight. A step is scheduled only when nothing is in flight, because each completion
     * schedules the next one itself.
     */
    public final void enqueueRequest(BleRequest req, boolean front) {
        if (front) {
            requestQueue.addFirst(req);
        } else {
            requestQueue.add(req);
        }
        BleRequest request = null;
        synchronized (this) {
            request = currentRequest;
        }
        if (request == null) {
            scheduleNextRequest();
        }
    }

    /**
     * Turns a stalled step into a DISCONNECTED release with code 24. If discovery set marker 101
     * and then timed out, the error carries status 101 and the field goes back to -1; with no
     * recorded status, the error has none.
     */
    public static void handleProcessTimeout(GattConnector connector) {
        BleError bleError;
        if (connector.lastErrorStatus != -1) {
            int status = connector.lastErrorStatus;
            connector.lastErrorStatus = -1;
            bleError = new BleError(24, status, "process timeout");
        } else {
            bleError = new BleError(24, "process timeout");
        }
        connector.releaseWithState(ConnectState.DISCONNECTED, bleError);
    }

    /**
     * Fails the in-flight request's callback first, then each queued request in order, all with
     * the same error. Both are then cleared. Exceptions are caught so the rest of the release is
     * not interrupted.
     */
    public static void failAllRequests(GattConnector connector, BleError error) {
        try {
            BleRequest currentRequest = null;
            synchronized (connector) {
                currentRequest = connector.currentRequest;
            }

            if (currentRequest != null) {
                AsyncBleCallback callback = currentRequest.getCallback();
                if (callback != null) {
                    callback.sendFailureMessage(error);
                }
            }
            // Polling one at a time means requests added during the drain are failed too. The
            // clear afterwards covers anything added after the loop ended.
            while (connector.requestQueue.peek() != null) {
                BleRequest request = connector.requestQueue.poll();
                if (request != null) {
                    AsyncBleCallback cb = request.getCallback();
                    if (cb != null) {
                        cb.sendFailureMessage(error);
                    }
                }
            }
            synchronized (connector) {
                connector.currentRequest = null;
            }
            connector.requestQueue.clear();
        } catch (Exception exception) {
            BleLogger.e(TAG, "disconnectCallback Exception:" + ExceptionUtils.getStackMessage(exception));
        }
    }

    /**
     * 打开或关闭特征的notify，并写入对应的描述符
     */
    public final boolean enableNotification(UUID serviceUUID, UUID charUUID, boolean enable, AsyncBleCallback<DescriptorWriteResult, BleError> callback) {
        // Turns on local delivery with setCharacteristicNotification, then writes the enable or
        // disable value to the characteristic's descriptor with the fixed UUID. Each refusal fails
        // the callback with its own code and returns false; true means the descriptor write
        // started, and onDescriptorWrite or the pending timeout will complete it.
        if (bluetoothGatt == null) {
            if (callback != null) {
                callback.sendFailureMessage(new BleError(8, "bluetoothGatt is null"));
            }
            return false;
        }
        BluetoothGattCharacteristic characteristic = findCharacteristic(serviceUUID, charUUID);
        if (characteristic == null) {
            if (callback != null) {
                callback.sendFailureMessage(new BleError(9, "character is null"));
            }
            return false;
        }
        if (!BleUtil.isCharacteristicNotifiable(characteristic)) {
            if (callback != null) {
                callback.sendFailureMessage(new BleError(13, "character is not notifiable"));
            }
            return false;
        }

        boolean success = bluetoothGatt.setCharacteristicNotification(characteristic, enable);
        if (!success) {
            if (callback != null) {
                callback.sendFailureMessage(new BleError(17, "setCharacteristicNotification return false"));
            }
            return false;
        }

        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        if (descriptor == null) {
            if (callback != null) {
                callback.sendFailureMessage(new BleError(19, "getDescriptor for notify null"));
            }
            return false;
        }
        boolean valueSet = descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        if (!valueSet) {
            if (callback != null) {
                callback.sendFailureMessage(new BleError(22, "setValue for notify descriptor failed"));
            }
            return false;
        }
        // The link is checked only after the local notification setting and the descriptor value
        // have been changed, just before the one call that goes to the peripheral.
        if (!isConnected()) {
            if (callback != null) {
                callback.sendFailureMessage(new BleError(5, "device is not connect"));
            }
            return false;
        }

        boolean writeStarted = bluetoothGatt.writeDescriptor(descriptor);
        if (!writeStarted) {
            if (callback != null) {
                callback.sendFailureMessage(new BleError(21, "writeDescriptor return false"));
            }
            return false;
        }
        return true;
    }

    /**
     * 标记连接成功的处理已开始
     *
     * @return true已经在处理
     */
    public final boolean tryStartConnectProcessing() {
        // Test-and-set that returns the previous value. The first connected callback of an attempt
        // gets false and sets the flag; later ones get true until doConnectWork clears it for the
        // next try.
        synchronized (stateLock) {
            boolean processing = connectProcessing;
            if (!processing) {
                connectProcessing = true;
            }
            return processing;
        }
    }

    /**
     * 写入下一包无响应数据
     *
     * @return true写入已发起，false写入失败
     */
    public final boolean doWriteNoResponse(MultiWriteRequest multiWriteRequest, AsyncBleCallback<Void, BleError> callback) {
        // Sends the packet at index count and increments count before the write is attempted, so a
        // failed packet is still counted. count must be below values.size(); onCharacteristicWrite
        // checks this before each later call. With count at 1, packet 1 is sent and count becomes
        // 2.
        UUID serviceUuid = multiWriteRequest.serviceUuid;
        UUID characteristicUuid = multiWriteRequest.characteristicUuid;
        if (bluetoothGatt == null) {
            BleLogger.e(TAG, "BleConnector.doWriteNoResponseWorked mBluetoothGatt is null");
            if (callback != null) {
                callback.sendFailureMessage(new BleError(8, "doWriteNoResponseWorked mBluetoothGatt is null"));
            }
            return false;
        } else {
            BluetoothGattCharacteristic characteristic = findCharacteristic(serviceUuid, characteristicUuid);

            if (characteristic == null) {
                BleLogger.e(TAG, "BleConnector.doWriteNoResponseWorked character is null, service:" + BleUUIDUtil.getValue(serviceUuid) + " character:" + BleUUIDUtil.getValue(characteristicUuid));
                if (callback != null) {
                    callback.sendFailureMessage(new BleError(9, "doWriteNoResponseWorkedWorked character is null"));
                }
                return false;
            } else if (!BleUtil.isCharacteristicNoRspWritable(characteristic)) {
                BleLogger.e(TAG, "BleConnector.doWriteNoResponseWorked character is not writable, service:" + BleUUIDUtil.getValue(serviceUuid) + " character:" + BleUUIDUtil.getValue(characteristicUuid));
                if (callback != null) {
                    callback.sendFailureMessage(new BleError(12, "doWriteNoResponseWorkedWorked character is not writable"));
                }
                return false;
            } else {
                byte[] value = multiWriteRequest.values.get(multiWriteRequest.count);
                // A null packet is sent as an empty array so the sequence keeps its length.
                if (value == null) {
                    value = ByteUtil.EMPTY_BYTES;
                }
                BleLogger.d(TAG, "BleConnector.doWriteNoResponseWorked " + BleUUIDUtil.getValue(serviceUuid) + " " + BleUUIDUtil.getValue(characteristicUuid) + " index:" + multiWriteRequest.count + " len:" + value.length + " value:" + ByteUtil.byteToString(value));
                multiWriteRequest.count++;
                characteristic.setValue(value);
                characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);


                if (!isConnected()) {
                    BleLogger.e(TAG, "device is not connect when doWriteNoResponseWorked");
                    if (callback != null) {
                        callback.sendFailureMessage(new BleError(5, "device is not connect"));
                    }
                    return false;
                }

                boolean success = bluetoothGatt.writeCharacteristic(characteristic);
                if (!success) {
                    BleLogger.e(TAG, "BleConnector.doWriteNoResponseWorked writeCharacter false, service:" + BleUUIDUtil.getValue(serviceUuid) + " character:" + BleUUIDUtil.getValue(characteristicUuid) + " value:" + ByteUtil.byteToString(characteristic.getValue()));
                    if (callback != null) {
                        callback.sendFailureMessage(new BleError(16, "doWriteNoResponseWorkedWorked writeCharacter false"));
                    }
                    return false;
                }
                // 写无响应的写成功失败回调，都统一是底层走完了，直接回调结果
                return true;
            }
        }
    }

    /**
     * Same descriptor steps as enableNotification, but it reports nothing to the callback and
     * returns false on any refusal. The link is checked both before the local notification change
     * and again before the descriptor write.
     */
    public final boolean enableIndication(UUID serviceUUID, UUID charUUID, boolean enable, AsyncBleCallback<DescriptorWriteResult, BleError> callback) {
        if (bluetoothGatt == null) {
            return false;
        }
        BluetoothGattCharacteristic characteristic = findCharacteristic(serviceUUID, charUUID);
        if (characteristic == null) {
            return false;
        } else {
            if (!BleUtil.isCharacteristicIndicatable(characteristic)) {
                return false;
            }

            if (!isConnected()) {
                BleLogger.e(TAG, "device is not connect when doIndicationWorked");
                return false;
            }

            boolean success = bluetoothGatt.setCharacteristicNotification(characteristic, enable);
            if (!success) {
                return false;
            }

            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
            if (descriptor == null) {
                return false;
            }
            boolean valueSet = descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            if (!valueSet) {
                return false;
            }

            if (!isConnected()) {
                BleLogger.e(TAG, "device is not connect when writeDescriptor");
                return false;
            }

            boolean writeStarted = bluetoothGatt.writeDescriptor(descriptor);
            if (!writeStarted) {
                return false;
            }
            return true;
        }
    }
}
