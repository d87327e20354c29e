/*
 * Abstract base for one Bluetooth device connection. Subclasses report events through
 * onConnectionConnected, onConnectionLost and onConnectionAbort, which update connectionState
 * under lock and then post messages to a main-looper Handler that passes them to the registered
 * DeviceListeners. The same handler drives reconnection: sendRetryMessage queues a retry-start
 * message, and handleRetry either retries at once or schedules retryConnect with exponential
 * backoff. A successful connection resets the retry count. A five-minute timer on that handler
 * reports over-long connections to the optional callback, and release drops listeners and pending
 * messages before calling the subclass's closeConnection.
 */
package com.lanmenix.iot.headset.tl.internal.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lanmenix.iot.headset.tl.common.parcel.DeviceInfo;
import com.lanmenix.iot.headset.tl.internal.connect.ble.DeviceListener;
import com.lanmenix.iot.headset.tl.internal.connect.common.Callback;
import com.lanmenix.iot.headset.tl.internal.connect.common.IConnection;
import com.lanmenix.iot.headset.tl.internal.logger.LogUtil;
import com.lanmenix.iot.headset.tl.internal.scan.utils.BluetoothUtil;
import com.lanmenix.iot.headset.tl.utils.BtLogUtils;

import java.util.concurrent.CopyOnWriteArraySet;

public abstract class Device {
    /**
     * Guards connectionState, which the connection callbacks write and getConnectionState reads,
     * so a reader always sees the latest state code.
     */
    protected final Object lock = new Object();
    protected final Context context;
    protected DeviceInfo deviceInfo;
    protected BluetoothDevice bluetoothDevice;
    /**
     * Starts at 3 and is set back to 3 on loss or abort; onConnectionConnected sets it to 2.
     */
    protected int connectionState = 3;
    private final IConnectionTooLongTimeCallback timeTooLongCallback;
    /**
     * A copy-on-write set lets listeners be added or removed while the handler is iterating them,
     * and registering the same listener twice keeps only one entry.
     */
    protected CopyOnWriteArraySet<DeviceListener> listeners = new CopyOnWriteArraySet<>();
    private boolean initialized = false;
    /**
     * Counts delayed retries since the last successful connection; handleRetry stops scheduling
     * once it passes 7.
     */
    private int retryCount = 0;
    private boolean shouldReconnect = true;
    private boolean needRetry = true;
    /**
     * True while no long-connection timer is armed: starting the timer clears it, and stopping
     * returns early while it is still true, so a stop without a prior start does nothing.
     */
    private boolean isNeedStartConnectTimer = true;
    private static final int MSG_CONNECTING =  127;
    private static final int MSG_CONNECTED =  125;
    private static final int MSG_CONNECTION_LOST =  126;
    private static final int MSG_CONNECTION_ABORT =  128;
    private static final int MSG_RETRY_START =  123;
    private static final int MSG_RETRY_CONNECT =  124;

    /**
     * The state changes at once under lock, so getConnectionState reports the loss before
     * listeners hear of it; listeners are told later on the main thread, with the reason carried
     * in arg1.
     */
    protected void onConnectionLost(final IConnection connection, final int reason) {
        synchronized (lock) {
            LogUtil.debug( "Device", "onConnectionLost reason "+reason);
            connectionState = 3;
        }

        Message message = Message.obtain();
        message.what = MSG_CONNECTION_LOST;
        message.arg1= reason;
        message.obj= connection;
        handler.sendMessage(message);
    }

    private void notifyConnecting(Message message){
        for (DeviceListener listener : listeners) {
            listener.onDeviceConnecting(this);
        }
    }
    private void notifyConnected(Message message){
        for (DeviceListener listener : listeners) {
            listener.onDeviceConnected(this);
        }
    }
    private void notifyConnectionLost(Message message){
        for (DeviceListener listener : listeners) {
            listener.onDeviceDisconnected(this, message.arg1);
        }
    }

