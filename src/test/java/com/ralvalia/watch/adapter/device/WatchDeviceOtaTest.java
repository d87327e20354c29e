package com.ralvalia.watch.adapter.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import com.ralvalia.ble.common.model.entity.FirmwareUpdateInfo;
import com.ralvalia.ble.common.stack.Base64Coder;
import com.ralvalia.ble.connector.BleEngine;
import com.ralvalia.ble.transfer.FakeWatchGatt;
import com.ralvalia.watch.protocol.pb.entity.PBFirmware;
import com.ralvalia.watch.protocol.pb.entity.PBRbp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

/**
 * Firmware OTA (job 5) through WatchDevice.updateFirmware: the start request names the item, the
 * watch reports bytes it holds already, and only the rest of the file is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchDeviceOtaTest {
    private static final byte[] TOKEN = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};

    private WatchDevice device;
    private FakeWatchGatt watch;
    private final byte[] firmware = new byte[30];
    private final FirmwareUpdateInfo info = new FirmwareUpdateInfo();

    @Before
    public void loggedInWatchAndFirmwareFile() throws Exception {
        BleEngine.init(RuntimeEnvironment.getApplication(), false, null);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        device = new WatchDevice();
        device.setMac("11:22:33:44:55:66");
        device.setToken(Base64Coder.encode(TOKEN));
        device.setPbPayload(512);
        watch = FakeWatchGatt.watch(device);
        watch.connect();
        device.setLogin(true);

        for (int i = 0; i < firmware.length; i++) {
            firmware[i] = (byte) (100 + i);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fw.bin");
        Files.write(file.toPath(), firmware);
        FirmwareUpdateInfo.UpdateItem item = new FirmwareUpdateInfo.UpdateItem();
        item.setId(7);
        item.setLocalPath(file.getPath());
        item.setMd5("00112233445566778899aabbccddeeff");
        info.setVersion("2.0.1");
        info.setUrlList(Collections.singletonList(item));
    }

    @Test
    public void updateResumesAfterTheBytesTheWatchHolds() throws Exception {
        FakeWatchGatt.Result<Void> result = new FakeWatchGatt.Result<>();
        device.updateFirmware(info, result);

        watch.useRc4(TOKEN);
        PBRbp.RbpMsg start = watch.readRequest();
        assertEquals(PBRbp.CMD.DEV_FW_UPDATE_START, start.getCmd());
        PBFirmware.FwUpdateInfo sent = PBFirmware.FwUpdateInfo.parseFrom(start.getReq().getVal());
        assertEquals("2.0.1", sent.getVersion());
        assertEquals(7, sent.getItems(0).getFwId());
        assertEquals(30, sent.getItems(0).getLength());
        watch.answer(start, PBFirmware.FwUpdateStartResult.newBuilder().setTransferedLength(10).build().toByteString());

        watch.useOpen();
        PBRbp.RbpMsg data = watch.readRequest();
        assertEquals(PBRbp.CMD.DEV_FW_UPDATE_FILE, data.getCmd());
        assertArrayEquals(Arrays.copyOfRange(firmware, 10, 30), data.getReq().getVal().toByteArray());
        watch.answer(data, com.google.protobuf.ByteString.EMPTY);
        FakeWatchGatt.waitFor(result::done);
        assertTrue(result.success);
        assertFalse(device.isUpdating());
    }

    @Test
    public void stopDuringTheTransferTellsTheWatch() throws Exception {
        device.updateFirmware(info, new FakeWatchGatt.Result<>());
        watch.useRc4(TOKEN);
        PBRbp.RbpMsg start = watch.readRequest();
        watch.answer(start, PBFirmware.FwUpdateStartResult.newBuilder().setTransferedLength(0).build().toByteString());
        watch.useOpen();
        assertEquals(PBRbp.CMD.DEV_FW_UPDATE_FILE, watch.readRequest().getCmd());

        FakeWatchGatt.Result<Void> stopped = new FakeWatchGatt.Result<>();
        device.cancelUpdateFirmware(stopped);
        assertFalse(device.isUpdating());
        watch.useRc4(TOKEN);
        PBRbp.RbpMsg stop = watch.readRequest();
        assertEquals(PBRbp.CMD.DEV_FW_UPDATE_STOP, stop.getCmd());
        watch.answer(stop, com.google.protobuf.ByteString.EMPTY);
        FakeWatchGatt.waitFor(stopped::done);
        assertTrue(stopped.success);
    }
}
