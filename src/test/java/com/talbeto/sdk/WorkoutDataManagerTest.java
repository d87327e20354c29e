/*
 * Runs a full workout sync through WorkoutDataManager, with the test playing the watch over the
 * same shadow GATT setup as DeviceSessionTest but without a connection listener. The test
 * alternates nextWrite, which checks and confirms each request the manager sends, with watchSends,
 * which feeds the watch's answer into the session's saved callback as a notification. Bulk data
 * arrives in dataPacket frames. After the closing exchange, nextCallbacks runs main-thread work
 * until onCompleted or onError has stored its value. Then the decoded record's summary, heart rate
 * and track point are checked.
 */
package com.talbeto.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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

import com.talbeto.sdk.bean.TGWorkoutRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedLooper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Workout sync through the session as the SDK joins it (WorkoutDataManager over SportDataSync),
 * against a watch played by the test on the shadow GATT: each write is taken, confirmed and
 * answered as the watch would (see DeviceSessionTest for why confirmations are handed on here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WorkoutDataManagerTest {
    private final BlockingQueue<byte[]> written = new LinkedBlockingQueue<>();
    private DeviceSession session;
    private BluetoothGatt gatt;
    private BluetoothGattCallback callback;
    private BluetoothGattCharacteristic write;
    private BluetoothGattCharacteristic notify;
    /**
     * Set by the registered TGWorkoutDataCallback; nextCallbacks stops once either is non-null.
     */
    private List<TGWorkoutRecord> completed;
    private String error;

    @Before
    public void connect() {
        Context context = RuntimeEnvironment.getApplication();
        BluetoothDevice device = context.getSystemService(BluetoothManager.class).getAdapter()
                .getRemoteDevice("AA:BB:CC:DD:EE:02");
        session = new DeviceSession(context, device);
        session.connect();
        gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        write = new BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_WRITE, 0);
        notify = new BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadowOf(gatt).addDiscoverableService(service);
        callback = shadowOf(gatt).getGattCallback();
        callback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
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

    /** Runs main-thread callbacks until the next write, then confirms it as the stack would. */
    private byte[] nextWrite() throws InterruptedException {
        ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 20000;
        byte[] sent = null;
        // Unlike takeWrite in DeviceSessionTest, main-thread messages are run between 20 ms polls,
        // so work posted there can go ahead and produce the next write. The deadline is 20
        // seconds.
        while (sent == null && System.currentTimeMillis() < end) {
            main.idle();
            sent = written.poll(20, TimeUnit.MILLISECONDS);
        }
        assertNotNull("nothing written", sent);
        callback.onCharacteristicWrite(gatt, write, BluetoothGatt.GATT_SUCCESS);
        return sent;
    }

    private void watchSends(byte[] value) {
        callback.onCharacteristicChanged(gatt, notify, value);
    }

    /**
     * Each int is narrowed to its low 8 bits, so values such as 0x20 or 85 need no casts.
     */
    private void watchSends(int... value) {
        byte[] bytes = new byte[value.length];
        for (int i = 0; i < value.length; i++) {
            bytes[i] = (byte) value[i];
        }
        watchSends(bytes);
    }

    /**
     * Frames a data chunk as 0x21, the kind, the index as a 4-byte big-endian int (ByteBuffer's
     * default order), then the payload. Kind 1, index 2 and 35 payload bytes give 41 bytes
     * starting 21 01 00 00 00 02.
     */
    private static byte[] dataPacket(int kind, int index, byte[] payload) {
        return ByteBuffer.allocate(6 + payload.length).put((byte) 0x21).put((byte) kind)
                .putInt(index).put(payload).array();
    }

    @Test
    public void oneWorkoutIsFetchedWithItsDetailAndTheWatchIsToldItIsDone() throws Exception {
        WorkoutDataManager manager = new WorkoutDataManager(session);
        manager.registerCallback(new TGWorkoutDataCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(int code, String msg) {
                error = code + " " + msg;
            }

            @Override
            public void onCompleted(List<TGWorkoutRecord> records) {
                completed = records;
            }
        });
        manager.startSync();

        assertArrayEquals(new byte[]{0x20, 0x01}, nextWrite());
        watchSends(0x20, 0x01, 0, 1);                       // one workout stored
        assertArrayEquals(new byte[]{0x20, 0x02, 1, 1}, nextWrite());
        watchSends(0x20, 0x02, 0, 0, 0, 0, 85);             // its summary takes 85 bytes
        assertArrayEquals(new byte[]{0x20, 0x03, 1, 1}, nextWrite());
        // Little-endian layout of the 85 bytes: a short at 0, type 5 at 2, the date at 3, duration
        // 1800 at 11 and step count 1000 at 35. The 42 bytes written leave bytes 42 to 84 zero.
        ByteBuffer summary = ByteBuffer.allocate(85).order(ByteOrder.LITTLE_ENDIAN);
        // The date counts local seconds. With a UTC default zone the expected time is
        // 1710487800000 ms; in a zone one hour ahead, 3600 seconds are taken off first.
        summary.putShort((short) 0).put((byte) 5).putInt(1710487800).putInt(0)
                .putInt(1800).putInt(0).putInt(0).putInt(0).putInt(250).putInt(5000).putInt(1000)
                .put((byte) 140).put((byte) 170).put((byte) 90);
        byte[] body = summary.array();
        // The summary is split 50 + 35 into packets with index 1 and 2, so the manager has to join
        // chunks to reach the 85 bytes it was told.
        watchSends(dataPacket(1, 1, Arrays.copyOfRange(body, 0, 50)));
        watchSends(dataPacket(1, 2, Arrays.copyOfRange(body, 50, 85)));
        // After this closing answer, the next request differs from the summary request only in its
        // last byte, 1 becoming 2, and is answered with the detail.
        watchSends(0x20, 0x03, 0);
        assertArrayEquals(new byte[]{0x20, 0x02, 1, 2}, nextWrite());
        watchSends(0x20, 0x02, 0, 0, 0, 0, 16);             // detail takes 16 bytes
        assertArrayEquals(new byte[]{0x20, 0x03, 1, 2}, nextWrite());
        // heart rate 120 after 5 s; track point 5 s later, 100 millionths of a degree east
        watchSends(dataPacket(2, 1, new byte[]{2, 5, 120, 0, 0, 0, 0, 0,
                1, 5, 100, 0, 0, 0, 0, 0}));
        watchSends(0x20, 0x03, 0);
        assertArrayEquals(new byte[]{0x20, 0x04, 1, 0}, nextWrite());   // record 1 taken
        watchSends(0x20, 0x04, 0);
        assertArrayEquals(new byte[]{0x20, 0x05, 0}, nextWrite());      // all taken
        watchSends(0x20, 0x05, 0);
        // The assertions read fields set by the callback, so main-thread work is run until one of
        // them is set.
        nextCallbacks();

        assertNull(error);
        assertEquals(1, completed.size());
        TGWorkoutRecord record = completed.get(0);
        assertEquals(5, record.getSummary().getType());
        assertEquals(1000, record.getSummary().getStep());
        assertEquals(1800, record.getSummary().getDuration());
        // the watch counts local seconds: the zone's offset, daylight saving included, is taken off
        assertEquals((1710487800L - TimeZone.getDefault().getOffset(1710487800000L) / 1000) * 1000,
                record.getSummary().getDate().getTime());
        assertEquals(120, record.getHearts().get(0).getValue());
        // The heart-rate entry sits 5 s in and the track point 5 s after it, so the offsets add
        // up: 5 + 5 gives 10.
        assertEquals(10, record.getGpsData().get(0).getOffset());
        // The 100 millionths of a degree come back as 0.0001, checked to within 1e-9.
        assertEquals(0.0001, record.getGpsData().get(0).getLongitude(), 1e-9);
    }

    /**
     * Polls up to 50 ms for a message, runs what is due, and stops on a set value or after 20
     * seconds.
     */
    private void nextCallbacks() {
        ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 20000;
        while (completed == null && error == null && System.currentTimeMillis() < end) {
            main.poll(50);
            main.idle();
        }
    }
}
