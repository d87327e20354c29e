package com.ralvalia.watch.adapter.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;

import com.ralvalia.ble.common.stack.Base64Coder;
import com.ralvalia.ble.connector.BleEngine;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.transfer.FakeWatchGatt;
import com.ralvalia.watch.protocol.pb.entity.PBRbp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Reconnecting (job 2): a request that timed out waiting for the watch (code 27) tells its caller,
 * drops the link and logs in again 2 s later; with retry off, login is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchDeviceReconnectTest {
    private final FakeWatchGatt.Result<Void> result = new FakeWatchGatt.Result<>();
    private WatchDevice device;
    private FakeWatchGatt watch;

    @Before
    public void setUp() {
        BleEngine.init(RuntimeEnvironment.getApplication(), false, null);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        device = new WatchDevice();
        device.setMac("11:22:33:44:55:66");
        device.setToken(Base64Coder.encode(new byte[12]));
        watch = FakeWatchGatt.watch(device);
        watch.connect();
        device.setLogin(true);
    }

    @Test
    public void aResponseTimeoutDropsTheLinkAndLogsInAgain() throws Exception {
        BluetoothGatt first = watch.currentGatt();
        device.failure(new BleError(27, "wait response timeout"), result);
        FakeWatchGatt.waitFor(result::done);
        assertEquals(27, result.error.get().getCode());

        FakeWatchGatt.waitFor(() -> watch.currentGatt() != null && watch.currentGatt() != first);
        watch.acceptConnection();
        assertEquals(PBRbp.CMD.DEV_GET_DEV_STATUS, watch.readRequest().getCmd());
    }

    @Test
    public void withRetryOffLoginIsRefused() {
        device.setRetryConnect(false);
        device.login(result);
        FakeWatchGatt.waitFor(result::done);
        assertEquals("no retry connect", result.error.get().getMessage());
    }
}
