/*
 * Drives DeviceSession over Robolectric's shadow Bluetooth GATT, with the test standing in for the
 * device. connect() builds the session, records the device passed to onReady, connects, and adds a
 * discoverable service with a write and a notify characteristic. It then reports the link as
 * connected through the session's own callback and swaps the shadow's callback for one that only
 * queues written bytes. Each test sends a command through execute, takes and confirms its bytes
 * with takeWrite, and feeds replies into the saved callback as notifications. awaitCallback then
 * waits until the result or failure field is set.
 */
package com.talbeto.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Looper;

import com.talbeto.sdk.bean.TGBindResult;
import com.talbeto.sdk.bean.TGDevice;
import com.talbeto.sdk.command.BindCommands;
import com.talbeto.sdk.exception.TGException;
import com.talbeto.sdk.protocol.CommandFrame;
import com.talbeto.sdk.request.DeviceRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedLooper;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The shadow GATT confirms a write on the writing (dispatcher) thread while that thread holds its
 * task lock; a real stack confirms later on a binder thread. So the confirmations are caught here
 * and handed on by the test thread, and every wait blocks on a hand-over instead of sleeping.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceSessionTest {
    /**
     * Filled by the replacement callback on the thread the shadow writes on and drained by the
     * test thread; the blocking queue is the hand-over between them.
     */
    private final BlockingQueue<byte[]> written = new LinkedBlockingQueue<>();
    private DeviceSession session;
    private BluetoothGatt gatt;
    private BluetoothGattCallback callback;
    private BluetoothGattCharacteristic write;
    private BluetoothGattCharacteristic notify;
    private TGDevice ready;
    /**
     * Set by the callback that execute registers. JUnit makes a new instance per test, so both
     * start null and awaitCallback stops at the first one set.
     */
    private Object result;
    private Throwable failure;

    @Before
    public void connect() {
        Context context = RuntimeEnvironment.getApplication();
        BluetoothDevice device = context.getSystemService(BluetoothManager.class).getAdapter()
                .getRemoteDevice("AA:BB:CC:DD:EE:01");
        session = new DeviceSession(context, device);
        session.addConnectionListener(new TGConnectionListener() {
            @Override
            public void onConnectionStateChange(int bleStatus, String msg) {
            }

            @Override
            public void onReady(TGDevice device) {
                ready = device;
            }

            @Override
            public void onError(int errorCode) {
            }
        });
        session.connect();
        gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        write = new BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_WRITE, 0);
        notify = new BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // The notify characteristic gets the standard client characteristic configuration
        // descriptor (0x2902) used to switch notifications on.
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadowOf(gatt).addDiscoverableService(service);
        // The session's callback is saved before it is replaced; confirmations and notifications
        // are later delivered into it directly.
        callback = shadowOf(gatt).getGattCallback();
        callback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // The value is cloned so a later write to the same characteristic cannot change bytes
        // already queued.
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                written.add(c.getValue().clone());
            }
        });
    }

    @After
    public void disconnect() {
        session.disconnect();
    }

    private <T> void execute(TGCommand<T> command) {
        command.execute(new TGCallback<T>() {
            @Override
            public void onSuccess(T value) {
                result = value;
            }

            @Override
            public void onFailure(Throwable throwable) {
                failure = throwable;
            }
        });
    }

    /** Takes the next chunk the dispatcher wrote and confirms it as the stack would. */
    private byte[] takeWrite() throws InterruptedException {
        byte[] sent = written.poll(20, TimeUnit.SECONDS);
        assertNotNull("nothing written", sent);
        // The confirmation goes out only after the bytes are taken, so the session sees each write
        // completed before the test looks for the next one.
        callback.onCharacteristicWrite(gatt, write, BluetoothGatt.GATT_SUCCESS);
        return sent;
    }

    /** Runs main-thread messages as they are posted until the command's callback has run. */
    private void awaitCallback() {
        // The main looper is paused: poll waits up to the remaining time for a message and idle
        // runs what is due, for at most 20 seconds in all.
        ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 20000;
        while (result == null && failure == null && System.currentTimeMillis() < end) {
            main.poll(end - System.currentTimeMillis());
            main.idle();
        }
    }

    @Test
    public void bindGoesOutAsBytesAndTheReplyReachesTheCallback() throws Exception {
        // ready is asserted without waiting, so onReady must already have run during the connect
        // steps in setUp.
        assertEquals("AA:BB:CC:DD:EE:01", ready.getAddress());
        execute(new DeviceRequest<>(session, BindCommands.bindDevice((byte) 1)));
        assertArrayEquals(new byte[]{0x0B, 0x01, (byte) 0xF3, 0, 0, 1}, takeWrite());

        // an unrelated notification is not taken as the reply
        callback.onCharacteristicChanged(gatt, notify, new byte[]{0x0B, 0x05, 0});
        // The reply's last two bytes, 0xAA and 0xBB, come back as the text "AABB" in
        // getRandomData.
        callback.onCharacteristicChanged(gatt, notify, new byte[]{0x0B, 0x01, 0, 2, 1, (byte) 0xAA, (byte) 0xBB});
        awaitCallback();
        assertNull(failure);
        assertEquals("AABB", ((TGBindResult) result).getRandomData());
    }

    @Test
    public void connectingAgainClosesTheEarlierGattClient() {
        session.connect();
        assertTrue(shadowOf(gatt).isClosed());
    }

    /** Frame that returns its reply's payload. */
    private static class EchoFrame extends CommandFrame<byte[]> {
        EchoFrame() {
            super((short) 0x0102);
        }

        @Override
        protected byte[] parseResult(byte[] body) {
            // Skips the reply body's first 11 bytes and returns the rest; a 14-byte reply would
            // leave 3 bytes.
            return Arrays.copyOfRange(body, 11, body.length);
        }
    }

    @Test
    public void replyWithBadChecksumFailsWithItsErrorCode() throws Exception {
        execute(new DeviceRequest<>(session, new EchoFrame()));
        // The reply is the written frame, cut or zero-padded to 14 bytes, with bytes 6, 12 and 13
        // overwritten. Its checksum then no longer matches, so the request fails and no result is
        // set.
        byte[] reply = Arrays.copyOf(takeWrite(), 14);
        reply[6] = 11;
        reply[12] = 0;
        reply[13] = 0;
        callback.onCharacteristicChanged(gatt, notify, reply);
        awaitCallback();
        assertNull(result);
        assertTrue(failure instanceof TGException);
        assertEquals(10010, ((TGException) failure).getCode());
    }
}
