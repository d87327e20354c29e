package com.ralvalia.ble.transfer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.transfer.device.BleDevice;

import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import connector.gatt.GattConnector;

/**
 * Test side of a watch over Robolectric's BluetoothGatt shadow: answers the connect, discovery and
 * MTU steps, reads what the phone wrote, and sends notifications back as characteristic changes.
 */
public class FakeWatchGatt {
    /** GattConnector's discovery timer message, pending while discovery waits for its answer. */
    private static final int DISCOVER_SERVICE_TIMEOUT = 1005;
    /** GattConnector's MTU timer message, pending while the MTU request waits for its answer. */
    private static final int MTU_TIMEOUT = 1003;

    private final BleDevice device;
    private final BluetoothGattCharacteristic characteristic;
    private BluetoothGatt gatt;

    public FakeWatchGatt(BleDevice device, UUID service, UUID character) {
        this.device = device;
        characteristic = new BluetoothGattCharacteristic(character,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                        | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        new BluetoothGattService(service, BluetoothGattService.SERVICE_TYPE_PRIMARY).addCharacteristic(characteristic);
    }

    /** Connects the device and plays the watch's side until the connect callback succeeds. */
    public void connect() {
        Result connected = new Result();
        device.connect(connected);
        waitFor(() -> connector().bluetoothGatt != null);
        gatt = connector().bluetoothGatt;
        shadowOf(gatt).addDiscoverableService(characteristic.getService());
        // Discovery answers later, as on a phone: the shadow's immediate answer is held back.
        BluetoothGattCallback callback = connector().gattCallback;
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                callback.onCharacteristicWrite(g, c, status);
            }
        });
        callback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        waitFor(() -> connector().workerHandler != null && connector().workerHandler.hasMessages(DISCOVER_SERVICE_TIMEOUT));
        callback.onServicesDiscovered(gatt, BluetoothGatt.GATT_SUCCESS);
        waitFor(() -> connector().workerHandler.hasMessages(MTU_TIMEOUT));
        callback.onMtuChanged(gatt, 247, BluetoothGatt.GATT_SUCCESS);
        waitFor(connected::done);
        assertTrue(connected.success);
    }

    private GattConnector connector() {
        return (GattConnector) device.getBleTransfer().bleConnector;
    }

    /** The bytes the phone wrote last. */
    public byte[] written() {
        return gatt == null ? null : shadowOf(gatt).getLatestWrittenBytes();
    }

    /** Waits until the phone has written a packet of this length, and returns it. */
    public byte[] awaitWrite(int length) {
        waitFor(() -> written() != null && written().length == length);
        return written();
    }

    public void notifyFromWatch(byte[] value) {
        characteristic.setValue(value);
        connector().gattCallback.onCharacteristicChanged(gatt, characteristic);
    }

    /** Runs the main looper and lets the stack's worker threads go until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Records the outcome of a stack callback. */
    public static class Result<T> extends AsyncBleCallback<T, BleError> {
        public volatile boolean success;
        public volatile T value;
        public final AtomicReference<BleError> error = new AtomicReference<>();

        public boolean done() {
            return success || error.get() != null;
        }

        @Override
        public void onSuccess(T result) {
            value = result;
            success = true;
        }

        @Override
        public void onFailure(BleError e) {
            error.set(e);
        }
    }
}
