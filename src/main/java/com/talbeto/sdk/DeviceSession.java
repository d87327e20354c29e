/*
 * The fields gatt, writeCharacteristic, ready and mtu are changed both by caller methods and by
 * GATT callbacks, which run on a Bluetooth binder thread; ready and mtu are volatile so callers
 * see those changes. The expected order is connect, then discovery in the callbacks sets ready,
 * and only then write or submit. submit and cancel only pass the command on to the dispatcher.
 * Listeners sit in a copy-on-write list, so they may be added or removed while an event is being
 * delivered.
 */
package com.talbeto.sdk;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.talbeto.sdk.bean.TGDevice;
import com.talbeto.sdk.request.CommandMode;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The GATT link to one watch: connects, enables notifications on the service that has a writable
 * and a notifying characteristic, writes command chunks and hands every confirmed write and every
 * notification to the CommandDispatcher that runs the commands.
 */
public class DeviceSession {
    /**
     * This is the standard Client Characteristic Configuration descriptor (0x2902); writing the
     * enable value to it turns on notifications at the watch.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final BluetoothDevice device;
    private final CommandDispatcher dispatcher = new CommandDispatcher(this);
    private final List<TGConnectionListener> listeners = new CopyOnWriteArrayList<>();
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    private volatile boolean ready;
    /**
     * Holds payload bytes per write, not the raw ATT MTU: 20 is the default 23-byte MTU less the
     * 3-byte ATT header, and onMtuChanged replaces it.
     */
    private volatile int mtu = 20;

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Service discovery starts only once connected. Every state, connecting and
            // disconnecting included, still reaches the listeners below with the GATT status as
            // text.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Mirrors disconnect, so a link dropped by the watch leaves no stale
                // characteristic and no commands waiting for replies.
                ready = false;
                writeCharacteristic = null;
                dispatcher.cancelAll();
            }
            for (TGConnectionListener l : listeners) {
                l.onConnectionStateChange(newState, "status " + status);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            for (BluetoothGattService service : g.getServices()) {
                BluetoothGattCharacteristic write = null;
                BluetoothGattCharacteristic notify = null;
                // Within a service, later matches overwrite earlier ones, so the last writable and
                // the last notifying characteristic win; one characteristic with both properties
                // can fill both roles.
                for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                    int p = c.getProperties();
                    if ((p & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                        write = c;
                    }
                    if ((p & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        notify = c;
                    }
                }
                // The first service that has both is used, and the return keeps onError from
                // firing. If no service qualifies, each listener gets onError with the discovery
                // status.
                if (write != null && notify != null) {
                    writeCharacteristic = write;
                    g.setCharacteristicNotification(notify, true);
                    BluetoothGattDescriptor config = notify.getDescriptor(CLIENT_CONFIG);
                    if (config != null) {
                        // Notifications need both the local setCharacteristicNotification call and
                        // this descriptor write; a characteristic without the descriptor is still
                        // used.
                        g.writeDescriptor(config, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    }
                    ready = true;
                    TGDevice info = new TGDevice(device.getName(), device.getAddress());
                    info.setPaired(device.getBondState() == BluetoothDevice.BOND_BONDED);
                    for (TGConnectionListener l : listeners) {
                        l.onReady(info);
                    }
                    return;
                }
            }
            for (TGConnectionListener l : listeners) {
                l.onError(status);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int newMtu, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Stores the usable payload, so a negotiated MTU of 247 gives 244 bytes per write;
                // a failed change keeps the previous value.
                mtu = newMtu - 3;
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            // Only successful writes are forwarded, with the value stored in write and the flag
            // true; a failed write is not reported from here.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                dispatcher.dispatchResponse(c.getValue(), true);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            // Every notification goes to the dispatcher as is, with no check of which
            // characteristic sent it.
            dispatcher.dispatchResponse(value);
        }
    };

    public DeviceSession(Context context, BluetoothDevice device) {
        this.context = context.getApplicationContext();
        this.device = device;
    }

    public void connect() {
        // The old client is closed first, so a reconnect does not leave two GATT clients open for
        // this device.
        if (gatt != null) {
            gatt.close();
        }
        gatt = device.connectGatt(context, false, gattCallback);
    }

    public void disconnect() {
        // State is cleared before the GATT calls, so pending commands are cancelled even when
        // there never was a connection.
        ready = false;
        writeCharacteristic = null;
        dispatcher.cancelAll();
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }

    public boolean isReady() {
        return ready;
    }

    public String getDeviceId() {
        return device.getAddress();
    }

    public int getMtu() {
        return mtu;
    }

    public void addConnectionListener(TGConnectionListener listener) {
        listeners.add(listener);
    }

    public void removeConnectionListener(TGConnectionListener listener) {
        listeners.remove(listener);
    }

    /**
     * Writes one chunk; the confirmation comes back through onCharacteristicWrite. Without a link
     * it throws, and the dispatcher fails the command.
     */
    public void write(byte[] chunk) {
        BluetoothGattCharacteristic c = writeCharacteristic;
        // The chunk is stored on the characteristic so that onCharacteristicWrite can hand the
        // same bytes back to the dispatcher.
        c.setValue(chunk);
        gatt.writeCharacteristic(c, chunk, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
    }

    public void submit(CommandMode<?> command) {
        dispatcher.submit(command);
    }

    public void cancel(CommandMode<?> command) {
        dispatcher.cancelRequest(command);
    }
}
