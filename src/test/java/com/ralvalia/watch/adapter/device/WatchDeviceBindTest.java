package com.ralvalia.watch.adapter.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import com.google.protobuf.ByteString;
import com.ralvalia.ble.common.device.OnBindListener;
import com.ralvalia.ble.common.stack.Base64Coder;
import com.ralvalia.ble.common.stack.BleSetting;
import com.ralvalia.ble.common.utils.BleMacUtil;
import com.ralvalia.common.ble.stack.BleCipher;
import com.ralvalia.ble.common.model.entity.RalvaliaDeviceBindInfo;
import com.ralvalia.ble.connector.error.ServerError;
import com.ralvalia.ble.connector.BleEngine;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.utils.ByteUtil;
import com.ralvalia.ble.transfer.FakeWatchGatt;
import com.ralvalia.watch.protocol.pb.entity.PBDevice;
import com.ralvalia.watch.protocol.pb.entity.PBRbp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Binding a watch (job 1) through WatchDevice.bind: connect, read the watch's status, ask the
 * watch for the user's confirmation, whose answer comes back as the watch's request; then the
 * token handshake, the server bind and its result to the watch end in success. A refusal and a
 * watch that is bound already fail the bind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchDeviceBindTest {
    private final List<String> states = new CopyOnWriteArrayList<>();
    private volatile BleError failure;
    private volatile RalvaliaDeviceBindInfo serverBound;
    private WatchDevice device;
    private FakeWatchGatt watch;

    private final OnBindListener listener = new OnBindListener() {
        @Override
        public void onConnecting() {
            states.add("connecting");
        }

        @Override
        public void onConfirming() {
            states.add("confirming");
        }

        @Override
        public void onBinding() {
            states.add("binding");
        }

        @Override
        public void onServerBind(RalvaliaDeviceBindInfo bindInfo, AsyncBleCallback<Void, ServerError> callback) {
            serverBound = bindInfo;
            callback.sendSuccessMessage(null);
        }

        @Override
        public void onSuccess() {
            states.add("success");
        }

        @Override
        public void onFailure(BleError error) {
            failure = error;
            states.add("failure");
        }
    };

    @Before
    public void setUp() {
        BleEngine.init(RuntimeEnvironment.getApplication(), false, null);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        device = new WatchDevice();
        device.setMac("11:22:33:44:55:66");
        watch = FakeWatchGatt.watch(device);
    }

    private PBRbp.RbpMsg answerStatus(boolean bound) throws Exception {
        device.bind(listener);
        watch.acceptConnection();
        PBRbp.RbpMsg status = watch.readRequest();
        assertEquals(PBRbp.CMD.DEV_GET_DEV_STATUS, status.getCmd());
        watch.answer(status, PBDevice.DeviceStatus.newBuilder().setDid("watch-1").setRalvaliaBindStatus(bound).build().toByteString());
        return status;
    }

    private void answerUntilConfirm() throws Exception {
        answerStatus(false);
        PBRbp.RbpMsg ack = watch.readRequest();
        assertEquals(PBRbp.CMD.DEV_BIND_ACK_START, ack.getCmd());
        watch.answer(ack, ByteString.EMPTY);
        FakeWatchGatt.waitFor(() -> states.contains("confirming"));
        assertEquals("connecting", states.get(0));
    }

    @Test
    public void confirmedBindRunsTheTokenHandshakeAndServerBindToSuccess() throws Exception {
        answerUntilConfirm();
        watch.request(PBRbp.CMD.APP_BIND_ACK_RESULT, PBDevice.BindAckResult.newBuilder().setCode(0).build().toByteString());
        // the register session starts on the event characteristic, then a new 12-byte token goes
        // out encrypted with the key mixed from the MAC and the product key
        byte[] registerSession = ByteUtil.fromInt(-561657199);
        FakeWatchGatt.waitFor(() -> watch.writes.stream().anyMatch(w -> Arrays.equals(registerSession, w)));
        FakeWatchGatt.waitFor(() -> watch.written().length == 12);
        FakeWatchGatt.waitFor(() -> states.contains("binding"));
        byte[] token = Base64Coder.decode(device.getToken());
        byte[] mac = BleMacUtil.reverseMac(device.getMac());
        assertArrayEquals(BleCipher.encrypt(BleCipher.mixA(mac, device.getEncryptPid()), token), watch.written());

        // the watch proves the token through both mixed keys; the phone acks with the token key
        watch.notifyFromWatch(BleSetting.CHARACTER_MI_TOKEN, BleCipher.encrypt(BleCipher.mixA(mac, device.getEncryptPid()),
                BleCipher.encrypt(BleCipher.mixB(mac, device.getEncryptPid()), token)));
        byte[] ack = BleCipher.encrypt(token, ByteUtil.fromInt(-95114349));
        FakeWatchGatt.waitFor(() -> watch.writes.stream().anyMatch(w -> Arrays.equals(ack, w)));

        // info and credential go to the server bind, whose result goes back to the watch; then the
        // phone's app info and the time, over RC4 under the new token
        watch.useRc4(token);
        PBRbp.CMD[] steps = {PBRbp.CMD.DEV_GET_DEV_INFO, PBRbp.CMD.DEV_GET_DEV_CREDENTIAL, PBRbp.CMD.DEV_BIND_RESULT,
                PBRbp.CMD.DEV_SET_PHONE_APP_INFO, PBRbp.CMD.DEV_GET_DEV_INFO, PBRbp.CMD.PROP_SET, PBRbp.CMD.DEV_SET_TIME_PARAM};
        for (PBRbp.CMD step : steps) {
            PBRbp.RbpMsg request = watch.readRequest();
            assertEquals(step, request.getCmd());
            if (step == PBRbp.CMD.DEV_BIND_RESULT) {
                continue; // sent without waiting for an answer
            }
            watch.answer(request, step == PBRbp.CMD.DEV_GET_DEV_INFO
                    ? PBDevice.DeviceInfo.newBuilder().setDid("watch-1").setModel("model-7").build().toByteString()
                    : step == PBRbp.CMD.DEV_GET_DEV_CREDENTIAL
                    ? PBDevice.DeviceCredential.newBuilder().setSn("sn-1").setNonce("n").build().toByteString()
                    : ByteString.EMPTY);
        }
        FakeWatchGatt.waitFor(() -> states.contains("success"));
        assertEquals("model-7", serverBound.getModel());
        assertTrue(device.isLogin());
    }

    @Test
    public void userRefusalFailsTheBindWithCode55() throws Exception {
        answerUntilConfirm();
        watch.request(PBRbp.CMD.APP_BIND_ACK_RESULT, PBDevice.BindAckResult.newBuilder().setCode(1).build().toByteString());
        FakeWatchGatt.waitFor(() -> failure != null);
        assertEquals(55, failure.getCode());
    }

    @Test
    public void aWatchBoundAlreadyIsRefusedWithCode45() throws Exception {
        answerStatus(true);
        FakeWatchGatt.waitFor(() -> failure != null);
        assertEquals(45, failure.getCode());
    }
}
