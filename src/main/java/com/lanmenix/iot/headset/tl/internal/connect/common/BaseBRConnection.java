package com.lanmenix.iot.headset.tl.internal.connect.common;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.lanmenix.iot.headset.tl.internal.connect.br.EnumCloseType;
import com.lanmenix.iot.headset.tl.internal.connect.br.IConnectionListener;
import com.lanmenix.iot.headset.tl.internal.connect.br.ReceiveCallback;
import com.lanmenix.iot.headset.tl.internal.connect.br.SendPack;
import com.lanmenix.iot.headset.tl.internal.logger.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * One Bluetooth RFCOMM link (command or data) of a BR device. States: 1 opening, 2 connected (able
 * to write), 3 none, 4 closing. Opening, write set-up and sends run in order on the link's own handler thread;
 * a reader thread hands each chunk read from the socket to the receive callbacks. When the socket
 * ends, the link goes to 3 and reports the loss to its listener, with 1002 (the close code the
 * devices use) when the close was asked for, else 0 (a plain disconnection, as the interactions
 * report one without a code).
 */
public abstract class BaseBRConnection implements Handler.Callback {
    private static final int MSG_OPEN = 1;
    private static final int MSG_WRITE_INIT = 2;
    private static final int MSG_SEND = 3;
    private static final int CODE_CLOSED = 1002;
    private static final int CODE_LOST = 0;

    protected String tag = getClass().getSimpleName();
    protected final Object stateLock = new Object();
    protected int state = 3;
    protected boolean isReconnect;
    protected final Queue<SendPack> sendPacks = new ConcurrentLinkedQueue<>();
    protected volatile BluetoothSocket bluetoothSocket;
    protected volatile OutputStream outputStream;
    protected Handler handler;
    protected String serviceName;
    protected UUID uuid;

    private final HandlerThread handlerThread;
    private final CopyOnWriteArraySet<ReceiveCallback> receiveCallbacks = new CopyOnWriteArraySet<>();
    private final java.util.Map<SendPack, Callback<Void>> sendCallbacks = new java.util.concurrent.ConcurrentHashMap<>();
    private IConnectionListener connectionListener;
    private volatile EnumCloseType closeType = EnumCloseType.INACTIVE;

