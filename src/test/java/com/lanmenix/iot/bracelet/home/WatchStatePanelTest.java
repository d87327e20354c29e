/*
 * Connects the background data process for the test, points its log root at a temporary folder and
 * counts switch changes the background handler applies through a ContentObserver on the stats
 * data-path URI. The test turns statistics on, waits for two such changes and initialises the
 * helper. It then builds the panel through ARouter, attaches it to a minimal Host activity and
 * taps the settings icon. It polls first for the started device-home activity, then the statistics
 * log files for the event line. Teardown turns statistics off and waits for those changes before
 * disconnecting.
 */
package com.lanmenix.iot.bracelet.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Looper;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.mvp.BaseAbstractActivity;
import com.lanmenix.iot.statistics.StatisticsConfig;
import com.lanmenix.iot.statistics.StatisticsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Job 16, usage statistics: the watch's state panel on the dial page (/bracelet/VIEW_WATCH_STATE
 * with its settings entry, as DialHomeFragment builds it) counts a tap on its settings icon as the
 * analytics event health/dialmarket_setting_click, which reaches the background event log, and
 * opens the device home (/link/DEVICE_HOME).
 */
@RunWith(RobolectricTestRunner.class)
public class WatchStatePanelTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private boolean logging;
    /** One permit per switch request that the background handler has applied. */
    private final Semaphore switchesApplied = new Semaphore(0);
    /**
     * A null handler makes onChange run on the notifying thread, so no looper has to be idled for
     * it.
     */
    private final ContentObserver switchObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            // One permit per notification; tryAcquire(2, ...) waits for two.
            switchesApplied.release();
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Whatever connect returns is handed back to restore in tearDown.
        logging = DataProcessTestSupport.connect(app);
        // Logs go under the rule's temporary folder, which it deletes after the test; log() reads
        // LogPath.statisticsDir.
        LogPath.setRootFolder(folder.getRoot().getAbsolutePath());
        app.getContentResolver().registerContentObserver(
                Uri.parse("content://com.lanmenix.bg_process//stats/datapath"), false, switchObserver);
    }

    @After
    public void tearDown() throws Exception {
        // The analytics instances live for the whole JVM: leave them off, as other tests expect.
        StatisticsHelper.setEnabled(false);
        // Waits up to ten seconds for two more notifications and ignores the result, so the
        // observer is not removed while they are pending.
        switchesApplied.tryAcquire(2, 10, TimeUnit.SECONDS);
        app.getContentResolver().unregisterContentObserver(switchObserver);
        DataProcessTestSupport.restore(logging);
    }

    @Test
    public void settingsIconTapIsCountedAndOpensTheDeviceHome() throws Exception {
        StatisticsHelper.setEnabled(true);
        // Two applied changes are expected before init; a timeout fails the test here.
        assertTrue(switchesApplied.tryAcquire(2, 10, TimeUnit.SECONDS));
        StatisticsHelper.getInstance().init(new StatisticsConfig.Builder(app).setRegion("IN").setLogPrefix("link").build());

        // Built with the extras the dial page uses, and with the virtual MAC, so no real watch is
        // needed.
        Fragment panel = (Fragment) ARouter.getInstance().build("/bracelet/VIEW_WATCH_STATE")
                .withSerializable("KEY_DEVICE", new BleDevice(Device.VIRTUAL_MAC, "Demo Watch"))
                .withBoolean("normal_data", true)
                .navigation();
        ActivityController<Host> host = Robolectric.buildActivity(Host.class);
        host.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        host.setup();
        try {
            // commitNow attaches the panel synchronously, so getView is non-null on the next line.
            host.get().getSupportFragmentManager().beginTransaction().add(Host.FRAME, panel).commitNow();
            panel.getView().findViewById(R.id.image_device_settings).performClick();

            Intent home = null;
            // Polls up to 100 times, 20 ms apart, draining the main looper each round, because the
            // start may be posted rather than done in the click.
            for (int i = 0; i < 100 && home == null; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                home = Shadows.shadowOf(app).getNextStartedActivity();
                Thread.sleep(20);
            }
            assertEquals("com.lanmenix.link.home.CommonDeviceHomeActivity", home.getComponent().getClassName());
            assertEquals(Device.VIRTUAL_MAC, home.getStringExtra("KEY_MAC"));

            // The check needs only this bar-delimited part of the logged line.
            String line = "|health|dialmarket_setting_click|";
            String log = log();
            // Up to ten seconds, rereading every 30 ms, because the event reaches the file through
            // the background process.
            long end = System.currentTimeMillis() + 10_000;
            while (!log.contains(line) && System.currentTimeMillis() < end) {
                Thread.sleep(30);
                log = log();
            }
            // On failure the message is all log text read.
            assertTrue(log, log.contains(line));
        } finally {
            host.pause().stop().destroy();
        }
    }

    /** Stands for the dial page that holds the panel (its fragments need the app's base activity). */
    public static class Host extends BaseAbstractActivity {
        /**
         * Generated when the class loads, so it cannot clash with a layout id.
         */
        static final int FRAME = android.view.View.generateViewId();

        @Override
        protected void initContentView() {
            // The content is a single FrameLayout with id FRAME, the container the panel is added
            // to.
            FrameLayout frame = new FrameLayout(this);
            frame.setId(FRAME);
            setContentView(frame);
        }

        @Override
        public int getLayoutResID() {
            return 0;
        }

        @Override
        public void initData() {
        }
    }

    private static String log() throws Exception {
        StringBuilder all = new StringBuilder();
        // listFiles returns null while the directory does not exist yet; that is read as no files,
        // so the wait loop keeps polling instead of throwing.
        File[] files = new File(LogPath.statisticsDir).listFiles();
        for (File file : files == null ? new File[0] : files) {
            all.append(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }
        return all.toString();
    }
}
