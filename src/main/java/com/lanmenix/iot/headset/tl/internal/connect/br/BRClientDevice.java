/*
 * Drives the client side of the two RFCOMM links to one earbud. requestInitConnection moves the
 * device from state 3 to 1 and opens both ClientLinks. Each link connects its socket in
 * handleAcceptMessage and gets its output stream in handleWriteDataInit, and the device is
 * reported connected only when both links are at state 2. Losing or closing one link closes the
 * other. A retry is allowed only with the adapter on, the device back at state 3 and the command
 * link not closed on request.
 */
package com.lanmenix.iot.headset.tl.internal.connect.br;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Message;

import com.lanmenix.iot.common.utils.IOUtil;
import com.lanmenix.iot.headset.tl.common.parcel.DeviceInfo;
import com.lanmenix.iot.headset.tl.internal.connect.ble.DeviceListener;
import com.lanmenix.iot.headset.tl.internal.connect.common.BaseBRConnection;
import com.lanmenix.iot.headset.tl.internal.connect.common.BaseBRDevice;
import com.lanmenix.iot.headset.tl.internal.connect.common.Callback;
import com.lanmenix.iot.headset.tl.internal.connect.common.IConnection;
import com.lanmenix.iot.headset.tl.internal.logger.LogUtil;
import com.lanmenix.iot.headset.tl.internal.scan.utils.BluetoothUtil;
import com.lanmenix.iot.headset.tl.internal.scan.utils.SeqGeneratorUtil;

import java.io.IOException;

/**
 * The phone's end of the buds' two RFCOMM links, command and data, opened to the device that
 * DeviceInfo names. As BRServiceDevice on the server side: the device is connected once both links
 * can write, a link that ends closes the other, and the loss is reported when both are down.
 * Command-link data reaches BRDeviceListener.onCommandReceived, data-link data onDataReceived.
 */
public class BRClientDevice extends BaseBRDevice {
    private static final String TAG = "BRClientDevice";

    private final ClientLink commandLink = new ClientLink();
    private final ClientLink dataLink = new ClientLink();

    /**
     * Routes each message by the identity of the link it came from; listeners that are not
     * BRDeviceListener are skipped.
     */
    private final ReceiveCallback receiveCallback = new ReceiveCallback() {
        @Override
        public void onReceive(BaseBRConnection connection, byte[] message) {
            for (DeviceListener item : listeners) {
                if (!(item instanceof BRDeviceListener)) {
                    continue;
                }
                if (connection == commandLink) {
                    ((BRDeviceListener) item).onCommandReceived(BRClientDevice.this, message);
                } else if (connection == dataLink) {
                    ((BRDeviceListener) item).onDataReceived(BRClientDevice.this, message);
                }
            }
        }
    };

