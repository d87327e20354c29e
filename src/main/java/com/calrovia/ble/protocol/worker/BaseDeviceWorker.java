/*
 * Drives one scale's GATT link for a subclass worker: initialize binds the device and starts a
 * dedicated HandlerThread, then connectWithAddress resets the link flags, copies the step queue
 * and asks the shared BluetoothGattClient to connect. GATT events from the inherited
 * BluetoothGattHandler are reposted onto that thread and forwarded to the listener given at
 * connect time; a connected state also starts service discovery there. Steps are consumed through
 * getNextWorkingflow, whose current value also feeds status strings. initialize must run first,
 * because the handler that carries timeouts, reconnects and every forwarded event is created
 * there.
 */
package com.calrovia.ble.protocol.worker;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.GattServiceType;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.business.BusinessCentreStatus;
import com.calrovia.ble.business.IDeviceBusinessListener;
import com.calrovia.ble.business.push.PushCentre;
import com.calrovia.ble.protocol.IDeviceServiceProfiles;
import com.calrovia.ble.protocol.frame.ResponseType;
import com.calrovia.ble.protocol.stack.ProtocolMessage;
import com.calrovia.ble.protocol.stack.ProtocolWorkflow;
import com.calrovia.ble.system.connect.BluetoothGattClient;
import com.calrovia.ble.system.gatt.BluetoothGattHandler;
import com.calrovia.ble.system.gatt.common.BluetoothGattMessage;
import com.calrovia.ble.system.gatt.common.DeviceConnectInfo;
import com.calrovia.ble.system.gatt.common.LSDeviceGattService;
import com.calrovia.ble.tools.BluetoothUtils;
import com.calrovia.ble.tools.DataUtils;
import com.calrovia.plugin.ble.log.report.ActionEvent;

import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

/**
 * One scale's link under a worker: connects through the GATT client, runs the worker's protocol steps in order
 * (getNextWorkingflow), and hands every GATT event to the worker's listener on the worker's own thread.
 */
public abstract class BaseDeviceWorker extends BluetoothGattHandler implements IBaseDeviceWorker {
    /**
     * Thirty seconds, counted from initConnectionTimeout; when it elapses,
     * postConnectionTimeoutMessage runs on the worker thread.
     */
    private static final long CONNECTION_TIMEOUT = 30 * 1000;

    protected final String deviceBroadcastId;
    protected Context mContext;
    protected BusinessCentreStatus mWorkingStatus = BusinessCentreStatus.FREE;
    protected IDeviceBusinessListener mDeviceProcessListener;
    protected int reconnectCount;
    protected Queue<ProtocolMessage> currentProtocolMessageQueue;
    protected ProtocolMessage currentProtocolMessage;
    protected ProtocolWorkflow currentWorkingflow;
    protected String currentCmdVersion;
    protected boolean isSetNotifyDone;
    protected GattServiceType enableGattService = GattServiceType.ALL;
    protected HandlerThread mWorkerHandlerThread;
    protected Handler mWorkerHandler;
    private IBaseDeviceWorkerListener mWorkerListener;
    /**
     * Written by requestCancelConnection and connectWithAddress and read through
     * isProactiveDisconnect, possibly on different threads; volatile makes each write visible to
     * the others at once.
     */
    private volatile boolean proactiveDisconnect;

