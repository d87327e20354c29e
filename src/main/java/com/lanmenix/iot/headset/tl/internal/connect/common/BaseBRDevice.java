package com.lanmenix.iot.headset.tl.internal.connect.common;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanmenix.iot.headset.tl.common.parcel.DeviceInfo;
import com.lanmenix.iot.headset.tl.internal.connect.Device;
import com.lanmenix.iot.headset.tl.internal.connect.br.IConnectionListener;

import java.util.UUID;

/**
 * A classic Bluetooth (BR/EDR) device made of a command link and a data link. Device's write goes
 * on the command link and writeNoResponse on the data link; the interactions close a device with
 * setMtu(1002), which is handed to onCloseRequest. Device states: 1 connecting, 2 connected,
 * 3 disconnected, 4 closing (under stateLock, the same lock Device reads the state under). A loss
 * that shouldRetry accepts is retried through Device's delayed retry, which opens the links again.
 * The RFCOMM service UUIDs of the two links are not known here: commandUuid and dataUuid stay unset
 * unless a subclass sets them.
 */
public abstract class BaseBRDevice extends Device {
    protected final Object stateLock = lock;
    protected BluetoothDevice remoteDevice;
    protected UUID commandUuid;
    protected UUID dataUuid;
    private volatile boolean busy;

    /** Shared by both links; hands their events to the device's hooks. */
    protected final IConnectionListener connectionListener = new IConnectionListener() {
        @Override
        public void onConnectionConnected(BaseBRConnection connection, BluetoothDevice remote) {
            BaseBRDevice.this.onConnectionConnected(connection, remote);
        }

        @Override
        public void onConnected(BaseBRConnection connection) {
            BaseBRDevice.this.onConnected(connection);
        }

        @Override
        public void onConnectLost(BaseBRConnection connection, int code) {
            BaseBRDevice.this.onConnectLost(connection, code);
        }
    };

    protected BaseBRDevice(Context context, DeviceInfo deviceInfo, IConnectionTooLongTimeCallback timeTooLongCallback) {
        super(context, deviceInfo, timeTooLongCallback);
    }

    /** One link has its socket. */
    protected abstract void onConnected(BaseBRConnection connection);

    /** One link has ended, with the code it reports. */
    protected abstract void onConnectLost(BaseBRConnection connection, int code);

    /** One link can write; the device is connected once all of its links are. */
    protected abstract void onConnectionConnected(BaseBRConnection connection, BluetoothDevice remote);

    protected abstract boolean shouldRetry(int code);

    /** Opens the links (from state 3). */
    public abstract void requestInitConnection();

    public abstract void onCloseRequest(int closeType);

    /** Closes the links for good. */
    protected abstract void onDestroy();

    /** Tells the listeners the device is connecting and starts the too-long timer. */
    public void startDevice() {
        startConnectionTimeTooLongTimer();
        sendConnectingMessage();
    }

    @Override
    public void connect() {
        startDevice();
    }

    @Override
    public void retryConnect() {
        requestInitConnection();
    }

    @Override
    public void setMtu(int closeCode) {
        onCloseRequest(closeCode);
    }

    protected void setBusy(boolean busy) {
        this.busy = busy;
    }

    protected void notifyConnectionConnected(IConnection connection, BluetoothDevice remote) {
        stopConnectionTimeTooLongTimer();
        onConnectionConnected(connection, remote);
    }

    protected void notifyConnectLost(IConnection connection, int code) {
        onConnectionLost(connection, code);
        if (shouldRetry(code)) {
            sendRetryMessage(true);
        }
    }

    @Override
    public int write(byte[] data, Callback<Void> callback) {
        return sendCommand(data, callback);
    }

    @Override
    public int writeNoResponse(byte[] data, Callback<Void> callback) {
        return sendData(data, callback);
    }

    /** Subclasses queue the payload on the command link; 0 when connected, else -10 (not sent). */
    public int sendCommand(byte[] payload, Callback<Void> callback) {
        return getConnectionState() == 2 ? 0 : -10;
    }

    /** As sendCommand, on the data link. */
    public int sendData(byte[] payload, Callback<Void> callback) {
        return getConnectionState() == 2 ? 0 : -10;
    }

    @Override
    protected void closeConnection() {
        onCloseRequest(1002);
    }

    @Override
    public void release() {
        super.release();
        onDestroy();
    }
}
