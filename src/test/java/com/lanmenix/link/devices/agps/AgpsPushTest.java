package com.lanmenix.link.devices.agps;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.ota.OtaHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Job 11, AGPS push: a watch's AGPS check (OtaHelper.startAgpsCheck, as the device connection check,
 * the health tab's sync and the bracelet managers call it) goes through the /link/AGPS_SYNC route
 * to WorkManager, whose AgpsBackupWorker reads the device back and asks its manager for the GPS
 * capability.
 */
@RunWith(RobolectricTestRunner.class)
public class AgpsPushTest {
    private boolean logging;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        logging = DataProcessTestSupport.connect(app);
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notStartedYet) {
            // the manifest's startup provider starts WorkManager once per process, as on a phone
            Robolectric.setupContentProvider(InitializationProvider.class, "com.lanmenix.androidx-startup");
        }
    }

    @After
    public void tearDown() {
        DataProcessTestSupport.restore(logging);
    }

    @Test
    public void agpsCheckRunsTheBackupWorkerForTheWatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WorkManager workManager = WorkManager.getInstance(app);
        Set<UUID> earlier = new HashSet<>();
        for (WorkInfo info : workManager.getWorkInfosByTag("AgpsBackupWorker").get()) {
            earlier.add(info.getId());
        }
        BleDevice watch = new BleDevice("AA:08:11:00:00:01", "agps-test-watch");
        watch.setDeviceType(DeviceType.WATCH);

        OtaHelper.startAgpsCheck(app, watch, "AgpsPushTest");

        assertTrue(DataProcessTestSupport.waitFor(() -> {
            try {
                List<WorkInfo> infos = workManager.getWorkInfosByTag("AgpsBackupWorker").get();
                for (WorkInfo info : infos) {
                    if (info.getState() == WorkInfo.State.SUCCEEDED && !earlier.contains(info.getId())) {
                        return true;
                    }
                }
                return false;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 10000));
    }
}
