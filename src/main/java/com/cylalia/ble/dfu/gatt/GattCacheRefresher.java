/*
 * Connects to a BLE device by address and later closes the connection, refreshing the device's
 * GATT cache as it closes. start posts a ConnectDeviceTask, and connect arms a 35-second timeout
 * and opens the gatt. GattCallbackHandler cancels the timeouts and posts each state change back to
 * handleConnectionStateChange. A successful connect sets mState to connected and schedules a close
 * five seconds later. Every failed state change, connect timeout or failed discovery ends in
 * closeConnect. mState and mIsConnecting refuse overlapping attempts, and one shared instance
 * holds the gatt, the handler and the operation queue.
 */
package com.cylalia.ble.dfu.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.cylalia.ble.bluetooth.uuid.GattUuids;
import com.cylalia.ble.bluetooth.connect.DefaultGattOperationQueue;
import com.cylalia.ble.bluetooth.connect.GattOperationQueue;
import com.cylalia.ble.bluetooth.device.BLEDevice;
import com.cylalia.ble.common.AppContextHolder;
import com.cylalia.ble.logs.LogTool;

import java.lang.reflect.Method;

public class GattCacheRefresher {
    /**
     * Time allowed for connectGatt to report a state change before ConnectFailTask closes the
     * attempt.
     */
    private static final long CONNECT_TIMEOUT_MS = 35000;
    /**
     * Time allowed for onServicesDiscovered before DiscoverTimeoutTask posts a close.
     */
    private static final long DISCOVER_TIMEOUT_MS = 10000;
    /**
     * Values of mState, local to this class; they differ from BluetoothProfile's constants, which
     * newState is compared against. For example, STATE_CONNECTING here is 2, the value of
     * BluetoothProfile.STATE_CONNECTED.
     */
    private static final int STATE_CONNECTED = 3;
    private static final int STATE_CONNECTING = 2;
    private static final int STATE_DISCONNECTED = 1;
    /**
     * Created by getInstance on first use; every caller shares the same gatt and state.
     */
    private static GattCacheRefresher sInstance;
    /**
     * The open connection, or null once closeConnect has released it.
     */
    private BluetoothGatt mGatt;
    /**
     * Main-looper handler for delayed work; closeConnect clears all of its pending callbacks.
     */
    private Handler mHandler;
    /**
     * True from a connect until closeConnect; while it is true, start refuses a new attempt.
     */
    private boolean mIsConnecting;
    /**
     * When false, connection-state callbacks are logged and dropped instead of posted; connect
     * sets it to true before each attempt.
     */
    private boolean mNeedHandleGattCallback;
    /**
     * Holds the connect, disconnect and discovery timeouts; it is package-private so that the task
     * classes can cancel them.
     */
    GattOperationQueue mOperationQueue;
    private int mState;

    /**
     * Receives the platform's GATT callbacks for the gatt opened in connect; state changes are
     * handed back through a posted task instead of being handled here.
     */
    class GattCallbackHandler extends BluetoothGattCallback {
        final GattCacheRefresher refresher = GattCacheRefresher.this;

        private GattCallbackHandler() {
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt bluetoothGatt, int status, int newState) {
            // Any state change, success or not, ends the wait, so both timeouts are cancelled
            // before the flag is checked; a dropped callback still cancels them.
            GattCacheRefresher.this.mOperationQueue.cancelConnectTimeout();
            GattCacheRefresher.this.mOperationQueue.cancelDisconnectTimeout();
            if (GattCacheRefresher.this.mNeedHandleGattCallback) {
                AppContextHolder.post(new ConnectionStateChangeTask(this, bluetoothGatt, status, newState));
            } else {
                LogTool.error("WEAR_BLE_DFU_NODIC", "[RefreshGattCacheTask:onConnectionStateChange()] onConnectionStateChange is called, but mIsNeedHandGattCallback is false");
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt bluetoothGatt, int status) {
            // Cancelled whatever the status, so DiscoverTimeoutTask does not also close after a
            // real result has arrived.
            GattCacheRefresher.this.mOperationQueue.cancelDiscoverTimeout();
            // Any other status closes the connection.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                LogTool.d("WEAR_BLE_DFU_NODIC", "[RefreshGattCacheTask:servicesDiscovered()] discoverServices ok!");
                // The discovery result only feeds the DFU-service check, which logs and changes no
                // state.
                GattCacheRefresher.this.checkDfuMode(bluetoothGatt);
                return;
            }
            LogTool.error("WEAR_BLE_DFU_NODIC", "[RefreshGattCacheTask:servicesDiscovered()] discoverServices failed");
            GattCacheRefresher.this.closeConnectAsync();
        }
    }

    public static GattCacheRefresher getInstance() {
        if (sInstance == null) {
            sInstance = new GattCacheRefresher();
        }
        return sInstance;
    }

