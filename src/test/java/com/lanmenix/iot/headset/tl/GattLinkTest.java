/*
 * Drives a GattDevice through Robolectric's Bluetooth shadows and records each listener event, in
 * order, in one list. After connect(), the test takes the BluetoothGatt the shadow device created
 * and calls its callback by hand. A connected state reports only connecting; discovery then
 * reports connected. A read of a characteristic the buds lack fails through its callback, and a
 * disconnect with status 8 is reported as lost with that status. The event lists are checked
 * exactly, which shows the "too long" callback never fired.
 */
package com.lanmenix.iot.headset.tl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;

import com.lanmenix.iot.headset.tl.common.parcel.DeviceInfo;
import com.lanmenix.iot.headset.tl.internal.connect.Device;
import com.lanmenix.iot.headset.tl.internal.connect.UUIDStorage;
import com.lanmenix.iot.headset.tl.internal.connect.ble.GattDevice;
import com.lanmenix.iot.headset.tl.internal.connect.ble.GattDeviceListener;
import com.lanmenix.iot.headset.tl.internal.connect.ble.ReadCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Job 2: the TL BLE link counts as connected only once the buds' services are discovered; losing it is reported with the reason. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GattLinkTest {
    private static final String MAC = "E5:C4:11:00:3B:01";

    @Test
    public void connectedAfterDiscoveryThenLostWithReason() {
        BluetoothDevice buds = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        DeviceInfo info = new DeviceInfo();
        info.setDevice(buds);
        List<String> events = new ArrayList<>();
        // The lambda is the third constructor argument and writes only to the shared event list,
        // so if it fired, the exact list checks below would fail.
        GattDevice device = new GattDevice(RuntimeEnvironment.getApplication(), info, () -> events.add("too long"));
        device.addListener(new GattDeviceListener() {
            @Override public void onDeviceConnected(Device d) { events.add("connected"); }
            @Override public void onDeviceDisconnected(Device d, int reason) { events.add("lost " + reason); }
            @Override public void onDeviceConnecting(Device d) { events.add("connecting"); }
            @Override public void onConnectFailed(Device d) { events.add("failed"); }
            @Override public void onWriteComplete(Device d, int status, int requestId) { }
            @Override public void onReadComplete(Device d, int status, int requestId) { }
            @Override public void onCharacteristicChanged(Device d, UUID s, UUID c, byte[] v) { }
        });
        device.connect();
        ShadowBluetoothDevice shadowBuds = shadowOf(buds);
        // connect() must have opened a GATT client on the shadow device for get(0) to exist; its
        // callback is the one the device registered.
        BluetoothGatt gatt = shadowBuds.getBluetoothGatts().get(0);
        BluetoothGattCallback callback = shadowOf(gatt).getGattCallback();

        callback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // A link-level connection alone is reported only as connecting, not as connected.
        assertEquals(List.of("connecting"), events);
        // Advances the main looper 1.6 s so that any work the device posted after connecting can
        // run before discovery is reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        callback.onServicesDiscovered(gatt, BluetoothGatt.GATT_SUCCESS);
        assertEquals(List.of("connecting", "connected"), events);
        // initialize() is checked only after discovery has succeeded.
        assertTrue(device.initialize());

        // A read of a characteristic the buds don't offer fails at once.
        List<Throwable> errors = new ArrayList<>();
        device.readCharacteristic(UUIDStorage.getServiceUuid(), UUIDStorage.getWriteUuid(), new ReadCallback() {
            @Override public boolean onRead(byte[] value) { return true; }
            @Override public void onError(Throwable throwable) { errors.add(throwable); }
        }, "test");
        // The error is counted right after the call, without idling the looper, so it has to be
        // delivered synchronously.
        assertEquals(1, errors.size());

        // Status 8 is passed through unchanged as the reason, giving "lost 8".
        callback.onConnectionStateChange(gatt, 8, BluetoothProfile.STATE_DISCONNECTED);
        assertEquals(List.of("connecting", "connected", "lost 8"), events);
    }
}
