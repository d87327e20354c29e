package com.lanmenix.iot.statistics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;

import com.lanmenix.iot.common.bgprocess.BgProcessServiceApiHelper;
import com.lanmenix.iot.common.bgprocess.contentprovider.BgProcessContentProvider;
import com.lanmenix.iot.common.log.LogPath;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Analytics from the program's way in: StatisticsHelper's API sends each call through the
 * background-process provider to the /stats/datahandler route, which writes the event log.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StatsDataHandlerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** One permit per switch request that the background handler has applied (its data change). */
    private final Semaphore switchesApplied = new Semaphore(0);
    private final ContentObserver switchObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            switchesApplied.release();
        }
    };

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        LogPath.setRootFolder(folder.getRoot().getAbsolutePath());
        BgProcessServiceApiHelper.INSTANCE.setContext(app);
        Robolectric.setupContentProvider(BgProcessContentProvider.class, "com.lanmenix.bg_process");
        app.getContentResolver().registerContentObserver(
                Uri.parse("content://com.lanmenix.bg_process//stats/datapath"), false, switchObserver);
    }

    @After
    public void tearDown() throws Exception {
        // The API's instances live for the whole JVM: leave them switched off, and let the
        // switch-off requests land before the next test starts.
        StatisticsHelper.setEnabled(false);
        switchesApplied.tryAcquire(2, 10, TimeUnit.SECONDS);
        RuntimeEnvironment.getApplication().getContentResolver().unregisterContentObserver(switchObserver);
    }

    /** Switches both instances (link and store) and waits until the background handler applied both. */
    private void switchTo(boolean on) throws InterruptedException {
        StatisticsHelper.setEnabled(on);
        assertTrue("switch " + on + " not applied", switchesApplied.tryAcquire(2, 10, TimeUnit.SECONDS));
    }

    private String log() throws Exception {
        StringBuilder all = new StringBuilder();
        File[] files = new File(LogPath.statisticsDir).listFiles();
        for (File file : files == null ? new File[0] : files) {
            all.append(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }
        return all.toString();
    }

    /** Waits, at most {@code millis} of real time, until the log holds {@code line}. */
    private String waitForLine(String line, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        String log = log();
        while (!log.contains(line) && System.currentTimeMillis() < end) {
            Thread.sleep(30);
            log = log();
        }
        return log;
    }

    @Test
    public void eventsReachTheBackgroundLogWithRegionOnlyWhileSwitchedOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        switchTo(true);
        StatisticsHelper.getInstance().init(new StatisticsConfig.Builder(app)
                .setRegion("IN").setLogPrefix("link").build());
        StatisticsHelper.setRegion("EU");
        Bundle params = new Bundle();
        params.putString("model", "w1");
        // The region and the event are separate requests, so an event may overtake the region:
        // events go out until one is logged with it. The log prefix is the first config's: the
        // program's start (StatisticsInitWrapper) may have configured the API before this test.
        String line = "|EU|dev|database_crypto_failed|model=w1";
        String log = "";
        for (int i = 0; i < 30 && !log.contains(line); i++) {
            StatisticsHelper.getApi().onEvent("dev", "database_crypto_failed", params);
            log = waitForLine(line, 300);
        }
        assertTrue(log, log.contains(line));

        switchTo(false);
        StatisticsHelper.getApi().onEvent("dev", "off_event", null);
        switchTo(true);
        StatisticsHelper.getApi().onEvent("dev", "on_event", null);
        log = waitForLine("|EU|dev|on_event|", 10_000);
        assertTrue(log, log.contains("|EU|dev|on_event|"));
        assertFalse(log, log.contains("off_event"));
    }
}
