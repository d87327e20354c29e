/*
 * Hosts the golden hearing animation fragment in a FragmentActivity, with every media source faked
 * as a 25000 ms video. Timing is checked in two kinds of time: real sleeps let the fragment's Rx
 * timers fire, and the paused main looper's virtual clock drives playback. The first test follows
 * the video from hidden behind a prepare image to shown, then through the ear-scan segment from
 * 2450 to its pause near 12150. The second checks that two overlapping seekTo futures both
 * complete.
 */
package com.lanmenix.iot.headset.activity.goldenhearid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.widget.videoanimation.MelodyVideoAnimationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.concurrent.CompletableFuture;

/** Job 6: the golden hearing animation loads its video, shows it after the first frame, and plays the ear-scan segment once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GoldenHearingAnimationTest {

    /** Lets real time pass for the screen's Rx timers, then runs what they posted to the main thread. */
    private static void waitAndIdle(long millis) throws InterruptedException {
        // Rx timers run on their own threads and are not moved by the looper's virtual clock, so
        // real time must pass; the following idle then runs whatever they posted to the main
        // thread.
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void earScanSegmentPlaysFromItsStartAndPausesAtItsEnd() throws Exception {
        LibApp.initDefault(RuntimeEnvironment.getApplication());
        // Each data source reports a 25000 ms duration and no preparation delay, so both segment
        // bounds, 2450 and 12150, lie inside the video.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(25000, 0));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The AppCompat theme is set before the fragment inflates its views.
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        GoldenHearIdDetectionAnimatorFragment fragment = new GoldenHearIdDetectionAnimatorFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        MelodyVideoAnimationView video = fragment.requireView().findViewById(R.id.anim_view);
        View prepareImage = fragment.requireView().findViewById(R.id.prepare_img);

        waitAndIdle(150);
        // At 150 ms the video is still fully transparent and the prepare image covers it; by 950
        // ms in total the video is opaque and the image is gone, so the reveal falls between those
        // two times.
        assertEquals(0f, video.getAlpha(), 0f);
        assertEquals(View.VISIBLE, prepareImage.getVisibility());
        waitAndIdle(800);
        assertEquals(1f, video.getAlpha(), 0f);
        assertEquals(View.GONE, prepareImage.getVisibility());

        fragment.doEarScanAnim();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.isPlaying());
        // The segment starts exactly at 2450, the position the seek lands on.
        assertEquals(2450, video.getCurrentPosition());
        // The segment's end check runs when 12150 is due and pauses there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9600));
        // 2450 plus 9600 is 12050, still short of 12150, so playback goes on; the next 200 ms
        // reaches 12250, past the end.
        assertTrue(video.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(video.isPlaying());
        // The pause comes when the check runs rather than at the exact end, so up to 100 ms of
        // difference from 12150 is accepted.
        assertTrue(Math.abs(video.getCurrentPosition() - 12150) <= 100);
    }

    /** A seek asked for while an earlier one is under way: whoever waits on the earlier one is answered too. */
    @Test
    public void seekOvertakenByAnotherStillCompletes() throws Exception {
        LibApp.initDefault(RuntimeEnvironment.getApplication());
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(25000, 0));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        GoldenHearIdDetectionAnimatorFragment fragment = new GoldenHearIdDetectionAnimatorFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        MelodyVideoAnimationView video = fragment.requireView().findViewById(R.id.anim_view);
        // 950 ms is the point by which the first test sees the video revealed.
        waitAndIdle(950);

        CompletableFuture<Integer> first = video.seekTo(2450);
        // Both seeks are asked for before the looper runs, so the second arrives while the first
        // is still pending.
        CompletableFuture<Integer> second = video.seekTo(12150);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.isDone());
        assertTrue(first.isDone());
        // Being overtaken must not end the first future exceptionally.
        assertFalse(first.isCompletedExceptionally());
    }
}