    /**
     * Bound to the main looper, so every listener callback and retry step runs on the main thread
     * in the order it was posted.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_CONNECTED:
                    notifyConnected(msg);
                    break;
                case MSG_CONNECTING:
                    notifyConnecting(msg);
                    break;
                case MSG_CONNECTION_LOST:
                    notifyConnectionLost(msg);
                    break;
                case MSG_CONNECTION_ABORT:
                    handleConnectionAbort(msg);
                    break;
                case MSG_RETRY_START:
                    // obj is the Boolean boxed by sendRetryMessage and unboxed here as the delay
                    // flag.
                    handleRetry((Boolean) msg.obj);
                    break;
                case MSG_RETRY_CONNECT:
                    retryConnect();
                    break;
                default:
                    break;

            }
        }
    };

    private void handleConnectionAbort(Message msg) {
    }

    protected void resetRetryCount() {
        retryCount = 0;
    }

    /**
     * An immediate retry does not touch retryCount. A delayed retry increments the count first, so
     * the waits run 2 s, 4 s, 8 s, 16 s, 32 s, 64 s, 64 s for counts 1 to 7; the eighth call
     * schedules nothing until resetRetryCount runs.
     */
    private void handleRetry(boolean delay) {
        LogUtil.debug( "Device", "handleJudgeRetry isNeedDelay " + delay + "  isNeedRetry " + isNeedRetry());
        if (!isNeedRetry()) {
            return;
        }
        if (!delay) {
            handler.sendEmptyMessage(MSG_RETRY_CONNECT);
        } else {
            retryCount++;
            if (retryCount <= 7) {
                // Drops any already scheduled retry so that only one delayed retryConnect is
                // pending at a time.
                handler.removeMessages(MSG_RETRY_CONNECT);
                // exponential backoff, capped at 64 seconds
                long retryTime = 1000L << (retryCount > 6 ? 6 : retryCount);
                LogUtil.debug( "Device", "handleJudgeRetry mRetryCount " + retryCount + "  delayTime " + retryTime);
                handler.sendEmptyMessageDelayed(MSG_RETRY_CONNECT, retryTime);
            }
        }
    }

    /**
     * The state argument is not used; the result depends only on whether the default adapter is
     * enabled.
     */
    protected boolean isBluetoothEnabled(int state) {
        return BluetoothUtil.isAdapterEnabled(BluetoothAdapter.getDefaultAdapter());
    }

