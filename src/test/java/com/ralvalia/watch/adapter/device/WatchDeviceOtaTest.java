/*
 * Drives the adapter's OTA calls against a FakeWatchGatt logged in with a fixed token. The @Before
 * step builds a 30-byte firmware image and zips it with its config. startAndAnswer checks the
 * start request and answers with a count of bytes the watch already holds. Each test then reads
 * the data or stop requests that follow. Callback events are kept in order, so a test can wait for
 * one and then compare the whole sequence. The fake is switched to useOpen after the start answer
 * and to useRc4 before the stop request is read.
 */
package com.ralvalia.watch.adapter.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.protobuf.ByteString;
import com.lanmenix.iot.bracelet.ralvalia.RalvaliaWatchDMImpl;
import com.lanmenix.iot.bracelet.ralvalia.manager.OtaManager;
import com.lanmenix.iot.common.callback.IOTACallback;
import com.lanmenix.iot.common.devices.BleDevice;
import com.ralvalia.ble.transfer.FakeWatchGatt;
import com.ralvalia.watch.protocol.pb.entity.PBFirmware;
import com.ralvalia.watch.protocol.pb.entity.PBRbp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Firmware OTA (job 5) from the watch's device manager route: startOta unpacks the package (its
 * config.json names the version, the .fw.bin file is item 1), the start request names the item,
 * the watch reports bytes it holds already, only the rest of the file is sent, and the caller hears
 * the start, the progress and the end. stopOta during the transfer tells the watch to stop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchDeviceOtaTest {
    private static final String MAC = "3A:7C:00:00:00:07";
    private static final byte[] TOKEN = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    /**
     * Filled with 100 to 129 (cast to byte), all distinct, so a slice taken at the wrong offset
     * fails the array comparison.
     */
    private final byte[] firmware = new byte[30];
    /**
     * A thread-safe list, because the callback may run off the test thread while waitFor polls it
     * from the test thread.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final BleDevice device = FakeWatchGatt.routed(MAC);
    private RalvaliaWatchDMImpl adapter;
    private FakeWatchGatt watch;
    private File zip;

    /**
     * Records each callback as a plain string, with the stage appended to "progress", so the tests
     * can assert the exact order of events.
     */
    private final IOTACallback callback = new IOTACallback() {
        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onStage(int stage) {
            events.add("progress " + stage);
        }

        @Override
        public void onComplete() {
            events.add("complete");
        }
    };

    @Before
    public void loggedInWatchAndFirmwarePackage() throws Exception {
        adapter = FakeWatchGatt.adapter();
        watch = FakeWatchGatt.loggedIn(MAC, TOKEN);
        for (int i = 0; i < firmware.length; i++) {
            firmware[i] = (byte) (100 + i);
        }
        // The config.json entry comes before watch.fw.bin. The try-with-resources closes the
        // stream, which writes the zip's central directory before startOta opens the file.
        zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fw_2.0.1.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("config.json"));
            out.write("{\"version\":\"2.0.1\"}".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("watch.fw.bin"));
            out.write(firmware);
        }
    }

    @After
    public void tearDown() {
        FakeWatchGatt.forget(MAC);
    }

    /**
     * held is the byte count the watch claims to hold, and the data that follows is expected to
     * start at that offset. useOpen is called only after the start answer, so later requests are
     * read in that mode.
     */
    private void startAndAnswer(int held) throws Exception {
        assertTrue(adapter.startOta(device, zip, callback));
        PBRbp.RbpMsg start = watch.readRequest();
        assertEquals(PBRbp.CMD.DEV_FW_UPDATE_START, start.getCmd());
        PBFirmware.FwUpdateInfo sent = PBFirmware.FwUpdateInfo.parseFrom(start.getReq().getVal());
        assertEquals("2.0.1", sent.getVersion());
        assertEquals(1, sent.getItems(0).getFwId());
        assertEquals(30, sent.getItems(0).getLength());
        watch.answer(start, PBFirmware.FwUpdateStartResult.newBuilder().setTransferedLength(held).build().toByteString());
        watch.useOpen();
    }

    @Test
    public void updateResumesAfterTheBytesTheWatchHolds() throws Exception {
        // With 10 held, a single data request carries the remaining 20 bytes, firmware[10..29],
        // which hold the values 110 to 129.
        startAndAnswer(10);
        PBRbp.RbpMsg data = watch.readRequest();
        assertEquals(PBRbp.CMD.DEV_FW_UPDATE_FILE, data.getCmd());
        assertArrayEquals(Arrays.copyOfRange(firmware, 10, 30), data.getReq().getVal().toByteArray());
        watch.answer(data, ByteString.EMPTY);
        FakeWatchGatt.waitFor(() -> events.contains("complete"));
        // The whole rest of the file fits in one request, so exactly one progress event of 100
        // comes between start and complete. The OTA flag is cleared once it ends.
        assertEquals(Arrays.asList("start", "progress 100", "complete"), events);
        assertFalse(OtaManager.getInstance().isOta(MAC));
    }

    @Test
    public void stopDuringTheTransferTellsTheWatch() throws Exception {
        // With 0 held, the whole file is due. The first data request is read but never answered,
        // so the transfer is still open when stopOta runs.
        startAndAnswer(0);
        assertEquals(PBRbp.CMD.DEV_FW_UPDATE_FILE, watch.readRequest().getCmd());
        assertTrue(OtaManager.getInstance().isOta(MAC));
        adapter.stopOta(device);
        // The flag is already false when stopOta returns, before the watch has read the stop
        // request.
        assertFalse(OtaManager.getInstance().isOta(MAC));
        // Unlike the file data, the stop request is read with RC4 under the login token.
        watch.useRc4(TOKEN);
        assertEquals(PBRbp.CMD.DEV_FW_UPDATE_STOP, watch.readRequest().getCmd());
    }
}
