/*
 * Shared base for the device interaction classes, turning connection events raised on any thread
 * into listener callbacks on the main thread. Each post method wraps the device and any int values
 * in a Message with a what code from 101 to 106. The handler decodes that code and calls the
 * matching notify method, which loops over the listener set and converts the Device to its
 * DeviceInfo. getDevice returns null unless a subclass overrides it, and getState and
 * getConnectedDevice are built on it.
 */
package com.lanmenix.iot.headset.tl.internal.connect.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanmenix.iot.headset.tl.common.parcel.DeviceInfo;
import com.lanmenix.iot.headset.tl.internal.connect.Device;
import com.lanmenix.iot.headset.tl.internal.connect.IDeviceInteraction;
import com.lanmenix.iot.headset.tl.internal.datatype.listener.BleConnectionStateListener;
import com.lanmenix.iot.headset.tl.internal.datatype.listener.ConnectionStateListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class BaseDeviceInteraction implements IDeviceInteraction {
    /**
     * Iteration runs over a snapshot, so a listener added or removed during a notification does
     * not disturb the loop. Adding an equal listener twice keeps one entry.
     */
    protected Set<ConnectionStateListener> listeners = new CopyOnWriteArraySet<>();


    /**
     * Bound to the main looper, so notifications reach listeners on the main thread in posting
     * order, whichever thread posted them.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each code maps to one notify method; a code outside 101 to 106 is ignored.
            switch (msg.what) {
                case 101:
                    Device device = (Device) msg.obj;
                    notifyDisconnected(device);
                    break;
                case 102:
                    Device device1 = (Device) msg.obj;
                    notifyConnected(device1);
                    break;
                case 103:
                    Device device2 = (Device) msg.obj;
                    // For example, postDisconnectedWithCode(d, 8) ends as
                    // onConnectionStateChanged(info, 3, 8) on every listener.
                    int code = msg.arg1;
                    notifyDisconnectedWithCode(device2, code);
                    break;
                case 104:
                    Device device3 = (Device) msg.obj;
                    int code2 = msg.arg1;
                    notifyStateChangedWithCode(device3, code2);
                    break;
                case 105:
                    Device device4 = (Device) msg.obj;
                    notifyConnecting(device4);
                    break;
                case 106:
                    Device device5 = (Device) msg.obj;
                    notifyBleEvent(device5, msg.arg1, msg.arg2);
                    break;
            }
        }
    };

    private void notifyDisconnected(Device device) {
        for (ConnectionStateListener listener : listeners) {
            // The state values passed are 3, 1, 3, 5 and 2 for the five notify methods; those
            // without a code pass 0.
            listener.onConnectionStateChanged(toDeviceInfo(device), 3, 0);
        }
    }

    private DeviceInfo toDeviceInfo(Device device) {
        // A null device gives a null DeviceInfo. For example, a connect call with null input posts
        // 1001 and listeners receive (null, 5, 1001).
        return (null == device) ? null : device.getDeviceInfo();
    }


    private void notifyConnected(Device device) {
        for (ConnectionStateListener listener : listeners) {
            listener.onConnectionStateChanged(toDeviceInfo(device), 1, 0);
        }
    }

    private void notifyDisconnectedWithCode(Device device, int code) {
        for (ConnectionStateListener listener : listeners) {
            listener.onConnectionStateChanged(toDeviceInfo(device), 3, code);
        }
    }

    private void notifyStateChangedWithCode(Device device, int code) {
        for (ConnectionStateListener listener : listeners) {
            listener.onConnectionStateChanged(toDeviceInfo(device), 5, code);
        }
    }

    private void notifyConnecting(Device device) {
        for (ConnectionStateListener listener : listeners) {
            listener.onConnectionStateChanged(toDeviceInfo(device), 2, 0);
        }
    }

    /**
     * Only listeners that also implement BleConnectionStateListener are called; the rest are
     * skipped.
     */
    private void notifyBleEvent(Device device, int status, int event) {
        for (ConnectionStateListener listener : listeners) {
            if (listener instanceof BleConnectionStateListener) {
                ((BleConnectionStateListener) listener).onBleStateChanged(toDeviceInfo(device), status, event);
            }
        }
    }

    @Override
    public void addConnectionStateListener(ConnectionStateListener listener) {
        // Registering while a notification is in flight is allowed by the copy-on-write set.
        listeners.add(listener);
    }

    @Override
    public void removeConnectionStateListener(ConnectionStateListener listener) {
        listeners.remove(listener);
    }


    @Override
    public DeviceInfo getConnectedDevice() {
        // Reflects whatever the subclass's getDevice returns, or null when it returns null.
        return toDeviceInfo(getDevice());
    }


    protected void postDisconnected(Device device) {
        // Message.obtain takes a pooled message, and the looper recycles it after handleMessage,
        // so the message must not be kept after sending.
        Message message = Message.obtain();
        message.what = 101;
        message.obj = device;
        handler.sendMessage(message);
    }


    protected void postConnected(Device device) {
        Message message = Message.obtain();
        message.what = 102;
        message.obj = device;
        handler.sendMessage(message);
    }

    protected void postDisconnectedWithCode(Device device, int code) {
        Message message = Message.obtain();
        message.what = 103;
        message.obj = device;
        message.arg1 = code;
        handler.sendMessage(message);
    }

    protected void postStateChangedWithCode(Device device, int code) {
        Message message = Message.obtain();
        message.what = 104;
        message.obj = device;
        message.arg1 = code;
        handler.sendMessage(message);
    }

    protected void postConnecting(Device device) {
        Message message = Message.obtain();
        message.what = 105;
        message.obj = device;
        handler.sendMessage(message);
    }

    /**
     * status travels in arg1 and event in arg2, and both are passed on to onBleStateChanged in
     * that order.
     */
    public void postBleEvent(Device device, int status, int event) {
        Message message = Message.obtain();
        message.what = 106;
        message.obj = device;
        message.arg1 = status;
        message.arg2 = event;
        handler.sendMessage(message);
    }

    @Override
    public int getState(DeviceInfo deviceInfo) {
        // With no device it returns 3, the same state value that notifyDisconnected sends.
        if (getDevice() != null) {
            return getDevice().getConnectionState();
        }
        return 3;
    }

    /**
     * Default for subclasses that do not track a device.
     */
    protected Device getDevice() {
        return null;
    }
}
