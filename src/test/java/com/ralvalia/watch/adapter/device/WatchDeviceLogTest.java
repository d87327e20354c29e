package com.ralvalia.watch.adapter.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import com.google.protobuf.ByteString;
import com.ralvalia.ble.common.stack.Base64Coder;
import com.ralvalia.ble.connector.BleEngine;
import com.ralvalia.ble.transfer.FakeWatchGatt;
import com.ralvalia.watch.protocol.pb.entity.PBDevLog;
import com.ralvalia.watch.protocol.pb.entity.PBRbp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/**
 * Fetching the watch's logs (job 6) through WatchDevice.getDeviceLogFile: the phone starts the
 * transfer, the watch pushes the parts as its own requests, out of order, and the phone writes
 * them in part order to a dated file in the given folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchDeviceLogTest {
    private static final byte[] TOKEN = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};

    @Test
    public void logPartsAreWrittenInOrderToTheFolder() throws Exception {
        BleEngine.init(RuntimeEnvironment.getApplication(), false, null);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        WatchDevice device = new WatchDevice();
        device.setMac("11:22:33:44:55:66");
        device.setToken(Base64Coder.encode(TOKEN));
        FakeWatchGatt watch = FakeWatchGatt.watch(device);
        watch.connect();
        device.setLogin(true);
        watch.useRc4(TOKEN);
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "watch_logs");
        FakeWatchGatt.Result<String> result = new FakeWatchGatt.Result<>();
        device.getDeviceLogFile(folder.getPath(), result);

        PBRbp.RbpMsg start = watch.readRequest();
        assertEquals(PBRbp.CMD.DEV_LOG_START, start.getCmd());
        watch.answer(start, PBDevLog.DevLogStartResult.newBuilder().setSessionId(3).setTotal(2).build().toByteString());
        FakeWatchGatt.waitFor(() -> device.getDevLogManager().handler.hasMessages(1));
        watch.request(PBRbp.CMD.APP_DEV_LOG_DATA, PBDevLog.DevLogData.newBuilder().setSn(1).setContent(ByteString.copyFromUtf8("second\n")).build().toByteString());
        watch.request(PBRbp.CMD.APP_DEV_LOG_DATA, PBDevLog.DevLogData.newBuilder().setSn(0).setContent(ByteString.copyFromUtf8("first\n")).build().toByteString());

        FakeWatchGatt.waitFor(result::done);
        assertTrue(result.success);
        assertEquals(folder.getPath(), result.value);
        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().startsWith("logs_dev_"));
        assertEquals("first\nsecond\n", new String(Files.readAllBytes(files[0].toPath())));
    }
}