    protected BaseBRConnection() {
        handlerThread = new HandlerThread("BRConnection");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), this);
    }

    /** Opens the link (a server accepts its peer); runs on the link's thread. */
    public abstract void handleAcceptMessage(Message msg);

    /** Gets the socket ready for writes, then reports the link as connected. */
    public abstract void handleWriteDataInit();

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_OPEN:
                handleAcceptMessage(msg);
                break;
            case MSG_WRITE_INIT:
                handleWriteDataInit();
                break;
            case MSG_SEND:
                writePacks();
                break;
            default:
                break;
        }
        return true;
    }

    public int getState() {
        synchronized (stateLock) {
            return state;
        }
    }

    /** Names the link in the logs as the command or the data link. */
    public void setCommand(boolean command) {
        this.tag = getClass().getSimpleName() + (command ? "-command" : "-data");
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public void setConnectionListener(IConnectionListener listener) {
        this.connectionListener = listener;
    }

    public void setCloseType(EnumCloseType closeType) {
        this.closeType = closeType;
    }

    public EnumCloseType getCloseType() {
        return closeType;
    }

    public void addReceiveCallback(ReceiveCallback callback) {
        receiveCallbacks.add(callback);
    }

    public void removeReceiveCallback(ReceiveCallback callback) {
        receiveCallbacks.remove(callback);
    }

    /** Queues a payload; it is written on the link's thread once the link can write. */
    public void send(byte[] payload, long sequence, Callback<Void> callback) {
        SendPack pack = new SendPack();
        pack.setSequence(sequence);
        pack.setPayload(payload);
        pack.setLength(payload == null ? 0 : payload.length);
        if (callback != null) {
            sendCallbacks.put(pack, callback);
        }
        sendPacks.add(pack);
        handler.sendEmptyMessage(MSG_SEND);
    }

    private void writePacks() {
        SendPack pack;
        while ((pack = sendPacks.poll()) != null) {
            Callback<Void> callback = sendCallbacks.remove(pack);
            OutputStream out = outputStream;
            try {
                if (out == null || getState() != 2) {
                    throw new IOException("link not connected (" + tag + ")");
                }
                out.write(pack.getPayload());
                out.flush();
                if (callback != null) {
                    callback.onSuccess(null);
                }
            } catch (IOException e) {
                LogUtil.error(tag, "write failed: " + e.getMessage());
                if (callback != null) {
                    callback.onError(e, -10);
                }
            }
        }
    }

    protected void notifyConnected(BaseBRConnection connection) {
        if (connectionListener != null) {
            connectionListener.onConnected(connection);
        }
    }

    /** The link can write: it is connected (2) from here on, unless it is being closed already. */
    protected void notifyConnectionConnected(BaseBRConnection connection) {
        synchronized (stateLock) {
            if (state != 1) {
                return;
            }
            state = 2;
        }
        BluetoothSocket socket = bluetoothSocket;
        BluetoothDevice remote = socket == null ? null : socket.getRemoteDevice();
        if (connectionListener != null) {
            connectionListener.onConnectionConnected(connection, remote);
        }
    }

    protected void notifyConnectLost(int code, BaseBRConnection connection) {
        if (connectionListener != null) {
            connectionListener.onConnectLost(connection, code);
        }
    }

    /**
     * The socket is up: a reader thread starts, and the write set-up is posted to the link's
     * thread.
     */
    protected void startReceive() {
        final BluetoothSocket socket = bluetoothSocket;
        if (socket == null) {
            return;
        }
        Thread reader = new Thread(() -> readLoop(socket), tag + "-read");
        reader.setDaemon(true);
        reader.start();
        handler.sendEmptyMessage(MSG_WRITE_INIT);
    }

    private void readLoop(BluetoothSocket socket) {
        byte[] buffer = new byte[1024];
        try {
            InputStream in = socket.getInputStream();
            int count;
            while ((count = in.read(buffer)) >= 0) {
                if (count == 0) {
                    continue;
                }
                byte[] chunk = Arrays.copyOf(buffer, count);
                for (ReceiveCallback callback : receiveCallbacks) {
                    callback.onReceive(this, chunk);
                }
            }
        } catch (IOException e) {
            LogUtil.info(tag, "read ended: " + e.getMessage());
        }
        onSocketEnded(socket);
    }

    private void onSocketEnded(BluetoothSocket socket) {
        synchronized (stateLock) {
            if (socket != bluetoothSocket && bluetoothSocket != null) {
                return;
            }
            state = 3;
            closeQuietly(socket);
            bluetoothSocket = null;
            outputStream = null;
        }
        failPendingSends();
        notifyConnectLost(lossCode(), this);
    }

    /** 1002 when the link was closed on request, else 0. */
    protected int lossCode() {
        return closeType == EnumCloseType.ACTIVE ? CODE_CLOSED : CODE_LOST;
    }

    private void failPendingSends() {
        SendPack pack;
        while ((pack = sendPacks.poll()) != null) {
            Callback<Void> callback = sendCallbacks.remove(pack);
            if (callback != null) {
                callback.onError(new IOException("link closed (" + tag + ")"), -10);
            }
        }
    }

    /** Closes the socket; the reader then ends and reports the loss. */
    protected void closeSocket() {
        BluetoothSocket socket = bluetoothSocket;
        if (socket != null) {
            closeQuietly(socket);
        }
    }

    private static void closeQuietly(BluetoothSocket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /** Closes the link for good: socket, queued sends and the link's thread. */
    public void destroy() {
        setCloseType(EnumCloseType.ACTIVE);
        closeSocket();
        release();
        handler.removeCallbacksAndMessages(null);
        handlerThread.quitSafely();
        receiveCallbacks.clear();
    }

    /** Frees what the link holds beyond its socket. */
    public abstract void release();
}
