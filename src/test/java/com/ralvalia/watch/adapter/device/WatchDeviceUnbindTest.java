package com.ralvalia.watch.adapter.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.text.TextUtils;

import com.ralvalia.ble.common.device.OnUnbindListener;
import com.ralvalia.ble.common.stack.Base64Coder;
import com.ralvalia.ble.connector.BleEngine;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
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
 * Unbinding (job 2) through WatchDevice.unbind: the server step first, then DEV_UNBIND to the
 * watch; once it is written the token is dropped. A refused server unbind stops before the watch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchDeviceUnbindTest {
    private WatchDevice device;
    private FakeWatchGatt watch;
    private volatile AsyncBleCallback<Void, BleError> server;
    private volatile boolean unbound;
    private volatile BleError failure;

    @Before
    public void setUp() {
        BleEngine.init(RuntimeEnvironment.getApplication(), false, null);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        device = new WatchDevice();
        device.setMac("11:22:33:44:55:66");
        device.setToken(Base64Coder.encode(new byte[12]));
        watch = FakeWatchGatt.watch(device);
        watch.connect();
        device.unbind(new OnUnbindListener() {
            @Override
            public void onServerUnbind(AsyncBleCallback<Void, BleError> callback) {
                server = callback;
            }

            @Override
            public void onSuccess() {
                unbound = true;
            }

            @Override
            public void onFailure(BleError error) {
                failure = error;
            }
        });
        FakeWatchGatt.waitFor(() -> server != null);
    }

    @Test
    public void serverUnbindThenTheWatchIsToldAndTheTokenDropped() throws Exception {
        server.sendSuccessMessage(null);
        assertEquals(PBRbp.CMD.DEV_UNBIND, watch.readRequest().getCmd());
        FakeWatchGatt.waitFor(() -> unbound);
        assertTrue(TextUtils.isEmpty(device.getToken()));
        assertNull(failure);
    }

    @Test
    public void aRefusedServerUnbindKeepsTheWatchBound() {
        server.sendFailureMessage(new BleError(500, "server"));
        FakeWatchGatt.waitFor(() -> failure != null);
        assertEquals(500, failure.getCode());
        assertTrue(watch.writes.isEmpty());
        assertTrue(!TextUtils.isEmpty(device.getToken()));
    }
}