    /**
     * Only sets the flag that release checks, so calling release a second time returns early.
     */
    private void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
    }

    protected void sendRetryMessage(boolean delay) {
        LogUtil.debug( "Device", "sendRetryMsg isNeedDelay " + delay);

        // A retry-start that has not yet been handled is replaced, so back-to-back calls collapse
        // into the latest delay choice.
        handler.removeMessages(MSG_RETRY_START);

        Message message = Message.obtain();
        message.what = MSG_RETRY_START;
        message.obj = delay;
        handler.sendMessage(message);
    }

    public int getConnectionState() {
        synchronized (lock) {
            return connectionState;
        }
    }

    public Device(final Context context, final DeviceInfo deviceInfo, final IConnectionTooLongTimeCallback timeTooLongCallback) {
        // Keeps the application context so that the device object does not hold on to a
        // shorter-lived context; deviceInfo must be non-null because getDevice is called on it.
        this.context = context.getApplicationContext();
        this.deviceInfo = deviceInfo;
        bluetoothDevice = deviceInfo.getDevice();
        this.timeTooLongCallback = timeTooLongCallback;
        initialize();
    }

    public interface IConnectionTooLongTimeCallback {
        void onTimeTooLong();
    }

    protected synchronized void setShouldReconnect(boolean shouldReconnect) {
        this.shouldReconnect = shouldReconnect;
    }

    protected boolean getShouldReconnect() {
        return shouldReconnect;
    }

    /**
     * 通知连接时间过长
     *
     * */
    protected void notifyConnectionTimeTooLong() {
        if (timeTooLongCallback != null) {
            this.timeTooLongCallback.onTimeTooLong();
        }
    }
    public boolean isNeedRetry() {
        return needRetry;
    }

    /**
     * Runs on the main looper five minutes after the timer starts and only forwards to the
     * optional callback.
     */
    private Runnable connectionTimeTooLongRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.info( "Device", "stopConnectionTimeTooLongTimer:" + "Connection time is to long..." + "mShouldReConnect = false");

            notifyConnectionTimeTooLong();
        }
    };

    protected void startConnectionTimeTooLongTimer() {
        LogUtil.info( "Device", "startConnectionTimeTooLongTimer,and time out = " + (5 * 60 * 1000)+", mHandler  "+handler+
                ", mIsNeedStartDeviceConnectTimer = " +isNeedStartConnectTimer);
        isNeedStartConnectTimer = false;
        // Removing the pending runnable before posting makes a restart reset the 300000 ms window
        // instead of stacking a second timeout.
        handler.removeCallbacks(connectionTimeTooLongRunnable);
        handler.postDelayed(connectionTimeTooLongRunnable, 5 * 60 * 1000);
    }

    /**
     * 停止连接时间计时器
     *
     * */
    protected void stopConnectionTimeTooLongTimer() {
        LogUtil.info( "Device", "stopConnectionTimeTooLongTimer,and time out = " + (5 * 60 * 1000)+", mHandler  "+handler+
                ", mIsNeedStartDeviceConnectTimer = " +isNeedStartConnectTimer);
        if (isNeedStartConnectTimer) {
            return;
        }
        isNeedStartConnectTimer = true;
        handler.removeCallbacks(connectionTimeTooLongRunnable);
    }

    /**
     * 连接
     *
     * */
    public void connect() {
        // no op
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        // no op
    }

    /**
     * 收发
     * @param data    the data to write.
     * @param callback the callback to call when the action is complete     *
     */

    public int write(final byte[] data, Callback<Void> callback) {
        // Sends nothing and returns the fixed code -10 without using data or callback.
        return -10;
    }

    public int writeNoResponse(final byte[] data, Callback<Void> callback) {
        return -10;
    }

    public abstract DeviceInfo getDeviceInfo();

    public abstract void setMtu(int mtu);

    public void addListener(DeviceListener deviceListener) {
        listeners.add(deviceListener);
    }

    public void removeListener(DeviceListener deviceListener) {
        listeners.remove(deviceListener);
    }

    /**
     * Returns an empty string rather than null when no BluetoothDevice is attached.
     */
    public String getAddress() {

        if (bluetoothDevice == null) {
            return "";
        }

        return bluetoothDevice.getAddress();
    }

    protected abstract void closeConnection();

    @Override
    public String toString() {
        if (bluetoothDevice == null) {
            return super.toString();
        }

        if (bluetoothDevice.getName() != null) {
            return bluetoothDevice.getAddress() + " (" + bluetoothDevice.getName() + ")";
        }

        return bluetoothDevice.getAddress();
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        final Device that = (Device) obj;

        // Two devices are equal only when they have the same runtime class and address. A device
        // without a BluetoothDevice is equal only to itself, because the other side's getAddress
        // would give an empty string.
        return this.bluetoothDevice != null && this.bluetoothDevice.getAddress().equals(that.getAddress());
    }

    @Override
    public int hashCode() {
        // Falls back to identity hashing in the same case where equals falls back to identity,
        // which keeps hashCode consistent with equals.
        if (bluetoothDevice == null) {
            return super.hashCode();
        }

        return bluetoothDevice.getAddress().hashCode();
    }

    public void retryConnect() {
    }

    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only adapter state changes are acted on; any other action delivered here is ignored.
            if (TextUtils.equals(action, BluetoothAdapter.ACTION_STATE_CHANGED)) {
                onBluetoothStateChanged(intent);
            }
        }
    };

    private void onBluetoothStateChanged(Intent intent) {

        // A missing extra reads as 0, which falls through to the default branch and does nothing.
        int btState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);

        switch (btState) {
            case BluetoothAdapter.STATE_ON:
                // When the adapter comes back on while shouldReconnect is false, an immediate
                // retry is queued and does not count toward the backoff.
                if (!getShouldReconnect() && isBluetoothEnabled(0)) {
                    sendRetryMessage(false);
                }
                break;
            default:
                break;
        }
    }

    public void release() {
        LogUtil.debug( "Device", "release mIsInit " + initialized);
        if (!initialized) {
            return;
        }
        initialized = false;
        listeners.clear();
        if (handler != null) {
            // Removes pending notifications, retries and the long-connection timer, so none of
            // them fire after release; listeners were already cleared just before.
            handler.removeCallbacksAndMessages(null);
        }
        closeConnection();
    }

    protected void sendConnectingMessage() {
        handler.sendEmptyMessage(MSG_CONNECTING);
    }

    protected void onConnectionConnected(IConnection connection, BluetoothDevice device) {
        LogUtil.debug( "Device", "onConnectionConnected device " + BtLogUtils.getDeviceAddress(device));
        synchronized (lock) {
            connectionState = 2;
        }
        // Resetting the count here makes the next delayed retry sequence start again at 2 s.
        resetRetryCount();
        Message message = Message.obtain();
        message.what = MSG_CONNECTED;
        message.obj= connection;
        handler.sendMessage(message);
    }

    protected void onConnectionAbort(IConnection connection) {
        LogUtil.debug( "Device", "onConnectionAbort ");
        synchronized (lock) {
            connectionState = 3;
        }
        Message message = Message.obtain();
        message.what = MSG_CONNECTION_ABORT;
        message.obj= connection;
        handler.sendMessage(message);
    }
}
