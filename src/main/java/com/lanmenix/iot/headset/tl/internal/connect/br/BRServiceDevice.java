/*
 * Presents the local device as a Bluetooth classic server made of two BRServerConnection
 * listeners, one for commands and one for data, each with its own service name and UUID. A private
 * HandlerThread serialises device-level work: message 1 starts both listeners, 2 closes both, and
 * 3 or 4 closes only the command or the data link. Incoming bytes are routed to onCommandReceived
 * or onDataReceived on registered BRDeviceListeners, depending on which link delivered them. The
 * device reports connected only while both links are in state 2. When one link is lost while the
 * other is still listening or connected, the device enters state 4 and closes the other after one
 * second. A loss is passed upward when the other link is already idle.
 */
package com.lanmenix.iot.headset.tl.internal.connect.br;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.lanmenix.iot.headset.tl.common.parcel.DeviceInfo;
import com.lanmenix.iot.headset.tl.internal.connect.ble.DeviceListener;
import com.lanmenix.iot.headset.tl.internal.connect.common.BaseBRConnection;
import com.lanmenix.iot.headset.tl.internal.connect.common.BaseBRDevice;
import com.lanmenix.iot.headset.tl.internal.connect.common.IConnection;
import com.lanmenix.iot.headset.tl.internal.logger.LogUtil;
import com.lanmenix.iot.headset.tl.internal.scan.utils.BluetoothUtil;
import com.lanmenix.iot.headset.tl.internal.scan.utils.SeqGeneratorUtil;

public class BRServiceDevice extends BaseBRDevice implements Handler.Callback {
    private static final String TAG = "BRServiceDevice";

    //Command的connection
    private BRServerConnection commandConnection;

    //Data的connection
    private BRServerConnection dataConnection;

    private HandlerThread handlerThread;
    private Handler handler;

    /**
     * Connections are compared by identity, so a callback from any other connection is dropped.
     */
    private ReceiveCallback receiveCallback = new ReceiveCallback() {
        @Override
        public void onReceive(BaseBRConnection connection, byte[] payload) {
            LogUtil.error(TAG, "onReceiveMessage ");
            if (connection == commandConnection) {
                for (DeviceListener item : listeners) {
                    if (item instanceof BRDeviceListener) {
                        ((BRDeviceListener) item).onCommandReceived(BRServiceDevice.this, payload);
                    }
                }
            } else if (connection == dataConnection) {
                for (DeviceListener item : listeners) {
                    if (item instanceof BRDeviceListener) {
                        ((BRDeviceListener) item).onDataReceived(BRServiceDevice.this, payload);
                    }
                }
            }
        }
    };

    /**
     * Builds the default device info, both connections and the handler thread at construction, so
     * startDevice can post at once.
     */
    public BRServiceDevice(Context context, DeviceInfo deviceInfo) {
        super(context, deviceInfo,null);
        initDeviceInfo();
        initConnections();
    }

