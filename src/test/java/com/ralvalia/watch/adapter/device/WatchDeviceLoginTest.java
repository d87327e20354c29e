package com.ralvalia.watch.adapter.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.protobuf.ByteString;
import com.lanmenix.iot.bracelet.ralvalia.DeviceManager;
import com.lanmenix.iot.bracelet.ralvalia.RalvaliaWatchDMImpl;
import com.lanmenix.iot.bracelet.ralvalia.model.PrefsDevice;
import com.lanmenix.iot.common.callback.IConnectCallback;
import com.lanmenix.iot.common.devices.ConnectStatus;
import com.lanmenix.iot.common.devices.Device;
import com.ralvalia.ble.common.stack.Base64Coder;
import com.ralvalia.ble.common.stack.BleSetting;
import com.ralvalia.ble.connector.utils.ByteUtil;
import com.ralvalia.ble.transfer.FakeWatchGatt;
import com.ralvalia.common.ble.stack.BleCipher;
import com.ralvalia.watch.protocol.pb.entity.PBDevice;
import com.ralvalia.watch.protocol.pb.entity.PBRbp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * Logging in to a bound watch (job 2) from the watch's device manager route: connectDevice takes
 * the stored token, then connect, status, the login session on the event characteristic, the
 * watch's random key, the access token encrypted with the derived key, the watch's ack; the
 * logged-in watch is asked its run state over RC4, gets the phone's app info and the time, and
 * the caller hears CONNECTED. A wrong ack (code 54) is reported as the watch's rebind mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchDeviceLoginTest {
    private static final String MAC = "3A:7C:00:00:00:02";
    private static final byte[] TOKEN = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    private static final byte[] RANDOM = {0x31, 0x32, 0x33, 0x34};
    private volatile ConnectStatus status;
    private RalvaliaWatchDMImpl adapter;
    private FakeWatchGatt watch;
    private byte[] sessionKey;

    @Before
    public void setUp() throws Exception {
        adapter = FakeWatchGatt.adapter();
        PrefsDevice.putString(MAC, Base64Coder.encode(TOKEN));
        assertTrue(adapter.connectDevice(FakeWatchGatt.routed(MAC), new IConnectCallback() {
            @Override
            public void onStatusChanged(Device device, ConnectStatus connectStatus) {
                status = connectStatus;
            }

            @Override
            public boolean isRetryEnabled() {
                return true; // stays registered after the first status, as a screen's callback does
            }
        }));
        watch = FakeWatchGatt.watch(DeviceManager.getInstance().getDevice(MAC));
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

    @After
    public void tearDown() {
        FakeWatchGatt.forget(MAC);
    }

    @Test
    public void loginHandshakeThenRunStateOverRc4() throws Exception {
        watch.notifyFromWatch(BleSetting.CHARACTER_MI_TOKEN, BleCipher.encrypt(sessionKey, ByteUtil.fromInt(916084938)));
        watch.useRc4(TOKEN);
        // the logged-in watch is asked its run state, then told the phone's app info and the time
        PBRbp.CMD[] steps = {PBRbp.CMD.DEV_GET_DEV_RUN_STATE, PBRbp.CMD.DEV_SET_PHONE_APP_INFO, PBRbp.CMD.DEV_GET_DEV_INFO,
                PBRbp.CMD.PROP_SET, PBRbp.CMD.PROP_GET, PBRbp.CMD.DEV_SET_TIME_PARAM};
        for (PBRbp.CMD step : steps) {
            PBRbp.RbpMsg request = watch.readRequest();
            assertEquals(step, request.getCmd());
            watch.answer(request, ByteString.EMPTY);
        }
        FakeWatchGatt.waitFor(() -> status == ConnectStatus.CONNECTED);
        assertTrue(adapter.isDeviceConnected(FakeWatchGatt.routed(MAC)));
    }

    @Test
    public void aWrongAckIsTheRebindMode() {
        // code 54: the watch holds another token, so the caller is told it is in rebind mode
        watch.notifyFromWatch(BleSetting.CHARACTER_MI_TOKEN, new byte[]{0, 0, 0, 0});
        FakeWatchGatt.waitFor(() -> status == ConnectStatus.DEVICE_IN_REBIND_MODE);
    }
}
