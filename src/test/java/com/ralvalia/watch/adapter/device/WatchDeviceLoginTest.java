package com.ralvalia.watch.adapter.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import com.ralvalia.ble.common.stack.Base64Coder;
import com.ralvalia.ble.common.stack.BleSetting;
import com.ralvalia.ble.connector.BleEngine;
import com.ralvalia.ble.connector.utils.ByteUtil;
import com.ralvalia.ble.transfer.FakeWatchGatt;
import com.ralvalia.common.ble.stack.BleCipher;
import com.ralvalia.watch.protocol.pb.entity.PBDevice;
import com.ralvalia.watch.protocol.pb.entity.PBRbp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * Logging in to a bound watch (job 2) through WatchDevice.login: connect, status, the login
 * session on the event characteristic, the watch's random key, the access token encrypted with the
 * derived key, the watch's ack; then the logged-in watch is asked its run state over RC4.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchDeviceLoginTest {
    private static final byte[] TOKEN = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    private static final byte[] RANDOM = {0x31, 0x32, 0x33, 0x34};
    private final FakeWatchGatt.Result<Void> login = new FakeWatchGatt.Result<>();
    private WatchDevice device;
    private FakeWatchGatt watch;
    private byte[] sessionKey;

    @Before
    public void setUp() throws Exception {
        BleEngine.init(RuntimeEnvironment.getApplication(), false, null);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        device = new WatchDevice();
        device.setMac("11:22:33:44:55:66");
        device.setToken(Base64Coder.encode(TOKEN));
        watch = FakeWatchGatt.watch(device);
        device.login(login);
        watch.acceptConnection();
        PBRbp.RbpMsg status = watch.readRequest();
        watch.answer(status, PBDevice.DeviceStatus.newBuilder().setRalvaliaBindStatus(true).build().toByteString());

        // the login session starts on the event characteristic; the watch answers a random key
        byte[] sessionStart = ByteUtil.fromInt(0xCD43BC01);
        FakeWatchGatt.waitFor(() -> Arrays.equals(sessionStart, watch.written()));
        watch.notifyFromWatch(BleSetting.CHARACTER_MI_TOKEN, RANDOM);

        // the token's first four bytes are mixed with the random key encrypted under the token
        sessionKey = TOKEN.clone();
        byte[] mixed = BleCipher.encrypt(TOKEN, RANDOM);
        for (int i = 0; i < 4; i++) {
            sessionKey[i] ^= mixed[i];
        }
        byte[] accessToken = BleCipher.encrypt(sessionKey, ByteUtil.fromInt(0x93BFAC0A));
        FakeWatchGatt.waitFor(() -> Arrays.equals(accessToken, watch.written()));
    }

    @Test
    public void loginHandshakeThenRunStateOverRc4() throws Exception {
        watch.notifyFromWatch(BleSetting.CHARACTER_MI_TOKEN, BleCipher.encrypt(sessionKey, ByteUtil.fromInt(916084938)));
        watch.useRc4(TOKEN);
        PBRbp.RbpMsg runState = watch.readRequest();
        assertEquals(PBRbp.CMD.DEV_GET_DEV_RUN_STATE, runState.getCmd());
        assertTrue(device.isLogin());
    }

    @Test
    public void aWrongAckFailsTheLoginWithCode54() {
        watch.notifyFromWatch(BleSetting.CHARACTER_MI_TOKEN, new byte[]{0, 0, 0, 0});
        FakeWatchGatt.waitFor(login::done);
        assertEquals(54, login.error.get().getCode());
    }
}
