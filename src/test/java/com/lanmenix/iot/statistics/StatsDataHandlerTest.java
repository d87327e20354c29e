package com.lanmenix.iot.statistics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.lanmenix.iot.common.bgprocess.api.BgProcessRequestParams;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.statistics.bgprocess.MultiProcessStatsDataHandlerHelper;
import com.lanmenix.iot.statistics.internal.StatisticsProxyHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The background process's side of onEvent: switches, region, then the event log. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StatsDataHandlerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final MultiProcessStatsDataHandlerHelper handler = new MultiProcessStatsDataHandlerHelper();

    private void send(int operator, android.os.Parcelable param) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        handler.handleRequest(app, unit -> { },
                new BgProcessRequestParams("/stats/datahandler",
                        new StatisticsProxyHelper.StatsRequestParam("STATS_INSTANCE_LINK", operator, param),
                        "/stats/datapath"), null);
    }

    private static String waitForLog(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            File[] files = new File(LogPath.statisticsDir).listFiles();
            if (files != null && files.length > 0) {
                return new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        return "";
    }

    @Test
    public void eventsAreRecordedOnlyWhileSwitchedOn() throws Exception {
        LogPath.setRootFolder(folder.getRoot().getAbsolutePath());
        StatisticsConfig config = new StatisticsConfig.Builder(RuntimeEnvironment.getApplication())
                .setRegion("IN").setLogPrefix("link").build();
        send(1, new StatisticsProxyHelper.StatsInitParam(config));
        send(3, new StatisticsProxyHelper.StatsSwitchParam(false));
        Bundle hidden = new Bundle();
        hidden.putString("k", "hidden");
        send(4, new StatisticsProxyHelper.StatsEventParam("dev", "off_event", hidden));
        assertFalse(waitForLog(500).contains("off_event"));

        send(3, new StatisticsProxyHelper.StatsSwitchParam(true));
        send(2, new StatisticsProxyHelper.StatsChangeRegionParam("EU"));
        Bundle params = new Bundle();
        params.putString("model", "w1");
        send(4, new StatisticsProxyHelper.StatsEventParam("dev", "database_crypto_failed", params));
        String log = waitForLog(5000);
        assertTrue(log, log.contains("link|EU|dev|database_crypto_failed|model=w1"));
        assertFalse(log.contains("off_event"));
    }
}
