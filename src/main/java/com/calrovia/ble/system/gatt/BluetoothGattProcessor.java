/*
 * Serializes GATT operations for one link: requests are queued with addBluetoothGattEvent, started
 * one at a time by handleBluetoothGattEvent, and held as current until removeBluetoothEvent or
 * clearBluetoothGattEventQueue frees the slot. Each start is reported to the listener as started
 * or not, and a started request other than READ_RSSI arms a main-looper timeout that reports it to
 * the listener. The queue and the slot are guarded by this object's monitor, while the GATT calls
 * and listener calls run outside it.
 */
package com.calrovia.ble.system.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Handler;
import android.os.Looper;

import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.protocol.IDeviceServiceProfiles;
import com.calrovia.ble.protocol.frame.ResponsePacket;
import com.calrovia.ble.protocol.worker.IBaseDeviceWorker;
import com.calrovia.ble.system.gatt.common.BluetoothGattMessage;
import com.calrovia.ble.tools.DataUtils;

import java.util.LinkedList;
import java.util.Queue;

/**
 * The GATT request queue of one link: runs one request at a time (GATT allows one outstanding operation),
 * reports whether it could start, and times it out. A request leaves the queue when its GATT callback removes
 * it (removeBluetoothEvent); the *_DONE markers finish at once.
 */
public class BluetoothGattProcessor {
    private static final long DEFAULT_TIMEOUT = 10 * 1000;

