/*
 * Keeps one SPP client link to a BluetoothDevice and leaves the data and link-state handling to a
 * subclass. connect or reconnect calls startConnect, which sets CONNECTING under lock and starts a
 * thread running ConnectRunnable. That thread opens a secure or insecure RFCOMM socket, connects,
 * reports the link as up and starts ConnectedRunnable to read. The reader passes each chunk of
 * bytes to onDataReceived, and send writes through the same runnable. End of stream, any
 * IOException or a failed write calls disconnect, which closes the socket and reports the link as
 * down through notifyConnectionState.
 */
package com.lanmenix.iot.headset.wm.spplibrary.spp;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.lanmenix.iot.headset.wm.spplibrary.utils.SimpleLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public abstract class SppConnector {
    private static final int SPP_DISCONNECTED = 0;
    private static final int SPP_CONNECTING = 1;
    private static final int SPP_CONNECTED = 2;
    /**
     * Spp uuid. <br>
     * Spp 的唯一识别码。
     */
    private static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final String tag = getClass().getSimpleName();
    /**
     * startConnect (under lock) and the connect thread set CONNECTING. CONNECTED and DISCONNECTED are set only by
     * updateConnectionState, under lock.
     */
    private int state = SPP_DISCONNECTED;
    /**
     * Stored by connect so that reconnect opens the same kind of socket again.
     */
    private boolean insecure;
    private BluetoothSocket socket;
    private BluetoothDevice device;
    /**
     * Guards the state changes and also serializes data dispatch against them.
     */
    private final Object lock = new Object();
    /**
     * Set only after the socket connects and cleared on disconnect; while it is null, send returns
     * false.
     */
    private ConnectedRunnable connectedRunnable;

    /**
     * Called on the read thread while lock is held, with a fresh array that holds exactly the
     * bytes of one read.
     */
    protected abstract void onDataReceived(byte[] data);

    /**
     * Called under lock from whichever thread caused the change, whether that is a worker thread
     * or the caller of disconnect.
     */
    protected abstract void notifyConnectionState(boolean connected);

    public boolean connect(BluetoothDevice device, boolean insecure) {
        // This check runs outside the lock; startConnect repeats it under lock before it changes
        // anything.
        if (state == SPP_CONNECTING || state == SPP_CONNECTED) {
            return false;
        }
        this.device = device;
        this.insecure = insecure;
        return startConnect(device, insecure);
    }

    /**
     * Reuses the last device and the last insecure flag; returns false if no device was ever set.
     */
    public boolean reconnect() {
        if (device == null) {
            return false;
        }
        SimpleLog.log(getClass(), "reConn 22222 ");
        return startConnect(device, insecure);
    }

    /**
     * A true result only means the attempt thread started; whether the link came up is reported
     * later through notifyConnectionState.
     */
    private boolean startConnect(BluetoothDevice device, boolean insecure) {
        synchronized (lock) {
            if (device == null || state == SPP_CONNECTED || state == SPP_CONNECTING) {
                return false;
            }
            state = SPP_CONNECTING;
        }
        SimpleLog.log(getClass(), "toConnDevice 1111 ");
        new Thread(new ConnectRunnable(device, insecure)).start();
        return true;
    }

    /**
     * Closing the socket makes the blocked read in ConnectedRunnable fail, which ends the read
     * thread.
     */
    public void disconnect() {
        try {
            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        updateConnectionState(false);

    }

    /**
     * Returns false when there is no link; a failed write also takes the link down.
     */
    public boolean send(byte[] data) {
        return connectedRunnable != null && connectedRunnable.write(data);
    }


    public boolean isConnected() {
        return this.state == SPP_CONNECTED;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        this.device = device;
    }

    private void updateConnectionState(boolean connected) {
        SimpleLog.log(getClass(), "---- onConnectionStateChanged ， connected = " + connected);

        // Repeats are dropped: true while CONNECTED and false while DISCONNECTED return early. A
        // failed attempt moves from CONNECTING to false and still notifies listeners.
        synchronized (lock) {
            if (connected) {
                if (state == SPP_CONNECTED) {
                    return;
                }
                state = SPP_CONNECTED;
                notifyConnectionState(true);
            } else {
                if (state == SPP_DISCONNECTED) {
                    return;
                }
                // After disconnect has closed the socket without error, socket is already null
                // here and this branch is skipped.
                if (socket != null) {
                    disconnect();
                    socket = null;
                }
                connectedRunnable = null;
                state = SPP_DISCONNECTED;
                notifyConnectionState(false);
            }
        }
    }

    private void dispatchData(byte[] data) {
        // Holding lock here means a slow onDataReceived also delays state changes and
        // startConnect.
        synchronized (lock) {
            onDataReceived(data);
        }
    }


    private class ConnectRunnable implements Runnable {
        private final BluetoothDevice device;
        private boolean insecure;

        private ConnectRunnable(BluetoothDevice device, boolean insecure) {
            this.device = device;
            this.insecure = insecure;
        }

        @Override
        public void run() {
            try {
                // startConnect() has already set CONNECTING under lock; it is set again here on
                // the worker thread.
                state = SPP_CONNECTING;
                if (insecure) {
                    socket = device.createInsecureRfcommSocketToServiceRecord(sppUuid);
                } else {
                    socket = device.createRfcommSocketToServiceRecord(sppUuid);
                }
                SimpleLog.log(getClass(), "goto Conn device ");
                // socket.connect blocks this worker thread until the link is made or an
                // IOException is thrown.
                if (socket != null) {
                    if (!socket.isConnected()) {
                        socket.connect();
                    }
                    connectedRunnable = new ConnectedRunnable(socket.getInputStream(), socket.getOutputStream());
                    // The state is reported before the read thread starts, so no data callback can
                    // arrive before notifyConnectionState(true).
                    updateConnectionState(true);
                    new Thread(connectedRunnable).start();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A failed attempt goes through disconnect, which sets DISCONNECTED, so a later
                // connect is accepted.
                disconnect();
            }
        }
    }

    private class ConnectedRunnable implements Runnable {
        private final InputStream inputStream;
        private final OutputStream outputStream;

        private ConnectedRunnable(InputStream inputStream, OutputStream outputStream) {
            this.inputStream = inputStream;
            this.outputStream = outputStream;
        }

        @Override
        public void run() {
            try {
                // The 1 MB buffer is reused for every read; for example, a 20-byte read yields a
                // new 20-byte array.
                int dataSize = 1024 * 1024;
                byte[] buffer = new byte[dataSize];
                Log.e("SPP", "connected thread run");
                // Leaves the loop when the buds close the stream, or through an exception,
                // typically when disconnect() closes the socket; both end the link.
                int length;
                while ((length = inputStream.read(buffer)) >= 0) {
                    byte[] data = new byte[length];
                    System.arraycopy(buffer, 0, data, 0, length);
                    dispatchData(data);
                }
                disconnect();
            } catch (IOException ex) {
                ex.printStackTrace();
                disconnect();
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * On any exception the link is closed through disconnect and false is returned.
         */
        private boolean write(byte[] data) {
            try {
                outputStream.write(data);
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
                disconnect();
            }
            return false;
        }
    }
}
