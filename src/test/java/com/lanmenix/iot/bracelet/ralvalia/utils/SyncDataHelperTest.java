/*
 * Checks that SyncDataHelper joins the pieces of a watch session saved to disk by an earlier sync
 * with the last piece arriving now. The test writes pieces 0 and 1 of a three-piece rest session
 * as JSON into the file for this device and session. It passes piece 2 inside a DeviceDataSet,
 * then pumps the main looper until the callback delivers a SyncCommonInfo. It expects one sport
 * record whose steps add up all three pieces, and expects the saved file to be gone.
 */
package com.lanmenix.iot.bracelet.ralvalia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanmenix.iot.bracelet.contract.model.SyncCommonInfo;
import com.lanmenix.iot.common.ISyncDataCallback;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.bgprocess.BgProcessServiceApiHelper;
import com.lanmenix.iot.common.bgprocess.contentprovider.BgProcessContentProvider;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.model.IData;
import com.lanmenix.iot.common.utils.FileUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;
import com.ralvalia.ble.common.model.entity.DeviceActivities;
import com.ralvalia.watch.adapter.model.entity.BodyStatus;
import com.ralvalia.watch.adapter.model.entity.DeviceDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A watch session left incomplete by one sync is completed by the piece the next sync brings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SyncDataHelperTest {

    /**
     * Device address. Its colons are stripped to form the directory name for the saved pieces.
     */
    private static final String MAC = "AA:BB:CC:DD:51:04";
    /**
     * Session id shared by every piece; it is also the name of the saved file.
     */
    private static final int SESSION = 5104;
    /**
     * Base start time. Piece sn covers START + sn * 600 to 600 later, so pieces 0, 1 and 2 follow
     * one another without gaps.
     */
    private static final long START = 1700000000L;

    /**
     * Builds piece sn of a three-piece REST session with the given steps and an empty heart-rate
     * list. For example, sn 2 spans START + 1200 to START + 1800.
     */
    private static BodyStatus restPiece(int sn, int steps) {
        BodyStatus.Common common = new BodyStatus.Common();
        common.setSessionId(SESSION);
        common.setSn(sn);
        common.setTotal(3);
        common.setStartTime(START + sn * 600);
        common.setEndTime(START + sn * 600 + 600);
        common.setHeartRateRecords(new ArrayList<>());
        BodyStatus.RestStatusRecord record = new BodyStatus.RestStatusRecord();
        record.setCommon(common);
        record.setStep(steps);
        BodyStatus bodyStatus = new BodyStatus();
        bodyStatus.setType(BodyStatus.Type.REST);
        bodyStatus.setRestStatusRecord(record);
        return bodyStatus;
    }

    @Test
    public void savedPiecesAndTheLastPieceMakeOneCompleteSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LibApp.initDefault(app);
        // The shared-preference provider, the DAO and the background-process provider are set up
        // before parsing, so the storage the parse path reaches exists in the test.
        Robolectric.setupContentProvider(MultiProcessSharedPreferences.class, "com.lanmenix.multiprocess_sp");
        DongHaDao.getInstance().init(app);
        BgProcessServiceApiHelper.INSTANCE.setContext(app);
        Robolectric.setupContentProvider(BgProcessContentProvider.class, "com.lanmenix.bg_process");
        // what an earlier sync kept: pieces 0 and 1 of 3
        File saved = new File(app.getFilesDir(), "ralvalia/dataSet/" + MAC.replace(":", "") + "/" + SESSION);
        saved.getParentFile().mkdirs();
        // The file holds the JSON list of pieces 0 and 1, with 10 and 20 steps, at the path built
        // above.
        FileUtil.writeFile(saved.getAbsolutePath(), GsonUtil.toJson(Arrays.asList(restPiece(0, 10), restPiece(1, 20))));

        DeviceDataSet.DataRecord last = new DeviceDataSet.DataRecord();
        last.setDataType(DeviceDataSet.DataRecord.DataType.BODY_STATUS);
        last.setBodyStatus(restPiece(2, 30));
        DeviceDataSet dataSet = new DeviceDataSet();
        dataSet.setDataRecords(new ArrayList<>(Collections.singletonList(last)));

        SyncCommonInfo[] received = new SyncCommonInfo[1];
        CountDownLatch done = new CountDownLatch(1);
        // The SyncCommonInfo arrives through onDataReceived, which releases the latch. The final
        // completion callback is ignored.
        SyncDataHelper.parseToSyncCommonInfo(new BleDevice(MAC, "Watch"), new ArrayList<>(Collections.singletonList(dataSet)),
                0, new DeviceActivities(), new ISyncDataCallback() {
                    @Override
                    public void onDataReceived(IData data) {
                        received[0] = (SyncCommonInfo) data;
                        done.countDown();
                    }
                }, succeed -> { });
        // Up to 250 rounds of idling the main looper and waiting 20 ms, about 5 seconds in all,
        // because the result is delivered asynchronously.
        for (int i = 0; i < 250 && done.getCount() > 0; i++) {
            ShadowLooper.idleMainLooper();
            done.await(20, TimeUnit.MILLISECONDS);
        }

        assertTrue(done.getCount() == 0);
        assertEquals(1, received[0].getHealthSportDomains().size());
        // 60 = 10 + 20 + 30: the two saved pieces and the new one are combined into a single sport
        // record.
        assertEquals(60, received[0].getHealthSportDomains().get(0).getSteps());
        // complete, so it is no longer kept for a later sync
        assertFalse(saved.exists());
    }
}
