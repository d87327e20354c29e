/*
 * Tests the white noise view model against a MockWebServer. In the first test a track whose body
 * matches its MD5 is downloaded, then plays, pauses and resumes on repeated startMusic calls, and
 * stopIfPause stops it only when paused. In the second, a track whose MD5 does not match the body
 * is neither kept nor playable. Player state is read through WhiteNoiseUtil's companion, so
 * tearDown stops it after each test and shuts the server down.
 */
package com.lanmenix.link.whitenoise;

import com.lanmenix.link.bean.WhiteNoiseBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WhiteNoiseViewModelTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        WhiteNoiseUtil.Companion.stop();
        server.shutdown();
    }

    /**
     * Builds a track whose file URL points at this server under /noise/ followed by the id, with
     * the given md5 and a fixed entry.
     */
    private WhiteNoiseBean bean(int id, String md5) {
        WhiteNoiseBean bean = new WhiteNoiseBean();
        bean.setId(id);
        bean.setEntry("rain");
        bean.setFileUrl(server.url("/noise/" + id).toString());
        bean.setMd5(md5);
        return bean;
    }

    /**
     * Polls while the download is running, up to 100 times with a 20 ms sleep, then idles the main
     * looper so any results posted there are handled.
     */
    private static void waitDownload(WhiteNoiseBean bean) throws InterruptedException {
        for (int i = 0; i < 100 && WhiteNoiseUtil.Companion.isDownloading(bean); i++) {
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void downloadedTrackPlaysPausesAndResumes() throws Exception {
        byte[] audio = "rain sound".getBytes(StandardCharsets.UTF_8);
        // Hex form of the body's MD5. The %032x format pads to 32 digits, so the string keeps its
        // leading zero digits.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(audio)));
        server.enqueue(new MockResponse().setBody(new okio.Buffer().write(audio)));
        WhiteNoiseViewModel viewModel = new WhiteNoiseViewModel();
        WhiteNoiseBean bean = bean(7, md5);

        viewModel.downFile(0, bean);
        waitDownload(bean);
        assertTrue(WhiteNoiseUtil.Companion.isDownloaded(bean));

        // The file the test expects is named by the id, an underscore and the md5, inside
        // white_noise under the files dir: here 7_ followed by the hash.
        File file = new File(new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "white_noise"), "7_" + md5);
        // Robolectric's media player needs media info registered for a data source before it can
        // prepare it. Here that is a 60000 ms track with a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        viewModel.startMusic(0, bean);
        assertTrue(WhiteNoiseUtil.Companion.isPlaying(bean));
        assertSame(bean, WhiteNoiseUtil.Companion.playingBean());

        // Calling startMusic again on the playing track pauses it, and a third call resumes it.
        viewModel.startMusic(0, bean);
        assertTrue(WhiteNoiseUtil.Companion.isPaused(bean));
        viewModel.startMusic(0, bean);
        assertTrue(WhiteNoiseUtil.Companion.isPlaying(bean));

        // Leaving the screen keeps a playing track going and stops a paused one.
        viewModel.stopIfPause();
        assertTrue(WhiteNoiseUtil.Companion.isPlaying(bean));
        viewModel.startMusic(0, bean);
        viewModel.stopIfPause();
        assertNull(WhiteNoiseUtil.Companion.playingBean());
    }

    @Test
    public void downloadWithWrongMd5IsDropped() throws Exception {
        server.enqueue(new MockResponse().setBody("not the track"));
        WhiteNoiseViewModel viewModel = new WhiteNoiseViewModel();
        // The md5 given here is not derived from the served body, so the download is dropped.
        WhiteNoiseBean bean = bean(8, "00000000000000000000000000000000");

        viewModel.downFile(0, bean);
        waitDownload(bean);
        assertFalse(WhiteNoiseUtil.Companion.isDownloaded(bean));
        // canPlay is false as well, so nothing from the dropped download can be played.
        assertFalse(WhiteNoiseUtil.Companion.canPlay(bean));
    }
}