    /**
     * When no DeviceInfo is supplied, one is built from the local adapter's MAC address (via
     * BluetoothUtil) and its name.
     */
    private void initDeviceInfo() {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo();
            deviceInfo.setDeviceAddress(BluetoothUtil.getDefaultMacAddress(context));
            deviceInfo.setDeviceName(BluetoothAdapter.getDefaultAdapter().getName());
        }
    }

    /**
     * Both links share one receiveCallback and one connectionListener, so the callbacks in this
     * class tell them apart by reference. commandUuid and dataUuid are read from inherited fields.
     */
    private void initConnections() {
        commandConnection = new BRServerConnection();
        dataConnection = new BRServerConnection();

        commandConnection.setCommand(true);
        dataConnection.setCommand(false);

        commandConnection.addReceiveCallback(receiveCallback);
        dataConnection.addReceiveCallback(receiveCallback);

        commandConnection.setConnectionListener(connectionListener);
        dataConnection.setConnectionListener(connectionListener);

        commandConnection.setServiceName("server_command");
        dataConnection.setServiceName("server_data");

        commandConnection.setUuid(commandUuid);
        dataConnection.setUuid(dataUuid);

        handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        // The Handler is bound to the new thread's looper with this class as its callback, so
        // handleMessage runs on that thread rather than the caller's.
        handler = new Handler(handlerThread.getLooper(), this);
    }

    @Override
    protected void onConnected(BaseBRConnection connection) {
        // The device is marked busy as soon as either link accepts; onConnectionConnected clears
        // it once both links are ready.
        setBusy(true);
    }

    @Override
    protected void onConnectLost(BaseBRConnection connection, int code) {
        // State 3 means the device already treats itself as disconnected, so further losses are
        // ignored.
        synchronized (stateLock) {
            // 3: 已断开
            if (connectionState == 3) {
                LogUtil.debug(TAG, "onConnectLost, mConnectionState is state none, ignore");
                return;
            }
            updateConnectionState(connection, code);
        }
    }

    private void updateConnectionState(BaseBRConnection connection, int code) {
        int remoteConnectionState;
        // Reads the state of the other link: a lost command link looks at data, and a lost data
        // link looks at command.
        if (connection == commandConnection) {
            remoteConnectionState = dataConnection.getState();
        } else {
            remoteConnectionState = commandConnection.getState();
        }
        String mes = connection == commandConnection ? "data connection state = "
                : "command connection state = ";
        LogUtil.debug(TAG, mes + remoteConnectionState);
        // 另一条连接的状态: 3 无连接; 2 已连接; 1 监听中
        if (remoteConnectionState == 3) {
            // The other link is already idle, so both are down and the loss is passed up with the
            // original code.
            notifyConnectLost((IConnection) connection, code);
        } else if (remoteConnectionState == 2
                || remoteConnectionState == 1) {
            // The other link is still listening or connected, so the device enters state 4 and the
            // surviving link is closed one second later by message 3 or 4. A remote state of 4
            // matches neither branch and changes nothing.
            connectionState = 4;
            scheduleClose(connection == commandConnection);
        }
    }

    /**
     * isCommand names the lost link: true schedules closing the data link, and false schedules
     * closing the command link.
     */
    private void scheduleClose(boolean isCommand) {
        if (isCommand) {
            scheduleCloseData();
        } else {
            scheduleCloseCommand();
        }
    }

    @Override
    protected boolean shouldRetry(int code) {
        // Retries only when the adapter is on, the device is fully disconnected (3), socket
        // creation did not give up (3009), and the command link was not closed on request. For
        // example, after closeBothConnections the command close type is ACTIVE, so this returns
        // false.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            return false;
        }
        synchronized (stateLock) {
            if (connectionState != 3) {
                return false;
            }
        }
        if (code == 3009) {
            return false;
        }
        if (commandConnection.getCloseType() != EnumCloseType.INACTIVE) {
            return false;
        }
        return true;
    }

    @Override
    public void startDevice() {
        // After the base start, message 1 is posted to begin listening on both links.
        super.startDevice();
        requestInitConnection();
    }

    @Override
    protected void onConnectionConnected(BaseBRConnection connection, BluetoothDevice remote) {
        // Reports upward only while both links are in state 2; a call made while either link is
        // not connected only logs. remoteDevice is taken from the call that passes.
        if (commandConnection.getState() == 2
                && dataConnection.getState() == 2) {
            setBusy(false);
            remoteDevice = remote;
            notifyConnectionConnected((IConnection) connection, remoteDevice);
        } else {
            LogUtil.debug(TAG, "onConnectionConnected, mCommandBRServerConnection.getState() = "
                    + commandConnection.getState() + ", mDataBRServerConnection.getState() = " + dataConnection.getState());
        }

    }

    @Override
    public void requestInitConnection() {
        // handler is copied to a local and null-checked because onDestroy sets it to null; after
        // destroy, nothing is posted.
        Handler currentHandler = handler;
        if (currentHandler != null) {
            currentHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    @Override
    public void onCloseRequest(int closeType) {
        // The close type argument is ignored; every request goes through closeConnection.
        closeConnection();
    }

    public void closeConnection() {
        LogUtil.debug(TAG, "close the connection....");
        synchronized (stateLock) {
            LogUtil.debug(TAG, "start to close the connection : " + connectionState);
            // 2: 已连接, 1: 连接中
            if (!(connectionState == 2
                    || connectionState == 1)) {
                // Only a connected (2) or connecting (1) device can be closed. Once the state is
                // 4, a second call posts nothing.
                return;
            }
            // State 4 is set under the lock before posting; the actual close runs later on the
            // handler thread.
            connectionState = 4;
        }

        Handler currentHandler = handler;
        if (currentHandler != null) {
            currentHandler.sendEmptyMessage(2);
        }
    }

    @Override
    protected void onDestroy() {
        closeConnection();
        commandConnection.removeReceiveCallback(receiveCallback);
        dataConnection.removeReceiveCallback(receiveCallback);
        // The thread is quit and both fields are cleared, so later posts from the null-checking
        // senders are dropped.
        HandlerThread currentThread = handlerThread;
        if (currentThread != null) {
            currentThread.quit();
            handlerThread = null;
        }
        Handler currentHandler = handler;
        if (currentHandler != null) {
            currentHandler.removeCallbacksAndMessages(null);
            handler = null;
        }
        commandConnection.destroy();
        dataConnection.destroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 1: 初始化连接; 2: 关闭连接; 3: 关闭command连接; 4: 关闭data连接
        switch (msg.what) {
            case 2:
                closeBothConnections();
                break;
            case 1:
                handleInitConnection();
                break;
            case 3:
                handleCloseCommandConnection();
                break;
            case 4:
                handleCloseDataConnection();
                break;
            default:
                break;
        }
        // Returning false lets the Handler fall through to its own handleMessage, which does
        // nothing for a plain Handler.
        return false;
    }

    private void closeBothConnections() {
        // Busy is set and both close types become ACTIVE before onConnectLost(1002), so
        // shouldRetry sees a requested close. The code 1002 itself is ignored by
        // BRServerConnection.onConnectLost.
        setBusy(true);
        LogUtil.debug(TAG, "close client command");
        commandConnection.setCloseType(EnumCloseType.ACTIVE);
        commandConnection.onConnectLost(1002);
        LogUtil.debug(TAG, "close client data");
        dataConnection.setCloseType(EnumCloseType.ACTIVE);
        dataConnection.onConnectLost(1002);
    }

    private void handleInitConnection() {
        // Does nothing while the adapter is off; the device state stays 3, so a later message 1
        // can try again.
        if (!BluetoothUtil.isAdapterEnabled(BluetoothAdapter.getDefaultAdapter())) {
            LogUtil.debug(TAG, "handleInitConnection bluetooth not enable");
            return;
        }
        synchronized (stateLock) {
            LogUtil.debug(TAG, "handleInitConnection mConnectionState " + connectionState);
            // Only a disconnected device (3) starts. It moves to 1 before the links start, so a
            // duplicate message 1 is ignored.
            if (connectionState != 3) {
                return;
            }
            connectionState = 1;
        }
        // Close types are reset to INACTIVE so that a later loss not caused by a request counts as
        // retryable in shouldRetry.
        commandConnection.setCloseType(EnumCloseType.INACTIVE);
        dataConnection.setCloseType(EnumCloseType.INACTIVE);
        // start2 only updates the link state and posts MSG_ACCEPT, so both calls return at once.
        commandConnection.start2();
        dataConnection.start2();
    }

    private void handleCloseCommandConnection() {
        // closeConnect2 returns 3 only if the link was already idle, and only then is the device
        // marked disconnected; a return of 4 leaves the device state unchanged here.
        int commandConnectionState = commandConnection.closeConnect2();
        LogUtil.debug(TAG, "handleCloseCommandConnection, commandConnectionState is : "
                + commandConnectionState);
        if (commandConnectionState == 3) {
            synchronized (stateLock) {
                LogUtil.debug(TAG, "handleCloseCommandConnection, "
                        + "set handleCloseCommandConnection to DEVICE_DISCONNECTED");
                connectionState = 3;
            }
        }
    }

    private void handleCloseDataConnection() {
        int dataConnectionState = dataConnection.closeConnect2();
        LogUtil.debug(TAG, "handleCloseDataConnection, dataConnectionState is : "
                + dataConnectionState);
        if (dataConnectionState == 3) {
            synchronized (stateLock) {
                LogUtil.debug(TAG, "handleCloseDataConnection, "
                        + "set handleCloseDataConnection to DEVICE_DISCONNECTED");
                connectionState = 3;
            }
        }
    }

    private void scheduleCloseCommand() {
        Handler currentHandler = handler;
        if (currentHandler != null) {
            // The command link is closed one second later through message 3; scheduleCloseData
            // does the same with message 4.
            currentHandler.sendEmptyMessageDelayed(3, 1000L);
        }
    }

    private void scheduleCloseData() {
        Handler currentHandler = handler;
        if (currentHandler != null) {
            currentHandler.sendEmptyMessageDelayed(4, 1000L);
        }
    }

    @Override
    public int sendCommand(byte[] payload, com.lanmenix.iot.headset.tl.internal.connect.common.Callback<Void> callback) {
        if (commandConnection != null) {
            // Each send takes a fresh sequence number from the shared generator. If the field is
            // null nothing is sent, but the base result is still returned.
            commandConnection.send(payload, SeqGeneratorUtil.getInstance().nextSeq(), callback);
        }
        return super.sendCommand(payload, callback);
    }

    @Override
    public int sendData(byte[] payload, com.lanmenix.iot.headset.tl.internal.connect.common.Callback<Void> callback) {
        if (dataConnection != null) {
            dataConnection.send(payload, SeqGeneratorUtil.getInstance().nextSeq(), callback);
        }
        return super.sendData(payload, callback);
    }
}