    private final IBaseDeviceWorker worker;
    private final IBluetoothGattEventListener listener;
    private final Queue<BluetoothGattMessage> events = new LinkedList<>();
    /**
     * Timeouts run on the main thread, whichever thread started the request, so they can run
     * alongside worker-thread calls; the synchronized blocks protect the shared fields.
     */
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    private BluetoothGattMessage current;
    /**
     * Set only in removeBluetoothEvent, to the request that was in flight.
     */
    private BluetoothGattMessage last;
    /**
     * A new value applies to requests started afterwards; a timeout already posted keeps its old
     * delay.
     */
    private long eventTimeout = DEFAULT_TIMEOUT;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            // current is not cleared here, and handleBluetoothGattEvent starts nothing while it is
            // set, so the next request runs only if the listener's timeout handling removed this
            // one.
            BluetoothGattMessage timedOut = current;
            listener.onBluetoothGattEventProcessTimeout(timedOut);
            handleBluetoothGattEvent();
        }
    };

    public BluetoothGattProcessor(IBaseDeviceWorker worker, IBluetoothGattEventListener listener) {
        this.worker = worker;
        this.listener = listener;
    }

    public void setEventTimeout(long timeout) {
        this.eventTimeout = timeout;
    }

    public synchronized void addBluetoothGattEvent(BluetoothGattMessage message) {
        // A null message is ignored, and adding starts nothing; a later handleBluetoothGattEvent
        // must run the request.
        if (message != null) {
            events.add(message);
        }
    }

    /** Starts the head request unless one is in flight. */
    public void handleBluetoothGattEvent() {
        BluetoothGattMessage next;
        synchronized (this) {
            if (current != null || events.isEmpty()) {
                return;
            }
            // Only a peek: the request stays at the head of the queue while in flight, and
            // removeBluetoothEvent takes it out.
            next = events.peek();
            current = next;
        }
        CharacteristicStatus action = next.getAction();
        if (action == CharacteristicStatus.READ_DONE || action == CharacteristicStatus.ENABLE_DONE
                || action == CharacteristicStatus.DISABLE_DONE) {
            // A marker reports success without a GATT call, but it stays current, so the recursive
            // call returns at once unless the listener removed the marker in this result callback.
            listener.onBluetoothGattEventProcessResult(next, true);
            handleBluetoothGattEvent();
            return;
        }
        // The GATT call runs outside the lock, so a callback that takes the lock in
        // removeBluetoothEvent is not blocked by this thread.
        boolean started = process(next);
        // a GATT answer may already have come (and removed the request) while it was being sent
        synchronized (this) {
            // A request that failed to start keeps current set and gets no timeout; READ_RSSI is
            // never timed.
            if (started && action != CharacteristicStatus.READ_RSSI && current == next) {
                timeoutHandler.postDelayed(timeout, eventTimeout);
            }
        }
        listener.onBluetoothGattEventProcessResult(next, started);
    }

    private boolean process(BluetoothGattMessage message) {
        BluetoothGatt gatt = message.getGatt();
        // Without a GATT object the request counts as not started.
        if (gatt == null) {
            return false;
        }
        BluetoothGattCharacteristic characteristic = message.getCharacteristic();
        switch (message.getAction()) {
            case READ_CHARACTERISTIC:
                // Each case returns the platform's answer to whether the operation was started;
                // the outcome arrives later by callback.
                return characteristic != null && gatt.readCharacteristic(characteristic);
            case READ_RSSI:
                return gatt.readRemoteRssi();
            case ENABLE_CHARACTERISTIC:
            case DISABLE_CHARACTERISTIC:
                return characteristic != null && writeNotification(gatt, characteristic,
                        message.getAction() == CharacteristicStatus.ENABLE_CHARACTERISTIC);
            case WRITE_CHARACTERISTIC:
                return write(gatt, message.getDataPacket());
            default:
                return false;
        }
    }

    /** Notify or indicate (as the characteristic offers) through its configuration descriptor. */
    private boolean writeNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean enable) {
        if (!gatt.setCharacteristicNotification(characteristic, enable)) {
            return false;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(IDeviceServiceProfiles.CLIENT_CHARACTERISTIC_CONFIG_UUID);
        if (descriptor == null) {
            return false;
        }
        // Indication is chosen whenever the characteristic offers it, even if it also offers
        // notification; disabling writes the same value in both cases.
        boolean indicate = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
        descriptor.setValue(!enable ? BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                : indicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        return gatt.writeDescriptor(descriptor);
    }

    private boolean write(BluetoothGatt gatt, ResponsePacket packet) {
        // A missing packet, service UUID or service on the GATT makes the write fail instead of
        // throw.
        if (packet == null || packet.getServiceUUID() == null || gatt.getService(packet.getServiceUUID()) == null) {
            return false;
        }
        BluetoothGattCharacteristic characteristic = gatt.getService(packet.getServiceUUID()).getCharacteristic(packet.getWriteCharacter());
        if (characteristic == null) {
            return false;
        }
        characteristic.setWriteType(packet.getWriteMode());
        // The hex text is decoded back to the bytes that addResponsePacketWithBytes encoded.
        characteristic.setValue(DataUtils.hexStringToBytes(packet.getResponseData()));
        return gatt.writeCharacteristic(characteristic);
    }

    /** Drops the request; when it is the one in flight, the next may start. */
    public synchronized void removeBluetoothEvent(BluetoothGattMessage message) {
        if (message == null) {
            return;
        }
        // Removes the first equal element; a request that is not current is only dropped from the
        // queue.
        events.remove(message);
        if (message == current) {
            timeoutHandler.removeCallbacks(timeout);
            last = current;
            current = null;
        }
    }

    public synchronized BluetoothGattMessage getNextGattAction(boolean isRemoveEvent) {
        // Returns the head of the queue, which is the in-flight request itself while one is
        // running.
        return isRemoveEvent ? events.poll() : events.peek();
    }

    public synchronized Queue<BluetoothGattMessage> getAllBluetoothGattEvents() {
        // A copy, so the caller can iterate it while other threads change the queue.
        return new LinkedList<>(events);
    }

    public synchronized void clearBluetoothGattEventQueue() {
        events.clear();
        timeoutHandler.removeCallbacks(timeout);
        // The slot is freed without touching last, so a request still inside the GATT stack is
        // forgotten; its later removeBluetoothEvent finds it neither queued nor current.
        current = null;
    }

    public void cancelAllBluetoothGattEvent() {
        clearBluetoothGattEventQueue();
    }

    /** The request that finished before the current one. */
    public synchronized BluetoothGattMessage getLastGattMessage() {
        return last;
    }

    public synchronized BluetoothGattMessage getCurrentGattMessage() {
        return current;
    }
}
