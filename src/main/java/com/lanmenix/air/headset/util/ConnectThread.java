/*
 * Runs one blocking RFCOMM connection attempt off the caller's thread. The connected socket, or
 * the failure text, goes to the listener. The listener must be set before start(), and all its
 * callbacks run on this worker thread, not the UI thread.
 */
package com.lanmenix.air.headset.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

/**
 * Opens an RFCOMM socket to the device on its own thread; bleKey is the service UUID. The listener
 * hears the start, then either the connected socket or the failure message.
 */
public class ConnectThread extends Thread {

    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final String bleKey;
    /**
     * Not final and set after construction; if it is null the attempt still runs, but nobody hears
     * the result.
     */
    private OnBluetoothConnectListener listener;

    public ConnectThread(BluetoothAdapter adapter, BluetoothDevice device, String bleKey) {
        this.adapter = adapter;
        this.device = device;
        this.bleKey = bleKey;
    }

    public void setOnBluetoothConnectListener(OnBluetoothConnectListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onStartConn();
        }
        BluetoothSocket socket = null;
        try {
            // Discovery is stopped first because an ongoing scan slows or disturbs the connect.
            adapter.cancelDiscovery();
            // A malformed bleKey makes UUID.fromString throw IllegalArgumentException. That is
            // caught as a RuntimeException and reported through onConnFailure.
            socket = device.createRfcommSocketToServiceRecord(UUID.fromString(bleKey));
            // Blocks until the link is up or an IOException ends the attempt.
            socket.connect();
            if (listener != null) {
                // From here the listener owns the open socket and must close it.
                listener.onConnSuccess(socket);
            }
        } catch (IOException | RuntimeException e) {
            // On failure the half-open socket is closed here, and any error while closing is
            // ignored.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
            if (listener != null) {
                // String.valueOf turns a missing message into the text "null", so the listener
                // never gets a null argument.
                listener.onConnFailure(String.valueOf(e.getMessage()));
            }
        }
    }

    public interface OnBluetoothConnectListener {
        void onStartConn();

        void onConnSuccess(BluetoothSocket bluetoothSocket);

        void onConnFailure(String msg);
    }
}
