/*
 * Wraps one BluetoothGatt client and turns the platform's callbacks into GattListener events.
 * connect() builds a service-discovery command, reports the attempt phase and opens the link. On
 * STATE_CONNECTED the command runs, and only its success marks the link connected and calls
 * onConnected. A disconnect before that counts as a failed attempt (FAILED, onConnectionLost); a
 * disconnect after it is reported with the platform status. Reads are keyed by characteristic
 * UUID: each one gets a request id and an optional callback, and both come back when the platform
 * answers.
 */
package com.lanmenix.iot.headset.tl.internal.connect.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.lanmenix.iot.headset.tl.internal.connect.common.Callback;
import com.lanmenix.iot.headset.tl.internal.logger.LogUtil;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One GATT client link to a device, as GattDevice drives it: connect (services are discovered
 * before the link counts as connected), MTU, characteristic reads. Its events go to the
 * GattListener and the attempt phases to the GattConnectionAttemptListener.
 */
@SuppressLint("MissingPermission")
public class GattConnection extends BluetoothGattCallback {
    private static final String TAG = "GattConnection";

    private final Context context;
    private final BluetoothDevice device;
    private final GattListener listener;
    private GattConnectionAttemptListener attemptListener;
    /**
     * Read by connect() and again when the link comes up to pick the phase, so set it before
     * connect().
     */
    private boolean autoConnect;
    private BluetoothGatt gatt;
    private GattDiscoverServicesCommand discoverCommand;
    /**
     * Set only after service discovery succeeds; volatile because the discovery callback and the
     * platform's GATT callbacks can run on different threads.
     */
    private volatile boolean connected;
    /**
     * incrementAndGet makes the first read id 1, so an id of 0 means none was stored.
     */
    private final AtomicInteger requestIds = new AtomicInteger();
    /**
     * Holds at most one waiting callback per characteristic UUID; a second read of the same UUID
     * before the first answers replaces the earlier entry.
     */
    private final Map<UUID, ReadCallback> pendingReads = new ConcurrentHashMap<>();
    private final Map<UUID, Integer> readRequestIds = new ConcurrentHashMap<>();

    GattConnection(Context context, BluetoothDevice device, GattListener listener) {
        this.context = context;
        this.device = device;
        this.listener = listener;
    }

    public void setConnectionAttemptListener(GattConnectionAttemptListener attemptListener) {
        this.attemptListener = attemptListener;
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    /**
     * Opens the link (an auto-connect link waits for the device: a passive attempt). The
     * discovery command is made here, on the caller's looper thread, as its handler needs one.
     */
    public void connect() {
        discoverCommand = new GattDiscoverServicesCommand(new Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                connected = true;
                listener.onConnected();
            }

            @Override
            public void onError(Throwable throwable, int errorCode) {
                LogUtil.error(TAG, "discover services failed " + errorCode);
                phase(GattConnectionAttempt.FAILED);
                listener.onConnectionLost();
            }
        });
        phase(autoConnect ? GattConnectionAttempt.CONNECTING_PASSIVE : GattConnectionAttempt.CONNECTING_ACTIVE);
        listener.onConnecting();
        // Each connectGatt call returns a new BluetoothGatt, so the earlier one is closed rather
        // than left open beside it.
        if (gatt != null) {
            gatt.close();
        }
        gatt = device.connectGatt(context, autoConnect, this);
    }

    /**
     * Does nothing until connect() has created the BluetoothGatt.
     */
    public void setMtu(int mtu) {
        if (gatt != null) {
            gatt.requestMtu(mtu);
        }
    }

    /**
     * Reads one characteristic; the callback gets the value, or an error when the link, the
     * service or the characteristic is not there or the read can't start.
     */
    public void readCharacteristic(UUID service, UUID characteristic, ReadCallback callback, String tag) {
        // A missing link, service or characteristic each ends as a null characteristic, so one
        // check covers all three.
        BluetoothGattService gattService = gatt == null ? null : gatt.getService(service);
        BluetoothGattCharacteristic gattCharacteristic = gattService == null ? null : gattService.getCharacteristic(characteristic);
        if (gattCharacteristic == null) {
            if (callback != null) {
                callback.onError(new IllegalStateException("No characteristic " + characteristic + " (" + tag + ")"));
            }
            return;
        }
        if (callback != null) {
            pendingReads.put(characteristic, callback);
        }
        // Each read takes the next id even when it has no callback, so onReadComplete still
        // carries an id for it.
        readRequestIds.put(characteristic, requestIds.incrementAndGet());
        // If the platform refuses to start the read, no answer will come, so the callback is taken
        // back and failed at once.
        if (!gatt.readCharacteristic(gattCharacteristic)) {
            ReadCallback pending = pendingReads.remove(characteristic);
            if (pending != null) {
                pending.onError(new IllegalStateException("Read did not start (" + tag + ")"));
            }
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        LogUtil.info(TAG, "onConnectionStateChange status " + status + " state " + newState);
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            phase(autoConnect ? GattConnectionAttempt.CONNECTING_PASSIVE_SUCCESS : GattConnectionAttempt.CONNECTING_ACTIVE_SUCCESS);
            // This is a link-level connection only; the link counts as connected once discovery
            // completes.
            discoverCommand.execute(gatt);
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // Every waiting read is failed and dropped, because no answer can arrive on a closed
            // link.
            discoverCommand.onCancel();
            for (ReadCallback callback : pendingReads.values()) {
                callback.onError(new IllegalStateException("Disconnected"));
            }
            pendingReads.clear();
            // Separates a drop after successful discovery from an attempt that never finished. A
            // loss during discovery gives FAILED and onConnectionLost; a loss later gives
            // onDisconnected(status).
            if (connected) {
                connected = false;
                listener.onDisconnected(status);
            } else {
                phase(GattConnectionAttempt.FAILED);
                listener.onConnectionLost();
            }
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // The command's callbacks then either set connected or report the failure.
            discoverCommand.onComplete();
        } else {
            discoverCommand.onFailure(new IllegalStateException("Service discovery status " + status));
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
        UUID uuid = characteristic.getUuid();
        // Removing the callback means each read is answered only once; an answer with no waiting
        // callback still reaches the listener.
        ReadCallback callback = pendingReads.remove(uuid);
        if (callback != null) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                callback.onRead(value);
            } else {
                callback.onError(new IllegalStateException("Read status " + status));
            }
        }
        Integer requestId = readRequestIds.remove(uuid);
        // Reports the id stored when the read began, or 0 when none is found.
        listener.onReadComplete(status, requestId == null ? 0 : requestId);
    }

    /** Before Android 13 the platform calls this form. */
    @Override
    @SuppressWarnings("deprecation")
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Takes the value from the characteristic and forwards it to the form above, so both
        // platform paths share one handler.
        onCharacteristicRead(gatt, characteristic, characteristic.getValue(), status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Passes the counter's current value, which is the id of the latest read started; the
        // write has no id of its own.
        listener.onWriteComplete(status, requestIds.get());
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        listener.onCharacteristicChanged(characteristic.getService().getUuid(), characteristic.getUuid(), value);
    }

    /** Before Android 13 the platform calls this form. */
    @Override
    @SuppressWarnings("deprecation")
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        onCharacteristicChanged(gatt, characteristic, characteristic.getValue());
    }

    private void phase(GattConnectionAttempt attempt) {
        if (attemptListener != null) {
            attemptListener.onConnectionPhaseChanged(attempt);
        }
    }
}