    private GattCacheRefresher() {
        this.mState = STATE_DISCONNECTED;
        this.mIsConnecting = false;
        this.mHandler = new Handler(Looper.getMainLooper());
        this.mNeedHandleGattCallback = true;
        initOperationQueue();
    }

    /**
     * Wraps the address and posts the connect; the address is only checked when the posted connect
     * runs. Two start calls made before the first task runs both pass the mIsConnecting check, and
     * connect's mState test then refuses the second.
     */
    public void start(String deviceAddress) {
        BLEDevice device = new BLEDevice();
        device.mDeviceAddress = deviceAddress;
        if (this.mIsConnecting) {
            LogTool.error("WEAR_BLE_DFU_NODIC", "[RefreshGattCacheTask:start()] isDoing...");
        } else {
            AppContextHolder.post(new ConnectDeviceTask(this, device));
        }
    }

    void connect(BLEDevice bleDevice) {
        LogTool.d("WEAR_BLE_DFU_NODIC", "[RefreshGattCacheTask] connect() , address is " + bleDevice.mDeviceAddress);
        // Three checks run in order: address format, adapter enabled, and mState neither
        // connecting nor connected. Each refusal only logs and leaves state, timeouts and gatt
        // untouched.
        if (!BluetoothAdapter.checkBluetoothAddress(bleDevice.mDeviceAddress)) {
            LogTool.error("WEAR_BLE_DFU_NODIC", "[RefreshGattCacheTask] connect() is refused, address is invalid");
        } else if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            if (this.mState == STATE_CONNECTING || this.mState == STATE_CONNECTED) {
                LogTool.error("WEAR_BLE_DFU_NODIC", "[RefreshGattCacheTask] connect() is refused, state = " + this.mState);
                return;
            }
            LogTool.d("WEAR_BLE_DFU_NODIC", "[RefreshGattCacheTask] start to connect " + bleDevice.mDeviceAddress);
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bleDevice.mDeviceAddress);
            // Armed before connectGatt, so an attempt that never reports back still ends in
            // onSystemConnectFallback and closeConnect after 35 seconds.
            this.mOperationQueue.startConnectTimeout(new ConnectFailTask(this), CONNECT_TIMEOUT_MS);
            this.mNeedHandleGattCallback = true;
            // autoConnect is false, which asks for a direct connection; each attempt gets a new
            // callback handler.
            this.mGatt = device.connectGatt(AppContextHolder.getContext(), false, new GattCallbackHandler());
            this.mState = STATE_CONNECTING;
            this.mIsConnecting = true;
            LogTool.d("WEAR_BLE_DFU_NODIC", "[RefreshGattCacheTask] connecting " + bleDevice.mDeviceAddress);
        } else {
            LogTool.error("WEAR_BLE_DFU_NODIC", "[RefreshGattCacheTask] connect() is refused, bluetooth is closed");
        }
    }

    /**
     * Runs from a posted ConnectionStateChangeTask. Status 0 (GATT_SUCCESS) with newState 2
     * (BluetoothProfile.STATE_CONNECTED) goes to onConnected, and status 0 with newState 0 goes to
     * onConnectFailed. Any non-zero status goes to onConnectFailed when mState is connected,
     * otherwise to handleConnectError. Every path except onConnected ends in closeConnect.
     */
    final void handleConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        LogTool.d("WEAR_BLE_DFU_NODIC", "[RefreshGattCacheTask:connectionStateChange()] status = " + status + ",newState = " + newState);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            switch (newState) {
                case BluetoothProfile.STATE_CONNECTED:
                    onConnected(gatt, status, newState);
                    return;
                default:
                    onConnectFailed(status, newState);
                    return;
            }
        }
        if (this.mState == STATE_CONNECTED) {
            onConnectFailed(status, newState);
        } else {
            handleConnectError(status, newState);
        }
    }

    /**
     * Both branches close the connection; they differ only in the log line, which tells a dropped
     * link apart from a failed attempt.
     */
    private void onConnectFailed(int status, int newState) {
        if (this.mState == STATE_CONNECTED) {
            LogTool.error("WEAR_BLE_DFU_NODIC", "[RefreshGattCacheTask:connectionStateChange()] connect break");
            closeConnect();
            return;
        }
        closeConnect();
        LogTool.error("WEAR_BLE_DFU_NODIC", "[RefreshGattCacheTask:connectionStateChange()] connect failed");
    }

    /**
     * A repeated connected report returns early, so it does not schedule a second delayed close.
     */
    private void onConnected(BluetoothGatt gatt, int status, int newState) {
        if (this.mState == STATE_CONNECTED) {
            LogTool.d("WEAR_BLE_DFU_NODIC", "[RefreshGattCacheTask:connectionStateChange()] in connected state, not do next steps!");
            return;
        }
        this.mState = STATE_CONNECTED;
        LogTool.d("WEAR_BLE_DFU_NODIC", "[RefreshGattCacheTask:connectionStateChange()] already connected to the device");
        scheduleRefreshBreak(gatt);
    }

    // Closing the connection later also refreshes the GATT cache.
    private void scheduleRefreshBreak(BluetoothGatt gatt) {
        // After 5000 ms RefreshBreakTask calls closeConnect; because closeConnect clears every
        // mHandler callback, an earlier close also cancels this one.
        this.mHandler.postDelayed(new RefreshBreakTask(this), 5000);
    }

    private void handleConnectError(int status, int newState) {
        closeConnect();
        LogTool.error("WEAR_BLE_DFU_NODIC", "[RefreshGattCacheTask:connectionStateChange()] connect failed");
    }

    /**
     * Reached when the 35-second connect timeout fires with no state-change callback.
     */
    final void onSystemConnectFallback() {
        LogTool.error("WEAR_BLE_DFU_NODIC", "[RefreshGattCacheTask] callConnectMethodSystemNoRespond()");
        closeConnect();
    }

    /**
     * Resets the flags, then drops every pending mHandler callback, such as the delayed close or a
     * discovery retry, before refreshing and closing the gatt. When mGatt is already null, only
     * the flags are reset and the handler cleared.
     */
    final void closeConnect() {
        LogTool.d("WEAR_BLE_DFU_NODIC", "[RefreshGattCacheTask] closeConnect()");
        this.mState = STATE_DISCONNECTED;
        this.mIsConnecting = false;
        this.mHandler.removeCallbacksAndMessages(null);
        if (this.mGatt != null) {
            refreshDeviceCache(this.mGatt);
            this.mGatt.close();
            // Nulled so that a second close skips the refresh and the close.
            this.mGatt = null;
        }
    }

    // BluetoothGatt.refresh() is hidden, so it is invoked via reflection.
    private void refreshDeviceCache(BluetoothGatt gatt) {
        LogTool.d("WEAR_BLE_DFU_NODIC", "[RefreshGattCacheTask] start refreshDeviceCache");
        // With the adapter off, the refresh is skipped, but the caller still closes the gatt.
        if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            try {
                Method method = gatt.getClass().getMethod("refresh", new Class[0]);
                // A missing refresh method makes getMethod throw, and the catch below logs it; the
                // gatt is still closed afterwards.
                if (method != null) {
                    method.invoke(gatt, new Object[0]);
                }
                LogTool.d("WEAR_BLE_DFU_NODIC", "[RefreshGattCacheTask] refreshDeviceCache success.");
            } catch (Exception e) {
                LogTool.error("WEAR_BLE_DFU_NODIC", "[RefreshGattCacheTask] refreshDeviceCache failed.");
                LogTool.error("WEAR_BLE_DFU_NODIC", e.toString());
            }
        }
    }

    /**
     * Used by the discovery paths, which are the services callback, DiscoverRetryTask and
     * DiscoverTimeoutTask, to post closeConnect instead of running it in place.
     */
    final void closeConnectAsync() {
        AppContextHolder.post(new CloseGattTask(this));
    }

    /**
     * Arms the 10-second discovery timeout before asking, so a request that is accepted but never
     * answered still closes. A refused request is tried once more after 50 ms by
     * DiscoverRetryTask.
     */
    private void discoverServices(BluetoothGatt gatt) {
        LogTool.d("WEAR_BLE_DFU_NODIC", "[RefreshGattCacheTask:connectionStateChange()] start to discoverServices...");
        this.mOperationQueue.startDiscoverTimeout(new DiscoverTimeoutTask(this), DISCOVER_TIMEOUT_MS);
        if (!gatt.discoverServices()) {
            LogTool.error("WEAR_BLE_DFU_NODIC", "[RefreshGattCacheTask:connectionStateChange()] discover services failed, retry...");
            this.mHandler.postDelayed(new DiscoverRetryTask(this, gatt), 50);
        }
    }

    /**
     * Only logs when a DFU service is present; the connection is left as it is either way.
     */
    private void checkDfuMode(BluetoothGatt gatt) {
        if (hasDfuService(gatt)) {
            LogTool.error("WEAR_BLE_DFU_NODIC", "[RefreshGattCacheTask] device in dfu mode");
        }
    }

    /**
     * True if either the main or the alternate DFU service UUID is among the discovered services.
     */
    private boolean hasDfuService(BluetoothGatt gatt) {
        return gatt.getService(GattUuids.DFU_SERVICE_UUID) != null || gatt.getService(GattUuids.ALT_DFU_SERVICE_UUID) != null;
    }

    public boolean isSupported() {
        return true;
    }

    private void initOperationQueue() {
        this.mOperationQueue = new DefaultGattOperationQueue();
    }
}
