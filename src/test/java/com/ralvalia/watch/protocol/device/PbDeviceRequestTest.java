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

        // The request goes out as one session with its CRC16 (checked by readRequest).
        PBRbp.RbpMsg rbp = watch.readRequest();
        assertEquals(PBRbp.CMD.DEV_GET_DEV_STATUS, rbp.getCmd());
        assertTrue(rbp.hasReq());

        // The watch answers on the same session id with its status.
        watch.answer(rbp, PBDevice.DeviceStatus.newBuilder()
                .setDid("watch-1").setFwVer("1.2.3").setPbMax(512).setRalvaliaBindStatus(true).build().toByteString());

        FakeWatchGatt.waitFor(status::done);
        assertTrue(status.success);
        assertEquals("watch-1", status.value.getDid());
        assertEquals("1.2.3", status.value.getFwVer());
    }
}
