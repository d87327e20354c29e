/*
 * Connects buds over the TL classic link through BTSDKInitializer and plays the buds' side with
 * Robolectric's shadow sockets. After connect, reflection reaches into DeviceConnectionImpl to
 * find the BRServiceDevice and its command and data server sockets; only once each server socket
 * exists can the buds "connect" to it. A listener records each status/code pair for this MAC, and
 * waitFor keeps running the main looper while the link threads work. The order is connect, command
 * link, data link, send, drop both links; the test ends by replacing the process-wide connection
 * layer so a later test starts fresh.
 */
package com.lanmenix.iot.headset.tl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;
import android.os.SystemClock;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.headset.tl.common.parcel.DeviceInfo;
import com.lanmenix.iot.headset.tl.internal.DeviceConnectionImpl;
import com.lanmenix.iot.headset.tl.internal.connect.br.BRServiceDevice;
import com.lanmenix.iot.headset.tl.internal.datatype.listener.ConnectionStateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothServerSocket;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Job 2 on the TL classic link: the buds' command and data RFCOMM links make one connected device only when both
 * are up; a command goes out on the command link; the buds dropping both links is reported as a disconnection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BrLinkTest {
    private static final String MAC = "11:22:33:44:55:8B";

    @Test
    public void bothLinksMakeTheConnectionAndTheirLossEndsIt() throws Exception {
        LibApp.initDefault(RuntimeEnvironment.getApplication());
        // The default adapter is marked enabled before anything connects, so the link code finds
        // Bluetooth on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // A CopyOnWriteArrayList is used because the listener may add states from link threads
        // while the test thread reads the list.
        List<String> states = new CopyOnWriteArrayList<>();
        BTSDKInitializer sdk = BTSDKInitializer.getInstance();
        sdk.initialize(RuntimeEnvironment.getApplication());
        sdk.addConnectionStateListener(new ConnectionStateListener() {
            @Override
            public void onConnectionStateChanged(DeviceInfo info, int status, int code) {
                // Reports for other addresses, or with no info, are ignored, so the list holds
                // only this device's states.
                if (info != null && MAC.equals(info.getDeviceAddress())) {
                    states.add(status + "/" + code);
                }
            }
        });
        BluetoothDevice buds = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        DeviceInfo info = new DeviceInfo();
        info.setDeviceAddress(MAC);
        info.setDeviceName("Test Buds T");
        info.setProductType(112);
        info.setMTU(-1);
        info.setDevice(buds);

        sdk.connect(info);
        // The device the connect created is found in the default interaction's map, keyed by
        // address.
        BRServiceDevice device = (BRServiceDevice) devices().get(MAC);
        // Each link creates its server socket on its own thread, so serverSocket polls for it;
        // deviceConnected needs that socket to exist.
        BluetoothServerSocket commandServer = serverSocket(device, "commandConnection");
        BluetoothServerSocket dataServer = serverSocket(device, "dataConnection");
        // Status 1 with code 0 is the connecting report that follows connect.
        waitFor(() -> states.contains("1/0"));

        // The buds open the command link: still connecting; then the data link: connected.
        BluetoothSocket command = ((ShadowBluetoothServerSocket) org.robolectric.shadow.api.Shadow.extract(commandServer)).deviceConnected(buds);
        // Waiting for the command link's own state first means the following check that only 1/0
        // was reported is not racing that link's work.
        waitFor(() -> link(device, "commandConnection") == 2);
        assertEquals(List.of("1/0"), states);
        BluetoothSocket data = ((ShadowBluetoothServerSocket) org.robolectric.shadow.api.Shadow.extract(dataServer)).deviceConnected(buds);
        waitFor(() -> states.contains("2/0"));
        // getConnectionState agrees with the last status the listener saw once both links are up.
        assertEquals(2, sdk.getConnectionState(info));

        // A command goes out on the command link only.
        sdk.sendData(info, new byte[]{0x05, 0x01}, null);
        // The output stream sink yields the bytes the app wrote to the command socket.
        InputStream commandOut = shadow(command).getOutputStreamSink();
        waitFor(() -> available(commandOut) > 0);
        assertEquals(0, available(shadow(data).getOutputStreamSink()));

        // The buds drop both links: one disconnection, without a code.
        shadow(command).getInputStreamFeeder().close();
        shadow(data).getInputStreamFeeder().close();
        waitFor(() -> states.contains("3/0"));
        // Exactly three states: closing two links produced one disconnection report, not one per
        // link.
        assertEquals(List.of("1/0", "2/0", "3/0"), states);
        assertEquals(3, sdk.getConnectionState(info));

        // The connection layer is one per process: let this device go and start the next test from a fresh one.
        sdk.removeDevice(info);
        Field instance = DeviceConnectionImpl.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static instance and storing DeviceConnectionImpl.getInstance() into the
        // initializer's connectionApi leaves the next test with whatever layer getInstance now
        // returns, not the one this test used.
        instance.set(null, null);
        Field api = BTSDKInitializer.class.getDeclaredField("connectionApi");
        api.setAccessible(true);
        api.set(sdk, DeviceConnectionImpl.getInstance());
    }

    private static ShadowBluetoothSocket shadow(BluetoothSocket socket) {
        return org.robolectric.shadow.api.Shadow.extract(socket);
    }

    /**
     * Any exception reads as 0 bytes, so waitFor keeps polling instead of the test failing inside
     * the condition.
     */
    private static int available(InputStream in) {
        try {
            return in.available();
        } catch (Exception e) {
            return 0;
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> devices() throws Exception {
        // Two reflective steps: the default interaction held by the connection layer, then its map
        // of devices.
        Object interaction = field(DeviceConnectionImpl.getInstance(), "defaultInteraction");
        return (Map<String, Object>) field(interaction, "devices");
    }

    private static BluetoothServerSocket serverSocket(BRServiceDevice device, String link) throws Exception {
        Object connection = field(device, link);
        // Polls at most 200 times with 10 ms sleeps, about two seconds; if the socket never
        // appears, null is returned.
        for (int i = 0; i < 200 && field(connection, "serverSocket") == null; i++) {
            Thread.sleep(10);
        }
        return (BluetoothServerSocket) field(connection, "serverSocket");
    }

    /**
     * Reads the link object's private state; -1 means the link or its field could not be read,
     * which never satisfies the wait for 2.
     */
    private static int link(BRServiceDevice device, String link) {
        try {
            return (Integer) field(field(device, link), "state");
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Walks from the object's class up through its superclasses, since a field may be declared on
     * any of them, and throws NoSuchFieldException only when none declares it.
     */
    private static Object field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Runs the main looper while the link threads work, moving its clock no faster than real time. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Tracks real elapsed time between passes, so the looper clock is moved forward by exactly
        // that much and timers posted by the link code fire no sooner than they would on a device.
        long last = System.nanoTime();
        // At most 300 passes of 10 ms, about three seconds; if the condition never holds the
        // method returns anyway and the caller's next assertion is what fails.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            long now = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last));
            last = now;
        }
        // A final idle runs anything already due once the condition holds.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
