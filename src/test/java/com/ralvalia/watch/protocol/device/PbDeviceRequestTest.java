package com.ralvalia.watch.protocol.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import com.ralvalia.ble.common.stack.BleSetting;
import com.ralvalia.ble.connector.BleEngine;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.transfer.FakeWatchGatt;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;
import com.ralvalia.watch.protocol.pb.PbApi;
import com.ralvalia.watch.protocol.pb.entity.PBDevice;
import com.ralvalia.watch.protocol.pb.entity.PBRbp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import app.request.dispatch.ProtocolUtils;
import protocol.client.crypto.cipher.CrcParams;

/**
 * Reading the watch's status (the first step of bind and login): PbApi builds the RBP request,
 * PbClient sends it with its CRC over the open characteristic, and the watch's RBP response,
 * sent back as one transfer session, is checked and parsed into DeviceStatus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbDeviceRequestTest {

    @Test
    public void getDeviceStatusSendsRbpRequestAndParsesTheWatchAnswer() throws Exception {
        BleEngine.init(RuntimeEnvironment.getApplication(), false, null);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        PbDevice device = new PbDevice();
        device.setMac("11:22:33:44:55:66");
        FakeWatchGatt watch = new FakeWatchGatt(device, BleSetting.SERVICE_RALVALIA, BleSetting.CHARACTER_RALVALIA_OPEN);
        watch.connect();

        FakeWatchGatt.Result<PBDevice.DeviceStatus> status = new FakeWatchGatt.Result<>();
        PbApi.getDeviceStatus(device, new AsyncProtocolCallback<PBDevice.DeviceStatus, BleError>() {
            @Override
            public void onSuccess(PBDevice.DeviceStatus result) {
                status.onSuccess(result);
            }

            @Override
            public void onFailure(BleError error) {
                status.onFailure(error);
            }
        });

        // One session of one data packet: sn 1, then the RBP request and its CRC16.
        byte[] session = watch.awaitWrite(8);
        assertEquals(1, session[4]);
        watch.notifyFromWatch(new byte[]{0, 0, 1, 1});
        FakeWatchGatt.waitFor(() -> watch.written() != null && watch.written()[0] == 1 && watch.written()[1] == 0);
        byte[] packet = watch.written();
        byte[] request = Arrays.copyOfRange(packet, 2, packet.length - 2);
        assertEquals(crc(request), ByteBuffer.wrap(packet, packet.length - 2, 2).order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xFFFF);
        PBRbp.RbpMsg rbp = PBRbp.RbpMsg.parseFrom(request);
        assertEquals(PBRbp.CMD.DEV_GET_DEV_STATUS, rbp.getCmd());
        assertTrue(rbp.hasReq());
        watch.notifyFromWatch(new byte[]{0, 0, 1, 0});

        // The watch answers on the same session id with its status.
        PBDevice.DeviceStatus answer = PBDevice.DeviceStatus.newBuilder()
                .setDid("watch-1").setFwVer("1.2.3").setPbMax(512).setRalvaliaBindStatus(true).build();
        byte[] response = PBRbp.RbpMsg.newBuilder().setProtocolVer(1).setCmd(rbp.getCmd()).setSessionId(rbp.getSessionId())
                .setRes(PBRbp.RbpMsg_Res.newBuilder().setTotal(1).setSn(0).setCode(0).setVal(answer.toByteString()))
                .build().toByteArray();
        byte[] withCrc = Arrays.copyOf(response, response.length + 2);
        int crc = crc(response);
        withCrc[response.length] = (byte) crc;
        withCrc[response.length + 1] = (byte) (crc >> 8);
        sendSession(watch, withCrc);

        FakeWatchGatt.waitFor(status::done);
        assertTrue(status.success);
        assertEquals("watch-1", status.value.getDid());
        assertEquals("1.2.3", status.value.getFwVer());
    }

    private static int crc(byte[] data) {
        return (int) ProtocolUtils.computeCrc(CrcParams.CRC16, data) & 0xFFFF;
    }

    /** The watch's side of a transfer: a session packet, then data packets of up to 18 bytes. */
    private static void sendSession(FakeWatchGatt watch, byte[] data) {
        int count = (data.length + 17) / 18;
        watch.notifyFromWatch(new byte[]{0, 0, 0, 0, (byte) count, 0, 0x22, 0x11});
        // The phone acks the session as ready before the data comes.
        FakeWatchGatt.waitFor(() -> Arrays.equals(new byte[]{0, 0, 1, 1}, watch.written()));
        for (int i = 0; i < count; i++) {
            byte[] chunk = Arrays.copyOfRange(data, i * 18, Math.min(data.length, (i + 1) * 18));
            byte[] packet = new byte[chunk.length + 2];
            packet[0] = (byte) (i + 1);
            System.arraycopy(chunk, 0, packet, 2, chunk.length);
            watch.notifyFromWatch(packet);
        }
    }
}
