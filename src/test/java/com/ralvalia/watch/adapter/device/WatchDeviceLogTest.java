package com.ralvalia.watch.adapter.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.protobuf.ByteString;
import com.lanmenix.iot.bracelet.ralvalia.DeviceManager;
import com.lanmenix.iot.bracelet.ralvalia.RalvaliaWatchDMImpl;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.log.LogUtil;
import com.ralvalia.ble.transfer.FakeWatchGatt;
import com.ralvalia.watch.protocol.pb.entity.PBDevLog;
import com.ralvalia.watch.protocol.pb.entity.PBRbp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/**
 * Fetching the watch's logs (job 6) from the watch's device manager route: dumpDevice starts the
 * transfer into the vendor/MAC folder under the given one, the watch pushes the parts as its own
 * requests, out of order, the phone writes them in part order to a dated file, and with app logging
 * off the app's own filtered lines are blanked before the caller is told.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchDeviceLogTest {
    private static final String MAC = "3A:7C:00:00:00:08";
    private static final byte[] TOKEN = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    private final boolean logging = LogUtil.enabled;
    private volatile boolean done;

    @After
    public void tearDown() {
        LogUtil.enabled = logging;
        FakeWatchGatt.forget(MAC);
    }

    @Test
    public void logPartsAreWrittenInOrderAndFiltered() throws Exception {
        LogUtil.enabled = false;
        RalvaliaWatchDMImpl adapter = FakeWatchGatt.adapter();
        FakeWatchGatt watch = FakeWatchGatt.loggedIn(MAC, TOKEN);
        File base = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dump");
        adapter.dumpDevice(FakeWatchGatt.routed(MAC), base.getPath() + File.separator, () -> done = true);

        PBRbp.RbpMsg start = watch.readRequest();
        assertEquals(PBRbp.CMD.DEV_LOG_START, start.getCmd());
        watch.answer(start, PBDevLog.DevLogStartResult.newBuilder().setSessionId(3).setTotal(2).build().toByteString());
        FakeWatchGatt.waitFor(() -> DeviceManager.getInstance().getDevice(MAC).getDevLogManager().handler.hasMessages(1));
        watch.request(PBRbp.CMD.APP_DEV_LOG_DATA, PBDevLog.DevLogData.newBuilder().setSn(1)
                .setContent(ByteString.copyFromUtf8("[12-15 10:00:00.000] [app] app_filter[x]\n")).build().toByteString());
        watch.request(PBRbp.CMD.APP_DEV_LOG_DATA, PBDevLog.DevLogData.newBuilder().setSn(0)
                .setContent(ByteString.copyFromUtf8("first\n")).build().toByteString());

        FakeWatchGatt.waitFor(() -> done);
        File[] files = new File(base, "ralvalia/3A7C00000008").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().startsWith("logs_dev_"));
        assertEquals("first\n\n", new String(Files.readAllBytes(files[0].toPath())));
    }
}
