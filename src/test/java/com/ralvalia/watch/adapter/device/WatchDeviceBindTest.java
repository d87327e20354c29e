package com.ralvalia.watch.adapter.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.protobuf.ByteString;
import com.lanmenix.iot.bracelet.contract.IBraceletContract;
import com.lanmenix.iot.bracelet.ralvalia.DeviceManager;
import com.lanmenix.iot.bracelet.ralvalia.RalvaliaWatchDMImpl;
import com.lanmenix.iot.bracelet.ralvalia.model.PrefsDevice;
import com.ralvalia.ble.common.stack.Base64Coder;
import com.ralvalia.ble.common.stack.BleSetting;
import com.ralvalia.ble.common.utils.BleMacUtil;
import com.ralvalia.common.ble.stack.BleCipher;
import com.ralvalia.ble.connector.utils.ByteUtil;
import com.ralvalia.ble.transfer.FakeWatchGatt;
import com.ralvalia.watch.protocol.pb.entity.PBDevice;
import com.ralvalia.watch.protocol.pb.entity.PBRbp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Binding a watch (job 1) from the watch's device manager route: startPair makes the WatchDevice
 * and binds it: connect, read the watch's status, ask the watch for the user's confirmation, whose
 * answer comes back as the watch's request; then the token handshake, the server step and the bind
 * result to the watch end in the pair result with the new token, which is stored. A refusal and a
 * watch that is bound already are reported as the adapter maps their codes (55, 45).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchDeviceBindTest {
    private static final String MAC = "3A:7C:00:00:00:01";
    private final List<String> states = new CopyOnWriteArrayList<>();
    private volatile int error;
    private volatile String authCode;
    private RalvaliaWatchDMImpl adapter;
    private WatchDevice device;
    private FakeWatchGatt watch;

    private final IBraceletContract.IPairCallback listener = new IBraceletContract.IPairCallback() {
        @Override
        public void onPairCancel() {
            states.add("cancel");
        }

        @Override
        public void onPairSuccess() {
            states.add("success");
        }

        @Override
        public void onPairError(int errorCode) {
            error = errorCode;
            states.add("error");
        }

        @Override
        public void onPairResult(String address, String userId, boolean configInitDevice) {
            authCode = userId;
            states.add("result");
        }
    };

    @Before
    public void setUp() throws Exception {
        adapter = FakeWatchGatt.adapter();
    }

    @After
    public void tearDown() {
        FakeWatchGatt.forget(MAC);
    }

    private PBRbp.RbpMsg answerStatus(boolean bound) throws Exception {
        adapter.startPair(FakeWatchGatt.routed(MAC), listener);
        device = DeviceManager.getInstance().getDevices().get(MAC);
        watch = FakeWatchGatt.watch(device);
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
        // the adapter answers the watch's confirm step with onPairCancel
        FakeWatchGatt.waitFor(() -> states.contains("cancel"));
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
        FakeWatchGatt.waitFor(() -> states.contains("result"));
        assertEquals(device.getToken(), authCode);
        assertEquals(device.getToken(), PrefsDevice.getString(MAC));
        assertTrue(adapter.isDeviceConnected(FakeWatchGatt.routed(MAC)));
    }

    @Test
    public void userRefusalEndsTheBindAndForgetsTheWatch() throws Exception {
        answerUntilConfirm();
        watch.request(PBRbp.CMD.APP_BIND_ACK_RESULT, PBDevice.BindAckResult.newBuilder().setCode(1).build().toByteString());
        // code 55 is answered with onPairSuccess
        FakeWatchGatt.waitFor(() -> states.contains("success"));
        assertTrue(DeviceManager.getInstance().isUnbind(MAC));
    }

    @Test
    public void aWatchBoundAlreadyIsPairError10() throws Exception {
        answerStatus(true);
        FakeWatchGatt.waitFor(() -> states.contains("error"));
        assertEquals(-10, error);
    }

    @Test
    public void aRefusedPhoneAppInfoAfterTheServerBindIsAPairError() throws Exception {
        answerUntilConfirm();
        watch.request(PBRbp.CMD.APP_BIND_ACK_RESULT, PBDevice.BindAckResult.newBuilder().setCode(0).build().toByteString());
        FakeWatchGatt.waitFor(() -> watch.written().length == 12);
        byte[] token = Base64Coder.decode(device.getToken());
        byte[] mac = BleMacUtil.reverseMac(device.getMac());
        watch.notifyFromWatch(BleSetting.CHARACTER_MI_TOKEN, BleCipher.encrypt(BleCipher.mixA(mac, device.getEncryptPid()),
                BleCipher.encrypt(BleCipher.mixB(mac, device.getEncryptPid()), token)));
        watch.useRc4(token);
        watch.answer(watch.readRequest(), PBDevice.DeviceInfo.newBuilder().setDid("watch-1").setModel("model-7").build().toByteString());
        watch.answer(watch.readRequest(), PBDevice.DeviceCredential.newBuilder().setSn("sn-1").setNonce("n").build().toByteString());
        assertEquals(PBRbp.CMD.DEV_BIND_RESULT, watch.readRequest().getCmd());
        PBRbp.RbpMsg appInfo = watch.readRequest();
        assertEquals(PBRbp.CMD.DEV_SET_PHONE_APP_INFO, appInfo.getCmd());
        // the watch refuses the last bind step: the bind fails instead of reporting a pair result
        watch.answer(appInfo, ByteString.EMPTY, 3);
        FakeWatchGatt.waitFor(() -> states.contains("error"));
        assertFalse(states.contains("result"));
    }
}
