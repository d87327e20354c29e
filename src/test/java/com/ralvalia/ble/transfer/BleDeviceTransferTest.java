/*
 * Exercises BleDevice.sendRequest and connect over FakeWatchGatt, which answers connection,
 * discovery and MTU, records the phone's writes and feeds notifications back. setUp initialises
 * BleEngine, enables the shadow adapter and connects one device before each test. The phone writes
 * an 8-byte session packet and the watch acks it with 00 00 01 01. The phone then writes data
 * packets of a 2-byte sequence number plus up to 18 bytes. The watch's 00 00 01 00 completes the
 * request, while 00 00 01 02 fails it. The two cancel tests check that a failed request does not
 * block the next one.
 */
package com.ralvalia.ble.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import com.ralvalia.ble.common.stack.BleSetting;
import com.ralvalia.ble.connector.BleEngine;
import com.ralvalia.ble.transfer.device.BleDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The transfer layer from BleDevice down to the GATT characteristic: connect, then one request
 * sent as a session packet and data packets, with the watch's acks fed back as characteristic
 * changes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleDeviceTransferTest {
    private BleDevice device;
    private FakeWatchGatt watch;

    @Before
    public void setUp() {
        BleEngine.init(RuntimeEnvironment.getApplication(), false, null);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        device = new BleDevice();
        device.setMac("11:22:33:44:55:66");
        // Only the protocol service's open characteristic is registered, the one every sendRequest
        // here uses.
        watch = new FakeWatchGatt(device, BleSetting.SERVICE_RALVALIA, BleSetting.CHARACTER_RALVALIA_OPEN);
        watch.connect();
    }

    @Test
    public void sendRequestWritesSessionAndDataPacketsAndSucceedsOnAck() {
        FakeWatchGatt.Result<Void> send = new FakeWatchGatt.Result<>();
        // 30 bytes at 18 per packet gives (30 + 17) / 18 = 2 data packets: bytes 0..17, then
        // 18..29.
        byte[] data = new byte[30];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        device.sendRequest(BleSetting.SERVICE_RALVALIA, BleSetting.CHARACTER_RALVALIA_OPEN, data, send);

        // Session packet: prefix 00 00, 00, command 00, packet count 2 (18-byte payloads), id.
        byte[] session = watch.awaitWrite(8);
        assertArrayEquals(new byte[]{0, 0, 0, 0, 2, 0}, Arrays.copyOf(session, 6));

        // The watch's ready ack on the session is what makes the phone start writing data packets.
        watch.notifyFromWatch(new byte[]{0, 0, 1, 1});
        // The last data packet: sn 2 little-endian, then bytes 18..29.
        byte[] last = watch.awaitWrite(14);
        // Sequence numbers count from 1, so the last of two packets has sn 2. Byte 2 holds
        // data[18] = 18 and byte 13 holds data[29] = 29.
        assertEquals(2, last[0]);
        assertEquals(0, last[1]);
        assertEquals(18, last[2]);
        assertEquals(29, last[13]);

        // The final ack completes the request, which is reported through the callback's onSuccess.
        watch.notifyFromWatch(new byte[]{0, 0, 1, 0});
        FakeWatchGatt.waitFor(send::done);
        assertTrue(send.success);
    }

    @Test
    public void sendRequestFailsWhenWatchIsNotReady() {
        FakeWatchGatt.Result<Void> send = new FakeWatchGatt.Result<>();
        device.sendRequest(BleSetting.SERVICE_RALVALIA, BleSetting.CHARACTER_RALVALIA_OPEN, new byte[]{1, 2, 3}, send);
        watch.awaitWrite(8);

        // The watch answers the session packet with 00 00 01 02, and the request is expected to
        // end in onFailure.
        watch.notifyFromWatch(new byte[]{0, 0, 1, 2});
        FakeWatchGatt.waitFor(send::done);
        assertNotNull(send.error.get());
    }

    @Test
    public void aCancelledRequestTheWatchRefusesLetsTheNextRequestGo() {
        FakeWatchGatt.Result<Void> first = new FakeWatchGatt.Result<>();
        device.sendRequest(BleSetting.SERVICE_RALVALIA, BleSetting.CHARACTER_RALVALIA_OPEN, new byte[]{1, 2, 3}, first);
        watch.awaitWrite(8);
        // Cancelled while still waiting for the session ack; the watch's refusal then ends the
        // first request with an error.
        device.getBleTransfer().cancelRequest();
        watch.notifyFromWatch(new byte[]{0, 0, 1, 2});
        FakeWatchGatt.waitFor(first::done);
        assertNotNull(first.error.get());

        // Cleared so that awaitWrite(8) below can match only the second request's session packet,
        // not the first's.
        watch.writes.clear();
        FakeWatchGatt.Result<Void> second = new FakeWatchGatt.Result<>();
        device.sendRequest(BleSetting.SERVICE_RALVALIA, BleSetting.CHARACTER_RALVALIA_OPEN, new byte[]{4, 5, 6}, second);
        // Passes only if the second session packet is written within waitFor's limit of 1000
        // rounds of 20 ms.
        watch.awaitWrite(8);
    }

    @Test
    public void aRequestCancelledWhileItsDataIsSentLetsTheNextRequestGo() {
        FakeWatchGatt.Result<Void> first = new FakeWatchGatt.Result<>();
        device.sendRequest(BleSetting.SERVICE_RALVALIA, BleSetting.CHARACTER_RALVALIA_OPEN, new byte[30], first);
        watch.awaitWrite(8);
        watch.notifyFromWatch(new byte[]{0, 0, 1, 1});
        // Here the cancel comes after the last data packet has been written.
        watch.awaitWrite(14);
        device.getBleTransfer().cancelRequest();
        watch.notifyFromWatch(new byte[]{0, 0, 1, 2});
        FakeWatchGatt.waitFor(first::done);
        assertNotNull(first.error.get());

        watch.writes.clear();
        FakeWatchGatt.Result<Void> second = new FakeWatchGatt.Result<>();
        device.sendRequest(BleSetting.SERVICE_RALVALIA, BleSetting.CHARACTER_RALVALIA_OPEN, new byte[]{4, 5, 6}, second);
        watch.awaitWrite(8);
    }

    @Test
    public void connectingADeviceWithoutAnAddressFails() {
        BleDevice noAddress = new BleDevice();
        // With an empty MAC, connect is expected to report failure through the callback's
        // onFailure rather than throw.
        noAddress.setMac("");
        FakeWatchGatt.Result<Void> connect = new FakeWatchGatt.Result<>();
        noAddress.connect(connect);
        FakeWatchGatt.waitFor(connect::done);
        assertNotNull(connect.error.get());
    }
}