    public BRClientDevice(Context context, DeviceInfo deviceInfo, IConnectionTooLongTimeCallback timeTooLongCallback) {
        super(context, deviceInfo, timeTooLongCallback);
        commandLink.setCommand(true);
        dataLink.setCommand(false);
        commandLink.setUuid(commandUuid);
        dataLink.setUuid(dataUuid);
        // Both links share one receive callback and one connection listener; they differ only in
        // their command flag and UUID.
        for (ClientLink link : new ClientLink[]{commandLink, dataLink}) {
            link.addReceiveCallback(receiveCallback);
            link.setConnectionListener(connectionListener);
        }
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    @Override
    public void startDevice() {
        super.startDevice();
        requestInitConnection();
    }

    @Override
    public void requestInitConnection() {
        if (!BluetoothUtil.isAdapterEnabled(BluetoothAdapter.getDefaultAdapter())) {
            LogUtil.debug(TAG, "requestInitConnection bluetooth not enable");
            return;
        }
        synchronized (stateLock) {
            // Only a device at state 3 starts connecting, so a second call while at 1 or 2 does
            // not open the links twice.
            if (connectionState != 3) {
                return;
            }
            connectionState = 1;
        }
        commandLink.open();
        dataLink.open();
    }

    @Override
    public void onCloseRequest(int closeType) {
        synchronized (stateLock) {
            // Only states 1 and 2 can be closed; 4 is set before the links close, so repeated
            // requests return early.
            if (connectionState != 1 && connectionState != 2) {
                return;
            }
            connectionState = 4;
        }
        // Marking both links ACTIVE before closing makes shouldRetry refuse, because it retries
        // only an INACTIVE command link.
        commandLink.setCloseType(EnumCloseType.ACTIVE);
        dataLink.setCloseType(EnumCloseType.ACTIVE);
        commandLink.close();
        dataLink.close();
    }

    @Override
    protected void onConnected(BaseBRConnection connection) {
        // The first link to connect marks the device busy until both links are ready.
        setBusy(true);
    }

    @Override
    protected void onConnectionConnected(BaseBRConnection connection, BluetoothDevice remote) {
        // Runs once for each link, and passes only for the second link to reach 2. For example,
        // with the command link ready and the data link still at 1, nothing is reported yet.
        if (commandLink.getState() == 2 && dataLink.getState() == 2) {
            setBusy(false);
            remoteDevice = remote;
            notifyConnectionConnected((IConnection) connection, remote);
        }
    }

    @Override
    protected void onConnectLost(BaseBRConnection connection, int code) {
        // The link that did not report is the one that gets closed.
        ClientLink other = connection == commandLink ? dataLink : commandLink;
        synchronized (stateLock) {
            if (connectionState == 3) {
                return;
            }
            // For example, the data link's connect fails and it returns to 3 while the command
            // link is at 2. The device goes to 4 and the command link is closed, and when the
            // command link then reports, its report is passed on.
            if (other.getState() != 3) {
                // The first link down closes the other; its end reports the loss.
                connectionState = 4;
                other.close();
                return;
            }
        }
        notifyConnectLost((IConnection) connection, code);
    }

    @Override
    protected boolean shouldRetry(int code) {
        // Requires the adapter to be on, the device to be at state 3 and the command link to be
        // still INACTIVE; open() sets INACTIVE and onCloseRequest replaces it.
        if (!BluetoothUtil.isAdapterEnabled(BluetoothAdapter.getDefaultAdapter())) {
            return false;
        }
        synchronized (stateLock) {
            if (connectionState != 3) {
                return false;
            }
        }
        return commandLink.getCloseType() == EnumCloseType.INACTIVE;
    }

    @Override
    public int sendCommand(byte[] payload, Callback<Void> callback) {
        // Each send takes a fresh sequence number from the shared generator; the value returned
        // comes from the base class, not from the link.
        commandLink.send(payload, SeqGeneratorUtil.getInstance().nextSeq(), callback);
        return super.sendCommand(payload, callback);
    }

    @Override
    public int sendData(byte[] payload, Callback<Void> callback) {
        dataLink.send(payload, SeqGeneratorUtil.getInstance().nextSeq(), callback);
        return super.sendData(payload, callback);
    }

    @Override
    protected void onDestroy() {
        commandLink.destroy();
        dataLink.destroy();
    }

    /** One outgoing RFCOMM link to the device: "accept" here is the connect. */
    private class ClientLink extends BaseBRConnection implements IConnection {

        /**
         * Only a link at 3 can open. It moves to 1 under the shared lock, and the connect is
         * handed to the link's handler as message 1.
         */
        void open() {
            synchronized (stateLock) {
                if (state != 3) {
                    return;
                }
                state = 1;
            }
            setCloseType(EnumCloseType.INACTIVE);
            handler.sendEmptyMessage(1);
        }

        void close() {
            synchronized (stateLock) {
                // A link already at 3 or 4 is left alone, so calling close twice does nothing the
                // second time.
                if (state == 3 || state == 4) {
                    return;
                }
                state = 4;
            }
            closeSocket();
        }

        @Override
        public void handleAcceptMessage(Message msg) {
            // Uses the base class's device when it is set; otherwise the device is looked up by
            // the DeviceInfo address.
            BluetoothDevice remote = bluetoothDevice != null ? bluetoothDevice
                    : BluetoothAdapter.getDefaultAdapter().getRemoteDevice(getAddressOf(deviceInfo));
            BluetoothSocket socket = null;
            try {
                if (uuid == null) {
                    throw new IOException("no service UUID for the " + tag + " link");
                }
                socket = remote.createRfcommSocketToServiceRecord(uuid);
                // Checked under the same lock that close() takes, so a link closed while its
                // socket was being made throws here and never connects.
                synchronized (stateLock) {
                    if (state != 1) {
                        throw new IOException("the " + tag + " link was closed before connecting");
                    }
                    bluetoothSocket = socket;
                }
                socket.connect();
            } catch (IOException e) {
                LogUtil.error(tag, "connect failed: " + e.getMessage());
                // Goes back to 3 so open() can run again; the socket is dropped and the loss is
                // reported with the link's loss code.
                synchronized (stateLock) {
                    state = 3;
                    bluetoothSocket = null;
                }
                IOUtil.closeQuietly(socket);
                notifyConnectLost(lossCode(), this);
                return;
            }
            notifyConnected(this);
            startReceive();
        }

        @Override
        public void handleWriteDataInit() {
            try {
                outputStream = bluetoothSocket.getOutputStream();
            } catch (IOException | NullPointerException e) {
                LogUtil.error(tag, "handleWriteDataInit: " + e.getMessage());
                closeSocket();
                return;
            }
            notifyConnectionConnected(this);
        }

        @Override
        public void release() {
        }
    }

    private static String getAddressOf(DeviceInfo info) {
        return info == null ? null : info.getDeviceAddress();
    }
}
