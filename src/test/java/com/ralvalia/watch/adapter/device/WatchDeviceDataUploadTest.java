/*
 * Drives startSyncData against a fake watch that is already logged in, with each test playing the
 * watch's side in a fixed order. The watch answers the six-property activity read with empty
 * values and answers the upload start with the planned groups. It then pushes data sets and the
 * done signal as its own requests and skips the phone's held answers to reach finalize. The tests
 * differ in the upload plan and in what they check: the finalize group list, or the progress and
 * failure callbacks. Each run ends by waiting for the received field.
 */
package com.ralvalia.watch.adapter.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.protobuf.ByteString;
import com.lanmenix.iot.bracelet.ralvalia.RalvaliaWatchDMImpl;
import com.lanmenix.iot.common.ISyncDataCallback;
import com.lanmenix.iot.common.model.IData;
import com.ralvalia.ble.transfer.FakeWatchGatt;
import com.ralvalia.watch.protocol.pb.entity.PBDataUpload;
import com.ralvalia.watch.protocol.pb.entity.PBProperty;
import com.ralvalia.watch.protocol.pb.entity.PBRbp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Uploading health data from the watch (job 4) from the watch's device manager route:
 * startSyncData reads today's activity, starts the upload, the watch pushes its data sets as its
 * own requests and tells the phone it is done; the sets are parsed for the caller, who gets them
 * as received data, and the watch is told its data group is now obsolete (finalize).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchDeviceDataUploadTest {
    /**
     * All three tests share this address, which is why tearDown forgets it after each.
     */
    private static final String MAC = "3A:7C:00:00:00:06";
    /**
     * Twelve bytes, given to loggedIn as the token the watch starts with.
     */
    private static final byte[] TOKEN = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    /**
     * Volatile so a write made by the callback, possibly on another thread, is seen by the waitFor
     * condition; it stays null until the sync hands its data over.
     */
    private volatile IData received;

    @After
    public void tearDown() {
        // Drops the watch for this address so the next test can set it up again from scratch.
        FakeWatchGatt.forget(MAC);
    }

    @Test
    public void dataSetsPushedByTheWatchReachTheCallerAndAreFinalized() throws Exception {
        RalvaliaWatchDMImpl adapter = FakeWatchGatt.adapter();
        FakeWatchGatt watch = FakeWatchGatt.loggedIn(MAC, TOKEN);
        adapter.startSyncData(FakeWatchGatt.routed(MAC), new ISyncDataCallback() {
            @Override
            public void onDataReceived(IData data) {
                received = data;
            }
        });

        // today's steps, calories, distance, heart rate, blood oxygen and power, in that order
        PBRbp.RbpMsg activities = watch.readRequest();
        assertEquals(PBRbp.CMD.PROP_GET, activities.getCmd());
        // The request asks for six property ids, so the answer below carries exactly six values,
        // one per id.
        assertEquals(6, PBProperty.PropGetParam.parseFrom(activities.getReq().getVal()).getPropIdCount());
        PBProperty.PropGetResult.Builder values = PBProperty.PropGetResult.newBuilder();
        for (int i = 0; i < 6; i++) {
            // Empty values are enough: the test follows the message flow, not the parsed activity
            // numbers.
            values.addPropVal(ByteString.EMPTY);
        }
        watch.answer(activities, values.build().toByteString());

        PBRbp.RbpMsg start = watch.readRequest();
        assertEquals(PBRbp.CMD.DEV_UPLOAD_DATA_START, start.getCmd());
        // The plan: one data set in all, in one group named health holding one set, which the
        // single push below completes.
        watch.answer(start, PBDataUpload.UploadDataStartParam.newBuilder().setDatasetNum(1)
                .addGroup(PBDataUpload.DataGroupItem.newBuilder().setName("health").setDatasetCnt(1)).build().toByteString());
        // Group name and sn 0 tie this set to the health group announced in the start answer.
        watch.request(PBRbp.CMD.APP_UPLOAD_DATA_LOCAL, PBDataUpload.DataSet.newBuilder().setDid("watch-1")
                .setInfo(PBDataUpload.DataSetGroupInfo.newBuilder().setName("health").setSn(0)).build().toByteString());
        // the phone holds its answers while the sync runs: the watch goes on without them
        watch.request(PBRbp.CMD.APP_UPLOAD_DATA_REMOTE, ByteString.EMPTY);

        PBRbp.RbpMsg finalize = watch.readRequest();
        // The phone answers each of the watch's two pushed requests before sending finalize;
        // messages carrying a response are skipped until the first one that does not.
        while (finalize.hasRes()) {
            finalize = watch.readRequest(); // the held answers to the watch's requests go first
        }
        assertEquals(PBRbp.CMD.APP_UPLOAD_DATA_FINALIZE, finalize.getCmd());
        PBDataUpload.DataGroupItem group = PBDataUpload.UploadDataFinalizeParam.parseFrom(finalize.getReq().getVal()).getGroup(0);
        assertEquals("health", group.getName());
        // health got 1 of its 1 planned sets, which is what lets finalize list it as obsoleted.
        assertEquals(PBDataUpload.DataGroupItem.DataGroupStatus.DataObsoleted, group.getStatus());
        // Answering finalize ends the upload; only then is the data expected at the caller.
        watch.answer(finalize, ByteString.EMPTY);
        FakeWatchGatt.waitFor(() -> received != null);
    }

    @Test
    public void aGroupWhoseLastSetNeverCameIsNotFinalized() throws Exception {
        RalvaliaWatchDMImpl adapter = FakeWatchGatt.adapter();
        FakeWatchGatt watch = FakeWatchGatt.loggedIn(MAC, TOKEN);
        adapter.startSyncData(FakeWatchGatt.routed(MAC), new ISyncDataCallback() {
            @Override
            public void onDataReceived(IData data) {
                received = data;
            }
        });
        PBRbp.RbpMsg activities = watch.readRequest();
        PBProperty.PropGetResult.Builder values = PBProperty.PropGetResult.newBuilder();
        for (int i = 0; i < 6; i++) {
            values.addPropVal(ByteString.EMPTY);
        }
        watch.answer(activities, values.build().toByteString());

        // "sport" holds two sets, but only its first one is sent in this sync
        watch.answer(watch.readRequest(), PBDataUpload.UploadDataStartParam.newBuilder().setDatasetNum(2)
                .addGroup(PBDataUpload.DataGroupItem.newBuilder().setName("health").setDatasetCnt(1))
                .addGroup(PBDataUpload.DataGroupItem.newBuilder().setName("sport").setDatasetCnt(2)).build().toByteString());
        // Both groups get only their sn 0 set: health completes at 1 of 1, sport stays at 1 of 2.
        for (String name : new String[]{"health", "sport"}) {
            watch.request(PBRbp.CMD.APP_UPLOAD_DATA_LOCAL, PBDataUpload.DataSet.newBuilder().setDid("watch-1")
                    .setInfo(PBDataUpload.DataSetGroupInfo.newBuilder().setName(name).setSn(0)).build().toByteString());
        }
        watch.request(PBRbp.CMD.APP_UPLOAD_DATA_REMOTE, ByteString.EMPTY);

        PBRbp.RbpMsg finalize = watch.readRequest();
        while (finalize.hasRes()) {
            finalize = watch.readRequest();
        }
        assertEquals(PBRbp.CMD.APP_UPLOAD_DATA_FINALIZE, finalize.getCmd());
        PBDataUpload.UploadDataFinalizeParam param = PBDataUpload.UploadDataFinalizeParam.parseFrom(finalize.getReq().getVal());
        // Only the complete group is listed; sport, still missing its sn 1 set, is left out.
        assertEquals(1, param.getGroupCount());
        assertEquals("health", param.getGroup(0).getName());
        watch.answer(finalize, ByteString.EMPTY);
        FakeWatchGatt.waitFor(() -> received != null);
    }

    @Test
    public void progressOfTheUploadIsNotReportedAsAFailure() throws Exception {
        RalvaliaWatchDMImpl adapter = FakeWatchGatt.adapter();
        FakeWatchGatt watch = FakeWatchGatt.loggedIn(MAC, TOKEN);
        // Synchronized because the callbacks may append while the test thread reads the list.
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        adapter.startSyncData(FakeWatchGatt.routed(MAC), new ISyncDataCallback() {
            @Override
            public void onDataReceived(IData data) {
                received = data;
            }

            @Override
            public void onSyncProgress(int progress) {
                // Progress and failures are recorded as text so one list keeps both kinds in
                // arrival order.
                events.add("progress " + progress);
            }

            @Override
            public void onSyncFailed(int errorCode) {
                events.add("failed " + errorCode);
            }
        });
        PBRbp.RbpMsg activities = watch.readRequest();
        PBProperty.PropGetResult.Builder values = PBProperty.PropGetResult.newBuilder();
        for (int i = 0; i < 6; i++) {
            values.addPropVal(ByteString.EMPTY);
        }
        watch.answer(activities, values.build().toByteString());
        watch.answer(watch.readRequest(), PBDataUpload.UploadDataStartParam.newBuilder().setDatasetNum(1)
                .addGroup(PBDataUpload.DataGroupItem.newBuilder().setName("health").setDatasetCnt(1)).build().toByteString());
        watch.request(PBRbp.CMD.APP_UPLOAD_DATA_LOCAL, PBDataUpload.DataSet.newBuilder().setDid("watch-1")
                .setInfo(PBDataUpload.DataSetGroupInfo.newBuilder().setName("health").setSn(0)).build().toByteString());
        watch.request(PBRbp.CMD.APP_UPLOAD_DATA_REMOTE, ByteString.EMPTY);

        PBRbp.RbpMsg finalize = watch.readRequest();
        while (finalize.hasRes()) {
            finalize = watch.readRequest();
        }
        watch.answer(finalize, ByteString.EMPTY);
        FakeWatchGatt.waitFor(() -> received != null);
        // the whole upload handed over is progress 100, and nothing failed
        assertTrue(events.contains("progress 100"));
        // Any failed entry, whatever its code, fails the test.
        assertFalse(events.stream().anyMatch(e -> e.startsWith("failed")));
    }
}