    /**
     * Posted by postDeviceReconnectRequest and removed by cancelReconnectTask; it only delegates,
     * and the subclass decides how to reconnect.
     */
    protected final Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            postDeviceReconnectMessage();
        }
    };

    /**
     * Only initConnectionTimeout posts this and cancelConnectionTimeout removes it, so at most one
     * is pending through these methods.
     */
    private final Runnable connectionTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            postConnectionTimeoutMessage();
        }
    };

    public BaseDeviceWorker(String deviceBroadcastId) {
        super(deviceBroadcastId);
        this.deviceBroadcastId = deviceBroadcastId;
    }

    /** Binds the worker to its scale and starts its thread. */
    protected void initialize(String broadcastId, LsDeviceInfo deviceInfo, Context context) {
        this.mDeviceInfo = deviceInfo;
        this.mDeviceAddress = deviceInfo.getMacAddress();
        this.sourceMacAddress = deviceInfo.getMacAddress();
        // Keeping only the application context stops the worker from holding an Activity; a null
        // context stays null and is passed to DeviceConnectInfo when connecting.
        this.mContext = context == null ? null : context.getApplicationContext();
        this.mDeviceConnectState = DeviceConnectState.UNKNOWN;
        init(this);
        // One thread per worker, named after its broadcast id.
        mWorkerHandlerThread = new HandlerThread("worker-" + broadcastId);
        mWorkerHandlerThread.start();
        // Messages sent to this handler go to the subclass's parseHandlerMessage; runnables posted
        // through onWorker run directly and skip it.
        mWorkerHandler = new Handler(mWorkerHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                parseHandlerMessage(msg);
            }
        };
    }

    /** Starts a link with the steps to run; the first step (connect) is taken at once. */
    protected void connectWithAddress(String address, Queue<ProtocolMessage> protocolStack, IBaseDeviceWorkerListener listener,
                                      BusinessCentreStatus workingStatus) {
        mWorkerListener = listener;
        mWorkingStatus = workingStatus;
        mDeviceAddress = address;
        // Each new link starts clean: the proactive flag and the inherited cancel, close and
        // discovery flags are cleared, and GATT requests left from an earlier link are dropped so
        // they cannot run on the new connection.
        proactiveDisconnect = false;
        isCancelConnection = false;
        isGattClose = false;
        isServiceDiscovered = false;
        clearBluetoothGattEventQueue();
        // Copied into a fresh LinkedList, so polling steps never empties the caller's queue; a
        // null protocolStack throws a NullPointerException here.
        currentProtocolMessageQueue = new LinkedList<>(protocolStack);
        // The first step is taken before connecting; with an empty queue currentWorkingflow
        // becomes null.
        currentWorkingflow = getNextWorkingflow();
        // A false return is only logged: no flag is rolled back and the listener gets no call from
        // here.
        if (!BluetoothGattClient.getInstance().connect(new DeviceConnectInfo(mContext, address, mBluetoothGattCallback))) {
            printLogMessage(getGeneralLogInfo(address, "failed to connect", ActionEvent.Warning_Message, null, false));
        }
    }

    /** Takes the next protocol step (it becomes the current one); null when none is left. */
    protected ProtocolWorkflow getNextWorkingflow() {
        // On a missing or empty queue it returns null but leaves currentProtocolMessage and
        // currentWorkingflow unchanged; a caller that assigns the result, as connectWithAddress
        // does, clears the flow itself.
        if (currentProtocolMessageQueue == null || currentProtocolMessageQueue.isEmpty()) {
            return null;
        }
        // poll removes the step, so each step is handed out once: a queue [A, B] yields A, then B,
        // then null.
        currentProtocolMessage = currentProtocolMessageQueue.poll();
        currentWorkingflow = currentProtocolMessage.getOperatingDirective();
        return currentWorkingflow;
    }

    protected void initConnectionTimeout() {
        // Cancelling first makes repeated calls restart the 30 s window instead of stacking two
        // timeouts; mWorkerHandler must exist, so initialize must have run.
        cancelConnectionTimeout();
        mWorkerHandler.postDelayed(connectionTimeoutRunnable, CONNECTION_TIMEOUT);
    }

    protected void cancelConnectionTimeout() {
        if (mWorkerHandler != null) {
            mWorkerHandler.removeCallbacks(connectionTimeoutRunnable);
        }
    }

    protected void cancelReconnectTask() {
        if (mWorkerHandler != null) {
            mWorkerHandler.removeCallbacks(reconnectRunnable);
        }
        // The connection timeout goes along with the reconnect, so neither fires after a cancel.
        cancelConnectionTimeout();
    }

    protected void clearAllHandlerRunnable() {
        if (mWorkerHandler != null) {
            // A null token drops every pending runnable and message on this handler: the
            // reconnect, the timeout and any GATT events not yet forwarded to the listener.
            mWorkerHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void clearWorkerHandler() {
        clearAllHandlerRunnable();
        if (mWorkerHandlerThread != null) {
            // quitSafely still lets messages already due run; mWorkerHandler is kept, but
            // Handler.post on a quit looper returns false, so later onWorker calls never run.
            mWorkerHandlerThread.quitSafely();
            mWorkerHandlerThread = null;
        }
    }

    /** The app asks to end the link: no reconnect follows. */
    protected void requestCancelConnection() {
        // The flag is set before disconnecting, so anything that reads isProactiveDisconnect
        // during teardown already sees the request.
        proactiveDisconnect = true;
        disconnectGatt(DisconnectStatus.REQUEST);
    }

    protected boolean isProactiveDisconnect() {
        return proactiveDisconnect;
    }

    /** Drops the queued GATT requests, disconnects and closes the link; the worker is free again. */
    protected void disconnectGatt(DisconnectStatus status) {
        // The flags are set before the client calls, so they already hold while the client cancels
        // and closes the link.
        isCancelConnection = true;
        isGattClose = true;
        clearBluetoothGattEventQueue();
        // Uses the GATT object stored by postBluetoothGattCreated and falls back to
        // mCreateBluetoothGatt; both are cleared below, so a second call passes null to the
        // client.
        BluetoothGatt gatt = mBluetoothGatt != null ? mBluetoothGatt : mCreateBluetoothGatt;
        BluetoothGattClient.getInstance().cancelConnection(gatt, mDeviceAddress, false);
        BluetoothGattClient.getInstance().closeGatt(mDeviceAddress, gatt, false);
        mBluetoothGatt = null;
        mCreateBluetoothGatt = null;
        isServiceDiscovered = false;
        // The worker becomes FREE whatever status caused the disconnect.
        mWorkingStatus = BusinessCentreStatus.FREE;
        printLogMessage(getGeneralLogInfo(mDeviceAddress, "disconnect gatt, " + status, ActionEvent.Warning_Message, null, true));
    }

    protected void disconnectGattWithBlocking() {
        // Runs disconnectGatt with status CLOSE on the calling thread.
        disconnectGatt(DisconnectStatus.CLOSE);
    }

    protected void setDeviceConnectState(DeviceConnectState state) {
        mDeviceConnectState = state;
    }

    @Override
    public DeviceConnectState getDeviceConnectState() {
        return mDeviceConnectState;
    }

    protected String getDeviceBroadcastId() {
        return deviceBroadcastId;
    }

    protected IDeviceBusinessListener getDeviceProcessListener() {
        return mDeviceProcessListener;
    }

    @Override
    public void registerDeviceCentreCallback(IDeviceBusinessListener callback) {
        mDeviceProcessListener = callback;
    }

    protected IDeviceBusinessListener getPushCentreCallback() {
        return PushCentre.getInstance().getPushCentreCallback();
    }

    /** The scale offers readable device information (service 180A). */
    protected boolean isDeviceInfoReadable() {
        if (mDeviceGattService == null) {
            return false;
        }
        // Only the readable characteristics found by discovery are checked; the method returns
        // true at the first one whose parent service is the device information service, and false
        // when no service was discovered.
        for (BluetoothGattCharacteristic characteristic : mDeviceGattService.getReadCharacteristics()) {
            if (characteristic.getService() != null && IDeviceServiceProfiles.DEVICEINFO_SERVICE_UUID.equals(characteristic.getService().getUuid())) {
                return true;
            }
        }
        return false;
    }

    /** Device information texts into the device record: 2A24 model, 2A26 firmware, 2A27 hardware, 2A28 software, 2A29 maker. */
    protected void parseCharacteristicReadResults(UUID service, UUID characteristic, byte[] data) {
        if (data == null || characteristic == null || mDeviceInfo == null) {
            return;
        }
        // Bytes are read as UTF-8; trim strips leading and trailing characters at or below U+0020,
        // such as spaces and NULs.
        String value = new String(data, StandardCharsets.UTF_8).trim();
        // Matched against upper-case four-digit short forms; any other result leaves the device
        // record unchanged.
        switch (BluetoothUtils.getSimpleUUID(characteristic)) {
            case "2A24":
                mDeviceInfo.setModelNumber(value);
                break;
            case "2A26":
                mDeviceInfo.setFirmwareVersion(value);
                break;
            case "2A27":
                mDeviceInfo.setHardwareVersion(value);
                break;
            case "2A28":
                mDeviceInfo.setSoftwareVersion(value);
                break;
            case "2A29":
                mDeviceInfo.setManufactureName(value);
                break;
            default:
                break;
        }
    }

    /** Queues the bytes as writes of at most 20 bytes to the characteristic. */
    protected void addResponsePacketWithBytes(byte[] data, UUID service, UUID characteristic, int writeMode, PacketProfile commandType,
                                              ResponseType responseType) {
        // The bytes go on both as hex text, which the ResponsePacket carries and the processor
        // decodes back, and as the raw array.
        writeResponsePackage(DataUtils.byte2hexString(data), service, characteristic, writeMode, commandType, responseType, data);
    }

    @Override
    public String getCurrentStatus() {
        return "flow=" + currentWorkingflow + ", state=" + mDeviceConnectState + ", status=" + mWorkingStatus;
    }

    @Override
    protected String getWriteCharacteristicStatus() {
        // String.valueOf gives "null" once the step queue has run out.
        return String.valueOf(currentWorkingflow);
    }

    @Override
    protected boolean isEnableLogUpgradeFileAllData(UUID characteristic, int writeMode, byte[] data) {
        // Returns true for every characteristic, mode and payload.
        return true;
    }

    /**
     * Receives each Message sent to mWorkerHandler, on the worker thread.
     */
    protected abstract void parseHandlerMessage(Message msg);

    /**
     * Called on the worker thread when connectionTimeoutRunnable fires.
     */
    protected abstract void postConnectionTimeoutMessage();

    /**
     * Called on the worker thread whenever reconnectRunnable runs.
     */
    protected abstract void postDeviceReconnectMessage();

    @Override
    protected void postWriteCharacteristicTimeout(BluetoothGattMessage message) {
        // Only logs; nothing here changes the link or the step queue.
        printLogMessage(getGeneralLogInfo(mDeviceAddress, "write timed out: " + message, ActionEvent.Warning_Message, null, false));
    }

    // GATT events, handed to the worker's protocol listener on the worker's thread

    private void onWorker(Runnable runnable) {
        // Events are dropped when initialize has not run; posting to one Looper keeps the
        // forwarded events in arrival order.
        if (mWorkerHandler != null) {
            mWorkerHandler.post(runnable);
        }
    }

    @Override
    protected void postBluetoothGattCreated(BluetoothGatt gatt) {
        // Stored at once rather than posted, so disconnectGatt can see the GATT object before any
        // event is forwarded.
        mBluetoothGatt = gatt;
    }

    @Override
    protected void postConnectionRequest(final String macAddress) {
        onWorker(() -> {
            if (mWorkerListener != null) {
                mWorkerListener.onConnectionRequestNotify(macAddress);
            }
        });
    }

    @Override
    protected void postDeviceReconnectRequest(String macAddress) {
        // macAddress is not used; only the reconnect runnable is posted.
        onWorker(reconnectRunnable);
    }

    @Override
    protected void postDeviceConnectStateChange(final BluetoothGatt gatt, final DeviceConnectState state, int errorCode, int newState) {
        onWorker(() -> {
            // Discovery starts on the worker thread as soon as GATT reports a connection, before
            // the listener hears of the state; its result returns through
            // postGattServiceDiscovered.
            if (state == DeviceConnectState.CONNECTED_GATT && gatt != null) {
                gatt.discoverServices();
            }
            if (mWorkerListener != null) {
                // The listener receives mDeviceAddress, not the address of the gatt object.
                mWorkerListener.onConnectionStateChange(mDeviceAddress, state);
            }
        });
    }

    @Override
    protected void postCancelConnectionRequest(DisconnectStatus status) {
        // Closes the GATT object stored by postBluetoothGattCreated and clears neither the field
        // nor the worker's status.
        BluetoothGattClient.getInstance().closeGatt(mDeviceAddress, mBluetoothGatt, false);
    }

    @Override
    protected void postGattServiceDiscovered(BluetoothGatt gatt, int status, final LSDeviceGattService service) {
        // A failed discovery ends the link on the calling thread first and then posts
        // CONNECTED_FAILED; disconnectGatt does not clear the worker handler, so that post still
        // reaches the listener.
        if (service == null || !service.isDiscoveredSucceed()) {
            printLogMessage(getGeneralLogInfo(mDeviceAddress, "failed to discover services, status=" + status, ActionEvent.Discover_Service, null, false));
            disconnectGatt(DisconnectStatus.CANCEL);
            onWorker(() -> {
                if (mWorkerListener != null) {
                    mWorkerListener.onConnectionStateChange(mDeviceAddress, DeviceConnectState.CONNECTED_FAILED);
                }
            });
            return;
        }
        onWorker(() -> {
            if (mWorkerListener != null) {
                mWorkerListener.onServicesDiscover(service);
            }
        });
    }

    @Override
    protected void postCharacteristicActionStateChange(final CharacteristicStatus status, final UUID service, final UUID characteristic) {
        onWorker(() -> {
            if (mWorkerListener != null) {
                // isEnable is false only for DISABLE_DONE; every other status, failures included,
                // arrives as true.
                mWorkerListener.onCharacteristicStatusChange(status, status != CharacteristicStatus.DISABLE_DONE, service, characteristic);
            }
        });
    }

    @Override
    protected void postCharacteristicRead(final UUID service, final UUID characteristic, final byte[] data) {
        onWorker(() -> {
            if (mWorkerListener != null) {
                // The listener receives the same array reference that was passed in.
                mWorkerListener.onCharacteristicRead(service, characteristic, data);
            }
        });
    }

    @Override
    protected void postCharacteristicChange(final UUID service, final UUID characteristic, final byte[] data) {
        onWorker(() -> {
            if (mWorkerListener != null) {
                mWorkerListener.onCharacteristicChange(service, characteristic, data);
            }
        });
    }

    @Override
    protected void postCharacteristicWrite(final UUID service, final UUID characteristic, final byte[] data, final ResponseType type) {
        onWorker(() -> {
            if (mWorkerListener != null) {
                mWorkerListener.onCharacteristicWrite(service, characteristic, data, type);
            }
        });
    }
}
